/*
 * Base presenter that links a view and a model. attachView stores the view and gets the model from
 * the subclass's getModel(). When that model is a FragmentPageModel, attachView registers one
 * ModelObserver, which turns loading start, success and error events into loading, empty and
 * net-error updates on views that implement IFragmentBaseView. detachView must follow attachView:
 * it clears the view and the presenter's disposables, unregisters the observer and destroys the
 * model. setUrl and loadData act only on FragmentPageModel models.
 */
package com.solviro.reader.mvp.base;

import android.support.annotation.CallSuper;
import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.icontract.IBaseFragmentContact;
import com.solviro.reader.mvp.model.FragmentPageModel;
import com.solviro.reader.mvp.model.ModelObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class BasePresenter<V extends IBaseView, M extends BaseModel> {

  private CompositeDisposable disposables;
  private Gson gson;
  private WeakReference<V> weakReference;
  public V baseView;
  public M model;

  protected final int GONE = View.GONE;
  protected final int VISIBLE = View.VISIBLE;
  protected final int INVISIBLE = View.INVISIBLE;
  private ModelObserver modelObserver;


  public BasePresenter() {
    super();
    disposables = new CompositeDisposable();
    gson = new Gson();
    // Each callback checks the view's type when it fires, so it does nothing once detachView has
    // set baseView to null.
    modelObserver = new ModelObserver() {

      @Override
      public void onLoadingStart(ModelObserver.Operate operate) {
        if (baseView instanceof IBaseFragmentContact.IFragmentBaseView) {
          ((IBaseFragmentContact.IFragmentBaseView) baseView).upDataNetErrorView(View.GONE);
          ((IBaseFragmentContact.IFragmentBaseView) baseView).upDataLoadingView(true,operate,isHasMore());
        }
      }

      @Override
      public void onLoadingSuccess(JSONObject json, ModelObserver.Operate operate) {
        if (baseView instanceof IBaseFragmentContact.IFragmentBaseView) {
          ((IBaseFragmentContact.IFragmentBaseView) baseView).upDataLoadingView(false,operate,isHasMore());
        }
      }

      @Override
      public void onLoadingError(ModelObserver.Operate operate) {
        if (baseView instanceof IBaseFragmentContact.IFragmentBaseView) {
          ((IBaseFragmentContact.IFragmentBaseView) baseView).upDataEmptyView(true, operate);
          ((IBaseFragmentContact.IFragmentBaseView) baseView).upDataLoadingError();
        }
      }

    };
  }


  protected void addDisposable(Disposable disposable) {
    disposables.add(disposable);
  }


  public <T> T convertBean(String json, Class<T> clazz) {
    return gson.fromJson(json, clazz);
  }


  @CallSuper
  public void attachView(V baseView) {
    weakReference = new WeakReference<V>(baseView);
    // The view is read back from the weak reference into a strong public field, so it stays
    // strongly held until detachView.
    this.baseView = weakReference.get();
    model = getModel();
    if (model instanceof FragmentPageModel) {
      ((FragmentPageModel) model).addModelObserver(modelObserver);
    }
  }

  /**
   * Asks the paging model whether more pages exist; returns false for any other model type and
   * when model is null.
   */
  private boolean isHasMore() {
    if (model instanceof FragmentPageModel) {
      return ((FragmentPageModel) model).hasMore();
    }
    return false;
  }

  public abstract M getModel();

  @CallSuper
  public void detachView() {
    if (weakReference != null) {
      weakReference.clear();
      weakReference = null;
    }
    baseView = null;
    disposables.clear();
    if (model instanceof FragmentPageModel) {
      ((FragmentPageModel) model).removeModelObserver(modelObserver);
    }
    // model must be non-null here, so detachView needs an earlier attachView whose getModel
    // returned a model.
    model.destroy();
    model = null;
  }

  public void setUrl(String url) {
    if (model != null && model instanceof FragmentPageModel) {
      ((FragmentPageModel) model).setRequestUrl(url);
    }
  }

  public void loadData(ModelObserver.Operate operate) {
    if (model != null && model instanceof FragmentPageModel) {
      ((FragmentPageModel) model).tryToLoadData(operate != ModelObserver.Operate.ADD, operate);
    }
  }

}
