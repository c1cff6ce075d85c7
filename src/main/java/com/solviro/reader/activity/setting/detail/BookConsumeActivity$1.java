package com.solviro.reader.activity.setting.detail;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Load-more listener that fetches the next page only when the last reply reported another one, and
 * blocks pull-to-refresh while it loads.
 */
class BookConsumeActivity$1 implements BaseQuickAdapter.RequestLoadMoreListener
{
  final BookConsumeActivity activity;

  BookConsumeActivity$1(BookConsumeActivity bookConsumeActivity)
  {
    activity = bookConsumeActivity;
  }
  
  @Override
  public void onLoadMoreRequested()
  {
    if (activity.haveNextPage)
    {
      activity.search();
      // It is turned back on when the reply is handled in handleMessage.
      activity.swipeRefreshLayout.setEnabled(false);
    }
  }
}
