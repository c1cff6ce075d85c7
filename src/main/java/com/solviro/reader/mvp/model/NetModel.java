/*
 * Adapts the string GET and POST requests of BaseNetModel to six callback styles. Each overload
 * wraps its listener in a StringObserver, which hands the subscription to the model and turns
 * onNext into the listener's success call and onError into its failure call. Some overloads parse
 * the reply into a JSONObject first. getErrorCode reduces a failure to one int, so the callbacks
 * that take a code can tell an HTTP error from a timeout or a missing connection.
 */
package com.solviro.reader.mvp.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.ModelCallback;
import com.solviro.reader.mvp.callback.NetCallBack;
import com.solviro.reader.mvp.callback.NetListener;
import com.solviro.reader.mvp.callback.RequestCallback;
import com.solviro.reader.mvp.icontract.IModel;
import com.solviro.reader.util.HttpUrlConnectUtil;
import com.solviro.reader.util.JsonUtil;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Model for one-off requests made straight from screens. Besides the INetCallBack requests of
 * BaseNetModel it takes the older callback types; every result arrives on the main thread. The
 * application also registers one instance for the activity lifecycle, which it does not need:
 * its callbacks do nothing.
 */
public class NetModel extends BaseNetModel implements Application.ActivityLifecycleCallbacks {

    /**
     * Parsed reply, or an error code: the HTTP status, or HttpUrlConnectUtil.NETWORK_ERROR_CODE /
     * BAD_NETWORK_ERROR_CODE when no reply came.
     */
    public interface NetResultListener {

        void onSuccess(JSONObject rs);

        void onErrorCode(int errorCode, String msg);
    }

    /**
     * The reply goes through JsonUtil.getJSONObject before onSuccess; a failure gives onErrorCode
     * the code from getErrorCode and the throwable's message, which may be null.
     */
    public void doGet(String url, Map params, final NetResultListener listener) {
        doGet(url, params, new StringObserver() {
            @Override
            public void onNext(@NonNull String str) {
                listener.onSuccess(JsonUtil.getJSONObject(str));
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                listener.onErrorCode(getErrorCode(throwable), throwable.getMessage());
            }
        });
    }

    /**
     * The raw reply string goes to modelBack; on failure modelFail gets no code or message.
     */
    public void doGet(String url, Map params, final IModel iModel) {
        doGet(url, params, new StringObserver() {
            @Override
            public void onNext(@NonNull String str) {
                iModel.modelBack(str);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                iModel.modelFail();
            }
        });
    }

    /**
     * The raw reply string goes to onSuccess; every kind of failure becomes a bare onFailure.
     */
    public void doGet(String url, Map params, final NetListener listener) {
        doGet(url, params, new StringObserver() {
            @Override
            public void onNext(@NonNull String str) {
                listener.onSuccess(str);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                listener.onFailure();
            }
        });
    }

    /**
     * A failed request calls back with null.
     */
    public void doGet(String url, Map params, final NetCallBack callBack) {
        doGet(url, params, new StringObserver() {
            @Override
            public void onNext(@NonNull String str) {
                callBack.callback(JsonUtil.getJSONObject(str));
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                callBack.callback(null);
            }
        });
    }

    public void doGet(String url, Map params, final RequestCallback callback) {
        // onStart runs on the calling thread before the request is issued; onFinish runs after
        // onSuccess or after onError, so UI opened in onStart can be closed in onFinish on both
        // paths.
        callback.onStart();
        doGet(url, params, new StringObserver() {
            @Override
            public void onNext(@NonNull String str) {
                callback.onSuccess(JsonUtil.getJSONObject(str));
                callback.onFinish();
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(getErrorCode(throwable), throwable.getMessage());
                callback.onFinish();
            }
        });
    }

    /**
     * Only the failure's message reaches onFailed, and Throwable.getMessage can be null, so
     * callers cannot count on text.
     */
    public void doPost(String url, Map params, final ModelCallback callback) {
        doPost(url, params, new StringObserver() {
            @Override
            public void onNext(@NonNull String str) {
                callback.onSuccess(str);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onFailed(throwable.getMessage());
            }
        });
    }

    /**
     * E.g. a 404 reply arrives as an HttpException and yields 404; a read that passes the client's
     * timeout yields BAD_NETWORK_ERROR_CODE; any other failure, such as an UnknownHostException
     * when offline, yields NETWORK_ERROR_CODE.
     */
    static int getErrorCode(Throwable throwable) {
        if (throwable instanceof HttpException) {
            return ((HttpException) throwable).code();
        }
        if (throwable instanceof SocketTimeoutException) {
            return HttpUrlConnectUtil.BAD_NETWORK_ERROR_CODE;
        }
        return HttpUrlConnectUtil.NETWORK_ERROR_CODE;
    }

    /**
     * Keeps the subscription with the model, so destroy() cancels it.
     */
    private abstract class StringObserver implements Observer<String> {

        /**
         * The Disposable is added as soon as the request subscribes, before any reply, so
         * cancelling through the model also stops callbacks for requests still in flight.
         */
        @Override
        public void onSubscribe(@NonNull Disposable disposable) {
            addDisposable(disposable);
        }

        /**
         * Completion needs no action: every subclass reacts in onNext or onError.
         */
        @Override
        public void onComplete() {
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
