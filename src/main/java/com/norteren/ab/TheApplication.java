/*
 * Adds nothing to Application, so every lifecycle step is the platform's own.
 */
package com.norteren.ab;

import android.app.Application;

public class TheApplication extends Application {
}
