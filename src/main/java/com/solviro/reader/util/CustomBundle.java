/*
 * Holds the Activity class to open and a Bundle of extras, filled by chained setters that each
 * return the same instance. HdStartActivityUtils reads both back to build its Intent.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * 要打开的页面和传给它的参数，链式设置
 */
public class CustomBundle {

    private Class<? extends Activity> entityClass;
    /**
     * Created with the object, so getBundle never returns null even when no put was called.
     */
    private Bundle bundle = new Bundle();

    /**
     * 每次返回一个新的实例
     */
    public static CustomBundle getInstance() {
        return new CustomBundle();
    }

    public CustomBundle setEntityClass(Class<? extends Activity> entityClass) {
        this.entityClass = entityClass;
        return this;
    }

    public Class<? extends Activity> getEntityClass() {
        return entityClass;
    }

    public CustomBundle putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public CustomBundle putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
