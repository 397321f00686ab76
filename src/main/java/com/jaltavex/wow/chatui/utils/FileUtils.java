package com.jaltavex.wow.chatui.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File(文件)操作相关类
 */
public class FileUtils {
    private String SDPATH;

    private int FILESIZE = 10 * 1024;

    public String getSDPATH() {
        return SDPATH;
    }

    /**
     * Builds the per-user voice directory; currentName becomes one path segment, so the same name
     * always maps to the same folder.
     */
    public FileUtils(String currentName) {
        // 得到当前外部存储设备的目录
        // /SDCARD
        SDPATH = Environment.getExternalStorageDirectory() + "/";
        /**
         * /SDCARD/Android/data/<application package>/current/voice
         */

        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        // The final path always ends with "/", so callers append bare file names to SDPATH. With no
        // card mounted the path stays under the storage directory above, where writes then fail.
        SDPATH = (sdDir == null ? SDPATH : sdDir.getAbsolutePath() + "/")
                + "Android/data/com.jaltavex.wow.chatui/jaltavex#wow/" + currentName + "/voice/";
    }

    /**
     * 在SD卡上创建文件
     *
     * @throws IOException
     */
    public File createSDFile(String fileName) throws IOException {
        // createNewFile leaves an existing file in place, and the stream opened on it afterwards
        // overwrites its contents.
        File file = new File(fileName);
        file.createNewFile();
        return file;
    }

    /**
     * 在SD卡上创建目录
     *
     * @param dirName
     */
    public File createSDDir(String dirName) {
        File dir = new File(dirName);
        // mkdirs also creates the missing parent directories of the per-user folder.
        dir.mkdirs();
        return dir;
    }

    /**
     * 判断文件是否存在
     *
     * @param fileName
     */
    public boolean isFileExist(String fileName) {
        // The name is resolved against SDPATH, not against the path given to createSDFile.
        File file = new File(SDPATH + fileName);
        return file.exists();
    }


    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public File write2SDFromInput(String fileName, InputStream input) {
        File file = null;
        FileOutputStream output = null;
        try {
            String path = Environment.getExternalStorageDirectory().getPath();
            // 取得ＳＤ卡文件路径
            StatFs statFs = new StatFs(path);
            long blocSize = statFs.getBlockSize();
            // 获取block的SIZE
            long availaBlock = statFs.getAvailableBlocks();
            // 可使用的Block的COUNT
            long availableSize = availaBlock * blocSize;
            // 则将可使用的block的count转成字节

            createSDDir(SDPATH);
            // SDPATH ends with "/", so fileName must be a bare name with no leading slash.
            file = createSDFile(SDPATH + fileName);
            output = new FileOutputStream(file);
            // Copies in 10 KB chunks; a read returning 0 or -1 ends the loop.
            byte buffer[] = new byte[FILESIZE];
            int temp;
            while ((temp = input.read(buffer)) > 0) {
                output.write(buffer, 0, temp);
            }
            output.flush();
        } catch (Exception e) {
            // A failed or cut-off copy (or no input at all) leaves no file behind and returns null.
            e.printStackTrace();
            if (file != null) {
                file.delete();
                file = null;
            }
        } finally {
            // Closing in finally releases the stream whether or not the copy succeeded.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

}
