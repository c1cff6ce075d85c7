/*
 * Turns a shelf's JSON "list" array into a list of Book, Comic or raw JSONObject items, and maps a
 * domain Book onto the util Book used by the shelf views. Each parser returns a new empty list for
 * a null shelf, a null array or an empty array, so callers never receive null.
 */
package com.solviro.reader.activity.home;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.Comic;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookUtils {


    public static List<Book> ParseBookListFromJsonArray(BaseShelf shelf) {
        List<Book> bookList = new ArrayList<>();
        if(shelf == null){
            return bookList;
        }

        JSONArray shelfArray = shelf.list;
        if (shelfArray == null || shelfArray.length() == 0){
            return bookList;
        }

        int size = shelfArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject object = JsonUtil.getJSONObject(shelfArray, i);
            Book book = new Book(object);
            // Each book carries its shelf's name and its index in the array, so a click can be
            // traced back to its shelf and slot.
            book.shelfName = shelf.shelfName;
            book.position = i;
            bookList.add(book);
        }
        return bookList;
    }

    public static List<Comic> ParseComicListFromJsonArray(BaseShelf shelf) {
        List<Comic> bookList = new ArrayList<>();
        if(shelf == null){
            return bookList;
        }

        JSONArray shelfArray = shelf.list;
        if (shelfArray == null || shelfArray.length() == 0){
            return bookList;
        }

        int size = shelfArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject object = JsonUtil.getJSONObject(shelfArray, i);
            // Comics get no shelf name or position, unlike books.
            Comic book = new Comic(object);
            bookList.add(book);
        }
        return bookList;
    }

    public static List<JSONObject> ParseObjectListFromJsonArray(BaseShelf shelf) {

        List<JSONObject> bookList = new ArrayList<>();

        if(shelf == null){
            return bookList;
        }

        JSONArray shelfArray = shelf.list;

        if (shelfArray == null || shelfArray.length() == 0){
            return bookList;
        }

        int size = shelfArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject object = JsonUtil.getJSONObject(shelfArray, i);
            // Items are kept as returned by JsonUtil.getJSONObject, without any conversion.
            bookList.add(object);
        }
        return bookList;

    }
    public static com.solviro.reader.util.Book converter(com.solviro.reader.model.domain.Book myBook){
        com.solviro.reader.util.Book book = new com.solviro.reader.util.Book();
        book.authorName = myBook.getAuthorName();
        book.bookId = myBook.getBookId();
        book.bookName = myBook.getBookName();
        book.content = myBook.getIntroduce();
        // Only a value of exactly 1 counts as finished; any other number maps to false.
        book.finished = myBook.getFinished() == 1;
        book.imageUrl = myBook.getBookUrl();
        book.iconUrlSmall = myBook.getIconUrlSmall();
        // Marked "book" so onBookViewItemClick routes the item to openBook with its bookId.
        book.shelfType = "book";
        return book;
    }
}
