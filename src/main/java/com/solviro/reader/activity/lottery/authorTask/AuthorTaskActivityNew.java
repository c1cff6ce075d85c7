/*
 * Shows the author task list by adding an AuthorTaskFragment to the fragment container of the
 * history-book layout, then wiring the back action.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class AuthorTaskActivityNew extends BaseFragmentActivity {


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_history);
        Fragment fragmentShow = getSupportFragmentManager().findFragmentById(R.id.fragment_history);
        // After recreation the fragment manager restores the earlier fragment, so only a missing
        // one is added; add() stacks, so dropping this check would duplicate it.
        if(null == fragmentShow){
            AuthorTaskFragment authorTaskFragment = new AuthorTaskFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_history,authorTaskFragment).commitAllowingStateLoss();
        }
        setupGoback();
    }
}
