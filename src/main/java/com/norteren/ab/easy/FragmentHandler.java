/*
 * Static hooks that a ContentFragment calls from its lifecycle methods. onCreate binds the
 * fragment to the Fragment component keyed by its simple class name, and every later hook reads
 * that binding, so onCreate must run first. Each hook runs its handler boxed in a new child of the
 * global scope; it does nothing when there is no binding or no handler.
 */
package com.norteren.ab.easy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norteren.app.Action;
import com.norteren.app.Fragment;
import com.renbetro.mimi.ContentFragment;

import java.util.function.Function;

/**
 * Hands a fragment's lifecycle to its Fragment of the app definition.
 */
public class FragmentHandler {
	public static void onCreate(ContentFragment fragment, Bundle savedInstanceState) {
		// A missing name binds null; a component of another type throws ClassCastException.
		fragment.easyFragment = (Fragment) EasyApp.easy.components.get(fragment.getClass().getSimpleName());
		run(fragment, "onCreate", f -> f.onCreate);
	}

	public static View onCreateView(ContentFragment fragment, View view, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Fragment f = fragment.easyFragment;
		// A view the fragment has already made takes precedence; only without one is the
		// definition's layout inflated.
		if (view != null || f == null)
			return view;
		Context context = inflater.getContext();
		// The layout is found by name at run time; an unknown name gives id 0, which inflate
		// rejects.
		return inflater.inflate(context.getResources().getIdentifier(f.layout, "layout", context.getPackageName()), container, false);
	}

	public static void onViewCreated(ContentFragment fragment, View view, Bundle savedInstanceState) {
		run(fragment, "onViewCreated", f -> f.onViewCreated);
	}

	public static void onResume(ContentFragment fragment) {
		run(fragment, "onResume", f -> f.onResume);
	}

	public static void onPause(ContentFragment fragment) {
		run(fragment, "onPause", f -> f.onPause);
	}

	public static void onDestroyView(ContentFragment fragment) {
		run(fragment, "onDestroyView", f -> f.onDestroyView);
	}

	public static void onDestroy(ContentFragment fragment) {
		run(fragment, "onDestroy", f -> f.onDestroy);
	}

	private static void run(ContentFragment fragment, String name, Function<Fragment, Action> handler) {
		Fragment f = fragment.easyFragment;
		Action action = f == null ? null : handler.apply(f);
		if (action != null)
			f.executeBoxed(name, action, f.makeNewScope());
	}
}
