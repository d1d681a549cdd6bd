/*
 * Five-tab bottom bar with home, curve, map, equipment and event tabs, inflated from bottom_bar
 * into the bar itself. Construction finds the five tabs, selects tab 0 and sets the bar as each
 * tab's click listener. A click turns the tab's view id into an index; setResidAndColor builds a
 * one-hot flag array from it. setResid maps the flags to icons, and changeDataItem sets icon,
 * label and colour on each tab. Once the highlight is updated, the optional callback gets the
 * clicked view id. MainBottomLayout also uses the nested ICallbackListener type.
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

/**
 * 类描述：底部导航栏
 *
 */
public class MyBottomLayout extends LinearLayout implements View.OnClickListener {
    //首页
    private LinearLayout home;
    //曲线
    private LinearLayout curve;
    //地图
    private LinearLayout map;
    //设备
    private LinearLayout equipment;
    //事件
    private LinearLayout event;

    /**
     * Null until setOnCallbackListener is called; without it, clicks still update the highlight.
     */
    private ICallbackListener iCallbackListener = null;

    private Context context;

    public MyBottomLayout(Context context) {
        super(context);
        // The context is stored before initView because inflation uses it.
        this.context = context;
        initView();
    }

    public MyBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // Because this is passed as the root, the layout's children are added directly into this
        // bar.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_bar,this);

        findView(view);
        initData();
        initListener();
    }

    private void initData() {
        setResidAndColor(0);
    }

    /**
     * Both arrays need five entries.
     */
    private void changeDataItem(int[] residids, int[] curid) {
        // Labels are read from resources on every selection change, so they follow the current
        // resource configuration.
        initDataItem(home, residids[0], getContext().getResources().getString(R.string.homepage),curid[0]);
        initDataItem(curve, residids[1], getContext().getResources().getString(R.string.curve),curid[1]);
        initDataItem(map, residids[2], getContext().getResources().getString(R.string.map),curid[2]);
        initDataItem(equipment, residids[3], getContext().getResources().getString(R.string.equipment),curid[3]);
        initDataItem(event, residids[4], getContext().getResources().getString(R.string.event),curid[4]);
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
        // Fields and ids do not share names: map is bound to id_tab_bottom_device, equipment to
        // id_tab_bottom_alert and event to id_tab_bottom_setting.
        home = (LinearLayout) view.findViewById(R.id.id_tab_bottom_home);
        curve = (LinearLayout) view.findViewById(R.id.id_tab_bottom_curve);
        map = (LinearLayout) view.findViewById(R.id.id_tab_bottom_device);
        equipment = (LinearLayout) view.findViewById(R.id.id_tab_bottom_alert);
        event = (LinearLayout) view.findViewById(R.id.id_tab_bottom_setting);
    }

    private void initListener() {
        home.setOnClickListener(this);
        curve.setOnClickListener(this);
        map.setOnClickListener(this);
        equipment.setOnClickListener(this);
        event.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Cases are matched by view id, giving the index order home 0, curve 1, map 2, equipment
        // 3, event 4, the same order changeDataItem uses.
        switch (v.getId()) {
            case R.id.id_tab_bottom_home:
                setResidAndColor(0);
                break;
            case R.id.id_tab_bottom_curve:
                setResidAndColor(1);
                break;
            case R.id.id_tab_bottom_device:
                setResidAndColor(2);
                break;
            case R.id.id_tab_bottom_alert:
                setResidAndColor(3);
                break;
            case R.id.id_tab_bottom_setting:
                setResidAndColor(4);
                break;
        }

        // The callback runs after the highlight changes and gets the view id, so listeners compare
        // it against the R.id values above.
        if (iCallbackListener != null) {
            iCallbackListener.click(v.getId());
        }
    }


    /**
     * 选中第item项（0~4），其余项显示为未选中
     */
    public void setResidAndColor(int item) {
        // Values outside 0 to 4 change nothing; in each case exactly one flag is 1 in both arrays.
        switch (item) {
            case 0:
                changeDataItem(setResid(new int[]{1, 0, 0, 0, 0}),
                        new int[]{1, 0, 0, 0, 0});
                break;

            case 1:
                changeDataItem(setResid(new int[]{0, 1, 0, 0, 0}),
                        new int[]{0, 1, 0, 0, 0});
                break;

            case 2:
                changeDataItem(setResid(new int[]{0, 0, 1, 0, 0}),
                        new int[]{0, 0, 1, 0, 0});
                break;

            case 3:
                changeDataItem(setResid(new int[]{0, 0, 0, 1, 0}),
                        new int[]{0, 0, 0, 1, 0});
                break;

            case 4:
                changeDataItem(setResid(new int[]{0, 0, 0, 0, 1}),
                        new int[]{0, 0, 0, 0, 1});
                break;
        }
    }

    public int[] setResid(int[] resid) {
        // A flag of 1 picks the plain drawable and any other value picks its "2" variant. For
        // example, item 2 passes {0,0,1,0,0}, which yields {home2, curve2, map, equipment2,
        // warning2}.
        int[] retValue = new int[5];
        retValue[0] = resid[0] == 1 ? R.drawable.home : R.drawable.home2;
        retValue[1] = resid[1] == 1 ? R.drawable.curve : R.drawable.curve2;
        retValue[2] = resid[2] == 1 ? R.drawable.map : R.drawable.map2;
        retValue[3] = resid[3] == 1 ? R.drawable.equipment : R.drawable.equipment2;
        retValue[4] = resid[4] == 1 ? R.drawable.warning : R.drawable.warning2;
        return retValue;
    }

    /**
     * Passing null removes the callback.
     */
    public void setOnCallbackListener(ICallbackListener Listener) {
        this.iCallbackListener = Listener;

    }

    public interface ICallbackListener {
         void click(int viewId);
    }
}
