/*
 * Keeps one slot per ViewPager tab holding the fragment now shown there, plus a per-tab stack of
 * fragments hidden beneath it, so a tab can open deeper screens and step back. start pushes the
 * shown fragment and detaches it for the new one; back pops the previous fragment and removes the
 * current one. Both go through replace, whose notifyDataSetChanged makes the pager call
 * getItemPosition, and that drops a fragment whose class no longer matches its tab's slot.
 * getItemId offsets deeper screens by 100 or 200, and the constructor searches those same tags to
 * rebuild the stacks after recreation.
 */
package com.obronex.koolcode2.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.obronex.koolcode2.R;
import com.obronex.koolcode2.activity.ControllerMainActivity;
import com.obronex.koolcode2.analytics.AnalyticsScreenNames;
import com.obronex.koolcode2.analytics.AnalyticsTracker;
import com.obronex.koolcode2.constants.AppConstants;
import com.obronex.koolcode2.fragments.ControllerApplicationsFragment;
import com.obronex.koolcode2.fragments.ControllerFunctionsFragment;
import com.obronex.koolcode2.fragments.ControllerHowToFragment;
import com.obronex.koolcode2.fragments.ControllerInfoFragment;
import com.obronex.koolcode2.fragments.ControllerStatusesFragment;
import com.obronex.koolcode2.fragments.ControllerTranslateFragment;
import com.obronex.koolcode2.fragments.FunctionDetailFragment;
import com.obronex.koolcode2.fragments.StatusDetailFragment;

import java.util.ArrayList;
import java.util.Stack;

public class PagerAdapter extends FragmentPagerAdapter  {

    private AppCompatActivity mFragmentActivity;
    private FragmentManager mFragmentManager;
    private ViewPager mContainer;
    /**
     * Tab index to a stack of fragments under the shown one, most recent on top; a missing or
     * empty stack means the tab is at its base screen.
     */
    private SparseArray<Stack<Fragment>> mBackFragmentMap;
    /**
     * Reference to the fifth tab's translate fragment, set when getItem creates it, so
     * restoreTranslateTab can put it back.
     */
    private ControllerTranslateFragment mTranslateFragment;
    /**
     * One slot per tab holding the fragment now shown; a slot stays null until getItem or the
     * constructor's tag lookup fills it.
     */
    private ArrayList<Fragment> mFragments;

    public PagerAdapter(AppCompatActivity activity, ViewPager container) {
        super(activity.getSupportFragmentManager());
        mFragmentActivity = activity;
        mContainer = container;
        mFragmentManager = activity.getSupportFragmentManager();
        mBackFragmentMap = new SparseArray<Stack<Fragment>>();

        // For each tab, the base tag and the tags for item ids plus 100 and plus 200 are checked
        // in that order. For example, if fragments survive for ids 3 and 103, the stack becomes
        // [3, 103], so the deepest one ends up on top.
        for (int i = 0; i < AppConstants.PAGE_COUNT; i++) {
            Stack<Fragment> fragments = new Stack<Fragment>();
            for (int j = 0; j <= 200; j += 100) {
                Fragment f = mFragmentManager.findFragmentByTag(makeFragmentName(R.id.controller_tab_pager, i + j));
                if (f != null) {
                    fragments.push(f);
                }
            }
            if (fragments.size() > 0) {
                mBackFragmentMap.put(i, fragments);
            }
        }

        mFragments = new ArrayList<Fragment>();
        for (int i = 0; i < AppConstants.PAGE_COUNT; i++) {
            // A tab with no kept fragments takes whatever sits under its base tag, possibly null.
            // Otherwise the deepest kept fragment becomes the shown one, leaving the shallower
            // ones to go back to.
            if (mBackFragmentMap.get(i) == null || mBackFragmentMap.get(i).isEmpty()) {
                mFragments.add(mFragmentManager.findFragmentByTag(makeFragmentName(R.id.controller_tab_pager, i)));
            } else {
                mFragments.add(mBackFragmentMap.get(i).pop());
            }
        }

    }

    /**
     * Does nothing while the tab's slot is still null. With isRemove the old fragment is removed
     * for good, which is used when stepping back; otherwise it is only detached, so it stays in
     * the manager while it sits on a back stack.
     */
    public void replace(int position, Fragment fragment, boolean isRemove) {
        Fragment old = mFragments.get(position);
        if (old == null) {
            return;
        }
        startUpdate(mContainer);
        if (isRemove) {
            mFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .remove(old).attach(fragment).commit();
        } else {
            mFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .detach(old).attach(fragment).commit();
        }

        // The slot is updated before notifyDataSetChanged so that getItemPosition and getItemId
        // already see the new fragment.
        mFragments.set(position, fragment);
        notifyDataSetChanged();
        finishUpdate(mContainer);
    }

    /**
     * The shown fragment is pushed before replace swaps it out, so back can pop it and reattach
     * it; the up arrow is then enabled.
     */
    public void start(int position, Fragment fragment) {
        Stack<Fragment> fragments = mBackFragmentMap.get(position);
        if (fragments == null) {
            fragments = new Stack<Fragment>();
        }
        fragments.push(mFragments.get(position));
        mBackFragmentMap.put(position, fragments);

        replace(position, fragment, false);
        mFragmentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Works on the pager's current tab and returns false when that tab has nothing to go back to.
     */
    public boolean back() {
        int position = mContainer.getCurrentItem();
        Stack<Fragment> fragments = mBackFragmentMap.get(position);
        if (fragments != null && fragments.size() > 0) {
            final Fragment top = fragments.pop();
            replace(position, top, true);

            // The analytics screen is chosen by the type of fragment restored; restoring an
            // applications fragment also requires the activity to be a ControllerMainActivity,
            // because of the cast.
            if(top instanceof ControllerApplicationsFragment) {
                ((ControllerMainActivity) mFragmentActivity).cleanSubtitleForParameters();
                AnalyticsTracker.getInstance().trackScreenView(AnalyticsScreenNames.CONTROLLER_PARAMETERS);
            }

            if(top instanceof ControllerFunctionsFragment) {
                AnalyticsTracker.getInstance().trackScreenView(AnalyticsScreenNames.CONTROLLER_PARAMETER_APPLICATION);
            }

            if(top instanceof ControllerStatusesFragment) {
                AnalyticsTracker.getInstance().trackScreenView(AnalyticsScreenNames.CONTROLLER_ALARM);
            }

            // Once the stack empties the tab is back at its base screen, so the up arrow is
            // hidden.
            if (fragments.size() <= 0) {
                mFragmentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
            mBackFragmentMap.put(position, fragments);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Creates tab fragments lazily: a fragment under the "pos" tag is reused if present, else
        // a new one is built for the page constant. A position matching none of the five constants
        // leaves the slot null and returns null.
        if (mFragments.get(position) == null) {
            Fragment oldFragment = mFragmentManager.findFragmentByTag("pos" + position);
            if (oldFragment != null) {
                mFragments.set(position, oldFragment);
            } else {
                switch (position) {
                    case AppConstants.FIRST_PAGE:
                        mFragments.set(AppConstants.FIRST_PAGE, ControllerInfoFragment.newInstance());
                        break;
                    case AppConstants.SECOND_PAGE:
                        mFragments.set(AppConstants.SECOND_PAGE, ControllerHowToFragment.newInstance());
                        break;
                    case AppConstants.THIRD_PAGE:
                        mFragments.set(AppConstants.THIRD_PAGE, ControllerStatusesFragment.newInstance());
                        break;
                    case AppConstants.FOURTH_PAGE:
                        mFragments.set(AppConstants.FOURTH_PAGE, ControllerApplicationsFragment.newInstance());
                        break;
                    case AppConstants.FIFTH_PAGE:
                        mTranslateFragment = ControllerTranslateFragment.newInstance();
                        mFragments.set(AppConstants.FIFTH_PAGE, mTranslateFragment);
                        break;
                }
            }
        }
        return mFragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Deeper screens get their own ids, so each level is kept under its own tag. For position
        // 3, a functions fragment yields 103, a function detail 203, a status detail 103, and any
        // other fragment 3.
        Fragment f = mFragments.get(position);
        if (f != null) {
            if (f instanceof ControllerFunctionsFragment) {
                return position + 100;
            } else if (f instanceof FunctionDetailFragment) {
                return position + 200;
            } else if (f instanceof StatusDetailFragment) {
                return position + 100;
            }
        }
        return position;
    }

    /**
     * Drops the tab's stack without changing the shown fragment or the up arrow.
     */
    public void cleanBackState(int position) {
        mBackFragmentMap.delete(position);
    }

    public void applyBackState(int position) {
        // Sets the up arrow to match whether the given tab has anything to go back to.
        Stack<Fragment> fragments = mBackFragmentMap.get(position);
        if (fragments != null && fragments.size() > 0) {
            mFragmentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            mFragmentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    public void restoreTranslateTab() {
        // Only acts when the fifth tab shows something other than the translate fragment.
        if (!(mFragments.get(AppConstants.FIFTH_PAGE) instanceof ControllerTranslateFragment)) {
            if (mTranslateFragment == null) {
                // Restored fragments bypass getItem: the translate fragment is the one kept under
                // tab 4's base tag, or a new one when none was kept.
                mTranslateFragment = (ControllerTranslateFragment) mFragmentManager.findFragmentByTag(makeFragmentName(R.id.controller_tab_pager, AppConstants.FIFTH_PAGE));
                if (mTranslateFragment == null) {
                    mTranslateFragment = ControllerTranslateFragment.newInstance();
                }
            }
            // The displaced fragment is removed rather than detached, since the tab's stack is
            // deleted right after and nothing will return to it.
            replace(AppConstants.FIFTH_PAGE, mTranslateFragment, true);
            mBackFragmentMap.delete(AppConstants.FIFTH_PAGE);
        }
    }

    /**
     * Pages the pager releases are left alone here; in this class, fragments leave the manager
     * only through replace.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // Always the tab count built in the constructor, null slots included.
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment counts as gone only when it belongs to a tab's family of screens and its
        // class differs from the class now in that tab's slot. For example, after start swaps the
        // fourth tab from applications to functions, the applications fragment gets POSITION_NONE
        // and the pager asks again for that page.
        if (((object instanceof ControllerInfoFragment) && !(object.getClass() == mFragments.get(AppConstants.FIRST_PAGE).getClass()))) {
            return POSITION_NONE;
        }

        if (((object instanceof ControllerHowToFragment) && !(object.getClass() == mFragments.get(AppConstants.SECOND_PAGE).getClass()))) {
            return POSITION_NONE;
        }

        if (((object instanceof ControllerStatusesFragment) || (object instanceof StatusDetailFragment))
                && !(object.getClass() == mFragments.get(AppConstants.THIRD_PAGE).getClass())) {
            return POSITION_NONE;
        }

        if (((object instanceof ControllerApplicationsFragment) || (object instanceof ControllerFunctionsFragment) || (object instanceof FunctionDetailFragment))
                && !(object.getClass() == mFragments.get(AppConstants.FOURTH_PAGE).getClass())) {
            return POSITION_NONE;
        }

        if (((object instanceof ControllerTranslateFragment) || (object instanceof FunctionDetailFragment) || (object instanceof StatusDetailFragment))
                && !(object.getClass() == mFragments.get(AppConstants.FIFTH_PAGE).getClass())) {
            return POSITION_NONE;
        }

        // Fragments outside these families, or matching their slot's class, keep their page.
        return POSITION_UNCHANGED;
    }
}
