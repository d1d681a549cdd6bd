/*
 * Builds a bottom-anchored Dialog from a string array, with one centred TextView row per entry,
 * and forwards row taps to an OnItemClick as indexes. builder must run before show or dismiss,
 * because mDialog is created only there. The listener lives in a field, so it can be set before or
 * after builder.
 */
package com.jaltarex.xinqi.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.utils.Utils;

/**
 * Bottom choice dialog for a picture's source. builder(items) lists the items (index 0 is shown as
 * the title) above a cancel button; a tap on an item reports its index to the OnItemClick.
 */
public class UploadPictureDialog {
    private Context mContext;
    private Dialog mDialog;
    /**
     * Read at tap time, not when rows are built. While it is null, row taps do nothing.
     */
    private OnItemClick mOnItemClick;

    public interface OnItemClick {
        void onClick(View view, int position);
    }

    public UploadPictureDialog(Context context) {
        this.mContext = context;
    }

    public UploadPictureDialog builder(String[] items) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_upload_picture, null);
        LinearLayout llItems = view.findViewById(R.id.ll_items);
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own index; the loop
            // variable itself cannot be captured.
            final int position = i;
            TextView tvItem = new TextView(mContext);
            tvItem.setText(items[i]);
            tvItem.setGravity(Gravity.CENTER);
            // 14 dp, converted to pixels, pads all four sides of every row.
            int padding = Utils.dip2px(14.0F);
            tvItem.setPadding(padding, padding, padding, padding);
            // Row 0 is styled as a heading (14 sp, gray, against 17 sp for the rest). It still
            // gets a click listener, so tapping it reports position 0.
            tvItem.setTextSize(i == 0 ? 14 : 17);
            tvItem.setTextColor(Utils.getColor(i == 0 ? R.color.about_text_gray : R.color.text_oemg));
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        // A row tap does not close the dialog; the OnItemClick has to call dismiss
                        // if it should.
                        mOnItemClick.onClick(v, position);
                    }
                }
            });
            llItems.addView(tvItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Cancel only dismisses; it never calls the OnItemClick.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDialog = new Dialog(mContext, R.style.mydialog);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // BOTTOM gravity with a MATCH_PARENT width pins the sheet to the bottom edge across the
        // full width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    /**
     * Needs builder to have run first, since mDialog is null until then.
     */
    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
