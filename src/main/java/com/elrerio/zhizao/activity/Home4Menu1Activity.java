/*
 * Shows two bar-chart tabs for a menu entry and date range from the starting Intent. Two labels
 * become RadioButtons, each half the screen wide, whose ids equal their positions. Checking one
 * stores the id in tagindex, centres it in the strip and re-sends the same GET request. The
 * response is posted on the default EventBus and handled on the main thread by onMessageEvent,
 * which reads the items element at tagindex. Tab 0 feeds a two-series bar chart of fAmt and fQty,
 * tab 1 a positive/negative bar chart of fAmt, and only the matching chart is made visible.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.fennovo.dsdx.custom.view.AbIocView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.util.MsLRequestParams;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.maning.mndialoglibrary.MProgressDialog;
import com.elrerio.zhizao.R;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home4Menu1Activity extends MsLActivity {


    //title
    private MsLTitleBar mAbTitleBar;

    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    @AbIocView(id = R.id.rg_sort_none)
    RadioGroup rg_sort;
    @AbIocView(id = R.id.barChart1)
    BarChart barChart1;
    @AbIocView(id = R.id.barChart2)
    BarChart barChart2;

    private App application;
    private Intent intent;
    /**
     * Selected tab, equal to the checked button's id; it picks both the chart and the element of
     * the response that is read.
     */
    private int tagindex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_home4menu1);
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
    }

    private void initTabLayout() {
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
            rb.setId(i);
            rb.setText(list.get(i));
            // 这里计算RadioButton的大小
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    dm.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            rb.setLayoutParams(params);

            rg_sort.addView(rb);
        }
    }

    ArrayList<String> list = null;

    private void initTab() {

        list = new ArrayList<String>();
        list.add("账龄分析");
        list.add("客户余额");

        if (list != null && list.size() > 0) {

            initTabLayout();
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    tagindex = i;
                    setOffset(i);
                    initRefreshData(intent.getExtras().getString("menu"), intent.getExtras().getString("begintime"), intent.getExtras().getString("endtime"));
                }
            });
        }
        // Checking the first child after the listener is attached runs it, which sets tagindex to
        // 0 and sends the first request.
        RadioButton rd = (RadioButton) rg_sort.getChildAt(0);
        rd.setChecked(true);
    }

    private void initRefreshData(String menu, String begindate, String enddate) {
        // Dismissed in both callbacks; a failure only shows a toast and posts nothing, so the
        // charts keep their old data.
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
     * Centres tab i in the strip: left + width/2 - screenWidth/2. On a 1080 px screen, tab 1 (left
     * 540, width 540) gives 540 + 270 - 540 = 270.
     */
    private void setOffset(int i) {
        RadioButton rd = (RadioButton) rg_sort.getChildAt(i);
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
        // Nothing is cleared up front: a result code of zero or below leaves both charts as they
        // were.
        if (baseBean.getResultCode() > 0) {
            List<OrderStatusModel> mList = JSON.parseArray(baseBean.getItems().toString(), OrderStatusModel.class);
            // The items must hold an element for each tab up to tagindex; its datas are the rows
            // for that tab.
            OrderStatusModel model = mList.get(tagindex);
            List<Menu2Model> listdata = model.getDatas();

            switch (tagindex) {
                case 0:
                    barChart1.setVisibility(View.VISIBLE);
                    barChart2.setVisibility(View.GONE);
                    initTwoBarChartData(listdata);
                    // initTwoBarChartData copied the names and numbers into new axis lists, so
                    // emptying the parsed list leaves those lists intact.
                    listdata.clear();
                    break;
                case 1:
                    barChart1.setVisibility(View.GONE);
                    barChart2.setVisibility(View.VISIBLE);
                    initBarData(listdata);

                    break;
            }

        }
    }

    private List<XValueModel> xAxisValues;
    private List<Float> yAxisValues1;
    private List<Float> yAxisValues2;

    /**
     * Builds two series over at most the first 8 rows: fAmt goes into yAxisValues1 and fQty into
     * yAxisValues2, giving one pair of bars per x label at the same index. Names are passed on
     * untrimmed and may be null.
     */
    private void initTwoBarChartData(List<Menu2Model> result) {
        // A null or empty list leaves barChart1 and the axis fields from the previous call
        // unchanged.
        if (result != null && result.size() > 0) {
            xAxisValues = new ArrayList<>();
            yAxisValues1 = new ArrayList<>();
            yAxisValues2 = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                if (i < 8) {
                    XValueModel xValueModel = new XValueModel();
                    xValueModel.setId(i);
                    String name = result.get(i).getfSumFieldName();
                    xValueModel.setValue(name);
                    xAxisValues.add(xValueModel);

                    float aqty = (float) result.get(i).getfAmt();
                    yAxisValues1.add(aqty);

                    float qty = (float) result.get(i).getfQty();
                    yAxisValues2.add(qty);
                }
            }
            MPChartHelper.setTwoBarChart(barChart1, xAxisValues, yAxisValues1, yAxisValues2, "欠款金额（万元）", "欠款天数", false);
        }
    }

    /**
     * Builds one series of fAmt, signs kept, from at most the first 8 rows into local lists, so
     * the axis fields that feed barChart1 are not touched by this tab.
     */
    private void initBarData(List<Menu2Model> result) {
        if (result != null && result.size() > 0) {

            List<XValueModel> xAxisValues1 = new ArrayList<>();
            List<Float> yAxisValues3 = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                if (i < 8) {
                    XValueModel xValueModel = new XValueModel();
                    xValueModel.setId(i);
                    String name = result.get(i).getfSumFieldName();
                    xValueModel.setValue(name);
                    xAxisValues1.add(xValueModel);

                    float qty = (float) result.get(i).getfAmt();
                    yAxisValues3.add(qty);
                }
            }
            MPChartHelper.setPositiveNegativeBarChart(barChart2, xAxisValues1, yAxisValues3, "客户余额（万元）");
        }
    }
}
