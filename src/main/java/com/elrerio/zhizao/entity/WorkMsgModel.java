/*
 * Holds one pending-work record as ten text fields with plain getters and setters and no
 * validation. Every value, the timestamp and the sequence and level ids included, is kept as the
 * raw string passed to its setter, and each field is null until it is set. Most accessors are
 * named directly after their field, as with BillNo and getBillNo, while WorkModel holds the same
 * fields under five f-prefixed names.
 */
package com.elrerio.zhizao.entity;

/**
 * 待办实体类
 */

public class WorkMsgModel {

    /**
     * BillNo :
     * FlowID :
     * FlowSeqID : 1
     * FlowLvlID : 01
     * createtime : 2019/01/25 10:17:51
     * UsrName : user01
     * ReceiptCode : 1
     * BillDesc : 合同编号1新客户
     * flowno : xslrlc
     * WithDetail : T
     */

    private String BillNo;
    private String FlowID;
    private String FlowSeqID;
    private String FlowLvlID;
    private String createtime;
    private String UsrName;
    private String ReceiptCode;
    private String BillDesc;
    private String flowno;
    private String WithDetail;

    public String getBillDesc() {
        return BillDesc;
    }

    /**
     * These setters give the parameter the same name as the field, so the this qualifier is
     * required; dropping it would assign the parameter to itself and leave the field unchanged.
     */
    public void setBillDesc(String BillDesc) {
        this.BillDesc = BillDesc;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String BillNo) {
        this.BillNo = BillNo;
    }

    public String getUsrName() {
        return UsrName;
    }

    public void setUsrName(String UsrName) {
        this.UsrName = UsrName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getReceiptCode() {
        return ReceiptCode;
    }

    public void setReceiptCode(String ReceiptCode) {
        this.ReceiptCode = ReceiptCode;
    }

    public String getFlowID() {
        return FlowID;
    }

    public void setFlowID(String FlowID) {
        this.FlowID = FlowID;
    }

    public String getFlowno() {
        return flowno;
    }

    public void setFlowno(String flowno) {
        this.flowno = flowno;
    }

    public String getFlowSeqID() {
        return FlowSeqID;
    }

    public void setFlowSeqID(String FlowSeqID) {
        this.FlowSeqID = FlowSeqID;
    }

    public String getFlowLvlID() {
        return FlowLvlID;
    }

    public void setFlowLvlID(String FlowLvlID) {
        this.FlowLvlID = FlowLvlID;
    }

    public String getWithDetail() {
        return WithDetail;
    }

    public void setWithDetail(String WithDetail) {
        this.WithDetail = WithDetail;
    }
}
