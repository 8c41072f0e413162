/*
 * Loads one list of rows for a menu entry and date range handed over by the starting Intent and
 * shows it in a ListView. onCreate sets the title from the "title" extra and builds the adapter
 * over mGdList. It then sends a single asynchronous GET carrying the signed-in user's company
 * code, user id and system version, plus the "menu", "begintime" and "endtime" extras. The network
 * callback only dismisses the progress dialog and posts the response bean on the default EventBus.
 * onMessageEvent, run on the main thread, empties mGdList and refills it from the first element of
 * the returned items.
 */
package com.elrerio.zhizao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fennovo.dsdx.custom.view.AbIocView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.util.MsLRequestParams;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.maning.mndialoglibrary.MProgressDialog;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.adapter.PlanZxAdapter;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.MsLActivity;
import com.elrerio.zhizao.entity.Menu3Model;
import com.elrerio.zhizao.entity.PlanCyModel;
import com.elrerio.zhizao.okhttp.Common;
import com.elrerio.zhizao.okhttp.OkHttpBaseBean;
import com.elrerio.zhizao.okhttp.OkHttpListCallback;
import com.elrerio.zhizao.okhttp.OkhttpUtils;
import com.elrerio.zhizao.widgets.picker.CustomDatePicker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home3Menu1Activity extends MsLActivity {


    //title
    private MsLTitleBar mAbTitleBar;

    @AbIocView(id = R.id.list_zl)
    ListView list_zl;

    private App application;
    private Intent intent;

    /**
     * Handed to the adapter in InitUI and from then on changed only in place, by clear and addAll,
     * each followed by notifyDataSetChanged.
     */
    private List<Menu3Model> mGdList = null;
    private PlanZxAdapter myListViewAdapter = null;
    private int currentPage = 1;
    private int pageSize = 100;

    private CustomDatePicker customDatePicker1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_home3menu1);
        application = (App) abApplication;
        intent = getIntent();

        mAbTitleBar = getTitleBar();
        // getExtras() is null when the Intent carries no extras, so the screen must be started
        // with "title", "menu", "begintime" and "endtime" set or this line throws.
        mAbTitleBar.setTitleText(intent.getExtras().getString("title"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        // InitUI must come first: the answer's handler clears and fills mGdList and notifies the
        // adapter, both of which InitUI creates.
        InitUI();
        initRefreshData(intent.getExtras().getString("menu"),intent.getExtras().getString("begintime"),intent.getExtras().getString("endtime"));
    }


    private void InitUI() {
        mGdList = new ArrayList<Menu3Model>();
        myListViewAdapter = new PlanZxAdapter(Home3Menu1Activity.this, mGdList);
        list_zl.setAdapter(myListViewAdapter);
    }

    private void initRefreshData(String menu,String begindate,String enddate) {
        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        MProgressDialog.showProgress(this);
        MsLRequestParams params = new MsLRequestParams();
        params.put("cpycode", application.mUser.getCpycode());
        params.put("usrid", application.mUser.getUserid());
        params.put("sysvision", application.mUser.getSysvision());
        params.put("menu", menu);
        params.put("begindate", begindate);
        params.put("enddate",enddate);
        OkhttpUtils.getAsync(application.mApi + Common.API_URL.GET_TWO_MENU, params, new OkHttpListCallback() {
            @Override
            public void onSuccess(OkHttpBaseBean okHttpBaseBean) {
                MProgressDialog.dismissProgress();
                // Only the bean is handed on here; parsing and view updates happen in
                // onMessageEvent on the main thread.
                EventBus.getDefault().post(okHttpBaseBean);
            }

            @Override
            public void onFail(String errMsg) {
                MProgressDialog.dismissProgress();
                // On failure no event is posted, so the list keeps what it showed before.
                MsLToastUtil.showToast2(errMsg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean baseBean) {
        mGdList.clear();
        // The list lets go of the old rows whatever the answer.
        myListViewAdapter.notifyDataSetChanged();
        // A result code of zero or below leaves the list empty after the clear above.
        if (baseBean.getResultCode() > 0) {
            List<PlanCyModel> mList = JSON.parseArray(baseBean.getItems().toString(), PlanCyModel.class);
            // Only the first element of the parsed array is read; an empty array shows no rows.
            PlanCyModel model = mList.isEmpty() ? new PlanCyModel() : mList.get(0);
            List<Menu3Model> listdata = model.getDatas();

            if (listdata != null&&listdata.size()>0) {
                mGdList.addAll(listdata);
                myListViewAdapter.notifyDataSetChanged();
                // addAll already copied the row references into mGdList, so emptying the parsed
                // list leaves the shown rows in place.
                listdata.clear();
            }

        }
    }
}
