/*
 * Shows a work list with two tabs, pull-to-refresh, three exclusive filter checkboxes and a
 * date-range picker. A load goes initRefreshData → OkhttpUtils async GET → callback stamps the
 * OkHttpBaseBean with which and posts it on EventBus → onMessageEvent on the main thread refills
 * mList and notifies the adapter. tagindex holds the chosen tab: the RadioGroup listener sets it,
 * and it is sent as DataType and passed to the detail screens. EventBus registration starts in
 * onCreate and ends in onDestroy. rootView is cached, so a repeat onCreateView reuses the first
 * view and its state.
 */
package com.elrerio.zhizao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLRequestParams;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.maning.mndialoglibrary.MProgressDialog;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.activity.WorkDetail2Activity;
import com.elrerio.zhizao.activity.WorkDetailActivity;
import com.elrerio.zhizao.adapter.WorkAdapter;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.BaseFragment;
import com.elrerio.zhizao.base.Constant;
import com.elrerio.zhizao.entity.WorkModel;
import com.elrerio.zhizao.okhttp.Common;
import com.elrerio.zhizao.okhttp.OkHttpBaseBean;
import com.elrerio.zhizao.okhttp.OkHttpListCallback;
import com.elrerio.zhizao.okhttp.OkhttpUtils;
import com.elrerio.zhizao.widgets.picker.CustomDatePicker;
import com.elrerio.zhizao.elrerio.zhizao.pop.WorkScreenPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkFragment extends BaseFragment implements View.OnClickListener{



    private App application;
    private View rootView;
    public LayoutInflater mInflater;
    private RadioGroup rg_sort;
    private HorizontalScrollView hsv_sort;
    private ListView list_work;
    private Activity mActivity = null;
    private WorkAdapter mAdapter;

    /**
     * Tab labels built by initTab; each label's index becomes its RadioButton id, so a checked id
     * equals the list index.
     */
    ArrayList<String> list = null;
    /**
     * Index of the checked tab: 0 is the first tab and any other value the second. It is mapped to
     * DataType "0" or "1".
     */
    private int tagindex = 0;
     /**
      * Start and end of the date range as yyyy-MM-dd strings. initDatePicker seeds them, the
      * picker callback overwrites them, and they are passed back to the picker each time it opens.
      */
     private String stime;
    private String mendtime;

    private CheckBox cb_work1,cb_work2,cb_work3;
    private CustomDatePicker customDatePicker1;


    /**
     * Tag stamped on every bean this fragment posts, so onMessageEvent can tell its own list
     * responses from other OkHttpBaseBean events on the bus.
     */
    private int which = 5;
    private int page = 0;
    private int pageSize = 100;


    /**
     * The activity, app and inflater are captured before super.onCreate. Registering here lets
     * this instance receive OkHttpBaseBean posts until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mActivity=getActivity();
        application = App.getApp();
        mInflater = LayoutInflater.from(mActivity);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    private String[] headers = {"类型", "填报人", "填报时间"};
    /**
     * WorkAdapter is built on this same list object, so updates clear and refill it in place and
     * then notify the adapter, rather than assigning a new list.
     */
    ArrayList<WorkModel> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a second call the cached view is returned without re-inflating or re-running the tab
        // setup.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_workbench, container, false);
        mActivity = getActivity();
        initView(rootView);
        // tagindex is reset before initTab, which checks the first tab and triggers the first
        // load.
        tagindex=0;
        initTab();
        return rootView;
    }


    private MsLPullToRefreshView mAbPullToRefreshView = null;
    @SuppressLint("ResourceType")
    private void initView(View view) {
        // Only the header refresh is wired; with load-more disabled below, a pull down is the only
        // gesture that reloads.
        mAbPullToRefreshView = (MsLPullToRefreshView) view.findViewById(R.id.customlog_RefreshView);
        //设置监听器
        mAbPullToRefreshView
                .setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(MsLPullToRefreshView view) {
                        initRefreshData();
                    }
                });

        mAbPullToRefreshView.setLoadMoreEnable(false);

        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        hsv_sort = $(R.id.hsv_sort, view);
        rg_sort = $(R.id.rg_sort_none, view);
        list_work=$(R.id.list_work, view);





        // The adapter is created once. onMessageEvent also creates it if it is still null when a
        // response arrives.
        if(mAdapter == null){
            mAdapter = new WorkAdapter(mActivity, mList);
            list_work.setAdapter(mAdapter);
        }

        LinearLayout emptyView = $(R.id.layout_view_null, view);
        // The empty layout shows whenever the adapter has no rows, for example after a failed or
        // empty response.
        list_work.setEmptyView(emptyView);

        list_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent=null;


                WorkModel model = mList.get(position);

                // An fWithDetail of exactly "Y" opens WorkDetail2Activity; any other value opens
                // WorkDetailActivity. The value must be non-null because equals is called on it.
                if(model.getfWithDetail().equals("Y")){
                    intent=new Intent(mActivity,WorkDetail2Activity.class);
                }else{
                    intent=new Intent(mActivity,WorkDetailActivity.class);
                }

                intent.putExtra("title","办理工作");
                intent.putExtra("fReceiptCode",model.getfReceiptCode());
                // Sends the tab index as text, e.g. "1" when the second tab is checked.
                intent.putExtra("DataType",String.valueOf(tagindex));
                intent.putExtra("fBillNo",model.getfBillNo());
                intent.putExtra("FlowID",model.getFlowID());
                intent.putExtra("fWithDetail",model.getfWithDetail());
                intent.putExtra("FlowSeqID",model.getFlowSeqID());
                intent.putExtra("FlowLvlID",model.getFlowLvlID());
                startActivityForResult(intent, Constant.Work_requestCode);
            }
        });





        initCheckBox(view);
        initDatePicker();
    }


    private void initCheckBox(View view) {
        cb_work1 = $(R.id.cb_work1, view);
        cb_work2 = $(R.id.cb_work2, view);
        cb_work3 = $(R.id.cb_work3, view);
        // The three checkboxes act as exclusive choices: checking one unchecks the other two.
        // Checking the first opens a WorkScreenPopWindow loaded with initData(0) below it, and
        // choosing an entry unchecks the box again.
        cb_work1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The box already has state b, and CompoundButton.setChecked does nothing when the
                // state is unchanged, so this does not call the listener again.
                cb_work1.setChecked(b);
                if (b) {
                    // Unchecking the others fires their listeners with false, and those only set
                    // their own state, so the calls do not cascade.
                    cb_work2.setChecked(false);
                    cb_work3.setChecked(false);
                    WorkScreenPopWindow mWorkScreenPopWindow = new WorkScreenPopWindow(
                            mActivity);
                    mWorkScreenPopWindow.setISelectScreenTypeListener(new WorkScreenPopWindow.ISelectScreenTypeListener() {
                        @Override
                        public void SelectScreenTypeCallBack(int screenType, String filterName) {
                            cb_work1.setChecked(false);
                        }
                    });
                    mWorkScreenPopWindow.initData(0);
                    mWorkScreenPopWindow.showAsDropDown(cb_work1);
                }

            }
        });
        cb_work2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cb_work2.setChecked(b);
                if(b){
                    cb_work3.setChecked(false);
                    cb_work1.setChecked(false);
                    WorkScreenPopWindow mWorkScreenPopWindow = new WorkScreenPopWindow(
                            mActivity);
                    mWorkScreenPopWindow.setISelectScreenTypeListener(new WorkScreenPopWindow.ISelectScreenTypeListener() {
                        @Override
                        public void SelectScreenTypeCallBack(int screenType, String filterName) {
                            cb_work2.setChecked(false);
                        }
                    });
                    // Same flow as the first box, with the popup loaded through initData(1) and
                    // anchored under the second box.
                    mWorkScreenPopWindow.initData(1);
                    mWorkScreenPopWindow.showAsDropDown(cb_work2);
                }

            }
        });
        cb_work3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    cb_work1.setChecked(false);
                    cb_work2.setChecked(false);
                    // Opens the picker on the current range, so a range picked earlier is shown
                    // again.
                    customDatePicker1.show(stime, mendtime);
                    cb_work3.setChecked(b);

                }
                cb_work3.setChecked(b);
            }
        });

    }


    private void initDatePicker() {
        // The default range runs from the first day of the current month to today, both formatted
        // yyyy-MM-dd.
        stime = CommonDateUtil.getMonthStart("yyyy-MM-dd");
        mendtime = CommonDateUtil.getStringDateforMat("yyyy-MM-dd");
        customDatePicker1 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, String endtime) {

                // Storing the picked range here is what makes the next show start from it.
                stime =time;
                mendtime=endtime;
            }
        });
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
    }




    /**
     * Rebuilds the tab row from list, one inflated RadioButton per label. Each button is half the
     * screen width, so on a 1080 px screen each tab is 540 px and the two tabs fill the row.
     */
    private void initTabLayout() {
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = (RadioButton) mInflater
                    .inflate(R.layout.item_tab, null);
            // Using the index as the id is what lets the RadioGroup listener use checkedId
            // directly as tagindex and as a child index in setOffset.
            rb.setId(i);
            rb.setText(list.get(i));

            DisplayMetrics outMetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay()
                    .getMetrics(outMetrics);
            int width = outMetrics.widthPixels / 2;

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            rb.setLayoutParams(params);
            rg_sort.addView(rb);
        }
    }

    private void initTab() {
        list = new ArrayList<>();
        list.add("待办工作");
        list.add("已办工作");

        if (list != null && list.size() > 0) {
            this.initTabLayout();
            // Each tab change records the index, scrolls the tab into view and reloads the list
            // for that tab.
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup,
                                             int checkedId) {
                    AbLogUtil.e("Menu", "Test====>" + "0");

                    tagindex=checkedId;
                    setOffset(checkedId);
                    initRefreshData();
                }
            });
        }


        // This must run after the listener is set: checking the first button fires it with id 0,
        // which triggers the first load.
        RadioButton firstRb = (RadioButton) rg_sort.getChildAt(0);
        firstRb.setChecked(true);
    }

    /**
     * 设置偏移量
     *
     */
    private void setOffset(int rbid) {
        RadioButton curRb = (RadioButton) rg_sort.getChildAt(rbid);
        curRb.setChecked(true);
        DisplayMetrics outMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        int offset = curRb.getLeft() + curRb.getMeasuredWidth() / 2
                - outMetrics.widthPixels / 2;
        hsv_sort.smoothScrollTo(offset, 0);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    //接受消息处理消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean data) {

        // Only responses tagged with this.which are shown. A Work_resultCode event from elsewhere triggers a
        // reload.
        if (data.getWhich() == this.which) {
            // The list is emptied before the result is checked, so a failed or empty response
            // leaves no rows and the empty view shows.
            mList.clear();
            // A positive result code means success. getItems() is converted to a JSON string, and
            // fastjson parses it into WorkModel objects.
            if (data.getResultCode() > 0) {
                List<WorkModel> workList = JSON.parseArray(data.getItems().toString(), WorkModel.class);

                if (workList == null || workList.size() <= 0) {

                }else{
                    mList.addAll(workList);
                    if(mAdapter == null) {
                        mAdapter = new WorkAdapter(mActivity, mList);
                        list_work.setAdapter(mAdapter);
                    }
                    // addAll has already copied the elements into mList, so clearing the parsed
                    // list leaves the displayed rows untouched.
                    workList.clear();
                }
                mAdapter.notifyDataSetChanged();

            }else{
                // On failure the adapter is still made sure to exist and is notified, so the
                // cleared list is drawn before the server message is toasted.
                if(mAdapter == null) {
                    mAdapter = new WorkAdapter(mActivity, mList);
                    list_work.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
                MsLToastUtil.showToast(data.getResultMessage());
            }

            // Ends the pull-to-refresh header in both the success and failure paths.
            mAbPullToRefreshView.onHeaderRefreshFinish();
        } else if (data.getWhich() == Constant.Work_resultCode) {
            MsLToastUtil.showToast("刷新了");

            // Reloads with the current tagindex, so the tab the user is on is refreshed.
            initRefreshData();

        }
    }

    /**
     * 请求网络数据
     */
    private void initRefreshData() {

        // Both callbacks dismiss the progress dialog before they post, so it closes whether the
        // request succeeds or fails.
        MProgressDialog.showProgress(mActivity);

        MsLRequestParams params = new MsLRequestParams();

        // These fields come from application.mUser, which must be set before any load.
        params.put("cpycode", application.mUser.getCpycode());
        params.put("userid", application.mUser.getUserid());
        params.put("sysvision", application.mUser.getSysvision());
        // Tab 0 sends "0"; any other index sends "1".
        params.put("DataType", tagindex == 0 ? "0" : "1");


        // The request URL is the app's base address application.mApi followed by the work-list
        // path.
        OkhttpUtils.getAsync(application.mApi + Common.API_URL.GET_WORK_LIST,params,
                new OkHttpListCallback() {
                    /**
                     * @param message 错误信息
                     */
                    @Override
                    public void onFail(String message) {
                        MProgressDialog.dismissProgress();
                        // Handed to onMessageEvent, which shows the message and ends the refresh.
                        OkHttpBaseBean bean = new OkHttpBaseBean();
                        // A result code of 0 sends onMessageEvent into its failure branch, which
                        // toasts this message.
                        bean.setResultCode(0);
                        bean.setResultMessage(message);
                        bean.setWhich(which);
                        EventBus.getDefault().post(bean);
                    }

                    @Override
                    public void onSuccess(OkHttpBaseBean data) {
                        MProgressDialog.dismissProgress();
                        // Stamping which is what makes onMessageEvent accept this response.
                        // Posting, instead of touching views here, lets the MAIN thread mode
                        // deliver it on the UI thread.
                        data.setWhich(which);
                        EventBus.getDefault().post(data);
                    }
                });

    }

    /**
     * 在fragment销毁的时候解除EventBus注册
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registration is still active, which matches the single register
        // call in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);




    }
}
