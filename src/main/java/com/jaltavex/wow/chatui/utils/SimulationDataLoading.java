/*
 * Keeps the tab rows, their labels, the content panels and a text color that a screen passes in,
 * and attaches to a SimulationScrollLayout so that every screen change reported by that layout is
 * forwarded, with its index, to generatePageControl. The constructor must be given real views
 * before bindScrollViewGroup for the stored references to be usable. The no-argument constructor
 * leaves them all null.
 */
package com.jaltavex.wow.chatui.utils;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SimulationDataLoading {

	private LinearLayout modal;
	private LinearLayout action;
	private LinearLayout fashionable;
	private LinearLayout dialect;
	private LinearLayout other;
	private LinearLayout common;
	private LinearLayout simulation;
	private LinearLayout describe;
	private TextView tvmodal;
	private TextView tvaction;
	private TextView tvfashionable;
	private TextView tvdialect;
	private TextView tvcommon;
	private TextView tvsimulation;
	private TextView tvdescribe;
	/**
	 * Number of pages in the bound scroll layout, read once when bindScrollViewGroup runs; stays 0
	 * until then.
	 */
	private int count;
	private int color_silver;

	private RelativeLayout relativeLayout;
	private RelativeLayout actionLayout;
	private RelativeLayout fashionableLayout;
	private RelativeLayout dialectLayout;
	private RelativeLayout commonLayout;
	private RelativeLayout simulationLayout;
	private RelativeLayout describeLayout;

	public SimulationDataLoading() {

	}

	/**
	 * Many arguments share a type, so a swapped pair compiles without complaint. Note that
	 * color_silver sits between the labels and the panels, and that fashionableLayout and
	 * dialectLayout come before relativeLayout.
	 */
	public SimulationDataLoading(LinearLayout modal, LinearLayout action,
			LinearLayout fashionable, LinearLayout dialect, LinearLayout other,
			LinearLayout common, LinearLayout simulation, LinearLayout describe,
			TextView tvmodal, TextView tvaction, TextView tvfashionable,
			TextView tvdialect, TextView tvcommon, TextView tvsimulation,
			TextView tvdescribe, int color_silver,
			RelativeLayout fashionableLayout, RelativeLayout dialectLayout,
			RelativeLayout relativeLayout, RelativeLayout actionLayout,
			RelativeLayout commonLayout, RelativeLayout simulationLayout,
			RelativeLayout describeLayout) {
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

	public void bindScrollViewGroup(SimulationScrollLayout scrollViewGroup) {
		// Captured at bind time, so pages added to the layout later are not counted.
		this.count = scrollViewGroup.getChildCount();
		scrollViewGroup
				.setOnScreenChangeListenerDataLoad(new SimulationScrollLayout.OnScreenChangeListenerDataLoad() {
					@Override
					public void onScreenChange(int currentIndex) {
						generatePageControl(currentIndex);
					}
				});
	}

	private void generatePageControl(int currentIndex) {
	}
}
