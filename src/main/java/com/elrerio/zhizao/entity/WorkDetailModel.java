/*
 * Groups the parts of one work item's detail: a flow state string and three lists of rows, namely
 * bill fields, detail rows and flow records, each with a plain getter and setter. The fields are
 * independent and start null. Nothing ties the lengths of the lists together or requires any order
 * of calls.
 */
package com.elrerio.zhizao.entity;

import java.util.List;

public class WorkDetailModel {

    /**
     * BillDatas : [{"fld_Name":"受理编号","fld_Value":"XSCEJE190125.1","fldDisp_Order":"1"}]
     * DetailList : [{"fld_GUID":"...","fld_Value":"工艺保密措施可以","fld_Name":"工艺保密措施可以"},{"fld_Name":"要求保密"}]
     * fFlowState : 0
     * FlowDatas : [{"fld_GUID":"{...}","fld_Value":"user01(审核)\r\n已审核 user01","fld_Name":"受理结果: user01(审核)\r\n已审核 user01"}]
     */

    private String fFlowState;
    /**
     * Each list is stored and returned as the same object the caller supplied; no copy is made in
     * either direction.
     */
    private List<BillDatasModel> BillDatas;
    private List<DetailListModel> DetailList;
    private List<FlowDatasModel> FlowDatas;

    public List<DetailListModel> getDetailList() {
        return DetailList;
    }

    public void setDetailList(List<DetailListModel> detailList) {
        DetailList = detailList;
    }

    public List<FlowDatasModel> getFlowDatas() {
        return FlowDatas;
    }

    public void setFlowDatas(List<FlowDatasModel> flowDatas) {
        FlowDatas = flowDatas;
    }

    public String getfFlowState() {
        return fFlowState;
    }

    public void setfFlowState(String fFlowState) {
        this.fFlowState = fFlowState;
    }

    public List<BillDatasModel> getBillDatas() {
        return BillDatas;
    }

    public void setBillDatas(List<BillDatasModel> BillDatas) {
        this.BillDatas = BillDatas;
    }
}
