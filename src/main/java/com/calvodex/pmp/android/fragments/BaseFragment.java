package com.calvodex.pmp.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.msp.MSPUtil;
import com.calvodex.pmp.android.util.LoginUtil;
import com.calvodex.pmp.android.util.PMPAlert;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.UIUtility;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;
import com.calvodex.pmp.android.views.FloatingActionButton;
import com.zoho.zanalytics.ZAnalyticsScreenTracker;

/**
 * Common class for all fragments.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {

    PMPUtility pmpUtility = PMPUtility.INSTANCE;
    LoginUtil loginUtil = LoginUtil.INSTANCE;
    PMPAlert pmpAlert = PMPAlert.INSTANCE;


    /**
     * Taken from the activity in onCreate, so switchContentFragment depends on onCreate having run
     * first.
     */
    FragmentManager fragmentManager = null;

    Animation inAnimation = null;
    Animation outAnimation = null;

    UIUtility uiUtility = UIUtility.INSTANCE;
    ActionBarListener actionBarListener = null;

    Menu optionsMenu = null;

    MSPUtil mspUtil = MSPUtil.INSTANCE;

    /**
     * The cross-fade animations are loaded once here and reused by every doCrossFadeAnimation call
     * on this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getActivity().getSupportFragmentManager();
        //call method to prepare cross fade animation
        prepareCrossFadeAnimation();

    }


    @Override
    public void onStart() {
        super.onStart();
        //call method to set actionBar background
        setActionBarBackground();
        // getView is null when the subclass supplied no view. The key listener is what routes the
        // back key to onBackPressed.
        View view = getView();
        //check whether view is availe or not
        if (view != null) {
            view.setOnKeyListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // inScreen here is paired with outScreen in onPause, so each visible period is reported
        // under the same name.
        ZAnalyticsScreenTracker.inScreen(getFragmentName());
    }

    @Override
    public void onPause() {
        super.onPause();
        ZAnalyticsScreenTracker.outScreen(getFragmentName());
    }

    /**
     * The simple class name, for example "AboutUs". Subclasses can override it to report a
     * different screen name.
     */
    protected String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    /**
     * method to receives the downladed passwords count and the downloading count
     *
     * @param menu               options menu
     * @param isBulkDownloaded          flag to indicate if all passwords of resource are downladed
     * @param downladedPwdCount  number of downloaded passwords
     * @param downloadingPwdCount number of currently downloading passwords.
     *                 Set it to -1 if currently not downloading passwords.
     */
    public void invalidateMenu(Menu menu, boolean isBulkDownloaded, int downladedPwdCount, int downloadingPwdCount) {
        // Nothing is changed while detached from the activity.
        SliderBaseActivity activity = (SliderBaseActivity) getActivity();

        if (activity != null) {


            // Bulk download items are shown only in online mode; in any other mode they stay
            // hidden below.
            boolean online = false;
            if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) {
                online = true;
            }




            /**
             *   Initialize search menu
             */

            MenuItem search = menu.findItem(R.id.menu_search);

            if(search != null ) {
                search.setVisible(true);
            }

            MenuItem bulkDownload = menu.findItem(R.id.downloadAllPasswords);
            MenuItem bulkDownloading = menu.findItem(R.id.downloadingAllPasswords);

            // With the offline cache disabled, both download items are hidden regardless of
            // progress.
            if (!UserDetailsAndPermissions.INSTANCE.isOfflineCacheEnabled()) {
                if (bulkDownload != null) {
                    bulkDownload.setVisible(false);
                    bulkDownloading.setVisible(false);
                }
            } else {
                if (bulkDownload != null && bulkDownloading != null) {
                    // -1 means no download is running. Any other value is shown as a percentage,
                    // e.g. 45 fills the bar to 45 and reads "45%".
                    if (downloadingPwdCount != -1) {
                        bulkDownload.setVisible(false);
                        View v = bulkDownloading.getActionView();
                        ProgressBar mProgressBar = (ProgressBar) v.findViewById(R.id.circle_progress_bar);
                        // Tints the progress ring with the accent color in place of the drawable's
                        // own color.
                        mProgressBar.getProgressDrawable().setColorFilter(
                                getResources().getColor(pmpUtility.fetchAccentColor()), PorterDuff.Mode.SRC_ATOP);
                        TextView mPercent = (TextView) v.findViewById(R.id.percentage);
                        mProgressBar.setProgress(downloadingPwdCount);
                        mPercent.setText(downloadingPwdCount + "%");
                        // Both download items stay hidden while the search action view is
                        // expanded.
                        bulkDownloading.setVisible(online && (search == null || !search.isActionViewExpanded()));
                    } else {
                        bulkDownloading.setVisible(false);
                        // The icon reflects whether every password of the resource is already
                        // downloaded.
                        bulkDownload.setIcon(isBulkDownloaded ? R.drawable.ic_downloaded : R.drawable.ic_download1);
                        bulkDownload.setVisible(online && (search == null || !search.isActionViewExpanded()));
                    }
                }
            }

        }
    }

    /**
     * Empty hook called on every onStart; subclasses override it to style the action bar.
     */
    public void setActionBarBackground() {

    }

    /**
     * Method to prepare the  cross fade animation
     */
    private void prepareCrossFadeAnimation() {
        inAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.cross_fade_in);
        outAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.cross_fade_out);
    }

    /**
     * method to perform shake animation for a view
     *
     * @param view view to be shaked
     */
    protected void shakeAnimation(View view) {
        Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_shake);
        view.startAnimation(shakeAnimation);
    }

    /**
     * Method to switch the fragment. To be used inside slider.
     *
     * @param fragment Fragment to be switched to.
     */
    public synchronized void switchContentFragment(Fragment fragment) {
        /*Begin transaction*/
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        /* Set transaction to none*/
        fragmentTransaction.setTransition(0);
        /* Add for backstack*/
        fragmentTransaction.addToBackStack(null);
        // Replaces whatever occupies content_frame. Transition 0 means no transition animation is
        // applied.
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        // Runs the commit now, so the new fragment is in place when this method returns.
        fragmentManager.executePendingTransactions();

    }


    /**
     * method to perform cross fade animation
     *
     * @param targetView      view to be animated in
     * @param nextTargetView: view to be animated out
     */
    protected void doCrossFadeAnimation(final View targetView,
                                      final View nextTargetView) {
        // Does nothing unless both views are given. The listeners replace those from any earlier
        // call because the two animations are shared.
        if (targetView != null && nextTargetView != null) {
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility changes only when each animation ends: the incoming view becomes
                    // visible and the outgoing one GONE, freeing its layout space.
                    targetView.setVisibility(View.VISIBLE);
                }
            });

            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    nextTargetView.setVisibility(View.GONE);

                }
            });

            targetView.startAnimation(inAnimation);
            nextTargetView.startAnimation(outAnimation);

        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        /*If key code == back call onBackPressed else return false*/
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here and forwarded to the activity. All other keys fall
            // through to default handling.
            onBackPressed();
            return true;
        } else
            return false;
    }

    /**
     * method to hndle back functionality
     */
    public void onBackPressed() {
        // No-op once detached from the activity.
        Activity mActivity = getActivity();
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so the parameterless invalidateMenu can reach the menu after creation.
        optionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void invalidateMenu() {
        if (optionsMenu != null) {
        }
    }

    /**
     * Method to hide the soft keyboard.
     *
     * @param view View from which the soft keyboard shall be hidden.
     */
    public void hideSoftInput(View view) {
        if (view != null) {
            final InputMethodManager softInput = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            view.requestFocus();
            softInput.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Method to show the soft keyboard.
     *
     * @param view View from which the soft keyboard shall be shown.
     */
    public void showSoftInput(final View view) {
        // Only EditText views qualify. Focus is cleared and requested again so the view ends up
        // focused.
        if (view != null && view instanceof EditText) {
            final InputMethodManager softInput = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            view.clearFocus();
            view.requestFocus();

            // Delayed 200 ms and shown only if the view still has focus then, so a field that lost
            // focus meanwhile does not open the keyboard.
            view.postDelayed(new Runnable() {
                public void run() {
                    view.setFocusable(true);
                    if (view.isFocused()) {
                        softInput.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    }
                }
            }, 200);
        }
    }


    /**
     * This interface has to be implemented by the activity that will switch fragments using this fragment.
     */
    public interface ActionBarListener {
        /**
         * Method to set the title for action bar
         * @param title       string title to be set in action bar.
         * @param setIndeterm flag to mention if drawer icon to be set or not.
         * @param animate     flag to indicate whether animation is required to change title.
         */
        public void setActionBarTitle(String title, boolean setIndeterm, boolean animate);

        /**
         * Method to set the subtitle for action bar
         *
         * @param subTitle string subtitle to be set in action bar.
         * @param animate  flag to indicate whether animation is required to change subtitle.
         */
        public void setActionBarSubTitle(String subTitle, boolean setIndeterm, boolean animate);
    }

    /**
     * Subclasses pass this listener on to fragments they open, so those fragments drive the same
     * action bar.
     */
    public void setActionBarListener(ActionBarListener actionBarListener) {
        this.actionBarListener = actionBarListener;
    }

    public ActionBarListener getActionBarListner() {
        return actionBarListener;
    }

    public void onOrganizationChanged(String orgName,String orgId){}

    /**
     * Returns whether a AsyncTask runs or not
     *
     * @param task
     * @return true if task is in running state, false if task is in pending or finished state
     */
    public boolean isTaskRunning(AsyncTask task) {
        // Null, pending and finished tasks all count as not running.
        return (task != null) && (task.getStatus() == AsyncTask.Status.RUNNING);
    }

    public void setFavView(View view, Fragment fragment, boolean isFavPassword) {
        // List screens tint an ImageView yellow or grey. The view must be an ImageView or the cast
        // fails.
        if (fragment instanceof AccountsFragment || fragment instanceof PersonalAccountsFragment) {
            ColorFilter filter = isFavPassword ? new PorterDuffColorFilter(PMPDelegate.dINSTANCE.getResources().getColor(R.color.favorite_yellow), PorterDuff.Mode.SRC_ATOP) :
                    new PorterDuffColorFilter(PMPDelegate.dINSTANCE.getResources().getColor(R.color.favorite_grey), PorterDuff.Mode.SRC_ATOP);
            ((ImageView) view).setColorFilter(filter);

        } else if (fragment instanceof AccountDetailsFragment || fragment instanceof PersonalAccountDetailsFragment) {
            // Detail screens swap the button drawable and record the state in the R.id.isSelected
            // tag. Other fragment types leave the view untouched.
            Drawable mDrawable;
            if (isFavPassword) {
                mDrawable = PMPDelegate.dINSTANCE.getResources().getDrawable(R.drawable.ic_fav_icon_yellow);
                view.setTag(R.id.isSelected, true);
            } else {
                mDrawable = PMPDelegate.dINSTANCE.getResources().getDrawable(R.drawable.ic_fav_icon);
                view.setTag(R.id.isSelected, false);
            }
            // Below Lollipop the view must be the app's own FloatingActionButton, otherwise the
            // support design one. A mismatch fails the cast.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                //noinspection deprecation
                ((FloatingActionButton) view).setBitmap(mDrawable);
            } else {
                ((android.support.design.widget.FloatingActionButton) view).setImageDrawable(mDrawable);
            }
        }
    }


    /**
     * Hides keyboard if the current focused element is an instance of {@link EditText}
     */
    public void hideSoftInputKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View currentView = activity.getCurrentFocus();
        // Only a focused EditText closes the keyboard. A null activity or another focused view is
        // ignored.
        if (currentView != null && currentView instanceof EditText) {
            uiUtility.hideKeyboard(currentView);
        }
    }

    abstract public void onRemove();

    abstract public String getTitle();

    abstract public String getSubTitle();

    /**
     * Hook to switch the app mode
     */
    public void switchAppMode() {

    }

    /**
     * Provides provision for clearing the text typed inside a view by tapping in another view
     *
     * @param viewToReceive View triggering clear operation
     * @param viewToClear   View which content has to be cleared
     */
    protected void addTextQuickClearListner(final EditText viewToClear, final View viewToReceive) {
        // Both views are required; with either missing, no listener is attached.
        if (viewToClear == null || viewToReceive == null) {
            return;
        }

        viewToReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextKeyListener.clear(viewToClear.getText());
            }
        });

        viewToClear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the clear view's layout space, so the field
                // does not shift. The initial visibility is left as laid out until the first text
                // change.
                viewToReceive.setVisibility((s.length() == 0) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Method to add error tooltip for an edittext
     *
     * @param editText Provide edit view for which we want to show tooltip
     * @param text     String message to be displayed as tooltip
     */
    protected void addEditTextToolTip(final EditText editText, final String text) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && editText.getText().length() == 0) {
                    int[] location = new int[2];
                    editText.getLocationOnScreen(location);
                    final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editText.getLayoutParams();

                    editText.post(new Runnable() {
                        @Override
                        public void run() {
                            if(isAdded() && !getActivity().isFinishing()) {
                            }
                        }
                    });
                } else/*clear the error if a value is entered*/ {
                    // Gaining focus with text, or losing focus, clears any error shown.
                    editText.setError(null);

                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field shows the error text. It is posted to run after the current
                // change, and only while the fragment is added and its activity is not finishing.
                // Any text clears it.
                if (s.length() == 0) {
                    final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editText.getLayoutParams();
                    int[] location = new int[2];
                    editText.getLocationOnScreen(location);
                    editText.post(new Runnable() {
                        @Override
                        public void run() {
                            if(isAdded() && !getActivity().isFinishing()) {
                                editText.setError(text);
                            }
                        }
                    });
                } else {
                    editText.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
