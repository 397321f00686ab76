/*
 * Launches the login screen under Robolectric after TestEnv.setUp has started the API server, then
 * prints the server address and a text outline of the visible views: fields with their text and
 * hint, text views marked as buttons when clickable, and nested groups indented two more spaces
 * per level.
 */
package com.jaltavex.wow.chatui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavex.wow.chatui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (see README): Robolectric, the app's host here, launches the launcher
 * activity and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestEnv.setUp();
		System.out.println("API stand-in on " + System.getProperty("wow.server"));
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		// The walk starts at the content frame, so the window decor around the layout is left out
		// of the outline.
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is dropped together with its whole subtree, because its children
		// are never visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText extends TextView, so this test must come first or every field would print as
		// plain text without its hint.
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			System.out.println(indent + "[field] " + edit.getText() + (edit.getHint() != null ? " (" + edit.getHint() + ")" : ""));
		} else if (view instanceof TextView) {
			System.out.println(indent + (view.isClickable() ? "[button] " : "") + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
