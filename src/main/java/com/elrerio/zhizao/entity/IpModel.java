/*
 * Connection settings for the server: an IP address, three separate ports, a company code, a
 * password and a system version string, with plain accessors and nothing checked or derived.
 */
package com.elrerio.zhizao.entity;

/**
 * IP信息实体类
 */
public class IpModel {
    private String fIp;
    /**
     * Ports are kept as strings, so whoever builds an address must parse them or add them as text.
     */
    private String fMobilePort;
    private String fAutoUpdatePort;
    private String fBarcodePort;
    private String fCCode;
    /**
     * The password is held as plain text in the field for as long as the object lives.
     */
    private String fPassword;
    /**
     * A lowercase name unlike the f-prefixed fields; mapping by field name has to use this exact
     * spelling.
     */
    private String sysvision;

    public String getSysvision() {
        return sysvision;
    }

    public void setSysvision(String sysvision) {
        this.sysvision = sysvision;
    }

    public String getfIp() {
        return fIp;
    }

    public void setfIp(String fIp) {
        this.fIp = fIp;
    }

    public String getfMobilePort() {
        return fMobilePort;
    }

    public void setfMobilePort(String fMobilePort) {
        this.fMobilePort = fMobilePort;
    }

    public String getfCCode() {
        return fCCode;
    }

    public void setfCCode(String fCCode) {
        this.fCCode = fCCode;
    }

    public String getfAutoUpdatePort() {
        return fAutoUpdatePort;
    }

    public void setfAutoUpdatePort(String fAutoUpdatePort) {
        this.fAutoUpdatePort = fAutoUpdatePort;
    }

    public String getfBarcodePort() {
        return fBarcodePort;
    }

    public void setfBarcodePort(String fBarcodePort) {
        this.fBarcodePort = fBarcodePort;
    }

    public String getfPassword() {
        return fPassword;
    }

    public void setfPassword(String fPassword) {
        this.fPassword = fPassword;
    }
}
