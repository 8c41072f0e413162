/*
 * Holds the user record returned on login as six text fields with plain getters and setters. No
 * field is checked, trimmed or defaulted, so each one stays null until it is set. BriefFragment
 * builds its request from getters of these names on the app's current user.
 */
package com.elrerio.zhizao.entity;

/**
 * 登录返回的用户信息
 */

public class UserInfo {

    /**
     * cpycode : C001
     * userid :
     * fUsrName : Administrator
     * userpwd : <password>
     * sysvision :
     * CompanyName : 组织名称
     */

    private String cpycode;
    private String userid;
    private String fUsrName;
    private String userpwd;
    private String sysvision;
    private String CompanyName;

    public String getCpycode() {
        return cpycode;
    }

    public void setCpycode(String cpycode) {
        this.cpycode = cpycode;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getfUsrName() {
        return fUsrName;
    }

    public void setfUsrName(String fUsrName) {
        this.fUsrName = fUsrName;
    }

    public String getUserpwd() {
        return userpwd;
    }

    public void setUserpwd(String userpwd) {
        this.userpwd = userpwd;
    }

    public String getSysvision() {
        return sysvision;
    }

    public void setSysvision(String sysvision) {
        this.sysvision = sysvision;
    }

    /**
     * CompanyName starts with a capital letter, unlike the other fields, and its getter and setter
     * read and write that field directly.
     */
    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }
}
