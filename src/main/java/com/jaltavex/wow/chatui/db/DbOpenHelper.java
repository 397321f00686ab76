/*
 * Opens one SQLite file per logged-in user, named from the HX id plus "_demo.db", and creates its
 * user, invite message, image, head cache and voice tables. One helper instance is kept in a
 * static field and built from the application context. The file name is fixed when that instance
 * is built, so closeDB must run before a different user's file can be opened.
 */
package com.jaltavex.wow.chatui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltavex.wow.applib.controller.HXSDKHelper;

@SuppressWarnings("unused")
public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files; onCreate only runs for
     * files that do not exist yet.
     */
    private static final int DATABASE_VERSION = 2;
    private static DbOpenHelper instance;

    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE uers (nick TEXT, gender TEXT, avatar TEXT, notename TEXT,head TEXT,signature TEXT,currentname TEXT,username TEXT PRIMARY KEY);";

    //启时表和图片资源表
    private static final String VOICE_TABLE_CREATE = "CREATE TABLE "
            + VoiceDao.TABLE_NAME + " ("
            + VoiceDao.COLUMN_NAME_ID + " TEXT,"
            + VoiceDao.COLUMN_NAME_TYPE + " TEXT, "
            + VoiceDao.COLUMN_NAME_TEXT + " TEXT, "
            + VoiceDao.COLUMN_NAME_IMAGE + " TEXT, "
            + VoiceDao.COLUMN_NAME_VOICE + " TEXT);";

    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, head TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ";

    private static final String IMAGE_TABLE_CREATE = "CREATE TABLE "
            + ImageDao.TABLE_NAME + " ("
            + ImageDao.AUTOINCREMENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ImageDao.COLUMN_NAME_ID + " TEXT, "
            + ImageDao.COLUMN_NAME_TONAME + " TEXT, "
            + ImageDao.COLUMN_NAME_CURRENTNAME + " TEXT, "
            + ImageDao.COLUMN_NAME_IMAGE + " TEXT);";

    private static final String HEDER_TABLE_CREATE = "CREATE TABLE "
            + ImageDao.TABLE_NAME_HEADER + " ("
            + ImageDao.CULUM_NAME_FRIEND_ACCOUNT + " TEXT,"
            + ImageDao.CULUM_NAME_FRIEND_HEADER + " TEXT);";

    private DbOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbOpenHelper(context.getApplicationContext());

        }
        return instance;
    }

    /**
     * For example, an HX id of u1 gives the file u1_demo.db.
     */
    private static String getUserDatabaseName() {
        return HXSDKHelper.getInstance().getHXId() + "_demo.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(USERNAME_TABLE_CREATE);
        db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
        db.execSQL(IMAGE_TABLE_CREATE);
        db.execSQL(HEDER_TABLE_CREATE);
        db.execSQL(VOICE_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Files at version 1 gain the avatar and notename columns; new files already have them
        // from USERNAME_TABLE_CREATE.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE uers ADD COLUMN avatar TEXT ;");
            db.execSQL("ALTER TABLE uers ADD COLUMN notename TEXT ;");
        }
    }

    public void closeDB() {
        if (instance != null) {
            try {
                // getWritableDatabase returns the open connection, opening it if needed, so that
                // it can be closed. Failures are only logged.
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the instance makes the next getInstance build a new helper, which reads the
            // current HX id for the file name.
            instance = null;
        }
    }
}
