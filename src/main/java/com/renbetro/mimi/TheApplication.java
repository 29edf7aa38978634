/*
 * Application that runs its parent's startup first, then calls EasyApp.setup with itself.
 */
package com.renbetro.mimi;

import com.norteren.ab.easy.EasyApp;

public class TheApplication extends com.norteren.ab.TheApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		EasyApp.setup(this);
	}
}
