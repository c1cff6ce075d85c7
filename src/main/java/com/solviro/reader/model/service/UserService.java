/*
 * Logout is left entirely to ReaderApplication.logout on the shared instance.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.application.ReaderApplication;

public class UserService {

	/**
	 * 退出登录：清除本地保存的用户信息和会话
	 */
	public static void doLogOut() {
		ReaderApplication.getInstance().logout();
	}
}
