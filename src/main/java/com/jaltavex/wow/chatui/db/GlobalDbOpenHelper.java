/*
 * Holds one SQLite file, public_demo.db, shared by every user of the app and containing only the
 * voice table. VoiceDao reads and writes it through the static instance returned by getInstance.
 */
package com.jaltavex.wow.chatui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 存放一些不同登录用户都能共同使用的数据的表
 *
 *
 */
public class GlobalDbOpenHelper extends SQLiteOpenHelper{

    //启时表和图片资源表
    private static final String VOICE_TABLE_CREATE = "CREATE TABLE "
            + VoiceDao.TABLE_NAME + " ("
            + VoiceDao.COLUMN_NAME_ID + " TEXT,"
            + VoiceDao.COLUMN_NAME_TYPE + " TEXT, "
            + VoiceDao.COLUMN_NAME_TEXT + " TEXT, "
            + VoiceDao.COLUMN_NAME_IMAGE + " TEXT, "
            + VoiceDao.COLUMN_NAME_VOICE + " TEXT);";

    /**
     * At version 1 with an empty onUpgrade, onCreate builds the voice table for new files and
     * leaves existing files as they are.
     */
    public static final int dbVersion = 1;

    private static GlobalDbOpenHelper instance;
    public static GlobalDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalDbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    public GlobalDbOpenHelper(Context context) {
        super(context, "public_demo.db", null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(VOICE_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
