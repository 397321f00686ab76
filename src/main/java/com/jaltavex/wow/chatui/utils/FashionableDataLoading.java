/*
 * Keeps tab containers, labels, wrapper layouts and a silver color value supplied by the caller
 * for a FashionableScrollLayout screen. Binding saves the layout's child count and registers a
 * data-load listener that passes each screen change to generatePageControl. Because that method's
 * body is empty, screen changes leave every stored view and the count untouched, and the views are
 * only held, never read.
 */
package com.jaltavex.wow.chatui.utils;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FashionableDataLoading {
	/**
	 * Screens in the bound FashionableScrollLayout, captured once when binding and not refreshed
	 * afterwards.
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
	 * Assigns every argument to its field as given; no view is inspected or checked for null.
	 */
	public FashionableDataLoading(LinearLayout modal, LinearLayout action, LinearLayout fashionable,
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
	 * Every view field stays null and count stays zero until bindScrollViewGroup runs, which needs
	 * none of those views.
	 */
	public FashionableDataLoading(){
		
	}
	
	/**
	 * Bind only after the layout's screens are added, since the count is read here once; each call
	 * attaches a new listener instance.
	 */
	public void bindScrollViewGroup(FashionableScrollLayout scrollViewGroup){
		count = scrollViewGroup.getChildCount();
		scrollViewGroup.setOnScreenChangeListenerDataLoad(new FashionableScrollLayout.OnScreenChangeListenerDataLoad(){

			@Override
			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
			
		});
		
	}
	/**
	 * Gets the reported screen index, but with an empty body it has no effect on fields or views.
	 */
	private void generatePageControl(int currentIndex){
	}

}
