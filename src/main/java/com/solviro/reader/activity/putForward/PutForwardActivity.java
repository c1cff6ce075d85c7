/*
 * Hosts the withdrawal screen: start launches it from any activity, and onCreate sets the layout,
 * configures the toolbar with a fixed title and places a PutForwardFragment in the content
 * container.
 */
package com.solviro.reader.activity.putForward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class PutForwardActivity extends BaseFragmentActivity {


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PutForwardActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_put_forward);

        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "提现");

        // Only on a fresh creation; after recreation the fragment manager restores the earlier
        // fragment, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Commits even if the activity state was already saved, accepting that this add may be
            // lost instead of throwing.
            ft.add(R.id.fragment_content, new PutForwardFragment()).commitAllowingStateLoss();
        }
    }

}
