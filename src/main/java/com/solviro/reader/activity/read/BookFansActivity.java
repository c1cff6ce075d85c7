/*
 * Hosts a fans ranking for one book: the book's id arrives as the bookId intent extra and is
 * passed on to a FansFragment. The toolbar's right-hand icon opens a WebActivity with a rules page
 * for that same book.
 */
package com.solviro.reader.activity.read;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.mvp.fragment.FansFragment;
import com.solviro.reader.util.constant.SolviRoApi;

public class BookFansActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "粉丝榜");
        ImageView iv = (ImageView) findViewById(R.id.img_clean);
        iv.setImageResource(R.drawable.help_top_logo);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookFansActivity.this, WebActivity.class);
                // The URL is built by plain concatenation, so a missing bookId extra puts the text
                // null into the path.
                intent.putExtra("loadUrl", SolviRoApi.WEB_SERVER_DOMAIN + "/web/book/" + getIntent().getStringExtra("bookId") + "/sign/bookfans");
                intent.putExtra("title", "粉丝榜规则");
                startActivity(intent);
            }
        });
        findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.orange_main));
        // After a configuration change, the fragment manager restores the earlier fragment into
        // the container, so this check stops a second FansFragment from being stacked on top of
        // it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            Fragment fragment = new FansFragment();
            Bundle bundle = new Bundle();
            bundle.putString("bookId", getIntent().getStringExtra("bookId"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment).commit();
        }
    }

}
