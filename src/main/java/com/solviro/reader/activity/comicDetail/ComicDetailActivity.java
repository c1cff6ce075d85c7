/*
 * Hosts ComicDetailFragment, adding it only when the container has none after a restore. It keeps
 * a reference to the fragment so the back key can be offered to it first.
 */
package com.solviro.reader.activity.comicDetail;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ComicDetailActivity extends BaseFragmentActivity {
    ComicDetailFragment detailFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_detail);

        detailFragment = (ComicDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_comic_detail);
        if (detailFragment == null) {
            detailFragment = new ComicDetailFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_comic_detail, detailFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed when the fragment's onBack returns true; otherwise, and for every other
        // key, the default handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(detailFragment != null && detailFragment.onBack()){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
