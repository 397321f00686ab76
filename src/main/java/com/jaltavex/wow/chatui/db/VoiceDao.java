/*
 * Reads and writes rows of the voice table in the shared public_demo.db from GlobalDbOpenHelper,
 * so the data is the same for every logged-in user. Each row holds an id, a type code and text,
 * voice and image names. saveVoiceList and saveVoice write rows tagged with a type code, and
 * getVoiceList reads back all rows for one code as VoiceInfoEntity objects.
 */
package com.jaltavex.wow.chatui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltavex.wow.chatui.domain.VoiceInfoEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoiceDao {

    public static final String TABLE_NAME = "voice";

    public static final String COLUMN_NAME_ID = "id";

    public static final String COLUMN_NAME_TEXT = "text";

    public static final String COLUMN_NAME_VOICE = "voice";

    public static final String COLUMN_NAME_TYPE = "type";

    public static final String COLUMN_NAME_IMAGE = "image";
    private GlobalDbOpenHelper dbHelper;

    public VoiceDao(Context context){
        dbHelper = GlobalDbOpenHelper.getInstance(context);
    }

    /**
     * 保存语句表，包含图片资源
     * @param results 待保存的集合
     * @param typecode 保存的类型码
     */
    public void saveVoiceList(List<VoiceInfoEntity> results,String typecode){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
          Iterator<VoiceInfoEntity> it = results.iterator();
            while(it.hasNext()){
                VoiceInfoEntity u = it.next();
                ContentValues values = new ContentValues();
                // Only non-null fields are written, so a missing field is stored as NULL.
                if (u.getImageName() != null) {
                    values.put(COLUMN_NAME_IMAGE, u.getImageName());
                }
                // An id of 0 counts as no id and leaves the column NULL.
                if (u.getId()!= 0) {
                    values.put(COLUMN_NAME_ID, u.getId());
                }
                if (u.getTextName() != null) {
                    values.put(COLUMN_NAME_TEXT,u.getTextName());
                }
                if (u.getVoiceName() != null) {
                    values.put(COLUMN_NAME_VOICE,u.getVoiceName());
                }
                if (typecode != null){
                    values.put(COLUMN_NAME_TYPE, typecode);
                }
                // The voice table has no key or unique column, so replace always adds a row and
                // never overwrites an earlier one.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 查询指定类型的集合
     * @param type
     * @return 如果为空返回空的列表
     */
    public List<VoiceInfoEntity> getVoiceList(String type){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<VoiceInfoEntity> list = new ArrayList<>();
        if(db.isOpen()){
            // Returns every row for the type code, or an empty list when none match or the
            // database is not open.
            Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where "+COLUMN_NAME_TYPE+" =?",new String[]{type});
            while(cursor.moveToNext()){
                VoiceInfoEntity voice = new VoiceInfoEntity(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)),cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEXT)),cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VOICE)),cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE)));
                list.add(voice);
            }
            cursor.close();
            return list;
        }
        return list;

    }

    public void saveVoice(VoiceInfoEntity u,String typecode){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // Unlike saveVoiceList, this method never writes an id, so rows saved here have a NULL
            // id.
            ContentValues values = new ContentValues();
            if(u.getImageName()!=null) {
                values.put(COLUMN_NAME_IMAGE, u.getImageName());
            }
            if(u.getTextName()!=null) {
                values.put(COLUMN_NAME_TEXT,u.getTextName());
            }
            if(u.getVoiceName()!=null) {
                values.put(COLUMN_NAME_VOICE,u.getVoiceName());
            }
            if(typecode != null) {
                values.put(COLUMN_NAME_TYPE,typecode);
            }
            db.replace(TABLE_NAME, null, values);
        }
    }
}
