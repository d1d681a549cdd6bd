/*
 * Declares what a fragment base supplies: a view built from an inflater, optional container and
 * saved state, and a layout resource id.
 */
package com.jaltarex.xinqi.inter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 类描述：fragment基类接口
 */
public interface FgBaseImp {
    View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    int getContentLayout();
}
