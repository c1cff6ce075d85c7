/*
 * Builds the home shelf list from the server template fetched from "/33/template". Each JSON
 * element becomes a BaseShelf and is given a layout id. Each shelf is also tagged with this
 * class's simple name as its recommend type. Elements that are not objects are skipped.
 */
package com.solviro.reader.activity.home.patriotic;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatrioticFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUrl("/33/template");
    }


    @Override
    public void parseShelfListFromResult(JSONArray shelfArray) {
        int size = shelfArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject obj = JsonUtil.getJSONObject(shelfArray, i);
            BaseShelf shelf = null;
            if (null != obj)
                shelf = new BaseShelf(obj);
            if (null == shelf)
                continue;

            // A layout type at the same index in shelfTypeList overrides the server's id. Only
            // past the end of that list, or when it is null, is the server id kept, and even then
            // an unrecognized id falls back to defaultLayoutType if one is set.
            if(shelfTypeList != null && i < shelfTypeList.size()) {
                shelf.layoutId = shelfTypeList.get(i).getValue();
            } else if (ShelfViewCreator.EnumShelfLayoutType.getEnum(shelf.layoutId) == null){
                // 服务器下发的layout id客户端不识别就用默认的替换
                if (defaultLayoutType != null)
                    shelf.layoutId = defaultLayoutType.getValue();
            }

            shelf.recommendType = PatrioticFragment.class.getSimpleName();
            shelfList.add(shelf);
        }
    }
}
