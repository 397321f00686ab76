/*
 * Builds the page-dot row for a FashionableScrollLayout, clearing and redrawing it on bind and
 * after every screen change. Dots appear in windows of eight pages, with the current page's dot
 * focused, a left arrow once the page is past the first window and a right arrow while pages
 * remain after the window. Layouts with fewer than two screens get an empty row.
 */
package com.jaltavex.wow.chatui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltavex.wow.chatui.R;

public class FashionablePageControlView extends LinearLayout {
	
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
	 * Count is fixed at bind time, and the first draw uses the layout's current index so the dots
	 * match before any swipe.
	 */
	public void bindScrollViewGroup(FashionableScrollLayout scrollViewGroup){
		count = scrollViewGroup.getChildCount();
		generatePageControl(scrollViewGroup.getCurrentScreenIndex());
		scrollViewGroup.setOnScreenChangeListener(new FashionableScrollLayout.OnScreenChangeListener(){

			@Override
			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
			
		});
		
	}
	public FashionablePageControlView(Context context) {
		super(context);
		init(context);
	}
	
	public FashionablePageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context context){
		this.context = context;
	}
	private void generatePageControl(int currentIndex){
		// Old dots are removed first; without this each screen change would add another row.
		removeAllViews();
		setPageIndex(currentIndex);
		int PAGE_NUM = 8;
		int pageNo = currentIndex + 1;
		int pageSum = count;
		if(pageSum > 1){
			// Zero-based window for the 1-based page: page 16 gives 16/8-1 = 1, page 17 gives 17/8
			// = 2, so 17-24 form the third window.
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
				// With 10 pages on page 9 the window starts at 8, so dots 9 and 10 are drawn and
				// the loop stops at 11.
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
			// With 10 pages on page 9 the window is 9-16 and 10 is not above 16, so no right arrow
			// is shown.
			if(pageSum > (currentNum + PAGE_NUM)){
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.you);
				addView(imageView);
			}
			
		}
	}
}
