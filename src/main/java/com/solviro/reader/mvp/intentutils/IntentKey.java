/*
 * String keys for Intent extras and int codes for activity results, shared so that the activity
 * sending an extra and the one reading it use the same spelling.
 */
package com.solviro.reader.mvp.intentutils;

public class IntentKey {

    public static final String BOOK = "book";
    public static final String COMIC = "comic";

    /**
     * UmengManager writes the literal "bookId" rather than this constant for book pushes, so
     * changing this value alone would not reach that code.
     */
    public static final String BOOK_ID = "bookId";
    public static final String POSITION = "position";

    public static final String COMIC_ID = "comicId";
    public static final String SORT_ID = "sortId";
    public static final String SORT_NAME = "sortName";

    public static final String AUTHOR_RANK_TYPE = "rankType";
    public static final String BOOK_NAME = "bookName";

    /**
     * UmengManager's chapter reply push also writes the literal "chapterId", which matches this
     * value only by spelling.
     */
    public static final String CHAPTER_ID = "chapterId";
    public static final String NOVICE_MONEY_KEY = "isNovice";//是否是首次点开代金券
    public static final String NOVICE_MONEY_COUNT_KEY = "noviceCount";
    public static final String NEW_RANK_TYPE_KEY = "new_rank_type_key";
    public static final String NEW_RANK_LIST_KEY = "new_rank_list_key";

    public static final int BACK_FROM_MORE_GIFTS = 0X0070;

    public static final String SIGN_GIFTS = "signGifts";
    public static final String SIGN_SELECTED_BOOKS = "signSelectedBooks";
    public static final int RESULT_CODE_SIGNED = 0X106B;

    public static final String AUTHOR_MISSION_ID="missionId";

}
