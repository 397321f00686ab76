/*
 * Records a DialectScrollLayout's child count and registers a data-load screen-change listener
 * whose target, generatePageControl, has an empty body, so screen changes have no effect.
 */
package com.jaltavex.wow.chatui.utils;

public class DialectDataLoading {
	private int count;
	
	public void bindScrollViewGroup(DialectScrollLayout scrollViewGroup){
		count = scrollViewGroup.getChildCount();
		scrollViewGroup.setOnScreenChangeListenerDataLoad(new DialectScrollLayout.OnScreenChangeListenerDataLoad(){

			@Override
			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
			
		});
		
	}
	private void generatePageControl(int currentIndex){
	}

}
