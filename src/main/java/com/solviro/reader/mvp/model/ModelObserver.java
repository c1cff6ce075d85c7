/*
 * Callbacks a page model reports its loads through; each call carries an Operate, so one observer
 * can tell a first load, a refresh and a next-page load apart.
 */
package com.solviro.reader.mvp.model;

import org.json.JSONObject;

/**
 * Observer of a FragmentPageModel's page loads.
 */
public interface ModelObserver {

  /**
   * What a load is for: the first page, a pull-to-refresh, or the next page.
   */
  enum Operate {
    FIRSTLOAD, REFRESH, ADD
  }

  void onLoadingStart(Operate operate);

  void onLoadingSuccess(JSONObject json, Operate operate);

  void onLoadingError(Operate operate);
}
