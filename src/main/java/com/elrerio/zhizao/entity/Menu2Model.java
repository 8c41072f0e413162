/*
 * One summary line for a menu page: a Chinese name, an amount, a quantity, a ratio and the name of
 * the summed field.
 */
package com.elrerio.zhizao.entity;

/**
 * 首页信息
 */
public class Menu2Model {
    private String fCnName;
    private double fAmt;
    private double fQty;
    private double fPer;//比率
    /**
     * Names which field the totals came from; the values above are stored as given, not computed
     * here.
     */
    private String fSumFieldName;

    public String getfSumFieldName() {
        return fSumFieldName;
    }

    public void setfSumFieldName(String fSumFieldName) {
        this.fSumFieldName = fSumFieldName;
    }

    public String getfCnName() {
        return fCnName;
    }

    public void setfCnName(String fCnName) {
        this.fCnName = fCnName;
    }

    public double getfAmt() {
        return fAmt;
    }

    public void setfAmt(double fAmt) {
        this.fAmt = fAmt;
    }

    public double getfQty() {
        return fQty;
    }

    public void setfQty(double fQty) {
        this.fQty = fQty;
    }

    public double getfPer() {
        return fPer;
    }

    public void setfPer(double fPer) {
        this.fPer = fPer;
    }
}
