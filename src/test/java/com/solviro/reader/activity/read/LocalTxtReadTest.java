/*
 * Writes a TXT file into emulated external storage and opens it in LocalReadActivity through a
 * file Uri extra, then inspects the fragment's parsed fields. TEXT fixes what the parser sees: a
 * title line, an author line, then two chapters of 60 repeated lines each. The first page
 * therefore holds the header text before any chapter, and paging moves into chapter 1. The same
 * text is written once in GBK without a mark and once in UTF-8 after a three-byte mark, to check
 * both decodings.
 */
package com.solviro.reader.activity.read;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.solviro.reader.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A TXT file of the device opens in the local reader, split into chapters from its own text. */
@RunWith(RobolectricTestRunner.class)
public class LocalTxtReadTest {

    static final String TEXT = "雨夜来客\n作者：佚名\n"
            + "第一章 雨夜\n" + repeat("窗外的雨下了一整夜，街灯在水洼里摇晃。\n", 60)
            + "第二章 来客\n" + repeat("清晨有人敲门，门外站着一位陌生的旅人。\n", 60);

    /**
     * Concatenates s n times; an n of 0 or less gives an empty string.
     */
    static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    /** Writes a TXT file to the device's storage: bytes of text in the charset, after the bom. */
    static File writeTxt(String name, byte[] bom, String charset) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        // The result of mkdirs is ignored: if the directory already exists it returns false and
        // the write still goes ahead.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The mark bytes go before the encoded text; an empty array writes no mark at all.
            out.write(bom);
            out.write(TEXT.getBytes(charset));
        }
        return file;
    }

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    static LocalReadFragment open(File file) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalReadActivity.class)
                .putExtra("bookUri", Uri.fromFile(file).toString());
        LocalReadActivity activity = Robolectric.buildActivity(LocalReadActivity.class, intent).setup().get();
        // Settling lets the file be read and paginated before the fragment's fields are returned.
        AppHost.settle();
        return activity.getReadFragment();
    }

    @Test
    public void aGbkFileShowsItsFirstPageAndTurnsToTheNextChapter() throws Exception {
        LocalReadFragment reader = open(writeTxt("雨夜来客.txt", new byte[0], "GBK"));
        assertEquals("雨夜来客", reader.bookName);
        assertTrue(reader.pageList.get(0).getPageString(), reader.pageList.get(0).getPageString().contains("作者：佚名"));
        assertEquals(0, reader.currChapterId);

        // Turns at most 20 pages and stops as soon as the chapter index leaves 0, so a first part
        // that never ends cannot loop forever.
        for (int i = 0; i < 20 && reader.currChapterId == 0; i++) {
            reader.showNext();
            AppHost.settle();
        }
        assertEquals(1, reader.currChapterId);
        assertEquals("第一章 雨夜", reader.chapterName);
        assertTrue(reader.pageList.get(0).getPageString().contains("窗外的雨下了一整夜"));
    }

    @Test
    public void aUtf8FileWithItsMarkReadsFromItsFirstCharacter() throws Exception {
        LocalReadFragment reader = open(writeTxt("雨夜来客-utf8.txt", new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}, "UTF-8"));
        // The page must still contain the title even though the three mark bytes come before the
        // UTF-8 text.
        assertTrue(reader.pageList.get(0).getPageString(), reader.pageList.get(0).getPageString().contains("雨夜来客"));
    }
}
