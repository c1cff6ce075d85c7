/*
 * A home-style list fragment. Its data address is built from the "page" argument, and its shelf
 * layout types are chosen by the site type of the build.
 */
package com.solviro.reader.activity.home.type;

import android.os.Bundle;
import android.util.Log;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.views.ViewAdapterCreator;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;

public class TypeRecommendFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing "page" key yields null, which string
        // concatenation turns into the text "page=null".
        setUrl("/baseplace/template?page=" + getArguments().getString("page"));
        Log.e("flag", "------------------/baseplace/template?page=" + getArguments().getString("page"));

    }

    @Override
    public void initShelfType() {
        // Only the three listed site types get a Layout_5 shelf. Every other site type leaves
        // shelfTypeList empty.
        shelfTypeList = new ArrayList<>();
        switch (Constants.SITE_TYPE) {
            case RUO_XIA:
            case ZHANG_WEN:
            case RUO_CHU:
                shelfTypeList.add(ViewAdapterCreator.EnumShelfLayoutType.Layout_5);
                break;
            default:
                break;
        }
    }

}
