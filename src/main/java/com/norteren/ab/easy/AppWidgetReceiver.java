/*
 * Redraws every widget id it is asked to update with the initialLayout named in its own
 * appwidget-provider meta-data. onUpdate looks up this receiver through the package manager,
 * parses that XML to its root element, reads the layout's resource id, and gives the manager a
 * fresh RemoteViews of it for each id.
 */
package com.norteren.ab.easy;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.widget.RemoteViews;

import org.xmlpull.v1.XmlPullParser;

/**
 * A home screen widget: draws the layout that its provider info names.
 */
public class AppWidgetReceiver extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		int layout;
		try {
			PackageManager pm = context.getPackageManager();
			XmlResourceParser info = pm.getReceiverInfo(new ComponentName(context, getClass()), PackageManager.GET_META_DATA)
					.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
			// Steps past the XML prolog so that the attribute read next belongs to the root
			// element.
			while (info.next() != XmlPullParser.START_TAG) {
			}
			layout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
		} catch (Exception e) {
			// A missing receiver, or meta-data that loadXmlMetaData cannot find (it then returns
			// null), ends the update with an unchecked exception.
			throw new RuntimeException(e);
		}
		for (int id : appWidgetIds)
			manager.updateAppWidget(id, new RemoteViews(context.getPackageName(), layout));
	}
}
