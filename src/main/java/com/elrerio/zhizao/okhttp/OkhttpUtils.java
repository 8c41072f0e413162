/*
 * Wraps OkHttp for the app's network calls. The synchronous get, post and postImage return the
 * response body as a string, or "" on a non-2xx status or an I/O error. getAsync, postAsync and
 * upLoadFile queue the call and report through an OkHttpCallBack or OkHttpCallBack2. Each method
 * builds a new OkHttpClient, so calls share no connection pool or settings. The asynchronous
 * methods send errors raised before the call is queued, such as a malformed address, to the
 * callback's onFailure with a null Call.
 */
package com.elrerio.zhizao.okhttp;

import android.util.Log;

import com.ab.util.AbLogUtil;
import com.fennovo.dsdx.util.MsLRequestParams;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Okhttp请求处理工具类
 */
public class OkhttpUtils {

    /**
     * Blocks the calling thread until the response arrives, so it cannot run on Android's main
     * thread.
     */
    public static String get(String url) {
        String resultData = "";
        OkHttpClient client = new OkHttpClient();
        try {
            Request request = new Request.Builder().
                    url(url)
                    .build();
            Response response = client.newCall(request).execute();
            // A non-2xx status leaves resultData as "", so callers cannot tell it from an empty
            // body or a thrown exception.
            if (response.isSuccessful()) {
                resultData = response.body().string();
            } else {
                System.out.println("===失败===" + response);
                response.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }


    public static String getAsync(String url, MsLRequestParams params, final OkHttpCallBack callBack) {
        OkHttpClient client = new OkHttpClient();
        try {
            if (params != null) {
                if (url.indexOf("?") == -1) {
                    url += "?";
                }
                url += params.getParamString();
            }
            // 查询参数可能含密码，只记录地址部分
            AbLogUtil.d("Get=====>", params != null ? url.substring(0, url.indexOf("?")) : url);
            Request request = new Request.Builder().
                    url(url)
                    .build();
            Call call = client.newCall(request);
            // With no callback the call runs synchronously on the caller's thread and its response
            // is not used.
            if (callBack == null) {
                call.execute();
            } else {
                call.enqueue(callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed address fails before the call starts: the callback still hears of it.
            if (callBack != null) {
                callBack.onFailure(null, new IOException(e));
            }
        }
        return "";
    }

    /**
     * This matches the other getAsync but takes an OkHttpCallBack2; Java picks the overload from
     * the callback's static type, so OkHttpObjectCallback subclasses come here.
     */
    public static String getAsync(String url, MsLRequestParams params, final OkHttpCallBack2 callBack) {
        OkHttpClient client = new OkHttpClient();
        try {
            if (params != null) {
                if (url.indexOf("?") == -1) {
                    url += "?";
                }
                url += params.getParamString();
            }
            // 查询参数可能含密码，只记录地址部分
            AbLogUtil.d("Get=====>", params != null ? url.substring(0, url.indexOf("?")) : url);
            Request request = new Request.Builder().
                    url(url)
                    .build();
            Call call = client.newCall(request);
            if (callBack == null) {
                call.execute();
            } else {
                call.enqueue(callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed address fails before the call starts: the callback still hears of it.
            if (callBack != null) {
                callBack.onFailure(null, new IOException(e));
            }
        }
        return "";
    }

    /**
     * Sends params as a URL-encoded form body. Each value passes through String.valueOf, so a null
     * value is sent as the text "null", and a null or empty map sends an empty form.
     */
    public static void postAsync(String url, HashMap<String, Object> params, final OkHttpCallBack callBack) {
        OkHttpClient client = new OkHttpClient();
        try {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    builder.add(key, String.valueOf(params.get(key)));
                    Log.d("post http", "post_Params===" + key + "====" + params.get(key));
                }
            }
            Request request = new Request.Builder().
                    url(url)
                    .post(builder.build())
                    .build();
            Call call = client.newCall(request);
            if (callBack == null) {
                call.execute();
            } else {
                call.enqueue(callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed address fails before the call starts: the callback still hears of it.
            if (callBack != null) {
                callBack.onFailure(null, new IOException(e));
            }
        }
    }

    /**
     * A synchronous POST with a body the caller builds; it follows the same result rules as get.
     */
    public static String post(okhttp3.RequestBody requestBody, String url) {
        String resultData = "";
        OkHttpClient client = new OkHttpClient();
        try {
            Request request = new Request.Builder().
                    url(url)
                    .post(requestBody)
                    .build();
            Call call = client.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
                resultData = response.body().string();
            } else {
                System.out.println("===失败===" + response);
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return resultData;
    }

    /**
     * 发送图片
     *
     * @param body
     * @param address
     * @return
     */
    public static String postImage(RequestBody body, String address) {
        String resultData = "";
        OkHttpClient client = new OkHttpClient();
        // The request is built outside the try, so a malformed address throws
        // IllegalArgumentException to the caller instead of returning "".
        Request request = new Request
                .Builder()
                .url(address)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                resultData = response.body().string();
            }else{
                System.out.println("===失败===" + response);
                response.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }

    /**
     * Looks the type up from the file name's extension in the platform's FileNameMap; a name with
     * no extension, such as "scan", gets application/octet-stream.
     */
    private static String getMimeType(String path) {
        String contentTypeFor = URLConnection.getFileNameMap().getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * Each path becomes one part named "image", in list order, and files are read only when the
     * body is written. A missing file therefore fails during the call and reaches the callback. No
     * setType is called, so the body keeps OkHttp's default multipart/mixed type. An empty list
     * makes build() throw.
     */
    private static RequestBody getRequestBody(List<String> fileList) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i));
            String mimeType = getMimeType(file.getName());
            builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        }
        return builder.build();
    }

    private static Request getRequest(String url, List<String> fileList) {
        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(getRequestBody(fileList));
        return builder.build();
    }

    /**
     * Exceptions raised while the request is built, such as an empty imagePaths list, go to
     * okHttpCallBack.onFailure with a null Call.
     */
    public static void upLoadFile(String url, List<String> imagePaths, OkHttpCallBack okHttpCallBack) {
        OkHttpClient client = new OkHttpClient();
        try {
            Request mRequest = getRequest(url, imagePaths);
            Call call = client.newCall(mRequest);
            call.enqueue(okHttpCallBack);

        } catch (Exception e) {
            e.printStackTrace();
            if (okHttpCallBack != null) {
                okHttpCallBack.onFailure(null, new IOException(e));
            }
        }
    }
}
