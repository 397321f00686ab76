package com.jaltavex.wow.chatui.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 语音面板里的分屏布局，行为同 ScrollLayout
 */
public class CatchwordScrollLayout extends ScrollLayout {

	public CatchwordScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
