/*
 * Fragment that sends each lifecycle callback on to FragmentHandler, so that class drives the view
 * and the fragment's behavior.
 */
package com.renbetro.mimi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norteren.ab.easy.FragmentHandler;

public class ContentFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass view is passed on, and whatever FragmentHandler returns becomes this
		// fragment's view.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		return FragmentHandler.onCreateView(this, v, inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// In every callback here, super runs first, so FragmentHandler sees the fragment after the
		// framework's own step.
		super.onCreate(savedInstanceState);
		FragmentHandler.onCreate(this, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentHandler.onViewCreated(this, view, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FragmentHandler.onDestroy(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		FragmentHandler.onDestroyView(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		FragmentHandler.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		FragmentHandler.onResume(this);
	}

	/**
	 * Public slot that nothing in this class reads or writes.
	 */
	public com.norteren.app.Fragment easyFragment;
}
