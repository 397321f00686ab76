/*
 * One-method callback that receives a ShareSDK platform and its share parameters.
 */
package com.jaltavex.wow.chatui.share;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
