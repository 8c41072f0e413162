/*
 * Shows a titled screen with two fixed tabs in a horizontal strip and scrolls the strip so the
 * chosen tab sits at the screen's centre. onCreate sets the title from the "title" extra. initTab
 * then builds the tabs through initTabLayout, attaches the change listener and checks the first
 * tab, which runs the listener once. Each tab's id equals its child index, and setOffset relies on
 * this to find the tab from the checked id.
 */
package com.elrerio.zhizao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fennovo.dsdx.custom.view.AbIocView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.MsLActivity;
import com.elrerio.zhizao.okhttp.OkHttpBaseBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMenu2Activity extends MsLActivity {
    private App application;
    private MsLTitleBar mAbTitleBar;
    private Intent intent;
    ArrayList<String> list = null;

    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    @AbIocView(id = R.id.rg_sort_none)
    RadioGroup rg_sort;
    /**
     * Id of the last checked tab, which is also its child index in rg_sort.
     */
    private int tagindex=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_homemenu2);
        application = (App) abApplication;
        intent = getIntent();
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText(intent.getExtras().getString("title"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        tagindex=0;
        InitUI();
        initTab();
    }
    @SuppressLint("ResourceType")
    private void InitUI() {
        rg_sort.check(2018);

    }
    /**
     * Needs list to be set first. Each tab is half the screen wide, so on a 1080-pixel screen both
     * tabs get 540 pixels and together fill the width.
     */
    private void initTabLayout() {
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_tab,
                    null);
            rb.setId(i);
            rb.setText(list.get(i));

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);//这获得分辨率
            int width = dm.widthPixels / 2;

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rb.setLayoutParams(params);
            rg_sort.addView(rb);
        }
    }

    private void initTab() {
        list = new ArrayList<String>();
        list.add("收款情况");
        list.add("欠款情况");

        if (list != null && list.size() > 0) {
            initTabLayout();
            // The listener is attached before the first tab is checked, so checking child 0 below
            // already fires it with id 0.
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    tagindex=checkedId;
                    setOffset(checkedId);

                }
            });
        }
        RadioButton rbt = (RadioButton) rg_sort.getChildAt(0);
        rbt.setChecked(true);
    }
    /**
     * Scrolls the strip so the tab's centre meets the screen's centre: left 600, width 200 and a
     * 1080-pixel screen give 600 + 100 - 540 = 160. It reads getLeft and getMeasuredWidth, which
     * hold real values only after the strip has been laid out.
     */
    private void setOffset(int selingIndex) {
        // 当改变RadioButton的改变时，让滚动条跟着改变进行位移
        // 当前选中的RbTab
        RadioButton seltab = (RadioButton) rg_sort
                .getChildAt(selingIndex);
        seltab.setChecked(true);
        // 选中的RbTab左边的坐标
        int left = seltab.getLeft();
        // 选中的RbTab的宽度
        int width = seltab.getMeasuredWidth();
        // 屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 这获得分辨率
        int windowWidth = dm.widthPixels;
        int offset = left + width / 2 - windowWidth / 2;
        hsv_sort.smoothScrollTo(offset, 0);
    }

    /**
     * Receives OkHttpBaseBean events on the main thread and takes no action on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean message) {
    }

}
