/*
 * Holds process-wide state: the logged-in user, one shared loading dialog and weak references to
 * registered activities. onCreate replaces the static instance with the framework-created object,
 * then fills mUser from shared preferences under the keys cpyCode, userId and userPwd.
 * updateLoginParams writes those same three keys back, and clearLoginParams blanks only the stored
 * password. exit finishes every live registered activity and then kills the process.
 */
package com.elrerio.zhizao.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elrerio.zhizao.dialog.LoadingDialog;
import com.elrerio.zhizao.entity.UserInfo;
import com.elrerio.zhizao.okhttp.Common;
import com.elrerio.zhizao.utils.SharedPreUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class App extends Application {

    private SharedPreUtil sharedPreUtil;
    /**
     * 由于弱引用
     * 缓存上下文
     */
    private List<WeakReference<Activity>> activities = new LinkedList<WeakReference<Activity>>();

    public UserInfo mUser = null;
    public String mApi = "";
    public String sysvision = "";
    /**
     * Until onCreate runs, getApp returns this plainly constructed object, not the one the
     * framework created.
     */
    private static App sInstance = new App();
    private LoadingDialog mDialog;
    public String selectTime;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Must come before initLoginParams, which reads through this helper.
        sharedPreUtil = new SharedPreUtil(this, Common.USER_INFO);
        initLoginParams();
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static App getApp() {
        return sInstance;
    }


    /**
     * 获取用户信息
     */
    private void initLoginParams() {
        mUser = new UserInfo();
        // Absent keys fall back to empty strings, so on a first launch mUser holds three empty
        // fields rather than nulls.
        mUser.setCpycode((String) sharedPreUtil.getSharedPreference("cpyCode", ""));
        mUser.setUserid((String) sharedPreUtil.getSharedPreference("userId", ""));
        mUser.setUserpwd((String) sharedPreUtil.getSharedPreference("userPwd", ""));
    }

    /**
     * 保存用户信息
     *
     * @param userInfo
     */
    public void updateLoginParams(UserInfo userInfo) {
        // mUser becomes the caller's own object, so later changes the caller makes to it show here
        // too.
        this.mUser = userInfo;
        sharedPreUtil.put("cpyCode", mUser.getCpycode());
        sharedPreUtil.put("userId", mUser.getUserid());
        sharedPreUtil.put("userPwd", mUser.getUserpwd());
    }

    /**
     * 清除用户信息
     */
    public void clearLoginParams() {
        // Company code and user id stay stored so they survive a logout; the name, company and
        // version fields are cleared in memory only.
        sharedPreUtil.put("userPwd", "");
        mUser.setUserpwd("");
        mUser.setfUsrName("");
        mUser.setCompanyName("");
        mUser.setSysvision("");
    }

    /**
     * 注册Activity
     *
     * @param activity    传入新的activity
     */
    public void registerActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    public void createDialog(Context context) {
        // The dialog is reused only while it shows; otherwise a new one is built on this context.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new LoadingDialog(context);

        }
        mDialog.show();
    }

    public void closeDialog() {
        try {
            // An exception from dismiss also clears the field, so the next createDialog builds a
            // fresh dialog either way.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception xe) {
            mDialog = null;
        }
    }

    public void finishActivities() {
        // Entries are only ever added, so references whose activity was collected return null and
        // are skipped, as are activities already finishing.
        for (WeakReference<Activity> activity: activities) {
            Activity act = activity.get();
            if (act != null && ! act.isFinishing()) {
                act.finish();
            }
        }
    }

    public void exit() {
        finishActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
