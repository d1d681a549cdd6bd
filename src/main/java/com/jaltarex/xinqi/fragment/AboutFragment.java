/*
 * Settings-style screen with two tappable rows: one opens ChangePasswordActivity, the other
 * FeedbackActivity. A guest flag read from the fragment arguments hides the password row, and the
 * fragment itself is the click listener for both rows.
 */
package com.jaltarex.xinqi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.activity.ChangePasswordActivity;
import com.jaltarex.xinqi.activity.FeedbackActivity;
import com.jaltarex.xinqi.base.BaseFragment;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    private boolean isGuest;
    private RelativeLayout rl_changepwd;
    private RelativeLayout rl_contact_us;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_about;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; a missing "guest" key counts as not a guest. Read in
        // onCreate, before the view exists.
        isGuest = getArguments().getBoolean("guest", false);
    }

    @Override
    protected void initView() {
        rl_changepwd = (RelativeLayout) mRootView.findViewById(R.id.rl_changepwd);

        rl_contact_us = (RelativeLayout) mRootView.findViewById(R.id.rl_contact_us);

        if (isGuest){
            // GONE rather than INVISIBLE, so the row also gives up its space and guests cannot tap
            // it.
            rl_changepwd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        rl_changepwd.setOnClickListener(this);
        rl_contact_us.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked row's id; any other id falls through and does nothing.
        switch (v.getId()){
            case R.id.rl_changepwd:
                startActivity(new Intent(mContext, ChangePasswordActivity.class));
                break;
            case R.id.rl_contact_us:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
        }
    }
}
