/*
 * Static helpers that move images and files between bytes, Base64 text, resource ids and bitmaps,
 * plus a page-count calculation and shared image loader display options. The file readers load a
 * whole file into memory before converting it, the decoding writer puts bytes at a fixed path
 * under external storage, and the reflection helpers turn a resource name into its integer id as a
 * string. No method keeps state, so they can be called in any order.
 */
package com.jaltavex.wow.chatui.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.jaltavex.wow.chatui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class ImageUtil {
    /**
     * Ceiling division for pages: count 25 with pageSizes 10 gives 25 / 10 = 2 plus 1 for the
     * remainder 5, so 3; count 20 gives exactly 2 and count 0 gives 0. A pageSizes of 0 throws
     * ArithmeticException.
     */
    public static int getByPagesize(int count, int pageSizes) {
        int totalPage = 0;
        if (count % pageSizes == 0) {
            totalPage = count / pageSizes;
        } else {
            totalPage = count / pageSizes + 1;
        }
        return totalPage;
    }

    /**
     * Round trip: encodes a local file to Base64 text, then decodes that text back into a file
     * through generateImage.
     */
    public static void main(String[] args) throws IOException {
        // 测试图片转码与解码
        String imgFile = "F:\\solution\\asset.gif";
        // 将图片文件转化为字节数组字符串，并对其进行Base64编码处理
        String imgStr = ImageUtil.getImageStr(imgFile);
        ImageUtil.generateImage(imgStr);

    }

    /**
     * 将图片文件转化为字节数组字符串，并对其进行Base64编码处理
     *
     * @param src
     * @return
     * @throws IOException
     */
    public static String getImageStr(String src) throws IOException {
        String result = null;
        // A null path returns null without touching the file system; a missing file throws
        // FileNotFoundException from the stream below.
        if (null == src) {
            return result;
        }
        InputStream in = null;
        byte[] data = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 读取图片字节数组
        in = new FileInputStream(src);
        if (null != in) {
            // Copies in 1024-byte chunks until read returns -1, so the whole file is held in
            // memory; the DEFAULT flag used for encoding gives padded output broken into lines.
            byte[] buf = new byte[1024];
            int read = 0;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            out.close();
            in.close();
            data = out.toByteArray();
        }

        // 对字节数组Base64编码
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static String getXmlStr(String src) throws IOException {
        String result = null;
        if (null == src) {
            return result;
        }
        InputStream in = null;
        byte[] data = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 读取文件字节数组
        in = new FileInputStream(src);
        if (null != in) {
            byte[] buf = new byte[1024];
            int read = 0;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            out.close();
            in.close();
            data = out.toByteArray();
        }
        // Same read loop as getImageStr, but the bytes are decoded as UTF-8 text instead of Base64
        // encoded.
        result = new String(data, "UTF-8");
        return result;
    }

    /**
     * base64字符串转化成图片
     *
     * @param imgStr
     * @return
     */
    public static boolean generateImage(String imgStr) {
        // Returns true only after the decoded bytes are written and closed; any failure, including
        // a null imgStr or a missing parent folder, is printed and reported as false.
        boolean flag = false;
        try {
            // Base64字符串转化成字节数组
            byte[] buf = Base64.decode(imgStr.getBytes(), Base64.DEFAULT);
            String imgFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/system/police/recovery.gif";
            OutputStream out = new FileOutputStream(imgFilePath);
            out.write(buf);
            out.flush();
            out.close();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static byte[] getByteByBase64(String base64) {
        byte[] btyeArray = null;
        // A null input gives null rather than an exception; malformed Base64 still throws
        // IllegalArgumentException from decode.
        if (base64 != null) {
            btyeArray = Base64.decode(base64, Base64.DEFAULT);
        }
        return btyeArray;
    }

    public static String getBase64ByByte(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        boolean exist = state.equals(Environment.MEDIA_MOUNTED);
        return exist;
    }

    public static String getImageByte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100, then Base64 with the DEFAULT flag; the string is built from the
        // encoded ASCII bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] photo = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
        String photoStr = new String(photo);
        return photoStr;
    }

    public static String getResourceByReflect(String imageName) {
        Class drawable = R.drawable.class;
        Field field;
        String r_id;
        try {
            // Looks up the public static field with this name on R.drawable; as the field is
            // static, the argument to getInt is ignored. An unknown name gives an empty string,
            // otherwise the id in decimal.
            field = drawable.getField(imageName);
            r_id = field.getInt(field.getName()) + "";
        } catch (Exception e) {
            e.printStackTrace();
            r_id = "";
        }
        return r_id;
    }

    public static String getRawResourceId(String name) {
        Class raw = R.raw.class;
        Field field;
        String r_id;
        try {
            // Same lookup as getResourceByReflect, but against R.raw.
            field = raw.getField(name);
            r_id = field.getInt(field.getName()) + "";
        } catch (Exception e) {
            e.printStackTrace();
            r_id = "";
        }
        return r_id;
    }

    public static InputStream getInputStream(Bitmap bitmap) {
        ByteArrayInputStream is = null;
        // PNG keeps the bitmap lossless and ignores the quality value; a null bitmap ends in the
        // catch and returns null.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 第-步:把bitmap转化为流
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // 第二步:把流转化为字节数组
            byte[] bytes = baos.toByteArray();
            // 第三步:字节数组转化为字节流
            is = new ByteArrayInputStream(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            is = null;

        }
        return is;
    }

    public static DisplayImageOptions imageLoad() {
        // Shows header_girl when the URI is empty or loading fails, fades images in over 1000 ms
        // and caches them in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.header_girl)
                .showImageOnFail(R.drawable.header_girl)
                .resetViewBeforeLoading(false)
                .displayer(new FadeInBitmapDisplayer(1000))
                .cacheInMemory(true).cacheOnDisk(true).build();
        return options;
    }
}
