/*
 * Holds one node of a menu tree as six text fields plus a list of child entries, with a plain
 * getter and setter for each field. Nothing is checked or defaulted. Every field, the list
 * included, stays null until its setter is called, and each setter replaces the previous value.
 * The class keeps no other state and needs no particular call order.
 */
package com.elrerio.zhizao.entity;

import java.util.List;

/**
 * 单据状态模型
 */

public class OrderStatusModel {

    /**
     * fCpyCode :
     * fPMenu :
     * fMenu :
     * fSNo :
     * fMenuDesc :
     * fPicture :
     * Datas : [{"fCpyCode":"","fPMenu":"","fMenu":"","fSNo":"","fMenuDesc":"","fPicture":"","Datas":[{"fCpyCode":"","fPMenu":"","fMenu":"","fSNo":"","fMenuDesc":"","fPicture":""}]}]
     */

        private String fCpyCode;
        private String fPMenu;
        private String fMenu;
        private String fSNo;
        private String fMenuDesc;
        private String fPicture;
        private List<Menu2Model> Datas;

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

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this model; null means no children were set.
         */
        public List<Menu2Model> getDatas() {
            return Datas;
        }

        /**
         * The parameter has the same name as the field, so the this qualifier is needed; without
         * it the parameter would be assigned to itself and the field would stay unchanged.
         */
        public void setDatas(List<Menu2Model> Datas) {
            this.Datas = Datas;
        }
}
