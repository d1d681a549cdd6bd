/*
 * Supplies the six curve pages to a ViewPager by position and creates a new fragment whenever the
 * pager asks for one. getCount must stay equal to the number of cases in getItem.
 */
package com.jaltarex.xinqi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaltarex.xinqi.fragment.ContrastMonthFragment;
import com.jaltarex.xinqi.fragment.ContrastTotalFragment;
import com.jaltarex.xinqi.fragment.IncomeDayFragment;
import com.jaltarex.xinqi.fragment.IncomeMonthFragment;
import com.jaltarex.xinqi.fragment.IncomeTotalFragment;
import com.jaltarex.xinqi.fragment.IncomeYearFragment;

/**
 * Curve pages in CurveFragment's order: day, month, year, total, month comparison, year comparison.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when it holds no fragment for it yet, so
        // each case builds a fresh instance.
        switch (position) {
            case 0:
                return new IncomeDayFragment();
            case 1:
                return new IncomeMonthFragment();
            case 2:
                return new IncomeYearFragment();
            case 3:
                return new IncomeTotalFragment();
            case 4:
                return new ContrastMonthFragment();
            case 5:
                return new ContrastTotalFragment();
        }
        // Not reached while getCount returns 6, since the pager asks only for positions 0 to 5.
        return null;
    }

    @Override
    public int getCount() {
        return 6;
    }
}
