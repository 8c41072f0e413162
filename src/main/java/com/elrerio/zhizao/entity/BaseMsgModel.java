/*
 * A message record holding a serial number, content, a date-time string and a read flag stored as
 * an int, with plain accessors; BillWarnMsgModel extends it without adding fields.
 */
package com.elrerio.zhizao.entity;

/**
 * 消息父类
 */
public class BaseMsgModel {
    private String SNo;
    private String Content;
    private String DateTime;
    private int HasRead;

    public String getSNo() {
        return SNo;
    }

    public void setSNo(String SNo) {
        this.SNo = SNo;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public int getHasRead() {
        return HasRead;
    }

    public void setHasRead(int hasRead) {
        HasRead = hasRead;
    }
}
