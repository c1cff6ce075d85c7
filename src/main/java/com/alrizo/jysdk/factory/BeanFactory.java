/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * parses the SDK's JSON answers into beans; an answer that can't be parsed gives null. */
package com.alrizo.jysdk.factory;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.MidAdBean;
import com.alrizo.jysdk.bean.StatsBean;
import com.alrizo.jysdk.util.JyLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class BeanFactory {
    /**
     * One Gson instance is shared by all calls; a Gson instance can be used from several threads
     * at once.
     */
    private static final Gson GSON = new Gson();

    public static AdvBean convertAdvBean(String json) {
        return convert(json, AdvBean.class);
    }

    public static MidAdBean convertMidAdBean(String json) {
        return convert(json, MidAdBean.class);
    }

    public static StatsBean convertStatsBean(String json) {
        return convert(json, StatsBean.class);
    }

    /**
     * Only JSON errors are caught: a malformed answer logs the type's simple name with the error
     * message, such as "JYSDK--BEAN==> AdvBean ...", and returns null. A null or empty string also
     * gives null from Gson, without any log.
     */
    private static <T> T convert(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            JyLog.e("JYSDK--BEAN==> " + type.getSimpleName() + " " + e.getMessage());
            return null;
        }
    }
}
