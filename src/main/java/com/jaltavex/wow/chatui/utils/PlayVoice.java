package com.jaltavex.wow.chatui.utils;

import android.media.MediaPlayer;

import com.easemob.chat.EMMessage;

/**
 * 播放语音文件；同一时间只放一段，新的开始时先停掉正在放的
 */
public class PlayVoice {

	private static MediaPlayer currentPlayer;
	private EMMessage message;
	private String username;

	public PlayVoice(EMMessage message, String username) {
		this.message = message;
		this.username = username;
	}

	public void startVoice(String filePath) {
		MediaPlayer player = new MediaPlayer();
		synchronized (PlayVoice.class) {
			if (currentPlayer != null) {
				currentPlayer.stop();
				currentPlayer.release();
				currentPlayer = null;
			}
		}
		try {
			player.setDataSource(filePath);
			player.prepare();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					synchronized (PlayVoice.class) {
						if (currentPlayer == mp) {
							currentPlayer = null;
						}
					}
					mp.release();
				}
			});
			synchronized (PlayVoice.class) {
				currentPlayer = player;
			}
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
		}
	}
}
