package com.jaltavex.wow.chatui.utils;

import com.jaltavex.wow.chatui.domain.VoiceInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Static lists shared by the whole process, one per voice category; they start empty and nothing
 * here fills them or guards them against use from several threads.
 */
public class AppVoicePackage {

	public static List<VoiceInfoEntity> actions = new ArrayList<VoiceInfoEntity>();// 动作语音包

	public static List<VoiceInfoEntity> dialects = new ArrayList<VoiceInfoEntity>();// 方言语音包

	public static List<VoiceInfoEntity> fashionables = new ArrayList<VoiceInfoEntity>();// 流行语语音包

	public static List<VoiceInfoEntity> simulations = new ArrayList<VoiceInfoEntity>();// 物体声语音包

	public static List<VoiceInfoEntity> commons = new ArrayList<VoiceInfoEntity>();// 经常用语音包

	public static List<VoiceInfoEntity> describes = new ArrayList<VoiceInfoEntity>();// 情绪形容语音包

	public static List<VoiceInfoEntity> modals = new ArrayList<VoiceInfoEntity>();// 代言语音包

	/**
	 * acs, dbs and lxys are grouped here with the others though nothing in the project reads
	 * them.
	 */
	public static List<VoiceInfoEntity> acs = new ArrayList<VoiceInfoEntity>();// 角色声语音包

	public static List<VoiceInfoEntity> dbs = new ArrayList<VoiceInfoEntity>();// 对白语音包

	public static List<VoiceInfoEntity> lxys = new ArrayList<VoiceInfoEntity>();// 理想源语音包

}
