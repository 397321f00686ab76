/*
 * Fetches voice files through WSCallBase on new background threads, saves them with a FileUtils
 * built from the current user name, then plays the file, sends it or hands it to the chat screen.
 * The four entry points differ in whether the mp3 suffix is appended to the name and in the step
 * taken after a successful write. Exceptions are printed and dropped, so callers get no result or
 * error signal. Both static helpers are created when the class loads and are shared by every
 * download thread.
 */
package com.jaltavex.wow.chatui.utils;

import com.jaltavex.wow.chatui.DemoApplication;
import com.jaltavex.wow.chatui.activity.ChatActivity;
import com.easemob.chat.EMMessage;

import java.io.File;
import java.io.InputStream;

public class DownloadVoice {
	private Object obj;
	/**
	 * Created once at class load with the user name current at that moment.
	 */
	public static FileUtils fu = new FileUtils(DemoApplication.getInstance().getUserName());
	static WSCallBase ws = new WSCallBase();
	public static void downloadVoice(final String name,final boolean selected,final String username,final EMMessage message,final String toChatUsername, final ChatActivity chatActivity){
		// An empty name starts no thread; a null name throws on the caller's thread.
		if(!name.isEmpty()){
			new Thread(new Runnable(){
		  		public void run(){
		  			
		  			try{
		  				InputStream is = ws.getVoice(name + CommonNum.STR_MP3.getStrValue());
		  				
						File resultFile = fu.write2SDFromInput(name + CommonNum.STR_MP3.getStrValue(),is);
						if(is != null){
							is.close();
						}
						if(null != resultFile){
							// Playback happens only for a selected message whose sender is the
							// conversation still open; the adapter refresh is posted to the UI
							// thread because this runs on a worker thread.
							if(selected&&username.equals(toChatUsername)){
								PlayVoice p = new PlayVoice(message,username);
								p.startVoice(fu.getSDPATH()+name + CommonNum.STR_MP3.getStrValue());
								chatActivity.runOnUiThread(new Runnable() {
								    @Override
								    public void run() {
								        chatActivity.adapter.refresh();
								    }
								});
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
		  		}
		  	}).start();
		}
	}
	/**
	 * Same download and save as downloadVoice with the suffix, but without the open-conversation
	 * check or list refresh; it plays whenever selected is true.
	 */
	public static void downloadVoice1(final String name,final boolean selected,final String username,final EMMessage message){
		if(!name.isEmpty()){
			new Thread(new Runnable(){
		  		public void run(){
		  			
		  			try{
		  				InputStream is = ws.getVoice(name + CommonNum.STR_MP3.getStrValue());
		  				
						File resultFile = fu.write2SDFromInput(name + CommonNum.STR_MP3.getStrValue(),is);
						if(is != null){
							is.close();
						}
						if(null != resultFile){
							if(selected){
								PlayVoice p = new PlayVoice(message,username);
								p.startVoice(fu.getSDPATH()+name + CommonNum.STR_MP3.getStrValue());
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
		  		}
		  	}).start();
		}
	}
	public static void downloadsendvoice(final String name,  final ChatActivity chatActivity){
		if(!name.isEmpty()){
			new Thread(new Runnable(){
		  		public void run(){
		  			
		  			try{
		  				// The name is used as given, without the mp3 suffix, for both the request
		  				// and the saved file.
		  				InputStream is = ws.getVoice(name);
						File resultFile = fu.write2SDFromInput(name,is);
						if(is != null){
							is.close();
						}
						if(null != resultFile){
							chatActivity.sendVoice(fu.getSDPATH()+name, null, CommonNum.STR_FIVE.getStrValue(), false);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
		  		}
		  	}).start();
		}
	}
	
	public static void downloadVoice(final String name,final ChatActivity chatActivity){
		if(!name.isEmpty()){
			new Thread(new Runnable(){
		  		public void run(){
		  			
		  			try{
		  				InputStream is = ws.getVoice(name);
						File resultFile = fu.write2SDFromInput(name,is);
						if(is != null){
							is.close();
						}
						if(null != resultFile){
							// Runs on the worker thread, so playListenVoice is entered off the UI
							// thread.
							chatActivity.playListenVoice(name);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
		  		}
		  	}).start();
		}
	}
}
