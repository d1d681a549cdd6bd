/*
 * Shows one inverter's details in a list and its power curve for a chosen day in a line chart. The
 * station ID and serial numbers come from the launching intent, and the serial in sn and the day
 * in date are the shared state the network requests read. Picking a day reloads only the chart,
 * because the details request takes no date. Each response refills the same lists that the adapter
 * and chart hold, replacing their contents in place.
 */
package com.jaltarex.xinqi.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.ComListAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.bean.result.InverterDetailsResult;
import com.jaltarex.xinqi.bean.result.InverterPowerChartDataResult;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ChartUtils;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InverterDetailActivity extends BaseActivity implements View.OnClickListener {

    // UI 对象
    private ImageView theBack;              //返回
    private TextView chooseNumber;          //逆变器编号
    private TextView datePicker;            //时间筛选
    private ListView myListView;
    private LineChart mChart;

    /**
     * Last parsed responses, kept as fields; each callback reads only what it has just parsed.
     */
    private InverterDetailsResult inverterDetailsResult;
    private InverterPowerChartDataResult inverterPowerChartDataResult;

    /**
     * These two lists are the ones passed to ComListAdapter, so they are cleared and refilled
     * rather than replaced.
     */
    private List<InverterDetailsResult.DataBeanXX.ABean> data = new ArrayList<>(); //listView数据集合
    private List<InverterDetailsResult.DataBeanXX.BBean> data2 = new ArrayList<>();

    /**
     * Day sent with chart requests, built as year-month-day with a trailing space and the month
     * shifted from Calendar's zero-based index: month index 2 and day 5 end in "-3-5 ".
     */
    private String date;
    private int stationId; //电站ID
    private String sn; //逆变器序列号

    private ComListAdapter adapter;
    /**
     * Currently picked day in Calendar's form with a zero-based month, used to seed the date
     * picker and to rebuild date.
     */
    private int mYear, mMonth, mDay;

    private ArrayList<String> snNumber = new ArrayList<>(); //逆变器序列号集合

    private ProgressDialogManager mProgressDialogManager;

    /**
     * Chart entries and raw points, reused across requests and cleared at the start of each
     * successful chart response.
     */
    private List<Entry> values = new ArrayList<>();
    private List<InverterPowerChartDataResult.DataBean> chartPoints = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inverter_detail);
        init();
        initData();
        initListener();
    }

    private void init() {
        theBack = findViewById(R.id.iv_titlebar_left);
        chooseNumber = findViewById(R.id.choose_number);
        datePicker = findViewById(R.id.date_picker);
        myListView = findViewById(R.id.my_recycleView);
        mChart = findViewById(R.id.chart);
        // The chart is configured once here, before any response calls ChartUtils.setChartData on
        // it.
        ChartUtils.initChart(mChart);

        mProgressDialogManager = new ProgressDialogManager(mContext, "");
    }

    private void initData() {
        // -1 is used when the intent carries no station ID.
        stationId = getIntent().getIntExtra("STATIONID", -1);
        snNumber = getIntent().getStringArrayListExtra("SN_NUMBER");
        sn = getIntent().getStringExtra("SN");

        //默认设置当前日期
        Calendar mcalendar = Calendar.getInstance();
        mYear = mcalendar.get(Calendar.YEAR);
        mMonth = mcalendar.get(Calendar.MONTH);
        mDay = mcalendar.get(Calendar.DAY_OF_MONTH);
        date = String.valueOf(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" "));
        datePicker.setText(date);

        adapter = new ComListAdapter(this, data, data2);
        myListView.setAdapter(adapter);

        // A serial passed directly wins; otherwise the first serial of the list is only shown as
        // the label, and sn keeps the value from the intent.
        if (sn != null) {
            chooseNumber.setText(sn);
        } else {
            if (snNumber.size() > 0) {
                chooseNumber.setText(snNumber.get(0));
            } else {
                chooseNumber.setText(Utils.getString(R.string.inverter_number));
            }
        }

        // Both requests are sent with the current sn, stationId and date.
        getInverterDetails();
        getInverterPowerChartData();
    }

    private void initListener() {
        theBack.setOnClickListener(this);
        chooseNumber.setOnClickListener(this);
        datePicker.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // date is rebuilt from mYear, mMonth and mDay on every click, so it matches those fields
        // before any dialog or popup opens.
        date = String.valueOf(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" "));
        switch (view.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.choose_number:
                showPopWindow();
                break;
            case R.id.date_picker:
                showDateDialog();
                break;
        }
    }

    //选择器监听实现事件
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            mYear = year;
            mMonth = month;
            mDay = dayOfMonth;
            // The fields are updated before display and the date rebuild so both use the new day;
            // only the chart is fetched again because getInverterDetails sends no date.
            display();

            StringBuffer dateBuffer = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" ");
            date = String.valueOf(dateBuffer);
            getInverterPowerChartData();
        }
    };

    //将NEW对象传出，从而让按钮显示出选定的时间
    public void display() {
        datePicker.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" "));
    }


    //显示一个默认的日期选择器
    public void showDateDialog() {
        DatePickerDialog dialog = new DatePickerDialog(this, myDateListener, mYear, mMonth, mDay);
        // Caps the picker at the current moment so no future day can be chosen.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    public void showPopWindow() {

        View popView = LayoutInflater.from(this).inflate(R.layout.popupwindow_listview, null);

        // This list shows snNumber through an ArrayAdapter, whose single-layout form needs
        // fragment_null to be a TextView and fills it with each serial's toString.
        ListView mListView = popView.findViewById(R.id.pop_listView);

        // 设置适配器
        mListView.setAdapter(new ArrayAdapter<>(InverterDetailActivity.this, R.layout.fragment_null, snNumber));
        mListView.setBackgroundColor(Utils.getColor(R.color.white));

        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popView);

        // The popup is 136 dp wide, wraps its height and drops 0.5 dp below the serial label.
        popupWindow.setWidth(Utils.dip2px(136.0F));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //点击空白处时，隐藏掉pop窗口
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);

        popupWindow.showAsDropDown(chooseNumber, 0, Utils.dip2px(0.5F));

        //listView中item的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击item后，给定义的按钮赋值
                chooseNumber.setText(snNumber.get(position));
                // Both the details and the chart of the picked day are reloaded for the new serial
                // number.
                sn = snNumber.get(position);
                // sn is assigned first because both requests read it at the moment they are
                // called.
                getInverterDetails();
                getInverterPowerChartData();
                //点击后关闭
                popupWindow.dismiss();
            }
        });
    }

    //获取逆变器详情图表数据
    private void getInverterPowerChartData() {
        HttpApi.getInstance().getInverterPowerChartData(sn, stationId, date, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    inverterPowerChartDataResult = callBackModule.toBean(InverterPowerChartDataResult.class);
                    chartPoints.clear();
                    chartPoints.addAll(inverterPowerChartDataResult.getData());
                    List<String> dataX = new ArrayList<>();//X轴
                    List<Float> dataY = new ArrayList<>();//Y轴
                    values.clear();
                    for (int i = 0; i < chartPoints.size(); i++) {
                        // Characters 11 to 15 of the timestamp become the x label; for a
                        // "yyyy-MM-dd HH:mm:ss" string that is the "HH:mm" part.
                        dataX.add(chartPoints.get(i).getStrDate().substring(11,16));
                        dataY.add((float) chartPoints.get(i).getData());
                    }
                    for (int i = 0; i < dataY.size(); i++) {
                        // Each entry's x value is its index, which is also the index of its label
                        // in xAxisValue, so position 0, 1, 2 and so on shows the matching time.
                        values.add(new Entry(i, dataY.get(i)));
                    }

                    String[] xAxisValue = new String[dataX.size()];
                    dataX.toArray(xAxisValue);

                    // An empty day clears the chart so the previous curve does not stay on screen.
                    if (xAxisValue.length > 0 && values.size()>0) {
                        ChartUtils.setChartData(mChart, values, xAxisValue);
                    } else {
                        mChart.clear();
                    }
                }
            }

            // A failed chart request is ignored and the chart keeps whatever it last showed.
            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    //获取逆变器详情
    private void getInverterDetails() {
        // The progress dialog covers only the details request; it is dismissed on success, on an
        // unsuccessful response and on failure.
        mProgressDialogManager.show();
        HttpApi.getInstance().getInverterDetails(sn, stationId,new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    inverterDetailsResult = callBackModule.toBean(InverterDetailsResult.class);
                    data.clear();

                    data2.clear();
                    data.addAll(inverterDetailsResult.getData().getA());
                    data2.addAll(inverterDetailsResult.getData().getB());
                    // setData receives the same list objects the adapter was built with, and
                    // notifyDataSetChanged then redraws the rows.
                    adapter.setData(data, data2);
                    adapter.notifyDataSetChanged();
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                mProgressDialogManager.dismiss();
            }
        });
    }
}
