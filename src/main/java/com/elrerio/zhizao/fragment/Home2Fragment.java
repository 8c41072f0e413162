/*
 * Shows a second dashboard using the same flow as Home1Fragment, but for "rmi" data stamped with
 * which = 2. Four totals go into text views, and grid tiles reuse Home1Adapter with tag index 2.
 * Grid taps launch one of the Home2Menu activities chosen by the menu code; a code with no case
 * opens nothing. onMessageEvent is wrapped in a try/catch, so any exception while applying a
 * response shows a generic toast and still ends the pull-to-refresh.
 */
package com.elrerio.zhizao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLRequestParams;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.activity.Home2Menu1Activity;
import com.elrerio.zhizao.activity.Home2Menu2Activity;
import com.elrerio.zhizao.activity.Home2Menu3Activity;
import com.elrerio.zhizao.activity.Home2Menu4Activity;
import com.elrerio.zhizao.adapter.Home1Adapter;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.BaseFragment;
import com.elrerio.zhizao.entity.Home1MenuModel;
import com.elrerio.zhizao.entity.Home2Model;
import com.elrerio.zhizao.okhttp.Common;
import com.elrerio.zhizao.okhttp.OkHttpBaseBean;
import com.elrerio.zhizao.okhttp.OkHttpListCallback;
import com.elrerio.zhizao.okhttp.OkhttpUtils;
import com.elrerio.zhizao.utils.CommonUtil;
import com.elrerio.zhizao.widgets.picker.CustomDatePicker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home2Fragment extends BaseFragment implements View.OnClickListener {

    private Activity mActivity = null;
    private View view;
    /**
     * 应用程序application
     */
    private App application;

    /**
     * 时间选择控件
     */
    private TextView btn_datamg_time1;

    /**
     * Filled in onMessageEvent from fStkAmt, fDelayAmt, fInAmt and fOutAmt respectively, each
     * formatted by formatPrice1.
     */
    private TextView tv_clzk;
    private TextView tv_dzkc;
    private TextView tv_ruk;
    private TextView tv_ck;

    GridView mGridView;
    private Home1Adapter mAdapter;

    /**
     * Stamped on this fragment's posted beans and checked on receipt to reject other fragments'
     * responses.
     */
    private int which = 2;
    ArrayList<Home1MenuModel> mList = new ArrayList<Home1MenuModel>();
    /**
     * 日期选择器
     */
    private CustomDatePicker customDatePicker1;
    private MsLPullToRefreshView mAbPullToRefreshView = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mActivity = getActivity();
        application = App.getApp();
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life so the subscription outlives view rebuilds;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached view, so listeners and the initial request below are set up only on
        // first inflation.
        if(view != null){
            return view;
        }
        view = LayoutInflater.from(getActivity()).inflate(R.layout.home2_fragment, null);
        initview();
        if(mAdapter  == null) {
            mAdapter = new Home1Adapter(mActivity, mList);
            mGridView.setAdapter(mAdapter);
        }

        // Registered here after initview, because mGridView is only found inside initview.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Home1MenuModel model = mList.get(position);
                // Left null for codes without a case, and the guard below then skips the launch.
                Intent intent= null;

                switch (model.getfMenu()){
                    case "RMI01":
                        intent = new Intent(mActivity, Home2Menu1Activity.class);
                        break;
                    case "RMI02":
                        intent = new Intent(mActivity, Home2Menu2Activity.class);
                        break;
                    case "RMI05":
                        intent = new Intent(mActivity, Home2Menu3Activity.class);
                        break;
                    case "RMI06":
                        // RMI05 and RMI06 open the same activity; the title put here is
                        // overwritten by the identical put below.
                        intent = new Intent(mActivity, Home2Menu3Activity.class);
                        intent.putExtra("title", model.getfMenuDesc());
                        break;
                    case "RMI07":
                        intent = new Intent(mActivity, Home2Menu4Activity.class);
                        break;
                }
                if(intent != null) {
                    intent.putExtra("title", model.getfMenuDesc());
                    intent.putExtra("menu", model.getfMenu());
                    String time = btn_datamg_time1.getText().toString();
                    String[] arr = time.split("-");
                    // split never returns null, so the range extras are always added; arr[1]
                    // depends on the label containing "-".
                    if (arr != null) {
                        intent.putExtra("begintime", CommonUtil.DatetimeFormate1(arr[0]));
                        intent.putExtra("endtime", CommonUtil.DatetimeFormate1(arr[1]));
                    }
                    mActivity.startActivity(intent);
                }
            }
        });

        String monthStart = CommonDateUtil.getUserDate("yyyy.MM")+".01";
        String today =CommonDateUtil.getStringDateforMat("yyyy.MM.dd");
        btn_datamg_time1.setText(monthStart + "-" + today);
        // Splitting the label gives back the same two dates just joined, since neither the
        // yyyy.MM.01 nor the yyyy.MM.dd form contains "-".
        String[] arr = btn_datamg_time1.getText().toString().split("-");

        initRefreshData(CommonUtil.DatetimeFormate1(arr[0]),CommonUtil.DatetimeFormate1(arr[1]));

        return view ;
    }
    private void initview(){
        tv_clzk = $(R.id.tv_clzk,view);
        tv_dzkc = $(R.id.tv_dzkc,view);
        tv_ruk = $(R.id.tv_ruk,view);
        tv_ck = $(R.id.tv_ck,view);
        btn_datamg_time1 = $(R.id.btn_datamg_time1,view);
        btn_datamg_time1.setOnClickListener(this);

        mAbPullToRefreshView = (MsLPullToRefreshView)view. findViewById(R.id.home2_RefreshView);
        //设置下拉刷新
        mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {

                String[] arr = btn_datamg_time1.getText().toString().split("-");
                initRefreshData(CommonUtil.DatetimeFormate1(arr[0]),CommonUtil.DatetimeFormate1(arr[1]));

            }
        });

        //设置 上拉刷新
        mAbPullToRefreshView.setLoadMoreEnable(false);

        //设置下拉刷新的View
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        //设置上拉刷新的View
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        //初始化GridView
        mGridView = (GridView)view. findViewById(R.id.mhome_grid);

        initDatePicker();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean baseBean){

        // Any exception below, including a null getItems(), which is not checked here, or a parse
        // failure, lands in the catch.
        try {
            if(baseBean.getWhich()!=which){
                return;
            }
            mList.clear();
            // A code above zero means success; onFail posts 0, which takes the else branch and
            // toasts its message.
            if(baseBean.getResultCode()>0){
                String json = baseBean.getItems().toString();
                Home2Model model = JSON.parseObject(json,Home2Model.class);
                List<Home1MenuModel> list =   model.getDatas();
                tv_clzk.setText(NumberUtils.formatPrice1(model.getfStkAmt()));
                tv_dzkc.setText(NumberUtils.formatPrice1(model.getfDelayAmt()));
                tv_ruk.setText(NumberUtils.formatPrice1(model.getfInAmt()));
                tv_ck.setText(NumberUtils.formatPrice1(model.getfOutAmt()));
                if(list !=null && list.size()>0){

                    mList.addAll(list);
                    if(mAdapter == null) {
                        mAdapter = new Home1Adapter(mActivity, mList);
                        mGridView.setAdapter(mAdapter);
                    }
                    // Only on a non-empty list is the adapter given tag index 2 and refreshed; an
                    // empty success leaves the grid as cleared at the top.
                    mAdapter.setTagindex(2);
                    mAdapter.notifyDataSetChanged();

                    // mList already holds copies of the references via addAll, so clearing the
                    // parsed list leaves mList unaffected.
                    list.clear();
                }
            }else{
                if(mAdapter  == null) {
                    mAdapter = new Home1Adapter(mActivity, mList);
                    mGridView.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
                MsLToastUtil.showToast(baseBean.getResultMessage());
            }
            // Ends the pull-to-refresh on both result branches; the catch does the same, so the
            // spinner always stops.
            mAbPullToRefreshView.onHeaderRefreshFinish();
        }catch (Exception ex){
            MsLToastUtil.showToast("服务器异常！");
            mAbPullToRefreshView.onHeaderRefreshFinish();
        }
    }

    /**
     * 刷新数据
     */
    private void initRefreshData(String beginTime,String endTime){
        // Shown here and dismissed in both callbacks before their bean is posted.
        MProgressDialog.showProgress(mActivity);
        mList.clear();
        // The grid lets go of the old tiles while the new ones load.
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        MsLRequestParams params = new MsLRequestParams();
        // Requires application.mUser to be populated before a refresh.
        params.put("cpycode",application.mUser.getCpycode());
        params.put("usrid",application.mUser.getUserid());
        params.put("sysvision",application.mUser.getSysvision());
        // "rmi" selects this dashboard's data from the same endpoint Home1Fragment queries with
        // "cop".
        params.put("menu","rmi");
        params.put("begindate",beginTime);
        params.put("enddate",endTime);
        OkhttpUtils.getAsync(application.mApi + Common.API_URL.GET_TOP_MENU, params, new OkHttpListCallback() {
            @Override
            public void onFail(String info) {
                MProgressDialog.dismissProgress();
                // Handed to onMessageEvent, which shows the message and ends the refresh.
                OkHttpBaseBean bean = new OkHttpBaseBean();
                bean.setResultCode(0);
                bean.setResultMessage(info);
                bean.setWhich(which);
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onSuccess(OkHttpBaseBean baseBean) {
                MProgressDialog.dismissProgress();
                // Without this stamp onMessageEvent would discard the response.
                baseBean.setWhich(which);
                EventBus.getDefault().post(baseBean);
            }
        });
    }

    /**
     * 选择日期
     */
    private void initDatePicker() {
        customDatePicker1 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String begin,String end) {
                // end may include a time after a space, so the label keeps only its date part,
                // while the request gets the full string.
                btn_datamg_time1.setText(CommonUtil.DatetimeFormate2(begin) + "-" +
                        CommonUtil.DatetimeFormate2(end.split(" ")[0]));
                initRefreshData(CommonUtil.DatetimeFormate1(begin),CommonUtil.DatetimeFormate1(end));
            }
        });
        // 不显示时和分
        customDatePicker1.showSpecificTime(false);
        // 不允许循环滚动
        customDatePicker1.setIsLoop(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered; the subscription began in onCreate.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_datamg_time1:
                String[] arr = btn_datamg_time1.getText().toString().split("-");
                // Opens the picker preset to the label's current range, and only when it splits
                // into at least two parts.
                if( arr.length>1){
                    customDatePicker1.show(CommonUtil.DatetimeFormate1(arr[0]),CommonUtil.DatetimeFormate1(arr[1]));
                }
                break;
        }
    }
}
