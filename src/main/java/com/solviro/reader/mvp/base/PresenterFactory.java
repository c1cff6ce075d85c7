/*
 * Maps an EnumPresenterType to a newly built presenter through a switch. Every call returns a
 * fresh instance, so callers never share a presenter.
 */
package com.solviro.reader.mvp.base;

import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.presenter.BookClassifyPresenter;
import com.solviro.reader.mvp.presenter.BookFansPersenter;
import com.solviro.reader.mvp.presenter.BookLibrarySortPresenter;
import com.solviro.reader.mvp.presenter.CardValidPresenter;
import com.solviro.reader.mvp.presenter.ClassifyDatailsPresenter;
import com.solviro.reader.mvp.presenter.ClassifyPresenter;
import com.solviro.reader.mvp.presenter.FollowPresenter;
import com.solviro.reader.mvp.presenter.UserCommentPresenter;

/**
 * Creates a new presenter for each type; callers cast the result to the presenter they asked for.
 */
public class PresenterFactory {

  /**
   * Returns null for a type without a presenter.
   */
  public static BasePresenter createPresenter(EnumPresenterType type) {
    // Switching on a null enum would throw NullPointerException, so null is handled before the
    // switch.
    if (type == null) {
      return null;
    }
    // Paired constants map to different classes. For example, BOOKSORTPRESENTER gives
    // BookLibrarySortPresenter, while BOOKSORTPRESENTERRUOCHU gives ClassifyDatailsPresenter.
    switch (type) {
      case BOOKLIBRARYNEWPRESENTER:
        return new BookClassifyPresenter();
      case BOOKLIBRARYNEWPRESENTERRUOCHU:
        return new ClassifyPresenter();
      case BOOKSORTPRESENTER:
        return new BookLibrarySortPresenter();
      case BOOKSORTPRESENTERRUOCHU:
        return new ClassifyDatailsPresenter();
      case BOOKFANSPRESENTER:
        return new BookFansPersenter();
      case FOLLOWFANSPRESENTER:
        return new FollowPresenter();
      case CARDCENTERPRESTER:
        return new CardValidPresenter();
      case USERCOMMENTPRESENTER:
        return new UserCommentPresenter();
      // Any constant not listed here falls through to null, so callers must check for null before
      // casting and using the result.
      default:
        return null;
    }
  }
}
