package com.fennovo.dsdx.custom.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入: MsLActivity finds the view by id() and binds the named handler methods of the activity.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AbIocView {

    /** 控件id */
    int id();

    /** 点击事件: public void X(View) */
    String click() default "";

    /** 长按事件: public boolean X(View) (or void) */
    String longClick() default "";

    /** 列表项点击: public void X(AdapterView<?>, View, int, long) */
    String itemClick() default "";

    /** 列表项长按: public boolean X(AdapterView<?>, View, int, long) (or void) */
    String itemLongClick() default "";

    /** 列表项选择和未选择 */
    AbIocSelect select() default @AbIocSelect(selected = "");
}
