/*
 * App widget receiver that inherits everything from AppWidgetReceiver and adds nothing.
 */
package com.renbetro.mimi;

import com.norteren.ab.easy.AppWidgetReceiver;

public class AppWidget1 extends AppWidgetReceiver {
}
