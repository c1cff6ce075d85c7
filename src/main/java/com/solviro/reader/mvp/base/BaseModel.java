/*
 * Collects a model's Rx subscriptions in one CompositeDisposable so they can all be disposed with
 * a single call.
 */
package com.solviro.reader.mvp.base;

import android.support.annotation.CallSuper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the subscriptions of a model's requests so destroy() can cancel them together.
 */
public abstract class BaseModel {

  private CompositeDisposable disposables;

  public BaseModel() {
    disposables = new CompositeDisposable();
  }

  protected void addDisposable(Disposable disposable) {
    disposables.add(disposable);
  }

  /**
   * Disposes every request still running, so none of their callbacks fire afterwards.
   */
  @CallSuper
  public void destroy() {
    // clear() disposes every added subscription but keeps the container usable, so addDisposable
    // still works after destroy(). Overrides must call super.
    disposables.clear();
  }
}
