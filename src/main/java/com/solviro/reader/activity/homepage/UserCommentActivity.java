/*
 * Shows a user's comments in a MyCommentFragment inside a reused screen layout. The user id and
 * toolbar title come from the launching Intent.
 */
package com.solviro.reader.activity.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.fragment.MyCommentFragment;

public class UserCommentActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        View rootView = findViewById(R.id.rl_root_view);
        View toolbar = findViewById(R.id.toolbar);
        String titleXt = getIntent().getStringExtra("title");
        setToolBarHeight(rootView,toolbar,titleXt);
        // This layout's clean button has no use on this screen, so it is hidden.
        findViewById(R.id.img_clean).setVisibility(View.GONE);
        // On recreation the FragmentManager restores the fragment already in the container. Adding
        // only when the container is empty avoids stacking a second copy on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null){
            Fragment fragment = new MyCommentFragment();
            Bundle fragmentArgs = new Bundle();
            // A missing userId extra reaches the fragment as 0.
            fragmentArgs.putInt("userId",getIntent().getIntExtra("userId",0));
            fragment.setArguments(fragmentArgs);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
