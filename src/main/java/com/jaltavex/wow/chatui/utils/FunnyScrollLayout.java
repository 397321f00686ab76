package com.jaltavex.wow.chatui.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 语音面板里的分屏布局，行为同 ScrollLayout
 */
public class FunnyScrollLayout extends ScrollLayout {

	public FunnyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
