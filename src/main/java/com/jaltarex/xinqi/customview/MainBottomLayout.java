/*
 * Three-tab bottom bar for the main screen, with tabs for the station list, the station
 * distribution and the about page. Building the view inflates bottom_bar_main into the bar, looks
 * up the three tabs, selects tab 0 and registers the bar as each tab's click listener. A click
 * maps the tab's id to an index, and setResidAndColor turns that index into a one-hot flag array.
 * setResid maps the flags to icons, and changeDataItem applies icon, label and colour to each tab.
 * After the highlight changes, the registered callback receives the clicked view's id.
 */
package com.jaltarex.xinqi.customview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.utils.Utils;

/**
 * 类描述：主页底部导航栏
 */
public class MainBottomLayout extends LinearLayout implements View.OnClickListener {
    //电站列表
    private LinearLayout list;
    //分布
    private LinearLayout map;

    //关于
    private LinearLayout about;

    /**
     * Typed with MyBottomLayout's callback interface, so the same listener type serves both bottom
     * bars.
     */
    private MyBottomLayout.ICallbackListener iCallbackListener = null;

    private Context context;

    public MainBottomLayout(Context context) {
        super(context);
        // super runs first; the context is then stored before initView, which inflates with it.
        this.context = context;
        initView();
    }

    public MainBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MainBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // With root set to this and attach on by default, the layout's children go straight into
        // this LinearLayout and the returned view is this bar.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_bar_main,this);
        findView(view);
        initData();
        initListener();
    }

    private void initData() {
        setResidAndColor(0);
    }

    /**
     * Both arrays need three entries, in the order list, map, about.
     */
    private void changeDataItem(int[] residids, int[] curid) {
        initDataItem(list, residids[0], Utils.getString(R.string.all_station),curid[0]);
        initDataItem(map, residids[1], Utils.getString(R.string.station_distribution),curid[1]);
        initDataItem(about, residids[2], Utils.getString(R.string.about),curid[2]);
    }

    private void initDataItem(View view, int residid, String desc, int rescode) {
        View imageView = view.findViewById(R.id.tabImg);
        imageView.setBackgroundResource(residid);

        TextView textView = (TextView) view.findViewById(R.id.tabText);
        textView.setText(desc);
        // A code of 1 marks the selected tab and gets the highlight colour; any other value gets
        // the gray.
        if (rescode == 1) {

            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_oemg));
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.bottombar_text_gray));
        }
    }

    private void findView(View view) {
        list = (LinearLayout) view.findViewById(R.id.station_list);
        map = (LinearLayout) view.findViewById(R.id.station_distribution);
        about = (LinearLayout) view.findViewById(R.id.about);
    }

    private void initListener() {
        list.setOnClickListener(this);
        map.setOnClickListener(this);
        about.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.station_list:
                setResidAndColor(0);
                break;
            case R.id.station_distribution:
                setResidAndColor(1);
                break;
            case R.id.about:
                setResidAndColor(2);
                break;
        }

        // The listener gets the raw view id, not the 0 to 2 index, and is called after the
        // highlight has already changed.
        if (iCallbackListener != null) {
            iCallbackListener.click(v.getId());
        }
    }


    /**
     * 选中第item项（0~2），其余项显示为未选中
     */
    public void setResidAndColor(int item) {

        // Values other than 0, 1 or 2 change nothing.
        switch (item) {
            case 0:
                changeDataItem(setResid(new int[]{1, 0, 0}),
                        new int[]{1, 0, 0});
                break;

            case 1:
                changeDataItem(setResid(new int[]{0, 1, 0}),
                        new int[]{0, 1, 0});
                break;

            case 2:
                changeDataItem(setResid(new int[]{0, 0, 1}),
                        new int[]{0, 0, 1});
                break;
        }
    }

    /**
     * Example: item 1 passes {0,1,0}, which yields {power2, distributed, about}. For the about tab
     * the selected icon is about2 and the unselected one is about, the reverse of the other two
     * tabs.
     */
    public int[] setResid(int[] resid) {
        int[] retValue = new int[3];
        retValue[0] = resid[0] == 1 ? R.drawable.power : R.drawable.power2;
        retValue[1] = resid[1] == 1 ? R.drawable.distributed : R.drawable.distributed2;
        retValue[2] = resid[2] == 1 ? R.drawable.about2 : R.drawable.about;
        return retValue;
    }

    public void setOnCallbackListener(MyBottomLayout.ICallbackListener Listener) {
        this.iCallbackListener = Listener;

    }

    public interface ICallbackListener {
        void click(int viewId);
    }
}
