/*
 * Holds the list of detail lines for one document, under the field DatailData.
 */
package com.elrerio.zhizao.entity;

import java.util.List;

/**
 * 单据列表
 */
public class DetailListModel {
    private List<DatailDataModel> DatailData;

    public List<DatailDataModel> getDatailData() {
        return DatailData;
    }

    public void setDatailData(List<DatailDataModel> datailData) {
        DatailData = datailData;
    }
}
