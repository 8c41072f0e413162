package com.elrerio.zhizao.okhttp;

import android.util.Log;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Like OkHttpCallBack, but for bodies without the resultCode envelope: the raw body string goes
 * to parseData.
 */
public abstract class OkHttpCallBack2<T> implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("yt", "=====net error======" + e.toString());
        onFail("网络连接异常！");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is not logged: the address answer carries the company password.
        String string;
        try {
            string = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        parseData(string);
    }

    /**
     * 数据解析
     *
     * @param jsonStr 返回的原始字符串
     */
    public abstract void parseData(String jsonStr);

    /**
     * 请求失败
     */
    public abstract void onFail(String msg);

    protected Class<T> getClassType() {
        Type type = getClass().getGenericSuperclass();
        Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
        return (Class<T>) trueType[0];
    }
}
