/*
 * Data for the finance home page tab: receivable and payable amounts, stock-in, cost, stock-out
 * and profit figures as doubles, plus the menu rows.
 */
package com.elrerio.zhizao.entity;

import java.util.List;

/**
 * 首页信息
 */
public class Home4Model {
    private List<Home1MenuModel> Datas;
    /**
     * A receivable-side amount with no display note; nothing here links it to fACPAmt.
     */
    private double fACRAmt;
    private double fInAmt;//入库金额
    private double fCostAmt;//成本金额
    private double fACPAmt;
    private double fOutAmt;//出库金额
    /**
     * Profit is stored as its own value and not computed from the in, out or cost amounts.
     */
    private double fProfitsAmt;//利润显示

    public List<Home1MenuModel> getDatas() {
        return Datas;
    }

    public void setDatas(List<Home1MenuModel> datas) {
        Datas = datas;
    }

    public double getfACRAmt() {
        return fACRAmt;
    }

    public void setfACRAmt(double fACRAmt) {
        this.fACRAmt = fACRAmt;
    }

    public double getfInAmt() {
        return fInAmt;
    }

    public void setfInAmt(double fInAmt) {
        this.fInAmt = fInAmt;
    }

    public double getfCostAmt() {
        return fCostAmt;
    }

    public void setfCostAmt(double fCostAmt) {
        this.fCostAmt = fCostAmt;
    }

    public double getfACPAmt() {
        return fACPAmt;
    }

    public void setfACPAmt(double fACPAmt) {
        this.fACPAmt = fACPAmt;
    }

    public double getfOutAmt() {
        return fOutAmt;
    }

    public void setfOutAmt(double fOutAmt) {
        this.fOutAmt = fOutAmt;
    }

    public double getfProfitsAmt() {
        return fProfitsAmt;
    }

    public void setfProfitsAmt(double fProfitsAmt) {
        this.fProfitsAmt = fProfitsAmt;
    }
}
