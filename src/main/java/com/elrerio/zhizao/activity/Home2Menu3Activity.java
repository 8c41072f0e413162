/*
 * Shows a two-tab report screen where each tab fetches the same menu data for a date range and
 * draws one part of it as a pie chart and a list. Checking a tab stores its position in tagindex
 * and sends an asynchronous GET. The success callback posts the response on EventBus, and
 * onMessageEvent, run on the main thread, takes the response element at tagindex and fills the
 * chart and the shared row list. Both ListViews use one adapter backed by mGdList. The launching
 * Intent must carry extras named title, menu, begintime and endtime.
 */
package com.elrerio.zhizao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.fennovo.dsdx.custom.view.AbIocView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.util.MsLRequestParams;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.maning.mndialoglibrary.MProgressDialog;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.adapter.MenuGdAdapter;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.MsLActivity;
import com.elrerio.zhizao.entity.Menu2Model;
import com.elrerio.zhizao.entity.OrderStatusModel;
import com.elrerio.zhizao.okhttp.Common;
import com.elrerio.zhizao.okhttp.OkHttpBaseBean;
import com.elrerio.zhizao.okhttp.OkHttpListCallback;
import com.elrerio.zhizao.okhttp.OkhttpUtils;
import com.elrerio.zhizao.utils.MPChartHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home2Menu3Activity  extends MsLActivity {

    private App application;
    private MsLTitleBar mAbTitleBar;
    private Intent intent;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    @AbIocView(id = R.id.rg_sort_none)
    RadioGroup rg_sort;
    @AbIocView(id = R.id.pieChart1)
    PieChart pieChart1;
    @AbIocView(id = R.id.pieChart2)
    PieChart pieChart2;
    @AbIocView(id = R.id.sv_lb)
    ScrollView sv_lb;
    @AbIocView(id = R.id.layout_lb)
    LinearLayout layout_lb;
    @AbIocView(id = R.id.layout_ck)
    LinearLayout layout_ck;
    @AbIocView(id = R.id.list_lb)
    ListView list_lb;
    @AbIocView(id = R.id.list_ck)
    ListView list_ck;
    /**
     * Tab captions; each caption's position becomes its RadioButton id and so the value of
     * tagindex when it is checked.
     */
    ArrayList<String> list = null;
    /**
     * Position of the checked tab, also used as the index into the parsed response array; it is
     * read when a response arrives, not when the request is sent.
     */
    private int tagindex = 0;
    /**
     * Rows shown by both lists; the adapter holds this same instance, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<Menu2Model> mGdList = null;
    private MenuGdAdapter myListViewAdapter = null;
    private int currentPage = 1;
    private int pageSize = 100;
    /**
     * Label-to-percentage map rebuilt for each pie; LinkedHashMap keeps the rows' order for the
     * slices.
     */
    private Map<String, Float> pieValues = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.activity_home2menu3);
        application = (App) abApplication;
        intent = getIntent();
        initView();
    }
    /**初始化控件**/
    private void initView(){
        mAbTitleBar = this.getTitleBar();
        // getExtras() must be non-null here, and the same extras supply the query parameters on
        // every tab change.
        mAbTitleBar.setTitleText(intent.getExtras().getString("title"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        tagindex = 0;
        // InitUI must run before initTab, because checking the first tab at once sends a request
        // whose response fills mGdList through the adapter created in InitUI.
        InitUI();
        initTab();
    }

    @SuppressLint("ResourceType")
    private void InitUI(){
        rg_sort.check(2018);
        // 初始化listview
        mGdList = new ArrayList<Menu2Model>();
        // One adapter serves both lists, so a single notify refreshes whichever list is visible.
        myListViewAdapter = new MenuGdAdapter(Home2Menu3Activity.this, mGdList);
        list_lb.setAdapter(myListViewAdapter);
        list_ck.setAdapter(myListViewAdapter);
    }

    /**初始化Tab布局**/
    private void initTabLayout(){
        rg_sort.removeAllViews();
        RadioButton tab;
        DisplayMetrics dm;
        int offX;
        for(int i = 0 ; i < list.size(); i ++){
            tab = (RadioButton)mInflater.inflate(R.layout.item_tab, null);
            // The id equals the position, which lets the checked id serve directly as tagindex and
            // as a child index in setOffset.
            tab.setId(i);
            tab.setText(list.get(i));
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Each tab is half the screen wide, so both tabs fill one screen; a 1080 px wide
            // display gives 540 px tabs.
            offX = dm.widthPixels /2;//获取Tab宽度
            tab.setLayoutParams(new ViewGroup.LayoutParams(offX, ViewGroup.LayoutParams.WRAP_CONTENT));
            rg_sort.addView(tab);
        }

    }
    /**初始化tab**/
    private void initTab(){
        //左右滑动的Tab标签
        list = new ArrayList<String>();
        list.add("材料类别");
        list.add("单据类型");
        if(list != null && list.size() > 0) {
            initTabLayout();//初始化Tab标签布局
            //设定事件监听
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is 0 or 1 here because initTabLayout assigned ids by position.
                    tagindex = checkedId;
                    setOffset(checkedId);
                    initRefreshData(intent.getExtras().getString("menu"),intent.getExtras().getString("begintime"),intent.getExtras().getString("endtime"));
                }
            });
        }
        ((RadioButton) rg_sort.getChildAt(0)).setChecked(true);
    }



    /**
     * Shows a progress dialog and sends an async GET with the user's company, id and system values
     * plus the menu and date range; the dialog is dismissed on either outcome, and a successful
     * bean is handed on rather than handled here.
     */
    private void initRefreshData(String menu,String begintime,String endtime){
        //开始加载
        MProgressDialog.showProgress(this);
        MsLRequestParams params = new MsLRequestParams();
        params.put("cpycode", application.mUser.getCpycode());
        params.put("usrid", application.mUser.getUserid());
        params.put("sysvision", application.mUser.getSysvision());
        params.put("menu", menu);
        params.put("begindate", begintime);
        params.put("enddate", endtime);
        OkhttpUtils.getAsync(application.mApi + Common.API_URL.GET_TWO_MENU,params,new OkHttpListCallback() {
            @Override
            public void onFail(String errMsg) {
                //停止加载
                MProgressDialog.dismissProgress();
                MsLToastUtil.showToast2(errMsg);
            }
            @Override
            public void onSuccess(OkHttpBaseBean bean) {
                //关闭对话框加载
                MProgressDialog.dismissProgress();
                // Posting hands the result to onMessageEvent, which EventBus delivers on the main
                // thread.
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**设置滚动条的滚动位置**/
    private void setOffset(int poit){
        RadioButton currentButton = (RadioButton) rg_sort.getChildAt(poit);
        currentButton.setChecked(true);
        //获取当前选项的坐标信息
        int currentOft = currentButton.getLeft();
        int currentWid = currentButton.getMeasuredWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int W = dm.widthPixels;
        // Puts the tab's centre at the screen centre: on a 1080 px display with 540 px tabs, tab 1
        // has left 540 and centre 810, giving 810 - 540 = 270; tab 0 gives 270 - 540 = -270.
        int offX = (currentOft + currentWid /2) - (W/2);
        hsv_sort.smoothScrollTo(offX, 0);

    }

    /**
     * EventBus
     * 回调参数必须位Post参数类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = false)
    public void onMessageEvent(OkHttpBaseBean bean) {
        //移除全部的
        mGdList.clear();
        // The list lets go of the old rows whatever the answer.
        myListViewAdapter.notifyDataSetChanged();
        // A result code of zero or less leaves the list empty and the charts as they were.
        if (bean.getResultCode() > 0) {
            // The items are parsed as an array holding one OrderStatusModel per tab, and the
            // element at tagindex supplies the rows; an array with fewer than tagindex + 1
            // elements throws here.
            List<Menu2Model> menuList = JSON.parseArray(bean.getItems().toString(), OrderStatusModel.class).get(tagindex).getDatas();
            switch (tagindex) {
                case 0: //类别
                    sv_lb.setVisibility(View.VISIBLE);
                    sv_lb.smoothScrollTo(0, 0);
                    layout_lb.setVisibility(View.VISIBLE);
                    layout_ck.setVisibility(View.GONE);
                    initPieChart(menuList,pieChart1);
                    // addAll copies the row references into mGdList, so clearing menuList two
                    // lines later leaves the shown rows in place.
                    mGdList.addAll(menuList);
                    myListViewAdapter.setTagindex(1);
                    myListViewAdapter.notifyDataSetChanged();
                    menuList.clear();
                    break;
                case 1: //单据类型
                    sv_lb.setVisibility(View.VISIBLE);
                    sv_lb.smoothScrollTo(0, 0);
                    layout_lb.setVisibility(View.GONE);
                    layout_ck.setVisibility(View.VISIBLE);
                    initPieChart(menuList,pieChart2);
                    mGdList.addAll(menuList);
                    myListViewAdapter.setTagindex(1);
                    myListViewAdapter.notifyDataSetChanged();
                    menuList.clear();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化饼图
     * @param menuList
     * @param pieChart
     */
    private void initPieChart(List<Menu2Model> menuList, PieChart pieChart) {
        // A null or empty list leaves the chart untouched.
        if (menuList != null && menuList.size() > 0) {
            pieValues = new LinkedHashMap<>();
            for (int i = 0; i < menuList.size(); i++) {
                // Only the first ten rows become slices; all rows still go to the list.
                if (i < 10) {
                    // A null name becomes an empty label, and rows with the same label overwrite
                    // the earlier value while keeping its slot. fPer is scaled by 100, so 0.25
                    // becomes a 25.0 slice.
                    pieValues.put(menuList.get(i).getfSumFieldName()==null?"" : menuList.get(i).getfSumFieldName(), (float) menuList.get(i).getfPer() * 100);
                }
            }
            MPChartHelper.setPieChart2(pieChart, pieValues, "", true,false);
        }
    }

}
