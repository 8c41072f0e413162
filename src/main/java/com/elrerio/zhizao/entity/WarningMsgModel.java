package com.elrerio.zhizao.entity;

/**
 * 预警
 */

public class WarningMsgModel extends BaseMsgModel{
}
