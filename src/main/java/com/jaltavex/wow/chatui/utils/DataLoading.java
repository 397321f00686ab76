/*
 * Stores a set of tab containers, labels, wrapper layouts and a silver color value handed over by
 * the caller, then hooks a ScrollLayout's data-load screen-change callback. A bind records the
 * layout's child count and routes each later screen change to generatePageControl. That method has
 * an empty body, so a screen change leaves the stored views and count as they are.
 */
package com.jaltavex.wow.chatui.utils;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DataLoading {
	/**
	 * Child count of the bound ScrollLayout, read once at bind time and not updated if screens are
	 * added or removed later.
	 */
	private int count;
	private LinearLayout modal ;
	private LinearLayout action ;
	private LinearLayout fashionable ;
	private LinearLayout dialect ;
	private LinearLayout other ;
	private LinearLayout common ;
	private LinearLayout simulation ;
	private LinearLayout describe ;
	private TextView tvmodal ;
	private TextView tvaction ;
	private TextView tvfashionable ;
	private TextView tvdialect ;
	private TextView tvcommon ;
	private TextView tvsimulation ;
	private TextView tvdescribe ;
	private int color_silver ;
	private RelativeLayout fashionableLayout;
	private RelativeLayout dialectLayout;
	private RelativeLayout relativeLayout;
	private RelativeLayout actionLayout;
	private RelativeLayout commonLayout;
	private RelativeLayout simulationLayout;
	private RelativeLayout describeLayout;
	
	/**
	 * Keeps each argument exactly as passed; nothing here checks for null or touches the views.
	 */
	public DataLoading(LinearLayout modal, LinearLayout action, LinearLayout fashionable,
			LinearLayout dialect, LinearLayout other, LinearLayout common,
			LinearLayout simulation, LinearLayout describe, TextView tvmodal,
			TextView tvaction, TextView tvfashionable, TextView tvdialect,
			TextView tvcommon, TextView tvsimulation, TextView tvdescribe,
			int color_silver,RelativeLayout fashionableLayout,
			RelativeLayout dialectLayout,RelativeLayout relativeLayout,
			RelativeLayout actionLayout,RelativeLayout commonLayout,
			RelativeLayout simulationLayout,RelativeLayout describeLayout) {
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
	 * Leaves every view field null, color_silver and count at zero; bindScrollViewGroup still
	 * works because it reads none of these views.
	 */
	public DataLoading(){
		
	}
	
	/**
	 * Bind after the layout's screens exist, since count is taken from getChildCount at this
	 * moment. Each call registers a fresh anonymous listener on the given layout.
	 */
	public void bindScrollViewGroup(ScrollLayout scrollViewGroup){
		count = scrollViewGroup.getChildCount();
		scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad(){

			@Override
			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
			
		});
		
	}
	/**
	 * Receives the index passed by the ScrollLayout callback; with an empty body it reads no field
	 * and changes no state.
	 */
	private void generatePageControl(int currentIndex){
	}

}
