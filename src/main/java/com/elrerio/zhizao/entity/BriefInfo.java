/*
 * A business summary record with an amount, an app URL, a description, a quantity, a form name, a
 * run-enabled value and a user-group code, read and written through plain accessors.
 */
package com.elrerio.zhizao.entity;

/**
 * 业务简介
 */
public class BriefInfo {
    /**
     * The amount is a double, while fQty is a whole-number long.
     */
    private double fAmt;
    private String fAppUrl;
    private String fDescTxt;
    private long fQty;
    private String FrmName;
    /**
     * Stored as a string, not a boolean, so callers compare its text.
     */
    private String fRunEnabled;
    private String fUsrGrpCode;

    public double getfAmt() {
        return fAmt;
    }

    public void setfAmt(double fAmt) {
        this.fAmt = fAmt;
    }

    public String getfAppUrl() {
        return fAppUrl;
    }

    public void setfAppUrl(String fAppUrl) {
        this.fAppUrl = fAppUrl;
    }

    public String getfDescTxt() {
        return fDescTxt;
    }

    public void setfDescTxt(String fDescTxt) {
        this.fDescTxt = fDescTxt;
    }

    public long getfQty() {
        return fQty;
    }

    public void setfQty(long fQty) {
        this.fQty = fQty;
    }

    public String getFrmName() {
        return FrmName;
    }

    public void setFrmName(String frmName) {
        FrmName = frmName;
    }

    public String getfRunEnabled() {
        return fRunEnabled;
    }

    public void setfRunEnabled(String fRunEnabled) {
        this.fRunEnabled = fRunEnabled;
    }

    public String getfUsrGrpCode() {
        return fUsrGrpCode;
    }

    public void setfUsrGrpCode(String fUsrGrpCode) {
        this.fUsrGrpCode = fUsrGrpCode;
    }
}
