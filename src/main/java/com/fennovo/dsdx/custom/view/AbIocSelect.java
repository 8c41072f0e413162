package com.fennovo.dsdx.custom.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 列表项选择事件, part of AbIocView.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AbIocSelect {

    /** 选中: public void X(AdapterView<?>, View, int, long) */
    String selected();

    /** 未选中: public void X(AdapterView<?>) */
    String noSelected() default "";
}
