/*
 * Wraps one named private SharedPreferences file and stores or reads values by their runtime type.
 * put picks the typed setter from the value's class and writes at once. getSharedPreference picks
 * the typed getter from the default's class, so a value should be read back with a default of the
 * type it was stored as.
 */
package com.elrerio.zhizao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：按值的类型存取
 */
public class SharedPreUtil {
    private SharedPreferences sharedPreferences;

    public SharedPreUtil(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Stores String, Integer, Boolean, Float or Long by its type; anything else as its string, and
     * null removes the key.
     */
    public void put(String key, Object object) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // A Double, for example, lands here and is stored as its string, such as "1.5", so it
            // reads back as a String.
            editor.putString(key, object == null ? null : object.toString());
        }
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * Reads key by the type of defaultObject; a null default reads a String.
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }
        // A String, a null or any other non-primitive-wrapper default reads a String, and a
        // non-String default is passed as its toString().
        return sharedPreferences.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
