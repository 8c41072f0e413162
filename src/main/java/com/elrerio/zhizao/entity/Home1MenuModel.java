/*
 * One row of the home page menu list, holding a menu position string, a description, a picture
 * reference, a serial number and three display values. The first two display values are doubles;
 * the third is a string.
 */
package com.elrerio.zhizao.entity;

/**
 * 首页下拉列表信息
 */
public class Home1MenuModel {
    private String fMenu;// 显示属性，从0依次排列
    private String fMenuDesc;
    /**
     * A string reference to the picture; nothing here resolves or loads it.
     */
    private String fPicture;
    /**
     * A serial number kept as text, like the SNo field of the message models.
     */
    private String fSNo;
    /**
     * Numeric display values stay raw doubles; formatting them for display is left to whoever
     * shows them.
     */
    private double fShowField; //第一个描述,开工单模块描述
    private double fShowField2;//第二个描述,开工单模块描述
    private String fShowField3;//第三个描述,开工单模块描述

    public String getfSNo() {
        return fSNo;
    }

    public void setfSNo(String fSNo) {
        this.fSNo = fSNo;
    }

    public String getfMenu() {
        return fMenu;
    }

    public void setfMenu(String fMenu) {
        this.fMenu = fMenu;
    }

    public String getfMenuDesc() {
        return fMenuDesc;
    }

    public void setfMenuDesc(String fMenuDesc) {
        this.fMenuDesc = fMenuDesc;
    }

    public String getfPicture() {
        return fPicture;
    }

    public void setfPicture(String fPicture) {
        this.fPicture = fPicture;
    }

    public double getfShowField() {
        return fShowField;
    }

    public void setfShowField(double fShowField) {
        this.fShowField = fShowField;
    }

    public double getfShowField2() {
        return fShowField2;
    }

    public void setfShowField2(double fShowField2) {
        this.fShowField2 = fShowField2;
    }

    public String getfShowField3() {
        return fShowField3;
    }

    public void setfShowField3(String fShowField3) {
        this.fShowField3 = fShowField3;
    }
}
