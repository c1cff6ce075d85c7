/*
 * Hosts a record list screen whose title and record type come from the launching intent. start
 * packs both as extras; onCreate uses the title for the toolbar and, on first creation only,
 * passes the type to a new RorwardRecFragment through its arguments.
 */
package com.solviro.reader.activity.putForward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class RorwardRecActivity extends BaseFragmentActivity {

    /**
     * Callers in PutForwardFragment pass type 2 for withdrawals and 3 for conversions.
     */
    public static void start(Activity activity, String title, int type) {

        Intent intent = new Intent(activity, RorwardRecActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_rorward_rec);

        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getIntent().getStringExtra("title"));

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            RorwardRecFragment fragment = new RorwardRecFragment();
            Bundle bundle = new Bundle();
            // Falls back to 0 when the intent carries no type extra.
            bundle.putInt("type", getIntent().getIntExtra("type", 0));
            fragment.setArguments(bundle);
            ft.add(R.id.fragment_content, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Reads the extra on each call; null if launched without a title.
     */
    public String getTitleName() {
        return getIntent().getStringExtra("title");
    }
}
