/*
 * Shows Wi-Fi names in a popup list. setData installs the names, and getView writes each one into
 * the TextView of the item_pop_unit row. A tap passes that view and its position to the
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
import com.jaltarex.xinqi.inter.ListOnClickListener;

import java.util.List;

/**
 * Wi-Fi names found by a phone scan, shown in the module settings dropdown.
 */
public class PopWifiListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null until setData is called; getCount then reports no rows, so no row is asked for.
     */
    private List<String> data;
    private ListOnClickListener mListOnClickListener;

    public PopWifiListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setOnClickListener(ListOnClickListener listOnClickListener) {
        this.mListOnClickListener = listOnClickListener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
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
        // Uses the same row layout as the currency popup, so its root must stay a TextView for
        // this cast.
        TextView tvWifiName = (TextView) convertView;
        tvWifiName.setText(data.get(position));
        // Set again on each bind so that recycled rows report the position they now show.
        tvWifiName.setOnClickListener(new View.OnClickListener() {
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
