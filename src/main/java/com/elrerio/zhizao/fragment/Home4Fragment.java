/*
 * Shows a home tab with six account amounts and a grid of menu tiles for a date range, and opens a
 * detail screen for two of the tiles. onCreateView builds the view once, fills the range label
 * with the first of the month through today, and calls initRefreshData. initRefreshData asks for
 * the acp top menu and reposts the reply on EventBus, tagged 4. onMessageEvent is subscribed from
 * onCreate until onDestroy; it accepts only replies with that tag, writes the six amounts and
 * refills the tile list. Every path goes through the range label: the first load, pull-to-refresh,
 * the picker and tile taps.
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
import com.ethanco.circleprogresslibrary.CircleProgress;
import com.maning.mndialoglibrary.MProgressDialog;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.activity.Home4Menu1Activity;
import com.elrerio.zhizao.activity.Home4Menu2Activity;
import com.elrerio.zhizao.adapter.Home1Adapter;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.BaseFragment;
import com.elrerio.zhizao.entity.Home1MenuModel;
import com.elrerio.zhizao.entity.Home4Model;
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

public class Home4Fragment extends BaseFragment implements View.OnClickListener {
    private Activity mActivity=null;
    private View view;
    private App application;
    private Home1Adapter mAdapter;
    private CircleProgress mCircleProgress,mCircleProgress1;
    GridView mGridView;
    /**
     * The six labels for the Home4Model amounts, written again on each successful reply.
     */
    private TextView tv_ys_price, tv_ys_price1,tv_yf_price, tv_yf_price1,tv_fCostAmt,tv_fProfitsAmt;
    /**
     * The adapter reads this same list object, so clearing or filling it and then notifying the
     * adapter is what changes the grid.
     */
    ArrayList<Home1MenuModel> mList = new ArrayList<Home1MenuModel>();
    private MsLPullToRefreshView mAbPullToRefreshView = null;
    private CustomDatePicker customDatePicker1;
    private TextView btn_datamg_time1;
    /**
     * Put on each reply before it is posted; replies carrying any other tag, such as
     * Home3Fragment's 3, are ignored here.
     */
    private int which=4;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called while attached, so mActivity holds the host that the adapter, intents, the
        // progress dialog and the picker use.
        mActivity=getActivity();
        application=App.getApp();
        super.onCreate(savedInstanceState);
        // Stays subscribed until onDestroy, independent of whether the view is showing.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the stored view means the listeners are attached and the first request is sent
        // only once per fragment instance.
        if(view!=null){
            return view;
        }
        view= LayoutInflater.from(getActivity()).inflate(R.layout.home4_fragment, null);
        initview();
        if (mAdapter == null) {
            mAdapter = new Home1Adapter(mActivity, mList);
            mGridView.setAdapter(mAdapter);
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Home1MenuModel model=mList.get(position);
                Intent intent = null;
                // Only ACP01 and ACP02 open a screen; other tiles leave intent null and nothing
                // starts.
                switch (model.getfMenu()){
                    case "ACP01":
                        intent = new Intent(mActivity, Home4Menu1Activity.class);
                        break;
                    case "ACP02":
                        intent = new Intent(mActivity, Home4Menu2Activity.class);
                        break;
                }
                if (intent != null) {
                    intent.putExtra("title", model.getfMenuDesc());
                    intent.putExtra("menu", model.getfMenu());
                    // The detail screen receives the range shown in the label when the tile is
                    // tapped.
                    String time=btn_datamg_time1.getText().toString();
                    String[] arr = time.split("-");
                    if(arr!=null) {
                        intent.putExtra("begintime", CommonUtil.DatetimeFormate1(arr[0]));
                        intent.putExtra("endtime", CommonUtil.DatetimeFormate1(arr[1]));
                    }
                    mActivity.startActivity(intent);
                }
            }
        });
        // The default range is the first day of the current month through today. Because dots
        // separate the date parts, the single "-" splits the label back into start and end.
        String monthStart= CommonDateUtil.getUserDate("yyyy.MM")+".01";
        String today=CommonDateUtil.getStringDateforMat("yyyy.MM.dd");
        btn_datamg_time1.setText(monthStart+"-"+today);
        String time=btn_datamg_time1.getText().toString();
        String[] arr = time.split("-");
        initRefreshData(CommonUtil.DatetimeFormate1(arr[0]),CommonUtil.DatetimeFormate1(arr[1]));
        return view;
    }
    private void initview(){
        // $ searches inside view, which onCreateView inflates before calling initview.
        tv_ys_price=(TextView)$(R.id.tv_ys_price,view);
        tv_ys_price1=(TextView)$(R.id.tv_ys_price1,view);
        tv_yf_price=(TextView)$(R.id.tv_yf_price,view);
        tv_yf_price1=(TextView)$(R.id.tv_yf_price1,view);
        tv_fCostAmt=(TextView)$(R.id.tv_fCostAmt,view);
        tv_fProfitsAmt=(TextView)$(R.id.tv_fProfitsAmt,view);
        btn_datamg_time1=(TextView)$(R.id.btn_datamg_time1,view);
        btn_datamg_time1.setOnClickListener(this);
        mAbPullToRefreshView = (MsLPullToRefreshView)view.findViewById(R.id.home2_RefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                // Each pull reuses the range currently in the label.
                String time=btn_datamg_time1.getText().toString();
                String[] arr = time.split("-");
                initRefreshData(CommonUtil.DatetimeFormate1(arr[0]),CommonUtil.DatetimeFormate1(arr[1]));
            }
        });
        // Only the header pull triggers a reload here.
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        mGridView=(GridView)view.findViewById(R.id.mhome_grid);
        // Runs after btn_datamg_time1 is found, since the picker's handler writes the chosen range
        // into it.
        initDatePicker();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final OkHttpBaseBean okHttpBaseBean) {
        // Each registered subscriber gets every OkHttpBaseBean post; this filter stops the other
        // tab's reply from reaching these labels.
        if(okHttpBaseBean.getWhich()==which) {
            // Clearing first leaves an empty grid when the reply fails or lists no tiles.
            mList.clear();
            if (okHttpBaseBean.getResultCode() > 0) {
                // fastjson parses the text form of the items payload into Home4Model.
                Home4Model model=JSON.parseObject(okHttpBaseBean.getItems().toString(),Home4Model.class);
                List<Home1MenuModel> list = model.getDatas();
                // The six amounts are the new range's, whether or not menu items come back.
                tv_ys_price.setText(NumberUtils.formatPrice1(model.getfACRAmt()));
                tv_ys_price1.setText(NumberUtils.formatPrice1(model.getfInAmt()));
                tv_yf_price.setText(NumberUtils.formatPrice1(model.getfACPAmt()));
                tv_yf_price1.setText(NumberUtils.formatPrice1(model.getfOutAmt()));
                tv_fCostAmt.setText(NumberUtils.formatPrice1(model.getfCostAmt()));
                tv_fProfitsAmt.setText(NumberUtils.formatPrice1(model.getfProfitsAmt()));
                if (list != null && list.size() > 0) {
                    mList.addAll(list);
                    if (mAdapter == null) {
                        mAdapter = new Home1Adapter(mActivity, mList);
                        mGridView.setAdapter(mAdapter);
                    }
                    // Home3Fragment gives the same adapter class 3.
                    mAdapter.setTagindex(4);
                    mAdapter.notifyDataSetChanged();
                    // Clears the parsed model's list only; mList keeps the copied items.
                    list.clear();
                }
            } else {
                // The adapter is made if needed and notified so the cleared grid shows, and then
                // the failure message is toasted.
                if (mAdapter == null) {
                    mAdapter = new Home1Adapter(mActivity, mList);
                    mGridView.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
                MsLToastUtil.showToast(okHttpBaseBean.getResultMessage());
            }
            // Ends the pull animation after success and failure alike.
            mAbPullToRefreshView.onHeaderRefreshFinish();

        }
    }
    //首页顶部菜单
    private void initRefreshData(String startdate,String enddate){
        // Both network callbacks dismiss this dialog.
        MProgressDialog.showProgress(mActivity);
        mList.clear();
        // The grid lets go of the old tiles while the new ones load.
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        MsLRequestParams params=new MsLRequestParams();
        params.put("cpycode",application.mUser.getCpycode());
        params.put("usrid",application.mUser.getUserid());
        params.put("sysvision",application.mUser.getSysvision());
        // The menu value acp selects this tab's data from the shared top-menu endpoint.
        params.put("menu","acp");
        params.put("begindate",startdate);
        params.put("enddate",enddate);
        OkhttpUtils.getAsync(application.mApi+ Common.API_URL.GET_TOP_MENU, params, new OkHttpListCallback() {
            @Override
            public void onFail(String fail) {
                MProgressDialog.dismissProgress();
                // Handed to onMessageEvent, which shows the message and ends the refresh.
                OkHttpBaseBean bean = new OkHttpBaseBean();
                bean.setResultCode(0);
                bean.setResultMessage(fail);
                bean.setWhich(which);
                EventBus.getDefault().post(bean);
            }
            @Override
            public void onSuccess(OkHttpBaseBean info) {
                MProgressDialog.dismissProgress();
                // Tagging before the post lets onMessageEvent accept the reply.
                info.setWhich(which);
                EventBus.getDefault().post(info);
            }
        });

    }
    private void initDatePicker() {
        // The end value is cut at its first space for the label, while DatetimeFormate1 receives
        // both full strings for the reload.
        customDatePicker1 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String startTime, String endTime) {
                btn_datamg_time1.setText(CommonUtil.DatetimeFormate2(startTime)+"-"+CommonUtil.DatetimeFormate2(endTime.split(" ")[0]));
                initRefreshData(CommonUtil.DatetimeFormate1(startTime),CommonUtil.DatetimeFormate1(endTime));
            }
        });
        customDatePicker1.showSpecificTime(false);
        customDatePicker1.setIsLoop(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister runs only for an instance that is registered.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {

            case R.id.btn_datamg_time1: 
                String time=btn_datamg_time1.getText().toString();
                String[] arr = time.split("-");
                // The label is split into start and end to preset the picker; a label with no dash
                // keeps the picker closed.
                if(arr.length>1) {
                    customDatePicker1.show(CommonUtil.DatetimeFormate1(arr[0]), CommonUtil.DatetimeFormate1(arr[1]));
                }
                break;
            default:
                break;
        }
    }


}
