/*
 * Shows a swipeable introduction with one full-screen image per entry in mImageIds, a row of dots
 * and a red marker that slides along the dots as the user swipes. onCreate finds the views,
 * initViews builds the image pages and dots, then GuideAdapter serves the pages and
 * GuidePageListener moves the marker and changes the label. mPointSpacing is measured once after
 * the first layout and read on every scroll. Tapping the start area or the last image stores true
 * under "isGuide" in the guide preferences, opens LoginActivity and closes this screen.
 */
package com.elrerio.zhizao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrerio.zhizao.R;
import com.elrerio.zhizao.base.BaseActivity;
import com.elrerio.zhizao.okhttp.Common;
import com.elrerio.zhizao.utils.DensityUtil;
import com.elrerio.zhizao.utils.SharedPreUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 程序开始引导页面
 */
public class GuidePageActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager vpGuide;
    private LinearLayout llPointGroup;
    private RelativeLayout rlDots;
    private View viewRedPoint;
    private RelativeLayout guide_start;
    /**
     * Pixel distance between the left edges of two neighbouring dots; the marker moves this far
     * per page.
     */
    private int mPointSpacing; // 圆点的间距
    /**
     * The length of this array sets the page count, the dot count and which page counts as the
     * last one.
     */
    private int[] mImageIds = new int[]{R.mipmap.guide_page1, R.mipmap.guide_page2};
    /**
     * Built once in initViews and reused by the adapter; the index in this list is the page
     * position.
     */
    private ArrayList<ImageView> mImageViewList;
    private TextView into;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        vpGuide = $(R.id.vp_guide);
        llPointGroup = $(R.id.ll_point_group);
        rlDots = $(R.id.relativeLayout1);
        viewRedPoint = $(R.id.view_red_point);
        guide_start = $(R.id.guide_start);
        // The start area and the last image both lead to onClick, so either one finishes the
        // guide.
        guide_start.setOnClickListener(this);
        into = $(R.id.into);

        initViews();

        vpGuide.setAdapter(new GuideAdapter());
        vpGuide.setOnPageChangeListener(new GuidePageListener());
    }

    /**
     * 初始化列表
     */
    @SuppressLint("ResourceType")
    private void initViews() {
        // 初始化要展示的ImageView
        mImageViewList = new ArrayList<ImageView>();
        // One ImageView per image, showing the image as its background.
        for (int i = 0; i < mImageIds.length; i++) {
            ImageView view = new ImageView(this);
            view.setBackgroundResource(mImageIds[i]);
            mImageViewList.add(view);
            // Only the last page gets the click listener, so tapping earlier pages does nothing.
            if (i == mImageIds.length - 1) {
                view.setOnClickListener(this);
            }
        }

        // 初始化引导页的小圆点
        for (int i = 0; i < mImageIds.length; i++) {
            View pointView = new View(this);
            pointView.setBackgroundResource(R.drawable.guide_point);
            // Each dot is 6dp square; dip2px turns dp into pixels for this screen's density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(this, 6), DensityUtil.dip2px(this, 6));
            // The first dot has no left margin and the rest have 6dp, so the left edges should end
            // up about 12dp apart, the value the layout listener measures.
            if (i > 0) {
                params.leftMargin = DensityUtil.dip2px(this, 6);
            }
            pointView.setLayoutParams(params);
            llPointGroup.addView(pointView);
        }
        llPointGroup.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first callback so the spacing is measured only once.
                        // Until then mPointSpacing stays 0 and the red dot does not move.
                        llPointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(
                                this);
                        // Needs at least two dots, which the two entries in mImageIds provide.
                        mPointSpacing = llPointGroup.getChildAt(1).getLeft()
                                - llPointGroup.getChildAt(0).getLeft();
                    }
                });
    }

    @Subscribe
    public void onEvent(String status) {
    }

    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is the page key, which is why isViewFromObject can compare by
            // identity.
            container.addView(mImageViewList.get(position));
            return mImageViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets instantiateItem add it again later without it already having
            // a parent.
            container.removeView((View) object);
        }
    }

    class GuidePageListener implements ViewPager.OnPageChangeListener {

        // 滚动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // 更改小红点distance
            int leftMargin = (int) (mPointSpacing * positionOffset) + position
                    * mPointSpacing;
            // 获取小红点的布局参数
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewRedPoint
                    .getLayoutParams();
            // Margin = spacing × (position + offset); with a spacing of 24px, halfway from page 0
            // to page 1 gives 12px and resting on page 1 gives 24px.
            params.leftMargin = leftMargin;
            // 重新给小红点设置布局参数
            viewRedPoint.setLayoutParams(params);
        }

        // 某个页面被选中
        @Override
        public void onPageSelected(int position) {
            // The last page shows the enter text, any other page the skip text.
            if (position == mImageIds.length - 1) {
                into.setText("进入");
            } else {
                into.setText("跳过");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 按钮的点击事件
     */
    @Override
    public void onClick(View v) {

        // Saves the flag before leaving; finish() drops this screen so Back does not return to the
        // guide.
        SharedPreUtil sharedPreUtil = new SharedPreUtil(this, Common.GUIDE);
        sharedPreUtil.put("isGuide", true);

        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
