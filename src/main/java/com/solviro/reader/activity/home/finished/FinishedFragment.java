/*
 * Finished-books tab: a home list fragment whose only own step is pointing the shared list loader
 * at the finished template path while it is created.
 */
package com.solviro.reader.activity.home.finished;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;

/**
 * 完本: the finished-books page template, shown with the store's shelf layouts (its finished
 * top row opens FinishedSearchActivity and FinishedClassifyActivity).
 */
public class FinishedFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUrl("/finish/template");
    }
}
