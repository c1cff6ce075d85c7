/*
 * Fetches a home-list feed with a GET request that carries no parameters and hands the outcome to
 * the supplied callback.
 */
package com.solviro.reader.mvp.basehomelist;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.HashMap;

class BaseHomeListModel extends BaseNetModel {

    public void loadData(String url,INetCallBack netCallBack) {
        doGet(url, new HashMap(),netCallBack);
    }
}
