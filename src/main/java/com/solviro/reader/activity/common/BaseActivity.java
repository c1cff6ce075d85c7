package com.solviro.reader.activity.common;

/**
 * Name under which MVP models see the screen that owns a request (IModel.getActivity). It is the
 * app's common screen base, BaseFragmentActivity, under the name those callbacks use.
 */
public abstract class BaseActivity extends BaseFragmentActivity {
}
