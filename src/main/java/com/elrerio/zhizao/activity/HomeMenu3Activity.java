/*
 * Shows figures for one menu and date range across six tabs, each drawn as a pie chart, a bar
 * chart or a list. Picking a tab, including the first one checked in initTab, stores its index in
 * tagindex, scrolls the strip to it and calls initRefreshData with the "menu", "begintime" and
 * "endtime" extras. The answer is posted to EventBus, and onMessageEvent handles it on the main
 * thread: it takes the tab's block from the answer, shows one container and fills the matching
 * chart or the shared list. mGdList and its adapter are shared by all three list views.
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

public class HomeMenu3Activity extends MsLActivity {
    private App application;
    private MsLTitleBar mAbTitleBar;
    private Intent intent;
    ArrayList<String> list = null;
    @AbIocView(id = R.id.layout_dz)
    LinearLayout layout_dz;
    @AbIocView(id = R.id.layout_kc)
    LinearLayout layout_kc;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    @AbIocView(id = R.id.rg_sort_none)
    RadioGroup rg_sort;

    @AbIocView(id = R.id.sv_root)
    ScrollView sv_root;

    @AbIocView(id = R.id.list_style)
    ListView list_style;

    @AbIocView(id = R.id.pieChart)
    PieChart pieChart;
    @AbIocView(id = R.id.barChart1)
    BarChart barChart1;


    @AbIocView(id = R.id.list_dz)
    ListView list_dz;
    @AbIocView(id = R.id.pieChart2)
    PieChart pieChart2;


    @AbIocView(id = R.id.barChart2)
    BarChart barChart2;


    @AbIocView(id = R.id.list_kc)
    ListView list_kc;


    /**
     * Index of the checked tab. It is read when an answer arrives, not when the request is sent,
     * and it picks both the block of the answer and the layout.
     */
    private int tagindex=0;

    /**
     * Backing rows for the one adapter that list_style, list_dz and list_kc all use.
     */
    private List<Menu2Model> mGdList = null;
    private MenuGdAdapter myListViewAdapter = null;
    private int currentPage = 1;
    private int pageSize = 100;
    /**
     * Slice labels mapped to percent values. Both pie charts share this map, and it is replaced
     * whenever one of them is redrawn.
     */
    private Map<String, Float> pieValues = null;
    /**
     * Bar labels and the two bar series. Both bar charts share them, and a call that has rows
     * replaces all three lists.
     */
    private List<XValueModel> xAxisValues;
    private List<Float> yAxisValues1;
    private List<Float> yAxisValues2 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_homemenu3);
        application = (App) abApplication;
        intent = getIntent();
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText(intent.getExtras().getString("title"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        tagindex=0;
        InitUI();
        initTab();
    }
    /**
     * Binds one adapter to all three lists, so filling mGdList shows the rows in whichever list's
     * container is visible.
     */
    @SuppressLint("ResourceType")
    private void InitUI() {
        rg_sort.check(2018);
        mGdList = new ArrayList<Menu2Model>();
        myListViewAdapter = new MenuGdAdapter(this, mGdList);
        list_style.setAdapter(myListViewAdapter);
        list_dz.setAdapter(myListViewAdapter);
        list_kc.setAdapter(myListViewAdapter);

    }
    /**
     * Needs list to be set first. Tabs are sized to their text, so with six labels the strip may
     * grow wider than the screen and scroll.
     */
    private void initTabLayout() {
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_tab,
                    null);
            rb.setId(i);
            rb.setText(list.get(i));

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rb.setLayoutParams(params);
            rg_sort.addView(rb);
        }
    }

    private void initTab() {
        list = new ArrayList<String>();
        list.add("系列");
        list.add("类别");
        list.add("定制");
        list.add("客户");
        list.add("库存爆仓");
        list.add("低于安全库存");
        if (list != null && list.size() > 0) {
            initTabLayout();
            // Attached before child 0 is checked below, so the first check already loads the first
            // tab's data. Tab ids are their indexes 0 to 5, which match the switch cases in
            // onMessageEvent.
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    tagindex=checkedId;
                    setOffset(checkedId);
                    initRefreshData(intent.getExtras().getString("menu"),intent.getExtras().getString("begintime"),intent.getExtras().getString("endtime"));


                }
            });
        }
        RadioButton rbt = (RadioButton) rg_sort.getChildAt(0);
        rbt.setChecked(true);
    }
    /**
     * Centres the tab in the strip: left 600, width 200 and a 1080-pixel screen give 600 + 100 -
     * 540 = 160. The tab is looked up by child index, which works because ids equal indexes.
     */
    private void setOffset(int selingIndex) {
        // 当改变RadioButton的改变时，让滚动条跟着改变进行位移
        // 当前选中的RbTab
        RadioButton seltab = (RadioButton) rg_sort
                .getChildAt(selingIndex);
        seltab.setChecked(true);
        // 选中的RbTab左边的坐标
        int left = seltab.getLeft();
        // 选中的RbTab的宽度
        int width = seltab.getMeasuredWidth();
        // 屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 这获得分辨率
        int windowWidth = dm.widthPixels;
        int offset = left + width / 2 - windowWidth / 2;
        hsv_sort.smoothScrollTo(offset, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean message) {
        mGdList.clear();
        // The list lets go of the old rows whatever the answer.
        myListViewAdapter.notifyDataSetChanged();
        // Only a positive result code fills the views. Otherwise the list stays cleared and the
        // charts keep their last content.
        if(message.getResultCode()>0){
            // The items must be a JSON array with one OrderStatusModel per tab, in tab order. The
            // entry at tagindex is used, so the array needs at least tagindex + 1 entries.
            String result = message.getItems().toString();
            List<OrderStatusModel> orderStatusModelList = JSON.parseArray(result, OrderStatusModel.class);
            List<Menu2Model> pageList = orderStatusModelList.get(tagindex).getDatas();
            // Each case shows exactly one of sv_root, barChart1, layout_dz, barChart2 and
            // layout_kc and hides the other four.
            switch (tagindex) {
                case 0:

                    sv_root.setVisibility(View.VISIBLE);
                    barChart1.setVisibility(View.GONE);
                    layout_dz.setVisibility(View.GONE);
                    barChart2.setVisibility(View.GONE);
                    layout_kc.setVisibility(View.GONE);
                    initPieChart(pageList);
                    // addAll copies the row references into mGdList, so the clear of pageList
                    // below leaves the shown rows in place.
                    mGdList.addAll(pageList);
                    myListViewAdapter.setTagindex(2);
                    myListViewAdapter.notifyDataSetChanged();
                    pageList.clear();
                    // Returns the scroll view to its top for each new answer on this tab.
                    sv_root.smoothScrollTo(0,0);
                    break;

                case 1:
                    sv_root.setVisibility(View.GONE);
                    barChart1.setVisibility(View.VISIBLE);
                    layout_dz.setVisibility(View.GONE);
                    barChart2.setVisibility(View.GONE);
                    layout_kc.setVisibility(View.GONE);
                    // Tabs 1 and 3 draw only a bar chart and leave mGdList empty.
                    initTypeData(pageList);



                    break;

                case 2:
                    sv_root.setVisibility(View.GONE);
                    barChart1.setVisibility(View.GONE);
                    layout_dz.setVisibility(View.VISIBLE);
                    barChart2.setVisibility(View.GONE);
                    layout_kc.setVisibility(View.GONE);
                    initDzPieChart(pageList);
                    mGdList.addAll(pageList);
                    myListViewAdapter.setTagindex(2);
                    myListViewAdapter.notifyDataSetChanged();
                    pageList.clear();
                    break;

                case 3:
                    sv_root.setVisibility(View.GONE);
                    barChart1.setVisibility(View.GONE);
                    layout_dz.setVisibility(View.GONE);
                    barChart2.setVisibility(View.VISIBLE);
                    layout_kc.setVisibility(View.GONE);
                    initCustomData(pageList);
                    break;

                // Both stock tabs share layout_kc and list_kc and show rows with no chart.
                case 4:
                case 5:
                    sv_root.setVisibility(View.GONE);
                    barChart1.setVisibility(View.GONE);
                    layout_dz.setVisibility(View.GONE);
                    barChart2.setVisibility(View.GONE);
                    layout_kc.setVisibility(View.VISIBLE);
                    mGdList.addAll(pageList);
                    myListViewAdapter.setTagindex(2);
                    myListViewAdapter.notifyDataSetChanged();
                    pageList.clear();

                    break;

            }

        }

    }


    /**
     * Shows a progress dialog, then sends cpycode, usrid and sysvision from the current user along
     * with the menu and the dates. Both callbacks close the dialog. A failure shows its message as
     * a toast, and a success posts the bean to the default EventBus for onMessageEvent.
     */
    private void initRefreshData(String menu,String begindate,String enddate) {
        MProgressDialog.showProgress(HomeMenu3Activity.this);

        MsLRequestParams params = new MsLRequestParams();
        params.put("cpycode", application.mUser.getCpycode());
        params.put("usrid", application.mUser.getUserid());
        params.put("sysvision", application.mUser.getSysvision());
        params.put("menu",menu);
        params.put("begindate",begindate);
        params.put("enddate", enddate);

        OkhttpUtils.getAsync(application.mApi + Common.API_URL.GET_TWO_MENU, params,
                new OkHttpListCallback() {
                    @Override
                    public void onFail(String e) {
                        MProgressDialog.dismissProgress();
                        MsLToastUtil.showToast2(e);

                    }

                    @Override
                    public void onSuccess(OkHttpBaseBean message) {
                        MProgressDialog.dismissProgress();
                        EventBus.getDefault().post(message);

                    }
                });
    }


    /**
     * Builds at most ten slices from the first rows, kept in row order by the LinkedHashMap. Each
     * fraction becomes a percent, so an fPer of 0.25 gives 25. Rows with the same name share one
     * slice, and the later value wins; a null name becomes an empty label. With no rows, neither
     * pieValues nor the chart is touched.
     */
    private void initPieChart(List<Menu2Model> pageList) {
        if (pageList != null && pageList.size() > 0) {
            pieValues = new LinkedHashMap<>();
            for (int i = 0; i < pageList.size(); i++) {
                if(i<10){
                    pieValues.put(pageList.get(i).getfSumFieldName() == null ? "" : pageList.get(i)
                            .getfSumFieldName(), ((float) pageList.get(i).getfPer())*100);
                }
            }
            MPChartHelper.setPieChart2(pieChart, pieValues, "", true, false);
        }
    }


    /**
     * Plots at most the first eight rows on barChart1, labelled by name with ids 0 to 7. Amounts
     * are multiplied by 90, so an fAmt of 1.5 becomes 135, while quantities pass unchanged; the
     * same 90 is also passed to setTwoBarChart. With no rows, the previous axes and the chart stay
     * as they were.
     */
    private void initTypeData(List<Menu2Model> pageList){
        if (pageList != null && pageList.size() > 0) {
            xAxisValues = new ArrayList<>();
            yAxisValues1 = new ArrayList<>();
            yAxisValues2 = new ArrayList<>();
            for (int i = 0; i < pageList.size(); i++) {
                if(i<8){
                    XValueModel xValueModel = new XValueModel();
                    xValueModel.setId(i);
                    xValueModel.setValue(pageList.get(i).getfSumFieldName());
                    xAxisValues.add(xValueModel);
                    yAxisValues1.add((float) pageList.get(i).getfAmt()*90);
                    yAxisValues2.add((float) pageList.get(i).getfQty());
                }

            }
            MPChartHelper.setTwoBarChart(barChart1,xAxisValues,yAxisValues1,yAxisValues2,"金额（万元）","数量",false,90);
        }

    }

    /**
     * Uses the same slice rule as initPieChart, at most ten rows with fPer times 100, and draws
     * the result on pieChart2.
     */
    private void initDzPieChart(List<Menu2Model> pageList) {
        // A null or empty list gives the chart no slices, not those of another tab.
        pieValues = new LinkedHashMap<>();
        if (pageList != null && pageList.size() > 0) {
            for (int i = 0; i < pageList.size(); i++) {
                if(i<10){
                    pieValues.put(pageList.get(i).getfSumFieldName() == null ? "" : pageList.get(i)
                            .getfSumFieldName(), ((float) pageList.get(i).getfPer())*100);
                }
            }

        }
        MPChartHelper.setPieChart2(pieChart2, pieValues, "", true, false);
    }


    /**
     * Works like initTypeData but draws on barChart2 and divides quantities by 100, so an fQty of
     * 2500 plots as 25 beside amounts multiplied by 90.
     */
    private void initCustomData(List<Menu2Model> pageList){
        if (pageList != null && pageList.size() > 0) {
            xAxisValues = new ArrayList<>();
            yAxisValues1 = new ArrayList<>();
            yAxisValues2 = new ArrayList<>();
            for (int i = 0; i < pageList.size(); i++) {
                if(i<8){
                    XValueModel xValueModel = new XValueModel();
                    xValueModel.setId(i);
                    xValueModel.setValue(pageList.get(i).getfSumFieldName());
                    xAxisValues.add(xValueModel);
                    yAxisValues1.add((float) pageList.get(i).getfAmt()*90);
                    yAxisValues2.add((float) pageList.get(i).getfQty()/100);
                }

            }
            MPChartHelper.setTwoBarChart(barChart2,xAxisValues,yAxisValues1,yAxisValues2,"金额（万元）","数量",false,90);
        }

    }

}
