/*
 * Deletes local message rows directly through the database from DBHelper, without going through a
 * DAO.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.DBHelper;

/**
 * 本地消息（等待推送发送的消息）
 */
public class LocalMsgService {

	/**
	 * 推送发送成功后，删除 msgId 及之前（id 小于等于 msgId）的消息
	 */
	public static void delGEMsgId(int msgId) {
		DBHelper.getDatabase().delete(DBHelper.TABLE_LOCAL_MSG, "msg_id <= ?", new String[]{String.valueOf(msgId)});
	}
}
