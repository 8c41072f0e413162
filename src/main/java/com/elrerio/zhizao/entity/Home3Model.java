/*
 * Data for the production home page tab: labour cash-out, planned and produced process amounts, a
 * completion rate and material status as raw doubles, plus the menu rows shown below.
 */
package com.elrerio.zhizao.entity;

import java.util.List;

/**
 * 首页信息
 */
public class Home3Model {
    private double fManualAmt;//人工兑现------
    private double fProcPlanAmt;//工序计划数量------
    private double fProcAmt;//加工产出数量------
    /**
     * Stored as received, not computed from fProcAmt and fProcPlanAmt, so it can disagree with
     * them.
     */
    private double fPer;//加工完成率------
    private double fMaterialAmt;//生产物料情况------
    /**
     * Menu rows of type Home1MenuModel, shared with the other home page tabs.
     */
    private List<Home1MenuModel> Datas;

    public double getfManualAmt() {
        return fManualAmt;
    }

    public void setfManualAmt(double fManualAmt) {
        this.fManualAmt = fManualAmt;
    }

    public double getfProcPlanAmt() {
        return fProcPlanAmt;
    }

    public void setfProcPlanAmt(double fProcPlanAmt) {
        this.fProcPlanAmt = fProcPlanAmt;
    }

    public double getfProcAmt() {
        return fProcAmt;
    }

    public void setfProcAmt(double fProcAmt) {
        this.fProcAmt = fProcAmt;
    }

    public double getfPer() {
        return fPer;
    }

    public void setfPer(double fPer) {
        this.fPer = fPer;
    }

    public double getfMaterialAmt() {
        return fMaterialAmt;
    }

    public void setfMaterialAmt(double fMaterialAmt) {
        this.fMaterialAmt = fMaterialAmt;
    }

    public List<Home1MenuModel> getDatas() {
        return Datas;
    }

    public void setDatas(List<Home1MenuModel> datas) {
        Datas = datas;
    }
}
