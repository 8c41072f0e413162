/*
 * Holds a single Version object under the field yt.
 */
package com.elrerio.zhizao.entity;

/**
 * 版本信息父类，用BaseVersion接版本信息
 */
public class BaseVersion {
    private Version yt;

    public Version getYt() {
        return yt;
    }

    public void setYt(Version yt) {
        this.yt = yt;
    }
}
