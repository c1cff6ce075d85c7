/*
 * Part of the JY ad SDK that the first commit lacks: converts the ad networks' own ad objects into the SDK's
 * common types.
 */
package com.alrizo.adsdk.utils;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.bean.AdvBean;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only. The list converters keep the input order and return a new list, empty for
 * an empty input; a null input throws NullPointerException.
 */
public class ConvertUtils {

    /**
     * Wraps a GDT view; the wrapper's getView returns this same view.
     */
    public static ADNativeExpressADView convertTOADNEADV(NativeExpressADView view) {
        return ADNativeExpressADView.createFromGdt(view);
    }

    public static List<ADNativeExpressADView> convertTOADNEADV(List<NativeExpressADView> views) {
        List<ADNativeExpressADView> list = new ArrayList<>();
        for (NativeExpressADView view : views) {
            list.add(convertTOADNEADV(view));
        }
        return list;
    }

    /**
     * ByteDance counterpart of convertTOADNEADV; the wrapper shows and renders the TT ad's express
     * view.
     */
    public static ADNativeExpressADView buADConvertTOADNEADV(TTNativeExpressAd ad) {
        return ADNativeExpressADView.createFromBu(ad);
    }

    public static List<ADNativeExpressADView> buADConvertTOADNEADV(List<TTNativeExpressAd> ads) {
        List<ADNativeExpressADView> list = new ArrayList<>();
        for (TTNativeExpressAd ad : ads) {
            list.add(buADConvertTOADNEADV(ad));
        }
        return list;
    }

    /** One JYAdData per bid of every seat, with the bid's image URLs. */
    public static List<JYAdData> convertTJYOADData(List<AdvBean.SeatbidBean> seatbids) {
        List<JYAdData> list = new ArrayList<>();
        if (seatbids == null) {
            return list;
        }
        for (AdvBean.SeatbidBean seatbid : seatbids) {
            if (seatbid.getBid() == null) {
                continue;
            }
            for (AdvBean.SeatbidBean.BidBean bid : seatbid.getBid()) {
                List<String> urls = new ArrayList<>();
                // A bid without images is still kept, with an empty URL list.
                if (bid.getImages() != null) {
                    for (AdvBean.SeatbidBean.BidBean.ImageBean image : bid.getImages()) {
                        urls.add(image.getUrl());
                    }
                }
                list.add(new JYAdData(bid, urls));
            }
        }
        return list;
    }
}
