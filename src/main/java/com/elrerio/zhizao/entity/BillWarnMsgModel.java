package com.elrerio.zhizao.entity;

/**
 * 预警消息模块
 */
public class BillWarnMsgModel extends BaseMsgModel {
}
