/*
 * One production order line with its order number and its planned, actual and difference amounts
 * as doubles.
 */
package com.elrerio.zhizao.entity;

/**
 * 首页信息
 */
public class Menu3Model {
    private String fMoNo;
    private double fPlanAmt;
    private double fActAmt;
    /**
     * The difference is stored as its own value, not computed from fPlanAmt and fActAmt, so it may
     * not equal their gap.
     */
    private double fDiffAmt;

    public String getfMoNo() {
        return fMoNo;
    }

    public void setfMoNo(String fMoNo) {
        this.fMoNo = fMoNo;
    }

    public double getfPlanAmt() {
        return fPlanAmt;
    }

    public void setfPlanAmt(double fPlanAmt) {
        this.fPlanAmt = fPlanAmt;
    }

    public double getfActAmt() {
        return fActAmt;
    }

    public void setfActAmt(double fActAmt) {
        this.fActAmt = fActAmt;
    }

    public double getfDiffAmt() {
        return fDiffAmt;
    }

    public void setfDiffAmt(double fDiffAmt) {
        this.fDiffAmt = fDiffAmt;
    }
}
