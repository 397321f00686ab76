package com.jaltavex.wow.chatui.listener;

import com.jaltavex.wow.chatui.view.WheelView;

/**
 * 车轮当前项改变监听器。
 */
public interface OnWheelChangedListener {
    /**
     * 当前项改变后回调.
     *@param wheel 当前项已经改变的 wheelView
     *@param oldValue 旧的当前项
     *@param newValue 新的当前项
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
