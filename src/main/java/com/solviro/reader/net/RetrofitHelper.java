/*
 * getInstance lazily creates one helper. createService returns proxies that send every call to one
 * real Retrofit service, which is built under a lock on the first call. That service uses an
 * OkHttp client with a 15s connect timeout, 20s read and write timeouts and a header interceptor,
 * and the RxJava2 adapter lets its methods return Observables.
 */
package com.solviro.reader.net;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.constant.SolviRoApi;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One Retrofit for all models. Replies are read as plain strings, and every request carries the
 * app's cookie header and version code, read when the request is sent.
 */
public class RetrofitHelper {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile RetrofitHelper instance;
    private RetrofitService service;

    private RetrofitHelper() {
    }

    public static RetrofitHelper getInstance() {
        // The first check skips the lock in the usual case; the check inside the lock stops two
        // threads that both saw null from making two instances.
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The application makes its first model before ReaderApplication is set up, and the API url
     * needs the application, so the returned service builds the real one at its first request.
     */
    public RetrofitService createService() {
        return (RetrofitService) Proxy.newProxyInstance(RetrofitService.class.getClassLoader(),
                new Class<?>[]{RetrofitService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            // Every call goes through the synchronized getService, so all proxies
                            // share the same service.
                            return method.invoke(getService(), args);
                        } catch (InvocationTargetException e) {
                            // Method.invoke wraps whatever the real method throws; rethrowing the
                            // cause gives callers the original exception, e.g. Retrofit's
                            // IllegalArgumentException for a bad annotation.
                            throw e.getCause();
                        }
                    }
                });
    }

    /**
     * synchronized so that concurrent first calls do not each build a client and a Retrofit.
     */
    private synchronized RetrofitService getService() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // header() replaces any Cookie or v already on the request rather than
                            // adding a second one.
                            Request request = chain.request().newBuilder()
                                    .header("Cookie", ReaderApplication.getInstance().getHttpCookies())
                                    .header("v", ReaderApplication.getInstance().getVersionCode() + "")
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            // The models pass full urls through @Url; a relative one would resolve against the API
            // root.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(SolviRoApi.ANDROID_REQUEST_URL + "/")
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // Retrofit checks here only that RetrofitService is an interface; each method's
            // annotations are parsed when that method is first called.
            service = retrofit.create(RetrofitService.class);
        }
        return service;
    }
}
