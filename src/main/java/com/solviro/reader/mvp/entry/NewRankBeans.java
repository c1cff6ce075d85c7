/*
 * Holds one ranked book and implements Parcelable so it can travel in a Bundle. The parcel
 * constructor and writeToParcel must read and write the same fields in the same order.
 */
package com.solviro.reader.mvp.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排行榜上的一本书，随 Bundle 传给榜单页
 */
public class NewRankBeans implements Parcelable {

    private int bookId;
    private String bookName;
    private String authorName;
    private String iconUrlSmall;
    private String introduce;

    public NewRankBeans() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int id, then name, author, cover and
     * introduction. A new field must be added to both places at the same position.
     */
    protected NewRankBeans(Parcel in) {
        bookId = in.readInt();
        bookName = in.readString();
        authorName = in.readString();
        iconUrlSmall = in.readString();
        introduce = in.readString();
    }

    /**
     * CREATOR is the static field the platform looks up to rebuild instances. newArray only
     * allocates an empty array.
     */
    public static final Creator<NewRankBeans> CREATOR = new Creator<NewRankBeans>() {
        @Override
        public NewRankBeans createFromParcel(Parcel in) {
            return new NewRankBeans(in);
        }

        @Override
        public NewRankBeans[] newArray(int size) {
            return new NewRankBeans[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(bookName);
        dest.writeString(authorName);
        dest.writeString(iconUrlSmall);
        dest.writeString(introduce);
    }

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getIconUrlSmall() {
        return iconUrlSmall;
    }

    public String getIntroduce() {
        return introduce;
    }
}
