/*
 * Supplies ViewPager pages as fragments, and keeps a page's fragment in the FragmentManager when
 * the page leaves. Leaving pages are detached rather than removed, so their fragments can be
 * reattached by tag. instantiateItem and destroyItem share one lazily opened transaction, which
 * finishUpdate commits at once and clears, so one update pass ends in a single commit.
 * setPrimaryItem tracks the current page so that only its menu items are visible.
 */
package com.obronex.koolcode2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Pager base that keeps one fragment per page in the FragmentManager, tagged by
 * makeFragmentName(container id, getItemId(position)). A page seen again is attached by its tag,
 * a new one is added; the collected changes are committed in finishUpdate.
 */
public abstract class FragmentPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private final FragmentManager mManager;
    /**
     * Transaction for the current update pass; it is null between passes and opened by the first
     * add, attach or detach.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * The page whose menu is visible; every other page gets setMenuVisibility(false).
     */
    private Fragment mCurrentPrimaryItem;

    public FragmentPagerAdapter(FragmentManager manager) {
        mManager = manager;
    }

    public abstract Fragment getItem(int position);

    /**
     * The id forms the fragment tag, so a subclass that puts a different fragment at a position
     * must return a new id, or the old tagged fragment is reattached.
     */
    public long getItemId(int position) {
        return position;
    }

    protected static String makeFragmentName(int viewId, long id) {
        // E.g. container id 7 and item id 2 give "android:switcher:7:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mManager.beginTransaction();
        }
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = mManager.findFragmentByTag(name);
        // A fragment found by tag was detached earlier or restored by the manager; attaching
        // reuses it, and getItem is not called.
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // New and reattached pages start with their menu hidden until setPrimaryItem chooses one.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mManager.beginTransaction();
        }
        // Detach keeps the fragment and its tag in the manager, so a later instantiateItem finds
        // it again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
            }
            fragment.setMenuVisibility(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Runs the batched changes now, so page views exist before isViewFromObject is asked,
            // and does not throw after state has been saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Needs the fragment view to exist, which the immediate commit in finishUpdate ensures.
        return ((Fragment) object).getView() == view;
    }
}
