/*
 * Adds edit and delete actions, each given the row view and position, to the row click callbacks.
 */
package com.jaltarex.xinqi.inter;

import android.view.View;

/**
 * 类描述：电站列表点击、编辑、删除回调
 */
public interface StationListOnClick extends ListOnClickListener {
    void editor(View view, int position);

    void delete(View view, int position);
}
