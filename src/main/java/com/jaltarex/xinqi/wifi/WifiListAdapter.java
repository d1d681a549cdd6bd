/*
 * Inflates one row layout per name and binds a click handler to each row; the listener may be set
 * before or after rows are bound.
 */
package com.jaltarex.xinqi.wifi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.inter.ListOnClickListener;

/**
 * 类描述：wifi名称列表，点击一行回调其位置
 */
public class WifiListAdapter extends BaseRecyclerViewAdapter<String> {
    private ListOnClickListener mListOnClickListener;

    public WifiListAdapter(Context context) {
        // Starts without data; WifiScanData supplies the names later through setData.
        super(context, null);
    }

    public void setListOnClickListener(ListOnClickListener listOnClickListener) {
        this.mListOnClickListener = listOnClickListener;
    }

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.item_wifi_name, parent, false);
    }

    @Override
    protected int getInnerType(int position) {
        return 0;
    }

    @Override
    protected void bandViewHolder(BaseViewHolder viewHolder, final int pos) {
        viewHolder.getTextView(R.id.tvWifiName).setText(data.get(pos));
        // The handler is replaced on every bind and reads the field at tap time, so a listener set
        // later still gets clicks. Only the two-argument onClick is called, with the position
        // captured at bind time.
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
