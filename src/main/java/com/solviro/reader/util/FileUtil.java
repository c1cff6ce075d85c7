/*
 * Small java.io.File helpers that check, create and recursively delete paths given as strings.
 */
package com.solviro.reader.util;

import java.io.File;

public class FileUtil {

	/**
	 * 文件是否存在 (a directory does not count)
	 */
	public static boolean hasFile(String path) {
		if (StringUtil.strIsNull(path)) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.isFile();
	}

	/**
	 * 创建目录及其上级目录
	 */
	public static boolean mkdirs(String path) {
		File file = new File(path);
		// An existing directory counts as success without calling mkdirs, which would return false
		// for it.
		return file.isDirectory() || file.mkdirs();
	}

	/**
	 * 删除文件, a directory with everything in it. A missing path counts as deleted.
	 */
	public static boolean deleteFile(String path) {
		return deleteFile(new File(path));
	}

	private static boolean deleteFile(File file) {
		if (!file.exists()) {
			return true;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// Children are deleted first because File.delete fails on a non-empty
					// directory. Their results are ignored, so a leftover child makes the final
					// delete return false.
					deleteFile(child);
				}
			}
		}
		return file.delete();
	}
}
