/*
 * Takes a company code and password, asks the server for that company's domain and system version,
 * and on success stores them and reopens login. SaveClick checks the two fields and calls
 * Net.getDomin. onMessageEvent receives the IpModel on the main thread, caches the entries,
 * updates App.mApi and App.sysvision, and resets the saved login to the new company code with
 * empty user id and password.
 */
package com.elrerio.zhizao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennovo.dsdx.custom.view.AbIocView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.elrerio.zhizao.R;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.MsLActivity;
import com.elrerio.zhizao.entity.IpModel;
import com.elrerio.zhizao.entity.UserInfo;
import com.elrerio.zhizao.okhttp.Common;
import com.elrerio.zhizao.okhttp.Net;
import com.elrerio.zhizao.utils.SharedPreUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetDoMinActivity extends MsLActivity {
    @AbIocView(id = R.id.txt_autoip_set_fccode)
    EditText txt_autoip_set_fccode;
    @AbIocView(id = R.id.txt_autoip_set_pwd)
    EditText txt_autoip_set_pwd;
    @AbIocView(id = R.id.set_autoip_btn_Save, click = "SaveClick")
    Button set_autoip_btn_Save;

    private App application;
    private MsLTitleBar mAbTitleBar;
    /**
     * Opens the Common.USER_INFO preferences, the same file whose domain and sysvision keys
     * StartActivity reads.
     */
    private SharedPreUtil sharedPreUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_set_domin);
        application = (App) this.abApplication;

        sharedPreUtil = new SharedPreUtil(this, Common.USER_INFO);

        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("获取域名");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL,
                Gravity.CENTER);
        InitUI();

    }

    private void InitUI() {
        // Prefills both fields from the cached keys, or with empty text when nothing is cached.
        txt_autoip_set_fccode.setText((String) sharedPreUtil.getSharedPreference("ipcpyCode", ""));
        txt_autoip_set_pwd.setText((String) sharedPreUtil.getSharedPreference("cpyPwd", ""));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IpModel ipModel) {
        // A null fIp counts as a rejected code or password, and nothing is stored.
        if (ipModel.getfIp() != null) {
            // The fields are read again at event time, so the cache gets whatever the boxes hold
            // when the result arrives.
            sharedPreUtil.put("cpyPwd", txt_autoip_set_pwd.getText().toString().trim());//缓存密码
            sharedPreUtil.put("ipcpyCode", txt_autoip_set_fccode.getText().toString().trim());//缓存代号
            sharedPreUtil.put("domain", ipModel.getfIp());
            sharedPreUtil.put("sysvision", ipModel.getSysvision());
            MsLToastUtil.showToast("设置成功！");
            application.mApi = ipModel.getfIp();

            application.sysvision = ipModel.getSysvision();

            // A new UserInfo with blank user id and password replaces the saved login, so
            // StartActivity will not log in automatically until the user logs in again.
            UserInfo userInfo = new UserInfo();
            userInfo.setCpycode(txt_autoip_set_fccode.getText().toString().trim());
            userInfo.setUserid("");
            userInfo.setUserpwd("");
            application.updateLoginParams(userInfo);
            Intent intent = new Intent(this, LoginActivity.class);
            // A login screen that opened this one is closed, so only one login stays subscribed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            MsLToastUtil.showToast("代号或密码错误！");
        }
    }


    public void SaveClick(View view) {
        String fccode = txt_autoip_set_fccode.getText().toString().trim();
        String pwd = txt_autoip_set_pwd.getText().toString().trim();
        // Both checks use trimmed text, so input of only spaces counts as empty and no request is
        // sent.
        if (TextUtils.isEmpty(fccode)) {
            MsLToastUtil.showToast("代号不能为空！");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            MsLToastUtil.showToast("密码不能为空！");
            return;
        }

        Net.getDomin(fccode, pwd, this);
    }
}
