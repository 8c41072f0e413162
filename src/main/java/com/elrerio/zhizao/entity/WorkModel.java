/*
 * Holds one to-do entry as ten text fields with plain getters and setters. Nothing is parsed: the
 * creation time, the sequence and level ids and the detail flag all stay strings exactly as set,
 * and each field is null until its setter runs. The fields match WorkMsgModel's, but fBillNo,
 * fUsrName, fReceiptCode, fBillDesc and fWithDetail carry an f prefix that WorkMsgModel's names
 * lack, so the accessor names of the two types differ.
 */
package com.elrerio.zhizao.entity;

/**
 * 我的待办
 */

public class WorkModel {

    private String fBillNo;
    private String FlowID;
    private String FlowSeqID;
    private String FlowLvlID;
    private String flowno;
    private String createtime;
    private String fUsrName;
    private String fReceiptCode;
    private String fBillDesc;
    private String fWithDetail;

    public String getfWithDetail() {
        return fWithDetail;
    }

    public void setfWithDetail(String fWithDetail) {
        this.fWithDetail = fWithDetail;
    }

    public String getfBillDesc() {
        return fBillDesc;
    }

    public void setfBillDesc(String fBillDesc) {
        this.fBillDesc = fBillDesc;
    }

    public String getfBillNo() {
        return fBillNo;
    }

    public void setfBillNo(String fBillNo) {
        this.fBillNo = fBillNo;
    }

    public String getfUsrName() {
        return fUsrName;
    }

    public void setfUsrName(String fUsrName) {
        this.fUsrName = fUsrName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getfReceiptCode() {
        return fReceiptCode;
    }

    public void setfReceiptCode(String fReceiptCode) {
        this.fReceiptCode = fReceiptCode;
    }

    public String getFlowID() {
        return FlowID;
    }

    /**
     * FlowID, FlowSeqID and FlowLvlID start with a capital letter while their setter parameters do
     * not, so these setters can assign to the field without the this qualifier.
     */
    public void setFlowID(String flowID) {
        FlowID = flowID;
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

    public void setFlowSeqID(String flowSeqID) {
        FlowSeqID = flowSeqID;
    }

    public String getFlowLvlID() {
        return FlowLvlID;
    }

    public void setFlowLvlID(String flowLvlID) {
        FlowLvlID = flowLvlID;
    }
}
