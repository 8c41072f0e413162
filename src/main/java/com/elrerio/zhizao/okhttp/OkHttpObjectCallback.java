/*
 * Parses the whole response text into the declared type T and delivers it through onSuccess.
 */
package com.elrerio.zhizao.okhttp;

import android.util.Log;

import com.alibaba.fastjson.JSON;

public abstract class OkHttpObjectCallback<T> extends OkHttpCallBack2<T> {

    @Override
    public void parseData(String jsonStr) {
        // Any parse error, or an exception thrown from onSuccess itself, is logged and turned into
        // onFail.
        try {
            T baseBean = JSON.parseObject(jsonStr, getClassType());
            onSuccess(baseBean);
        } catch (Exception e) {
            Log.e("yt1", "=====net error======" + e.toString());
            onFail("服务器开小差了！");
        }

    }

    /**
     * 请求失败
     */
    @Override
    public abstract void onFail(String msg);

    /**
     * 请求成功的回调方法
     */
    public abstract void onSuccess(T t);
}
