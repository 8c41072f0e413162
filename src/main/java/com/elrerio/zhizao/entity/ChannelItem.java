/*
 * A plain holder for one home channel. Its four fields match the SQLHelper channel columns, and
 * ChannelDao writes them as one row.
 */
package com.elrerio.zhizao.entity;

/**
 * 首页栏目（频道）：id 对应页面，orderId 为排列顺序，selected 为 1 时是用户栏目
 */
public class ChannelItem {
    private int id;
    private String name;
    private int orderId;
    /**
     * Kept as an int rather than a boolean, like the INTEGER selected column it is saved to.
     */
    private int selected;

    /**
     * The no-argument form lets an item be built field by field through the setters.
     */
    public ChannelItem() {
    }

    public ChannelItem(int id, String name, int orderId, int selected) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
