/*
 * Shows one workflow item's flow and approval lists with its status on a single page and lets the
 * user approve or reject it. onCreate sets up two list adapters, reads identifiers from the
 * launching Intent and requests the details. The callbacks tag each result with which and post it
 * on EventBus for onMessageEvent on the main thread. While isApp is 0, a successful result refills
 * the lists and the status line. Once an approval succeeds, the result is reposted under
 * Constant.Work_resultCode and the screen closes.
 */
package com.elrerio.zhizao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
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
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.Constant;
import com.elrerio.zhizao.base.MsLActivity;
import com.elrerio.zhizao.entity.BillDatasModel;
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
public class WorkDetailActivity extends MsLActivity{

    @AbIocView(id = R.id.txt_status)
    TextView txt_status;//流程状态
    @AbIocView(id = R.id.list_lx)
    ListView list_lx;//流向信息
    @AbIocView(id = R.id.list_sp)
    ListView list_sp;//审批明细


    /**
     * The click attributes name DisAgreeClick and AgreeClick below, so those method names must
     * stay in step with them.
     */
    @AbIocView(id = R.id.tv_disagree, click = "DisAgreeClick")
    TextView tv_disagree;
    @AbIocView(id = R.id.tv_agree, click = "AgreeClick")
    TextView tv_agree;


    private MsLTitleBar mAbTitleBar;
    private App application;
    private Intent intent;

    private List<BillDatasModel> mList = null;//流向信息list
    private BillDataAdapter myListViewAdapter = null;

    private List<FlowDatasModel> mList2 = null;//审核明细list
    private FlowDataAdapter myListViewAdapter2 = null;

    /**
     * Read from the Intent in onCreate and reused by ApproveWorkflow, so approving targets the
     * loaded item.
     */
    private String FlowSeqID="",FlowLvlID="",fReceiptCode="",FlowID="";
    /**
     * Switches onMessageEvent from loading details to handling the approval result once an
     * approval request succeeds.
     */
    private int isApp=0;

    /**
     * Tag 21 separates this screen's results from WorkDetail2Activity, which uses 22 on the same
     * event type.
     */
    private int which=21;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_worddetail);
        application=(App) abApplication;
        intent = getIntent();
        mAbTitleBar = getTitleBar();
        // getExtras() must be non-null; the title and all request values come from it.
        mAbTitleBar.setTitleText(intent.getExtras().getString("title"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        // The adapters must exist before the request, since the response handler fills their
        // lists.
        InitUI();
        FlowSeqID=intent.getExtras().getString("FlowSeqID");
        FlowLvlID=intent.getExtras().getString("FlowLvlID");
        fReceiptCode=intent.getExtras().getString("fReceiptCode");
        FlowID=intent.getExtras().getString("FlowID");
        initRefreshData(fReceiptCode,intent.getExtras().getString("DataType"),intent.getExtras().getString("fBillNo"),FlowID,intent.getExtras().getString("IsMain"));
    }
    /**
     * The lists are refilled in place later, so these same objects must stay attached to their
     * adapters.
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
    }
    /**
     * Combines the user's company code, user id and system version with the item identifiers. The
     * result arrives only as an EventBus post tagged with which.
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
                MProgressDialog.dismissProgress();
                // Handed to onMessageEvent, which shows the message on the main thread.
                OkHttpBaseBean failure = new OkHttpBaseBean();
                // Code 0 routes this failure to the toast branch of onMessageEvent.
                failure.setResultCode(0);
                failure.setResultMessage(msg);
                failure.setWhich(which);
                EventBus.getDefault().post(failure);
            }

            @Override
            public void onSuccess(OkHttpBaseBean baseBean) {
                MProgressDialog.dismissProgress();
                baseBean.setWhich(which);
                EventBus.getDefault().post(baseBean);
            }
        });
    }

    /**
     * Sends the decision ("Y" or "N") and the popup remark for the item identified by the fields
     * set in onCreate.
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
                MProgressDialog.dismissProgress();
                // Set before posting, so the main-thread handler reads this success as an approval
                // result. A failure leaves the flag at 0.
                isApp=1;
                baseBean.setWhich(which);
                EventBus.getDefault().post(baseBean);
            }
        });
    }

    /**
     * Ignores beans with another tag. A success before any approval fills the lists, a success
     * after one closes the screen, and anything else shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean baseBean){
        if(baseBean.getWhich()==which) {
            if (baseBean.getResultCode() > 0) {
                if(isApp==0) {
                    mList.clear();
                    mList2.clear();
                    // The items are serialised back to JSON text and parsed into WorkDetailModel.
                    WorkDetailModel detail = JSON.parseObject(baseBean.getItems().toString(), WorkDetailModel.class);
                    List<BillDatasModel> list1 = detail.getBillDatas();
                    if (null != list1 && list1.size() > 0) {
                        // The elements are copied into mList before list1 is cleared, so the
                        // adapter keeps them.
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
                    txt_status.setText("流程状态："+detail.getfFlowState());
                }else{
                    // Shows the server's message for the approval before the result is passed on.
                    MsLToastUtil.showToast(baseBean.getResultMessage());

                    // Reposted with tag Work_resultCode, which this handler skips, so subscribers
                    // matching it receive the approval result before the screen closes.
                    baseBean.setWhich(Constant.Work_resultCode);
                    EventBus.getDefault().post(baseBean);

                    finish();
                }
            } else {
                // Shows the message from either a server result with a code of 0 or less, or
                // onFail.
                MsLToastUtil.showToast(baseBean.getResultMessage());
            }
        }
    }

    /**
     * The popup's position argument is ignored; only the remark is passed on with "N".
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
     * Like DisAgreeClick, but it sends "Y" with the popup's remark.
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
