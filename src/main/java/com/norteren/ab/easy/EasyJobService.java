/*
 * Runs, as a background job, the component keyed by this service's simple class name, in a fresh
 * child of the global scope. It then reports the job finished at once and asks for no reschedule.
 */
package com.norteren.ab.easy;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.norteren.app.Action;

/**
 * A background job: runs the definition's component named after its class.
 */
public class EasyJobService extends JobService {
	@Override
	public boolean onStartJob(JobParameters params) {
		Object component = EasyApp.easy.components.get(getClass().getSimpleName());
		// A missing component, or one that is not an Action, is skipped, and the job still
		// finishes.
		if (component instanceof Action)
			((Action) component).execute(new Scope(EasyApp.easy.scope));
		jobFinished(params, false);
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}
}
