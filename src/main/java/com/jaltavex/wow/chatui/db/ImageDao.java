/*
 * Stores image names in the image table, per chat partner (toname) and logged-in account
 * (currentname). It also caches friends' head images as files and keeps their paths in imgheader.
 * Both tables live in the per-user database from DbOpenHelper, which builds them from the table
 * and column constants here. The id column of image holds the save time, which deleteImage later
 * uses to remove a single row.
 */
package com.jaltavex.wow.chatui.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jaltavex.wow.chatui.DemoApplication;
import com.jaltavex.wow.chatui.utils.DateTimeUtil;
import com.jaltavex.wow.chatui.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageDao {

    public static final String TABLE_NAME = "image";

    public static final String AUTOINCREMENT_ID = "autoid";

    public static final String COLUMN_NAME_ID = "id";

    public static final String COLUMN_NAME_TONAME = "toname";

    public static final String COLUMN_NAME_CURRENTNAME = "currentname";

    public static final String COLUMN_NAME_IMAGE = "imageid";

    //缓存保存头像
    public static final String TABLE_NAME_HEADER = "imgheader";

    public static final String CULUM_NAME_FRIEND_ACCOUNT = "friendaccount";

    public static final String CULUM_NAME_FRIEND_HEADER = "header";

    private DbOpenHelper dbHelper;

    private File file;

    public ImageDao(Context context){
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 保存说说的图片
     * @param time 保存时间
     * @param toName 用户名称
     * @param currentname 当前登陆账户名称
     * @param imageId 保存的图片名称
     */
    public void saveImage(Date time,String toName,String currentname, String imageId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            ContentValues values = new ContentValues();
            // Empty image names are not stored, and a null imageId throws here.
            if(!imageId.isEmpty()){
                // The id column holds the time stamp string, which deleteImage later matches
                // through its time argument.
                values.put(COLUMN_NAME_ID,DateTimeUtil.getTimestamp(time));
                values.put(COLUMN_NAME_TONAME, toName);
                values.put(COLUMN_NAME_CURRENTNAME,currentname);
                values.put(COLUMN_NAME_IMAGE, imageId);
                // autoid is the only key and it is not supplied, so replace inserts a new row on
                // every call.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 查询图片名
     * @param toName 查询的用户名
     * @param currentName 当前登陆的用户名
     * @return
     */
    @SuppressLint("NewApi")
    public List<Map<String,String>> getImages(String toName,String currentName){

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        //List[Map1[key value],Map2[key value]...]
        List<Map<String,String>> images = new ArrayList<>();
        if(db.isOpen()) {
            try {
                // Selects the rows for one partner and account pair; each row kept becomes a map
                // with the keys imageid and time.
                Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_TONAME + " = ? and " + COLUMN_NAME_CURRENTNAME + " = ?", new String[]{toName, currentName});
                while (cursor.moveToNext()) {
                    Map<String,String> map = new HashMap<>();
                    String imageid = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE));
                    String id = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
                    // Rows with an empty image name or an empty time are skipped.
                    if(!imageid.isEmpty()&&!id.isEmpty()) {
                        map.put(COLUMN_NAME_IMAGE, imageid);
                        map.put("time", id);
                        images.add(map);
                    }
                }
                cursor.close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // An empty result comes back as null rather than an empty list, so callers must check for
        // null.
        if(images!=null&&images.size()<=0){
            images = null;
        }
        return images;
    }

    /**
     * 删除图片
     * @param time 删除图片时间
     * @param toName 待删除图片的用户名
     * @param currentName 当前登陆用户名
     */
    public void deleteImage(String time,String toName,String currentName){
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                // Removes the row whose id equals time for this pair; time must be the exact stamp
                // that saveImage stored.
                db.delete(TABLE_NAME, "toname = ? AND id = ? AND currentname = ?", new String[]{toName, time, currentName});
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除某个用户的全部图片
     * @param toName 待删除图片的用户名
     * @param currentName 当前登陆用户名
     */
    public void deleteImages(String toName,String currentName){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            if(db.isOpen()){
                db.delete(TABLE_NAME, "toname = ? AND currentname = ?", new String[]{toName,currentName});
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public void clearTabale(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            if (db.isOpen()) {
                String sql = "DELETE FROM "+TABLE_NAME+";";
                db.execSQL(sql);
                // Resets the autoid counter after the table is emptied. With seq set to 1, the
                // next saved image gets autoid 2.
                revertSeq();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void revertSeq(){
        try{
            String sql = "update sqlite_sequence set seq=1 where name='"+TABLE_NAME+"'";
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL(sql);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void saveAvatar(Context context,String account,Bitmap bitmap){
        if(!TextUtils.isEmpty(account)&&bitmap != null){
            String username = DemoApplication.getInstance().getUserName();
            FileUtils fileUtils = new FileUtils(username);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is encoded as PNG, which ignores the quality value of 100, and written as
            // account plus .jpg into the logged-in user's folder from FileUtils.
            bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
            InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            fileUtils.write2SDFromInput(account + ".jpg", isBm);
            ContentValues values = new ContentValues();
            values.put(CULUM_NAME_FRIEND_ACCOUNT, account);
            // Stores the path of the written file, named after the account.
            values.put(CULUM_NAME_FRIEND_HEADER, fileUtils.getSDPATH() + account + ".jpg");
            // imgheader has no key, so saving the same account again adds another row, and
            // getAvatar reads only the first match.
            db.insert(TABLE_NAME_HEADER,null,values);
        }
    }

    public String getAvatar(String account){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String s = "";
        if(db.isOpen()){
            Cursor cursor = db.rawQuery("select * "+" from "+TABLE_NAME_HEADER+" where "+ CULUM_NAME_FRIEND_ACCOUNT+ " = ? ;",new String[]{account});
            // Returns the stored path for the account, an empty string when no row matches, or
            // null when the database is not open.
            if(cursor.moveToNext()){
                s = cursor.getString(cursor.getColumnIndex(CULUM_NAME_FRIEND_HEADER));
            }
            cursor.close();
        }else{
            s = null;
        }
        return s;
    }
}
