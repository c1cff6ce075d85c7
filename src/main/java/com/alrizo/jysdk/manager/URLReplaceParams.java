/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * fills the macros of an ad's report URLs with the values of one event. A value that was not set leaves its macro as it is. */
package com.alrizo.jysdk.manager;

import com.alrizo.jysdk.bean.ClickBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class URLReplaceParams {
    /**
     * Maps each macro to its value in the order the builder set them; setting a macro again
     * replaces the value but keeps its first position.
     */
    private final Map<String, String> values;

    private URLReplaceParams(Map<String, String> values) {
        this.values = values;
    }

    /**
     * The only change made after build. It writes into this object's own map, so every holder of
     * these params sees the click id from then on, including reports that were queued earlier and
     * have not run yet.
     */
    public void setClickID(String clickID) {
        values.put("__CLICK_ID__", clickID);
    }

    /**
     * Null in gives null out. Each macro is replaced everywhere it appears, in map order, and a
     * null value is skipped so its macro stays. For example, "x?t=__TS__&w=__REQ_WIDTH__" with TS
     * 5 and width 720 becomes "x?t=5&w=720".
     */
    public String replaceURL(String url) {
        if (url == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getValue() != null) {
                // A plain text replace, not a regex, so macros containing $ or { need no escaping.
                url = url.replace(entry.getKey(), entry.getValue());
            }
        }
        return url;
    }

    public static class Builder {
        /**
         * Insertion order is kept, and build copies it, so macros are replaced in the order they
         * were set.
         */
        private final Map<String, String> values = new LinkedHashMap<>();

        /**
         * Stores a null value as well, and replaceURL then leaves that macro unfilled.
         */
        private Builder put(String macro, String value) {
            values.put(macro, value);
            return this;
        }

        public Builder setClickBean(ClickBean clickBean) {
            // A null bean adds nothing, so the four touch macros stay in the URL unfilled.
            if (clickBean != null) {
                put("__DOWN_X__", clickBean.getDownX());
                put("__DOWN_Y__", clickBean.getDownY());
                put("__UP_X__", clickBean.getUpX());
                put("__UP_Y__", clickBean.getUpY());
            }
            return this;
        }

        /**
         * The size setters take numbers as text, for example 720 + "" from the caller.
         */
        public Builder setReqWidth(String reqWidth) {
            return put("__REQ_WIDTH__", reqWidth);
        }

        public Builder setReqHeight(String reqHeight) {
            return put("__REQ_HEIGHT__", reqHeight);
        }

        public Builder setWidth(String width) {
            return put("__WIDTH__", width);
        }

        public Builder setHeight(String height) {
            return put("__HEIGHT__", height);
        }

        public Builder setClickResult(String clickResult) {
            return put("__CLICK_RESULT__", clickResult);
        }

        /**
         * One value fills both the {TS} and __TS__ macros, so callers set the time in seconds only
         * once.
         */
        public Builder setTS(String ts) {
            put("{TS}", ts);
            return put("__TS__", ts);
        }

        public Builder setTimestamp(String timestamp) {
            return put("__TIMESTAMP__", timestamp);
        }

        public Builder setCarrier(String carrier) {
            // Like setTS, the carrier and network setters each fill two macro spellings with one
            // value.
            put("$ca$", carrier);
            return put("__DEVICE_CARRIER__", carrier);
        }

        public Builder setNetwork(String network) {
            put("$nt$", network);
            return put("__DEVICE_NETWORK__", network);
        }

        public Builder setDeviceLanip(String lanip) {
            return put("__DEVICE_LANIP__", lanip);
        }

        public Builder setClickPosition(String clickPosition) {
            return put("__CLICK_POSITION__", clickPosition);
        }

        public Builder setClickArea(String clickArea) {
            return put("__CLICK_AREA__", clickArea);
        }

        public Builder setEndTime(String endTime) {
            return put("__END_TIME__", endTime);
        }

        public Builder setEndTimestamp(String endTimestamp) {
            return put("__END_TIMESTAMP__", endTimestamp);
        }

        /**
         * The video macros are set only by callers that have playback values; any left unset stay
         * in the URL as they are.
         */
        public Builder setVideoBeginTime(String videoBeginTime) {
            return put("__VIDEO_BEGIN_TIME__", videoBeginTime);
        }

        public Builder setVideoTime(String videoTime) {
            return put("__VIDEO_TIME__", videoTime);
        }

        public Builder setVideoPlayFirstFrame(String firstFrame) {
            return put("__VIDEO_PLAY_FIRST_FRAME__", firstFrame);
        }

        public Builder setVideoPlayLastFrame(String lastFrame) {
            return put("__VIDEO_PLAY_LAST_FRAME__", lastFrame);
        }

        public Builder setVideoScene(String videoScene) {
            return put("__VIDEO_SCENE__", videoScene);
        }

        public Builder setVideoType(String videoType) {
            return put("__VIDEO_TYPE__", videoType);
        }

        public Builder setVideoBehavior(String videoBehavior) {
            return put("__VIDEO_BEHAVIOR__", videoBehavior);
        }

        public Builder setVideoStatus(String videoStatus) {
            return put("__VIDEO_STATUS__", videoStatus);
        }

        public URLReplaceParams build() {
            // Copies the map, so the builder can go on to build more params without changing this
            // one, and setClickID on the result never reaches the builder.
            return new URLReplaceParams(new LinkedHashMap<>(values));
        }
    }
}
