/*
 * A single title and value pair of strings, for one line of a document's details.
 */
package com.elrerio.zhizao.entity;

/**
 * 单据细节
 */
public class DatailDataModel {
    private String fTitel;
    private String fValue;

    public String getfTitel() {
        return fTitel;
    }

    public void setfTitel(String fTitel) {
        this.fTitel = fTitel;
    }

    public String getfValue() {
        return fValue;
    }

    public void setfValue(String fValue) {
        this.fValue = fValue;
    }
}
