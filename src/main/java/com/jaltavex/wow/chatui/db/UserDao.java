package com.jaltavex.wow.chatui.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltavex.wow.applib.controller.HXSDKHelper;
import com.jaltavex.wow.chatui.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Access to the uers table of the per-user database: the contacts of the logged-in account
 * (column currentname).
 */
public class UserDao {

    public static final String TABLE_NAME = "uers";

    public static final String COLUMN_NAME_ID = "username";

    public static final String COLUMN_NAME_NICK = "nick";

    public static final String COLUMN_NAME_HEAD = "head";

    public static final String COLUMN_NAME_CURRENTNAME = "currentname";

    private DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 获取当前登录用户的一个好友
     * @return 没有时返回null
     */
    public User getContact(String username) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        User user = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where "
                    + COLUMN_NAME_ID + " = ? and " + COLUMN_NAME_CURRENTNAME + " = ?",
                    new String[]{username, HXSDKHelper.getInstance().getHXId()});
            if (cursor.moveToFirst()) {
                user = readUser(cursor);
            }
            cursor.close();
        }
        return user;
    }

    /**
     * 获取当前登录用户的好友列表
     */
    public Map<String, User> getContactList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, User> users = new HashMap<String, User>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where "
                    + COLUMN_NAME_CURRENTNAME + " = ?",
                    new String[]{HXSDKHelper.getInstance().getHXId()});
            while (cursor.moveToNext()) {
                User user = readUser(cursor);
                users.put(user.getUsername(), user);
            }
            cursor.close();
        }
        return users;
    }

    private User readUser(Cursor cursor) {
        User user = new User(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
        user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
        user.setHead(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEAD)));
        return user;
    }
}
