/*
 * Implements the share callback with an empty body, so it leaves the parameters unchanged.
 */
package com.jaltavex.wow.chatui.share;

import cn.sharesdk.framework.Platform;

public class ShareContentCustomizeDemo implements
		ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
	}
}
