/*
 * Limited-free tab: reuses the home list fragment and only sets its request path, which asks for
 * three named shelves in one comma-separated query parameter.
 */
package com.solviro.reader.activity.home.free;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;

/**
 * 限免: the limited-time-free shelves (the same shelf keys as the older FreePage), shown with the
 * store's shelf layouts.
 */
public class LimitFreeFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUrl("/recommend/shelfs?shelfs=android_rc_xm_1,android_rc_xm_2,android_rc_xm_3");
    }
}
