/*
 * Binds one editable serial-number row per list entry, and the base class adds the form footer
 * after them. Each EditText keeps a single SnWatcher in its tag, so a recycled row never stacks
 * listeners. The watcher writes the trimmed text back into data at the position it currently
 * follows. Add and delete taps go out through MyOnClickListener with the position they were bound
 * at.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqi.base.BaseViewHolder;

import java.util.List;

/**
 * SN input rows followed by the form footer. The first row adds a row, the others delete
 * themselves; typed text is written back into the list at the row's bound position.
 */
public class CreateStationAdapter extends BaseRecyclerViewAdapter<String> {
    /**
     * Optional; while it is null, taps on the add and delete icons do nothing.
     */
    private MyOnClickListener mMyOnClickListener;

    public interface MyOnClickListener {
        void onAddSn(View view, int position);

        void onDeleteSn(View view, int position);
    }

    public CreateStationAdapter(Context context, List<String> data) {
        super(context, data);
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.mMyOnClickListener = myOnClickListener;
    }

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.item_create_station_sn, parent, false);
    }

    @Override
    protected int getInnerType(int position) {
        // Every data row shares one type; the footer type comes from the base class.
        return 0;
    }

    @Override
    protected void bandViewHolder(BaseViewHolder viewHolder, final int pos) {
        EditText edtSn = viewHolder.getView(R.id.edt_sn);
        SnWatcher watcher = (SnWatcher) edtSn.getTag();
        if (watcher == null) {
            watcher = new SnWatcher();
            edtSn.addTextChangedListener(watcher);
            edtSn.setTag(watcher);
        }
        // The watcher is parked while the stored text is put back, then follows this position.
        watcher.position = -1;
        edtSn.setText(data.get(pos));
        watcher.position = pos;

        View ivAdd = viewHolder.getView(R.id.iv_add_sn);
        View ivDelete = viewHolder.getView(R.id.iv_delete_sn);
        // Only the first row shows the add icon and only the other rows show delete, so row 0
        // can't be deleted from here.
        ivAdd.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
        ivDelete.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyOnClickListener != null) {
                    mMyOnClickListener.onAddSn(v, pos);
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyOnClickListener != null) {
                    mMyOnClickListener.onDeleteSn(v, pos);
                }
            }
        });
    }

    private class SnWatcher implements TextWatcher {
        int position = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The range check skips the parked value -1 and any position left past the end once
            // the list has shrunk.
            if (position >= 0 && position < data.size()) {
                data.set(position, s.toString().trim());
            }
        }
    }
}
