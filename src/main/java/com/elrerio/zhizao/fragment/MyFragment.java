/*
 * Builds the account screen: it inflates a layout, fills in the store name, user name and app
 * version, and sends taps on six views through one onClick switch. Three taps only show a short
 * toast. One opens SetDoMinActivity and one runs an UpdateManager version check. The exit button
 * clears the login parameters, opens LoginActivity and finishes the host activity. onCreateView
 * must set application and mActivity before initView runs, because initView reads both.
 */
package com.elrerio.zhizao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrerio.zhizao.R;
import com.elrerio.zhizao.activity.LoginActivity;
import com.elrerio.zhizao.activity.SetDoMinActivity;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.base.BaseFragment;
import com.elrerio.zhizao.service.UpdateManager;
import com.elrerio.zhizao.utils.CommonUtil;

public class MyFragment extends BaseFragment implements View.OnClickListener{

    private RelativeLayout rl_fixIP;
    private LinearLayout rl_update;
    private TextView tv_version;
    private RelativeLayout rl_movingIP;
    private RelativeLayout rl_help;
    private RelativeLayout rl_about;
    private Button btn_exit;
    private App application;
    private Activity mActivity = null;
    private TextView txt_store_name;
    private TextView txt_user_name;
  

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        // The app-wide instance supplies the current user here and the login state cleared on
        // exit.
        application = App.getApp();
        mActivity=getActivity();


        initView(rootView);
        return rootView;
    }

    private void initView(View rootView){
        rl_fixIP = $(R.id.rl_fixIP, rootView);
        rl_update = $(R.id.rl_update, rootView);
        tv_version = $(R.id.tv_version, rootView);
        rl_movingIP = $(R.id.rl_movingIP, rootView);
        rl_help = $(R.id.rl_help, rootView);
        rl_about = $(R.id.rl_about, rootView);
        btn_exit = $(R.id.btn_exit, rootView);

        txt_store_name = (TextView)$(R.id.txt_store_name,rootView);
        txt_user_name = (TextView)$(R.id.txt_user_name,rootView);

        // Both labels are read once from application.mUser when the view is built, so mUser must
        // be non-null by then. Later changes to the user show only after the view is created
        // again.
        txt_store_name.setText(application.mUser.getCompanyName());
        txt_user_name.setText(application.mUser.getfUsrName());


        setListener();


        // The version gets a "V" prefix, so a GetAppVersion result of 1.2 shows as V1.2.
        tv_version.setText("V" + CommonUtil.GetAppVersion(mActivity));
    }



    /**
     * Every clickable view shares this fragment as its listener, so onClick tells them apart by
     * view id.
     */
    private void setListener() {
        rl_fixIP.setOnClickListener(this);
        rl_movingIP.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_fixIP:

                Toast.makeText(getActivity(),"固定IP",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_movingIP:

                //移动终端IP
                Intent intent=new Intent(mActivity, SetDoMinActivity.class);
                startActivity(intent);


                break;


            case R.id.rl_update:
                // The "yt" argument is passed through unchanged; how it is used is up to
                // UpdateManager.
                UpdateManager updateMng =
                        new UpdateManager(mActivity, "yt");
                updateMng.setIsShowMsg(true);
                updateMng.updateVersion();
                break;
            case R.id.rl_help:
                Toast.makeText(getActivity(),"帮助",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_about:
                Toast.makeText(getActivity(),"关于",Toast.LENGTH_SHORT).show();

                break;
            case R.id.btn_exit:
                // Login parameters are cleared before LoginActivity starts, so the login screen
                // does not see the old session.
                application.clearLoginParams();

                Intent loginIntent=new Intent(mActivity, LoginActivity.class);
                startActivity(loginIntent);
                // Finishing the host activity removes it from the back stack, so Back from the
                // login screen cannot return to the logged-in screens.
                mActivity.finish();

                break;
        }
    }


}
