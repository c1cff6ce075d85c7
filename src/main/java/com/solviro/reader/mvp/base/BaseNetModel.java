/*
 * Wraps a Retrofit service for GET, form POST, JSON-body POST and multipart upload requests. Each
 * request runs on the IO scheduler and is delivered on the Android main thread. Every request
 * method first returns silently on an empty URL, then prefixes a relative URL (one not starting
 * with "http") with SolviRoApi.ANDROID_REQUEST_URL. The callback variants parse each response
 * string with JsonUtil.getJSONObject and pass it to INetCallBack.onSuccess, or pass the
 * throwable's message to onFail, and they register their subscriptions through addDisposable.
 * destroy() nulls the service and Gson, so none of these methods may be called after it.
 */
package com.solviro.reader.mvp.base;

import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.net.RequestBean;
import com.solviro.reader.net.RetrofitHelper;
import com.solviro.reader.net.RetrofitService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 集成此Model使用
 */
public abstract class BaseNetModel extends BaseModel {

  /**
   * Created once per model in the constructor and shared by every request method; it is null after
   * destroy().
   */
  private RetrofitService service;
  private Gson gson;

  public BaseNetModel() {
    super();
    service = RetrofitHelper.getInstance().createService();
    gson = new Gson();
  }


  public RetrofitService getService() {
    return service;
  }

  /**
   * Returns json deserialized by the shared Gson instance into an object of clazz.
   */
  public <T> T convertBean(String json, Class<T> clazz) {
    JSONObject jsonObject = new JSONObject();
    gson.fromJson(jsonObject.toString(), clazz);
    return gson.fromJson(json, clazz);
  }

  /**
   * The caller's observer gets the raw response string and must manage its own subscription,
   * because this overload does not hand it to addDisposable.
   */
  public void doGet(String url, Map<String,
      Object> params, Observer<String> observer) {
    // A null or empty URL returns before any request starts, so neither the observer nor any
    // callback is notified.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // Example: "book/list" becomes ANDROID_REQUEST_URL + "book/list", while a full URL beginning
    // with http or https is used unchanged.
    if (!url.startsWith("http")) {
      url = SolviRoApi.ANDROID_REQUEST_URL + url;
    }
    LogUtil.loge("doGet", "doGet_url:" + url);
    service.get(url, params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer);
  }

  /**
   * Sends the untyped params map as the form body through service.post. The caller's observer
   * handles the raw string response.
   */
  public void doPost(String url, Map params, Observer<String> observer) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (!url.startsWith("http")) {
      url = SolviRoApi.ANDROID_REQUEST_URL + url;
    }
    LogUtil.loge("doPost", "doPost_url:" + url);
    service.post(url, params)
        .subscribeOn(Schedulers.io())              //请求在新的线程中执行
        .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行
        .subscribe(observer);
  }

  /**
   * Form POST whose string response is turned into a JSONObject for the callback.
   */
  public void doPost(String url, Map params, final INetCallBack<JSONObject> back) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (!url.startsWith("http")) {
      url = SolviRoApi.ANDROID_REQUEST_URL + url;
    }
    LogUtil.loge("doPost", "doPost_url:" + url);
    // Copied into a final local so the anonymous observer can include the URL in its error log.
    final String finalUrl = url;
    service.post(url, params)
        .subscribeOn(Schedulers.io())              //请求在新的线程中执行
        .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行
        .subscribe(new Observer<String>() {
          @Override
          public void onSubscribe(@NonNull Disposable disposable) {
            // The subscription is passed to addDisposable so the model tracks it with its other
            // subscriptions.
            addDisposable(disposable);
          }

          @Override
          public void onNext(@NonNull String str) {
            LogUtil.loge("doPost", "doPost_onNext:" + str);
            // A null callback is allowed; the response is then only logged.
            if (back != null) {
              back.onSuccess(JsonUtil.getJSONObject(str));
            }
          }

          @Override
          public void onError(@NonNull Throwable throwable) {
            Log.e("flag", "  url= " + finalUrl + " onError" + throwable.toString());
            if (back != null) {
              // Only the message is forwarded, which is null for throwables created without one.
              back.onFail(throwable.getMessage());
            }
          }

          @Override
          public void onComplete() {
          }
        });
  }

  /**
   * Serializes bean into a JSON string with a new Gson and sends it as an application/json UTF-8
   * body instead of form fields. Unlike doPost, it logs neither the response nor the error.
   */
  public void doPostData(String url, RequestBean bean, final INetCallBack<JSONObject> back) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (!url.startsWith("http")) {
      url = SolviRoApi.ANDROID_REQUEST_URL + url;
    }
    LogUtil.loge("doPostData", "doPostData_url:" + url);
    String content = new Gson().toJson(bean);
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
        , content);
    service.postData(url, requestBody)
        .subscribeOn(Schedulers.io())              //请求在新的线程中执行
        .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行
        .subscribe(new Observer<String>() {
          @Override
          public void onSubscribe(@NonNull Disposable disposable) {
            addDisposable(disposable);
          }

          @Override
          public void onNext(@NonNull String str) {
            if (back != null) {
              back.onSuccess(JsonUtil.getJSONObject(str));
            }
          }

          @Override
          public void onError(@NonNull Throwable throwable) {
            if (back != null) {
              back.onFail(throwable.getMessage());
            }
          }

          @Override
          public void onComplete() {
          }
        });
  }

  /**
   * 上传文件的请求
   */
  public void doPostFile(String url, Map<String, Object> params, final INetCallBack<JSONObject> back) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (!url.startsWith("http")) {
      url = SolviRoApi.ANDROID_REQUEST_URL + url;
    }
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    for (Map.Entry<String, Object> entry : params.entrySet()) {
      String titleStr = entry.getKey();
      Object valueOri = entry.getValue();
      if (titleStr == null) {
        continue;
      }
      if (valueOri instanceof File) {
        File f = ((File) valueOri);
        RequestBody iptRequestBody = RequestBody.create(MediaType.parse("*/*"), f);
        builder.addFormDataPart(titleStr, f.getName(), iptRequestBody);
      } else {
        builder.addFormDataPart(titleStr, String.valueOf(valueOri));
      }
    }
    service.postFile(url, builder.build())
        .subscribeOn(Schedulers.io())              //请求在新的线程中执行
        .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行
        .subscribe(new Observer<String>() {
          @Override
          public void onSubscribe(@NonNull Disposable disposable) {
            addDisposable(disposable);
          }

          @Override
          public void onNext(@NonNull String str) {
            if (back != null) {
              back.onSuccess(JsonUtil.getJSONObject(str));
            }
          }

          @Override
          public void onError(@NonNull Throwable throwable) {
            if (back != null) {
              back.onFail(throwable.getMessage());
            }
          }

          @Override
          public void onComplete() {
          }
        });
  }

  /**
   * Callback variant of doGet: it tracks the subscription, logs the response and passes the parsed
   * JSONObject or the error message to callBack.
   */
  public void doGet(String url, Map params, final INetCallBack<JSONObject> callBack) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (!url.startsWith("http")) {
      url = SolviRoApi.ANDROID_REQUEST_URL + url;
    }
    LogUtil.loge("doGet", "doGet_url:" + url);
    final String finalUrl = url;
    service.get(url, params)
        .subscribeOn(Schedulers.io())              //请求在新的线程中执行
        .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行
        .subscribe(new Observer<String>() {
          @Override
          public void onSubscribe(@NonNull Disposable disposable) {
            addDisposable(disposable);
          }

          @Override
          public void onNext(@NonNull String str) {
            LogUtil.loge("doGet", "doGet_onNext:" + str);
            if (callBack != null) {
              callBack.onSuccess(JsonUtil.getJSONObject(str));
            }
          }

          @Override
          public void onError(@NonNull Throwable throwable) {
            Log.e("flag", "  url= " + finalUrl + " onError" + throwable.toString());
            if (callBack != null) {
              callBack.onFail(throwable.getMessage());
            }
          }

          @Override
          public void onComplete() {
          }
        });
  }

  /**
   * Runs the base cleanup and then drops the service and Gson. Overrides must call super so these
   * references are released.
   */
  @CallSuper
  @Override
  public void destroy() {
    super.destroy();
    gson = null;
    service = null;
  }
}
