/*
 * Shows a four-tab report screen; each tab fetches the same menu data for a date range and shows
 * one element of the response as a pie chart with a list, or as a two-series bar chart on the last
 * tab. Checking a tab stores its position in tagindex and sends an asynchronous GET. The success
 * callback posts the response on EventBus, and onMessageEvent, run on the main thread, picks the
 * element at tagindex, switches which layout is visible and fills the matching chart. All three
 * ListViews share one adapter backed by mGdList. The launching Intent must carry extras named
 * title, menu, begintime and endtime.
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
import com.elrerio.zhizao.adapter.Menu2GdAdapter;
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

public class Home2Menu4Activity extends MsLActivity {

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
    @AbIocView(id = R.id.pieChart3)
    PieChart pieChart3;
    @AbIocView(id = R.id.barChart1)
    BarChart barChart1;
    @AbIocView(id = R.id.sv_lb)
    ScrollView sv_lb;
    @AbIocView(id = R.id.layout_lb)
    LinearLayout layout_lb;
    @AbIocView(id = R.id.layout_sc)
    LinearLayout layout_sc;
    @AbIocView(id = R.id.layout_wl)
    LinearLayout layout_wl;
    @AbIocView(id = R.id.list_lb)
    ListView list_lb;
    @AbIocView(id = R.id.list_sc)
    ListView list_sc;
    @AbIocView(id = R.id.list_wl)
    ListView list_wl;
    /**
     * Tab captions; each caption's position becomes its RadioButton id and so the value of
     * tagindex when it is checked.
     */
    ArrayList<String> list = null;
    /**
     * Position of the checked tab, also the index into the parsed response array; it is read when
     * a response arrives, not when the request is sent.
     */
    private int tagindex = 0;
    /**
     * Rows shown by all three lists; the adapter holds this same instance, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<Menu2Model> mGdList = null;
    private MenuGdAdapter myListViewAdapter = null;
    private Menu2GdAdapter myListViewAdapter2 = null;
    private int currentPage = 1;
    private int pageSize = 100;
    /**
     * Label-to-percentage map rebuilt for each pie; LinkedHashMap keeps the rows' order for the
     * slices.
     */
    private Map<String, Float> pieValues = null;
    /**
     * Bar chart categories, one per row with the row's position as id; rebuilt on each bar load
     * together with the two value lists, which run parallel to it.
     */
    private List<XValueModel> xAxisValues;
    private List<Float> yAxisValues1;
    private List<Float> yAxisValues2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.activity_home2menu4);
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
        myListViewAdapter = new MenuGdAdapter(Home2Menu4Activity.this, mGdList);
        myListViewAdapter2 = new Menu2GdAdapter(Home2Menu4Activity.this, mGdList);
        // One adapter serves all three lists, so a single notify refreshes whichever list is
        // visible.
        list_lb.setAdapter(myListViewAdapter);
        list_sc.setAdapter(myListViewAdapter);
        list_wl.setAdapter(myListViewAdapter);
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
            // Each tab is a quarter of the screen wide, so the four tabs fill one screen; a 1080
            // px display gives 270 px tabs.
            offX = dm.widthPixels /4;//获取Tab宽度
            tab.setLayoutParams(new ViewGroup.LayoutParams(offX, ViewGroup.LayoutParams.WRAP_CONTENT));
            rg_sort.addView(tab);
        }

    }
    /**初始化tab**/
    private void initTab(){
        //左右滑动的Tab标签
        list = new ArrayList<String>();
        list.add("类别分析");
        list.add("时长分析");
        list.add("仓库分析");
        list.add("物料分析");
        if(list != null && list.size() > 0) {
            initTabLayout();//初始化Tab标签布局
            //设定事件监听
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is 0 to 3 here because initTabLayout assigned ids by position.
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
        // Puts the tab's centre at the screen centre: on a 1080 px display with 270 px tabs, tab 3
        // has left 810 and centre 945, giving 945 - 540 = 405; tab 0 gives 135 - 540 = -405.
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
        // A result code of zero or less leaves the list empty and the charts and layouts as they
        // were.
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
                    layout_sc.setVisibility(View.GONE);
                    layout_wl.setVisibility(View.GONE);
                    barChart1.setVisibility(View.GONE);
                    initPieChart(menuList,pieChart1);
                    // addAll copies the row references into mGdList, so clearing menuList
                    // afterwards leaves the shown rows in place.
                    mGdList.addAll(menuList);
                    myListViewAdapter.setTagindex(1);
                    myListViewAdapter.setRemark("");
                    myListViewAdapter.notifyDataSetChanged();
                    menuList.clear();
                    break;
                case 1: //时长
                    sv_lb.setVisibility(View.VISIBLE);
                    sv_lb.smoothScrollTo(0, 0);
                    layout_lb.setVisibility(View.GONE);
                    layout_sc.setVisibility(View.VISIBLE);
                    layout_wl.setVisibility(View.GONE);
                    barChart1.setVisibility(View.GONE);
                    initPieChart(menuList,pieChart2);
                    mGdList.addAll(menuList);
                    myListViewAdapter.setTagindex(1);
                    // Only the duration tab passes the suffix "天" to the adapter; the other list
                    // tabs reset it to an empty string, so the suffix does not carry over when
                    // switching tabs.
                    myListViewAdapter.setRemark("天");//天
                    myListViewAdapter.notifyDataSetChanged();
                    menuList.clear();
                    break;
                case 2: //仓库
                    sv_lb.setVisibility(View.VISIBLE);
                    sv_lb.smoothScrollTo(0, 0);
                    layout_lb.setVisibility(View.GONE);
                    layout_sc.setVisibility(View.GONE);
                    layout_wl.setVisibility(View.VISIBLE);
                    barChart1.setVisibility(View.GONE);
                    initPieChart(menuList,pieChart3);
                    mGdList.addAll(menuList);
                    myListViewAdapter.setTagindex(1);
                    myListViewAdapter.setRemark("");
                    myListViewAdapter.notifyDataSetChanged();
                    menuList.clear();
                    break;
                case 3: //物料
                    // The last tab hides the whole scroll area and shows only the bar chart;
                    // mGdList stays empty for it because no rows are added after the clear above.
                    sv_lb.setVisibility(View.GONE);
                    sv_lb.smoothScrollTo(0, 0);
                    layout_lb.setVisibility(View.GONE);
                    layout_sc.setVisibility(View.GONE);
                    layout_wl.setVisibility(View.GONE);
                    barChart1.setVisibility(View.VISIBLE);
                    initBarData(menuList);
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
            String remark = "";
            for (int i = 0; i < menuList.size(); i++) {
                // Only the first ten rows become slices; all rows still go to the list.
                if (i < 10) {
                    remark = "";
                    // The chart is compared by reference, so only the duration chart, pieChart2,
                    // gets the "天" suffix on its labels.
                    if(pieChart==pieChart2){
                        remark = "天";//天
                    }
                    // The conditional binds before the concatenation: a null name gives an empty
                    // label with no suffix, while a name "3" on pieChart2 gives "3天". Rows with
                    // the same label overwrite the earlier value in its slot. fPer is scaled by
                    // 100, so 0.25 becomes 25.0.
                    pieValues.put(menuList.get(i).getfSumFieldName()==null?"" : menuList.get(i).getfSumFieldName()+remark, (float) menuList.get(i).getfPer() * 100);
                }
            }
            MPChartHelper.setPieChart2(pieChart, pieValues, "", true,false);
        }
    }

    /**
     * 初始化双柱形图
     * @param menuList
     */
    private void initBarData(List<Menu2Model> menuList) {
        // A null or empty list leaves the bar chart and the axis lists as they were.
        if (menuList != null && menuList.size() > 0) {
            xAxisValues = new ArrayList<>();
            yAxisValues1 = new ArrayList<>();
            yAxisValues2 = new ArrayList<>();
            for (int i = 0; i < menuList.size(); i++) {
                // Only the first eight rows become bars.
                if (i < 8) {
                    XValueModel xValueModel = new XValueModel();
                    xValueModel.setId(i);
                    xValueModel.setValue(menuList.get(i).getfSumFieldName());
                    xAxisValues.add(xValueModel); //x轴
                    // Amounts are multiplied by 90 before charting, the same factor passed as the
                    // last argument to setTwoBarChart; an fAmt of 1.5 gives 135.0, while
                    // quantities go in unscaled.
                    yAxisValues1.add((float) menuList.get(i).getfAmt() * 90);
                    yAxisValues2.add((float) menuList.get(i).getfQty());
                }
            }
            MPChartHelper.setTwoBarChart(barChart1, xAxisValues, yAxisValues1, yAxisValues2, "呆滞金额（万元）", "呆滞数量", false,90);
        }
    }


}
