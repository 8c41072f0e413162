/*
 * Builds one text tab per TAB_NAMES entry in the bottom bar, then routes both taps and the static
 * setCurrentTab into showTab. showTab swaps fragments inside R.id.main_content in a single
 * transaction. The fragments array and tabIndex are the state it reads and updates; onCreate must
 * run before any switch, since it shows tab 0 and sets current. onDestroy clears current so later
 * static calls do nothing.
 */
package com.elrerio.zhizao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.MsLActivity;
import com.elrerio.zhizao.fragment.BriefFragment;
import com.elrerio.zhizao.fragment.HomeFragment;
import com.elrerio.zhizao.fragment.MsgFragment;
import com.elrerio.zhizao.fragment.MyFragment;
import com.elrerio.zhizao.fragment.WorkFragment;
import com.fennovo.dsdx.custom.view.AbBottomBar;

import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面: the five tabs on the bottom bar, each showing its fragment; WorkFragment is tab 2. A tab's
 * fragment is added the first time it is shown and then only hidden and shown again.
 */
public class MainActivity1 extends MsLActivity implements View.OnClickListener {
    private static final String[] TAB_NAMES = {"首页", "消息", "工作台", "简报", "我的"};
    /** The main screen on show, for the static setCurrentTab. */
    private static MainActivity1 current;
    /**
     * Indexed like TAB_NAMES; a slot stays null until that tab is first shown and keeps its
     * fragment afterwards.
     */
    private final Fragment[] fragments = new Fragment[TAB_NAMES.length];
    /**
     * -1 means nothing is shown yet, so the first showTab call skips the hide step.
     */
    private int tabIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_main1);
        current = this;
        AbBottomBar bottomBar = getBottomBar();
        bottomBar.setBackgroundColor(0xFFF5F5F5);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TAB_NAMES[i]);
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 30, 0, 30);
            tab.setTextColor(getResources().getColorStateList(R.color.top_tab_red_gray));
            // The tag carries the tab index to onClick, which casts it back to Integer, so it must
            // stay a boxed int.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 gives every tab an equal share of the bar's width.
            bottomBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        showTab(0);
    }

    /**
     * 切换到第index个标签
     */
    public static void setCurrentTab(int index) {
        // A call made while no main screen is alive is silently dropped.
        if (current != null) {
            current.showTab(index);
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tabIndex >= 0) {
            transaction.hide(fragments[tabIndex]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.main_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // Allowing state loss lets setCurrentTab switch tabs even after the activity has saved its
        // state, without an IllegalStateException; such a switch may be lost if the activity is
        // later restored.
        transaction.commitAllowingStateLoss();
        tabIndex = index;
        // The selected flag drives the top_tab_red_gray color list, so only the child at index is
        // drawn as chosen.
        for (int i = 0; i < getBottomBar().getChildCount(); i++) {
            getBottomBar().getChildAt(i).setSelected(i == index);
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new MsgFragment();
            case 2:
                return new WorkFragment();
            case 3:
                return new BriefFragment();
            // Any index other than 0–3 gives MyFragment. showTab reads fragments[index] before
            // calling here, so callers must still pass 0–4.
            default:
                return new MyFragment();
        }
    }

    @Override
    public void onClick(View v) {
        showTab((Integer) v.getTag());
    }

    /**
     * 返回键退出程序
     */
    @Override
    public void onBackPressed() {
        ((App) abApplication).exit();
    }

    @Subscribe
    public void onEvent(String status) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only if this instance is still the registered one, so a newer main screen created
        // before this one's onDestroy keeps its reference.
        if (current == this) {
            current = null;
        }
    }
}
