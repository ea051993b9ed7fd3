/*
 * Shows a five-page product tour in a ViewPager with a row of indicator circles and skip and
 * next/done buttons. oldPos tracks the selected page: onPageSelected fills the new circle, empties
 * the one just left, and relabels the buttons on the last page. next reads oldPos to advance one
 * page or finish. Finishing or skipping opens Login and closes the tour, unless the
 * "isSettingsFragment" extra is set, in which case it goes back instead.
 */
package com.calvodex.pmp.android.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.fragments.ProductTourImageFragment;
import com.calvodex.pmp.android.util.PMPUtility;

public class ProductTourActivity extends AppCompatActivity  {

    /**
     * Used for both the adapter count and the last-page checks. Indicator circles are looked up
     * for indexes 0 to ITEMS - 1.
     */
    static final int ITEMS = 5;
    CustomPagerAdapter mAdapter;
    ViewPager mPager;
    View themeLogoLayout;
    TextView nextTextView;
    TextView skipTextView;
    /**
     * Index of the selected page, updated only in onPageSelected. The next button advances from
     * it.
     */
    int oldPos = 0;
    int newPos = 0;
    /**
     * Read from the "isSettingsFragment" extra. When true, skip and done call onBackPressed
     * instead of starting Login.
     */
    private boolean isCalledFromSettingsFragment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PMPUtility.INSTANCE.setActivitySecure(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_tour_layout);
        readIntent();
        mAdapter = new CustomPagerAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        // onPageSelected is not called for the initial page, so circle 0 is filled here by hand.
        changeSelectionCircle(0);

        nextTextView = (TextView)findViewById(R.id.nextText);
        skipTextView = (TextView)findViewById(R.id.skipText);

        fadeAnim();
        findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isCalledFromSettingsFragment)
                goToLogin();
                else {
                    onBackPressed();
                }
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // oldPos is the current page. On the last one (4 + 1 == 5) next opens Login, or
                // returns like skip when the tour was started from settings.
                if (oldPos + 1 == ITEMS) {
                    if(!isCalledFromSettingsFragment)
                    goToLogin();
                    else {
                        onBackPressed();
                    }
                } else {
                    setCurrentItem(oldPos + 1);
                }
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeSelectionCircle(position);
                // Only the neighbouring circle is emptied. Going from 2 to 3 empties circle 2, and
                // going from 3 to 2 empties circle 3, which fits one-page moves from swipes and
                // the next button.
                if (position < oldPos) {
                    changeDeSelectionCircle(position + 1);
                } else if (position > oldPos) {
                    changeDeSelectionCircle(position - 1);
                }
                oldPos = position;

                // The last page hides skip and relabels next as done; every other page restores
                // both.
                if (position == (ITEMS - 1)) {
                    skipTextView.setVisibility(View.GONE);
                    nextTextView.setText(getString(R.string.done));
                }
                else {
                    skipTextView.setVisibility(View.VISIBLE);
                    nextTextView.setText(getString(R.string.next));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }

    private void readIntent() {
         Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isCalledFromSettingsFragment = bundle.getBoolean("isSettingsFragment",false);
        }
    }

    /**
     * finish() keeps Back from Login from returning to the tour.
     */
    private void goToLogin() {
        Intent startLoginActivity = new Intent(ProductTourActivity.this, Login.class);
        startActivity(startLoginActivity);
        finish();
    }

    private void changeSelectionCircle(int circleNumber) {
        int circleid = PMPUtility.INSTANCE.getCircleid(circleNumber);
        int version = Build.VERSION.SDK_INT;
        // The getDrawable overload that takes a theme exists from API 21; older versions use the
        // single-argument form.
        if (version < 21) {
            findViewById(circleid).setBackground(
                    getResources().getDrawable(R.drawable.filled_circle));
        } else {
            findViewById(circleid).setBackground(
                    getResources().getDrawable(R.drawable.filled_circle, null));
        }

    }

    private void changeDeSelectionCircle(int circleNumber) {
        int circleid = PMPUtility.INSTANCE.getCircleid(circleNumber);
        int version = Build.VERSION.SDK_INT;
        if (version < 21) {
            findViewById(circleid).setBackground(getResources().getDrawable(R.drawable.empty_circle));
        } else {
            findViewById(circleid).setBackground(getResources().getDrawable(R.drawable.empty_circle, null));
        }
    }

    public void fadeAnim() {

        mPager.setVisibility(View.VISIBLE);
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.cross_fade_in);
        // A fixed 500 ms duration overrides the one set in the animation resource.
        animation1.setDuration(500);
        mPager.startAnimation(animation1);
    }

    public void setCurrentItem(int item) {
        // Smooth scrolling still triggers onPageSelected, which updates the circles, the labels
        // and oldPos.
        mPager.setCurrentItem(item, true);
    }

    /**********************************
     * INNER CLASS
     **********************************/
    public static class CustomPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps created pages in the manager, so getItem runs only for a page
         * not yet created. Each page fragment gets its position index.
         */
        CustomPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return ITEMS;
        }

        @Override
        public Fragment getItem(int position) {

            return ProductTourImageFragment.init(position);
        }

    }

}
