/*
 * Keeps the local bookshelf in step with server JSON and with the books stored through BookDao.
 * updateBookShelf wipes the stored books and rebuilds from the array. updateBookShelfByManual
 * instead compares the array with the caller's list: it adds new books, refreshes books whose last
 * chapter changed and deletes books missing from the array. It reloads the list only if something
 * changed. Both sync methods change and return the same list object passed in, and delBook and
 * delBookAll clear the other services' records along with the books.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookService {

	private static final String TAG = "BookService";

	/**
	 * 更新已缓存的书籍
	 * @param jsonStr
	 * @param books
	 * @return
	 */
	public static List<Book> updateBookShelf(String jsonStr, List<Book> books){
		// A null string or a string that yields no array returns the list untouched, so nothing is
		// cleared unless a valid array arrived.
		if (jsonStr == null)
			return books;
		JSONArray array;
		try {
			array = JsonUtil.getJSONArray(jsonStr);
			if (array == null)
				return books;
			// The list and stored books are cleared before the loop, so a JSONException partway
			// through leaves only the books added so far.
			books.clear();
			delBookAllWithoutLogout();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				if (obj == null)
					continue;
				int bookId = obj.optInt("bookId");
				String bookName = obj.optString("name");
				String authorName = obj.optString("author");
				int authorId = obj.optInt("authorId");
				String iconUrlSmall = obj.optString("iconUrlSmall");
				int lastChapterId = obj.optInt("lastChapterId");
				String lastChapterName = obj.optString("lastChapterName");
				String introduce = obj.optString("introduce");
				// A missing updateTime reads as 0 through optLong, giving a time of 0.
				Date updateTime = new Date(obj.optLong("updateTime"));
				int finished = JsonUtil.getInt(obj, "finished");
				int followStatus = JsonUtil.getInt(obj, "followStatus");
				int bookStatus = JsonUtil.getInt(obj, "bookStatus");
				// Only books that getBook(bookId) does not find are added to the store, the list
				// and the bookmarks; a book it does find is not put back into the list.
				Book book = getBook(bookId);
				if(book == null){
					book = new Book();
					book.setBookId(bookId);
					book.setBookName(bookName);
					book.setAuthorName(authorName);
					book.setIconUrlSmall(iconUrlSmall);
					book.setLastChapterId(lastChapterId);
					book.setUpdateTime(updateTime.getTime());
					book.setLastChapterName(lastChapterName);
					book.setAuthorId(authorId);
					book.setIntroduce(introduce);
					book.setFollowStatus(followStatus);
					book.setNotifyNum(0);
					book.setFinished(finished);
					book.setBookStatus(bookStatus);
					BookDao.addBook(book);
					books.add(book);
					// The bookmark is set from the same entry's chapterId and position fields.
					BookmarkService.updateBookmark(bookId, JsonUtil.getInt(obj, "chapterId"),JsonUtil.getInt(obj, "position"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return books;

	}
	
	
	  /**
     * 手动更新最新书架
     * @param jsonStr
     * @param books
     * @return
     */
    public static List<Book> updateBookShelfByManual(String jsonStr, List<Book> books){
        if (jsonStr == null)
            return books;
        JSONArray array;
        try {
            array = JsonUtil.getJSONArray(jsonStr);
            if (array == null)
                return books;
            // Set whenever stored data changes, so the list is reloaded from the store only when
            // needed.
            boolean isChange = false;
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj == null)
                    continue;
                int bookId = obj.optInt("bookId");
                String bookName = obj.optString("name");
                String authorName = obj.optString("author");
                int authorId = obj.optInt("authorId");
                String iconUrlSmall = obj.optString("iconUrlSmall");
                int lastChapterId = obj.optInt("lastChapterId");
                String lastChapterName = obj.optString("lastChapterName");
                String introduce = obj.optString("introduce");
                long updateTime = obj.optLong("updateTime");
                Date time = new Date(updateTime);
                int finished = JsonUtil.getInt(obj, "finished");
                int followStatus = JsonUtil.getInt(obj, "followStatus");
                int bookStatus = JsonUtil.getInt(obj, "bookStatus");
                // Looks the book up in the caller's list, not the store, so a stored book missing
                // from the list goes through addBook again.
                Book book = getBook(books, bookId);
                if(book == null){
                    book = new Book();
                    book.setBookId(bookId);
                    book.setBookName(bookName);
                    book.setAuthorName(authorName);
                    book.setIconUrlSmall(iconUrlSmall);
                    book.setLastChapterId(lastChapterId);
                    book.setUpdateTime(time.getTime());
                    book.setLastChapterName(lastChapterName);
                    book.setAuthorId(authorId);
                    book.setIntroduce(introduce);
                    book.setFollowStatus(followStatus);
                    book.setNotifyNum(0);
                    book.setFinished(finished);
                    book.setBookStatus(bookStatus);
                    BookDao.addBook(book);
                    BookmarkService.updateBookmark(bookId, JsonUtil.getInt(obj, "chapterId"),JsonUtil.getInt(obj, "position"));
                    isChange = true;
                }else if(book.getLastChapterId() != lastChapterId){
                    updateBook(bookId, lastChapterId, lastChapterName, updateTime);
                    book.setLastChapterId(lastChapterId);
                    book.setLastChapterName(lastChapterName);
                    book.setUpdateTime(updateTime);
                    //清除章节缓存
                    BookContentService.delBookContent(bookId);
                    StringHelper.deleteCache("/book/"+bookId+"/chapter");
                    isChange = true;
                    
                }
            }
            
            // Removes books that are in the list but absent from the array. It iterates without
            // removing from the list, because the list is rebuilt afterwards.
            for(Book book : books){
                if(!hasBook(book,array)){
                    int bookId = book.getBookId();
                    BookService.delBook(bookId);
                    BookContentService.delBookContent(bookId);
                    isChange = true;
                }
            }
            
            // For example, list [1,2] and array [2,3] add book 3, delete book 1, and the list is
            // reloaded from the store.
            if(isChange){
                books.clear();
                books.addAll(BookService.listBookShelf());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return books;
    }

	/**
	 * 判断是缓存书籍中是否有当前书籍
	 * @param book 需要判断的书籍
	 * @param bookArray 书籍数组
	 * @return true：存在；false：不存在
	 */
	private static boolean hasBook(Book book, JSONArray bookArray) {
		// Matches by comparing each element's bookId from JsonUtil.getInt against the book's id.
		if(book == null || bookArray == null)return false;
		for(int i=0; i < bookArray.length(); i++){
			JSONObject jsonObject = JsonUtil.getJSONObject(bookArray, i);
			if(JsonUtil.getInt(jsonObject, "bookId") == book.getBookId())return true;
		}
		return false;
	}

	private static Book getBook(List<Book> books, int bookId) {
		if(books == null || books.size() == 0) return null;
		// bookId 0 never matches, so an entry whose bookId field is missing (optInt gives 0) is
		// treated as a new book.
		if(bookId == 0)return null;
		for(Book book : books){
			if(book.getBookId() == bookId)return book;
		}
		return null;
	}

	public static List<Book> listBookShelf() {
		return BookDao.listBookShelf();
	}
	
	public static List<Book> listBookShelfOrderByPosition() {
		return BookDao.listBookShelfOrderByPosition();
	}
	
	/**
	 * Ids come back in the order listBookShelf returns them.
	 */
	public static List<Integer> listBookShelfIds() {
		List<Integer> ids = new ArrayList<Integer>();
		List<Book> books = BookDao.listBookShelf();
		for(Book book:books){
			ids.add(book.getBookId());
		}
		return ids;
	}
	
	/***
	 * 获取书架书籍id
	 * @return 拼接的bookid 的str，逗号分隔
	 */
	public static String getBookShelfIdsStr() {
		// An empty shelf gives "". Otherwise the ids are sorted and formatted by Arrays.toString,
		// so ids 12, 3, 7 give "[3, 7, 12]", brackets included, whatever the shelf order.
		List<Book> books = BookService.listBookShelf();
		int length = books.size();
		if(length == 0) return "";
		int[] bookIds = new int[length];
		for (int i = 0; i < length; i++) {
			bookIds[i] = books.get(i).getBookId();
		}
		Arrays.sort(bookIds);
		return Arrays.toString(bookIds);
	}

	public static Book getBook(int bookId) {
		return BookDao.getBook(bookId);
	}

	public static void addBookToShelf(JSONObject jsonObject) {
		// Parses with getBook(JSONObject); null JSON or a parse failure adds nothing.
		Book book = BookService.getBook(jsonObject);
		if(book == null)return ;
		LogUtil.logd(TAG, "addBookToShelf...book=" + book.getBookName()+",UpdateTime="+book.getUpdateTime());
		BookDao.addBook(book);
	}	
	
	public static void addBookToShelf(Book book) {
		if(book==null) return ;
		LogUtil.logd(TAG, "addBookToShelf...book=" + book.getBookName());
		BookDao.addBook(book);
	}

	public static void updateBookToShelf(JSONObject jsonObject) {
		Book book = BookService.getBook(jsonObject);
		if(book == null)return ;
		LogUtil.logd(TAG, "updateBookToShelf...book=" + book.getBookName());
		BookDao.updateBook(book);
	}

	public static void updateBookToShelf(Book book) {
		LogUtil.logd(TAG, "updateBookToShelf...book=" + book.getBookName());
		BookDao.updateBook(book);
	}

	public static void addOrUpdateBook(JSONObject jsonObject) {
		System.out.println("---->addOrUpdateBook...");
		Book book = BookService.getBook(jsonObject);
		// Chooses insert or update by looking the book up in the store by id.
		if (BookService.getBook(book.getBookId()) == null) {
			BookDao.addBook(book);
		} else {
			BookDao.updateBook(book);
		}
	}

	public static void addOrUpdateBook(Book book) {
		if (BookService.getBook(book.getBookId()) == null) {
			BookDao.addBook(book);
		} else {
			BookDao.updateBook(book);
		}
	}

	/**
	 * 更新未缓存章节的通知数
	 * @param bookId 书籍id
	 * @param lastChapterId 最新章节id
	 */
	public static void addBookNotify(int bookId, int lastChapterId) {
		// Adds exactly one to the stored notify count.
		addBookNotify(bookId,lastChapterId,1);
	}

    public static void addBookNotify(int bookId, int lastChapterId,int addCount) {
        // Reads the stored count and writes count plus addCount; nothing happens if the book is
        // not stored.
        Book book = BookDao.getBook(bookId);
        if (book == null)return;
        BookDao.updateBookNotifyNum(bookId, book.getNotifyNum()+addCount);
    }

	
	/**
	 * 更新书籍属性
	 * @param bookId 书籍id
	 * @param lastChapterId 最新章节id
	 * @param lastChapterName 最新章节名称
	 */
	public static void updateBook(int bookId, int lastChapterId,
			String lastChapterName, long updateTime) {
		Book book = BookDao.getBook(bookId);
		// Nothing happens if the book is not stored; an updateTime of 0 keeps the stored time.
		if (book == null)return ;
		book.setLastChapterId(lastChapterId);
		book.setLastChapterName(lastChapterName);
		if(updateTime != 0)
			book.setUpdateTime(updateTime);
		BookDao.updateBook(book);
	}

	/**
	 * 更新书籍属性
	 * @param book 书籍
	 */
	public static void updateBook(Book book) {
		if(book == null)return ;
		// Updates only books already stored and never inserts.
		if(BookDao.getBook(book.getBookId()) == null)return ;		
		BookDao.updateBook(book);
	}

	/**
	 * 解析json获取书籍
	 * @param jsonObject json对象
	 * @return 书籍
	 */
	public static synchronized Book getBook(JSONObject jsonObject) {
		// Missing fields default to 0 or "" through optInt and optString. notifyNum is always
		// reset to 0, and followStatus is not read. Any exception returns null.
		if(jsonObject == null)return null;
		Book book = new Book();
		try {
			int bookId = jsonObject.optInt("bookId");
			String bookName = jsonObject.optString("name");
			String authorName = jsonObject.optString("author");
			String iconUrlSmall = jsonObject.optString("iconUrlSmall");
			int lastChapterId = jsonObject.optInt("lastChapterId");
			String lastChapterName = jsonObject.optString("lastChapterName");
			String introduce = jsonObject.optString("introduce");
			Date updateTime = new Date(jsonObject.optLong("updateTime"));
			int bookStatus = jsonObject.optInt("bookStatus");
			int authorId = jsonObject.optInt("authorId");
			int finished = JsonUtil.getInt(jsonObject, "finished");
			book.setAuthorId(authorId);
			book.setAuthorName(authorName);
			book.setBookId(bookId);
			book.setBookName(bookName);
			book.setIconUrlSmall(iconUrlSmall);
			book.setIntroduce(introduce);
			book.setLastChapterId(lastChapterId);
			book.setLastChapterName(lastChapterName);
			book.setNotifyNum(0);
			book.setUpdateTime(updateTime.getTime());
			book.setBookStatus(bookStatus);
			book.setFinished(finished);
			return book;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 将漫画转换为漫画类型的书籍
	 * @param comic 漫画，为null时返回空书籍
	 * @return 书籍
	 */
	public static Book getBook(Comic comic) {
		Book book = new Book();
		// A null comic gives an empty Book, not null. The book id comes from comicId, and bookType
		// is set to COMIC.
		if(comic == null) {
			return book;
		}
		
		book.setAuthorId(comic.getAuthorId());
		book.setAuthorName(comic.getAuthorName());
		book.setBookId(comic.getComicId());
		book.setBookName(comic.getComicName());
		book.setIconUrlSmall(comic.getIconUrlSmall());
		book.setIntroduce(comic.getIntroduce());
		book.setLastChapterId(comic.getLastChapterId());
		book.setLastChapterName(comic.getLastChapterName());
		book.setNotifyNum(comic.getNotifyNum());
		book.setUpdateTime(comic.getUpdateTime());
		book.setBookStatus(comic.getBookStatus());
		book.setFinished(comic.getFinished());
		book.setBookType(EnumBookType.COMIC.getValue());
		return book;
	}

	/**
	 * Removes the book row and the per-book records held by the content, bookmark, chapter and
	 * visitor services.
	 */
	public static void delBook(int bookId) {
		// 删除书籍
		BookDao.delBook(bookId);

		// 删除章节内容
		BookContentService.delBookContent(bookId);
		// 删除书签
		BookmarkService.delBookmark(bookId);
		// 删除缓存文本
		ChapterService.delBook(bookId);

		ChapterVisitorService.delBook(bookId);
	}

	/**
	 * 删除所有书籍
	 * @param toHookTable true：保留书签；false：同时清空书签和勾挂书签
	 */
	public static void delBookAll(boolean toHookTable) {
		// 删除书籍
		BookDao.delBookAll();
		// 删除章节内容
		BookContentService.delBookContentAll();

		// 删除缓存文本
		ChapterService.delBookAllAsync();
		// With toHookTable true, both bookmark tables are kept; books, content, chapter text and
		// visitor data are cleared either way.
		if(!toHookTable) {
			BookmarkService.delBookmarkAll();
			BookmarkService.delHookedBookmarkAll();
		}

		ChapterVisitorService.delAll();
	}

	/**
	 * 删除所有书籍
	 */
	public static void delBookAllWithoutLogout() {
		// Removes only book rows and chapter content, leaving bookmarks, chapter text and visitor
		// data; updateBookShelf calls this before rebuilding.
		BookDao.delBookAll();
		BookContentService.delBookContentAll();
	}

	/**
	 * 清除书籍未读消息数量
	 * @param bookId 书籍id
	 */
	public static void clearBookNotifyNum(int bookId) {
		// Sets the stored notify count to 0 without checking that the book exists.
		BookDao.updateBookNotifyNum(bookId, 0);
	}

	public static void updateBookNotify(int bookId, EnumFollowStatus followStatus) {
		BookDao.updateBookFollowStatus(bookId,followStatus);
	}

	public static void updateBookPositionInShelf(int bookId,long position) {
		BookDao.updateBookPositionInShelf(bookId,position);
	}

	/**
	 * 登录后初始化书籍数据：打开书架数据库
	 */
	public static void initBook() {
		// Must run before any other BookDao access, since it opens the bookshelf database.
		BookDao.init();
	}

	public static void delBookStatus(int bookId) {
		// Keeps the book row and stores -1 as its status instead of deleting it.
		BookDao.updateBookStatus(bookId,-1);
	}
}
