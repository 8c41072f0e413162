/*
 * A pair of strings, a title and a field value, for one entry of a related report.
 */
package com.elrerio.zhizao.entity;

/**
 * 关联报表
 */
public class BillDatasModel {
    private String fFieldValue;
    private String fTitle;

    public String getfFieldValue() {
        return fFieldValue;
    }

    public void setfFieldValue(String fFieldValue) {
        this.fFieldValue = fFieldValue;
    }

    public String getfTitle() {
        return fTitle;
    }

    public void setfTitle(String fTitle) {
        this.fTitle = fTitle;
    }
}
