/*
 * Feeds a ListView with an inverter's electrical readings as a sequence of row kinds: a title, the
 * first group's channel rows (DC input), a second title, the second group's channel rows (AC
 * output), an "other" header, and summary rows drawn from data2. getCount, getItemViewType and
 * getView each work out row positions from the sizes of the first two ABean groups, so all three
 * must agree on the same layout. Each row kind has its own layout and holder class. The holder is
 * cached in the view's tag and recovered when the ListView recycles a view of the same type.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.bean.result.InverterDetailsResult;
import com.jaltarex.xinqi.utils.ElectricPowerFormat;
import com.jaltarex.xinqi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ComListAdapter extends BaseAdapter {
    /**
     * Values returned by getItemViewType; ListView uses them to index its recycle bins, so they
     * must stay within 0 to getViewTypeCount() - 1.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_OTHER_HEADER = 2;
    public static final int TYPE_SUMMARY = 3;
    private Context context;
    /**
     * Groups of channel readings. Index 0 is shown under the DC input title and index 1 under the
     * AC output title, so at least two groups are needed whenever the list is non-empty.
     */
    private List<InverterDetailsResult.DataBeanXX.ABean> data = new ArrayList<>();
    /**
     * Source for the summary rows: its size sets how many summary rows exist, but only the first
     * reading of its first entry is displayed.
     */
    private List<InverterDetailsResult.DataBeanXX.BBean> data2 = new ArrayList<>();

    public ComListAdapter(Context context, List<InverterDetailsResult.DataBeanXX.ABean> data, List<InverterDetailsResult.DataBeanXX.BBean> data2) {
        this.context = context;
        this.data = data;
        this.data2 = data2;
    }

    /**
     * Swaps both lists without notifying the ListView; the caller must call notifyDataSetChanged
     * afterwards for the rows to be rebuilt.
     */
    public void setData(List<InverterDetailsResult.DataBeanXX.ABean> data, List<InverterDetailsResult.DataBeanXX.BBean> data2) {
        this.data = data;
        this.data2 = data2;
    }

    @Override
    public int getCount() {
        // An empty first list yields no rows at all, which also keeps getItemViewType and getView
        // from indexing into it.
        if (data.size() > 0) {
            int rowCount=0;
            for (int i = 0; i < data.size(); i++) {
                rowCount+=data.get(i).getData().size();
            }
            // The three extra rows are the two titles and the other header. Example: groups of 2
            // and 3 channels with one summary entry give 2 + 3 + 1 + 3 = 9 rows, positions 0 to 8.
            return rowCount+data2.size()+3;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Four layouts are recycled separately: title, channel item, other header and summary.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (data.size() > 0) {
            // Position 0 and the row right after the first group are titles. With groups of 2 and
            // 3, the titles are at 0 and 3, items at 1-2 and 4-6, the other header at 7, and
            // summaries from 8 on.
            if (position == 0 || position == data.get(0).getData().size() + 1) {
                return TYPE_TITLE;
            } else if (position == data.get(0).getData().size() + data.get(1).getData().size() + 2) {
                return TYPE_OTHER_HEADER;
            } else if (position > data.get(0).getData().size() + data.get(1).getData().size() + 2) {
                return TYPE_SUMMARY;
            } else {
                return TYPE_ITEM;
            }
        } else {
            // Only reached when the list is empty, where getCount reports no rows.
            return 5;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type comes from the same position rule that ListView used for recycling, so a reused
        // convertView carries the holder class cast in the matching branch.
        int type = getItemViewType(position);
            switch (type) {
                case TYPE_TITLE:
                    TitleViewHolder viewHolder ;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.recycleview_head, null);
                        viewHolder = new TitleViewHolder();
                        viewHolder.title = convertView.findViewById(R.id.title);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (TitleViewHolder) convertView.getTag();
                    }
                    // Position 0 is the DC title; the only other title position is the one just
                    // after the first group.
                    if (position == 0)
                        viewHolder.title.setText(Utils.getString(R.string.dc_input));
                    else {
                        viewHolder.title.setText(Utils.getString(R.string.ac_output));
                    }

                    break;
                case TYPE_ITEM:
                    // Placeholders, replaced only when the position falls inside one of the two
                    // channel ranges below.
                    double dcCurrent = 2;
                    double dcVoltage = 2;
                    double acCurrent = 2;
                    double acVoltage = 2;
                    // DC rows start at position 1, so position - 1 indexes the first group.
                    if (position > 0 && position <= data.get(0).getData().size()) {
                        dcCurrent = data.get(0).getData().get(position - 1).getI();
                        dcVoltage = data.get(0).getData().get(position - 1).getV();

                    }
                    // AC rows follow the first group and its title, hence the offset n0 + 2. With
                    // n0 = 2, position 4 reads element 0 of the second group.
                    if ((position > data.get(0).getData().size() + 1) && (position <= data.get(0).getData().size() + 1 + data.get(1).getData().size())) {
                        acCurrent = data.get(1).getData().get(position - data.get(0).getData().size() - 2).getI();
                        acVoltage = data.get(1).getData().get(position - data.get(0).getData().size() - 2).getV();
                    }

                    ComViewHolder holder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.recycleview_item, null);
                        holder = new ComViewHolder();
                        holder.name = convertView.findViewById(R.id.name);
                        holder.electricity = convertView.findViewById(R.id.electricity);
                        holder.voltage = convertView.findViewById(R.id.voltage);
                        holder.llItem = convertView.findViewById(R.id.ll_item);
                        convertView.setTag(holder);
                    } else {
                        holder = (ComViewHolder) convertView.getTag();
                    }
                    //判断文字背景
                    if (position <= data.get(0).getData().size()) {
                        if (position % 2 == 0) {
                            holder.llItem.setBackgroundColor(Utils.getColor(R.color.white));

                        } else {
                            holder.llItem.setBackgroundColor(Utils.getColor(R.color.bg_color));
                        }
                    } else {
                        if (position % 2 == 0) {
                            holder.llItem.setBackgroundColor(Utils.getColor(R.color.bg_color));
                        } else {
                            holder.llItem.setBackgroundColor(Utils.getColor(R.color.white));
                        }
                    }

                    // Name, current and voltage are written only for positions inside a group. The
                    // numbers are shown through String.valueOf, so a reading of 1.5 appears as
                    // "1.5".
                    if (position > 0 && position <= data.get(0).getData().size()) {
                        holder.name.setText(data.get(0).getData().get(position - 1).getName());
                        holder.electricity.setText(String.valueOf(dcCurrent));
                        holder.voltage.setText(String.valueOf(dcVoltage));
                    }
                    if ((position > data.get(0).getData().size() + 1) && (position <= data.get(1).getData().size() + data.get(0).getData().size() + 1)) {
                        holder.name.setText(data.get(1).getData().get(position - data.get(0).getData().size() - 2).getName());
                        holder.electricity.setText(String.valueOf(acCurrent));
                        holder.voltage.setText(String.valueOf(acVoltage));
                    }
                    break;
                case TYPE_OTHER_HEADER:
                    HeadViewHolder headViewHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.head_item, null);
                        headViewHolder = new HeadViewHolder();
                        headViewHolder.title = convertView.findViewById(R.id.title);
                        convertView.setTag(headViewHolder);
                    } else {
                        headViewHolder = (HeadViewHolder) convertView.getTag();
                    }

                    // The other header always shows the same fixed string.
                    headViewHolder.title.setText(Utils.getString(R.string.other));

                    break;
                case TYPE_SUMMARY:
                    OtherViewHolder otherViewHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.head_item2, null);
                        otherViewHolder = new OtherViewHolder();
                        otherViewHolder.title = convertView.findViewById(R.id.title);
                        otherViewHolder.title1 = convertView.findViewById(R.id.title1);
                        otherViewHolder.title2 = convertView.findViewById(R.id.title2);
                        convertView.setTag(otherViewHolder);
                    } else {
                        otherViewHolder = (OtherViewHolder) convertView.getTag();
                    }

                    // Every summary row shows Pac, EToday and ETotal from the first reading of
                    // data2's first entry, formatted by ElectricPowerFormat. That entry and its
                    // reading list must therefore be non-empty.
                    otherViewHolder.title.setText(ElectricPowerFormat.toFormatPower(data2.get(0).getData().get(0).getPac()));
                    otherViewHolder.title1.setText(ElectricPowerFormat.toFormatKWH(data2.get(0).getData().get(0).getEToday()));
                    otherViewHolder.title2.setText(ElectricPowerFormat.toFormatKWH(data2.get(0).getData().get(0).getETotal()));
                    break;

        }
        return convertView;
    }

    /**
     * Holders cache the child views of each inflated layout in the row's tag, so findViewById runs
     * only once per inflated view.
     */
    class TitleViewHolder {
        TextView title;
    }

    class ComViewHolder {
        LinearLayout llItem;
        TextView name;
        TextView electricity;
        TextView voltage;
    }

    class OtherViewHolder {
        TextView title;
        TextView title1;
        TextView title2;
    }

    class HeadViewHolder {
        TextView title;
    }

}
