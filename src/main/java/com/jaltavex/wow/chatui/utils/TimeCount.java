/*
 * Counts down on a button: each tick disables it and shows the whole seconds left, and finishing
 * restores a retry label and makes it clickable again.
 */
package com.jaltavex.wow.chatui.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCount extends CountDownTimer {

	private Button button;

	public TimeCount(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onFinish() {
		button.setText("重新验证");
		button.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		// Integer division drops the fraction, so 59,900 ms shows 59秒.
		button.setText(millisUntilFinished / 1000 + "秒");
	}
}
