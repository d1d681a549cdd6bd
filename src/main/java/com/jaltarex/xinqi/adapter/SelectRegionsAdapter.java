/*
 * Shows one level of LocationBean regions. The base class's setData swaps the list in when a
 * request answers, and a null list gives zero rows through getDataCount. Each row shows a name and
 * reports its position when tapped.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.bean.result.LocationBean;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.Utils;

import java.util.List;

/**
 * One level of regions (countries or provinces). The list may be null until the request answers.
 */
public class SelectRegionsAdapter extends BaseRecyclerViewAdapter<LocationBean.DataBean> {
    private ListOnClickListener mListOnClickListener;

    public SelectRegionsAdapter(Context context, List<LocationBean.DataBean> data) {
        super(context, data);
    }

    public void setOnClickListener(ListOnClickListener listOnClickListener) {
        this.mListOnClickListener = listOnClickListener;
    }

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.item_country, parent, false);
    }

    @Override
    protected int getInnerType(int position) {
        return 0;
    }

    @Override
    protected void bandViewHolder(BaseViewHolder viewHolder, final int pos) {
        LocationBean.DataBean bean = data.get(pos);
        // cnName is used only when the language resource is exactly "zh-cn"; every other value
        // falls back to enName.
        viewHolder.getTextView(R.id.tv_name).setText(Utils.getString(R.string.language).equals("zh-cn") ? bean.getCnName() : bean.getEnName());
        // The reported pos is an index into data as it stood when this row was bound.
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListOnClickListener != null) {
                    mListOnClickListener.onClick(v, pos);
                }
            }
        });
    }
}
