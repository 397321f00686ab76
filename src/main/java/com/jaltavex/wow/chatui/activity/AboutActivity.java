package com.jaltavex.wow.chatui.activity;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

import com.jaltavex.wow.chatui.R;

/**
 * 关于：应用名称和版本号
 *
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.about_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version)).setText("版本 " + version);
	}
}
