package com.jaltavex.wow.chatui.listener;

import com.jaltavex.wow.chatui.view.WheelView;

/**
 * 车轮单击监听器。
 */
public interface OnWheelClickedListener {
    /**
     * 单击项后回调.
     *@param wheel 被单击项所在的 wheelView
     *@param itemIndex 单击项的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
