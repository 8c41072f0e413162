/*
 * Adapts OkHttp's Callback to the app's result shape: each response body is parsed as an
 * OkHttpBaseBean and handed to parseData, and each failure becomes an onFail message.
 */
package com.elrerio.zhizao.okhttp;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class OkHttpCallBack<T> implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("yt", "=====net error======" + e.toString());
        onFail("网络连接异常！");

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read whatever the HTTP status, so error pages also reach the parser.
        String string = response.body().string();
        Log.e("dg", "json=========>" + string + " 实体=" + string);

        try {
            OkHttpBaseBean infoBean = JSON.parseObject(string, OkHttpBaseBean.class);
            if (infoBean != null) {
                parseData(infoBean);
            } else {
                onFail("服务器开小差了！");

            }

        } catch (Exception e) {
            // This also catches exceptions thrown by a subclass's parseData, which then surface as
            // this same message.
            onFail("服务器开小差了！");

        }
    }

    /**
     * 数据解析
     *
     * @param infoBean
     */
    public abstract void parseData(OkHttpBaseBean infoBean);

    /**
     * 请求失败
     */
    public abstract void onFail(String msg);

    /**
     * Returns the first type argument of the direct superclass; a ClassCastException follows if
     * that superclass is not parameterized or its argument is not a plain class.
     */
    protected Class<T> getClassType() {
        Type type = getClass().getGenericSuperclass();
        Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
        return (Class<T>) trueType[0];
    }

}
