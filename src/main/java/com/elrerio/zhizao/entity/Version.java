/*
 * A bean that fastjson fills in UpdateManager from the entry under the app's key. versionCode is
 * compared with the installed app's code to decide on an update, and apkUrl is passed unchanged to
 * the download request.
 */
package com.elrerio.zhizao.entity;

/**
 * 版本信息：新版本号、版本名称、更新内容、APK 下载地址（完整 URL）
 */
public class Version {
    /**
     * An absent field stays 0, and 0 is never greater than the installed code, so no update is
     * offered in that case.
     */
    private int versionCode;
    private String versionName;
    private String content;
    private String apkUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
