/*
 * Network model that forwards a URL, a parameter map and a callback to the base class. Comment
 * sending and chapter loading go out as POST, and getSignGift goes out as GET, which ReadPresenter
 * uses to fetch paragraph comment counts.
 */
package com.solviro.reader.mvp.read;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.Map;

class ReadModel extends BaseNetModel {//发布段评
   public void sendParagrapahComment(String url, Map<String, Object> params, INetCallBack iNetCallBack) {
        doPost(url, params, iNetCallBack);

    }

    public void getSignGift(String url, Map params, INetCallBack iNetCallBack) {
        doGet(url, params, iNetCallBack);
    }

    public void loadChapter(String url, Map<String, Object> params, INetCallBack iNetCallBack) {
        doPost(url, params, iNetCallBack);
    }
}
