/*
 * Reports a clicked row by view and position; the second form also passes the row's BaseBean.
 */
package com.jaltarex.xinqi.inter;

import android.view.View;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：列表点击回调
 */
public interface ListOnClickListener {
    void onClick(View view, int position);

    void onClick(View view, int position, BaseBean data);
}
