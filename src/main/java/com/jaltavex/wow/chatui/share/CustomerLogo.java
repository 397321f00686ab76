/*
 * Plain holder pairing a label, a click listener and a bitmap.
 */
package com.jaltavex.wow.chatui.share;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {

	public String label;
	public View.OnClickListener listener;
	public Bitmap logo;

}
