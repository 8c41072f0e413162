package com.elrerio.zhizao.entity;

/**
 * 第一页menu的图示model
 */
public class MenuDataModel {
}
