package com.solviro.reader.activity.home;

/**
 * Refresh task that reloads the fragment's current URL with no loading view, relying on the
 * refresh layout's own indicator.
 */
class BaseHomeListFragmentNew$2 implements Runnable
{
    final BaseHomeListFragmentNew fragment;

    BaseHomeListFragmentNew$2(BaseHomeListFragmentNew fragmentnew)
    {
        fragment = fragmentnew;
    }

    @Override
    public void run()
    {
        fragment.presenter.loadData(fragment.getRelUrl());
    }
}
