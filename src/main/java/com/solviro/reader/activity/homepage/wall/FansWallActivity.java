/*
 * Hosts one user's fans wall. start() puts the user id, title and isNoData flag into the Intent,
 * and onCreate forwards all three as arguments to a FansWallFragment in fragment_home_page. With
 * isNoData true the fragment shows placeholder cells and makes no request.
 */
package com.solviro.reader.activity.homepage.wall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.homepage.wall.fragment.FansWallFragment;

public class FansWallActivity extends BaseFragmentActivity {
    public static void start(Activity activity,int userId,String title,boolean isNoData){
        Intent intent = new Intent(activity, FansWallActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("title",title);
        intent.putExtra("isNoData",isNoData);
        activity.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_author_home_page);
        FansWallFragment fragment = new FansWallFragment();
        Bundle bundle = new Bundle();
        // When extras are missing, userId falls back to 0 and isNoData to false, so the fragment
        // then loads from the server.
        bundle.putInt("userId",getIntent().getIntExtra("userId",0));
        bundle.putString("title",getIntent().getStringExtra("title"));
        bundle.putBoolean("isNoData",getIntent().getBooleanExtra("isNoData",false));
        fragment.setArguments(bundle);
        // The fragment is added only on a fresh start. After recreation the restored fragment is
        // reused rather than duplicated.
        if(savedInstanceState==null){
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_home_page,fragment).commitAllowingStateLoss();
        }
    }
}
