/*
 * Reads only the open-ad block from the version reply. openAd or adimg may be null, so check both
 * before loading the image.
 */
package com.solviro.reader.mvp.entry;

/**
 * /version 的返回，启动页读取其中的开屏广告图
 */
public class NewVersionBean {

    private OpenAdBean openAd;

    public OpenAdBean getOpenAd() {
        return openAd;
    }

    public static class OpenAdBean {
        private String adimg;//开屏广告图片地址

        public String getAdimg() {
            return adimg;
        }
    }
}
