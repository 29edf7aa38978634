package com.norteren.ab.easy;

import android.app.Activity;
import android.os.Bundle;

import java.util.Locale;

/**
 * A screen of the app: shows the layout named after its class; the one on screen is Easy's activity.
 */
public class EasyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String layout = "_gen_activity_" + getClass().getSimpleName().toLowerCase(Locale.ROOT);
		setContentView(getResources().getIdentifier(layout, "layout", getPackageName()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		EasyApp.easy.activity1 = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (EasyApp.easy.activity1 == this)
			EasyApp.easy.activity1 = null;
	}
}
