/*
 * Hosts a book detail screen whose fragment type depends on Constants.SITE_TYPE. In SN_DREAM mode
 * it uses SNDreamBookDetailFragment, and otherwise it uses BookDetailFragment. An existing
 * fragment in the container is reused before a new one is added. Both save-state callbacks are
 * empty, and the back key is offered to BookDetailFragment first.
 */
package com.solviro.reader.activity.bookdetail;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.constant.Constants;

public class BookDetailActivity extends BaseFragmentActivity {

    private BookDetailFragment fragment;
    private SNDreamBookDetailFragment snDreamBookDetailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        if(Constants.SITE_TYPE== EnumSiteType.SN_DREAM){
            // The cast assumes the container holds the fragment type of the current site mode,
            // which holds because only that type is ever added here.
            snDreamBookDetailFragment = (SNDreamBookDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_book_detail);
            if (snDreamBookDetailFragment == null) {
                snDreamBookDetailFragment = new SNDreamBookDetailFragment();
                // commitAllowingStateLoss does not throw if the activity state has already been
                // saved; the transaction can then be lost on restore.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_book_detail, snDreamBookDetailFragment).commitAllowingStateLoss();
            }
        }else{
            fragment = (BookDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_book_detail);
            if (fragment == null) {
                fragment = new BookDetailFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_book_detail, fragment).commitAllowingStateLoss();
            }
        }


    }

    /**
     * Neither override calls super, so the fragment and view state is never written into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BookDetailFragment is asked; in SN_DREAM mode the field stays null and back goes
        // straight to the default handling. If onBack returns true, the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment != null) {
                if (fragment.onBack()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
