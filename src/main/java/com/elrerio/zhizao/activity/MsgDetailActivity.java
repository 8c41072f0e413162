/*
 * Shows a date-bounded list of warning or bill push messages and marks the loaded messages read on
 * the server. onCreate picks the message kind from the intent, fills tv_time with the current
 * month's first day through today, and starts refreshTask. The pull-down header and the date
 * picker start it again for the range held in tv_time. Every network result is posted to EventBus
 * with a which tag, 11 for list loads and 12 for mark-read calls, and onMessageEvent on the main
 * thread either rebuilds mList or redraws the list. A successful non-empty load then calls
 * SetMsgRead with all loaded message numbers.
 */
package com.elrerio.zhizao.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fennovo.dsdx.custom.view.AbIocView;
import com.fennovo.dsdx.custom.view.EmptyRecyclerView;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLRequestParams;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.maning.mndialoglibrary.MProgressDialog;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.adapter.MsgDetailAdapter;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.MsLActivity;
import com.elrerio.zhizao.entity.BaseMsgModel;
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
 * 预警消息或单据消息详情
 */
public class MsgDetailActivity extends MsLActivity {
    /**
     * Fetched from the base activity in onCreate; its title text depends on ytag.
     */
    private MsLTitleBar mAbTitleBar;
    @AbIocView(id = R.id.mListView)
    EmptyRecyclerView mListView;
    @AbIocView(id = R.id.mRefreshView)
    MsLPullToRefreshView mRefreshView;
    /**
     * Holds the range as two dates joined by one hyphen. The header, footer and picker code all
     * split this text on "-" and read parts 0 and 1, so the text shown is also the query range.
     */
    @AbIocView(id = R.id.tv_time, click = "DateTimeClick")
    TextView tv_time;
    /**
     * Supplies the API base URL mApi and the logged-in mUser that every request here reads.
     */
    private App application;
    /**
     * Created in initUI and passed to the adapter. onMessageEvent clears and refills it in place
     * for each list result, so it must exist before the first response arrives.
     */
    private List<BaseMsgModel> mList = null;
    private MsgDetailAdapter myListViewAdapter = null;
    private int currentPage = 1;
    private int pageSize = 20;
    private int ytag = 0;//ytag为零表示预警推送，否则为单据推送

    private int utype = 0;
    private CustomDatePicker customDatePicker1;//时间选择器


    /**
     * Order matters here: initUI creates mList and the adapter, and initDatePicker creates the
     * picker, before refreshTask starts the first asynchronous load. That load's result handler
     * uses mList, the adapter and mRefreshView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_msg_detail);
        application = (App) this.abApplication;

        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL,
                Gravity.CENTER);

        // Both extras default to 0, so an intent without ytag opens the warning view. The title
        // treats any nonzero ytag as bills, while refreshTask and SetMsgRead switch to the bill
        // endpoints only when ytag is exactly 1.
        ytag = getIntent().getIntExtra("ytag", 0);
        utype = getIntent().getIntExtra("utype", 0);

        if (ytag == 0)
            mAbTitleBar.setTitleText("预警详情");
        else
            mAbTitleBar.setTitleText("单据详情");

        initUI();
        String firstTime = CommonDateUtil.getMonthStart("yyyy.MM.dd");//获取当月第一天和当月当前天数
        String lastTime = CommonDateUtil.getStringDateforMat("yyyy.MM.dd");
        // Writes the default range in the "start-end" shape that the split-on-hyphen readers
        // expect; the same two strings go to refreshTask below after DatetimeFormate1.
        tv_time.setText(firstTime + "-" + lastTime);
        //时间选择器
        initDatePicker();
        refreshTask(CommonUtil.DatetimeFormate1(firstTime), CommonUtil.DatetimeFormate1(lastTime));
    }

    /**
     * Wires the list, adapter and pull-to-refresh callbacks. It must run before any load result is
     * handled, because the handler writes into mList and notifies this adapter.
     */
    private void initUI() {
        mList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);

        // The adapter receives mList itself and ytag; the empty click listener leaves row taps
        // without effect.
        myListViewAdapter = new MsgDetailAdapter(this, mList);
        myListViewAdapter.setYtag(ytag);
        mListView.setAdapter(myListViewAdapter);
        myListViewAdapter.setOnItemClickListener(new MsgDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastItemIndex;

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == myListViewAdapter.getItemCount() - 1) {

                    String mTime = tv_time.getText().toString();
                    String[] mTimes = mTime.split("-");
                    int len = mTimes.length;
                }
            }
        });


        mRefreshView.setLoadMoreEnable(false);//先下拉刷新，进行消除我的未读消息
        mRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                String mTime = tv_time.getText().toString();
                String[] mTimes = mTime.split("-");
                int len = mTimes.length;
                // A text without a hyphen splits into one part, so len is 1 and no request is
                // sent.
                if (len > 1) {
                    refreshTask(CommonUtil.DatetimeFormate1(mTimes[0]), CommonUtil.DatetimeFormate1(mTimes[1]));
                }
            }
        });

        mRefreshView.setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(MsLPullToRefreshView view) {
                String mTime = tv_time.getText().toString();
                String[] mTimes = mTime.split("-");
                int len = mTimes.length;
                // Same guard as the header: the range is re-read from tv_time, and a text with no
                // hyphen sends nothing.
                if (len > 1) {
                    loadMoreTask(CommonUtil.DatetimeFormate1(mTimes[0]), CommonUtil.DatetimeFormate1(mTimes[1]));
                }
            }
        });

        // 设定下拉刷新进度条的背景
        mRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        // 设定上拉加载进度条的背景
        mRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
    }

    /**
     * 初始化时间控件
     */
    private void initDatePicker() {
        // The picker reports the chosen start and end. The handler rewrites tv_time and reloads,
        // so the label and the listed data cover the same range.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String startTime, String endTime) {
                // Only the part of endTime before its first space is shown, while the refresh
                // below receives both values whole through DatetimeFormate1.
                String ptime = CommonUtil.DatetimeFormate2(startTime) + "-" + CommonUtil.DatetimeFormate2(endTime.split(" ")[0]);
                tv_time.setText(ptime);

                refreshTask(CommonUtil.DatetimeFormate1(startTime), CommonUtil.DatetimeFormate1(endTime));
            }
        });
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
    }

    /**
     * 时间选择器
     *
     * @param view
     */
    public void DateTimeClick(View view) {
        String mTime = tv_time.getText().toString();
        String[] mTimes = mTime.split("-");
        int len = mTimes.length;
        // Presets the picker to the range currently shown. When tv_time has no hyphen, both ends
        // fall back to CommonDateUtil.getStringDateShort().
        if (len > 1)
            customDatePicker1.show(CommonUtil.DatetimeFormate1(mTimes[0]),
                    CommonUtil.DatetimeFormate1(mTimes[1]));
        else
            customDatePicker1.show(CommonDateUtil.getStringDateShort(), CommonDateUtil.getStringDateShort());

    }

    /**
     * 下拉刷新 数据
     */
    public void refreshTask(String beginDate, String endDate) {
        // Shows a modal progress dialog. Each callback below dismisses it before posting, so the
        // dialog closes on both success and failure.
        currentPage = 1;
        MProgressDialog.showProgress(this);
        MsLRequestParams params = new MsLRequestParams();
        // Company code, user id and system version come from the logged-in user; usrid and
        // usercode both carry the user id.
        params.put("cpycode", application.mUser.getCpycode());
        params.put("usrid", application.mUser.getUserid());
        params.put("sysvision", application.mUser.getSysvision());

        //usercode	用户代号
        params.put("usercode", application.mUser.getUserid());
        params.put("begindate", beginDate);
        params.put("endDate", endDate);

        //ytag为1时为单据，否则为预警
        String mUrl = Common.API_URL.GET_MSG_WARNINGLIST;
        if (ytag == 1) {
            mUrl = Common.API_URL.GET_MSG_BILLWARNINGLIST;
        }

        // The call is asynchronous. Both outcomes are forwarded through EventBus with tag 11, so
        // the list is updated in onMessageEvent on the main thread, not here.
        OkhttpUtils.getAsync(application.mApi + mUrl, params, new OkHttpListCallback() {

            @Override
            public void onFail(String message) {
                MProgressDialog.dismissProgress();
                // A failure becomes a bean with result code 0 and the error text. onMessageEvent
                // therefore takes its non-positive branch, clears the list and shows the message
                // as a toast.
                OkHttpBaseBean responseInfo = new OkHttpBaseBean();
                responseInfo.setResultCode(0);
                responseInfo.setResultMessage(message);
                responseInfo.setWhich(11);
                EventBus.getDefault().post(responseInfo);
            }

            @Override
            public void onSuccess(OkHttpBaseBean result) {
                MProgressDialog.dismissProgress();
                result.setWhich(11);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 加载更多
     */
    public void loadMoreTask(String beginDate, String endDate) {
        // Builds the same parameters as refreshTask and tags both outcomes 11, so its result goes
        // down the same handler path as a refresh.
        currentPage++;
        MProgressDialog.showProgress(this);
        MsLRequestParams params = new MsLRequestParams();
        params.put("cpycode", application.mUser.getCpycode());
        params.put("usrid", application.mUser.getUserid());
        params.put("sysvision", application.mUser.getSysvision());
        params.put("usercode", application.mUser.getUserid());
        params.put("begindate", beginDate);
        params.put("endDate", endDate);

        // The endpoint here does not depend on ytag.
        OkhttpUtils.getAsync(application.mApi + Common.API_URL.GET_WORK_Detail, params, new OkHttpListCallback() {

            @Override
            public void onFail(String message) {
                MProgressDialog.dismissProgress();
                OkHttpBaseBean responseInfo = new OkHttpBaseBean();
                responseInfo.setResultCode(0);
                responseInfo.setResultMessage(message);
                responseInfo.setWhich(11);
                EventBus.getDefault().post(responseInfo);
            }

            @Override
            public void onSuccess(OkHttpBaseBean result) {
                MProgressDialog.dismissProgress();
                result.setWhich(11);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 推送消息设置为已读
     */
    public void SetMsgRead(String dstKeyInfo) {
        // dstKeyInfo is the comma-joined list of message numbers built in onMessageEvent, sent as
        // the sno parameter.
        MProgressDialog.showProgress(this);
        MsLRequestParams params = new MsLRequestParams();
        params.put("cpycode", application.mUser.getCpycode());
        params.put("usrid", application.mUser.getUserid());
        params.put("sysvision", application.mUser.getSysvision());

        params.put("sno", dstKeyInfo);

        //ytag为1时为单据，否则为预警
        String mUrl = Common.API_URL.SET_MSG_REDWARNING;
        if (ytag == 1) {
            mUrl = Common.API_URL.SET_MSG_REDBILL;
        }

        // Both outcomes are tagged 12. onMessageEvent answers that tag only by redrawing the list,
        // so a failed mark-read shows no toast.
        OkhttpUtils.getAsync(application.mApi + mUrl, params, new OkHttpListCallback() {

            @Override
            public void onFail(String message) {
                MProgressDialog.dismissProgress();
                OkHttpBaseBean responseInfo = new OkHttpBaseBean();
                responseInfo.setResultCode(0);
                responseInfo.setResultMessage(message);
                responseInfo.setWhich(12);
                EventBus.getDefault().post(responseInfo);
            }

            @Override
            public void onSuccess(OkHttpBaseBean result) {
                MProgressDialog.dismissProgress();
                result.setWhich(12);
                EventBus.getDefault().post(result);
            }
        });
    }

    // 处理列表加载结果（11）和设置已读结果（12）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean result) {

        // Tag 12 comes from SetMsgRead, and tag 11 from refreshTask and loadMoreTask. Events with
        // any other tag are ignored.
        if (result.getWhich() == 12) {
            myListViewAdapter.notifyDataSetChanged();
        } else if (result.getWhich() == 11) {
            // The list is cleared before the result code is checked, so a failed load leaves the
            // list empty instead of still showing the previous range.
            mList.clear();
            if (result.getResultCode() > 0) {
                // getItems() is turned to text with toString and parsed by fastjson into
                // BaseMsgModel rows. A null or empty parse leaves the list empty and sends no
                // mark-read request.
                List<BaseMsgModel> responseInfos = JSON.parseArray(result.getItems().toString(), BaseMsgModel.class);
                if (responseInfos != null && responseInfos.size() > 0) {
                    mList.addAll(responseInfos);
                    myListViewAdapter.notifyDataSetChanged();
                    // Clearing the parsed list leaves mList as it is, since addAll already put the
                    // rows into mList.
                    responseInfos.clear();
                    String dstKeyInfo = "";
                    //以逗号拼接全部消息编号，设置为已读
                    for (int i = 0; i < mList.size(); i++) {
                        // Example: three rows with SNo s1, s2 and s3 give "s1,s2,s3". The first
                        // row starts the string, so there is no leading comma.
                        if (i == 0)
                            dstKeyInfo = mList.get(i).getSNo();
                        else dstKeyInfo += "," + mList.get(i).getSNo();
                    }

                    // Starts a second request after the list is already filled; its result comes
                    // back to this handler with tag 12.
                    SetMsgRead(dstKeyInfo);
                }
            } else {
                MsLToastUtil.showToast(result.getResultMessage());
            }

            // This runs for every list result, success or failure, so the pull-to-refresh header
            // always closes and the list shows what mList now holds.
            myListViewAdapter.notifyDataSetChanged();
            mRefreshView.onHeaderRefreshFinish();
        }
    }
}
