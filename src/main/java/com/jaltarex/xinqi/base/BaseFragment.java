/*
 * Base fragment that keeps one root view for the fragment's lifetime and drives subclass setup.
 * onCreateView inflates the layout from getContentLayout on first use. On later calls it reuses
 * the cached view after detaching it from its old parent. onViewCreated then calls initView,
 * initData and initListener in that order, so subclasses can rely on their views being found
 * before data and listeners touch them.
 */
package com.jaltarex.xinqi.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaltarex.xinqi.inter.FgBaseImp;

/**
 * 类描述：fragment基类
 *
 */
public   abstract  class BaseFragment extends Fragment implements FgBaseImp {

    protected View mRootView;
    protected Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view that still has a parent cannot be added to a new container, so the cached root is
        // detached before it is returned again.
        if (mRootView != null) {
            ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mRootView);
            }
        } else {
            mRootView = createView(inflater, container, savedInstanceState);
        }
        mContext = mRootView.getContext();
        return mRootView;
    }

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //初始化View控件
        initView();

        // Because the root view is reused, these three hooks run again on the same views each time
        // the view is recreated, for example after returning from the back stack.
        super.onViewCreated(view, savedInstanceState);

        //初始化数据和监听事件
        initData();
        initListener();
    }

    protected void showShort(CharSequence sequence) {
        Toast.makeText(mContext, sequence, Toast.LENGTH_SHORT).show();
    }

    protected void showLong(CharSequence sequence) {
        Toast.makeText(mContext, sequence, Toast.LENGTH_LONG).show();
    }

    protected void showToast(int stringId, int duration) {
        Toast.makeText(mContext, stringId, duration).show();
    }

    /**
     * 初始化Views控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 监听事件
     */
    protected abstract void initListener();
}
