/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * an ad answer (seat bids, each with its bids) as the SDK parses it from JSON. */
package com.alrizo.jysdk.bean;

import java.util.Collections;
import java.util.List;

/**
 * The fields are private and have no setters, so only Gson, by reflection, or of() in this file
 * fills them. A key missing from the JSON leaves its field null, or 0 for clicktype.
 */
public class AdvBean {
    /**
     * Callers take getSeatbid().get(0).getBid().get(0) as the ad, so an answer needs at least one
     * seat holding at least one bid.
     */
    private List<SeatbidBean> seatbid;

    public List<SeatbidBean> getSeatbid() {
        return seatbid;
    }

    /** An answer of the one bid, for an ad of a larger answer that reports for itself. */
    public static AdvBean of(SeatbidBean.BidBean bid) {
        SeatbidBean seat = new SeatbidBean();
        // A private field of a nested class is reachable here because nested classes share private
        // access within the outer class.
        seat.bid = Collections.singletonList(bid);
        AdvBean advBean = new AdvBean();
        advBean.seatbid = Collections.singletonList(seat);
        return advBean;
    }

    public static class SeatbidBean {
        private List<BidBean> bid;

        public List<BidBean> getBid() {
            return bid;
        }

        /**
         * One ad: how a tap is handled (clicktype, deeplink_url, android_url), what is shown
         * (images, video, app icon) and, in the check_* lists, the tracking URLs sent at each
         * step.
         */
        public static class BidBean {
            /**
             * handleAdvEvent treats the value 4 differently from every other value, including the
             * default 0.
             */
            private int clicktype;
            /**
             * The APK address, or for clicktype 4 a URL whose JSON answer holds the real link.
             * When it is empty, a tap does nothing after the deeplink step.
             */
            private String android_url;
            /**
             * Tried first on a tap; when starting it does not throw, the download step is skipped.
             */
            private String deeplink_url;
            private AppBean app;
            /**
             * The player finds the cached file by the MD5 of the URL of this video plus .mp4.
             */
            private VideoBean video;
            private List<ImageBean> images;
            /**
             * Each check_* list holds URLs with macros such as __TS__; every entry is sent as one
             * request once its macros are filled, by URLReplaceParams or, for views, by
             * CheckViewsTask itself.
             */
            private List<String> check_views;
            private List<String> check_clicks;
            private List<String> check_close;
            private List<String> check_loads;
            private List<String> check_rewards;
            private List<String> check_error_info;
            private List<String> check_video_start;
            private List<String> check_video_end;
            private List<String> check_video_cache;
            private List<String> check_start_downloads;
            private List<String> check_end_downloads;
            private List<String> check_start_installs;
            /**
             * The deeplink lists are walked without a null check by their tasks in
             * AdvEventManager.
             */
            private List<String> check_success_deeplinks;
            private List<String> check_fail_deeplinks;

            public int getClicktype() {
                return clicktype;
            }

            public String getAndroid_url() {
                return android_url;
            }

            public String getDeeplink_url() {
                return deeplink_url;
            }

            public AppBean getApp() {
                return app;
            }

            public VideoBean getVideo() {
                return video;
            }

            public List<ImageBean> getImages() {
                return images;
            }

            public List<String> getCheck_views() {
                return check_views;
            }

            public List<String> getCheck_clicks() {
                return check_clicks;
            }

            public List<String> getCheck_close() {
                return check_close;
            }

            public List<String> getCheck_loads() {
                return check_loads;
            }

            public List<String> getCheck_rewards() {
                return check_rewards;
            }

            public List<String> getCheck_error_info() {
                return check_error_info;
            }

            public List<String> getCheck_video_start() {
                return check_video_start;
            }

            public List<String> getCheck_video_end() {
                return check_video_end;
            }

            public List<String> getCheck_video_cache() {
                return check_video_cache;
            }

            public List<String> getCheck_start_downloads() {
                return check_start_downloads;
            }

            public List<String> getCheck_end_downloads() {
                return check_end_downloads;
            }

            public List<String> getCheck_start_installs() {
                return check_start_installs;
            }

            public List<String> getCheck_success_deeplinks() {
                return check_success_deeplinks;
            }

            public List<String> getCheck_fail_deeplinks() {
                return check_fail_deeplinks;
            }

            /**
             * Only the icon is mapped; Gson ignores any other keys of the app object.
             */
            public static class AppBean {
                private String app_icon;

                public String getApp_icon() {
                    return app_icon;
                }
            }

            public static class VideoBean {
                private String url;
                /**
                 * The name follows the JSON key, because Gson maps fields by name; renaming it
                 * would leave it null.
                 */
                private ImageBean conver_image;

                public String getUrl() {
                    return url;
                }

                public ImageBean getConver_image() {
                    return conver_image;
                }
            }

            /**
             * Serves both for the ad's images and for the cover image of the video.
             */
            public static class ImageBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
