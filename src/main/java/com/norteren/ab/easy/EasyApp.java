/*
 * Creates the single Easy for the application and loads the bundled app.json into it; any failure
 * aborts setup with an unchecked exception.
 */
package com.norteren.ab.easy;

import android.app.Application;

import java.io.InputStream;
import java.util.Scanner;

public class EasyApp {
	public static Easy easy;

	public static void setup(Application app) {
		easy = new Easy(app);
		try (InputStream in = app.getAssets().open("app.json")) {
			easy.load(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
