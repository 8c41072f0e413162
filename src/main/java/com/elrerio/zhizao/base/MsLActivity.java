/*
 * Builds each screen's root in code: a white RelativeLayout holding a hidden title bar, a bottom
 * bar pinned to the bottom and a content area placed between them. A subclass puts its layout into
 * the content area with setAbContentView, after which initIocView fills each null field that
 * carries an AbIocView annotation through findViewById. It then attaches the click, long-click,
 * item-click, item-long-click and selection listeners the annotation names. onCreate registers the
 * instance with MsLActivityManager and EventBus; finish and onDestroy remove it from the manager,
 * and onDestroy also unregisters it from EventBus.
 */
package com.elrerio.zhizao.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennovo.dsdx.custom.view.AbBottomBar;
import com.fennovo.dsdx.custom.view.AbIocEventListener;
import com.fennovo.dsdx.custom.view.AbIocSelect;
import com.fennovo.dsdx.custom.view.AbIocView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base screen: the title bar, content and bottom bar sit in one RelativeLayout. Each instance is
 * tracked by MsLActivityManager and, when it has @Subscribe methods, registered with EventBus.
 */
public class MsLActivity extends FragmentActivity {

    public Application abApplication = null;
    public RelativeLayout ab_base = null;
    public LayoutInflater mInflater;
    private MsLTitleBar mAbTitleBar = null;
    private AbBottomBar mAbBottomBar = null;
    protected RelativeLayout contentLayout = null;
    public TitlePopup titlePopup;

    private boolean isTransparent = false;

    public void setTransparent(boolean isTransparent) {
        this.isTransparent = isTransparent;
    }

    /**
     * 重写Oncreat方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content is set, which happens at
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInflater = LayoutInflater.from(this);

        // 先实例化
        // 标题栏
        mAbTitleBar = new MsLTitleBar(this);
        ab_base = new RelativeLayout(this);
        ab_base.setBackgroundColor(Color.WHITE);
        contentLayout = new RelativeLayout(this);
        contentLayout.setPadding(0, 0, 0, 0);

        // 底部
        mAbBottomBar = new AbBottomBar(this);

        // 填充
        // 填充头部
        ab_base.addView(mAbTitleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The title bar stays hidden until a caller asks for it through getTitleBar.
        mAbTitleBar.setVisibility(View.GONE);
        // 填充底部

        RelativeLayout.LayoutParams bottombarParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinning the bottom bar to the parent's bottom lets the content area's ABOVE rule end
        // where the bar begins.
        bottombarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        ab_base.addView(mAbBottomBar, bottombarParams);



        // 填充内容
        RelativeLayout.LayoutParams contentParms = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //根据id移动 头部 解决 title 下 消息问题
        contentParms.addRule(RelativeLayout.BELOW, mAbTitleBar.getId());
        //根据id移动 底部 解决 bongton 下 消息问题
        contentParms.addRule(RelativeLayout.ABOVE, mAbBottomBar.getId());
        // The BELOW and ABOVE rules find the bars through getId(), so the content sits between
        // them only when those ids are set.
        ab_base.addView(contentLayout, contentParms);


        abApplication = this.getApplication();
        // This goes through the View overload, which does not run initIocView; injection waits
        // until a subclass supplies its content.
        setContentView(ab_base, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Tracked by the manager before EventBus registration, so the screen is tracked even when
        // registration below is refused.
        MsLActivityManager.getInstance().addActivity(MsLActivity.this);
        // Unregistered in onDestroy.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // greenrobot EventBus refuses a class without @Subscribe methods: nothing to deliver.
        }
    }

    /**
     * 设置布局内容.
     *
     * @param resView the res view
     */
    public void setAbContentView(View resView) {
        // Clearing first makes each call replace the previous content instead of stacking views.
        contentLayout.removeAllViews();
        contentLayout.addView(resView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Injection runs after the view is attached, so findViewById can reach the new content.
        initIocView();
    }

    /**
     * 设置布局内容.
     *
     * @param resView the res view
     */
    public void setAbContentView(int resView) {
        // Inflating with a null root drops the layout root's own LayoutParams; the match-parent
        // params from the View overload are used instead.
        setAbContentView(mInflater.inflate(resView, null));
    }

    /**
     * 获取TitleBar.
     *
     * @return the title bar
     */
    public MsLTitleBar getTitleBar() {
        // Calling this getter is what shows the title bar; a screen that never calls it keeps the
        // bar hidden.
        mAbTitleBar.setVisibility(View.VISIBLE);
        return mAbTitleBar;
    }

    /**
     * 获取BottomBar.
     *
     * @return the bottom bar
     */
    public AbBottomBar getBottomBar() {
        return mAbBottomBar;
    }

    /**
     * 设置titlebar是否悬浮在内容上面.
     */
    public void setTitleBarOverlay(boolean overlay) {
        // All three children are removed and added back in an order that suits the chosen mode.
        ab_base.removeAllViews();
        if (overlay) {
            // In overlay mode the content has no BELOW rule, so it starts at the top, and the
            // title bar added after it is drawn on top of it.
            RelativeLayout.LayoutParams contentParms = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParms.addRule(RelativeLayout.ABOVE, mAbBottomBar.getId());
            ab_base.addView(contentLayout, contentParms);

            RelativeLayout.LayoutParams titleParms = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParms.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            ab_base.addView(mAbTitleBar, titleParms);

            RelativeLayout.LayoutParams bottombarParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottombarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            ab_base.addView(mAbBottomBar, bottombarParams);
        } else {
            // The non-overlay branch rebuilds the same arrangement onCreate makes: title bar,
            // bottom bar, then content between them.
            ab_base.addView(mAbTitleBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams bottombarParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottombarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            ab_base.addView(mAbBottomBar, bottombarParams);

            RelativeLayout.LayoutParams contentParms = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParms.addRule(RelativeLayout.BELOW, mAbTitleBar.getId());
            contentParms.addRule(RelativeLayout.ABOVE, mAbBottomBar.getId());
            ab_base.addView(contentLayout, contentParms);
        }
    }

    /**
     * 重写设置实例方法.
     *
     * @param layoutResID the layout res id
     */
    @Override
    public void setContentView(int layoutResID) {
        // Only this resource-id overload triggers field injection; the two View overloads below
        // pass straight through without it.
        super.setContentView(layoutResID);
        initIocView();
    }

    /**
     * 重写设置实例方法.
     *
     * @param resView the res view
     */
    @Override
    public void setContentView(View resView, ViewGroup.LayoutParams parms) {
        super.setContentView(resView, parms);
    }

    /**
     * 重写设置实例方法.
     *
     * @param resView the res view
     */
    @Override
    public void setContentView(View resView) {
        super.setContentView(resView);
    }

    /**
     * 扫描注入activity属性.
     */
    private void initIocView() {
        // getDeclaredFields sees only fields declared on the concrete subclass, not those
        // inherited from its superclasses.
        Field[] fields = this.getClass().getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    // Fields that already hold a value are skipped, so a later setAbContentView
                    // call does not rebind a view that was injected earlier.
                    if (field.get(this) == null) {
                        AbIocView viewAutoInject = field.getAnnotation(AbIocView.class);
                        if (viewAutoInject != null) {
                            int viewId = viewAutoInject.id();
                            // If the id is not in the current layout, findViewById gives null; the
                            // field stays null and is tried again on the next injection pass.
                            field.set(this, this.findViewById(viewId));
                            {
                                // Codes 0 to 3 select click, long click, item click and item long
                                // click; each call returns early when its annotation value is
                                // blank.
                                setListener(field, viewAutoInject.click(), 0);
                                setListener(field, viewAutoInject.longClick(), 1);
                                setListener(field, viewAutoInject.itemClick(), 2);
                                setListener(field, viewAutoInject.itemLongClick(), 3);
                            }
                            //选择和未选时，联动选择和未选状态
                            AbIocSelect viewSelectListeners = viewAutoInject.select();
                            // A selection listener is attached only when a selected name is given;
                            // the not-selected name may still be empty.
                            if (!TextUtils.isEmpty(viewSelectListeners.selected())) {
                                setViewSelectListener(field, viewSelectListeners.selected(), viewSelectListeners.noSelected());
                            }
                        }
                    }
                } catch (Exception e) {
                    // A field that fails is logged and skipped, so one bad annotation does not
                    // stop injection of the others.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置 AbsListView 选择状态 指定对象的字段的值.
     *
     * @param field          the field
     * @param selectListener the select listener
     */
    private void setViewSelectListener(Field field, String selectListener, String notSelectListener) throws Exception {
        Object obj = field.get(this);
        // Only AbsListView targets get a selection listener; other view types are passed over
        // without error.
        if (obj instanceof AbsListView) {
            // Both names are chained onto one listener, which serves the selected and the
            // not-selected state.
            AbIocEventListener listener = new AbIocEventListener(this).select(selectListener).noSelect(notSelectListener);
            ((AbsListView) obj).setOnItemSelectedListener(listener);
        }
    }

    /**
     * 设置View点击,ListView点击etc.. 指定对象的字段的值.
     *
     * @param field    clickEvent the view click event
     * @param listener the listener
     * @param method   0 点击, 1 长按, 2 列表项点击, 3 列表项长按
     */
    private void setListener(Field field, String listener, int method) throws Exception {
        // A null, empty or whitespace-only name means no listener of that kind was asked for.
        if (listener == null || listener.trim().length() == 0) {
            return;
        }
        Object obj = field.get(this);
        switch (method) {
            case 0:
                // A type mismatch, such as an item-click name on a plain View, sets no listener
                // and raises nothing.
                if (obj instanceof View) {
                    AbIocEventListener listenerImpt = new AbIocEventListener(this).click(listener);
                    ((View) obj).setOnClickListener(listenerImpt);
                }
                break;
            case 1:
                if (obj instanceof View) {
                    AbIocEventListener listenerImpt = new AbIocEventListener(this).longClick(listener);
                    ((View) obj).setOnLongClickListener(listenerImpt);
                }
                break;
            case 2:
                if (obj instanceof AbsListView) {
                    AbIocEventListener listenerImpt = new AbIocEventListener(this).itemClick(listener);
                    ((AbsListView) obj).setOnItemClickListener(listenerImpt);
                }
                break;
            case 3:
                if (obj instanceof AbsListView) {
                    AbIocEventListener listenerImpt = new AbIocEventListener(this).itemLongClick(listener);
                    ((AbsListView) obj).setOnItemLongClickListener(listenerImpt);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 返回事件.
     *
     * @param view
     */
    public void back(View view) {
        // Public with a single View parameter, so a layout's onClick attribute can name it.
        finish();
    }

    /**
     * 清除回收.
     */
    @Override
    public void finish() {
        // Leaves the manager before the framework finishes the activity.
        MsLActivityManager.getInstance().removeActivity(MsLActivity.this);
        super.finish();
    }

    /**
     * 移除其他所有的Activity ，除了自己
     */
    public void clearOtherAllActivity(Activity activity) {
        MsLActivityManager.getInstance().clearOtherAllActivity(activity);
    }

    /**
     * 重写onActivityResult 接管Activity结果回调
     * 请求来自Fragment时由support库交回发起请求的Fragment（高16位是它给的请求序号，不是Fragment的位置）
     *
     * @param requestCode 请求码，32位，其中高16位为support库的请求序号
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Support library 28 gives each fragment request the next free index (plus one) in the
        // upper 16 bits and routes the result to the fragment that asked, with those bits masked.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds the view for the current view view element.
     *
     * @param viewId View id.
     * @param <T>    View.
     * @return 控件.
     */
    protected <T extends View> T $(int viewId) {
        // The cast is unchecked, so a mismatched T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) findViewById(viewId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers a screen destroyed without finish(), e.g. when the system recreates it.
        MsLActivityManager.getInstance().removeActivity(MsLActivity.this);
        // Registration may have been refused in onCreate, so unregister runs only when EventBus
        // holds this object.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
