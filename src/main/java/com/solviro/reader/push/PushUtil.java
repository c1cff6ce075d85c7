/*
 * Keeps the push service's tags in step with the user's shelves. Each book or comic on a shelf
 * becomes a prefixed tag, and an empty shelf is marked with one placeholder tag. Every update goes
 * through replaceTags, which reads the current tags asynchronously, deletes the same-kind tags no
 * longer wanted and then adds the new set, so tags of the other kind are left alone.
 * cleanUserAlias removes the two aliases tied to the logged-in user id, and cleanAllTags drops
 * every tag the device holds.
 */
package com.solviro.reader.push;

import android.content.Context;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.util.LogUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 书架推送的Tag（书架上每本书/漫画一个Tag）和用户别名的维护
 */
public class PushUtil {

    static String TAG = "PushUtil";

    /** 书架上的书：book_书id；书架为空：no_book */
    private static final String BOOK_TAG_PREFIX = "book_";
    private static final String NO_BOOK_TAG = "no_book";
    /** 书架上的漫画：comic_漫画id；漫画书架为空：no_comic */
    private static final String COMIC_TAG_PREFIX = "comic_";
    private static final String NO_COMIC_TAG = "no_comic";

    /**
     * 清除用户别名（登出时，userId 还未清空）
     */
    public static void cleanUserAlias() {
        ReaderApplication app = ReaderApplication.getInstance();
        // Returns early when nobody is logged in, because both aliases are built from the user id
        // read below.
        if (!app.userIsLogin()) {
            return;
        }
        int userId = app.getMyUserId();
        PushAgent pushAgent = PushAgent.getInstance(app);
        UTrack.ICallBack callBack = new UTrack.ICallBack() {

            @Override
            public void onMessage(boolean isSuccess, String message) {
                LogUtil.logd(TAG, "cleanUserAlias:" + message);
            }
        };
        // The two aliases differ in both value prefix and alias type; e.g. user 42 gives a_42 of
        // type a_user and sign_42 of type user_sign. One callback logs both results.
        pushAgent.deleteAlias("a_" + userId, "a_user", callBack);
        pushAgent.deleteAlias("sign_" + userId, "user_sign", callBack);
    }

    /**
     * 设置书架推送的Tags
     */
    public static void registerBookTags(Context context, List<Book> books) {
        List<String> tags = new ArrayList<String>();
        // An empty list yields no tags, so replaceTags only deletes the old book tags and adds
        // nothing; registerNoBookTags is the call that sets the placeholder.
        for (Book book : books) {
            tags.add(BOOK_TAG_PREFIX + book.getBookId());
        }
        replaceTags(context, BOOK_TAG_PREFIX, NO_BOOK_TAG, tags);
    }

    /**
     * 书架没有书
     */
    public static void registerNoBookTags(Context context) {
        // With the placeholder as the only new tag, every book_ tag is deleted and no_book is kept
        // or added.
        replaceTags(context, BOOK_TAG_PREFIX, NO_BOOK_TAG, Arrays.asList(NO_BOOK_TAG));
    }

    /**
     * 设置漫画书架推送的Tags
     */
    public static void registerComicTags(Context context, List<Comic> comics) {
        List<String> tags = new ArrayList<String>();
        // Same scheme as books but with comic_ and no_comic, so the book and comic shelves never
        // touch each other's tags.
        for (Comic comic : comics) {
            tags.add(COMIC_TAG_PREFIX + comic.getComicId());
        }
        replaceTags(context, COMIC_TAG_PREFIX, NO_COMIC_TAG, tags);
    }

    /**
     * 漫画书架没有漫画
     */
    public static void registerNoComicTags(Context context) {
        replaceTags(context, COMIC_TAG_PREFIX, NO_COMIC_TAG, Arrays.asList(NO_COMIC_TAG));
    }

    /**
     * 清除所有Tag
     */
    public static void cleanAllTags(Context context) {
        final TagManager tagManager = PushAgent.getInstance(context).getTagManager();
        tagManager.getTags(new TagManager.TagListCallBack() {

            @Override
            public void onMessage(boolean isSuccess, List<String> result) {
                // A failed fetch or a device with no tags leaves nothing to delete, so no delete
                // call is made.
                if (!isSuccess || result == null || result.isEmpty()) {
                    return;
                }
                // Deletes exactly the fetched tags, of every kind, in one call.
                tagManager.deleteTags(new TagManager.TCallBack() {

                    @Override
                    public void onMessage(boolean isSuccess, ITagManager.Result result) {
                        LogUtil.logd(TAG, "cleanAllTags:" + isSuccess);
                    }
                }, result.toArray(new String[result.size()]));
            }
        });
    }

    /**
     * 用 newTags 替换同一类（prefix 开头或 emptyTag）的旧Tag：先删掉不再需要的，再添加新的
     */
    private static void replaceTags(Context context, final String prefix, final String emptyTag, final List<String> newTags) {
        final TagManager tagManager = PushAgent.getInstance(context).getTagManager();
        tagManager.getTags(new TagManager.TagListCallBack() {

            @Override
            public void onMessage(boolean isSuccess, List<String> result) {
                List<String> oldTags = new ArrayList<String>();
                // If the tag list cannot be read, oldTags stays empty, so nothing is deleted but
                // the new tags are still added.
                if (isSuccess && result != null) {
                    for (String tag : result) {
                        // A tag is old when it belongs to this kind and is not in the new set;
                        // e.g. current {book_1, book_2, comic_5} with new {book_2, book_3} gives
                        // oldTags {book_1}, leaving book_2 and comic_5 alone.
                        if ((tag.startsWith(prefix) || tag.equals(emptyTag)) && !newTags.contains(tag)) {
                            oldTags.add(tag);
                        }
                    }
                }
                // The add is started from the delete callback, so it runs only after the delete
                // answers, whether or not the delete succeeded.
                tagManager.deleteTags(new TagManager.TCallBack() {

                    @Override
                    public void onMessage(boolean isSuccess, ITagManager.Result result) {
                        // An empty new set comes from an empty shelf list; only deletion happens
                        // then.
                        if (newTags.isEmpty()) {
                            return;
                        }
                        tagManager.addTags(new TagManager.TCallBack() {

                            @Override
                            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                                LogUtil.logd(TAG, "addTags " + newTags + ":" + isSuccess);
                            }
                        }, newTags.toArray(new String[newTags.size()]));
                    }
                }, oldTags.toArray(new String[oldTags.size()]));
            }
        });
    }
}
