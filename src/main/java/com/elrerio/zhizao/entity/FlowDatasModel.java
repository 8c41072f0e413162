/*
 * A bean for one approval record. Every field is a String, including the yes/no result and the
 * time, so any conversion is left to the code that shows it.
 */
package com.elrerio.zhizao.entity;

/**
 * 审核记录：审核人、是否同意、意见、审核时间
 */
public class FlowDatasModel {
    private String fUsrName;
    /**
     * Held as text, not a boolean; it carries whatever value the response contains.
     */
    private String fYesNo;
    private String remark;
    private String createtime;

    public String getfUsrName() {
        return fUsrName;
    }

    public void setfUsrName(String fUsrName) {
        this.fUsrName = fUsrName;
    }

    public String getfYesNo() {
        return fYesNo;
    }

    public void setfYesNo(String fYesNo) {
        this.fYesNo = fYesNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
