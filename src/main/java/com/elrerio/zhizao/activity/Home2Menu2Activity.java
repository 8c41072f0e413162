/*
 * Shows a three-tab purchase summary: material category, supplier and material, titled from the
 * "title" intent extra. Tabs are radio buttons built at runtime whose ids equal their index;
 * checking one stores the index in tagindex, centres the tab and requests two-level menu data with
 * the "menu", "begintime" and "endtime" extras. The success callback posts the response through
 * EventBus, and onMessageEvent, on the main thread, takes the reply element at tagindex. The first
 * tab shows a pie chart of up to ten rows and the list; the other two hide that area and show one
 * of two bar charts with two series each for up to eight rows.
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

/**
 * 二级采购汇总分析
 */
public class Home2Menu2Activity extends MsLActivity {
    private App application;
    private Intent intent;
    private MsLTitleBar mAbTitleBar;

    /**
     * Tab titles; a title's position is its button id and the index into the reply.
     */
    ArrayList<String> list = null;
    @AbIocView(id = R.id.rg_sort_none)
    RadioGroup rg_sort;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    /**
     * Index of the checked tab, set by the listener and read when the reply arrives.
     */
    private int tagindex = 0;
    @AbIocView(id = R.id.sv_lb)
    ScrollView sv_lb;
    @AbIocView(id = R.id.layout_lb)
    LinearLayout layout_lb;
    @AbIocView(id = R.id.pieChart1)
    PieChart pieChart1;
    @AbIocView(id = R.id.list_lb)
    ListView list_lb;
    @AbIocView(id = R.id.barChart1)
    BarChart barChart1;
    @AbIocView(id = R.id.barChart2)
    BarChart barChart2;

    /**
     * Rows behind the adapter; only the first tab refills them, so on the other tabs they stay
     * empty.
     */
    private List<Menu2Model> mGdList = null;
    private MenuGdAdapter myListViewAdapter = null;
    private int currentPage = 1, pageSize = 100;
    /**
     * Rebuilt for each non-empty list; insertion order gives slice order.
     */
    private Map<String, Float> pieValues = null;
    /**
     * X labels and the two value series for the bar charts, rebuilt on each initLineData call with
     * rows.
     */
    private List<XValueModel> xAxisValues;
    private List<Float>yAxisValues1, yAxisValues2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_home2menu2);
        application = (App) this.abApplication;
        intent = getIntent();

        mAbTitleBar = this.getTitleBar();
        // The launching intent must carry extras, since title, menu, begintime and endtime are
        // read from them.
        mAbTitleBar.setTitleText(intent.getExtras().getString("title"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        tagindex = 0;
        // InitUI must run before initTab, because checking the first tab starts a request whose
        // reply uses the adapter.
        InitUI();
        initTab();
    }

    @SuppressLint("ResourceType")
    private void InitUI() {
        rg_sort.check(2018);

        mGdList = new ArrayList<Menu2Model>();
        myListViewAdapter = new MenuGdAdapter(Home2Menu2Activity.this, mGdList);
        list_lb.setAdapter(myListViewAdapter);
    }

    private void initTabLayout() {
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton button = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
            // The id is the index, so onCheckedChanged can use checkedId for getChildAt and for
            // the reply list.
            button.setId(i);
            button.setText(list.get(i));
            //重新设置他的参数
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // Each tab gets a third of the screen width, so the three tabs fill the screen, e.g.
            // 360px each on 1080px.
            int tabWidth = width / 3;
            button.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            rg_sort.addView(button);
        }
    }

    private void initTab() {
        list = new ArrayList<String>();
        list.add("材料类别");
        list.add("按供应商");
        list.add("按材料");

        if (list != null && list.size() > 0) {
            initTabLayout();
            //tab选择事件
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    tagindex = checkedId;
                    setOffset(checkedId);
                    initRefreshData(intent.getExtras().getString("menu"), intent.getExtras().getString("begintime"), intent.getExtras().getString("endtime"));
                }
            });
        }
        // Checking the first button fires the listener, which loads the first tab's data at start.
        RadioButton rb = (RadioButton) rg_sort.getChildAt(0);
        rb.setChecked(true);

    }

    //刷新
    private void initRefreshData(String menu, String begindate, String enddate) {
        // The progress dialog stays up until either callback dismisses it.
        MProgressDialog.showProgress(this);
        MsLRequestParams params = new MsLRequestParams();
        params.put("cpycode", application.mUser.getCpycode());
        params.put("usrid", application.mUser.getUserid());
        params.put("sysvision", application.mUser.getSysvision());
        params.put("menu", menu);
        params.put("begindate", begindate);
        params.put("enddate", enddate);

        OkhttpUtils.getAsync(application.mApi + Common.API_URL.GET_TWO_MENU, params, new OkHttpListCallback() {
            @Override
            public void onFail(String message) {
                MProgressDialog.dismissProgress();
                MsLToastUtil.showToast2(message);
            }

            @Override
            public void onSuccess(OkHttpBaseBean okHttpPO) {
                MProgressDialog.dismissProgress();
                // The callback leaves the views alone; onMessageEvent handles the response on the
                // main thread.
                EventBus.getDefault().post(okHttpPO);
            }
        });
    }

    /**
     * 根据下标设置横向滑到的位置
     *
     * @param position
     */
    private void setOffset(int position) {
        RadioButton rb = (RadioButton) rg_sort.getChildAt(position);
        rb.setChecked(true);
        int childx_L = rb.getLeft();//到左边的距离
        int childx_W = rb.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mWidth = metrics.widthPixels;//屏幕的宽度
        // Scroll target that centres the tab: on a 1080px screen the third tab, at left 720 with
        // width 360, gives 720 + 180 − 540 = 360.
        int finallength = childx_L + childx_W / 2 - mWidth / 2;
        hsv_sort.smoothScrollTo(finallength, 0);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean okHttpBaseBean) {
        mGdList.clear();
        // The list lets go of the old rows whatever the answer.
        myListViewAdapter.notifyDataSetChanged();
        // A result code of zero or below leaves the list empty and the charts as they were.
        if (okHttpBaseBean.getResultCode() > 0) {
            // The reply holds one element per tab, picked by tagindex.
            List<OrderStatusModel> menuModelList = JSON.parseArray(okHttpBaseBean.getItems().toString(), OrderStatusModel.class);
            OrderStatusModel model = menuModelList.get(tagindex);
            List<Menu2Model> mlist = model.getDatas();
            switch (tagindex) {
                case 0:
                    sv_lb.setVisibility(View.VISIBLE);
                    sv_lb.smoothScrollTo(0, 0);
                    barChart1.setVisibility(View.GONE);
                    barChart2.setVisibility(View.GONE);
                    initPieChart(mlist, pieChart1);
                    // addAll copies the row references into mGdList, so clearing mlist afterwards
                    // does not empty the adapter.
                    mGdList.addAll(mlist);
                    myListViewAdapter.setTagindex(1);
                    myListViewAdapter.notifyDataSetChanged();
                    mlist.clear();
                    break;
                case 1:
                    // The bar tabs hide the pie and list area and show only their own chart.
                    sv_lb.setVisibility(View.GONE);
                    sv_lb.smoothScrollTo(0, 0);
                    barChart1.setVisibility(View.VISIBLE);
                    barChart2.setVisibility(View.GONE);
                    initLineData(mlist,barChart1);
                    break;
                case 2:
                    sv_lb.setVisibility(View.GONE);
                    sv_lb.smoothScrollTo(0, 0);
                    barChart1.setVisibility(View.GONE);
                    barChart2.setVisibility(View.VISIBLE);
                    initLineData(mlist,barChart2);
                    break;
            }
        }
    }
    /**
     * An empty or null list returns early, so the chart keeps its previous slices.
     */
    private void initPieChart(List<Menu2Model> list, PieChart mChart) {
        if (list != null && list.size() > 0) {
            pieValues = new LinkedHashMap<String, Float>();
            for (int i = 0; i < list.size(); i++) {
                if (i < 10) {
                    // Slice value is the share times 100, e.g. 0.4 gives 40; only the first ten
                    // rows count, a null name becomes an empty label, and a repeated name replaces
                    // the earlier slice.
                    pieValues.put(list.get(i).getfSumFieldName() == null ? "" : list.get(i).getfSumFieldName(), (float) list.get(i).getfPer() * 100);
                }
            }
            MPChartHelper.setPieChart2(mChart, pieValues, "", true, false);
        }
    }
    /**
     * An empty or null list returns early and leaves the bar chart as it was.
     */
    private void initLineData(List<Menu2Model> list, BarChart mChart){
        if (list != null && list.size() > 0) {
            xAxisValues = new ArrayList<>();
            yAxisValues1 = new ArrayList<>();
            yAxisValues2 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Only the first eight rows are charted; each x label's id is its row index, and
                // its value is the row's name.
                if (i<8){
                    XValueModel xValueModel = new XValueModel();
                    xValueModel.setId(i);
                    xValueModel.setValue(list.get(i).getfSumFieldName());
                    xAxisValues.add(xValueModel);
                    // The first series is the amount multiplied by 90; the second is the quantity
                    // as is.
                    yAxisValues1.add((float) list.get(i).getfAmt() * 90);
                    yAxisValues2.add((float) list.get(i).getfQty());
                }
            }
            // Draws both series side by side on the given chart, with amount and count as the
            // legend labels.
            MPChartHelper.setTwoBarChart(mChart, xAxisValues, yAxisValues1, yAxisValues2, "采购金额(万元）", "采购次数", false,90);
        }
    }
}
