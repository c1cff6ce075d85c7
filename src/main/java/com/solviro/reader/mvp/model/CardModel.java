/*
 * Loads card data by passing the caller's URL, parameters and callback unchanged to the inherited
 * doGet as a single GET request.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.ICardFragmentContact;

import java.util.Map;

import org.json.JSONObject;

public class CardModel extends ICardFragmentContact.ICardModel {


    @Override
    public void loadData(String requestUrl, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, params, iNetCallBack);
    }
}
