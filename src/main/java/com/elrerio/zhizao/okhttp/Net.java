/*
 * Starts the two GET requests of the sign-in flow and hands their results to the UI through the
 * default EventBus rather than through return values. Each request shows a progress dialog on the
 * given context, queues the call through OkhttpUtils, and dismisses the dialog in both callbacks,
 * which run on OkHttp's background thread.
 */
package com.elrerio.zhizao.okhttp;

import android.content.Context;
import android.os.Looper;

import com.fennovo.dsdx.util.MsLRequestParams;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.maning.mndialoglibrary.MProgressDialog;
import com.elrerio.zhizao.entity.IpModel;
import com.elrerio.zhizao.utils.T;

import org.greenrobot.eventbus.EventBus;

public class Net {

    /**
     * 用户登陆
     *
     * @param url
     * @param context
     * @param code
     * @param user
     * @param pwd
     */
    public static void UserLogin(String url, Context context, String code, String user, String pwd, String sysvision) {
        //第一步,创建MProgressDialog
        MProgressDialog.showProgress(context);
        // The four login fields are sent as query parameters, built into a string by
        // MsLRequestParams.
        MsLRequestParams params = new MsLRequestParams();
        params.put("cpycode", code);
        params.put("userid", user);
        params.put("sysvision", sysvision);
        params.put("userpwd", pwd);

        // This takes the OkHttpCallBack overload, so the parsed OkHttpBaseBean is posted without
        // its result code being checked here.
        OkhttpUtils.getAsync(url + Common.API_URL.USER_LOGIN, params, new OkHttpListCallback() {
            @Override
            public void onFail(String msg) {
                MProgressDialog.dismissProgress();
                // A failure is posted as a bean with result code 0 and the message, so one
                // OkHttpBaseBean subscriber receives both outcomes.
                OkHttpBaseBean infoBean = new OkHttpBaseBean();
                infoBean.setResultCode(0);
                infoBean.setResultMessage(msg);
                EventBus.getDefault().post(infoBean);
            }

            @Override
            public void onSuccess(final OkHttpBaseBean model) {
                MProgressDialog.dismissProgress();
                EventBus.getDefault().post(model);
            }

        });
    }


    /**
     * 获取ip
     *
     * @param fccode 用户名
     * @param fpwd   密码
     */
    public static void getDomin(String fccode, String fpwd, Context context) {
        //第一步,创建MProgressDialog
        MProgressDialog.showProgress(context);
        MsLRequestParams params = new MsLRequestParams();
        params.put("fccode", fccode);
        params.put("fpwd", fpwd);
        // GET_IP is used as a full address, with no server base in front.
        OkhttpUtils.getAsync(Common.API_URL.GET_IP, params, new OkHttpObjectCallback<IpModel>() {

            @Override
            public void onSuccess(IpModel model) {
                MProgressDialog.dismissProgress();
                EventBus.getDefault().post(model);
            }

            @Override
            public void onFail(String msg) {
                MProgressDialog.dismissProgress();
                // Unlike login, a failure here is only shown as a toast and nothing is posted, so
                // subscribers hear of success alone.
                MsLToastUtil.showToast2(msg);
            }

        });

    }

  

    /**
     * 处理错误
     *
     * @param msg
     */
    private static void toastError(Context context, String msg) {
        // Looper.prepare gives the calling thread a message queue for the toast; Looper.loop then
        // runs that queue and does not return until the looper quits.
        Looper.prepare();
        T.showLong(context, msg);
        Looper.loop();
    }

}
