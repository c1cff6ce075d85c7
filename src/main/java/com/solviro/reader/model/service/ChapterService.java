/*
 * Manages the on-disk cache of a book's chapters and parses local text files into chapters. Cached
 * chapters live under the app base path in "books/<bookId>/". Each chapter has a content file and
 * several sidecar files named after the chapter id. Reading a cached chapter decrypts the content
 * file, then checks it against a checksum stored in the extras sidecar, and deletes both files
 * when the check fails. Local books are read once from a file or content Uri, split into chapters
 * by heading lines, and held in a static map so later lookups by index skip the re-read.
 */
package com.solviro.reader.model.service;

import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.activity.localBook.LocalChapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.dao.ChapterDao;
import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.domain.ChapterResultLocal;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChapterService {
    private static final String TAG = "ChapterService";

    /**
     * Root folder for every cached book; delBookAll and delBookAllAsync build the same base +
     * "books" path by hand, so a change here must be mirrored there.
     */
    public static String getBookBasePath() {
        return ReaderApplication.getInstance()
                .getBasePath() + File.separatorChar + "books";
    }

    /**
     * For example, basePath "/data/x" and bookId 7 give "/data/x/books/7"; every per-chapter path
     * below is built on this.
     */
    public static String getBookBasePath(String basePath, int bookId) {
        return basePath + File.separatorChar + "books"
                + File.separatorChar + bookId;
    }

    public static String getBookPath(int bookId) {
        return getBookBasePath(ReaderApplication.getInstance()
                .getBasePath(), bookId);
    }

    /**
     * Creates the book folder as a side effect, so even read-only callers such as hasChapter and
     * getChapterContent create it; bookId 7, chapterId 12 gives ".../books/7/12.hy".
     */
    public static String getChapterPath(String basePath, int bookId,
                                        int chapterId) {
        String bookPath = getBookBasePath(basePath, bookId);
        new File(bookPath).mkdirs();
        return bookPath + File.separatorChar + chapterId + ".hy";
    }

    /**
     * getAllDownloadedChapters finds these files by the "_extras" suffix, so renaming it would
     * hide every downloaded chapter from that list.
     */
    public static String getChapterExtrasPath(String basePath, int bookId,
                                              int chapterId) {
        String bookPath = getBookBasePath(basePath, bookId);
        new File(bookPath).mkdirs();
        return bookPath + File.separatorChar + chapterId + "_extras.hy";
    }

    public static String getChapterAdditionalPath(String basePath, int bookId,
                                                  int chapterId) {
        String bookPath = getBookBasePath(basePath, bookId);
        new File(bookPath).mkdirs();
        return bookPath + File.separatorChar + chapterId + "_additional.hy";
    }

    public static String getChapterMd5Path(String basePath, int bookId,
                                           int chapterId) {
        String bookPath = getBookBasePath(basePath, bookId);
        new File(bookPath).mkdirs();
        return bookPath + File.separatorChar + chapterId + "_md5.hy";
    }

    public static String getChapterNamePath(String basePath, int bookId,
                                            int chapterId) {
        String bookPath = getBookBasePath(basePath, bookId);
        new File(bookPath).mkdirs();
        return bookPath + File.separatorChar + chapterId + "_name.hy";

    }

    /**
     * 删除缓存的一个文件
     */
    public static void delChapterFile(int bookId, int chapterId) {
        LogUtil.logd(
                TAG,
                String.format("delChapterFile...booId=%d...chapterId=%d",
                        bookId, chapterId));
        // Only the content file and the extras file are removed; the _md5, _name and _additional
        // sidecars are left in the folder.
        ChapterDao.delFile(getChapterPath(ReaderApplication.getInstance()
                .getBasePath(), bookId, chapterId));
        ChapterDao.delFile(getChapterExtrasPath(ReaderApplication.getInstance()
                .getBasePath(), bookId, chapterId));
    }

    public static void delBook(int bookId) {
        // Passes the whole book folder path, not a single chapter file.
        ChapterDao.delFile(getBookBasePath(ReaderApplication.getInstance()
                .getBasePath(), bookId));
    }

    public static void delBookAll() {
        ChapterDao.delFile(ReaderApplication.getInstance().getBasePath()
                + File.separatorChar + "books");
    }

    /**
     * Runs the same deletion as delBookAll on a new thread and returns at once, without any signal
     * to the caller when it finishes.
     */
    public static void delBookAllAsync() {
        Thread thread = new Thread() {
            public void run() {
                ChapterDao
                        .delFile(ReaderApplication.getInstance().getBasePath()
                                + File.separatorChar + "books");
            }
        };
        thread.start();
    }

    /**
     * Builds the content file path and a per-chapter decryption key, then leaves decrypting and
     * checking to getChapterResult.
     */
    public static ChapterResult getChapterContent(int bookId, int chapterId) {
        String path = getChapterPath(ReaderApplication.getInstance()
                .getBasePath(), bookId, chapterId);
        // 解密密钥：章节id右侧补0至8位
        String key = String.valueOf(chapterId);
        int keyLen = key.length();
        // Example: chapterId 123 becomes "12300000". An id with 8 or more digits is used
        // unchanged, so 123456789 stays nine characters.
        if (keyLen < 8) {
            for (int i = 0; i < 8 - keyLen; i++) {
                key = key + "0";
            }
        }

        return getChapterResult(bookId, chapterId, path, key);
    }

    /**
     * chapterId here is a position in the parsed book's lists, not a stored id; a missing book or
     * an out-of-range index gives state 3 with no data.
     */
    public static ChapterResultLocal getChapterContentLocal(Uri uri, int chapterId) {
        ChapterResultLocal chapterResultLocal = new ChapterResultLocal();
        LocalBook localBook = getLocalBook(uri);
        if (localBook == null || localBook.isEmpty()) {
            chapterResultLocal.setState(3);
            return chapterResultLocal;
        }

        List<String> dataList = localBook.getChapterDataList();
        List<LocalChapter> chapterList = localBook.getChapterList();
        if (chapterId >= dataList.size() || chapterId >= chapterList.size() || chapterId < 0) {
            chapterResultLocal.setState(3);
            return chapterResultLocal;
        }
        else {
            chapterResultLocal.setState(1);
            chapterResultLocal.setData(dataList.get(chapterId));
            chapterResultLocal.setName(chapterList.get(chapterId).getName());
            // The last valid index, so a book with 5 chapters reports 4.
            chapterResultLocal.setLastChapterId(chapterList.size() - 1);

            return chapterResultLocal;
        }
    }

    /**
     * Parsed local books keyed by Uri; an entry is only added after a full successful parse, and
     * the shown code never removes one.
     */
    private static HashMap<Uri, LocalBook> localBookMap = new HashMap<>();
    /**
     * Returns the cached book when present. Otherwise it opens the Uri, detects the text encoding
     * from the first bytes, and splits the lines into chapters. It returns null on a null Uri, an
     * unopenable source or any exception.
     */
    public static LocalBook getLocalBook(Uri uri) {
        System.out.println("--->执行 getLocalBook：" + uri);
        if (uri == null) return null;
        LocalBook lb = localBookMap.get(uri);
        if (lb != null) return lb;

        String scheme = uri.getScheme();
        try {
            InputStream inputStream = null;
            String path = uri.getPath();

            // A missing scheme is treated like a file Uri, so a bare path string parsed as a Uri
            // still loads.
            if (StringUtil.strIsNull(scheme)
                    || scheme.startsWith(ContentResolver.SCHEME_FILE)) {
                try {
                    inputStream = new FileInputStream(new File(path));
                } catch (Exception e) {
                    LogUtil.logd(TAG, e.getMessage());
                }
            }
            else if (scheme.startsWith(ContentResolver.SCHEME_CONTENT)) {

                // For content Uris the stream is opened through a read-only file descriptor from
                // the ContentResolver.
                ParcelFileDescriptor parcelFileDescriptor = ReaderApplication.getContext().
                        getContentResolver().openFileDescriptor(uri, "r");
                if (parcelFileDescriptor != null) {
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    inputStream = new FileInputStream(fileDescriptor);
                }
            }
            // Nothing is cached on this path, so a later call tries to open the source again.
            if (inputStream == null) return null;

            // Example: "/sdcard/novel.txt" gives name "novel". A name whose only dot is at index
            // 0, such as ".txt", keeps the full text because the check needs an index above 0.
            String bookFullName = path.substring(path.lastIndexOf("/") + 1);
            String bookName = bookFullName.lastIndexOf(".") > 0 ? bookFullName.substring(0, bookFullName.lastIndexOf(".")) : bookFullName;
            LocalBook localBook = new LocalBook();
            localBook.setName(bookName);
            localBook.setPath(path);

            List<String> chapterNameList = new ArrayList<>();
            List<String> dataList = new ArrayList<>();
            List<LocalChapter> localChapterList = new ArrayList<>();

            // Reads up to 10 bytes for encoding detection. headerLength can be smaller, or -1 for
            // an empty stream.
            byte[] b = new byte[10];
            int headerLength = inputStream.read(b, 0, b.length);
            String code;

            // All 10 slots are converted, so bytes that were never read stay 00 in the hex string.
            String header = toHex(b);
            // Matches the UTF-8 and UTF-16 byte order marks by prefix. Any other start, including
            // plain ASCII, falls back to GBK.
            if (header.startsWith("EFBBBF")) {
                code = "UTF-8";
            }
            else if (header.startsWith("FEFF00")) {
                code = "UTF-16BE";
            }
            else if (header.startsWith("FFFE")) {
                code = "Unicode";
            }
            else if (header.startsWith("FFFE")) {
                code = "Unicode";
            }
            else {
                code = "GBK";
            }
            System.out.println("--->code=" + code);

            // the header bytes are text too; only the UTF-8 mark is left out
            int skip = "UTF-8".equals(code) ? 3 : 0;
            // The header bytes are pushed back in front of the rest of the stream so the first
            // characters are not lost. Math.max turns headerLength -1 into a zero-length prefix.
            InputStreamReader in = new InputStreamReader(new SequenceInputStream(
                    new ByteArrayInputStream(b, skip, Math.max(0, headerLength - skip)), inputStream), code);
            BufferedReader reader = new BufferedReader(in);

            String line = null;
            StringBuilder sb = new StringBuilder();
            String name = null;
            while ((line = reader.readLine()) != null) {
                // A line holding both "第" and "章" anywhere starts a new chapter, and the heading
                // line itself is not part of any chapter's data. Example: lines "intro", "第1章 A",
                // "text" give names ["开始", "第1章 A"] and data ["intro\n", "text\n"].
                if (line.contains("第") && line.contains("章")) {
                    // The first heading always flushes the text before it as a chapter named "开始",
                    // even when that text is empty.
                    if (name != null) {
                        chapterNameList.add(name);
                        dataList.add(sb.toString());
                    } else {
                        chapterNameList.add("开始");
                        dataList.add(sb.toString());
                    }

                    sb = new StringBuilder();
                    name = line;
                } else {
                    sb.append(line).append("\n");
                }
            }
            // 文档结尾添加最后一章
            if (name == null) {
                name = "开始";
            }
            // The text after the last heading is flushed here; a file with no heading becomes a
            // single chapter "开始" holding everything.
            chapterNameList.add(name);
            dataList.add(sb.toString());

            // 将数据包装到list中
            for (int i = 0; i < chapterNameList.size(); i++) {
                // Ids equal list positions, which is what getChapterContentLocal relies on when it
                // indexes dataList and chapterList.
                LocalChapter chapter = new LocalChapter();
                chapter.setId(i);
                chapter.setName(chapterNameList.get(i));
                localChapterList.add(chapter);
            }
            localBook.setChapterList(localChapterList);
            localBook.setChapterDataList(dataList);
            localBookMap.put(uri, localBook);
            inputStream.close();
            return localBook;
        } catch (Exception e) {
            // Any read or decode failure ends here and the method returns null, with nothing
            // cached.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Two upper-case hex digits per byte, so bytes {0x0A, 0xFF} give "0AFF"; the zero padding
     * keeps each byte at a fixed offset for the prefix checks.
     */
    public static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xFF;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase();
    }


    @NonNull
    private static ChapterResult getChapterResult(int bookId, int chapterId,
                                                  String path, String key) {
        // An empty decrypted result gives state 3 and keeps the file. Content that fails the
        // checksum is deleted, and the state then reports either a missing storage permission (4)
        // or a damaged file (2).
        ChapterResult cr = new ChapterResult();
        String content = ChapterDao.decryptContent(chapterId, key, path);
        if (StringUtil.strIsNull(content)) {
            cr.setState(3);
        } else {
            if (checkChapterContent(bookId, chapterId, content)) {
                cr.setData(content);
                cr.setState(1); // 正常章节
            } else {
                // md5校验不通过，删除缓存文件
                if (ContextCompat.checkSelfPermission(ReaderApplication.getContext(),
                        android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    cr.setState(4); // 无读取存储权限
                }
                else {
                    cr.setState(2); // 文件已经被损坏
                }
                // Deletion happens in both failure cases, so hasChapter turns false and the
                // chapter must be fetched again.
                delChapterFile(bookId, chapterId);
            }
        }
        return cr;
    }

    public static boolean checkChapterContent(int bookId, int chapterId,
                                              String content) {
        // Empty content fails. When no checksum is stored, any non-empty content passes. Otherwise
        // the stored value must equal the first 16 characters of the MD5 string of the content.
        if (StringUtil.strNotNull(content)) {
            String localMd5 = getChapterMd5Content(bookId, chapterId);
            if (StringUtil.strIsNull(localMd5))
                return true;
            String mdcString = MD5.MD5(content);

            if (StringUtil.strNotNull(localMd5) && mdcString != null
                    && localMd5.equals(mdcString.substring(0, 16))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the sidecar file does not exist, instead of reading a missing path.
     */
    public static String getChapterAdditionalContent(int bookId, int chapterId) {
        String path = getChapterAdditionalPath(ReaderApplication.getInstance()
                .getBasePath(), bookId, chapterId);
        if (!FileUtil.hasFile(path))
            return null;
        return ChapterDao.getContent(path);
    }

    /**
     * The checksum is the key field of the extras sidecar; the separate _md5 file is not read
     * here.
     */
    public static String getChapterMd5Content(int bookId, int chapterId) {
        ChapterCacheExtras chapterCacheExtras = getChapterExtras(bookId, chapterId);
        if (chapterCacheExtras != null) {
            return chapterCacheExtras.getKey();
        }
        return null;
    }

    public static String getChapterNameContent(int bookId, int chapterId) {
        String path = getChapterNamePath(ReaderApplication.getInstance()
                .getBasePath(), bookId, chapterId);
        if (!FileUtil.hasFile(path))
            return null;
        return ChapterDao.getContent(path);
    }

    /**
     * Only the content file is checked; a chapter with no extras file still counts as present
     * here.
     */
    public static boolean hasChapter(int bookId, int chapterId) {
        boolean res = FileUtil.hasFile(getChapterPath(ReaderApplication
                .getInstance().getBasePath(), bookId, chapterId));
        return res;
    }

    public static boolean saveChapter(int bookId, int chapterId, String content,
                                      String md5, String additional, String name) throws Exception {
        return true;
    }

    /**
     * content is the full JSON response. It is first parsed into extras and saved, then only its
     * "message" field is written as the chapter file. So the extras exist before the content they
     * verify.
     */
    public static boolean saveChapterWithExtras(int bookId, int chapterId,
                                                String content) throws IOException {
        String basePath = ReaderApplication.getInstance().getBasePath();
        String path = getChapterPath(basePath, bookId, chapterId);

        saveChapterExtras(bookId, chapterId, content);
        return ChapterDao.saveContent(
                JsonUtil.getString(JsonUtil.getJSONObject(content), "message"), path);
    }

    public static boolean saveChapterExtras(int bookId, int chapterId,
                                            ChapterCacheExtras chapterCacheExtras) throws IOException {
        String basePath = ReaderApplication.getInstance().getBasePath();
        String path = getChapterExtrasPath(basePath, bookId, chapterId);
        // Serialises the extras object to JSON and overwrites the extras file for this chapter.
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(chapterCacheExtras);
        return ChapterDao.saveContent(json, path);
    }

    public static boolean saveChapterExtras(int bookId, int chapterId,
                                            String content) throws IOException {
        Gson gson = new Gson();
        // Gson maps the matching fields of the JSON text onto ChapterCacheExtras, and fields it
        // does not recognise are ignored.
        ChapterCacheExtras chapterCacheExtras = gson.fromJson(content,
                ChapterCacheExtras.class);
        return saveChapterExtras(bookId, chapterId, chapterCacheExtras);
    }

    public static ChapterCacheExtras getChapterExtras(int bookId, int chapterId) {
        String basePath = ReaderApplication.getInstance().getBasePath();
        String path = getChapterExtrasPath(basePath, bookId, chapterId);
        String content = ChapterDao.getContent(path);
        // When getContent returns null, Gson yields null, which getChapterMd5Content treats as "no
        // checksum stored".
        return new Gson().fromJson(content, ChapterCacheExtras.class);
    }

    /**
     * Lists chapter ids that have both a content file and an extras file. For example, "12.hy",
     * "12_extras.hy" and "13.hy" give [12], because 13 has no extras.
     */
    public static List<Integer> getAllDownloadedChapters(int bookId) {
        List<Integer> chapters = new ArrayList<Integer>();
        File file = new File(getBookPath(bookId));
        File[] files = null;
        files = file.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                // Any name containing ".hy" passes, so the _md5, _name and _additional sidecars
                // are collected too.
                if (filename.contains(".hy"))
                    return true;
                return false;
            }
        });
        if (files == null || files.length == 0) {
            return chapters;
        }
        List<String> fileNames = new ArrayList<String>();
        List<String> fileExtraNames = new ArrayList<String>();
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName().replace(".hy", "");
            // Sidecars other than extras, such as "12_md5", land in fileNames but never match an
            // extras entry, so they are dropped at the next step.
            if (!name.contains("_extras")) {
                fileNames.add(name);
            } else {
                fileExtraNames.add(name.replace("_extras", ""));
            }
        }
        for (int i = 0; i < fileNames.size(); i++) {
            String fileName = fileNames.get(i);
            if (fileExtraNames.contains(fileName)) {
                try {
                    Integer chapterId = StringUtil.str2Int(fileName);
                    // An id of 0 is never reported as downloaded.
                    if (chapterId != 0) {
                        chapters.add(chapterId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return chapters;
    }

}
