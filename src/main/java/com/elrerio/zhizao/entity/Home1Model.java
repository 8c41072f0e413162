/*
 * Data for the first home page tab: an order group and an out group of values, each with an
 * amount, a comparison value and a plan amount, plus the menu rows below them. All figures are raw
 * doubles and nothing here derives one from another.
 */
package com.elrerio.zhizao.entity;

import java.util.List;

/**
 * 首页信息
 */
public class Home1Model {
    private double fOrdAmt;// 第一个图表下第一个显示字段-----
    /**
     * A comparison value stored as it arrives, not computed from fOrdAmt and fOrdPlanAmt.
     */
    private double fOrdAmtPer;// 第一个图表下第一个显示对比字段-----
    private double fOrdPlanAmt;// 整个图下的显示字段-----
    private double fOutAmt;// 第二个图表下第一个显示字段-----
    /**
     * Like fOrdAmtPer, it is taken as received; its scale is not fixed by this class.
     */
    private double fOutAmtPer;// 第二个图表下第二个显示字段-----
    private double fOutPlanAmt;// 整个图下的显示字段
    /**
     * Menu rows shown under the charts; this stays null when nothing sets it.
     */
    private List<Home1MenuModel> Datas;

    public double getfOrdAmt() {
        return fOrdAmt;
    }

    public void setfOrdAmt(double fOrdAmt) {
        this.fOrdAmt = fOrdAmt;
    }

    public double getfOrdAmtPer() {
        return fOrdAmtPer;
    }

    public void setfOrdAmtPer(double fOrdAmtPer) {
        this.fOrdAmtPer = fOrdAmtPer;
    }

    public double getfOrdPlanAmt() {
        return fOrdPlanAmt;
    }

    public void setfOrdPlanAmt(double fOrdPlanAmt) {
        this.fOrdPlanAmt = fOrdPlanAmt;
    }

    public double getfOutAmt() {
        return fOutAmt;
    }

    public void setfOutAmt(double fOutAmt) {
        this.fOutAmt = fOutAmt;
    }

    public double getfOutAmtPer() {
        return fOutAmtPer;
    }

    public void setfOutAmtPer(double fOutAmtPer) {
        this.fOutAmtPer = fOutAmtPer;
    }

    public double getfOutPlanAmt() {
        return fOutPlanAmt;
    }

    public void setfOutPlanAmt(double fOutPlanAmt) {
        this.fOutPlanAmt = fOutPlanAmt;
    }

    public List<Home1MenuModel> getDatas() {
        return Datas;
    }

    public void setDatas(List<Home1MenuModel> datas) {
        Datas = datas;
    }
}
