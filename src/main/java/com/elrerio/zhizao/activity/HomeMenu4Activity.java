/*
 * Shows a tabbed statistics screen for the menu code and date range passed in the starting intent.
 * initTab builds three tab labels, or four when the "menu" extra is "COP08". Checking a tab stores
 * its position in tagindex, scrolls the tab strip to center it, and requests the data. A
 * successful response is posted on EventBus, and onMessageEvent handles it on the main thread. It
 * reads tagindex at that point, takes the entry at that position, and draws either a pie chart
 * with a list (tabs 0 and 3) or a bar chart (tabs 1 and 2).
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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.maning.mndialoglibrary.MProgressDialog;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.adapter.MenuGdAdapter;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.MsLActivity;
import com.elrerio.zhizao.entity.Menu2Model;
import com.elrerio.zhizao.entity.OrderStatusModel;
import com.elrerio.zhizao.entity.XValueModel;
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

public class HomeMenu4Activity extends MsLActivity{

    private Intent intent;
    private App application;
    private MsLTitleBar mAbTitleBar;
    ArrayList<String> list = null;
    /**
     * Position of the checked tab, which equals the radio button id. The listener writes it and
     * onMessageEvent reads it when the response arrives, not when the request is sent.
     */
    private int tagindex = 0;
    @AbIocView(id = R.id.rg_sort_none)
    RadioGroup rg_sort;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;

    /**
     * Backing list shared by both list views through one adapter, so rows added here show in
     * whichever list layout is visible.
     */
    private List<Menu2Model> mGdList ;
    private MenuGdAdapter myListViewAdapter;
    private int currentPage = 1; //当前页面，默认为1
    private int pageSize = 100; //每一页多少
    /**
     * Label-to-percentage map rebuilt on each pie chart draw.
     */
    private Map<String, Float> pieValues = null;

    @AbIocView(id = R.id.pieChart)
    PieChart pieChart;
    @AbIocView(id = R.id.barChart1)
    BarChart barChart1;
    @AbIocView(id = R.id.barChart2)
    BarChart barChart2;
    @AbIocView(id = R.id.pieChart1)
    PieChart pieChart1;

    /**
     * Bar chart series, rebuilt on each draw. Index i of each list describes the same row.
     */
    private List<XValueModel> xAxisValues;
    private List<Float> yAxisValues1;
    private List<Float> yAxisValues2;

    @AbIocView(id = R.id.list_style)
    ListView list_style;
    @AbIocView(id = R.id.list_date)
    ListView list_date;
    @AbIocView(id = R.id.layout_style)
    LinearLayout layout_style;
    @AbIocView(id = R.id.layout_date)
    LinearLayout layout_date;
    @AbIocView(id = R.id.sv_root)
    ScrollView sv_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_homemenu4);
        application = (App) abApplication;
        intent = getIntent();
        mAbTitleBar = this.getTitleBar();
        // The intent must carry extras with "title", "menu", "begintime" and "endtime". "menu" is
        // compared with equals, so a missing value throws.
        mAbTitleBar.setTitleText(intent.getExtras().getString("title"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        tagindex = 0;
        // InitUI must run first: initTab checks the first tab, which starts a load whose response
        // goes into mGdList and the adapter.
        InitUI();
        initTab();
    }

    @SuppressLint("ResourceType")
    private void InitUI()
    {
        rg_sort.check(2018);
        mGdList = new ArrayList<Menu2Model>();
        // Both list views get the same adapter instance, so one notifyDataSetChanged refreshes
        // both.
        myListViewAdapter = new MenuGdAdapter(this, mGdList);
        list_style.setAdapter(myListViewAdapter);
        list_date.setAdapter(myListViewAdapter);
    }

    private void initTabLayout() {
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Inflated with no parent, so layout params are set explicitly below.
            RadioButton rb_tab = (RadioButton) mInflater.inflate(
                    R.layout.item_tab, null);
            // Ids run from 0 to size-1, which lets checkedId serve both as the list position and
            // as the getChildAt index.
            rb_tab.setId(i);
            rb_tab.setText(list.get(i));
            DisplayMetrics dm = new DisplayMetrics();        //通过WindowManager获取
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth= dm.widthPixels;
            // Each tab gets an equal share of the screen width. With a 1080 px screen that is 360
            // px for three tabs, or 270 px for "COP08" with its fourth tab.
            int nWidth = screenWidth/3;
            if (intent.getExtras().getString("menu").equals("COP08"))
            {
                nWidth = screenWidth/4;
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    nWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rb_tab.setLayoutParams(params);
            rg_sort.addView(rb_tab);
        }
    }

    private void initTab() {
        list = new ArrayList<String>();
        list.add("系列");
        list.add("类别");
        list.add("产品");
        if (intent.getExtras().getString("menu").equals("COP08"))
            list.add("时间");

        if (list != null && list.size() > 0) {
            initTabLayout();
            // 切换标签时刷新数据
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                // Every tab change reloads the whole response for the same menu and dates. Only
                // the entry for the new tab is shown.
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    tagindex = checkedId;
                    setOffset(checkedId);
                    initRefreshData(intent.getExtras().getString("menu"), intent.getExtras().getString("begintime"), intent.getExtras().getString("endtime"));
                }
            });
        }
        // 设置第一个按钮 被选中
        ((RadioButton) rg_sort.getChildAt(0)).setChecked(true);
    }

    private void setOffset(int checkedId) {
        // Looks up the button by position, which works because ids equal child positions. Checking
        // an already checked button does not fire the listener again.
        RadioButton rb_sort = (RadioButton) rg_sort.getChildAt(checkedId);
        rb_sort.setChecked(true);
        int left = rb_sort.getLeft();// 获取左边坐标 只有在onCreat方法后再调用才能获取到 正确的数值，才有确切值，用于计算应该偏移的距离
        int width = rb_sort.getMeasuredWidth(); //获取TextView 的长度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; //获取 屏幕的宽度

        // 光标应该偏移到的距离 = 左边距 + 自己长度的一半 - 屏幕宽度的一半 效果为点击一个按钮后，这个按钮应该落在屏幕中央

        int len = left + width / 2 - screenWidth / 2;
        // Example: left 720, width 360, screen 1080 gives 720 + 180 - 540 = 360. For the first
        // tab, 0 + 180 - 540 = -360, and the scroll view clamps this to 0.
        hsv_sort.smoothScrollTo(len, 0); //实现偏移
    }

    private void initRefreshData(String menu, String begintime ,String endtime) {
        // The dialog is dismissed in both onFail and onSuccess, so it closes on every outcome.
        MProgressDialog.showProgress(HomeMenu4Activity.this);
        MsLRequestParams params = new MsLRequestParams();
        params.put("cpycode", application.mUser.getCpycode());
        params.put("usrid", application.mUser.getUserid());
        params.put("sysvision", application.mUser.getSysvision());
        params.put("menu", menu);
        params.put("begindate",  begintime);
        params.put("enddate",  endtime);
        // The response is not handled here. It is posted as an event, so every subscriber for
        // OkHttpBaseBean receives it.
        OkhttpUtils.getAsync(application.mApi + Common.API_URL.GET_TWO_MENU, params, new OkHttpListCallback() {
            @Override
            public void onFail(String msg) {
                MProgressDialog.dismissProgress();
                MsLToastUtil.showToast2(msg);
            }

            @Override
            public void onSuccess(final OkHttpBaseBean info) {
                MProgressDialog.dismissProgress();
                EventBus.getDefault().post(info);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean info){
        mGdList.clear();
        // The list lets go of the old rows whatever the answer.
        myListViewAdapter.notifyDataSetChanged();
        // A result code of 0 or less leaves the emptied list and the current charts as they are.
        if (info.getResultCode()>0) {
            List<OrderStatusModel> datas = JSON.parseArray(info.getItems().toString(), OrderStatusModel.class);
            // The items array holds one OrderStatusModel per tab, in tab order, selected by
            // tagindex.
            final OrderStatusModel model = datas.get(tagindex);
            List<Menu2Model> listMenu = model.getDatas();
            switch (tagindex)
            {
                case 0:
                    barChart1.setVisibility(View.GONE);
                    sv_root.setVisibility(View.VISIBLE);
                    layout_style.setVisibility(View.VISIBLE);
                    layout_date.setVisibility(View.GONE);
                    barChart2.setVisibility(View.GONE);
                    initPieChart(listMenu,pieChart);
                    mGdList.addAll(listMenu);
                    myListViewAdapter.setTagindex(1);
                    myListViewAdapter.setRemark("");
                    myListViewAdapter.notifyDataSetChanged();
                    // addAll copied the row references into mGdList, so clearing the model's list
                    // does not empty the adapter.
                    listMenu.clear();
                    sv_root.smoothScrollTo(0,0);
                    break;
                case 1:
                    barChart1.setVisibility(View.VISIBLE);
                    sv_root.setVisibility(View.GONE);
                    layout_style.setVisibility(View.GONE);
                    layout_date.setVisibility(View.GONE);
                    barChart2.setVisibility(View.GONE);
                    initLineData(listMenu,barChart1);
                    break;
                case 2:
                    barChart1.setVisibility(View.GONE);
                    sv_root.setVisibility(View.GONE);
                    layout_style.setVisibility(View.GONE);
                    layout_date.setVisibility(View.GONE);
                    barChart2.setVisibility(View.VISIBLE);
                    initLineData(listMenu,barChart2);
                    break;
                case 3:
                    barChart1.setVisibility(View.GONE);
                    sv_root.setVisibility(View.VISIBLE);
                    layout_style.setVisibility(View.GONE);
                    layout_date.setVisibility(View.VISIBLE);
                    barChart2.setVisibility(View.GONE);
                    initPieChart(listMenu,pieChart1);
                    mGdList.addAll(listMenu);
                    myListViewAdapter.setTagindex(1);
                    // Tab 3 passes the suffix "天", the same one initPieChart appends to labels for
                    // pieChart1. Tab 0 passes an empty suffix.
                    myListViewAdapter.setRemark("天");
                    myListViewAdapter.notifyDataSetChanged();
                    listMenu.clear();
                    sv_root.smoothScrollTo(0,0);
                    break;
            }
        }
    }

    private void initPieChart(List<Menu2Model> listMenu,PieChart chart) {
        if (listMenu != null && listMenu.size() > 0) {

            //传入的数值
            pieValues = new LinkedHashMap<>();
            for (int i = 0; i < listMenu.size(); i++) {
                // Only the first 10 rows become slices.
                if (i<10)
                {
                    String remark ="";
                    if (chart == pieChart1) remark = "天";
                    // A null field name becomes an empty label with no suffix. The value is the
                    // fraction scaled to percent, e.g. 0.25 becomes 25. Rows with the same label
                    // overwrite earlier entries, and the map keeps first-insertion order.
                    pieValues.put(listMenu.get(i).getfSumFieldName()==null?"":listMenu.get(i).getfSumFieldName()+remark, (float)listMenu.get(i).getfPer() * 100);
                }
            }
            //加载饼状图
            MPChartHelper.setPieChart2(chart, pieValues, "", true, false);
        }
    }

    private void initLineData(List<Menu2Model> listMenu,BarChart barChart) {
        // A null or empty list leaves the chart showing its previous data.
        if (listMenu != null && listMenu.size() > 0) {
            //数值
            xAxisValues  = new ArrayList<>();
            yAxisValues1 = new ArrayList<>();
            yAxisValues2 = new ArrayList<>();
            for (int i = 0; i < listMenu.size(); i++) {

                // Only the first 8 rows are plotted. Their x ids are 0 to 7.
                if (i<8) {
                    XValueModel xValueModel = new XValueModel();
                    xValueModel.setId(i);
                    xValueModel.setValue(listMenu.get(i).getfSumFieldName());
                    xAxisValues.add(xValueModel);
                    // The amount is multiplied by 90, e.g. 1.5 becomes 135, and the quantity is
                    // used unchanged. The same 90 is passed as the last chart argument.
                    yAxisValues1.add((float) listMenu.get(i).getfAmt() * 90);
                    yAxisValues2.add((float)listMenu.get(i).getfQty());
                }
            }
//加载柱状图
            MPChartHelper.setTwoBarChart(barChart, xAxisValues, yAxisValues1, yAxisValues2, "金额（万元）", "数量", false, 90);
        }
    }
}
