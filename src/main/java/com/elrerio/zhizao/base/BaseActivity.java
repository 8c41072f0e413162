package com.elrerio.zhizao.base;

/**
 * Base of the screens that build their own layout with setContentView (the guide page). It keeps
 * MsLActivity's tracking, EventBus registration, annotated-field injection and $(id) lookup.
 */
public class BaseActivity extends MsLActivity {
}
