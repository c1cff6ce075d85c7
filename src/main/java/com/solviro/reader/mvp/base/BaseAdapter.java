/*
 * Gives list adapters a page-model field that subclasses read when building rows.
 */
package com.solviro.reader.mvp.base;

import android.support.v7.widget.RecyclerView;

import com.solviro.reader.mvp.model.FragmentPageModel;

/**
 * Adapter of a BaseMvpFragment list; it is given the page model whose data it shows.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setFragmentPageModel is called, so a subclass that binds rows before that must
     * handle null.
     */
    protected FragmentPageModel fragmentPageModel;

    public void setFragmentPageModel(FragmentPageModel fragmentPageModel) {
        this.fragmentPageModel = fragmentPageModel;
    }
}
