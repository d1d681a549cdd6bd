/*
 * Feeds currency entries to a popup list. setMenuItem swaps in the list, and getView shows each
 * entry's TKey in a recycled TextView. Each tap is passed on, with its position, to the
 * ListOnClickListener.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.bean.result.CurrencyBean;
import com.jaltarex.xinqi.inter.ListOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Currency popup list. Each row is a TextView showing the currency's label; a tap hands that view
 * and its position to the listener.
 */
public class PopUnitListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty; setMenuItem may replace it with null, which getCount treats as no rows.
     */
    private List<CurrencyBean.DataBean> menuItem = new ArrayList<>();
    private ListOnClickListener mListOnClickListener;

    public PopUnitListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only the reference is replaced; nothing here notifies the adapter, so the shown rows stay
     * until notifyDataSetChanged is called.
     */
    public void setMenuItem(List<CurrencyBean.DataBean> menuItem) {
        this.menuItem = menuItem;
    }

    public void setOnClickListener(ListOnClickListener listOnClickListener) {
        this.mListOnClickListener = listOnClickListener;
    }

    @Override
    public int getCount() {
        return menuItem == null ? 0 : menuItem.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_unit, parent, false);
        }
        // The root of item_pop_unit must be a TextView, or this cast throws.
        TextView tvUnit = (TextView) convertView;
        tvUnit.setText(menuItem.get(position).getTKey());
        // A fresh listener is set on every bind, so a recycled row reports the position it shows
        // now, not the one it was first built for.
        tvUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListOnClickListener != null) {
                    mListOnClickListener.onClick(v, position);
                }
            }
        });
        return convertView;
    }
}
