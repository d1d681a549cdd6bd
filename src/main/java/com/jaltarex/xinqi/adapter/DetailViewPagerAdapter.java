/*
 * Supplies the five pages of a detail ViewPager (home, curve, map, equipment and events), creating
 * each fragment on demand. It also remembers which page is currently shown, so callers can reach
 * that fragment through getFragment.
 */
package com.jaltarex.xinqi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jaltarex.xinqi.fragment.CurveFragment;
import com.jaltarex.xinqi.fragment.EquipmentFragment;
import com.jaltarex.xinqi.fragment.EventFragment;
import com.jaltarex.xinqi.fragment.HomePageFragment;
import com.jaltarex.xinqi.fragment.MapFragment;

/** 详情viewpager
 */
public class DetailViewPagerAdapter extends FragmentPagerAdapter {
    private Fragment currentFragment;

    public DetailViewPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        // The case positions must match getCount. FragmentPagerAdapter calls this only when the
        // FragmentManager does not already hold a fragment for that position.
        switch (position) {
            case 0:
                return new HomePageFragment();
            case 1:
                return new CurveFragment();
            case 2:
                return new MapFragment();
            case 3:
                return new EquipmentFragment();
            case 4:
                return new EventFragment();
        }
        return null;
    }

    /**
     * Returns null until the pager has set a primary item.
     */
    public synchronized Fragment getFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }


    @Override
    public int getCount() {
        return 5;
    }
}
