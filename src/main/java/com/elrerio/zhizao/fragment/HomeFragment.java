/*
 * Builds a home screen with a horizontal strip of channel tabs above a ViewPager that holds one
 * child fragment per channel, all taken from ChannelManage.customsChannels. onCreateView inflates
 * the layout once and caches it, then initView binds the views and calls setChannelView, which
 * reloads the channel list and rebuilds the tabs and the pages from it. Tapping a tab moves the
 * pager, and the pager's page listener calls selectTab to scroll the strip and mark the matching
 * tab. When ChannelActivity returns CHANNELRESULT, the selection resets to the first tab and
 * everything is rebuilt.
 */
package com.elrerio.zhizao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrerio.zhizao.R;
import com.elrerio.zhizao.activity.ChannelActivity;
import com.elrerio.zhizao.adapter.MyStoreFragmentPagerAdapter;
import com.elrerio.zhizao.base.BaseFragment;
import com.elrerio.zhizao.entity.ChannelItem;
import com.elrerio.zhizao.entity.ChannelManage;
import com.elrerio.zhizao.utils.CommonUtil;
import com.elrerio.zhizao.widgets.ColumnHorizontalScrollView;

import java.util.ArrayList;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    private Activity mActivity = null;

    /**
     * Cached root view, reused on later onCreateView calls so the tabs and pages are built only
     * once per fragment instance.
     */
    private View layout;

    private ImageView button_more_columns;
    /** 自定义HorizontalScrollView */
    private ColumnHorizontalScrollView mColumn_HscrollView;
    LinearLayout mRadioGroup_content;
    LinearLayout ll_more_columns;
    RelativeLayout custom_rl_column;
    /**
     * Replaced by initColumnData on every rebuild; tab count and page count both come from its
     * size.
     */
    private ArrayList<ChannelItem> contentChannels = new ArrayList<ChannelItem>();
    private ViewPager mcustomViewPager;
    public ImageView shade_left;
    public ImageView shade_right;
    /** 当前选中的栏目*/
    private int columnSelectIndex = 0;
    /** 屏幕宽度 */
    private int mScreenWidth = 0;
    /** Item宽度 */
    private int mItemWidth = 0;
    /**
     * Page fragments handed to the pager adapter; cleared and refilled on each rebuild.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Request code for ChannelActivity; onActivityResult rebuilds only when the request code and
     * CHANNELRESULT both match.
     */
    public final static int CHANNELREQUEST = 1;
    public final static int CHANNELRESULT = 10;

    private Context mContext;

    private final String mPageName = "MyStoreFragment";

    /**
     * Value of the "id" argument, 0 when no arguments were set; it is passed on to every page
     * fragment under the same key.
     */
    private int custom_id = 0;

    private ImageView top_head;

    private ProgressBar top_progress;
    private ImageView top_refresh;
    private Animation operatingAnim = null;
    private ImageView top_more;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // A recreated view returns the cached layout; onDestroyView detaches it from its old
        // parent so it can be attached again.
        if (layout != null) {
            return layout;
        }
        layout = inflater.inflate(R.layout.home_fragment, container, false);
        Bundle bundle = getArguments();
        if(bundle != null){
           custom_id = bundle.getInt("id");
        }
        mScreenWidth = CommonUtil.getWindowsWidth(mActivity);
        // Four tabs fill the screen width, e.g. a 1080 px wide screen gives 270 px per tab.
        mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
        initView();
        return layout;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) layout.getParent()).removeView(layout);
    }


    private void initView() {
        mColumn_HscrollView = (ColumnHorizontalScrollView)layout.findViewById(R.id.mColumn_HscrollView);
        mRadioGroup_content = (LinearLayout)layout.findViewById(R.id.mRadioGroup_content);
        ll_more_columns = (LinearLayout)layout.findViewById(R.id.ll_more_columns);
        custom_rl_column = (RelativeLayout)layout.findViewById(R.id.custom_rl_column);
        button_more_columns = (ImageView)layout.findViewById(R.id.button_more_columns);
        mcustomViewPager = (ViewPager)layout.findViewById(R.id.mcustomViewPager);
        shade_left = (ImageView)layout.findViewById(R.id.shade_left);
        shade_right = (ImageView)layout.findViewById(R.id.shade_right);

        button_more_columns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment, not the activity, so the result arrives in this
                // fragment's onActivityResult.
                startActivityForResult(new Intent(mActivity, ChannelActivity.class), CHANNELREQUEST);
            }
        });
        setChannelView();
    }

    /** 栏目管理返回：栏目有变化时重建栏目和页面，选中第一个栏目（新页面从第一页开始） */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANNELREQUEST && resultCode == CHANNELRESULT) {
            columnSelectIndex = 0;
            setChannelView();
        }
    }

    /*  当栏目项发生变化时候调用 */
    private void setChannelView() {
        // Data must load first because initTabColumn and initFragment both read contentChannels.
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /** 获取Column栏目数据*/
    private void initColumnData() {
        // This assigns the shared list from ChannelManage, not a copy, so a later setChannelView
        // sees any change made to that list.
        contentChannels = ChannelManage.customsChannels;
    }

    /** 初始化Column栏目项*/
    private void initTabColumn() {
        // Drops the old tabs so a rebuild does not append a second set.
        mRadioGroup_content.removeAllViews();
        int count =  contentChannels.size();
        // Hands the scroll view the screen width, the tab container, the left and right shades and
        // the more-columns views before any tabs are added.
        mColumn_HscrollView.setParam(mActivity, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns,custom_rl_column);
        for(int i = 0; i< count; i++){
            // params sizes the tab inside the strip; params1 sizes the label and centers it
            // vertically within the tab.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mItemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mItemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            TextView columnTextView = new TextView(mActivity);
            columnTextView.setTextAppearance(mActivity, R.style.top_category_scroll_view_item_text);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(5, 5, 5, 5);
            // The view id equals the channel index, so ids run from 0 to count - 1.
            columnTextView.setId(i);
            columnTextView.setText(contentChannels.get(i).getName());
            // A color state list, so the label color can follow the selected state that
            // setSelected on columnLayout passes down to its children.
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_tab_red_gray));
            RelativeLayout columnLayout = new RelativeLayout(mActivity);
            columnLayout.addView(columnTextView, params1);
            TextView lineTextView = new TextView(mActivity);
            lineTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
            lineTextView.setGravity(Gravity.CENTER);
            // A 4 px underline as wide as the tab, pinned to the tab's bottom edge; its background
            // can also react to the selected state.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mItemWidth, 4);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            columnLayout.addView(lineTextView, params2);
            // Marks the starting tab; after a channel change columnSelectIndex is 0, so the first
            // tab is highlighted.
            if (columnSelectIndex == i) {
                columnLayout.setSelected(true);
            }
            columnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects the tapped tab, clears all others and moves the pager to the tapped
                    // index; the pager's onPageSelected then calls selectTab, which scrolls the
                    // strip.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        }else{
                            localView.setSelected(true);
                            mcustomViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            // Inserted at index i, so a child's index in the strip equals its channel index.
            mRadioGroup_content.addView(columnLayout, i, params);
        }
    }

    /** 选择的Column里面的Tab*/
    private void selectTab(int position) {
        // Called from pageListener when the pager settles on a page.
        columnSelectIndex = position;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(position);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Scroll offset that centers the tab, e.g. left 540, width 270, screen 1080 gives 540
            // + 135 - 540 = 135.
            int offset = left + width / 2 - mScreenWidth / 2;
            mColumn_HscrollView.smoothScrollTo(offset, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == position) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    /**  初始化Fragment
     * 通过卡片viewpager来控制当前的布局
     * */
    private void initFragment() {
        fragments.clear();//清空
        int count =  contentChannels.size();
        for(int i = 0; i< count;i++){
            Bundle data = new Bundle();
            // Every page receives the same custom_id under "id".
            data.putInt("id", custom_id);
            // Channel ids 0 to 3 each map to one page class; any other id adds no page, so the
            // page count can be smaller than the tab count.
            switch (contentChannels.get(i).getId()) {
                case 0:
                    Home1Fragment homeFragment1 = new Home1Fragment();
                    homeFragment1.setArguments(data);
                    fragments.add(homeFragment1);
                    break;
                case 1:
                    Home2Fragment homeFragment2 = new Home2Fragment();
                    homeFragment2.setArguments(data);
                    fragments.add(homeFragment2);
                    break;
                case 2:
                    Home3Fragment homeFragment3 = new Home3Fragment();
                    homeFragment3.setArguments(data);
                    fragments.add(homeFragment3);
                    break;
                case 3:
                    Home4Fragment homeFragment4 = new Home4Fragment();
                    homeFragment4.setArguments(data);
                    fragments.add(homeFragment4);
                    break;
                default:
                    break;
            }
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        MyStoreFragmentPagerAdapter adapter = new MyStoreFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mcustomViewPager.setAdapter(adapter);
        mcustomViewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * Keeps the tab strip in step with swipes: each selected page index is passed to selectTab.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mcustomViewPager.setCurrentItem(position);
            selectTab(position);
        }
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
