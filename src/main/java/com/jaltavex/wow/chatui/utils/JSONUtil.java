/*
 * Reads fields out of server JSON replies. parseRegister and parseVersion parse a whole reply into
 * the shared static js, and getTotalPage reads data.totalPage from whichever reply was parsed
 * last, so one of them must run first. getData and getInfoUser parse on their own and turn errors
 * into empty strings.
 */
package com.jaltavex.wow.chatui.utils;

import com.jaltavex.wow.chatui.domain.UserInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    static JSONObject js;
    public static String totalPage;

    public static String parseRegister(String obj) throws JSONException {
        js = new JSONObject(obj);
        return js.getString("status");
    }

    public static String parseVersion(String obj) throws JSONException {
        js = new JSONObject(obj);
        return js.getString("version");
    }

    public static String getTotalPage() throws JSONException {
        // Throws NullPointerException if neither parse method has run; the value is also kept in
        // the public totalPage field.
        totalPage = js.getJSONObject("data").getString("totalPage");
        return totalPage;
    }

    // 登录用户信息
    public static String getData(String obj, String key) {
        String value = "";
        JSONObject js = null;
        try {
            js = new JSONObject(obj);
            // data is fetched as a string and parsed again, so it works whether data is a nested
            // object or a JSON string; a missing key or bad JSON yields an empty string.
            JSONObject data = new JSONObject(js.getString("data"));
            value = data.getString(key);
        } catch (JSONException e) {
            value = "";
            e.printStackTrace();
        }

        return value;
    }


    public static UserInfoEntity getInfoUser(UserInfoEntity userInfoEntity,
                                             Object obj) {
        // obj must be a String; the whole reply is parsed once per field, and the place key fills
        // the province.
        userInfoEntity.setHead(getData((String) obj, "head"));
        userInfoEntity.setUserName(getData((String) obj, "userName"));
        userInfoEntity.setSex(getData((String) obj, "sex"));
        userInfoEntity.setPhone(getData((String) obj, "phone"));
        userInfoEntity.setSignature(getData((String) obj, "signature"));
        userInfoEntity.setAccount(getData((String) obj, "account"));
        userInfoEntity.setAge(getData((String) obj, "age"));
        userInfoEntity.setCity(getData((String) obj, "city"));
        userInfoEntity.setProvince(getData((String) obj, "place"));
        userInfoEntity.setArea(getData((String) obj, "area"));
        return userInfoEntity;
    }

}
