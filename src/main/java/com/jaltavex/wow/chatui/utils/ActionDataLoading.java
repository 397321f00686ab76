package com.jaltavex.wow.chatui.utils;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stores the category views and layouts for the action scroll layout; only count and the screen
 * change hook are used by its methods.
 */
public class ActionDataLoading {

	private int count;
	private LinearLayout modal, action, fashionable, dialect, other, common,
			simulation, describe;
	private TextView tvmodal, tvaction, tvfashionable, tvdialect, tvcommon,
			tvsimulation, tvdescribe;
	private int color_silver;
	private RelativeLayout fashionableLayout, dialectLayout, relativeLayout,
			actionLayout, commonLayout, simulationLayout, describeLayout;

	/**
	 * 点击事件
	 * 
	 * @param modal
	 *            代言
	 * @param action
	 *            动作
	 * @param fashionable
	 *            流行语
	 * @param dialect
	 *            方言
	 * @param other
	 *            别人的数据
	 * @param common
	 *            经常用
	 * @param simulation
	 *            物体声
	 * @param describe
	 *            情绪形容
	 * @param tvmodal
	 *            代言文本
	 * @param tvaction
	 *            动作文本
	 * @param tvfashionable
	 *            流行语文本
	 * @param tvdialect
	 *            方言文本
	 * @param tvcommon
	 *            经常用文本
	 * @param tvsimulation
	 *            物体声文本
	 * @param tvdescribe
	 *            情绪形容文本
	 * @param color_silver
	 * @param fashionableLayout
	 *            流行语的布局
	 * @param dialectLayout
	 *            方言布局
	 * @param relativeLayout
	 *            对方数据
	 * @param actionLayout
	 *            动作布局
	 * @param commonLayout
	 *            经常用布局
	 * @param simulationLayout
	 *            物体声布局
	 * @param describeLayout
	 *            情绪形容
	 */
	public ActionDataLoading(LinearLayout modal, LinearLayout action,
			LinearLayout fashionable, LinearLayout dialect, LinearLayout other,
			LinearLayout common, LinearLayout simulation,
			LinearLayout describe, TextView tvmodal, TextView tvaction,
			TextView tvfashionable, TextView tvdialect, TextView tvcommon,
			TextView tvsimulation, TextView tvdescribe, int color_silver,
			RelativeLayout fashionableLayout, RelativeLayout dialectLayout,
			RelativeLayout relativeLayout, RelativeLayout actionLayout,
			RelativeLayout commonLayout, RelativeLayout simulationLayout,
			RelativeLayout describeLayout) {
		// The constructor only keeps references; it does not touch the views, so passing null here
		// fails nothing until a field is used.
		super();
		this.modal = modal;
		this.action = action;
		this.fashionable = fashionable;
		this.dialect = dialect;
		this.other = other;
		this.common = common;
		this.simulation = simulation;
		this.describe = describe;
		this.tvmodal = tvmodal;
		this.tvaction = tvaction;
		this.tvfashionable = tvfashionable;
		this.tvdialect = tvdialect;
		this.tvcommon = tvcommon;
		this.tvsimulation = tvsimulation;
		this.tvdescribe = tvdescribe;
		this.color_silver = color_silver;
		this.fashionableLayout = fashionableLayout;
		this.dialectLayout = dialectLayout;
		this.relativeLayout = relativeLayout;
		this.actionLayout = actionLayout;
		this.commonLayout = commonLayout;
		this.simulationLayout = simulationLayout;
		this.describeLayout = describeLayout;
	}

	/**
	 * With this constructor every view field stays null, so only bindScrollViewGroup may be called
	 * on it.
	 */
	public ActionDataLoading() {
		super();
	}

	/**
	 * count is read once here, so children added to the layout later are not counted until this is
	 * called again.
	 */
	public void bindScrollViewGroup(ActionScrollLayout scrollViewGroup) {
		this.count = scrollViewGroup.getChildCount();
		// Registers as the data load listener; this replaces any listener set before on the same
		// layout.
		scrollViewGroup
				.setOnScreenChangeListenerDataLoad(new ActionScrollLayout.OnScreenChangeListenerDataLoad() {
					public void onScreenChange(int currentIndex) {
						generatePageControl(currentIndex);
					}
				});
	}

	/**
	 * Receives the new screen index on each change; the body is empty, so switching screens loads
	 * nothing here.
	 */
	private void generatePageControl(int currentIndex) {
	}

}
