/*
 * Parses a pushed message string into a type code and a content string. getServerMsg reads both
 * keys through JsonUtil, and getEnumMQTTType turns the stored int into an enum on every call.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * 服务端推送的消息：{"type":消息类型(见 EnumMQTTType),"content":"消息内容(JSON 字符串)"}
 */
public class ServerMsg {

	private int type;
	private String content;

	public static ServerMsg getServerMsg(String msg) {
		JSONObject json = JsonUtil.getJSONObject(msg);
		ServerMsg serverMsg = new ServerMsg();
		serverMsg.type = JsonUtil.getInt(json, "type");
		serverMsg.content = JsonUtil.getString(json, "content");
		return serverMsg;
	}

	public EnumMQTTType getEnumMQTTType() {
		return EnumMQTTType.getEnum(type);
	}

	public String getContent() {
		return content;
	}
}
