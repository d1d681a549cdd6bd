/*
 * Lists time zones for selection. The base class counts and creates the rows, and bandViewHolder
 * labels each row and passes a tap, with its position, to the ListOnClickListener.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.bean.result.TimeZoneBean;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.Utils;

import java.util.List;

/**
 * Time zone rows, labelled with the Chinese or English key by the app's language.
 */
public class TimezoneAdapter extends BaseRecyclerViewAdapter<TimeZoneBean.DataBean> {
    private ListOnClickListener mListOnClickListener;

    public TimezoneAdapter(Context context, List<TimeZoneBean.DataBean> data) {
        super(context, data);
    }

    public void setOnClickListener(ListOnClickListener listOnClickListener) {
        this.mListOnClickListener = listOnClickListener;
    }

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.item_timezone, parent, false);
    }

    @Override
    protected int getInnerType(int position) {
        return 0;
    }

    @Override
    protected void bandViewHolder(BaseViewHolder viewHolder, final int pos) {
        TimeZoneBean.DataBean bean = data.get(pos);
        // With the language resource equal to "zh-cn" the row shows TKEY_CN; any other value shows
        // TKEY_EN.
        viewHolder.getTextView(R.id.tv_timezone).setText(Utils.getString(R.string.language).equals("zh-cn") ? bean.getTKEY_CN() : bean.getTKEY_EN());
        // pos is captured at bind time; with no listener set, taps are ignored.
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
