/*
 * Passes the parsed OkHttpBaseBean straight to onSuccess, whatever its result code, and leaves
 * failures to subclasses.
 */
package com.elrerio.zhizao.okhttp;

public abstract class OkHttpListCallback extends OkHttpCallBack {

    @Override
    public void parseData(OkHttpBaseBean infoBean) {
        onSuccess(infoBean);
    }

    /**
     * 请求失败
     */
    @Override
    public abstract void onFail(String msg);

    /**
     * 请求成功的回调方法
     */
    public abstract void onSuccess(OkHttpBaseBean infoBean);
}
