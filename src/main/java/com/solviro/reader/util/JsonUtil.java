/*
 * Reads values from org.json objects and arrays without throwing, and converts beans to and from
 * JSON with Gson. Each getter checks for a null container and for a present key or an index in
 * range. It catches JSONException, prints the trace and returns a default: 0, false or null, or
 * one supplied by the caller. A default can mean a missing key, a null container or a value that
 * could not be converted.
 */
package com.solviro.reader.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	/**
	 * org.json coerces numeric strings, so "3.5" gives 3.5, while "abc" throws and falls through
	 * to 0.
	 */
	public static double getDouble(JSONObject json, String key) {
		try {
			if (null != json) {
				if (json.has(key)) {
					return json.getDouble(key);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	
	public static int getInt(JSONObject json, String key) {
		return getInt(json, key, 0);
	}
	
	/**
	 * json.getInt truncates a double value, so 2.9 gives 2; a value that cannot be converted
	 * yields defualt.
	 */
	public static int getInt(JSONObject json, String key, int defualt) {
		try {
			if (null != json) {
				if (json.has(key)) {
					return json.getInt(key);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return defualt;
	}
	
	public static Object get(JSONObject json, String key) {
		try {
			if (null != json) {
				if (json.has(key)) {
					return json.get(key);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean getBoolean(JSONObject json, String key) {
		try {
			if (null != json) {
				if (json.has(key)) {
					return json.getBoolean(key);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The value is stored when json is non-null, but the return is false on every path, so it
	 * cannot show success.
	 */
	public static boolean put(JSONObject json, String key, Object value) {
		try {
			if (null != json) {
				json.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Non-string values come back in string form, so 12 is returned as "12".
	 */
	public static String getString(JSONObject json, String key) {
		try {
			if (null != json) {
				if (json.has(key)) {
					return json.getString(key);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getString(JSONObject json, String key, String defaultValue) {
		try {
			if (null != json) {
				if (json.has(key)) {
					return json.getString(key);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	public static long getLong(JSONObject json, String key) {
		try {
			if (null != json) {
				if (json.has(key)) {
					return json.getLong(key);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * A negative index passes the length check, then getString throws, and the catch returns null.
	 */
	public static String getString(JSONArray json, int index) {
		try {
			if (null != json) {
				if (json.length() > index) {
					return json.getString(index);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only the JSON read is guarded here; what DateUtils.parse does with a bad string is up to
	 * that method.
	 */
	public static Date getDate(JSONObject json, String key) {
		try {
			if (null != json) {
				if (json.has(key)) {
					return DateUtils.parse(json.getString(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static JSONObject getJSONObject(JSONArray json, int index) {
		try {
			if (null != json) {
				if (json.length() > index) {
					return json.getJSONObject(index);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		try {
			if (null != json && json.has(key)) {
				return json.getJSONObject(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The literal text "null" is treated like an empty string and gives null rather than a parse
	 * failure.
	 */
	public static JSONObject getJSONObject(String json) {
		try {
			if (null != json && !"".equals(json) && !"null".equals(json)) {
				return new JSONObject(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike getJSONObject(String), the text "null" is parsed and fails with a caught exception,
	 * which also ends in null.
	 */
	public static JSONArray getJSONArray(String json) {
		try {
			if (null != json && !"".equals(json)) {
				return new JSONArray(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * With no has() check, a missing key or a non-array value makes getJSONArray throw, and the
	 * catch turns that into null.
	 */
	public static JSONArray getJSONArray(JSONObject json, String key) {
		try {
			if (null != json) {
				return json.getJSONArray(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 将对象转成json数据
	 * 
	 * @param object
	 * @return
	 */
	public static <T> String beanToJson(T object) {
		// A new Gson instance is created on every call.
		Gson gson = new Gson();
		return gson.toJson(object);

	}

	/**
	 * 将json数据转成对象
	 * 
	 * @param json
	 * @param classOfT
	 * @return
	 */
	public static <T> T JsonToBean(String json, @SuppressWarnings("rawtypes") Class classOfT) {
		// t stays null when parsing fails, and Gson also returns null for null or empty input. The
		// unchecked cast means a wrong T surfaces as ClassCastException at the caller.
		T t = null;
		Gson gson = new Gson();
		try {
			t = (T) gson.fromJson(json, classOfT);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return t;
	}
	
}
