/*
 * Page indicator for a CommonScrollLayout that shows up to 8 dots per group. A left arrow appears
 * when the current page is past the first group, and a right arrow appears when pages remain after
 * the shown group. Binding records the page count and draws once. After that, every screen change
 * clears the view and redraws it.
 */
package com.jaltavex.wow.chatui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltavex.wow.chatui.R;

public class CommonPageControlView extends LinearLayout {

	private Context context;
	private int count;

	private int pageIndex;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * The child count is read only once here, so pages added to the layout later are not counted
	 * until the view is bound again.
	 */
	public void bindScrollViewGroup(CommonScrollLayout scrollViewGroup) {
		this.count = scrollViewGroup.getChildCount();
		generatePageControl(scrollViewGroup.getCurrentScreenIndex());
		scrollViewGroup
				.setOnScreenChangeListener(new CommonScrollLayout.OnScreenChangeListener() {
					public void onScreenChange(int currentIndex) {
						generatePageControl(currentIndex);
					}
				});
	}

	public CommonPageControlView(Context context) {
		super(context);
		init(context);
	}

	public CommonPageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	private void generatePageControl(int currentIndex) {
		this.removeAllViews();
		setPageIndex(currentIndex);

		int pageNum = 8;
		int pageNo = currentIndex + 1;
		int pageSum = count;
		// With zero or one page the view is left empty.
		if (pageSum > 1) {
			int currentNum;
			// Finds the start of the current group. For example, with 20 pages and index 9, pageNo
			// is 10 and the group starts at 8, so dots 9 to 16 are drawn, 10 is focused, and both
			// arrows show. For pageNo 8 the modulo branch gives 0, which keeps page 8 in the first
			// group.
			currentNum = (pageNo % pageNum == 0) ? pageNo / pageNum - 1
					: pageNo / pageNum;
			currentNum = currentNum * pageNum;
			currentNum = currentNum < 0 ? 0 : currentNum;

			if (pageNo > pageNum) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.zuo);
				this.addView(imageView);
			}

			for (int i = 0; i < pageNum; i++) {
				if (currentNum + i + 1 <= pageSum && pageSum >= 2) {
					ImageView imageView = new ImageView(context);
					if (currentNum + i + 1 == pageNo) {
						imageView.setImageResource(R.drawable.page_indicator_focused);
					} else {
						imageView.setImageResource(R.drawable.page_indicator);
					}
					this.addView(imageView);
				} else {
					break;
				}
			}

			// The right arrow shows only when pages remain past this group's 8 slots.
			if (pageSum > currentNum + pageNum) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.you);
				this.addView(imageView);
			}
		}

	}

}
