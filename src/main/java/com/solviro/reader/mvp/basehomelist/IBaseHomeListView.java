/*
 * View contract that receives the decoded JSON feed once a load succeeds.
 */
package com.solviro.reader.mvp.basehomelist;

import com.solviro.reader.mvp.base.IBaseView;

import org.json.JSONObject;

public interface IBaseHomeListView extends IBaseView{

    void loadDataSuccess(JSONObject jsonObject);
}
