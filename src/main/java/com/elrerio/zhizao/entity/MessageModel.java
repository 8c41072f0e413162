/*
 * The message page payload: day, week and month counts and new-item values for warnings, bill
 * warnings and work, each held as a string, plus a typed list for each of the three message kinds.
 * Fields are stored as received with plain accessors; no count is checked against its list.
 */
package com.elrerio.zhizao.entity;

import java.util.List;

/**
 * 消息model
 */
public class MessageModel {
    /**
     * Daily warning total, kept as text, so showing it needs no number formatting but using it in
     * arithmetic needs parsing.
     */
    private String DayWarning;
    private String DayBillWarn;
    private String WeekWarning;
    private String WeekBillWarn;
    private String MonthWarning;
    /**
     * Spelled MonthBillWar, unlike its siblings; field-name mapping must match this exact
     * spelling.
     */
    private String MonthBillWar;
    /**
     * A new-item value held as text, not derived from listWarning.
     */
    private String NewWarning;
    private String NewBillWarn;
    private String NewWork;
    /**
     * The three lists are separate types, so each message kind can be read without checking its
     * type; BillWarnMsgModel adds no fields of its own.
     */
    private List<WarningMsgModel> listWarning;
    private List<BillWarnMsgModel> listBillWarn;
    /**
     * Work messages; like the other lists this is null until a setter runs.
     */
    private List<WorkMsgModel> listWork;

    public String getDayWarning() {
        return DayWarning;
    }

    public void setDayWarning(String dayWarning) {
        DayWarning = dayWarning;
    }

    public String getDayBillWarn() {
        return DayBillWarn;
    }

    public void setDayBillWarn(String dayBillWarn) {
        DayBillWarn = dayBillWarn;
    }

    public String getWeekWarning() {
        return WeekWarning;
    }

    public void setWeekWarning(String weekWarning) {
        WeekWarning = weekWarning;
    }

    public String getWeekBillWarn() {
        return WeekBillWarn;
    }

    public void setWeekBillWarn(String weekBillWarn) {
        WeekBillWarn = weekBillWarn;
    }

    public String getMonthWarning() {
        return MonthWarning;
    }

    public void setMonthWarning(String monthWarning) {
        MonthWarning = monthWarning;
    }

    public String getMonthBillWar() {
        return MonthBillWar;
    }

    public void setMonthBillWar(String monthBillWar) {
        MonthBillWar = monthBillWar;
    }

    public String getNewWarning() {
        return NewWarning;
    }

    public void setNewWarning(String newWarning) {
        NewWarning = newWarning;
    }

    public String getNewBillWarn() {
        return NewBillWarn;
    }

    public void setNewBillWarn(String newBillWarn) {
        NewBillWarn = newBillWarn;
    }

    public String getNewWork() {
        return NewWork;
    }

    public void setNewWork(String newWork) {
        NewWork = newWork;
    }

    public List<WarningMsgModel> getListWarning() {
        return listWarning;
    }

    public void setListWarning(List<WarningMsgModel> listWarning) {
        this.listWarning = listWarning;
    }

    public List<BillWarnMsgModel> getListBillWarn() {
        return listBillWarn;
    }

    public void setListBillWarn(List<BillWarnMsgModel> listBillWarn) {
        this.listBillWarn = listBillWarn;
    }

    public List<WorkMsgModel> getListWork() {
        return listWork;
    }

    public void setListWork(List<WorkMsgModel> listWork) {
        this.listWork = listWork;
    }

}
