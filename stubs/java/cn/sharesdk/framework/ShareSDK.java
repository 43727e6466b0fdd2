// Stand-in for ShareSDK (a third-party share service, not rebuilt): nothing to set up, since
// OnekeyShare hands the share to Android's own share chooser.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
