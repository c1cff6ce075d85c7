/*
 * Retrofit interface for generic HTTP calls. Each method takes the target through @Url and returns
 * an RxJava Observable of the response body as a String. Parameters travel as a query map for get,
 * as form fields for post, or as a caller-built multipart or request body for postFile and
 * postData.
 */
package com.solviro.reader.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RetrofitService {

    @GET
    Observable<String> get(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * @param url:请求的地址
     * @param params:请求的参数，kev——value形式
     * @return:返回的是字符串
     * @desc:该方法用于post请求
     * Retrofit——post注解
     * @POST 代表是post请求
     * @Url 替换完整的url
     * @FieldMap 代表是表单的数据
     * @FormUrlEncoded 一般post请求标记
     */
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, Object> params);

    @POST
    Observable<String> postFile(@Url String url, @Body MultipartBody file);

    @POST
    Observable<String> postData(@Url String url, @Body RequestBody body);
}
