/*
 * A two-field bean; WorkScreenTypeAdapter shows only value, one row per item.
 */
package com.elrerio.zhizao.entity;

/**
 * 图表横轴的一项（或列表的一项）：id 为位置，value 为显示文字
 */
public class XValueModel {
    private int id;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
