/*
 * Lays out the screen, passes the root view, the toolbar and the name extra to setToolBarHeight,
 * and hands the id extra to a new ClassifyDatailsFragment as the argument "sortId".
 */
package com.solviro.reader.mvp.presenter;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.classify.ConstantData;
import com.solviro.reader.mvp.fragment.ClassifyDatailsFragment;

/**
 * Hosts ClassifyDatailsFragment for the category in the CLASSIFY_ID extra, titled with CLASSIFY_NAME.
 */
public class ClassifyFragment_Parent_Activity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_parent);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getIntent().getStringExtra(ConstantData.CLASSIFY_NAME));

        // This runs only on a fresh start: after recreation the fragment manager restores the old
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            ClassifyDatailsFragment fragment = new ClassifyDatailsFragment();
            Bundle args = new Bundle();
            args.putString("sortId", getIntent().getStringExtra(ConstantData.CLASSIFY_ID));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commitAllowingStateLoss();
        }
    }
}
