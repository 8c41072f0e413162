/*
 * Carries one menu entry as six text fields and a list of child entries, through plain getters and
 * setters with no validation. All fields start null, and each setter overwrites the previous value
 * without copying it.
 */
package com.elrerio.zhizao.entity;

import java.util.List;

/**
 * 我的菜单、我发出的流程
 */

public class PlanCyModel {

    /**
     * fCpyCode :
     * fPMenu :
     * fMenu :
     * fSNo :
     * fMenuDesc :
     * fPicture :
     * Datas : [{"fCpyCode":"","fPMenu":"","fMenu":"","fSNo":"","fMenuDesc":"","fPicture":"","Datas":[]}]
     */

    private String fCpyCode;
    private String fPMenu;
    private String fMenu;
    private String fSNo;
    private String fMenuDesc;
    private String fPicture;
    /**
     * Unlike OrderStatusModel, whose children are Menu2Model, this list holds Menu3Model entries.
     */
    private List<Menu3Model> Datas;

    public String getfCpyCode() {
        return fCpyCode;
    }

    public void setfCpyCode(String fCpyCode) {
        this.fCpyCode = fCpyCode;
    }

    public String getfPMenu() {
        return fPMenu;
    }

    public void setfPMenu(String fPMenu) {
        this.fPMenu = fPMenu;
    }

    public String getfMenu() {
        return fMenu;
    }

    public void setfMenu(String fMenu) {
        this.fMenu = fMenu;
    }

    public String getfSNo() {
        return fSNo;
    }

    public void setfSNo(String fSNo) {
        this.fSNo = fSNo;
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

    public List<Menu3Model> getDatas() {
        return Datas;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to that list show
     * through getDatas; passing null clears the children.
     */
    public void setDatas(List<Menu3Model> datas) {
        Datas = datas;
    }
}
