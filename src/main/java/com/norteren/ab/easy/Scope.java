/*
 * Wraps a Rhino scriptable. A child scope is a new object whose prototype is its parent's, so
 * scripts read through to the parent while their writes stay in the child.
 */
package com.norteren.ab.easy;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;

/**
 * A JavaScript scope; a child scope sees the names of its parent.
 */
public class Scope {
	public final Scriptable scriptable;

	public Scope(Scriptable scriptable) {
		this.scriptable = scriptable;
	}

	public Scope(Scope parent) {
		scriptable = new NativeObject();
		scriptable.setPrototype(parent.scriptable);
	}

	public void put(String name, Object value) {
		scriptable.put(name, scriptable, value);
	}

	public Object result() {
		Object result = scriptable.get("result", scriptable);
		// get reads only this object's own property, so a result set in a parent or child scope is
		// not seen here.
		return result == Scriptable.NOT_FOUND ? null : result;
	}
}
