/*
 * Holds the JavaScript runtime of one app definition and builds its objects from JSON. Each method
 * that touches Rhino enters a context on the calling thread and exits it in finally, and works
 * against the single global scope made in the constructor. load parses the definition into Rhino
 * maps and lists, and make turns each map into a Java object by reflection, filling its fields
 * recursively and wrapping strings and booleans according to the field's type. Screens, jobs and
 * fragments look components up by name, and whichever screen was resumed last is kept in
 * activity1.
 */
package com.norteren.ab.easy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norteren.app.Action;
import com.norteren.app.AppObject;
import com.norteren.app.BooleanValue;
import com.norteren.app.ScriptAction;
import com.norteren.app.StringValue;
import com.norteren.app.app.Feature;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.json.JsonParser;

/**
 * The runtime of one app definition: its global scope, its objects and the activity on screen.
 */
public class Easy {
	public Context context;
	public final Scope scope;
	public Map<String, Object> components;
	/**
	 * Package-private so that EasyActivity can set it on resume and clear it on pause; it is null
	 * while no screen is resumed.
	 */
	Activity activity1;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public Easy(Context context) {
		this.context = context;
		org.mozilla.javascript.Context cx = enter();
		try {
			// The standard objects become the global scope, and every child Scope has it as
			// prototype.
			scope = new Scope(cx.initStandardObjects());
		} finally {
			org.mozilla.javascript.Context.exit();
		}
	}

	/**
	 * Enters a Rhino context for this thread, interpreted as Android needs; the caller exits it.
	 */
	public static org.mozilla.javascript.Context enter() {
		org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
		cx.setOptimizationLevel(-1);
		return cx;
	}

	public Scriptable newArray() {
		org.mozilla.javascript.Context cx = enter();
		try {
			// Made in the global scope, so scripts can call array methods such as push on it.
			return cx.newArray(scope.scriptable, 0);
		} finally {
			org.mozilla.javascript.Context.exit();
		}
	}

	public Object parseJson(String json) throws JsonParser.ParseException {
		org.mozilla.javascript.Context cx = enter();
		try {
			// Rhino returns objects as NativeObject, which implements Map, and arrays as
			// NativeArray, which implements List; load casts on that basis.
			return new JsonParser(cx, scope.scriptable).parseValue(json);
		} finally {
			org.mozilla.javascript.Context.exit();
		}
	}

	public void executeOnMainThread(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public Activity getActivity1() {
		return activity1;
	}

	/**
	 * Creates the objects of an app definition, keeps its components by name and sets up its
	 * features that always set up.
	 */
	public void load(String definition) throws JsonParser.ParseException, ReflectiveOperationException {
		Map<?, ?> root = (Map<?, ?>) parseJson(definition);
		// A new map on every load, so loading again drops all earlier components.
		components = new HashMap<>();
		Map<?, ?> named = (Map<?, ?>) root.get("components");
		if (named != null)
			for (Map.Entry<?, ?> entry : named.entrySet())
				components.put((String) entry.getKey(), make(entry.getValue(), Action.class));
		List<?> features = (List<?>) root.get("features");
		if (features != null)
			for (Object value : features) {
				// Features whose alwaysSetup is false are built and then dropped.
				Feature feature = (Feature) make(value, Feature.class);
				if (feature.alwaysSetup())
					feature.setup(this);
			}
	}

	private Object make(Object value, Class<?> type) throws ReflectiveOperationException {
		if (value instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) value;
			// The "class" key must hold a fully qualified name, and that class must have a
			// no-argument constructor.
			Object object = Class.forName((String) map.get("class")).getDeclaredConstructor().newInstance();
			if (object instanceof AppObject)
				((AppObject) object).easy = this;
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				if ("class".equals(entry.getKey()))
					continue;
				Field field = field(object.getClass(), (String) entry.getKey());
				field.setAccessible(true);
				// Each value is converted for the declared field type; for example "debug": true
				// reaches AppObject's private boolean because field searches superclasses.
				field.set(object, make(entry.getValue(), field.getType()));
			}
			return object;
		}
		// Only a string bound for an Action field becomes a script; a string bound for a String
		// field is stored unchanged.
		if (type == Action.class && value instanceof String)
			return new ScriptAction((String) value);
		// A value that is not a string throws ClassCastException, and a null BooleanValue throws
		// on unboxing.
		if (type == StringValue.class)
			return new StringValue((String) value);
		if (type == BooleanValue.class)
			return new BooleanValue((Boolean) value);
		return value;
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		// Walks from the concrete class upward, so fields declared in superclasses such as
		// AppObject are found.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
		throw new NoSuchFieldException(name);
	}
}
