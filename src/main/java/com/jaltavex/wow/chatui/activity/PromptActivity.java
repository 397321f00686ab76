/*
 * On every start, after BaseActivity's onStart, creates a new PromptSharedPreferences and looks up
 * the guide_view_main and guide_chat views through the window's decor view, keeping all three in
 * fields.
 */
package com.jaltavex.wow.chatui.activity;

import android.view.View;

import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.utils.PromptSharedPreferences;

public class PromptActivity extends BaseActivity {

	private PromptSharedPreferences psp;
	View view, chatView;
	private int notificationID = 0;

	@Override
	protected void onStart() {
		super.onStart();
		addGuideImage();
	}

	

	public void addGuideImage() {
		psp = new PromptSharedPreferences();
		view = this.getWindow().getDecorView()
				.findViewById(R.id.guide_view_main);
		chatView = this.getWindow().getDecorView()
				.findViewById(R.id.guide_chat);
	}

	
}
