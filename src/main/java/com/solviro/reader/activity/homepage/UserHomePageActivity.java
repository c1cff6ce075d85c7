/*
 * Opens a user's home page by hosting a UserHomePageFragment. Its arguments carry the user id to
 * show and whether that id matches the application's own user id.
 */
package com.solviro.reader.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;

public class UserHomePageActivity extends BaseFragmentActivity {

    /**
     * 注意： 参数对应 @userId @和其他地方传递的数据名对应
     */
    public static void start(Activity activity, int userId) {
        Intent intent = new Intent(activity, UserHomePageActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_author_home_page);
        UserHomePageFragment fragment = new UserHomePageFragment();
        // isMaster is true only when the requested id equals ReaderApplication's own user id.
        // Apart from that flag, both branches build the same bundle. A missing extra reads as 0
        // and is compared the same way.
        if (ReaderApplication.getInstance().getMyUserId() == getIntent().getIntExtra("userId",0)) {
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putBoolean("isMaster", true);
            fragmentArgs.putInt("userId", getIntent().getIntExtra("userId", 0));
            fragment.setArguments(fragmentArgs);
        } else {
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putBoolean("isMaster", false);
            fragmentArgs.putInt("userId", getIntent().getIntExtra("userId", 0));
            fragment.setArguments(fragmentArgs);
        }
        // A fragment object is built on every create but added only on first creation. After a
        // restore the FragmentManager brings back the earlier fragment, and this new one is
        // dropped. commitAllowingStateLoss does not throw if state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_home_page, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
