/*
 * Shows two bar charts of debt and prepayment figures, switched by two tabs built at run time in a
 * radio group inside a horizontal scroll view. Checking a tab stores its position in tagindex,
 * scrolls the tab strip, and starts an asynchronous GET using the menu and date extras of the
 * launching intent. The success callback posts the response on EventBus. onMessageEvent receives
 * it on the main thread and uses tagindex to pick one entry of the parsed list. It then makes one
 * chart visible and fills it.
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

public class Home4Menu2Activity extends MsLActivity {
    private App application;

    @AbIocView(id = R.id.barChart1)
    BarChart barChart1;
    @AbIocView(id = R.id.barChart2)
    BarChart barChart2;
    private MsLTitleBar mAbTitleBar = null;
    private Intent intent = null;

    ArrayList<String> list = null;

    /**
     * Position of the checked tab. Each button's id is its list position, so this also indexes the
     * parsed response list in onMessageEvent.
     */
    private int tagindex = 0;

    /**
     * Chart series for the first tab. initTwoBarChartData rebuilds them for each response.
     */
    private List<XValueModel> xAxisValues;
    private List<Float> yAxisValues1;
    private List<Float> yAxisValues2;

    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    @AbIocView(id = R.id.rg_sort_none)
    RadioGroup rg_sort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局内容
        setAbContentView(R.layout.activity_home4menu1);
        application = (App) abApplication;

        intent = getIntent();
        mAbTitleBar = this.getTitleBar();
        // The launching intent must carry extras; the "menu", "begintime" and "endtime" extras are
        // read again on every tab change.
        mAbTitleBar.setTitleText(intent.getExtras().getString("title"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        tagindex = 0;
        InitUI();
        // Checking the first tab inside initTab fires the listener, so the first request starts
        // here.
        initTab();
    }

    @SuppressLint("ResourceType")
    private void InitUI() {
        rg_sort.check(2018);
    }

    /**
     * 初始化tab控件
     */
    private void initTabLayout() {

        // Clearing first keeps a second call from adding a second set of buttons.
        rg_sort.removeAllViews();

        for (int i = 0; i < list.size(); i++) {

            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
            // Ids run 0..n-1 so that checkedId, getChildAt(checkedId) and the index into the
            // response all refer to the same tab.
            rb.setId(i);
            rb.setText(list.get(i));


            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // Each tab is half the screen wide, so the two tabs fill one screen: 1080 px gives 540
            // px per tab.
            int itemWidth = screenWidth / 2;

            rb.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            rg_sort.addView(rb);
        }
    }

    private void initTab() {
        list = new ArrayList<>();
        list.add("欠款分析");
        list.add("预付款");

        if (list != null && list.size() > 0) {
            initTabLayout();

            // The listener is attached before the first button is checked below, so that check
            // triggers the first load.
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    tagindex = checkedId;
                    setOffset(checkedId);

                    // Every switch sends a new request with the same intent extras; the charts
                    // show nothing new until it returns.
                    initRefreshData(intent.getExtras().getString("menu"),intent.getExtras().getString("begintime"),intent.getExtras().getString("endtime"));
                }
            });
        }

        // Child 0 exists because initTabLayout added one button per label.
        RadioButton rb = (RadioButton) rg_sort.getChildAt(0);
        rb.setChecked(true);

    }

    private void initRefreshData(String menu, String beginDate, String endDate){
        // The dialog is dismissed in both callbacks, so it closes whether the request fails or
        // succeeds.
        MProgressDialog.showProgress(this);

        MsLRequestParams params = new MsLRequestParams();
        params.put("cpycode", application.mUser.getCpycode());
        params.put("usrid", application.mUser.getUserid());
        params.put("sysvision", application.mUser.getSysvision());
        params.put("menu",menu);
        params.put("begindate",beginDate);
        params.put("enddate",endDate);

        String url = application.mApi + Common.API_URL.GET_TWO_MENU;
        OkhttpUtils.getAsync(url, params, new OkHttpListCallback() {
            @Override
            public void onFail(String msg) {
                MProgressDialog.dismissProgress();
                MsLToastUtil.showToast2(msg);
            }

            @Override
            public void onSuccess(OkHttpBaseBean okHttpBaseBean) {
                MProgressDialog.dismissProgress();
                // The response is not drawn here. It is posted on EventBus and handed to
                // onMessageEvent on the main thread.
                EventBus.getDefault().post(okHttpBaseBean);
            }
        });
    }

    private void setOffset(int checkedId) {
        // The button is already checked when the listener runs, so setChecked(true) does not
        // change its state and does not fire the listener again.
        RadioButton rb = (RadioButton) rg_sort.getChildAt(checkedId);
        rb.setChecked(true);

        int left = rb.getLeft();//获取rb距离父布局的位置
        int width = rb.getMeasuredWidth();//获取该标签的宽度

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//获取屏幕的宽度

        // Scrolls so the tab's centre lines up with the screen centre. With a 1080 px screen, the
        // second tab has left 540 and width 540, giving 270 + 540 - 540 = 270.
        int offset = (width / 2) + left - (screenWidth / 2);
        hsv_sort.smoothScrollTo(offset, 0);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean baseBean) {
        // Only a positive result code is drawn. Otherwise the charts keep what they showed before.
        if (baseBean.getResultCode() > 0) {
            List<OrderStatusModel> models = JSON.parseArray(baseBean.getItems().toString(), OrderStatusModel.class);
            // The server returns one entry per tab, and the entry at the current tab position
            // holds that tab's rows.
            List<Menu2Model> mss = models.get(tagindex).getDatas();

            switch (tagindex) {
                case 0:
                    barChart1.setVisibility(View.VISIBLE);
                    barChart2.setVisibility(View.GONE);
                    initTwoBarChartData(mss);
                    // The chart values were already copied into the field lists, so emptying the
                    // row list after drawing leaves the chart intact.
                    mss.clear();
                    break;
                case 1:
                    barChart1.setVisibility(View.GONE);
                    barChart2.setVisibility(View.VISIBLE);
                    initBarData(mss);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化图表的数据
     * @param mss
     */
    private void initTwoBarChartData(List<Menu2Model> mss){
        // On a null or empty list nothing is rebuilt, and barChart1 keeps its previous data.
        if(mss != null && mss.size() >0){
            xAxisValues = new ArrayList<>();
            yAxisValues1 = new ArrayList<>();
            yAxisValues2 = new ArrayList<>();
            for(int i=0; i<mss.size(); i++){
                // At most eight bars are drawn: a list of 12 rows yields entries 0..7.
                if(i>=8){
                    break;
                }
                XValueModel ml = new XValueModel();
                ml.setId(i);
                ml.setValue(mss.get(i).getfSumFieldName());
                xAxisValues.add(ml);
                // Amount feeds the first series and quantity the second, cast from the model's
                // numeric type to float.
                yAxisValues1.add((float)mss.get(i).getfAmt());
                yAxisValues2.add((float)mss.get(i).getfQty());
            }

            // The last argument is 1 here, and the amounts go in unscaled.
            MPChartHelper.setTwoBarChart(barChart1,xAxisValues,yAxisValues1,yAxisValues2,"欠款金额（万元）","欠款天数",false,1);
        }
    }

    private void initBarData(List<Menu2Model> mss) {
        if (mss != null && mss.size() > 0) {
            // xAxisValues here shadows the field of the same name.
            List<XValueModel> xAxisValues = new ArrayList<XValueModel>();
            List<Float> yAxisValues = new ArrayList<Float>();
            yAxisValues2 = new ArrayList<>();
            for (int i = 0; i < mss.size(); i++) {
                // Same eight-bar limit as the debt chart.
                if (i >= 8) {
                    break;
                }
                XValueModel ml = new XValueModel();
                ml.setId(i);
                ml.setValue(mss.get(i).getfSumFieldName());
                xAxisValues.add(ml);
                yAxisValues.add((float) mss.get(i).getfAmt());

            }

            // Only amounts are charted here; yAxisValues2 is reset above but not filled or passed.
            MPChartHelper.setBarChart1(barChart2, xAxisValues, yAxisValues, "预付款（万元）",12,null );
        }
    }
}
