/*
 * Shows a tabbed breakdown for a menu entry and date range taken from the starting Intent. Two tab
 * labels become RadioButtons in a horizontal strip, and each tab change re-sends the same GET
 * request. The checked button's id is the tab index and is stored in tagindex. When the posted
 * response arrives on the main thread, onMessageEvent reads the element of the returned items at
 * that index. Tab 0 shows a pie chart above a list of rows and tab 1 a bar chart, and the handler
 * switches the containers' visibility to match. The first load is started by checking the first
 * button once the listener is in place.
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
import com.elrerio.zhizao.adapter.PlanZxAdapter;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.MsLActivity;
import com.elrerio.zhizao.entity.Menu2Model;
import com.elrerio.zhizao.entity.Menu3Model;
import com.elrerio.zhizao.entity.OrderStatusModel;
import com.elrerio.zhizao.entity.PlanCyModel;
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

public class Home3Menu2Activity extends MsLActivity {


    //title
    private MsLTitleBar mAbTitleBar;

    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    @AbIocView(id = R.id.rg_sort_none)
    RadioGroup rg_sort;
    @AbIocView(id = R.id.barChart1)
    BarChart barChart1;
    @AbIocView(id = R.id.pieChart1)
    PieChart pieChart1;
    @AbIocView(id = R.id.list_lb)
    ListView list_lb;
    @AbIocView(id = R.id.sv_lb)
    ScrollView sv_lb;
    @AbIocView(id = R.id.list_zl)
    ListView list_zl;
    @AbIocView(id = R.id.layout_zl)
    LinearLayout layout_zl;

    private App application;
    private Intent intent;

    /**
     * Rows for the list under the pie chart; it is given to the adapter in InitUI and afterwards
     * only cleared and refilled in place.
     */
    private List<Menu2Model> mGdList = null;
    private MenuGdAdapter myListViewAdapter = null;
    private int currentPage = 1;
    private int pageSize = 100;
    /**
     * Slice label to percentage, rebuilt by each initPieChart call that gets rows.
     */
    private Map<String, Float> pieValues = null;
    /**
     * Index of the selected tab, equal to the checked RadioButton's id; it also selects which
     * element of the response is read.
     */
    private int tagindex = 0;

    private List<Menu3Model> mGdList2 = null;
    private PlanZxAdapter myListViewAdapter2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_home3menu2);
        application = (App) abApplication;
        intent = getIntent();

        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText(intent.getExtras().getString("title"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        this.tagindex = 0;
        InitUI();
        initTab();
    }

    @SuppressLint("ResourceType")
    private void InitUI() {

        rg_sort.check(2018);
        mGdList = new ArrayList<Menu2Model>();
        myListViewAdapter = new MenuGdAdapter(Home3Menu2Activity.this, mGdList);
        list_lb.setAdapter(myListViewAdapter);

        mGdList2 = new ArrayList<Menu3Model>();
        myListViewAdapter2 = new PlanZxAdapter(Home3Menu2Activity.this, mGdList2);
        list_zl.setAdapter(myListViewAdapter2);

    }

    private void initTabLayout() {
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
            // The id is the position, so the id the RadioGroup reports on a check serves as child
            // index, tab index and response index alike.
            rb.setId(i);
            rb.setText(list.get(i));
            // 这里计算RadioButton的大小
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Each tab is a third of the screen width, e.g. 360 px on a 1080 px screen.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    dm.widthPixels / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            rb.setLayoutParams(params);

            rg_sort.addView(rb);
        }
    }

    /**
     * Tab labels in display order; position i becomes the RadioButton with id i.
     */
    ArrayList<String> list = null;

    private void initTab() {

        list = new ArrayList<String>();
        list.add("领料原因");
        list.add("按材料类");

        if (list != null && list.size() > 0) {

            initTabLayout();
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    tagindex = i;
                    setOffset(i);
                    // Each tab change sends the same request with the same extras; only tagindex
                    // decides which part of the answer is shown.
                    initRefreshData(intent.getExtras().getString("menu"), intent.getExtras().getString("begintime"), intent.getExtras().getString("endtime"));
                }
            });
        }
        // Checking the first child runs the listener above, which sets tagindex to 0, scrolls the
        // strip and sends the first request; without this the screen would start with no data.
        RadioButton rd = (RadioButton) rg_sort.getChildAt(0);
        rd.setChecked(true);
    }

    private void initRefreshData(String menu, String begindate, String enddate) {
        // Both callbacks dismiss this dialog; on failure no event is posted and the views keep
        // their old content.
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
            public void onSuccess(OkHttpBaseBean okHttpBaseBean) {
                MProgressDialog.dismissProgress();
                EventBus.getDefault().post(okHttpBaseBean);
            }

            @Override
            public void onFail(String errMsg) {
                MProgressDialog.dismissProgress();
                MsLToastUtil.showToast2(errMsg);
            }
        });
    }

    /**
     * Scrolls the tab strip so the centre of tab i lines up with the screen centre: scrollx = left
     * + width/2 - screenWidth/2. With a 1080 px screen and 360 px tabs, tab 1 (left 360) gives 360
     * + 180 - 540 = 0, and a third tab at left 720 would give 360.
     */
    private void setOffset(int i) {
        RadioButton rd = (RadioButton) rg_sort.getChildAt(i);
        // Setting an already checked button again changes nothing in the group, so the listener is
        // not fired a second time.
        rd.setChecked(true);
        int left = rd.getLeft();
        int sz = rd.getMeasuredWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int scrollx = left + sz / 2 - widthPixels / 2;
        hsv_sort.smoothScrollTo(scrollx, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean baseBean) {
        mGdList.clear();
        // The list lets go of the old rows whatever the answer.
        myListViewAdapter.notifyDataSetChanged();
        if (baseBean.getResultCode() > 0) {
            // The items must hold at least tagindex + 1 elements; the element at tagindex carries
            // the rows for the current tab.
            List<OrderStatusModel> mList = JSON.parseArray(baseBean.getItems().toString(), OrderStatusModel.class);
            OrderStatusModel model = mList.get(tagindex);
            List<Menu2Model> listdata = model.getDatas();

            switch (tagindex) {
                case 0:
                    // Tab 0: the scroll view holding the pie chart and list is shown and scrolled
                    // back to the top, while the bar chart and the other list are hidden.
                    sv_lb.setVisibility(View.VISIBLE);
                    sv_lb.smoothScrollTo(0, 0);
                    barChart1.setVisibility(View.GONE);
                    layout_zl.setVisibility(View.GONE);

                    initPieChart(listdata, pieChart1);
                    mGdList.addAll(listdata);
                    // Passes 1 to the adapter's setTagindex, not the tab index 0, before the list
                    // is redrawn.
                    myListViewAdapter.setTagindex(1);
                    myListViewAdapter.notifyDataSetChanged();
                    // initPieChart has copied names and percentages into pieValues and addAll has
                    // copied the row references, so emptying the parsed list leaves both views'
                    // data in place.
                    listdata.clear();
                    break;
                case 1:
                    // Tab 1: only the bar chart is visible, and mGdList stays empty after the
                    // clear above.
                    sv_lb.setVisibility(View.GONE);
                    sv_lb.smoothScrollTo(0, 0);
                    barChart1.setVisibility(View.VISIBLE);
                    layout_zl.setVisibility(View.GONE);

                    initBarData(listdata);

                    listdata.clear();
                    break;
                case 2:

                    List<PlanCyModel> mList2 = JSON.parseArray(baseBean.getItems().toString(), PlanCyModel.class);
                    PlanCyModel model2 = mList2.get(tagindex);
                    List<Menu3Model> listdata2 = model2.getDatas();

                    sv_lb.setVisibility(View.GONE);
                    sv_lb.smoothScrollTo(0, 0);
                    barChart1.setVisibility(View.GONE);
                    layout_zl.setVisibility(View.VISIBLE);

                    if (listdata2 != null && listdata2.size() > 0) {
                        mGdList2.addAll(listdata2);
                        myListViewAdapter2.notifyDataSetChanged();
                    }

                    listdata.clear();
                    break;
            }

        }
    }

    /**
     * Fills pieValues from at most the first 10 rows, using fSumFieldName ("" when null) as the
     * label and fPer times 100 as the value, e.g. 0.253 becomes 25.3. The LinkedHashMap keeps row
     * order. Two rows with the same name share one key, so the later value replaces the earlier
     * one while the slice keeps the first row's position. A null or empty list leaves the chart as
     * it was.
     */
    private void initPieChart(List<Menu2Model> result, PieChart mPieChart) {
        if (result != null && result.size() > 0) {
            pieValues = new LinkedHashMap<String, Float>();
            for (int i = 0; i < result.size(); i++) {
                if (i < 10) {
                    String name = result.get(i).getfSumFieldName() == null ? "" : result.get(i).getfSumFieldName();
                    float per = (float) result.get(i).getfPer() * 100;
                    pieValues.put(name, per);
                }
            }
            MPChartHelper.setPieChart2(mPieChart, pieValues, "", true, false);
        }
    }

    private List<XValueModel> xAxisValues;
    private List<Float> yAxisValues1;
    private List<Float> yAxisValues2;

    /**
     * Uses at most the first 8 rows, with the trimmed name ("" for none) as x label and fAmt as the
     * bar height. yAxisValues2 stays empty.
     */
    private void initBarData(List<Menu2Model> result) {
        // A null or empty list leaves the chart and the axis fields from the previous call
        // untouched.
        if (result != null && result.size() > 0) {
            xAxisValues = new ArrayList<>();
            yAxisValues1 = new ArrayList<>();
            yAxisValues2 = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                if (i < 8) {
                    XValueModel xValueModel = new XValueModel();
                    // The id is the row position and matches the index of the height in
                    // yAxisValues1, e.g. the third row is id 2 and its bar is yAxisValues1.get(2).
                    xValueModel.setId(i);
                    String name = result.get(i).getfSumFieldName() == null ? "" : result.get(i).getfSumFieldName().trim();
                    xValueModel.setValue(name);
                    xAxisValues.add(xValueModel);

                    float aqty = (float) result.get(i).getfAmt();
                    yAxisValues1.add(aqty);
                }
            }
            MPChartHelper.setBarChart1(barChart1, xAxisValues, yAxisValues1, "金额（万元）", 12f, null);
        }
    }
}
