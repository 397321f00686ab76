/*
 * Looks up an account by name on a new background thread and, when the server reply's status
 * parses as "200", replaces Global.myself with the user built from that reply; any failure is only
 * printed.
 */
package com.jaltavex.wow.chatui.utils;

import com.jaltavex.wow.chatui.domain.UserInfoEntity;

import org.json.JSONObject;

public class CurrentUserinfoUtil {
		
		public static void cacheUserinfo(final String name){
			// An empty name starts no thread, while a null name throws here on the caller's
			// thread.
			if(!name.isEmpty()){
				new Thread(new Runnable(){
			  		public void run(){
			  			JSONObject JSONOBJECT = new JSONObject();
			  			try{
			  				WSCallBase ws = new WSCallBase();
			  				JSONOBJECT.put("account", name);
							JSONOBJECT.put("type", 1);
							Object obj = ws.exeJY("user/findUser",JSONOBJECT);
							if("200".equals(JSONUtil.parseRegister((String) obj))){
								UserInfoEntity userInfoEntity = new UserInfoEntity();
									Global.myself = JSONUtil.getInfoUser(userInfoEntity, obj);
							}
			  			}catch(Exception e){
			  				e.printStackTrace();
			  			}
			  		}
			  	}).start();
			}
		}
}
