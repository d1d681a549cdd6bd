/*
 * Supplies the three pages of the main ViewPager: station list, station distribution and an about
 * page. A guest flag given to the two-argument constructor is placed in one shared Bundle under
 * the key "guest" and handed to the list and about fragments. The page currently shown is recorded
 * in setPrimaryItem so it can be retrieved through getFragment.
 */
package com.jaltarex.xinqi.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jaltarex.xinqi.fragment.AboutFragment;
import com.jaltarex.xinqi.fragment.StationDistributionFragment;
import com.jaltarex.xinqi.fragment.StationListFragment;

/** 首页viewpager
 */
public class MainViewpagerAdapter extends FragmentPagerAdapter {
    private Bundle mBundle;
    private boolean isGuest=false;

    private Fragment currentFragment;

    /**
     * With this constructor mBundle stays null, so the list and about fragments receive no
     * arguments.
     */
    public MainViewpagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainViewpagerAdapter(FragmentManager fm, boolean isGuest) {
        super(fm);
        this.isGuest = isGuest;
        // The same Bundle instance becomes the arguments of both the list and the about fragment.
        mBundle = new Bundle();
        mBundle.putBoolean("guest", isGuest);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                StationListFragment mStationListFragment = new StationListFragment();
                mStationListFragment.setArguments(mBundle);
                return mStationListFragment;
            case 1:
                return new StationDistributionFragment();
            case 2:
                AboutFragment mAboutFragment = new AboutFragment();
                mAboutFragment.setArguments(mBundle);
                return mAboutFragment;
        }
        return null;
    }

    public synchronized Fragment getFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Recorded before delegating, so getFragment reflects the page the pager treats as
        // primary.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
