/*
 * Shows one workflow item's details on two tabs and lets the user approve or reject it. onCreate
 * builds the tabs and three list adapters, then requests the details using identifiers from the
 * launching Intent. The network callbacks tag each result with which and post it on EventBus, and
 * onMessageEvent picks it up on the main thread. The isApp flag decides how a successful result is
 * read: while it is 0, the items fill the flow, approval and detail lists and the status line.
 * Once an approval has succeeded, the result is reposted under Constant.Work_resultCode and the
 * screen closes.
 */
package com.elrerio.zhizao.activity;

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
import com.maning.mndialoglibrary.MProgressDialog;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.adapter.BillDataAdapter;
import com.elrerio.zhizao.adapter.FlowDataAdapter;
import com.elrerio.zhizao.adapter.WorkDetailAdapter;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.Constant;
import com.elrerio.zhizao.base.MsLActivity;
import com.elrerio.zhizao.entity.BillDatasModel;
import com.elrerio.zhizao.entity.DetailListModel;
import com.elrerio.zhizao.entity.FlowDatasModel;
import com.elrerio.zhizao.entity.WorkDetailModel;
import com.elrerio.zhizao.okhttp.Common;
import com.elrerio.zhizao.okhttp.OkHttpBaseBean;
import com.elrerio.zhizao.okhttp.OkHttpListCallback;
import com.elrerio.zhizao.okhttp.OkhttpUtils;
import com.elrerio.zhizao.elrerio.zhizao.pop.WorkPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//工作流未批核
public class WorkDetail2Activity extends MsLActivity{
    /**
     * Scrolled by setOffset so that the checked tab sits near the centre of the screen.
     */
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    /**
     * Holds the tab radio buttons built by initTabLayout; each button's id equals its child index.
     */
    @AbIocView(id = R.id.rg_sort_none)
    RadioGroup rg_sort;

    @AbIocView(id = R.id.txt_status)
    TextView txt_status;//流程状态
    @AbIocView(id = R.id.list_lx)
    ListView list_lx;//流向信息
    @AbIocView(id = R.id.list_sp)
    ListView list_sp;//审批明细
    @AbIocView(id = R.id.list_detail)
    ListView list_detail;//格子list
    /**
     * Visible while tab 0 is checked, hidden for any other tab.
     */
    @AbIocView(id = R.id.sv_lb)
    ScrollView sv_lb;

    /**
     * Visible while any tab other than 0 is checked.
     */
    @AbIocView(id = R.id.layout_workdetail)
    LinearLayout layout_workdetail;

    @AbIocView(id = R.id.tv_disagree, click = "DisAgreeClick")
    TextView tv_disagree;
    @AbIocView(id = R.id.tv_agree, click = "AgreeClick")
    TextView tv_agree;


    private MsLTitleBar mAbTitleBar;
    private App application;
    private Intent intent;
    /**
     * Tab titles; the title at index i becomes the text of the tab whose view id is i.
     */
    ArrayList<String> list = null;
    /**
     * Last checked tab id, which is also its index in rg_sort.
     */
    private int tagindex = 0;

    private List<BillDatasModel> mList = null;//流向信息list
    private BillDataAdapter myListViewAdapter = null;

    private List<FlowDatasModel> mList2 = null;//审核明细list
    private FlowDataAdapter myListViewAdapter2 = null;

    private List<DetailListModel> mList3 = null;//格子list
    private WorkDetailAdapter myListViewAdapter3 = null;

    /**
     * Filled from the Intent in onCreate and sent again by ApproveWorkflow, so the approval acts
     * on the same item that was loaded.
     */
    private String FlowSeqID="",FlowLvlID="",fReceiptCode="",FlowID="";
    /**
     * 0 until an approval request succeeds. onSuccess sets it to 1 before posting, so
     * onMessageEvent reads that result as an approval rather than as detail data. A failed
     * approval leaves it at 0.
     */
    private int isApp=0;

    /**
     * Event tag for this screen. onMessageEvent ignores any OkHttpBaseBean whose which differs,
     * which keeps results apart from WorkDetailActivity, whose tag is 21.
     */
    private int which=22;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_worddetail2);
        application=(App) abApplication;
        intent = getIntent();
        mAbTitleBar = getTitleBar();
        // getExtras() must not be null, because every value this screen needs is read from it.
        mAbTitleBar.setTitleText(intent.getExtras().getString("title"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        // Tabs and adapters are set up before the request is sent, so the lists that
        // onMessageEvent fills already exist when the response arrives.
        initTab();
        InitUI();
        FlowSeqID=intent.getExtras().getString("FlowSeqID");
        FlowLvlID=intent.getExtras().getString("FlowLvlID");
        fReceiptCode=intent.getExtras().getString("fReceiptCode");
        FlowID=intent.getExtras().getString("FlowID");
        initRefreshData(fReceiptCode,intent.getExtras().getString("DataType"),intent.getExtras().getString("fBillNo"),FlowID,intent.getExtras().getString("IsMain"));
    }
    /**
     * Each adapter wraps a list that stays the same object for the life of the screen.
     * onMessageEvent refills these lists in place and calls notifyDataSetChanged, so replacing a
     * list would leave its adapter showing stale data.
     */
    private void InitUI(){
        //流向信息的显示
        mList = new ArrayList<BillDatasModel>();
        myListViewAdapter = new BillDataAdapter(this, mList);
        list_lx.setAdapter(myListViewAdapter);

        //审核明细的显示
        mList2 = new ArrayList<FlowDatasModel>();
        myListViewAdapter2 = new FlowDataAdapter(this, mList2);
        list_sp.setAdapter(myListViewAdapter2);

        //格子的显示
        mList3 = new ArrayList<DetailListModel>();
        myListViewAdapter3 = new WorkDetailAdapter(this, mList3);
        list_detail.setAdapter(myListViewAdapter3);
    }
    /**
     * Sends the signed-in user's company code, user id and system version, plus the item
     * identifiers from the Intent. The reply comes back only through EventBus, tagged with which.
     */
    private void initRefreshData(String fReceiptCode,String DataType,String fBillNo, String FlowID, String IsMain) {
        MProgressDialog.showProgress(this);
        MsLRequestParams requestParams = new MsLRequestParams();
        requestParams.put( "cpycode", application.mUser.getCpycode());
        requestParams.put( "usrid", application.mUser.getUserid());
        requestParams.put( "sysvision", application.mUser.getSysvision());

        requestParams.put( "IsMain", IsMain);
        requestParams.put( "DataType", DataType);
        requestParams.put( "fReceiptCode", fReceiptCode);
        requestParams.put( "fBillNo", fBillNo);
        requestParams.put( "FlowID", FlowID);

        OkhttpUtils.getAsync(application.mApi + Common.API_URL.GET_WORK_Detail, requestParams, new OkHttpListCallback() {
            @Override
            public void onFail(String msg) {
                // The progress dialog is dismissed on both paths before posting, so it does not
                // stay up on either outcome.
                MProgressDialog.dismissProgress();
                // Handed to onMessageEvent, which shows the message on the main thread.
                OkHttpBaseBean failure = new OkHttpBaseBean();
                // A result code of 0 sends this failure to the toast branch of onMessageEvent,
                // which treats only codes above 0 as success.
                failure.setResultCode(0);
                failure.setResultMessage(msg);
                failure.setWhich(which);
                EventBus.getDefault().post(failure);
            }

            @Override
            public void onSuccess(OkHttpBaseBean baseBean) {
                MProgressDialog.dismissProgress();
                // Tagging the reply lets onMessageEvent recognise it as belonging to this screen.
                baseBean.setWhich(which);
                EventBus.getDefault().post(baseBean);
            }
        });
    }

    /**
     * yesno is "Y" from AgreeClick or "N" from DisAgreeClick, and remark is the text returned by
     * the popup.
     */
    private void ApproveWorkflow(String yesno, String remark) {
        MProgressDialog.showProgress(this);
        MsLRequestParams requestParams = new MsLRequestParams();
        requestParams.put( "cpycode", application.mUser.getCpycode());
        requestParams.put( "usrid", application.mUser.getUserid());
        requestParams.put( "sysvision", application.mUser.getSysvision());

        requestParams.put( "FlowSeqID", FlowSeqID);
        requestParams.put( "fReceiptCode", fReceiptCode);
        requestParams.put( "FlowLvlID", FlowLvlID);
        requestParams.put( "FlowID", FlowID);
        requestParams.put( "YesNo", yesno);
        requestParams.put( "remark", remark);

        OkhttpUtils.getAsync(application.mApi + Common.API_URL.APPROVE_WORKFLOW, requestParams, new OkHttpListCallback() {
            @Override
            public void onFail(String msg) {
                MProgressDialog.dismissProgress();
                // Handed to onMessageEvent, which shows the message on the main thread.
                OkHttpBaseBean failure = new OkHttpBaseBean();
                failure.setResultCode(0);
                failure.setResultMessage(msg);
                failure.setWhich(which);
                EventBus.getDefault().post(failure);
            }

            @Override
            public void onSuccess(OkHttpBaseBean baseBean) {
                // Set before the post so that, when the handler runs on the main thread, this
                // response takes the approval branch.
                isApp=1;
                MProgressDialog.dismissProgress();
                baseBean.setWhich(which);
                EventBus.getDefault().post(baseBean);
            }
        });
    }

    /**
     * Runs on the main thread for every posted OkHttpBaseBean but acts only on its own tag. A
     * success while isApp is 0 is read as detail data; any other success is read as an approval
     * result; a result code of 0 or less shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean baseBean){
        if(baseBean.getWhich()==which) {
            if (baseBean.getResultCode() > 0) {
                if(isApp==0) {
                    mList.clear();
                    mList2.clear();
                    // The items are turned back into JSON text and parsed into WorkDetailModel,
                    // which carries the three lists and the flow state.
                    WorkDetailModel detail = JSON.parseObject(baseBean.getItems().toString(), WorkDetailModel.class);
                    List<BillDatasModel> list1 = detail.getBillDatas();
                    if (null != list1 && list1.size() > 0) {
                        // addAll copies the element references into mList, so clearing list1
                        // afterwards leaves the adapter's data in place.
                        mList.addAll(list1);
                        myListViewAdapter.notifyDataSetChanged();
                        list1.clear();
                    }
                    List<FlowDatasModel> list2 = detail.getFlowDatas();
                    if (null != list2 && list2.size() > 0) {
                        mList2.addAll(list2);
                        myListViewAdapter2.notifyDataSetChanged();
                        list2.clear();
                    }

                    List<DetailListModel> listdetail = detail.getDetailList();
                    if(null!=listdetail && listdetail.size()>0){
                        mList3.addAll(listdetail);
                        myListViewAdapter3.notifyDataSetChanged();
                        listdetail.clear();
                    }
                    // Shows the prefix followed by the flow state from the parsed model.
                    txt_status.setText("流程状态："+detail.getfFlowState());
                }else{
                    // Approval branch: the server message is shown first.
                    MsLToastUtil.showToast(baseBean.getResultMessage());

                    // Re-tagged Work_resultCode before reposting, so this handler skips it (it is
                    // not 22) and subscribers that match it get the approval result. Then the
                    // screen closes.
                    baseBean.setWhich(Constant.Work_resultCode);
                    EventBus.getDefault().post(baseBean);

                    finish();
                }
            } else {
                // Covers both server results with a code of 0 or less and the failures built in
                // onFail.
                MsLToastUtil.showToast(baseBean.getResultMessage());
            }
        }
    }
    private void initTab(){
        list = new ArrayList<String>();
        list.add("总档");
        list.add("明细");
        if(null!=list && list.size()>0){
            initTabLayout();
            // The listener is attached before the first tab is checked, so the initial check goes
            // through it and sets the starting visibility.
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId equals the tab index, because initTabLayout gives each button the
                    // id 0 or 1.
                    tagindex =  checkedId;
                    setOffset(tagindex);
                    if(tagindex==0){
                        sv_lb.setVisibility(View.VISIBLE);
                        layout_workdetail.setVisibility(View.GONE);
                    }else{
                        sv_lb.setVisibility(View.GONE);
                        layout_workdetail.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        ((RadioButton)rg_sort.getChildAt(0)).setChecked(true);
    }

    private void initTabLayout(){
        // Clearing the group first means a repeated call does not add duplicate tabs.
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton tab_rb = (RadioButton)mInflater.inflate(R.layout.item_tab, null);
            tab_rb.setId(i);
            tab_rb.setText(list.get(i));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Each tab gets half the screen width; for example, a 1080-pixel-wide screen gives two
            // 540-pixel tabs.
            int w = dm.widthPixels / 2;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    w, ViewGroup.LayoutParams.WRAP_CONTENT);
            tab_rb.setLayoutParams(layoutParams);
            rg_sort.addView(tab_rb);
        }
    }
    // #! 设置偏移
    private void setOffset(int id) {
        // getChildAt(id) only finds the right button because each tab's id equals its index.
        RadioButton rb = (RadioButton) rg_sort.getChildAt(id);
        rb.setChecked(true);
        int left = rb.getLeft();
        int width = rb.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screen_width = metrics.widthPixels;
        // Centres the tab. For example, on a 1080-pixel screen, tab 1 has left 540 and width 540,
        // so the scroll is 540 + 270 − 540 = 270. For tab 0 the value is −270, which
        // HorizontalScrollView clamps to the start.
        int len = left + width / 2 - screen_width / 2;
        hsv_sort.smoothScrollTo(len, 0);// #! 水平滚动视图
    }

    /**
     * Named by the click attribute on tv_disagree, so this name and its View parameter must match
     * that attribute. The popup's chosen position is ignored; only the remark is forwarded.
     */
    public void DisAgreeClick(View view){
        WorkPopWindow workPopWindow = new WorkPopWindow(this);
        workPopWindow.initData(0);
        workPopWindow.setISelectPayTypeListener(new WorkPopWindow.ISelectPayTypeListener() {
            @Override
            public void SelectPayTypeCallBack(int position,String remark) {
                ApproveWorkflow("N",remark);
            }
        });
        workPopWindow.showAsDropDown(view);
    }
    /**
     * Named by tv_agree's click attribute. It sends "Y" with the remark the popup returns.
     */
    public void AgreeClick(View view){
        WorkPopWindow workPopWindow = new WorkPopWindow(this);
        workPopWindow.initData(1);
        workPopWindow.setISelectPayTypeListener(new WorkPopWindow.ISelectPayTypeListener() {
            @Override
            public void SelectPayTypeCallBack(int position,String remark) {
                ApproveWorkflow("Y",remark);
            }
        });
        workPopWindow.showAsDropDown(view);
    }
}
