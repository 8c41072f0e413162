/*
 * Forwards View and AdapterView events to public methods of a handler object by reflection. A
 * chain of calls such as click and longClick records one method name per event. Each callback then
 * looks the method up by that name and a fixed parameter list, and invokes it with the event's
 * arguments. Events whose name was never set, or was set empty, are ignored.
 */
package com.fennovo.dsdx.custom.view;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.InvocationTargetException;

/**
 * 注入事件监听: each event calls the handler's public method of the given name by reflection, with
 * the event's arguments.
 */
public class AbIocEventListener implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {

    private static final Class<?>[] VIEW_TYPES = {View.class};
    /**
     * getMethod matches exact types, so the handler must declare primitive int and long here, not
     * Integer or Long.
     */
    private static final Class<?>[] ITEM_TYPES = {AdapterView.class, View.class, int.class, long.class};

    private final Object handler;
    private String clickMethod, longClickMethod, itemClickMethod, itemLongClickMethod, selectMethod, noSelectMethod;

    public AbIocEventListener(Object handler) {
        this.handler = handler;
    }

    public AbIocEventListener click(String methodName) {
        this.clickMethod = methodName;
        return this;
    }

    public AbIocEventListener longClick(String methodName) {
        this.longClickMethod = methodName;
        return this;
    }

    public AbIocEventListener itemClick(String methodName) {
        this.itemClickMethod = methodName;
        return this;
    }

    public AbIocEventListener itemLongClick(String methodName) {
        this.itemLongClickMethod = methodName;
        return this;
    }

    public AbIocEventListener select(String methodName) {
        this.selectMethod = methodName;
        return this;
    }

    public AbIocEventListener noSelect(String methodName) {
        this.noSelectMethod = methodName;
        return this;
    }

    @Override
    public void onClick(View v) {
        invoke(clickMethod, VIEW_TYPES, v);
    }

    @Override
    public boolean onLongClick(View v) {
        return consumed(invoke(longClickMethod, VIEW_TYPES, v));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        invoke(itemClickMethod, ITEM_TYPES, parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return consumed(invoke(itemLongClickMethod, ITEM_TYPES, parent, view, position, id));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        invoke(selectMethod, ITEM_TYPES, parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        invoke(noSelectMethod, new Class<?>[]{AdapterView.class}, parent);
    }

    /** A handler returning boolean decides; a void handler consumes the long click. */
    private static boolean consumed(Object result) {
        // invoke yields null both for a void method and for an unset name, so an unset long-click
        // name also consumes the event.
        return !(result instanceof Boolean) || (Boolean) result;
    }

    /** An empty name means no handler for this event (e.g. noSelected left at its default). */
    private Object invoke(String methodName, Class<?>[] types, Object... args) {
        if (methodName == null || methodName.isEmpty()) {
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included, and the lookup repeats
            // on every event.
            return handler.getClass().getMethod(methodName, types).invoke(handler, args);
        } catch (InvocationTargetException e) {
            // The handler's own exception goes on unchanged.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            // Checked exceptions and errors from the handler are wrapped, since the listener
            // methods cannot declare them.
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // A missing method, wrong parameter types or an inaccessible method all end here, with
            // the method and handler class named.
            throw new RuntimeException("No public method " + methodName + " in " + handler.getClass().getName(), e);
        }
    }
}
