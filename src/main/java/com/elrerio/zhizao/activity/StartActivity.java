/*
 * Registers Tencent push, waits two seconds behind an animation that changes nothing visible, then
 * routes by the cached preferences. onCreate calls InitXgPush and startAnim, and the end of the
 * animation runs jumpNextPage. That method loads the cached domain and version into App, then
 * either opens another screen or starts an automatic login through Net.UserLogin. onMessageEvent
 * handles the login reply on the main thread: it saves the user, binds a push account and opens
 * MainActivity1, or falls back to LoginActivity.
 */
package com.elrerio.zhizao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.elrerio.zhizao.MainActivity1;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.MsLActivity;
import com.elrerio.zhizao.entity.UserInfo;
import com.elrerio.zhizao.okhttp.Common;
import com.elrerio.zhizao.okhttp.Net;
import com.elrerio.zhizao.okhttp.OkHttpBaseBean;
import com.elrerio.zhizao.utils.IntentUtil;
import com.elrerio.zhizao.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This splash screen routes to the guide, domain setup, login or the main screen, depending on the
 * stored guide flag, domain, version and credentials.
 */
public class StartActivity extends MsLActivity {
    /**
     * Root layout, looked up in onCreate; the timing animation runs on it.
     */
    LinearLayout llStart;
    private App application;


    /**
     * Push registration starts before the delay, so it runs while the splash is on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        application = (App) this.abApplication;
        llStart = (LinearLayout) $(R.id.ll_start);
        //初始推送
        InitXgPush();
        startAnim();
    }

    /**
     * 开启动画
     */
    private void startAnim() {
        // Alpha goes from 1.0 to 1.0, so nothing visibly changes. The animation acts only as a
        // 2000 ms timer whose end calls jumpNextPage.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
        aa.setDuration(2000);
        aa.setFillAfter(true);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束时跳转到下一个界面
                jumpNextPage();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llStart.startAnimation(aa);
    }

    /**
     * 初始化腾讯推送
     * 注册
     */
    private void InitXgPush() {
        XGPushConfig.enableDebug(this, false);

        XGPushConfig.enableOtherPush(getApplicationContext(), true);

        XGPushConfig.enablePullUpOtherApp(getApplicationContext(), true);

        // Registration is asynchronous; only success is logged, and a failure does not stop the
        // splash flow.
        XGPushManager.registerPush(this, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        MsLLogUtil.d("TPush", "注册成功");
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                    }
                }

        );
    }

    /**
     * 跳转初始页
     */
    private void jumpNextPage() {
        //记录是否第一次登录
        boolean mIsGuideShow = (Boolean) new SharedPreUtil(this, Common.GUIDE)
                .getSharedPreference("isGuide", false);
        //缓存域名
        String domain = (String) new SharedPreUtil(this, Common.USER_INFO)
                .getSharedPreference("domain", null);
        //缓存版本号
        String sysvision = (String) new SharedPreUtil(this, Common.USER_INFO)
                .getSharedPreference("sysvision", null);

        // Both values are copied into App before branching, even when null, so the next screen
        // sees whatever was cached.
        application.mApi = domain;
        application.sysvision = sysvision;

        // The guide comes first until it has been seen; it goes on to login.
        if (!mIsGuideShow) {
            startActivity(new Intent(this, GuidePageActivity.class));
            finish();
        } else if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(sysvision)) {
            Intent intent = new Intent(this, SetDoMinActivity.class);
            startActivity(intent);
            finish();
        } else {
            // The credentials come from application.mUser; a blank user id or password skips
            // automatic login.
            if (TextUtils.isEmpty(application.mUser.getUserid()) || TextUtils.isEmpty(application.mUser.getUserpwd())) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                //自动登录
                UserLogin();
            }
        }
    }

    /**
     * 自动登录
     */
    private void UserLogin() {
        // onMessageEvent below takes OkHttpBaseBean events; that is where this screen acts on the
        // login reply.
        Net.UserLogin(application.mApi, this, application.mUser.getCpycode(), application.mUser.getUserid()
                , application.mUser.getUserpwd(), application.sysvision);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean okHttpBaseBean) {
        // A non-positive code or null items counts as a failed automatic login and opens the login
        // screen.
        if (okHttpBaseBean.getResultCode() > 0 && okHttpBaseBean.getItems() != null) {
            List<UserInfo> userInfos = JSON.parseArray(okHttpBaseBean.getItems().toString(), UserInfo.class);
            if (userInfos != null && userInfos.size() > 0) {
                //缓存用户登录信息
                UserInfo userInfo = new UserInfo();
                userInfo.setUserpwd(application.mUser.getUserpwd());
                userInfo.setUserid(application.mUser.getUserid());
                userInfo.setCpycode(application.mUser.getCpycode());
                userInfo.setfUsrName(userInfos.get(0).getfUsrName());
                userInfo.setCompanyName(userInfos.get(0).getCompanyName().trim());
                userInfo.setSysvision(application.sysvision);
                application.updateLoginParams(userInfo);
                //绑定推送账号
                List<XGPushManager.AccountInfo> accounts = new ArrayList<>();
                // The push account is the company code and user id joined and lowercased, so "AB"
                // and "Xy" become "abxy".
                accounts.add(new XGPushManager.AccountInfo(XGPushManager.AccountType.CUSTOM.getValue(), (userInfo.getCpycode() + userInfo.getUserid()).toLowerCase()));
                MsLLogUtil.e("DL_dsdx", "推送注册绑定：" + userInfo.getCpycode() + userInfo.getUserid());
                XGPushManager.upsertAccounts(this, accounts, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int i) {
                        XGPushConfig.getToken(StartActivity.this);
                        MsLLogUtil.e("DL_dsdx", "推送注册绑定成功！" + data);
                    }

                    @Override
                    public void onFail(Object data, int i, String msg) {
                    }
                });
                // Unregistering before leaving stops further OkHttpBaseBean events from reaching
                // this finishing screen.
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }

                IntentUtil.jump(this, MainActivity1.class);
                finish();
            } else {
                // An empty record list shows a toast and opens the login screen.
                MsLToastUtil.showToast("获取用户信息异常！");
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
