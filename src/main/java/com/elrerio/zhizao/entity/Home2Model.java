/*
 * Data for another home page tab: overdue stock, incoming and outgoing receivable amounts and a
 * stock amount as doubles, plus its menu rows.
 */
package com.elrerio.zhizao.entity;

import java.util.List;

/**
 * 首页信息
 */
public class Home2Model {
    private double fDelayAmt;// 逾期库存金额-----
    private double fInAmt;// 应收进货-----
    private double fOutAmt;// 应收出货-----
    /**
     * Stock amount, kept as a raw double like the other figures.
     */
    private double fStkAmt;
    /**
     * The same row type as the first tab, so one adapter can show both.
     */
    private List<Home1MenuModel> Datas;

    public double getfDelayAmt() {
        return fDelayAmt;
    }

    public void setfDelayAmt(double fDelayAmt) {
        this.fDelayAmt = fDelayAmt;
    }

    public double getfInAmt() {
        return fInAmt;
    }

    public void setfInAmt(double fInAmt) {
        this.fInAmt = fInAmt;
    }

    public double getfOutAmt() {
        return fOutAmt;
    }

    public void setfOutAmt(double fOutAmt) {
        this.fOutAmt = fOutAmt;
    }

    public double getfStkAmt() {
        return fStkAmt;
    }

    public void setfStkAmt(double fStkAmt) {
        this.fStkAmt = fStkAmt;
    }

    public List<Home1MenuModel> getDatas() {
        return Datas;
    }

    public void setDatas(List<Home1MenuModel> datas) {
        Datas = datas;
    }
}
