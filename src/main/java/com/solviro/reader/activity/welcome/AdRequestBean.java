/*
 * Holds the ad request as write-only objects. The caller fills the top-level id, a DeviceBean, a
 * list of ImpBean slots and an App through setters, and the field names themselves are the JSON
 * keys. There are no getters, so only serialization reads the values.
 */
package com.solviro.reader.activity.welcome;

import com.google.gson.annotations.SerializedName;
import com.solviro.reader.net.RequestBean;

import java.util.List;

/**
 * 开屏竞价广告请求(CustomAdService)：请求 id、设备、广告位与应用，以 JSON 发送
 */
public class AdRequestBean extends RequestBean {

    private String id;
    private DeviceBean device;
    /**
     * A list, so one request can carry several slots.
     */
    private List<ImpBean> imp;
    private App app;

    public void setId(String id) {
        this.id = id;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setImp(List<ImpBean> imp) {
        this.imp = imp;
    }

    public void setApp(App app) {
        this.app = app;
    }

    /**
     * Device fields: h and w are ints, so unset dimensions go out as 0, while unset strings stay
     * null.
     */
    public static class DeviceBean {
        private String android_id;
        private String connectiontype;
        private String carrier;
        private String devicetype;
        private int h;
        private int w;
        private String make;
        private String model;
        private String os;
        private String osv;
        private String imei;

        public void setAndroid_id(String android_id) {
            this.android_id = android_id;
        }

        public void setConnectiontype(String connectiontype) {
            this.connectiontype = connectiontype;
        }

        public void setCarrier(String carrier) {
            this.carrier = carrier;
        }

        public void setDevicetype(String devicetype) {
            this.devicetype = devicetype;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setMake(String make) {
            this.make = make;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }
    }

    /**
     * One ad slot; bidfloor is an int, so a floor that is never set is 0.
     */
    public static class ImpBean {
        private String id;
        private String tagid;
        private int bidfloor;
        /**
         * native is a Java keyword, so the field is named nativeX and mapped back to the JSON key
         * "native".
         */
        @SerializedName("native")
        private NativeBean nativeX;

        public void setId(String id) {
            this.id = id;
        }

        public void setTagid(String tagid) {
            this.tagid = tagid;
        }

        public void setBidfloor(int bidfloor) {
            this.bidfloor = bidfloor;
        }

        public void setNativeX(NativeBean nativeX) {
            this.nativeX = nativeX;
        }

        public static class NativeBean {
            private List<String> allowstyle;

            public void setAllowstyle(List<String> allowstyle) {
                this.allowstyle = allowstyle;
            }
        }
    }

    public static class App {
        private String bundle;
        private String ver;

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }
    }
}
