/*
 * Stores chapter text as UTF-8 files at given paths, reads it back whole, and deletes files or
 * whole directory trees.
 */
package com.solviro.reader.model.dao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 章节缓存文件的读写(books/书籍id/章节id*.hy)，内容以UTF-8文本保存
 */
public class ChapterDao {

	private static final String CHARSET = "UTF-8";

	/**
	 * 保存内容到文件，已有文件被覆盖
	 * @return 内容为null时不保存，返回false
	 */
	public static boolean saveContent(String content, String path) throws IOException {
		if (content == null)
			return false;
		File file = new File(path);
		File parent = file.getParentFile();
		// Missing parent directories are created first; otherwise opening the stream would fail.
		if (parent != null)
			parent.mkdirs();
		// FileOutputStream truncates an existing file. If the write throws, finally still closes
		// the stream and the IOException reaches the caller.
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(content.getBytes(CHARSET));
		} finally {
			out.close();
		}
		return true;
	}

	/**
	 * 读取文件内容
	 * @return 文件不存在或读取失败时返回null
	 */
	public static String getContent(String path) {
		File file = new File(path);
		// isFile is false for a missing path and for a directory, and both give null.
		if (!file.isFile())
			return null;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			// Reads in 8 KB chunks until read returns -1, then decodes all the bytes at once, so a
			// multibyte character split across chunks still decodes correctly.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), CHARSET);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取缓存的章节正文。
	 * 章节正文是服务端章节JSON中的 message，按原文保存(见 ChapterService.saveChapterWithExtras)；
	 * 服务端加密格式无从得知，这里不做解密，key(章节id右补0至8位)不参与读取。
	 * @return 无缓存时返回null
	 */
	public static String decryptContent(int chapterId, String key, String path) {
		return getContent(path);
	}

	/**
	 * 删除文件，目录连同其中的文件一起删除
	 */
	public static void delFile(String path) {
		delFile(new File(path));
	}

	private static void delFile(File file) {
		// Children are deleted first, because a directory is removed only once it is empty.
		// listFiles gives null on an I/O error, and that case is skipped. The result of delete is
		// ignored.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					delFile(child);
				}
			}
		}
		file.delete();
	}
}
