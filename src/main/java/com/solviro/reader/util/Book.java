/*
 * A serializable book record filled from one JSON item through JsonUtil, with public fields that
 * callers read and write directly. The JSON constructor copies keys of the same name into most
 * fields and applies a default to shelfType. The no-argument constructor leaves every field at its
 * Java default.
 */
package com.solviro.reader.util;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Book implements Serializable{
    public  int bookId;
    public  String bookName;
    public  String content;
    public  String sort;
    public  String updateTime;
    public  String iconUrlSmall;
    public  String iconUrlLarge;
    public  String imageUrl;
    public  String url;
    public  String authorName;
    public  boolean xianMian;
    public  boolean daZhe;
    public  boolean finished;
    public  String shelfType;
    public  String webUrl;
    public  int dianjiNum,totalPrice,salePrice;
    public  double saleDiscount;
    public  String shelfName;
    public int position;

    public String getAuthorName() {
        return authorName;
    }

    @Override
    public String toString() {
        // Prints only the name and id, so two books with different prices or URLs can look the
        // same in logs.
        return "Book{" +
                "bookName='" + bookName + '\'' +
                ", bookId=" + bookId +
                '}';
    }

    public Book(JSONObject jsonObject) {
        bookId = JsonUtil.getInt(jsonObject, "bookId");
        bookName = JsonUtil.getString(jsonObject, "bookName");
        content = JsonUtil.getString(jsonObject, "content");
        sort = JsonUtil.getString(jsonObject, "sort");
        updateTime = JsonUtil.getString(jsonObject, "updateTime");
        iconUrlSmall = JsonUtil.getString(jsonObject, "iconUrlSmall");
        iconUrlLarge = JsonUtil.getString(jsonObject, "iconUrlSmall");
        imageUrl = JsonUtil.getString(jsonObject, "imageUrl");
        url = JsonUtil.getString(jsonObject, "url");
        authorName = JsonUtil.getString(jsonObject, "authorName");
        xianMian = JsonUtil.getBoolean(jsonObject, "xianMian");
        daZhe = JsonUtil.getBoolean(jsonObject, "daZhe");
        finished = JsonUtil.getBoolean(jsonObject, "finished");
        // An empty or missing "shelfType" becomes "book", so objects built from JSON always have a
        // non-empty value.
        shelfType = TextUtils.isEmpty(JsonUtil.getString(jsonObject, "shelfType")) ? "book" : JsonUtil.getString(jsonObject, "shelfType");
        // webUrl is read from the same "url" key as url, so the two start out equal.
        webUrl = JsonUtil.getString(jsonObject, "url");
        dianjiNum= JsonUtil.getInt(jsonObject,"dianjiNum");
        saleDiscount=JsonUtil.getDouble(jsonObject,"saleDiscount");
        totalPrice=JsonUtil.getInt(jsonObject,"totalPrice");
        salePrice=JsonUtil.getInt(jsonObject,"salePrice");
    }

    /**
     * Fields stay null, 0 or false here, so shelfType is null rather than "book".
     */
    public Book() {
    }
}
