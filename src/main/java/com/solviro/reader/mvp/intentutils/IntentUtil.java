/*
 * Holds the Intent extra key strings and int codes that screens share when passing data, plus one
 * factory for the book-detail Intent. Many values equal literals written directly in
 * ActivityUtils, such as "bookId", "sortId", "missionId" and "signGifts". Changing a constant's
 * value here does not change those literals, so both sides would then disagree on the key.
 */
package com.solviro.reader.mvp.intentutils;

import android.app.Activity;
import android.content.Intent;

import com.solviro.reader.activity.bookdetail.BookDetailActivity;

/**
 * 传递的时候应该传递明白...跳转的时候 第一个参数 bookID
 *
 */

public class IntentUtil {
    public static final String CHAPTER_ID = "chapterId";

    public static final String BOOK_NAME = "bookName";
    public static final String SORT_ID = "sortId";
    public static final String SORT_NAME = "sortName";
    public static final String AUTHOR_RANK_TYPE = "rankType";
    public static final String AUTHOR_MISSION_ID = "missionId";

    //传递Book对象的时候
    public static final String BOOK = "book";
    public static final String COMIC = "comic";


    //其他传值字段
    public final static String NEW_RANK_LIST_KEY = "new_rank_list_key";
    public final static String NEW_RANK_TYPE_KEY = "new_rank_type_key";



    // 签到页面
    public final static String SIGN_SELECTED_BOOKS = "signSelectedBooks";

    public final static String SIGN_GIFTS = "signGifts";
    // 返回领取了礼包
    public  final static int BACK_FROM_MORE_GIFTS = 112;

    public static final String POSITION = "position";

    //详情页传值
    public static final String BOOK_ID = "bookId";
    public static final String COMIC_ID = "comicId";


    /**
     * These three keys are written only by getDetailIntent.
     */
    public static final String KEY_DETAIL_PAGE = "key_detail_page";
    public static final String KEY_DETAIL_SHELF = "key_detail_shelf";
    public static final String KEY_DETAIL_POSITION = "key_detail_position";

    //详情页跳转传值
    public static Intent getDetailIntent(Activity act, int bookId, String page, String shelf, int position) {
        // Page and shelf go in as they are, so null arguments become null String extras.
        // ActivityUtils.openBook rejects bookId 0 before calling, but this method accepts any id.
        Intent intent = new Intent(act, BookDetailActivity.class);
        intent.putExtra(BOOK_ID, bookId);
        intent.putExtra(KEY_DETAIL_PAGE, page);
        intent.putExtra(KEY_DETAIL_SHELF, shelf);
        intent.putExtra(KEY_DETAIL_POSITION, position);
        return intent;
    }

    public static final int RESULT_CODE_SIGNED = 4203;

    //推荐内容的 id 和 name
    public static final String RECOMMEND_CONTENT_ID = "recommend_content_id";
    public static final String RECOMMEND_CONTENT_Name = "recommend_content_name";
    //点击详情的时候 记录跳转来源
    public static final String RECOMMEND_SHOW_SELECT = "recommend_show_select";


    /**
     * ActivityUtils.goNoviceMoneyActivity sets this to true, and goMoneyActivity leaves it out.
     */
    public static final String NOVICE_MONEY_KEY = "isNovice";
    public static final String NOVICE_MONEY_COUNT_KEY = "noviceCount";

}
