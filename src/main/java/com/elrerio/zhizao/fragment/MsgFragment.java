/*
 * Shows a message dashboard with day, week and month warning counts and three lists: control
 * warnings, pending work and bill notices. onCreateView asks the server for the range from the
 * first day of the current month to today, and the OkHttp callback posts the reply on EventBus
 * tagged with which = 6 instead of touching views. onMessageEvent receives it on the main thread,
 * parses a MessageModel and fills the three lists behind their adapters, showing an empty notice
 * for each list that has no items. Registration in onCreate must precede the first request so the
 * reply is not lost, and onDestroy unregisters. Pull-to-refresh and a which = 12 event both reload
 * the same date range.
 */
package com.elrerio.zhizao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLRequestParams;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.maning.mndialoglibrary.MProgressDialog;
import com.elrerio.zhizao.MainActivity1;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.activity.MsgDetailActivity;
import com.elrerio.zhizao.activity.WorkDetail2Activity;
import com.elrerio.zhizao.activity.WorkDetailActivity;
import com.elrerio.zhizao.adapter.AgencyWorkAdapter;
import com.elrerio.zhizao.adapter.EarlyWarningAdapter;
import com.elrerio.zhizao.adapter.MsgBillAdapter;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.BaseFragment;
import com.elrerio.zhizao.base.Constant;
import com.elrerio.zhizao.entity.BaseMsgModel;
import com.elrerio.zhizao.entity.BillWarnMsgModel;
import com.elrerio.zhizao.entity.MessageModel;
import com.elrerio.zhizao.entity.WarningMsgModel;
import com.elrerio.zhizao.entity.WorkMsgModel;
import com.elrerio.zhizao.okhttp.Common;
import com.elrerio.zhizao.okhttp.OkHttpBaseBean;
import com.elrerio.zhizao.okhttp.OkHttpListCallback;
import com.elrerio.zhizao.okhttp.OkhttpUtils;
import com.elrerio.zhizao.utils.CommonUtil;
import com.elrerio.zhizao.widgets.picker.CustomDatePicker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息的fragment
 */
public class MsgFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "Home1Fragment";

    private Activity mActivity = null;
    private View view;
    private App application;


    /**
     * Show the day, week and month warning counts taken from the parsed MessageModel.
     */
    private TextView tv_jr_ucount, tv_bz_count, tv_by_count;
    private RecyclerView recycler_view, recycler_view1, recycler_view2;
    private TextView tv_time, tv_yj_title, tv_yj_count, tv_yj_notice;
    private TextView tv_time1, tv_dbgz_title, tv_dbgz_count, tv_work_notice;
    private TextView tv_time2, tv_dj_title, tv_dj_count, tv_bill_notice;
    private LinearLayout layout_db;
    private ScrollView sv_root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mActivity = getActivity();
        application = App.getApp();
        super.onCreate(savedInstanceState);
        // Registered here, before onCreateView sends the first request, so the posted reply
        // reaches onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned as is, so the first request runs only once per fragment
        // instance; later reloads come from pull-to-refresh or event 12.
        if (view != null) {
            return view;
        }

        view = LayoutInflater.from(getActivity()).inflate(R.layout.msg_fragment, null);
        initview();
        // Day 01 is appended to the year-month, giving the first day of the month in the same
        // yyyy.MM.dd shape as etime; both raw strings are kept so refreshes reuse the range after
        // DatetimeFormate1 converts them.
        stime = CommonDateUtil.getUserDate("yyyy.MM") + ".01";
        etime = CommonDateUtil.getStringDateforMat("yyyy.MM.dd");
        initRefreshData(CommonUtil.DatetimeFormate1(stime), CommonUtil.DatetimeFormate1(etime));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化views
     */
    private void initview() {
        //上部第一个
        sv_root = $(R.id.sv_root, view);
        tv_jr_ucount = $(R.id.tv_jr_ucount, view);
        tv_bz_count = $(R.id.tv_bz_count, view);
        tv_by_count = $(R.id.tv_by_count, view);
        // A header pull reloads the same month-to-date range; the spinner stops in onMessageEvent.
        mAbPullToRefreshView = (MsLPullToRefreshView) view.findViewById(R.id.mRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                initRefreshData(CommonUtil.DatetimeFormate1(stime), CommonUtil.DatetimeFormate1(etime));
            }
        });
        // Load-more is switched off, so the header pull is the only refresh gesture.
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        initDatePicker();
        //管控预警
        InitYjView();
        //我的待办 计划工作
        InitDbgzView();
        //单据签核
        InitDjNoticeView();
        //滚动到顶部
        sv_root.scrollTo(0, 0);
    }

    private void initDatePicker() {
    }

    /**
     * 初始化预警模块
     */
    private void InitYjView() {
        tv_time = $(R.id.tv_time, view);
        tv_yj_title = $(R.id.tv_yj_title, view);
        tv_yj_count = $(R.id.tv_yj_count, view);
        recycler_view = $(R.id.recycler_view, view);
        tv_yj_notice = $(R.id.tv_yj_notice, view);
        //管控预警
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recycler_view.setLayoutManager(manager);
        // The adapter keeps this list instance, so later updates must clear and refill it, never
        // assign a new list.
        mList = new ArrayList<>();
        mAdapter = new EarlyWarningAdapter(mActivity, mList);
        mAdapter.setOnItemClickListener(new EarlyWarningAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mActivity, MsgDetailActivity.class);
                // ytag 0 opens the warning detail; position is not passed, so every item opens the
                // same screen.
                intent.putExtra("ytag", 0);
                mActivity.startActivity(intent);
            }
        });
        recycler_view.setAdapter(mAdapter);
    }

    /**
     * 初始化待办工作
     */
    private void InitDbgzView() {
        tv_time1 = (TextView) $(R.id.tv_time1, view);
        tv_dbgz_title = (TextView) $(R.id.tv_dbgz_title, view);
        tv_dbgz_count = (TextView) $(R.id.tv_dbgz_count, view);
        recycler_view1 = (RecyclerView) $(R.id.recycler_view1, view);
        tv_work_notice = (TextView) $(R.id.tv_work_notice, view);
        layout_db = (LinearLayout) $(R.id.layout_db, view);
        // Tapping this block is handled in onClick, which switches the main activity to tab 2.
        layout_db.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recycler_view1.setLayoutManager(manager);
        mList1 = new ArrayList<>();
        mAdapter1 = new AgencyWorkAdapter(mActivity, mList1);
        mAdapter1.setOnItemClickListener(new AgencyWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WorkMsgModel pojo = mList1.get(position);
                // Y IS 具备单据制式详情
                Intent intent = null;
                // A "Y" value picks WorkDetail2Activity, which the line above notes is for items
                // with a receipt-style detail; any other value opens WorkDetailActivity.
                if (pojo.getWithDetail().equals("Y")) {
                    intent = new Intent(mActivity, WorkDetail2Activity.class);
                } else {
                    intent = new Intent(mActivity, WorkDetailActivity.class);
                }
                intent.putExtra("title", "办理工作");
                intent.putExtra("fReceiptCode", pojo.getReceiptCode());
                intent.putExtra("DataType", String.valueOf(1));
                intent.putExtra("fBillNo", pojo.getBillNo());
                intent.putExtra("FlowID", pojo.getFlowID());
                intent.putExtra("fWithDetail", pojo.getWithDetail());
                intent.putExtra("FlowSeqID", pojo.getFlowSeqID());
                intent.putExtra("FlowLvlID", pojo.getFlowLvlID());
                // Started for a result with Constant.Work_requestCode so the returning screen can
                // be matched by that code.
                startActivityForResult(intent, Constant.Work_requestCode);
            }
        });
        recycler_view1.setAdapter(mAdapter1);
    }

    /**
     * 初始化单据通知
     */
    private void InitDjNoticeView() {
        tv_time2 = (TextView) $(R.id.tv_time2, view);
        tv_dj_title = (TextView) $(R.id.tv_dj_title, view);
        tv_dj_count = (TextView) $(R.id.tv_dj_count, view);
        recycler_view2 = $(R.id.recycler_view2, view);
        tv_bill_notice = $(R.id.tv_bill_notice, view);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recycler_view2.setLayoutManager(manager);
        mList2 = new ArrayList<>();
        mAdapter2 = new MsgBillAdapter(mActivity, mList2);
        mAdapter2.setOnItemClickListener(new MsgBillAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mActivity, MsgDetailActivity.class);
                intent.putExtra("ytag", 1);
                mActivity.startActivity(intent);
            }
        });
        recycler_view2.setAdapter(mAdapter2);
    }

    /*EventBus事件回调*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean baseBean) {
        // which marks the response to initRefreshData; untagged replies (0) of other screens
        // are not ours. Event 12 asks for the same range to be reloaded.
        if(baseBean.getWhich() == which){
            // All three lists are emptied first, so stale items never remain, even when the
            // request failed.
            mList.clear();
            mList1.clear();
            mList2.clear();
            // Success needs a positive result code and non-null items; anything else takes the
            // failure branch.
            if (baseBean.getResultCode() > 0 && baseBean.getItems() != null) {
                // fastjson parses the items' string form into one MessageModel with the counts and
                // the three lists.
                MessageModel pojo = JSON.parseObject(baseBean.getItems().toString(), MessageModel.class);
                tv_jr_ucount.setText(pojo.getDayWarning());
                tv_bz_count.setText(pojo.getWeekWarning());
                tv_by_count.setText(pojo.getMonthWarning());
                //预警通知
                if (Integer.parseInt(pojo.getNewWarning()) > 0) {
                    tv_yj_title.setText("有预警请注意查看");
                    tv_yj_count.setVisibility(View.VISIBLE);
                } else {
                    tv_yj_title.setText("暂无未读预警消息");
                    tv_yj_count.setVisibility(View.GONE);
                }
                //预警总条数
                tv_yj_count.setText(pojo.getNewWarning());
                //预警列表
                List<WarningMsgModel> yLists = pojo.getListWarning();
                if (yLists != null && yLists.size() > 0) {
                    tv_yj_notice.setVisibility(View.GONE);
                    mList.addAll(yLists);
                    mAdapter.notifyDataSetChanged();
                    // addAll has already copied the elements into mList, so clearing the parsed
                    // list leaves the adapter's data intact.
                    yLists.clear();
                } else {
                    tv_yj_notice.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                }
                //待办工作
                tv_dbgz_count.setText(pojo.getNewWork());
                // Same rule as the warnings: the title and count visibility depend on whether
                // NewWork parses above zero.
                if (Integer.parseInt(pojo.getNewWork()) > 0) {
                    tv_dbgz_title.setText("有待办工作请注意查看");
                    tv_dbgz_count.setVisibility(View.VISIBLE);
                } else {
                    tv_dbgz_title.setText("暂无待办工作");
                    tv_dbgz_count.setVisibility(View.GONE);
                }
                //add list
                List<WorkMsgModel> wLists = pojo.getListWork();
                if (wLists != null && wLists.size() > 0) {
                    tv_work_notice.setVisibility(View.GONE);
                    mList1.addAll(wLists);
                    mAdapter1.notifyDataSetChanged();
                    wLists.clear();
                } else {
                    tv_work_notice.setVisibility(View.VISIBLE);
                    mAdapter1.notifyDataSetChanged();
                }

                //单据事件
                tv_dj_count.setText(pojo.getNewBillWarn());
                // Same rule for bills, driven by NewBillWarn.
                if (Integer.parseInt(pojo.getNewBillWarn()) > 0) {
                    tv_dj_title.setText("有单据请注意查看");
                    tv_dj_count.setVisibility(View.VISIBLE);
                } else {
                    tv_dj_title.setText("暂无未读单据");
                    tv_dj_count.setVisibility(View.GONE);
                }
                //add list
                List<BillWarnMsgModel> bLists = pojo.getListBillWarn();
                if (bLists != null && bLists.size() > 0) {
                    tv_bill_notice.setVisibility(View.GONE);
                    mList2.addAll(bLists);
                    mAdapter2.notifyDataSetChanged();
                    bLists.clear();
                } else {
                    tv_bill_notice.setVisibility(View.VISIBLE);
                    mAdapter2.notifyDataSetChanged();
                }

            } else {
                // The lists were already cleared above, so the notifications redraw them empty and
                // each section shows its empty notice, while the toast shows the server or network
                // message.
                tv_yj_notice.setVisibility(View.VISIBLE);
                tv_work_notice.setVisibility(View.VISIBLE);
                tv_bill_notice.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                mAdapter1.notifyDataSetChanged();
                mAdapter2.notifyDataSetChanged();
                MsLToastUtil.showToast(baseBean.getResultMessage());
            }
        }else if(baseBean.getWhich() == 12){
           initRefreshData(CommonUtil.DatetimeFormate1(stime), CommonUtil.DatetimeFormate1(etime));
        }

        /*停止刷新动画*/
        mAbPullToRefreshView.onHeaderRefreshFinish();
    }

    /**
     * for 数据刷新-List
     */
    private MsLPullToRefreshView mAbPullToRefreshView = null;
    private int page = 0;
    private int pageSize = 20;
    //预警信息组件
    private EarlyWarningAdapter mAdapter;
    /**
     * Warning items shown by mAdapter; InitYjView replaces this initial list with the one the
     * adapter holds.
     */
    ArrayList<BaseMsgModel> mList = new ArrayList<>();

    //代办工作
    private AgencyWorkAdapter mAdapter1;
    ArrayList<WorkMsgModel> mList1 = new ArrayList<>();

    //单据通知数据
    private MsgBillAdapter mAdapter2;
    ArrayList<BaseMsgModel> mList2 = new ArrayList<>();
    GridView mGridView;
    String text;
    /**
     * Tag stamped on this fragment's replies; onMessageEvent compares it before handling a reply.
     */
    private int which = 6;
    private void initRefreshData(String begindate, String enddate) {
        // The dialog is dismissed in both onFail and onSuccess, so each request closes its own
        // spinner.
        MProgressDialog.showProgress(mActivity);
        // Only the warning list is cleared here; the other two are cleared when the reply is
        // handled.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        MsLRequestParams params = new MsLRequestParams();
        params.put("cpycode", application.mUser.getCpycode());
        params.put("usercode", application.mUser.getUserid());
        // usercode and userid both carry the user's id.
        params.put("userid", application.mUser.getUserid());
        params.put("sysvision", application.mUser.getSysvision());
        params.put("menu", "cop");
        params.put("begindate", begindate);
        params.put("enddate", enddate);
        params.put("top", "3");
        // Asynchronous GET to the configured API base; both callbacks only post to EventBus, and
        // onMessageEvent does the view work on the main thread.
        OkhttpUtils.getAsync(application.mApi + Common.API_URL.GET_MSGLIST, params, new OkHttpListCallback() {
            @Override
            public void onFail(String errorMsg) {
                MProgressDialog.dismissProgress();
                OkHttpBaseBean errorData = new OkHttpBaseBean();
                // Result code 0 makes onMessageEvent take its failure branch and show errorMsg as
                // a toast.
                errorData.setResultCode(0);
                errorData.setResultMessage(errorMsg);
                errorData.setWhich(which);
                EventBus.getDefault().post(errorData);
            }

            @Override
            public void onSuccess(OkHttpBaseBean rootData) {
                MProgressDialog.dismissProgress();
                // Tags the reply so onMessageEvent can tell it from other screens' replies.
                rootData.setWhich(which);
                EventBus.getDefault().post(rootData);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked first because EventBus throws when unregistering a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取根Fragment
     */
    private Fragment getRootFragment() {
        // Walks up the parent chain until a fragment with no parent is found; it needs this
        // fragment to be nested, since getParentFragment is called on the first parent without a
        // null check.
        Fragment parentFragment = getParentFragment();
        while (parentFragment.getParentFragment() != null) {
            parentFragment = parentFragment.getParentFragment();
        }
        return parentFragment;
    }

    private CustomDatePicker customDatePicker1;

    /**
     * Raw yyyy.MM.dd range bounds, set in onCreateView and reused by every reload.
     */
    private String stime;
    private String etime;

    @Override
    public void onClick(View v) {
        // layout_db switches the main activity to tab 2 through a static call; btn_datamg_time1
        // has no action.
        switch (v.getId()) {
            case R.id.btn_datamg_time1:
                break;
            case R.id.layout_db:
                MainActivity1.setCurrentTab(2);
                break;

            default:
                break;
        }
    }
}
