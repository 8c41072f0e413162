/*
 * Shows a home tab that loads production figures and a grid of menu tiles for a date range, and
 * opens a detail screen when certain tiles are tapped. onCreateView builds the view once, sets the
 * range label to the first of the current month through today, and calls initRefreshData.
 * initRefreshData sends the request and reposts the reply on EventBus, tagged with which.
 * onMessageEvent is registered in onCreate and unregistered in onDestroy; it takes only replies
 * with that tag and fills the progress ring and the tile list. The range label is the shared
 * state: the first load, pull-to-refresh, the date picker and tile taps all read or write it.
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
import com.ethanco.circleprogresslibrary.TextCircleProgress1;
import com.maning.mndialoglibrary.MProgressDialog;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.activity.Home3Menu1Activity;
import com.elrerio.zhizao.activity.Home3Menu2Activity;
import com.elrerio.zhizao.adapter.Home1Adapter;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.BaseFragment;
import com.elrerio.zhizao.entity.Home1MenuModel;
import com.elrerio.zhizao.entity.Home3Model;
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

public class Home3Fragment extends BaseFragment implements View.OnClickListener {
    private Activity mActivity=null;
    private View view;
    private App application;
    private Home1Adapter mAdapter;
    private TextCircleProgress1 mTextCircleProgress;
    GridView mGridView3;
    /**
     * The grid adapter reads this list directly, so the grid is updated by clearing or filling it
     * and then calling notifyDataSetChanged.
     */
    ArrayList<Home1MenuModel> mList = new ArrayList<>();
    private MsLPullToRefreshView mAbPullToRefreshView = null;
    private CustomDatePicker customDatePicker1;
    private TextView btn_datamg_time1;
    /**
     * Set on every reply this fragment posts; onMessageEvent drops posts with any other tag, such
     * as Home4Fragment's 4.
     */
    private int which=3;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment is already attached here, so getActivity returns the host that the intents,
        // the adapter, the dialog and the picker use.
        mActivity=getActivity();
        application=App.getApp();
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than per view, so a reply that arrives
        // while the tab is off screen still updates the kept views.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned on later calls, so initview, the
        // listeners and the first load run once per fragment instance.
        if(view!=null){
            return view;
        }
        view= LayoutInflater.from(getActivity()).inflate(R.layout.home3_fragment, null);
        initview();
        if (mAdapter == null) {
            mAdapter = new Home1Adapter(mActivity, mList);
            mGridView3.setAdapter(mAdapter);
        }
        mGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Home1MenuModel model=mList.get(position);
                Intent intent = null;
                // Only PMS02 and PMS03 lead anywhere; any other tile leaves intent null and the
                // tap does nothing.
                switch (model.getfMenu()){
                    case "PMS02":
                        intent = new Intent(mActivity, Home3Menu1Activity.class);
                        break;
                    case "PMS03":
                        intent = new Intent(mActivity, Home3Menu2Activity.class);
                        break;
                }
                if (intent != null) {
                    intent.putExtra("title", model.getfMenuDesc());
                    intent.putExtra("menu", model.getfMenu());
                    // The detail screen gets the range shown in the label at tap time, so a range
                    // picked here carries over.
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
        // Both dates use dots, not dashes, so splitting the joined label on "-" gives back exactly
        // the two dates.
        String monthStart= CommonDateUtil.getUserDate("yyyy.MM")+".01";
        String today=CommonDateUtil.getStringDateforMat("yyyy.MM.dd");
        btn_datamg_time1.setText(monthStart+"-"+today);
        String time=btn_datamg_time1.getText().toString();
        String[] arr = time.split("-");
        initRefreshData(CommonUtil.DatetimeFormate1(arr[0]),CommonUtil.DatetimeFormate1(arr[1]));
        return view;
    }
    private void initview(){
        // $ looks the id up inside view, so view must already be inflated before initview runs.
        mTextCircleProgress=(TextCircleProgress1)$(R.id.myTextCircleProgress, view);
        btn_datamg_time1=(TextView)$(R.id.btn_datamg_time1,view);
        btn_datamg_time1.setOnClickListener(this);
        mAbPullToRefreshView = (MsLPullToRefreshView)view.findViewById(R.id.home2_RefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                // A pull reloads with whatever range the label holds now, not the default one.
                String time=btn_datamg_time1.getText().toString();
                String[] arr = time.split("-");
                initRefreshData(CommonUtil.DatetimeFormate1(arr[0]),CommonUtil.DatetimeFormate1(arr[1]));
            }
        });
        // Only the header pull starts a reload on this screen.
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mGridView3=(GridView)view.findViewById(R.id.mhome_grid);
        // The picker's handler writes into btn_datamg_time1, which is looked up above.
        initDatePicker();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final OkHttpBaseBean okHttpBaseBean) {
        // Every registered subscriber receives each OkHttpBaseBean post, so this check keeps
        // another tab's reply from overwriting these views.
        if(okHttpBaseBean.getWhich()==which) {
            // The list is cleared first, so the grid ends empty if the reply fails or carries no
            // menu items.
            mList.clear();
            if (okHttpBaseBean.getResultCode() > 0) {
                // The items payload is turned into text, and fastjson parses that text into
                // Home3Model.
                Home3Model model=JSON.parseObject(okHttpBaseBean.getItems().toString(),Home3Model.class);
                if(model!=null){
                    // The ring shows processed against planned amount as a percentage, 0 without a
                    // plan. The (int) cast drops any fraction.
                    mTextCircleProgress.setMainProgress(model.getfProcPlanAmt() > 0 ? (int)(model.getfProcAmt()/model.getfProcPlanAmt()*100) : 0);
                    // fPer is read as a fraction: 0.456 becomes 45.6, and the cast makes it 45.
                    // The label set below shows the formatted figure with a percent sign.
                    mTextCircleProgress.setSubProgress((int)(model.getfPer()*100));
                    mTextCircleProgress.setHead(NumberUtils.formatPrice1(model.getfProcPlanAmt())+"万元");
                    mTextCircleProgress.setSubHead(NumberUtils.formatPrice1(model.getfProcAmt()));
                    mTextCircleProgress.setDclPer(NumberUtils.formatPrice1(model.getfPer()*100)+"%");
                    mTextCircleProgress.setOrdAmt(NumberUtils.formatPrice1(model.getfManualAmt())+"万元");
                    mTextCircleProgress.setOutAmt(NumberUtils.formatPrice1(model.getfMaterialAmt())+"万元");
                    List<Home1MenuModel> list = model.getDatas();
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        if (mAdapter == null) {
                            mAdapter = new Home1Adapter(mActivity, mList);
                            mGridView3.setAdapter(mAdapter);
                        }
                        // Home4Fragment passes 4 to the same adapter class.
                        mAdapter.setTagindex(3);
                        mAdapter.notifyDataSetChanged();
                        // Empties only the parsed model's list; addAll has already copied its
                        // elements into mList.
                        list.clear();
                    }
                }
            } else {
                // On failure the adapter is created if needed and notified, so the grid shows the
                // emptied list before the message is toasted.
                if (mAdapter == null) {
                    mAdapter = new Home1Adapter(mActivity, mList);
                    mGridView3.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
                MsLToastUtil.showToast(okHttpBaseBean.getResultMessage());
            }
            // Runs after both outcomes, so the pull header stops spinning whether the load worked
            // or not.
            mAbPullToRefreshView.onHeaderRefreshFinish();

        }
    }
    //首页顶部菜单
    private void initRefreshData(String startdate,String enddate){
        // Dismissed in both onFail and onSuccess.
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
        // Asks the shared top-menu endpoint for the pms menu; Home4Fragment sends acp to the same
        // URL.
        params.put("menu","pms");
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
                // The tag is set before posting, so the which check in onMessageEvent accepts this
                // reply.
                info.setWhich(which);
                EventBus.getDefault().post(info);
            }
        });

    }
    private void initDatePicker() {
        // The handler shows the reformatted dates in the label, taking the end value only up to
        // its first space. It then reloads, passing both full strings through DatetimeFormate1.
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
    /**
     * The view field is left in place, so the next onCreateView returns it unchanged.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips unregister when this instance is not registered.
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
                // The picker opens preset to the range in the label; a label with no dash leaves
                // it closed.
                if(arr.length>1) {
                    customDatePicker1.show(CommonUtil.DatetimeFormate1(arr[0]), CommonUtil.DatetimeFormate1(arr[1]));
                }
                break;
            default:
                break;
        }
    }


}
