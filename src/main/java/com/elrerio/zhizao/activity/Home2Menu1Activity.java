/*
 * Shows a two-tab analysis screen, category and stock, titled from the "title" intent extra. Tabs
 * are radio buttons built at runtime whose ids equal their index; checking one stores that index
 * in tagindex, scrolls the tab strip to centre it and requests the two-level menu data using the
 * "menu", "begintime" and "endtime" extras. The HTTP success callback posts the response through
 * EventBus, and onMessageEvent, on the main thread, takes the reply element at tagindex, draws up
 * to ten pie slices and fills the list. tagindex is the state that links the tab pressed to the
 * part of the reply shown.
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

public class Home2Menu1Activity extends MsLActivity {
    private App application;
    private Intent intent;
    private  MsLTitleBar mAbTitleBar;

    /**
     * Tab titles; a title's position is its button id and the index used in the reply.
     */
    ArrayList<String> list = null;
    @AbIocView(id = R.id.rg_sort_none)
    RadioGroup rg_sort;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    /**
     * Index of the checked tab, set by the tab listener and read when the reply arrives.
     */
    private int tagindex = 0;
    @AbIocView(id = R.id.sv_lb)
    ScrollView sv_lb;
    @AbIocView(id = R.id.layout_lb)
    LinearLayout layout_lb;
    @AbIocView(id = R.id.layout_ck)
    LinearLayout layout_ck;
    @AbIocView(id = R.id.pieChart1)
    PieChart pieChart1;
    @AbIocView(id = R.id.pieChart2)
    PieChart pieChart2;
    @AbIocView(id = R.id.list_lb)
    ListView list_lb;
    @AbIocView(id = R.id.list_ck)
    ListView list_ck;
    /**
     * Rows behind the shared adapter; cleared and refilled for every reply.
     */
    private List<Menu2Model> mGdList = null;
    /**
     * One adapter is attached to both list_lb and list_ck.
     */
    private MenuGdAdapter myListViewAdapter = null;
    private int currentPage = 1, pageSize = 100;
    /**
     * Rebuilt on each initPieChart call; insertion order gives slice order.
     */
    private Map<String, Float> pieValues = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_home2menu1);
        application = (App) this.abApplication;
        intent = getIntent();
        mAbTitleBar = this.getTitleBar();
        // The launching intent must carry extras, since title, menu, begintime and endtime are all
        // read from them.
        mAbTitleBar.setTitleText(intent.getExtras().getString("title"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        tagindex = 0;
        // InitUI must run before initTab: checking the first tab starts a request whose reply
        // fills mGdList through the adapter.
        InitUI();
        initTab();
    }

    @SuppressLint("ResourceType")
    private void InitUI() {
        rg_sort.check(2018);

        mGdList = new ArrayList<Menu2Model>();
        myListViewAdapter = new MenuGdAdapter(Home2Menu1Activity.this, mGdList);
        list_lb.setAdapter(myListViewAdapter);
        // Both lists share one adapter and one backing list, so whichever layout is visible shows
        // the same rows.
        list_ck.setAdapter(myListViewAdapter);
    }

    private void initTabLayout() {
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton button = (RadioButton) mInflater.inflate(R.layout.item_tab,null);
            // The id is the index, so onCheckedChanged can pass checkedId straight to getChildAt
            // and to the reply list.
            button.setId(i);
            button.setText(list.get(i));
            //重新设置他的参数
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // Each tab gets a third of the screen width, e.g. 360px on a 1080px screen, so the two
            // tabs fill two thirds.
            int tabWidth = width / 3;
            button.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            rg_sort.addView(button);
        }
    }

    private void initTab() {
        list = new ArrayList<String>();
        list.add("类别分析");
        list.add("按库存");

        if (list != null && list.size() > 0) {
            initTabLayout();
            //tab选择事件
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    tagindex = checkedId;
                    setOffset(checkedId);
                    initRefreshData( intent.getExtras().getString("menu"),intent.getExtras().getString("begintime"),intent.getExtras().getString("endtime"));
                }
            });
        }
        // Checking the first button fires the listener, which loads the first tab's data when the
        // screen opens.
        RadioButton rb = (RadioButton) rg_sort.getChildAt(0);
        rb.setChecked(true);

    }
    //刷新
    private void initRefreshData(String menu, String begindate, String enddate){
        // The progress dialog stays up until either callback dismisses it.
        MProgressDialog.showProgress(this);
        MsLRequestParams params = new MsLRequestParams();
        params.put("cpycode", application.mUser.getCpycode());
        params.put("usrid", application.mUser.getUserid());
        params.put("sysvision", application.mUser.getSysvision());
        params.put("menu", menu);
        params.put("begindate", begindate);
        params.put("enddate", enddate);

        OkhttpUtils.getAsync(application.mApi + Common.API_URL.GET_TWO_MENU, params, new OkHttpListCallback(){
            @Override
            public void onFail(String message) {
                MProgressDialog.dismissProgress();
                MsLToastUtil.showToast2(message);
            }
            @Override
            public void onSuccess(OkHttpBaseBean okHttpPO) {
                MProgressDialog.dismissProgress();
                // The callback does not touch views; onMessageEvent receives the posted response
                // on the main thread.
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
        // Scroll target that centres the tab: on a 1080px screen, a tab at left 360 with width 360
        // gives 360 + 180 − 540 = 0; the first tab gives −360, which leaves the strip at its
        // start.
        int finallength = childx_L + childx_W / 2 - mWidth / 2;
        hsv_sort.smoothScrollTo(finallength, 0);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean okHttpBaseBean) {
        mGdList.clear();
        // The list lets go of the old rows whatever the answer.
        myListViewAdapter.notifyDataSetChanged();
        // A result code of zero or below leaves the lists empty and the charts unchanged.
        if (okHttpBaseBean.getResultCode()>0) {
            // The reply holds one element per tab, picked by tagindex.
            List<OrderStatusModel> menuModelList = JSON.parseArray(okHttpBaseBean.getItems().toString(), OrderStatusModel.class);
            OrderStatusModel model = menuModelList.get(tagindex);
            List<Menu2Model> mlist = model.getDatas();
            // The two branches differ only in which layout is shown and which pie chart is drawn.
            switch (tagindex) {
                case 0:
                    sv_lb.setVisibility(View.VISIBLE);
                    sv_lb.smoothScrollTo(0, 0);
                    layout_lb.setVisibility(View.VISIBLE);
                    layout_ck.setVisibility(View.GONE);
                    initPieChart(mlist, pieChart1);
                    // addAll copies the row references into mGdList, so clearing mlist afterwards
                    // does not empty the adapter.
                    mGdList.addAll(mlist);
                    myListViewAdapter.setTagindex(1);
                    myListViewAdapter.notifyDataSetChanged();
                    mlist.clear();
                    break;
                case 1:
                    sv_lb.setVisibility(View.VISIBLE);
                    sv_lb.smoothScrollTo(0, 0);
                    layout_lb.setVisibility(View.GONE);
                    layout_ck.setVisibility(View.VISIBLE);
                    initPieChart(mlist, pieChart2);
                    mGdList.addAll(mlist);
                    myListViewAdapter.setTagindex(1);
                    myListViewAdapter.notifyDataSetChanged();
                    mlist.clear();
                    break;
            }
        }
    }

    /**
     * Slice value is the share times 100, e.g. a share of 0.25 gives 25; only the first ten rows
     * count, a null name becomes an empty label, and a repeated name replaces the earlier slice.
     */
    private void initPieChart(List<Menu2Model> list,PieChart mChart) {
        pieValues = new LinkedHashMap<String, Float>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < 10) {
                    pieValues.put(list.get(i).getfSumFieldName() == null ? "" : list.get(i).getfSumFieldName(), (float) list.get(i).getfPer() * 100);
                }
            }
        }
        // Runs even for a null or empty list, which gives the chart no slices.
        MPChartHelper.setPieChart2(mChart, pieValues, "", true, false);
    }
}
