// A stand-in for the ShareSDK's cn.sharesdk.framework.Platform and its ShareParams: plain types only,
// the app names them in its share callbacks.
package cn.sharesdk.framework;

public class Platform {

	public static class ShareParams {
	}
}
