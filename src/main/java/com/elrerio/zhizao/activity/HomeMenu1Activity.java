/*
 * Shows order statistics under six tabs built at run time: a two-series bar chart, two lists
 * sharing one adapter, a pie chart with a list, and two more bar charts. Checking a tab stores its
 * position in tagindex, centres the tab in the scroll strip, and starts an asynchronous GET using
 * the intent's menu and date extras. The success callback posts the response on EventBus.
 * onMessageEvent receives it on the main thread, empties the shared row list, and picks the
 * response entry at tagindex. A switch on that index chooses which container is visible and which
 * fill method runs.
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
import android.widget.TextView;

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

public class HomeMenu1Activity extends MsLActivity {
    private App application;

    @AbIocView(id = R.id.barChart1)
    BarChart barChart1;
    @AbIocView(id = R.id.barChart2)
    BarChart barChart2;
    @AbIocView(id = R.id.barChart3)
    BarChart barChart3;
    @AbIocView(id = R.id.pieChart)
    PieChart pieChart;

    private MsLTitleBar mAbTitleBar = null;
    private Intent intent = null;

    ArrayList<String> list = null;

    /**
     * Position of the checked tab. Each button's id is its list position, so it also indexes the
     * parsed response list.
     */
    private int tagindex = 0;

    /**
     * Series for whichever two-series bar chart was drawn last. initOrderStausData, initTypeData
     * and initGoodsData each replace them.
     */
    private List<XValueModel> xAxisValues;
    private List<Float> yAxisValues1;
    private List<Float> yAxisValues2;

    @AbIocView(id = R.id.layout_gd)
    LinearLayout layout_gd;
    @AbIocView(id = R.id.sv_root)
    ScrollView sv_root;
    @AbIocView(id = R.id.list_gd)
    ListView list_gd;
    @AbIocView(id = R.id.list_style)
    ListView list_style;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    @AbIocView(id = R.id.rg_sort_none)
    RadioGroup rg_sort;
    @AbIocView(id = R.id.tv_title1)
    TextView tv_title1;
    @AbIocView(id = R.id.tv_title3)
    TextView tv_title3;

    /**
     * Rows shown by both list views through one adapter. onMessageEvent empties this list before
     * each response is handled.
     */
    private List<Menu2Model> mGdList = null;
    private MenuGdAdapter myListViewAdapter = null;
    private int currentPage = 1;
    private int pageSize = 100;

    /**
     * Slice labels mapped to percentages. A LinkedHashMap keeps the slices in response order.
     */
    private Map<String, Float> pieValues = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局内容
        setAbContentView(R.layout.activity_homemenu1);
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
        initTab();
    }

    @SuppressLint("ResourceType")
    private void InitUI() {
        rg_sort.check(2018);

        mGdList = new ArrayList<>();
        // The adapter keeps a reference to mGdList, so later changes to that list show up after
        // notifyDataSetChanged.
        myListViewAdapter = new MenuGdAdapter(this, mGdList);
        list_gd.setAdapter(myListViewAdapter);
        // Both list views share this adapter, so both always show the same rows.
        list_style.setAdapter(myListViewAdapter);
    }

    /**
     * 初始化tab控件
     */
    private void initTabLayout() {

        // Clearing first keeps a second call from adding a second set of buttons.
        rg_sort.removeAllViews();

        for (int i = 0; i < list.size(); i++) {

            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
            // Ids 0..5 make checkedId, getChildAt(checkedId) and the response index refer to the
            // same tab.
            rb.setId(i);
            rb.setText(list.get(i));


            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // Six tabs at a sixth of the screen width each fill the strip: a 1080 px screen gives
            // 180 px per tab.
            int itemWidth = screenWidth / 6;

            rb.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            rg_sort.addView(rb);
        }
    }

    private void initTab() {
        list = new ArrayList<>();
        list.add("订单");
        list.add("跟单");
        list.add("省份");
        list.add("系列");
        list.add("类别");
        list.add("单品");
        if (list != null && list.size() > 0) {
            initTabLayout();

            // The listener is attached before the first button is checked below, so that check
            // fires the first request.
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    tagindex = checkedId;
                    setOffset(checkedId);

                    initRefreshData(intent.getExtras().getString("menu"),intent.getExtras().getString("begintime"),intent.getExtras().getString("endtime"));
                }
            });
        }

        // Child 0 exists because initTabLayout added one button per label.
        RadioButton rb = (RadioButton) rg_sort.getChildAt(0);
        rb.setChecked(true);

    }

    private void setOffset(int checkedId) {
        RadioButton rb = (RadioButton) rg_sort.getChildAt(checkedId);
        // The button is already checked when the listener runs, so this does not fire the listener
        // a second time.
        rb.setChecked(true);

        int left = rb.getLeft();//获取rb距离父布局的位置
        int width = rb.getMeasuredWidth();//获取该标签的宽度

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//获取屏幕的宽度

        // Centres the tab on screen. On a 1080 px screen, tab 3 has left 540 and width 180, giving
        // 90 + 540 - 540 = 90.
        int offset = (width / 2) + left - (screenWidth / 2);
        hsv_sort.smoothScrollTo(offset, 0);

    }

    /////////////////////////////刷新、网络请求控制////////////////////////////////////////
    private void initRefreshData(String menu, String beginDate, String endDate){
        // Dismissed in both callbacks, so the dialog closes on failure and on success.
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
                // Drawing happens in onMessageEvent, which EventBus calls on the main thread.
                EventBus.getDefault().post(okHttpBaseBean);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onMessageEvent(OkHttpBaseBean baseBean){
        mGdList.clear();
        // The list lets go of the old rows whatever the answer.
        myListViewAdapter.notifyDataSetChanged();
        // Only a positive result code is drawn. Otherwise the lists stay empty and the charts keep
        // their old data.
        if (baseBean.getResultCode() > 0) {
            List<OrderStatusModel> models = JSON.parseArray(baseBean.getItems().toString(), OrderStatusModel.class);
            // The response holds one entry per tab, and the entry at the current tab position
            // carries that tab's rows.
            List<Menu2Model> mss = models.get(tagindex).getDatas();

            // Each case makes one container visible and hides the other four, so only one view of
            // the data shows at a time.
            switch (tagindex) {
                case 0:
                    barChart1.setVisibility(View.VISIBLE);
                    layout_gd.setVisibility(View.GONE);
                    barChart2.setVisibility(View.GONE);
                    barChart3.setVisibility(View.GONE);
                    sv_root.setVisibility(View.GONE);
                    initOrderStausData(mss);
                    break;
                case 1:
                    barChart1.setVisibility(View.GONE);
                    layout_gd.setVisibility(View.VISIBLE);
                    barChart2.setVisibility(View.GONE);
                    barChart3.setVisibility(View.GONE);
                    sv_root.setVisibility(View.GONE);
                    tv_title1.setText("姓名");
                    tv_title3.setText("占比（%）");
                    // addAll copies the row references into mGdList, so clearing mss afterwards
                    // leaves the list rows in place.
                    mGdList.addAll(mss);
                    // The tab index tells the adapter which kind of rows it holds; the header
                    // texts above label the columns to match.
                    myListViewAdapter.setTagindex(1);
                    myListViewAdapter.notifyDataSetChanged();
                    mss.clear();
                    break;
                case 2:
                    barChart1.setVisibility(View.GONE);
                    layout_gd.setVisibility(View.VISIBLE);
                    barChart2.setVisibility(View.GONE);
                    barChart3.setVisibility(View.GONE);
                    sv_root.setVisibility(View.GONE);
                    tv_title1.setText("省份");
                    tv_title3.setText("数量（套）");
                    mGdList.addAll(mss);
                    myListViewAdapter.setTagindex(2);
                    myListViewAdapter.notifyDataSetChanged();
                    mss.clear();
                    break;
                case 3:
                    barChart1.setVisibility(View.GONE);
                    layout_gd.setVisibility(View.GONE);
                    barChart2.setVisibility(View.GONE);
                    barChart3.setVisibility(View.GONE);
                    sv_root.setVisibility(View.VISIBLE);
                    // The pie is built from mss before it is cleared. The same rows also fill the
                    // lists under it inside sv_root.
                    initPieChart(mss);
                    mGdList.addAll(mss);
                    // This tab hands the adapter 2, the same value as the province tab.
                    myListViewAdapter.setTagindex(2);
                    myListViewAdapter.notifyDataSetChanged();
                    mss.clear();
                    // Returns the scroll view to the top, so a new pie is seen from its start.
                    sv_root.smoothScrollTo(0,0);
                    break;
                case 4:
                    barChart1.setVisibility(View.GONE);
                    layout_gd.setVisibility(View.GONE);
                    barChart2.setVisibility(View.VISIBLE);
                    barChart3.setVisibility(View.GONE);
                    sv_root.setVisibility(View.GONE);
                    initTypeData(mss);
                    break;
                case 5:
                    barChart1.setVisibility(View.GONE);
                    layout_gd.setVisibility(View.GONE);
                    barChart2.setVisibility(View.GONE);
                    barChart3.setVisibility(View.VISIBLE);
                    sv_root.setVisibility(View.GONE);
                    initGoodsData(mss);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 初始化订单情况下数据
     * @param mss
     */
    private void initOrderStausData(List<Menu2Model> mss){
        if(mss != null && mss.size() >0){
            xAxisValues = new ArrayList<>();
            yAxisValues1 = new ArrayList<>();
            yAxisValues2 = new ArrayList<>();
            // At most eight bars are drawn: 12 rows yield entries 0..7.
            for(int i=0; i<mss.size(); i++){
                if(i>=8){
                    break;
                }
                XValueModel ml = new XValueModel();
                ml.setId(i);
                ml.setValue(mss.get(i).getfSumFieldName());
                xAxisValues.add(ml);
                // Each amount is multiplied by 90 before it is charted, and the same 90 is passed
                // to the helper; change both together. An amount of 2.5 becomes 225.
                yAxisValues1.add((float)mss.get(i).getfAmt()*90);
                yAxisValues2.add((float)mss.get(i).getfQty());
            }

            MPChartHelper.setTwoBarChart(barChart1,xAxisValues,yAxisValues1,yAxisValues2,"金额（万元）","数量",false,90);
        }
    }

    private void initPieChart(List<Menu2Model> mss){
        if(mss != null && mss.size()>0){
            pieValues = new LinkedHashMap<>();
            for (int i = 0; i < mss.size(); i++) {

                // The pie is capped at ten slices, taken from the front of the list.
                if (i >= 10) {
                    break;
                }
                // A fraction becomes a percent: 0.25 gives 25. A repeated label overwrites the
                // earlier slice, so there are fewer slices than rows.
                pieValues.put(mss.get(i).getfSumFieldName(),(float) mss.get(i).getfPer()*100);

            }
            MPChartHelper.setPieChart2(pieChart,pieValues,"",true,false);
        }
    }

    /**
     * 初始化类别情况下数据
     * @param mss
     */
    private void initTypeData(List<Menu2Model> mss){
        // On a null or empty list barChart2 keeps its previous data.
        if(mss != null && mss.size() >0){
            xAxisValues = new ArrayList<>();
            yAxisValues1 = new ArrayList<>();
            yAxisValues2 = new ArrayList<>();
            for(int i=0; i<mss.size(); i++){
                if(i>=8){
                    break;
                }
                XValueModel ml = new XValueModel();
                ml.setId(i);
                ml.setValue(mss.get(i).getfSumFieldName());
                xAxisValues.add(ml);
                // Same 90 factor as the order chart, with the matching 90 passed to the helper.
                yAxisValues1.add((float)mss.get(i).getfAmt()*90);
                yAxisValues2.add((float)mss.get(i).getfQty());
            }

            MPChartHelper.setTwoBarChart(barChart2,xAxisValues,yAxisValues1,yAxisValues2,"金额（万元）","数量",false,90);
        }
    }


    /**
     * 初始化单品情况下数据
     * @param mss
     */
    private void initGoodsData(List<Menu2Model> mss){
        // Same eight-bar cap and 90 factor as the other bar tabs; only barChart3 and the true flag
        // differ.
        if(mss != null && mss.size() >0){
            xAxisValues = new ArrayList<>();
            yAxisValues1 = new ArrayList<>();
            yAxisValues2 = new ArrayList<>();
            for(int i=0; i<mss.size(); i++){
                if(i>=8){
                    break;
                }
                XValueModel ml = new XValueModel();
                ml.setId(i);
                ml.setValue(mss.get(i).getfSumFieldName());
                xAxisValues.add(ml);
                yAxisValues1.add((float)mss.get(i).getfAmt()*90);
                yAxisValues2.add((float)mss.get(i).getfQty());
            }

            MPChartHelper.setTwoBarChart(barChart3,xAxisValues,yAxisValues1,yAxisValues2,"金额(万元)","数量（套）",true,90);

        }
    }



}
