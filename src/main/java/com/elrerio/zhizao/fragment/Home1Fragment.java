/*
 * Shows a dashboard for a date range. On the first view creation it fills the date button with the
 * first of the current month through today and requests the "cop" menu data. Both a success and a
 * failure are posted on the EventBus, stamped with which; onMessageEvent takes only its own stamp,
 * fills the circle progress and the grid list, then ends the pull-to-refresh. The date button's
 * "begin-end" text is the shared state: pull-to-refresh, the picker and grid taps all split it on
 * "-" to get the range.
 */
package com.elrerio.zhizao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLRequestParams;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.ethanco.circleprogresslibrary.TextCircleProgress;
import com.maning.mndialoglibrary.MProgressDialog;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.activity.HomeMenu1Activity;
import com.elrerio.zhizao.activity.HomeMenu3Activity;
import com.elrerio.zhizao.activity.HomeMenu4Activity;
import com.elrerio.zhizao.adapter.Home1Adapter;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.BaseFragment;
import com.elrerio.zhizao.entity.Home1MenuModel;
import com.elrerio.zhizao.entity.Home1Model;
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

public class Home1Fragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = Home1Fragment.class.getSimpleName();

    private Activity mActivity = null;
    private View view;

    /**
     * 应用程序application
     */
    private App application;

    private ScrollView sv_root;

    /**
     * 自定义圆形比率控件
     */
    private TextCircleProgress mTextCircleProgress;

    /**
     * 时间选择控件
     */
    private TextView btn_datamg_time1;
    /**
     * Tag stamped on every bean this fragment posts and checked in onMessageEvent, so
     * OkHttpBaseBean events carrying another tag (Home2Fragment uses 2) are ignored here.
     */
    private int which = 1;

    /**
     * 日期选择器
     */
    private CustomDatePicker customDatePicker1;

    /**
     * Cleared and refilled in place, never replaced, and handed to Home1Adapter when the adapter
     * is created.
     */
    ArrayList<Home1MenuModel> mList = new ArrayList<Home1MenuModel>();
    private Home1Adapter mAdapter;

    GridView mGridView;

    private MsLPullToRefreshView mAbPullToRefreshView = null;
    /**
     * 在线刷新,每次分页数量
     */
    private int page = 0;
    private int pageSize = 20;
    private View mTimeViews = null;

    String text;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept for the adapter, the progress dialog, the picker and the intents built later.
        mActivity = getActivity();
        application = App.getApp();
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not per view, so it stays subscribed while the
        // cached view is reused; onDestroy undoes it.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a second call returns the same widgets, listeners and
        // list and sends no new request.
        if(view != null){
            return view;
        }

        // With a null root, the layout attributes on the layout's root element are not applied
        // against the container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.home1_fragment, null);
        initview();

        // The adapter is attached before the first request, so onMessageEvent normally finds one.
        if(mAdapter  == null) {
            mAdapter = new Home1Adapter(mActivity, mList);
            mGridView.setAdapter(mAdapter);
        }

        // Produces text of the form yyyy.MM.01, and the line below gives yyyy.MM.dd. Neither
        // contains "-", so splitting the joined label on "-" yields exactly these two parts.
        String monthStart = CommonDateUtil.getUserDate("yyyy.MM")+".01";

        String today =CommonDateUtil.getStringDateforMat("yyyy.MM.dd");

        btn_datamg_time1.setText(monthStart + "-" + today);
        // Both dates go through CommonUtil.DatetimeFormate1 before they are sent, as they do on
        // every other path that requests data.
        initRefreshData(CommonUtil.DatetimeFormate1(monthStart),CommonUtil.DatetimeFormate1(today));

        return view ;

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化所有控件
     */
    private void initview(){
        sv_root = $(R.id.sv_root,view);
        mTextCircleProgress = $(R.id.myTextCircleProgress, view);
        btn_datamg_time1 = $(R.id.btn_datamg_time1,view);
        btn_datamg_time1.setOnClickListener(this);


        mAbPullToRefreshView = (MsLPullToRefreshView)view. findViewById(R.id.customlog_RefreshView);
        //设置下拉刷新
        mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                // Reads the range back from the button, so a pull uses whatever range the picker
                // last set.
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
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mList directly, so the grid and mList must hold the
                    // same items.
                    Home1MenuModel model = mList.get(position);
                    Intent intent;
                    // COP01, COP02 and any unlisted code open HomeMenu1Activity, COP07 opens
                    // HomeMenu3Activity, and COP08 and COP09 open HomeMenu4Activity.
                    switch (model.getfMenu()){
                        case "COP01":
                        case "COP02":
                            intent = new Intent(mActivity, HomeMenu1Activity.class);
                            break;
                        case "COP07":
                            intent = new Intent(mActivity, HomeMenu3Activity.class);
                            break;
                        case "COP08":
                        case "COP09":
                            intent = new Intent(mActivity, HomeMenu4Activity.class);
                            break;
                        default:
                            intent = new Intent(mActivity, HomeMenu1Activity.class);
                            break;
                    }
                    intent.putExtra("menu",model.getfMenu());
                    intent.putExtra("title", model.getfMenuDesc());
                    String time = btn_datamg_time1.getText().toString();
                        String[] arr = time.split("-");
                        // split never returns null, so the extras are always added; arr[1] depends
                        // on the label containing a "-".
                        if (arr != null) {
                            intent.putExtra("begintime", CommonUtil.DatetimeFormate1(arr[0]));
                            intent.putExtra("endtime", CommonUtil.DatetimeFormate1(arr[1]));
                        }
                    mActivity.startActivity(intent);
            }
        });

        // Creates the picker once per inflated view; onClick relies on it existing.
        initDatePicker();


        sv_root.scrollTo(0,0);
    }

    /**
     * Delivered on the main thread, so the widget updates below run on the UI thread whichever
     * thread posted the bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean baseBean){
        if(baseBean.getWhich()!=which){
            return;
        }
        // Cleared before branching, so a failed response leaves the grid empty rather than showing
        // the previous range's tiles.
        mList.clear();
        // A result code above zero means success; onFail posts 0, which always takes the else
        // branch.
        if(baseBean.getResultCode()>0 && baseBean.getItems()!=null){
            String json = baseBean.getItems().toString();
            Home1Model model = JSON.parseObject(json,Home1Model.class);
            List<Home1MenuModel> list = model.getDatas();
            // The ratio becomes a whole percent by truncation. For example, 0.456 gives 45.6 and
            // then 45.
            mTextCircleProgress.setMainProgress((int) (model.getfOrdAmtPer()*100));
            mTextCircleProgress.setSubProgress((int) (model.getfOutAmtPer()*100));

            mTextCircleProgress.setHead(NumberUtils.formatPrice1(model.getfOrdPlanAmt())+"万元");
            mTextCircleProgress.setSubHead(NumberUtils.formatPrice1(model.getfOutPlanAmt())+"万元");

            mTextCircleProgress.setOrdAmt(NumberUtils.formatPrice1(model.getfOrdAmt())+"万元");
            mTextCircleProgress.setOutAmt(NumberUtils.formatPrice1(model.getfOutAmt())+"万元");

            // Uses the same ratio times 100 as the progress above, but formatted by formatPrice1
            // instead of cast to int.
            mTextCircleProgress.setOrdAmtPer(NumberUtils.formatPrice1(model.getfOrdAmtPer()*100)+"%");
            mTextCircleProgress.setOutAmtPer(NumberUtils.formatPrice1(model.getfOutAmtPer()*100)+"%");
            if(list !=null && list.size()>0){

                mList.addAll(list);

                if(mAdapter == null) {
                    mAdapter = new Home1Adapter(mActivity, mList);
                    mGridView.setAdapter(mAdapter);
                }
                // ArrayList.addAll copied the elements into mList, so clearing the parsed list
                // leaves mList intact.
                list.clear();
            }
        }else{
            // Ensures an adapter exists before the notify below, which runs on both branches.
            if(mAdapter  == null) {
                mAdapter = new Home1Adapter(mActivity, mList);
                mGridView.setAdapter(mAdapter);
            }
            // For a failure from onFail, this message is the info text from the HTTP layer.
            MsLToastUtil.showToast(baseBean.getResultMessage());
        }
        mAdapter.notifyDataSetChanged();
        //完成下拉刷新
        mAbPullToRefreshView.onHeaderRefreshFinish();
    }

    /**
     * 刷新数据
     */
    private void initRefreshData(String beginTime,String endTime){
        // Both callbacks dismiss this before posting, so it closes whether the request succeeds or
        // fails.
        MProgressDialog.showProgress(mActivity);
        mList.clear();
        // The grid lets go of the old tiles while the new ones load.
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        MsLRequestParams params = new MsLRequestParams();
        // Requires application.mUser to be set before any refresh.
        params.put("cpycode",application.mUser.getCpycode());
        params.put("usrid",application.mUser.getUserid());
        params.put("sysvision",application.mUser.getSysvision());
        // "cop" selects this dashboard's menu data; Home2Fragment sends "rmi" to the same
        // endpoint.
        params.put("menu","cop");
        params.put("begindate",beginTime);
        params.put("enddate",endTime);


        // The callbacks do not touch views; they post to the EventBus, and onMessageEvent applies
        // the result on the main thread.
        OkhttpUtils.getAsync(application.mApi + Common.API_URL.GET_TOP_MENU, params, new OkHttpListCallback() {
            @Override
            public void onFail(String info) {
                MProgressDialog.dismissProgress();
                OkHttpBaseBean bean = new OkHttpBaseBean();
                // A code of 0 sends the bean to onMessageEvent's failure branch, which toasts
                // info.
                bean.setResultCode(0);
                bean.setResultMessage(info);
                bean.setWhich(which);
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onSuccess(OkHttpBaseBean baseBean) {
                MProgressDialog.dismissProgress();
                // The stamp is what lets onMessageEvent accept this response.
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
                // end may carry a time after a space, so only its date part goes into the label,
                // while the request receives the whole end string.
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
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard means unregister is only attempted while this fragment is registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Climbs getParentFragment until it reaches a fragment with no parent. It starts from this
     * fragment's own parent, so it needs one.
     */
    private   Fragment getRootFragment() {
        Fragment rootFragment = getParentFragment();
        while (true) {
            if (rootFragment.getParentFragment() == null) {
                return rootFragment;
            } else {
                rootFragment = rootFragment.getParentFragment();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_datamg_time1:
                String[] arr = btn_datamg_time1.getText().toString().split("-");
                // The picker opens only when the label splits into at least two parts, preset to
                // the current range.
                if( arr.length>1)
                customDatePicker1.show(CommonUtil.DatetimeFormate1(arr[0]),CommonUtil.DatetimeFormate1(arr[1]));
                break;
        }
    }

}
