/*
 * Shows a grid of brief figures for a date range and lets the user pick another range or open a
 * channel screen. On each resume it takes the range stored in App.getApp().selectTime, or a
 * default range from DateUtil when none is stored, writes that range into tv_time and sends an
 * async request with the current user's ids. A successful reply is parsed into a BriefInfo list
 * and posted on EventBus. onMessageEvent, registered in onCreate and removed in onDestroy,
 * receives the list on the main thread and rebuilds the grid. The text in tv_time is both the
 * display and the source that getTime parses back into dates.
 */
package com.elrerio.zhizao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.activity.ChannelActivity;
import com.elrerio.zhizao.adapter.CommonAdapter;
import com.elrerio.zhizao.adapter.ViewHolder;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.BaseFragment;
import com.elrerio.zhizao.entity.BriefInfo;
import com.elrerio.zhizao.okhttp.Common;
import com.elrerio.zhizao.okhttp.OkHttpBaseBean;
import com.elrerio.zhizao.okhttp.OkHttpListCallback;
import com.elrerio.zhizao.okhttp.OkhttpUtils;
import com.elrerio.zhizao.utils.DateUtil;
import com.elrerio.zhizao.widgets.picker.CustomDatePicker;
import com.fennovo.dsdx.util.MsLRequestParams;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BriefFragment extends BaseFragment implements View.OnClickListener {

    private Button btn_time;
    private Button btn_div;
    private TextView tv_time;
    private GridView gv_brief;

    private CustomDatePicker timePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brief, container, false);
        initView(view);
        initTimeView();
        return view;
    }

    private void initTimeView() {
        // The picker returns start and end with '-' separators. The callback rewrites them with
        // '.', shows the joined range and stores it in selectTime so later resumes reuse it, then
        // requests data for the unchanged dates.
        timePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String start, String end) {
                // For example, start "2-3" and end "4-5" become "2.3-4.5", so the only '-' left is
                // the one joining the two dates.
                String time = start.replace("-", ".") + "-" + end.replace("-", ".");
                tv_time.setText(time);
                App.getApp().selectTime = time;
                request(start,end);
            }
        });
        timePicker.showSpecificTime(false);  // 不显示时和分
        timePicker.setIsLoop(true);  // 允许循环滚动
    }

    private void initView(View view) {
        btn_time = (Button) $(R.id.btn_time, view);
        btn_div = (Button) $(R.id.btn_div, view);
        tv_time = (TextView) $(R.id.tv_time, view);
        gv_brief = (GridView) $(R.id.gv_brief, view);
        setListener();
    }

    /**
     * Builds the default window from DateUtil.getDate offsets -6 and 0 around now. Unlike the
     * picker path it does not write selectTime, so the default is worked out again on every
     * resume.
     */
    private void setTime() {
        Date currentDate = new Date();
        String endDate = DateUtil.getDate(currentDate, 0);
        String startDate = DateUtil.getDate(currentDate, -6);

        tv_time.setText(startDate.replace("-",".") + "-" + endDate.replace("-","."));
        request(startDate, endDate);
    }

    private void setListener() {
        btn_time.setOnClickListener(this);
        btn_div.setOnClickListener(this);
    }

    private void request(String start, String end) {
        MsLRequestParams params = new MsLRequestParams();
        params.put("cpycode", App.getApp().mUser.getCpycode());
        params.put("userid", App.getApp().mUser.getUserid());
        params.put("sysvision", App.getApp().mUser.getSysvision());
        params.put("begindate", start);
        params.put("enddate", end);
        // The list reaches onMessageEvent on the main thread; a failed request leaves the grid.
        OkhttpUtils.getAsync(Common.BRIEF_URL, params, new OkHttpListCallback() {
            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onSuccess(OkHttpBaseBean infoBean) {
                // Only a positive result code with a non-null items value is posted. Items is
                // turned back into text and parsed as a BriefInfo array, so that text must be a
                // JSON array.
                if (infoBean.getResultCode() > 0 && infoBean.getItems() != null) {
                    EventBus.getDefault().post(JSON.parseArray(infoBean.getItems().toString(), BriefInfo.class));
                }
            }
        });
    }

    private String[] getTime() {
        String time = tv_time.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            setTime();
        }
        // Splitting on '-' works because every writer of tv_time first swaps the dates' own '-'
        // for '.'; for example, "2.3-4.5" splits into "2.3" and "4.5", which then become "2-3" and
        // "4-5".
        String[] times = time.split("-");
        return new String[]{times[0].replace(".", "-"), times[1].replace(".", "-")};
    }

    @Override
    public void onClick(View v) {
        // btn_time opens the picker preset to the range now shown; btn_div starts ChannelActivity
        // from the host activity.
        switch (v.getId()) {
            case R.id.btn_time:
                String[] times = getTime();
                timePicker.show(times[0], times[1]);
                break;
            case R.id.btn_div:
                Intent intent = new Intent(getActivity(), ChannelActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the picker or another screen refreshes the
        // grid.
        initTime();
    }

    private void initTime() {
        if (App.getApp().selectTime == null) {
            setTime();
        } else {
            tv_time.setText(App.getApp().selectTime);
            // Each getTime call parses the text that was just set, so the request uses the stored
            // range split back into two dates.
            request(getTime()[0], getTime()[1]);
        }
    }

    /**
     * Runs on the main thread because it changes the grid. Generic element types are erased, so
     * EventBus cannot tell this list apart from any other List event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(List<BriefInfo> object) {
        // A null or empty list returns early and leaves the previous grid in place.
        if (object == null || object.size() <= 0) {
            return;
        }
        setAdapter(object);
    }

    private void setAdapter(final List<BriefInfo> object) {
        // A new adapter is built on every delivery rather than updating the old one. The list is
        // final because the click listener below reads it to find the tapped entry.
        gv_brief.setAdapter(new CommonAdapter<BriefInfo>(getActivity(), object, R.layout.item_brief) {
            @Override
            public void convert(ViewHolder helper, BriefInfo item, int position) {
                // The logo loads only when an app url is present, and Common.URL is put in front
                // of it.
                if (!TextUtils.isEmpty(item.getfAppUrl())) {
                    helper.setImageResource(R.id.iv_logo, Common.URL + item.getfAppUrl());
                }
                helper.setText(R.id.tv_explain, item.getfDescTxt());
                // Appending the empty string turns the amount into text.
                helper.setText(R.id.tv_amount, item.getfAmt() + "");
                // If fQty is fractional, the cast drops the fraction before the test, so a value
                // below 1 hides the count.
                if ((int)item.getfQty() > 0) {
                    helper.setVisible(R.id.tv_count, true);
                    helper.setText(R.id.tv_count, "/" + item.getfQty() + "笔");
                } else {
                    helper.setVisible(R.id.tv_count, false);
                }
                // (position + 1) % 2 == 0 holds for positions 1, 3, 5 and so on, the second cell
                // of each pair; with two columns this hides the right divider on the right-hand
                // cell.
                if ((position + 1) % 2 == 0) {
                    helper.setVisible(R.id.line_right, false);
                } else {
                    helper.setVisible(R.id.line_right, true);
                }
            }
        });

        gv_brief.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getActivity(), object.get(position).getfDescTxt(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView keeps the subscription for the whole
        // fragment lifetime, and onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
