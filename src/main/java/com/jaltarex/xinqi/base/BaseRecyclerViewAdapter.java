/*
 * Base for the app's RecyclerView adapters. It holds the shared list and the inflater, counts the
 * rows, and appends an optional footer view after the data. Subclasses supply the row layout, the
 * row type and the binding. The base maps the footer position to TYPE_FOOTER, builds the footer's
 * holder from mFootView and never passes that position to bandViewHolder.
 */
package com.jaltarex.xinqi.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 类描述：RecyclerView适配器基类，数据行之后可带一个尾布局
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected static final int TYPE_FOOTER = -1;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> data;
    /**
     * The single view used for the footer holder; null means there is no footer row.
     */
    protected View mFootView;

    public BaseRecyclerViewAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list without calling any notify method.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    public void setFootView(View footView) {
        this.mFootView = footView;
    }

    protected int getDataCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemCount() {
        // With 3 data rows and a footer this returns 4, and position 3 is the footer.
        return getDataCount() + (mFootView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (mFootView != null && position == getDataCount()) {
            return TYPE_FOOTER;
        }
        return getInnerType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(mFootView);
        }
        return new BaseViewHolder(getItemView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer view is already filled in, so binding stops here and bandViewHolder only sees
        // positions below getDataCount.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        bandViewHolder(holder, position);
    }

    /**
     * 创建数据行的布局
     */
    protected abstract View getItemView(ViewGroup parent, int viewType);

    /**
     * 数据行的类型（不能为TYPE_FOOTER）
     */
    protected abstract int getInnerType(int position);

    /**
     * 绑定数据行
     */
    protected abstract void bandViewHolder(BaseViewHolder viewHolder, int pos);
}
