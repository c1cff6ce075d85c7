/*
 * Hosts the comic reading screen as a single ComicReadFragment and routes the back key to that
 * fragment, so it can close its drawer or its end-of-chapter recommendation page before back
 * leaves the screen.
 */
package com.solviro.reader.activity.comicDetail;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseReadActivity;

public class ComicReadActivity
  extends BaseReadActivity
{
  ComicReadFragment fragment = null;
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comic_read);
    // Reuses a fragment already attached to the container and adds a new one only when none is
    // found, so the container does not get two.
    this.fragment = ((ComicReadFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_read_comic));
    if (this.fragment == null)
    {
      this.fragment = new ComicReadFragment();
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_read_comic, this.fragment).commitAllowingStateLoss();
    }
  }
  
  /**
   * Empty override: super is not called, so nothing is written to outState.
   */
  public void onSaveInstanceState(Bundle outState) {}
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is the back key, and only the first press (repeat count 0) is handled. An open
    // drawer closes first, then the recommend page; returning false there skips super, so the
    // screen stays. Otherwise clickBack runs and super still handles back.
    if ((keyCode == 4) && (event.getRepeatCount() == 0) && (this.fragment != null)) {
      if (this.fragment.isDrawerOpen()) {
        this.fragment.closeDrawer();
        return false;
      } else if (this.fragment.isChEndRecommedShow) {
        this.fragment.hideEndRecommendPageLayout();
        return false;
      } else {
        this.fragment.clickBack();
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
