package com.jaltavex.wow.chatui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltavex.wow.chatui.R;

/**
 * 加载中对话框：转圈加一行提示文字
 */
public class LoadingDialog {

	public static Dialog createLoadingDialog(Context context, String message) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(40, 30, 40, 30);
		layout.setBackgroundColor(Color.argb(200, 0, 0, 0));
		layout.addView(new ProgressBar(context));
		TextView tipText = new TextView(context);
		tipText.setTextColor(Color.WHITE);
		tipText.setText(message);
		layout.addView(tipText);

		Dialog loadingDialog = new Dialog(context, R.style.Dialog);
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(layout);
		return loadingDialog;
	}
}
