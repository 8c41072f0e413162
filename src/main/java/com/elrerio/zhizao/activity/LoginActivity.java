/*
 * Runs the login form. Its fields are prefilled from the stored user, and the button checks the
 * inputs before sending credentials through Net.UserLogin. The reply arrives as an OkHttpBaseBean
 * on the main thread through EventBus. On success the handler saves the user in App, registers a
 * push account, leaves the event bus, opens MainActivity1 and closes this screen. A text link
 * opens SetDoMinActivity, and a checkbox toggles whether the password is visible.
 */
package com.elrerio.zhizao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fennovo.dsdx.custom.view.AbIocView;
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

public class LoginActivity extends MsLActivity implements View.OnClickListener {
    private App application;
    private EditText et_companyName;
    private EditText et_userName;
    private EditText et_password;
    private CheckBox cb_agree;
    private CheckBox cb_status;
    private Button btn_login;
    private SharedPreUtil sharedPreUtil;
    /**
     * Captured on each click and read again in onMessageEvent, so the saved user holds the values
     * sent, not later edits.
     */
    private String userName, pwd, company;
    /**
     * The click attribute binds taps to DomainSetClick by method name.
     */
    @AbIocView(id = R.id.set_ip,click = "DomainSetClick")TextView set_ip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        application = (App) abApplication;
        sharedPreUtil = new SharedPreUtil(this, Common.USER_INFO);
        initView();
    }

    private void initView() {
        et_companyName = (EditText) $(R.id.et_companyName);
        et_userName = (EditText) $(R.id.et_userName);
        et_password = (EditText) $(R.id.et_password);
        cb_agree = (CheckBox) $(R.id.cb_agree);
        cb_status = (CheckBox) $(R.id.cb_status);
        btn_login = (Button) $(R.id.btn_login);
        // Prefill happens only when a user is already stored in App.
        if (application.mUser != null) {
            et_companyName.setText(application.mUser.getCpycode());
            et_userName.setText(application.mUser.getUserid());
            et_password.setText(application.mUser.getUserpwd());
        }
        setListener();
    }

    private void setListener() {
        btn_login.setOnClickListener(this);
        cb_status.setOnCheckedChangeListener(new PwdStateChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                userName = et_userName.getText().toString().trim();
                pwd = et_password.getText().toString().trim();
                company = et_companyName.getText().toString().trim();

                // The password is checked before the user and company fields, so only one warning
                // shows per tap.
                if (TextUtils.isEmpty(pwd)) {
                    MsLToastUtil.showToast("请输入密码！");
                    return;
                }
                if (isPass(userName, company)) {
                    Net.UserLogin(application.mApi, this, company, userName, pwd, application.sysvision);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean info){
        // A result code of 0 or less shows the server's message and stays on this screen.
        if (info.getResultCode()>0) {
            List<UserInfo> listUser = JSON.parseArray(info.getItems().toString(), UserInfo.class);
            if (listUser != null && listUser.size()>0) {
                // Credentials are those sent with the login, trimmed. Only the user name and
                // company name come from the first server row.
                final UserInfo user = new UserInfo();
                user.setUserpwd(pwd);
                user.setUserid(userName);
                user.setCpycode(company);
                user.setfUsrName(listUser.get(0).getfUsrName());
                // Throws if the server row has no company name.
                user.setCompanyName(listUser.get(0).getCompanyName().trim());
                user.setSysvision(application.sysvision);
                application.updateLoginParams(user);

                List<XGPushManager.AccountInfo> accountInfos = new ArrayList<>();
                // The account name is company code followed by user id, in lower case, e.g. "AB01"
                // and "Tom" give "ab01tom".
                accountInfos.add(new XGPushManager.AccountInfo(XGPushManager.AccountType.UNKNOWN.getValue(), (user.getCpycode()+user.getUserid()).toLowerCase()));
                // Registration runs in the background, and onFail does nothing, so navigation
                // below goes ahead whatever the push outcome.
                XGPushManager.upsertAccounts(this, accountInfos, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        XGPushConfig.getToken(LoginActivity.this);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                    }
                });

                // Unregistering before leaving stops this finished screen from receiving later
                // OkHttpBaseBean posts. The isRegistered check skips the call when it is not
                // subscribed.
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
                IntentUtil.jump(LoginActivity.this, MainActivity1.class);
                finish();
            } else {
                MsLToastUtil.showToast("登录异常！");
            }
        } else {
            MsLToastUtil.showToast(info.getResultMessage());
        }
    }
    private boolean isPass(String userName, String company) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(company)) {
            Toast.makeText(this, "公司代号和用户账号不能为空!", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public void DomainSetClick(View view) {
        Intent intent = new Intent(this, SetDoMinActivity.class);
        startActivity(intent);
    }

    private class AutoLoginChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    }

    private class PwdStateChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Checked shows the password as plain text, and unchecked masks it again.
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // 切换后将“光标”切到密码末尾
            et_password.setSelection(et_password.getText().toString().trim().length());
        }
    }
}
