/*
 * Builds this page's request path from the "id" argument, then turns each object in the returned
 * shelf array into a BaseShelf, settles its layout id and appends it to the inherited shelfList.
 */
package com.solviro.reader.activity.home.BookStore;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For an "id" argument of "42" the path is "/42/template".
        setUrl(String.format("/%1$s/template", getArguments().getString("id")));
    }

    @Override
    public void parseShelfListFromResult(JSONArray shelfJSONList) {
        int length = shelfJSONList.length();

        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = JsonUtil.getJSONObject(shelfJSONList, i);
            // A null result from JsonUtil.getJSONObject skips that entry, so shelfList can end up
            // shorter than the array.
            BaseShelf shelf = null;
            if (null != jsonObject) {
                shelf = new BaseShelf(jsonObject);
            }

            if (null != shelf) {
                // A positional entry in the inherited shelfTypeList wins; otherwise the shelf
                // keeps its own layoutId unless the enum has no match for it, and then
                // defaultLayoutType replaces it when set.
                if (null != shelfTypeList && i < shelfTypeList.size()) {
                    shelf.layoutId = shelfTypeList.get(i).getValue();
                } else {
                    if (ShelfViewCreator.EnumShelfLayoutType.getEnum(shelf.layoutId) == null) {
                        if (null != defaultLayoutType) {
                            shelf.layoutId = defaultLayoutType.getValue();
                        }
                    }
                }
                // Every shelf from this page gets the same fixed recommendType string.
                shelf.recommendType = "PatrioticFragment";
                shelfList.add(shelf);
            }
        }
    }
}
