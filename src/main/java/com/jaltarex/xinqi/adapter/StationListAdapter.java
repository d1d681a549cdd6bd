/*
 * Binds station summaries to a RecyclerView using a single row layout. For each row it wires item,
 * edit and delete clicks to an optional StationListOnClick, shows formatted power and energy
 * figures, loads the station photo with Picasso, and maps the status code to a label and badge. In
 * guest mode the edit and delete controls are hidden and receive no listeners.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.bean.result.StationListResult;
import com.jaltarex.xinqi.inter.StationListOnClick;
import com.jaltarex.xinqi.utils.ElectricPowerFormat;
import com.jaltarex.xinqi.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StationListAdapter extends BaseRecyclerViewAdapter<StationListResult.DataBean> {
    /**
     * May stay null; every click handler checks it before forwarding.
     */
    private StationListOnClick mListOnClickListener;
    private boolean isGuest;

    public void setListOnClickListener(StationListOnClick mListOnClickListener) {
        this.mListOnClickListener = mListOnClickListener;
    }

    public StationListAdapter(Context context, List<StationListResult.DataBean> list) {
        super(context, list);
    }

    public StationListAdapter(Context context, List<StationListResult.DataBean> list, boolean isGuest) {
        super(context, list);
        this.isGuest = isGuest;
    }


    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.item_station_list, parent, false);
    }

    /**
     * Every row uses the same view type.
     */
    @Override
    protected int getInnerType(int position) {
        return 0;
    }

    @Override
    protected void bandViewHolder(BaseViewHolder viewHolder, final int pos) {
        // Each listener captures pos at bind time, so it reports the row index from the most
        // recent bind of that holder.
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListOnClickListener != null) {
                    mListOnClickListener.onClick(v, pos);
                }
            }
        });
        if (isGuest) {
            // INVISIBLE rather than GONE keeps the space of the hidden controls, so guest rows
            // keep the same layout as non-guest rows.
            viewHolder.getLinearLayout(R.id.iv_edit).setVisibility(View.INVISIBLE);
            viewHolder.getLinearLayout(R.id.iv_delete).setVisibility(View.INVISIBLE);
        } else {
            viewHolder.getLinearLayout(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListOnClickListener != null) {
                        mListOnClickListener.editor(v, pos);
                    }
                }
            });
            viewHolder.getLinearLayout(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListOnClickListener != null) {
                        mListOnClickListener.delete(v, pos);
                    }
                }
            });
        }


        // Numeric fields go through ElectricPowerFormat for unit formatting, while creation time
        // and station name are shown as given.
        viewHolder.getTextView(R.id.tv_power).setText(ElectricPowerFormat.toFormatPower(data.get(pos).getPOWERN()));
        viewHolder.getTextView(R.id.tv_e_today).setText(ElectricPowerFormat.toFormatKWH(data.get(pos).getETODAYN()));
        viewHolder.getTextView(R.id.tv_cap).setText(ElectricPowerFormat.toFormatKW(data.get(pos).getCAPACITYN()));
        viewHolder.getTextView(R.id.tv_station_kwh).setText(ElectricPowerFormat.toFormatKWH(data.get(pos).getKWENERGYN()));
        viewHolder.getTextView(R.id.tv_e_total).setText(ElectricPowerFormat.toFormatKWH(data.get(pos).getETOTALN()));
        viewHolder.getTextView(R.id.tv_create_time).setText(data.get(pos).getCREATETIME());
        viewHolder.getTextView(R.id.tv_station_name).setText(data.get(pos).getPOWERSTATIONNAME());

        Picasso.get().load("http://"+data.get(pos).getPWIMG()).error(Utils.getDrawalbe(R.drawable.photo)).into(viewHolder.getImageView(R.id.tvstationimg));

        TextView textView = viewHolder.getTextView(R.id.tv_status);
        // Status codes map as follows: 0 online, 1 partial with the offline badge, 2 offline, 3
        // alert; 2 and 3 also set white text. Any other code leaves the recycled view's text and
        // background as they were. A null status throws NullPointerException from the string
        // switch.
        String status =data.get(pos).getSTATUS();
        switch (status) {
            case "1":textView.setText(R.string.part);textView.setBackground(Utils.getDrawalbe( R.drawable.offline));break;
            case "0":textView.setText(Utils.getString(R.string.online));textView.setBackground(Utils.getDrawalbe(R.drawable.online)); break;
            case "3":textView.setText(Utils.getString(R.string.alert));textView.setTextColor(Color.parseColor("#FFFFFF"));textView.setBackground(Utils.getDrawalbe(R.drawable.baojing)); break;
            case "2":textView.setText(Utils.getString(R.string.offline));textView.setTextColor(Color.parseColor("#FFFFFF"));textView.setBackground(Utils.getDrawalbe(R.drawable.offline)); break;
        }
    }

}
