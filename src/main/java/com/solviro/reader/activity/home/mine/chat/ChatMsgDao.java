/*
 * Stores chat messages in the shared database's chat table and reads them back as Msg objects. It
 * reads either one page of a sender-to-receiver thread or the newest row overall. All access goes
 * through DBHelper.getDatabase(), and the context passed to the constructor is not kept.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solviro.reader.model.dao.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息表的读写，按页读取历史消息
 */
public class ChatMsgDao {

    /**
     * 每次读取的历史消息条数
     */
    private static final int PAGE_SIZE = 15;

    public ChatMsgDao(Context context) {
    }

    /**
     * 保存一条消息，返回它的 id
     */
    public long insert(Msg msg) {
        ContentValues values = new ContentValues();
        values.put("from_user", msg.getFromUser());
        values.put("to_user", msg.getToUser());
        values.put("type", msg.getType());
        values.put("content", msg.getContent());
        values.put("is_coming", msg.getIsComing());
        values.put("date", msg.getDate());
        // Returns the new row id, or -1 when SQLite reports that the insert failed.
        return DBHelper.getDatabase().insert(DBHelper.TABLE_CHAT_MSG, null, values);
    }

    /**
     * 这两人之间早于已读取的 offset 条的一页消息，按时间先后排列
     */
    public List<Msg> queryMsg(String from, String to, int offset) {
        List<Msg> list = new ArrayList<>();
        // Matches only rows sent from 'from' to 'to'. The limit string "offset,15" skips the
        // offset newest rows and takes the next 15.
        Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_CHAT_MSG, null,
                "from_user = ? AND to_user = ?", new String[]{from, to}, null, null,
                "msg_id DESC", offset + "," + PAGE_SIZE);
        try {
            while (cursor.moveToNext()) {
                // Inserting at index 0 flips the newest-first cursor order. Example: with ids 1 to
                // 40 and offset 15, the cursor yields 25 down to 11 and the list holds 11 up to
                // 25.
                list.add(0, readMsg(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 最后一条消息，没有时返回 null
     */
    public Msg queryTheLastMsg() {
        // Not filtered by user, so this is the newest message in the whole table.
        Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_CHAT_MSG, null, null, null,
                null, null, "msg_id DESC", "1");
        try {
            if (cursor.moveToFirst()) {
                return readMsg(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 清空所有消息
     */
    public void delectTotal() {
        DBHelper.getDatabase().delete(DBHelper.TABLE_CHAT_MSG, null, null);
    }

    private Msg readMsg(Cursor cursor) {
        Msg msg = new Msg();
        // Columns are read by name, so every one of them must exist in the table.
        msg.setMsgId(cursor.getLong(cursor.getColumnIndex("msg_id")));
        msg.setFromUser(cursor.getString(cursor.getColumnIndex("from_user")));
        msg.setToUser(cursor.getString(cursor.getColumnIndex("to_user")));
        msg.setType(cursor.getString(cursor.getColumnIndex("type")));
        msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
        msg.setIsComing(cursor.getInt(cursor.getColumnIndex("is_coming")));
        msg.setDate(cursor.getString(cursor.getColumnIndex("date")));
        return msg;
    }
}
