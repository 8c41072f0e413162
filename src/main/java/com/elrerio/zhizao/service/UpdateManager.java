/*
 * Runs the update check off the main thread. updateVersion fetches Common.APK_URL, parses the
 * object under mKey into a Version, and posts the outcome to the main looper through mHandler.
 * There, a newer versionCode opens a dialog whose positive button starts downloadApk. downloadApk
 * streams the file on another thread and posts back to installApk. Toasts, the dialog and
 * startActivity all run on the main thread, either through mHandler or from the dialog's callback.
 * isShowMsg affects only the up-to-date and failure toasts; the download toasts always show.
 */
package com.elrerio.zhizao.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elrerio.zhizao.entity.Version;
import com.elrerio.zhizao.okhttp.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查更新：读取版本文件 {"key": {Version}}，有新版本时提示，确认后下载 APK 并交给系统安装
 */
public class UpdateManager {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private final Context mContext;
    private final String mKey;
    /**
     * Bound to the main looper, so background threads can post UI work whichever thread built this
     * object.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isShowMsg = false;

    /**
     * @param context 用来弹出对话框，应为 Activity
     * @param key     版本文件里本应用的键，如 "yt"
     */
    public UpdateManager(Context context, String key) {
        mContext = context;
        mKey = key;
    }

    /**
     * 为 true 时，已是最新版本或检查失败也会提示
     */
    public void setIsShowMsg(boolean isShowMsg) {
        this.isShowMsg = isShowMsg;
    }

    public void updateVersion() {
        new Thread(() -> {
            Version version;
            try (Response response = new OkHttpClient().newCall(
                    new Request.Builder().url(Common.APK_URL).build()).execute()) {
                // The whole version file is read into memory, and try-with-resources closes the
                // response on every path. If the key is missing, the chained call throws and lands
                // in the catch below.
                version = JSON.parseObject(response.body().string())
                        .getJSONObject(mKey).toJavaObject(Version.class);
            } catch (Exception e) {
                // Unreachable host, HTTP error page, not JSON, or no entry under the key.
                version = null;
            }
            // Copied to a final local because the lambda may capture only effectively final
            // variables, and version is assigned in two branches.
            final Version newVersion = version;
            mHandler.post(() -> {
                if (newVersion == null) {
                    showMsg("检查更新失败，请检查网络");
                } else if (newVersion.getVersionCode() > getVersionCode()) {
                    showUpdateDialog(newVersion);
                } else {
                    showMsg("当前已是最新版本");
                }
            });
        }).start();
    }

    @SuppressWarnings("deprecation")
    private int getVersionCode() {
        try {
            // Reads the int versionCode field, which is deprecated in later API levels; that is
            // what the suppression covers.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showMsg(String msg) {
        if (isShowMsg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void showUpdateDialog(final Version version) {
        // The negative button's null listener only dismisses the dialog. Nothing is recorded, so
        // the next check asks again.
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本" + version.getVersionName())
                .setMessage(version.getContent())
                .setPositiveButton("立即更新", (dialog, which) -> downloadApk(version.getApkUrl()))
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * 后台下载到应用的外部文件目录（不可用时用缓存目录），完成后安装
     */
    private void downloadApk(final String apkUrl) {
        Toast.makeText(mContext, "正在下载新版本…", Toast.LENGTH_SHORT).show();
        new Thread(() -> {
            File dir = mContext.getExternalFilesDir(null);
            // getExternalFilesDir returns null when external storage is unavailable, so the cache
            // directory is used instead. The fixed file name overwrites any earlier download.
            final File apk = new File(dir != null ? dir : mContext.getCacheDir(), "update.apk");
            boolean ok;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute()) {
                // An HTTP error status skips the write and reports failure. An exception while
                // streaming is caught below and also reported as failure, even if part of the file
                // was written.
                ok = response.isSuccessful();
                if (ok) {
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
            } catch (Exception e) {
                ok = false;
            }
            final boolean downloaded = ok;
            mHandler.post(() -> {
                if (downloaded) {
                    installApk(apk);
                } else {
                    Toast.makeText(mContext, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    /**
     * 交给系统安装；API 24 起不能传 file:// 地址，经 FileProvider（<包名>.fileprovider）授权读取
     */
    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider whose paths cover the chosen directory;
            // otherwise getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
            // Gives the installer read access to the content URI, which it could not open
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_TYPE);
        // NEW_TASK lets startActivity work even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
