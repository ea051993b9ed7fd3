/*
 * Marks or unmarks a password as favourite on the server, using two string arguments passed to
 * execute, and updates the favourite icon when done. Detail screens animate the icon before the
 * call. Afterwards the fragment, cast to BaseFragment, redraws the icon through setFavView if it
 * is still attached. The personal flag, set from the fragment type, selects the personal variant
 * of the server calls, and an optional listener is called at each stage.
 */
package com.calvodex.pmp.android.tasks;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.fragments.AccountDetailsFragment;
import com.calvodex.pmp.android.fragments.BaseFragment;
import com.calvodex.pmp.android.fragments.PersonalAccountDetailsFragment;
import com.calvodex.pmp.android.fragments.PersonalAccountsFragment;
import com.calvodex.pmp.android.interfaces.AsyncTaskListener;
import com.calvodex.pmp.android.util.PMPUtility;

public class MarkAsFavoriteTask extends AsyncTask<String, Void, Boolean> {
	private View imageView = null;
	private boolean isLike = false;
	private Fragment fragment = null;
	private AsyncTaskListener asyncTaskListener = null;
	private boolean isPersonal = false;

	public MarkAsFavoriteTask(Fragment activity, View imageView, boolean isLike) {
		this.fragment = activity;
		this.imageView = imageView;
		this.isLike = isLike;

		if (fragment instanceof PersonalAccountsFragment || fragment instanceof PersonalAccountDetailsFragment) {
			this.isPersonal = true;
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (fragment != null) {
			if (fragment instanceof PersonalAccountDetailsFragment || fragment instanceof AccountDetailsFragment) {
				// account details fragments animate the favourite icon
				animateFav(imageView);
			}
			if (asyncTaskListener != null) {
				asyncTaskListener.onPreExecute();

			}
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		Boolean result = null;
		// With no argument null is returned, which onPostExecute ignores.
		if (params.length < 1)
			return result;

		if (isLike) {
			result = PMPUtility.INSTANCE.likePassword(params[0], params[1], isPersonal);
		} else {
			result = PMPUtility.INSTANCE.disLikePassword(params[0], params[1], isPersonal);
		}
		if (fragment != null) {
			if (asyncTaskListener != null) {
				asyncTaskListener.doInBackground(params);
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// A null result leaves the icon and the listener untouched. A false result forces the icon
		// to the not-favourite state, whether liking or unliking was requested.
		if (fragment != null && result != null) {
			if (!result) {
				isLike = false;
			}

			// The fragment may have been detached while the call ran, so setFavView is only called
			// while it is added to an activity.
			if (fragment.getActivity() != null && fragment.isAdded()) {
				((BaseFragment) fragment).setFavView(imageView, fragment, isLike);
			}
			if (asyncTaskListener != null) {
				asyncTaskListener.onPostExecute(result);
			}
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		if (asyncTaskListener != null) {
			asyncTaskListener.onProgressUpdate(values);
		}

	}

	public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
		this.asyncTaskListener = asyncTaskListener;
	}

	public void animateFav(final View imageView) {
		// Uses the fragment's activity as context; onPreExecute calls this only when the fragment
		// is non-null.
		final Animation favScale = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fav_scale);
		final Animation favUnscale = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fav_unscale);

		// The grow and shrink halves each last 50 ms, and the shrink starts when the grow ends, so
		// one tap gives a 100 ms pulse.
		favScale.setDuration(50);
		favUnscale.setDuration(50);

		favScale.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				imageView.startAnimation(favUnscale);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		imageView.startAnimation(favScale);
	}
}
