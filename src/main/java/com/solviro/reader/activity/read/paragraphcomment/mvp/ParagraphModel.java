/*
 * Thin network model for paragraph comments: sendParagrapahComment sends the map as a POST and
 * getSignGift sends the params as a GET, both through BaseNetModel with the caller's callback.
 */
package com.solviro.reader.activity.read.paragraphcomment.mvp;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.Map;

public class ParagraphModel extends BaseNetModel {

    public void sendParagrapahComment(String url, Map<String, String> map, INetCallBack baseNetCallBack) {

        doPost(url, map, baseNetCallBack);
    }

    public void getSignGift(String url, Map<String, Object> params, INetCallBack baseNetCallBack) {

        doGet(url, params, baseNetCallBack);
    }
}
