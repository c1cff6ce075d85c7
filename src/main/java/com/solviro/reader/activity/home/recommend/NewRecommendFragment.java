/*
 * Makes the home recommend tab a list fragment fed by the new-recommend endpoint. All loading and
 * display come from the base list fragment.
 */
package com.solviro.reader.activity.home.recommend;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.util.constant.SolviRoApi;

/**
 * 推荐: the legacy store's recommend tab, the shelves of the new recommend template.
 */
public class NewRecommendFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL is set after super.onCreate, and it has to be in place before the base class
        // starts loading.
        setUrl(SolviRoApi.ANDROID_NEW_RECOMMEND_URL);
    }
}
