/*
 * Backs a grid of chosen feedback pictures, reading the caller's Bitmap list directly. Grid
 * position 0 is always the add cell, and picture i sits at position i + 1. getView turns the grid
 * position into a list index before wiring the clicks, so MyOnClickListener only ever receives
 * list indexes.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltarex.xinqi.R;

import java.util.List;

/**
 * Feedback picture grid: an add cell first, then the pictures. Positions handed to the listener
 * are list indexes; the add cell reports the list size, so a picture taken from it is appended.
 */
public class UploadGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<Bitmap> bitmapList;
    private MyOnClickListener mMyOnClickListener;

    public interface MyOnClickListener {
        void onSelectClick(View view, int position);

        void onDelete(View view, int position);
    }

    public UploadGridViewAdapter(Context context, List<Bitmap> bitmapList) {
        this.mContext = context;
        this.bitmapList = bitmapList;
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.mMyOnClickListener = myOnClickListener;
    }

    @Override
    public int getCount() {
        // One extra cell for the add button, so an empty list still shows one cell.
        return bitmapList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no bitmap, so it returns null.
        return position == 0 ? null : bitmapList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upload_grid, parent, false);
        }
        ImageView ivPicture = convertView.findViewById(R.id.iv_picture);
        ImageView ivDelete = convertView.findViewById(R.id.iv_delete);
        // With 3 pictures, position 0 gives index 3, the slot an appended picture would take, and
        // position 2 gives index 1, the second bitmap.
        final int index = position == 0 ? bitmapList.size() : position - 1;
        if (position == 0) {
            ivPicture.setImageResource(R.drawable.add_to);
            // The delete icon is hidden on the add cell, so onDelete can only be reached from
            // picture cells.
            ivDelete.setVisibility(View.GONE);
        } else {
            ivPicture.setImageBitmap(bitmapList.get(index));
            ivDelete.setVisibility(View.VISIBLE);
        }
        ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyOnClickListener != null) {
                    mMyOnClickListener.onSelectClick(v, index);
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyOnClickListener != null) {
                    mMyOnClickListener.onDelete(v, index);
                }
            }
        });
        return convertView;
    }
}
