/*
 * Keeps each book's chapter catalog as ChapterProto bytes stored through BookContentDao under the
 * book id. appendToCatalog and updateCatalog share one path: getChapterProto loads the stored
 * catalog, or an empty one, the private helpers edit it in memory, and saveChapterProto writes the
 * whole catalog back. Stored content is the raw toByteArray output, whereas parseContent takes the
 * server's Base64 text, so the two forms are not interchangeable.
 */
package com.solviro.reader.model.service;

import android.util.Base64;

import com.solviro.reader.model.dao.BookContentDao;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookContentService {

	/**
	 * 删除书籍的章节目录
	 * @param bookId 书籍id
	 */
	public static void delBookContent(int bookId) {
		BookContentDao.delBookContent(bookId);
	}

	/**
	 * 删除所有书籍的章节目录
	 */
	public static void delBookContentAll() {
		BookContentDao.delBookContentAll();
	}

	/**
	 * 解析服务端下发的章节目录(ChapterProto 编码后再 Base64)
	 * @return 为空或格式不对时返回null
	 */
	public static ChapterProto parseContent(String content) {
		if (content == null || content.length() == 0) {
			return null;
		}
		try {
			// Only IllegalArgumentException is caught, which Base64.decode throws on bad input;
			// any other exception from decoding or parsing reaches the caller.
			return ChapterProto.parseFrom(Base64.decode(content, Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取书籍保存的章节目录
	 * @return 没有保存时返回null
	 */
	public static BookContent getBookContent(int bookId) {
		return BookContentDao.getBookContent(bookId);
	}

	/**
	 * 在后台线程保存书籍的章节目录
	 */
	public static void setBookContentAsync(final BookContent bookContent) {
		// Returns before the save has run, so a read made straight after this call may still find
		// the older catalog.
		new Thread(new Runnable() {
			@Override
			public void run() {
				BookContentDao.saveBookContent(bookContent);
			}
		}).start();
	}

	/**
	 * 按服务端给出的改动修改书籍保存的章节目录(目录与服务端一致时使用)。
	 * 每一项是一个章节：{"volumeId","volumeName","chapterId","chapterName","vip","price","position"}。
	 * 该章节先从目录中移除；position 不小于0时再插入到 volumeId 卷的第 position 个位置
	 * (超出卷的章节数时放到卷末，目录中没有该卷时在末尾新建)，position 为负数表示只移除。
	 */
	public static void appendToCatalog(int bookId, JSONArray chapterList) {
		ChapterProto chapterProto = getChapterProto(bookId);
		for (int i = 0; i < chapterList.length(); i++) {
			JSONObject chapterJson = JsonUtil.getJSONObject(chapterList, i);
			int chapterId = JsonUtil.getInt(chapterJson, "chapterId");
			// Removing first makes a chapter that is already listed move instead of appearing
			// twice, and position then counts the volume without it.
			removeChapter(chapterProto, chapterId);
			// -1 is the default here, so an entry with no position only removes the chapter.
			int position = JsonUtil.getInt(chapterJson, "position", -1);
			if (position >= 0) {
				// Volumes are looked up or created only for inserts; a volume emptied by removals
				// stays in the catalog.
				ChapterProto.Volume volume = getVolume(chapterProto, chapterJson);
				// Example: position 10 in a volume of 4 chapters inserts at index 4, the end.
				volume.addChapter(Math.min(position, volume.getChapterCount()), parseChapter(chapterJson));
			}
		}
		saveChapterProto(bookId, chapterProto);
	}

	/**
	 * 用服务端下发的分卷更新书籍保存的章节目录。
	 * 每一项是一卷：{"volumeId","volumeName","chapterList":[{"chapterId","chapterName","vip","price"}]}。
	 * @param append true 时只把目录中还没有的章节加到对应卷的末尾(没有该卷时在末尾新建)；
	 *               false 时整个目录替换为下发的分卷
	 */
	public static void updateCatalog(int bookId, JSONArray volumeList, boolean append) {
		// Replace mode starts from an empty catalog, so a null volumeList saves an empty catalog
		// over the stored one.
		ChapterProto chapterProto = append ? getChapterProto(bookId) : new ChapterProto();
		if (volumeList != null) {
			for (int i = 0; i < volumeList.length(); i++) {
				JSONObject volumeJson = JsonUtil.getJSONObject(volumeList, i);
				// The volume is found or created before chapterList is checked, so a volume entry
				// without chapters still appears; an existing volume keeps its stored name.
				ChapterProto.Volume volume = getVolume(chapterProto, volumeJson);
				JSONArray chapterList = JsonUtil.getJSONArray(volumeJson, "chapterList");
				if (chapterList == null) {
					continue;
				}
				for (int j = 0; j < chapterList.length(); j++) {
					JSONObject chapterJson = JsonUtil.getJSONObject(chapterList, j);
					// The check also sees chapters added earlier in this same call, so append mode
					// adds a repeated chapter id once, while replace mode keeps every copy.
					if (append && containsChapter(chapterProto, JsonUtil.getInt(chapterJson, "chapterId"))) {
						continue;
					}
					volume.addChapter(volume.getChapterCount(), parseChapter(chapterJson));
				}
			}
		}
		saveChapterProto(bookId, chapterProto);
	}

	/**
	 * 书籍保存的章节目录，没有保存或格式不对时为空目录
	 */
	private static ChapterProto getChapterProto(int bookId) {
		BookContent bookContent = BookContentDao.getBookContent(bookId);
		if (bookContent != null && bookContent.getContent() != null) {
			try {
				return ChapterProto.parseFrom(bookContent.getContent());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return new ChapterProto();
	}

	private static void saveChapterProto(int bookId, ChapterProto chapterProto) {
		BookContent bookContent = new BookContent();
		bookContent.setBookId(bookId);
		bookContent.setContent(chapterProto.toByteArray());
		BookContentDao.saveBookContent(bookContent);
	}

	/**
	 * 目录中 volumeId 对应的卷，没有时在末尾新建
	 */
	private static ChapterProto.Volume getVolume(ChapterProto chapterProto, JSONObject json) {
		// The first volume with a matching id wins; volumeName is read only when a new volume is
		// appended at the end.
		int volumeId = JsonUtil.getInt(json, "volumeId");
		for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
			if (chapterProto.getVolume(i).getVolumeId() == volumeId) {
				return chapterProto.getVolume(i);
			}
		}
		ChapterProto.Volume volume = new ChapterProto.Volume(volumeId, JsonUtil.getString(json, "volumeName", ""));
		chapterProto.addVolume(volume);
		return volume;
	}

	private static ChapterProto.Chapter parseChapter(JSONObject json) {
		return new ChapterProto.Chapter(JsonUtil.getInt(json, "chapterId"),
				JsonUtil.getString(json, "chapterName", ""), JsonUtil.getBoolean(json, "vip"),
				JsonUtil.getInt(json, "price"));
	}

	private static boolean containsChapter(ChapterProto chapterProto, int chapterId) {
		for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
			ChapterProto.Volume volume = chapterProto.getVolume(i);
			for (int j = 0; j < volume.getChapterCount(); j++) {
				if (volume.getChapter(j).getChapterId() == chapterId) {
					return true;
				}
			}
		}
		return false;
	}

	private static void removeChapter(ChapterProto chapterProto, int chapterId) {
		for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
			ChapterProto.Volume volume = chapterProto.getVolume(i);
			// Walks backwards so a removal does not skip the next chapter, and clears every copy
			// in every volume: in [5, 7, 5], removing 5 deletes index 2, then index 0.
			for (int j = volume.getChapterCount() - 1; j >= 0; j--) {
				if (volume.getChapter(j).getChapterId() == chapterId) {
					volume.removeChapter(j);
				}
			}
		}
	}
}
