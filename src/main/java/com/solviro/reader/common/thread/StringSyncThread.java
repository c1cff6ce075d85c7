/*
 * Runs one HTTP request off the UI thread with AsyncTask and hands the response string to a
 * Handler. The constructors collect the request parts: a relative or absolute URL, form params or
 * a JSON body, and a cache flag. They also collect the message's what, arg1 and arg2. The
 * EnumMethodType passed to execute() makes doInBackground choose GET, POST, file upload or JSON
 * POST, and each of these delegates to HttpUtils. onPostExecute then puts the result in the
 * message's obj, so the handler gets what, arg1 and arg2 exactly as they were passed in.
 */
package com.solviro.reader.common.thread;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 同步请求网络数据获取字符串用线程
 *
 */
public class StringSyncThread extends AsyncTask<EnumMethodType, Void, String> {

	private static final String TAG = "StringSyncThread";

	/**
	 * Receiver of the result; when null, onPostExecute drops the result.
	 */
	protected Handler handler;
	protected String relUrl;
	/**
	 * Read by doPost and doPostFile; jsonObject and jsonArray are read only by doPostJson.
	 */
	protected Map<String, Object> params;
	protected JSONObject jsonObject;
	protected JSONArray jsonArray ;
	/**
	 * what, arg1 and arg2 stay 0 unless the chosen constructor sets them, and they are copied
	 * unchanged into the result Message.
	 */
	protected int what;
	protected int arg1;
	protected int arg2;
	/**
	 * Consulted only before the request; nothing in this class writes the response back into the
	 * cache.
	 */
	protected boolean useCache;	//本地缓存

	public StringSyncThread(Handler handler, String relUrl) {
		// Every constructor chains down to here, so caching is off unless a constructor with a
		// useCache argument is used.
		this(handler, relUrl, false);
	}
	
	public StringSyncThread(Handler handler, String relUrl, boolean useCache) {
		this.handler = handler;
		this.relUrl = relUrl;
		this.useCache = useCache;
	}
	
	public StringSyncThread(Handler handler, String relUrl, Map<String, Object> params) {
		this(handler, relUrl);
		this.params = params;
	}

	public StringSyncThread(Handler handler, String relUrl, int what) {
		this(handler, relUrl);
		this.what = what;
	}

	public StringSyncThread(Handler handler, String relUrl, int what, boolean useCache) {
		this(handler, relUrl);
		this.what = what;
		this.useCache = useCache;
	}

	public StringSyncThread(Handler handler, String relUrl, int what, Map<String, Object> params) {
		this(handler, relUrl, what);
		this.params = params;
	}

	public StringSyncThread(Handler handler, String relUrl, int what, int arg1) {
		this(handler, relUrl, what);
		this.arg1 = arg1;
	}

	public StringSyncThread(Handler handler, String relUrl, int what, int arg1, boolean useCache) {
		this(handler, relUrl, what);
		this.arg1 = arg1;
		this.useCache = useCache;
	}

	public StringSyncThread(Handler handler, String relUrl,
			int what, int arg1, int arg2) {
		this(handler, relUrl, what, arg1);
		this.arg2 = arg2;
	}

	public StringSyncThread(Handler handler, String relUrl,
			int what, int arg1, int arg2, boolean useCache) {
		this(handler, relUrl, what, arg1);
		this.arg2 = arg2;
		this.useCache = useCache;
	}
	

	public StringSyncThread(Handler handler, String relUrl,
			int what, int arg1, Map<String, Object> params) {
		// Chains through the (what, params) constructor and then adds arg1; the six-argument
		// params constructor below builds on this one to add arg2.
		this(handler, relUrl, what, params);
		this.arg1 = arg1;
	}

	public StringSyncThread(Handler handler, String relUrl,
			int what, int arg1, int arg2, Map<String, Object> params) {
		this(handler, relUrl, what, arg1, params);
		this.arg2 = arg2;
	}
	
	public StringSyncThread(Handler handler, String relUrl,
			int what, JSONObject jsonObject) {
		this(handler, relUrl, what);
		this.jsonObject = jsonObject;
	}
	
	public StringSyncThread(Handler handler, String relUrl,
			int what, JSONArray jsonArray) {
		this(handler, relUrl, what);
		this.jsonArray = jsonArray;
	}
	
	@Override
	protected String doInBackground(EnumMethodType... types) {
		// A null or empty relUrl returns null without any request, and onPostExecute still sends
		// the message, with a null obj.
		if(StringUtil.strIsNull(relUrl)) return null;
		String url = relUrl;
		// Anything not starting with "http", including "https" URLs, is kept as is; any other
		// string is a path appended to SolviRoApi.ANDROID_REQUEST_URL, so "/book/5" becomes that
		// base followed by "/book/5".
		if(!relUrl.startsWith("http")){
			url = SolviRoApi.ANDROID_REQUEST_URL + relUrl;
		}
		LogUtil.loge(TAG, "StringSyncThread:" + url);
		if(useCache){
			// The lookup is keyed by the full URL, with 24 as the second argument; a null or empty
			// cached string falls through to the network request.
			String cacheStr = StringHelper.loadCacheString(url, 24);
			if(StringUtil.strNotNull(cacheStr)) return cacheStr;
		}
		// execute() with no arguments means GET, and only the first type passed is used.
		EnumMethodType type = EnumMethodType.GET;
		if(types != null && types.length != 0){
			type = types[0];
		}

		// If the type matches none of the four branches, the result stays "" rather than null.
		String result = "";
		long startTime = System.currentTimeMillis();
		if(type == EnumMethodType.POST){
			result = doPost(url);
		}else if(type == EnumMethodType.GET){
			result = doGet(url);
		}else if(type == EnumMethodType.POST_FILE){
			result = doPostFile(url);
		}else if(type == EnumMethodType.POST_JSON){
			result = doPostJson(url);
		}
		long endTime = System.currentTimeMillis();
		LogUtil.logd(TAG, "请求耗时=" + (endTime - startTime) + "毫秒, result:" + result);
		// When the config_debug flag is true, a separate thread looks up a host's IP and logs how
		// long that took; it does not touch the result or delay the return.
		if(ConfigService.getBooleanValue("config_debug")){
			new Thread(){
				public void run() {
					super.run();
					long start = System.currentTimeMillis();
					String ip = HttpUtils.getInetAddress("apk.reader.example");
					LogUtil.logd(TAG, "apk.reader.example  IP="+ip);
					long end = System.currentTimeMillis();
					System.out.println("--->确定ip耗时="+(end-start)+"毫秒");
					};
			}.start();
		}
		LogUtil.logd(TAG, "url="+url+"  resultStr="+result);
		return result;
	}

	/**
	 * post 提交
	 */
	public String doPost(String url) {
		// Sends the params map as the POST body; doPostFile passes the same map to uploadFile.
		return HttpUtils.doPost(url, params);
	}
	
	/**
	 * post json  提交
	 */
	public String doPostJson(String url) {

		// jsonObject takes precedence; jsonArray is sent only when no object was given.
		if(jsonObject != null)
			return HttpUtils.doPostJSON(url, jsonObject);
		else
			return HttpUtils.doPostJSONArray(url, jsonArray);
	}
	
	/**
	 * post 上传文件
	 */
	public String doPostFile(String url) {
		return HttpUtils.uploadFile(url,params);
	}


	/**
	 * get 提交
	 */
	public String doGet(String url) {
		return HttpUtils.doGet(url);
	}

	@Override
	protected void onPostExecute(String result) {

		if (handler == null)
			return;
		// obtainMessage fills what, arg1, arg2 and obj from this task, and sendToTarget queues the
		// message on the handler's thread.
		Message msg = handler.obtainMessage(what, arg1, arg2, result);
		msg.sendToTarget();
	}

}
