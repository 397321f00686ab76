/*
 * Draws a row of page dots for a DescribeScrollLayout, rebuilt from scratch on bind and on every
 * screen change. Pages are grouped in windows of eight: a left arrow image precedes the dots once
 * the current page is past the first window, and a right arrow follows when pages remain beyond
 * the current window. With fewer than two screens the row stays empty.
 */
package com.jaltavex.wow.chatui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltavex.wow.chatui.R;

public class DescribePageControlView extends LinearLayout {
	
	private int count;
	private Context context;
	private int pageIndex;
	
	
	
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * The count is taken once here, so dots match the number of screens at bind time; the first
	 * draw uses the layout's current index.
	 */
	public void bindScrollViewGroup(DescribeScrollLayout scrollViewGroup){
		count = scrollViewGroup.getChildCount();
		generatePageControl(scrollViewGroup.getCurrentScreenIndex());
		scrollViewGroup.setOnScreenChangeListener(new DescribeScrollLayout.OnScreenChangeListener(){

			@Override
			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
			
		});
		
	}
	public DescribePageControlView(Context context) {
		super(context);
		init(context);
	}
	
	public DescribePageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context context){
		this.context = context;
	}
	private void generatePageControl(int currentIndex){
		// Clearing first keeps each redraw from appending a second row of dots.
		removeAllViews();
		setPageIndex(currentIndex);
		int PAGE_NUM = 8;
		int pageNo = currentIndex + 1;
		int pageSum = count;
		if(pageSum > 1){
			// Window number for the 1-based page: page 8 gives 8/8-1 = 0, page 9 gives 9/8 = 1 and
			// page 16 gives 16/8-1 = 1, so pages 1-8 and 9-16 each share a window.
			int start = pageNo%PAGE_NUM == 0?pageNo/PAGE_NUM -1:pageNo/PAGE_NUM;
			int currentNum = start*PAGE_NUM;
			if(currentNum < 0){
				currentNum = 0;
			}
			if(pageNo> PAGE_NUM){
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.zuo);
				addView(imageView);
			}
			for(int i = 0; i< PAGE_NUM;i++){
				// With 11 pages on page 10 the window starts at 8, so dots 9, 10 and 11 are drawn
				// and the loop stops at 12.
				if( currentNum + i + 1 > pageSum|| pageSum < 2){
					break;
				}
				ImageView imageView = new ImageView(context);
				if(currentNum + i + 1 == pageNo){
					imageView.setImageResource(R.drawable.page_indicator_focused);
				}else {
					imageView.setImageResource(R.drawable.page_indicator);
				}
				addView(imageView);
			}
			// With 20 pages on page 3 the window covers 1-8 and 20 > 8, so the right arrow is
			// added.
			if(pageSum > (currentNum + PAGE_NUM)){
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.you);
				addView(imageView);
			}
			
		}
	}
}
