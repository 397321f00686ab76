package com.jaltavex.wow.chatui.listener;

import com.jaltavex.wow.chatui.view.WheelView;

/**
 * 车轮滚动监听器。
 */
public interface OnWheelScrollListener {
    /**
     * 当滚动车轮小部件开始
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 当滚动车轮小部件结束
     */
    void onScrollingFinished(WheelView wheel);
}
