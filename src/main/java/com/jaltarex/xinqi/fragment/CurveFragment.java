/*
 * Shows one station's generation charts for a chosen day, month, year or the whole lifetime, plus
 * month-by-month and year-by-year comparisons, each as a page of a pager. Clicks on the tabs, the
 * arrows and the date dialog set page and period, update the label through display, move the pager
 * to item page minus one and start one request. Each request reads the shared fields date, year
 * and id. On success the parsed result is posted on EventBus for its subscribers, while this
 * fragment itself only updates the total label. mYear, mMonth and mDay hold the selected date,
 * with mMonth zero-based as Calendar gives it.
 */
package com.jaltarex.xinqi.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.MyFragmentPagerAdapter;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.MonthEnergyComparisonResult;
import com.jaltarex.xinqi.bean.result.PowerDataResult;
import com.jaltarex.xinqi.bean.result.PowerDataResult2;
import com.jaltarex.xinqi.bean.result.PowerDataResult3;
import com.jaltarex.xinqi.bean.result.PowerDataResult4;
import com.jaltarex.xinqi.bean.result.YearEnergyComparisonResult;
import com.jaltarex.xinqi.customview.NoScrollViewPager;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ElectricPowerFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;

public class CurveFragment extends BaseFragment implements View.OnClickListener {

    private TextView income;
    private TextView contrast;
    private ImageView leftJian;
    private ImageView rightAdd;
    private TextView datePicker;
    private TextView tvDay;
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvTotal;
    private TextView dbMonth;
    private TextView dbYear;
    /**
     * Selected date; mMonth counts from 0 like Calendar.MONTH, so every label and request string
     * adds 1 to it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private NoScrollViewPager viewPager;
    private TextView tvEnergyTotal;
    private LinearLayout llTotal;
    private LinearLayout llDuiBi;
    private TextView incXIan;
    private TextView contXian;
    /**
     * Station id from the hosting activity's intent, or -1 when the extra is absent; every request
     * sends it.
     */
    private int id;
    /**
     * Request snapshots of the selected date, written only in onClick and getData; the fetchers
     * read these fields, not mYear, mMonth and mDay, so a date change needs one of those two
     * methods to run before a request.
     */
    private String date;
    private int year;
    private MonthEnergyComparisonResult monthComparison;
    private YearEnergyComparisonResult yearComparison;
    private MyFragmentPagerAdapter adapter;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_curve;
    }

    @Override
    protected void initView() {
        income = (TextView) mRootView.findViewById(R.id.income);
        contrast = (TextView) mRootView.findViewById(R.id.contrast);
        datePicker = (TextView) mRootView.findViewById(R.id.date_picker);
        tvDay = (TextView) mRootView.findViewById(R.id.day);
        tvMonth = (TextView) mRootView.findViewById(R.id.month);
        tvYear = (TextView) mRootView.findViewById(R.id.year);
        tvTotal = (TextView) mRootView.findViewById(R.id.total);
        viewPager = (NoScrollViewPager) mRootView.findViewById(R.id.myViewPager);
        dbMonth = (TextView) mRootView.findViewById(R.id.db_month);
        dbYear = (TextView) mRootView.findViewById(R.id.db_year);
        llDuiBi = (LinearLayout) mRootView.findViewById(R.id.ll_duiBi);
        tvEnergyTotal = (TextView) mRootView.findViewById(R.id.temperature);
        llTotal = (LinearLayout) mRootView.findViewById(R.id.ll_total);
        incXIan = (TextView) mRootView.findViewById(R.id.income_xian);
        contXian = (TextView) mRootView.findViewById(R.id.contrast_xian);
        leftJian = (ImageView) mRootView.findViewById(R.id.leftjian);
        rightAdd = (ImageView) mRootView.findViewById(R.id.rightadd);
    }

    @Override
    protected void initData() {
        // Starts on today's date, so the first label and requests cover today.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); //获取当前年份
        mMonth = c.get(Calendar.MONTH);//获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);

        Intent intent = getActivity().getIntent();
        id = intent.getIntExtra("STATIONID", -1);
        viewPager.setOffscreenPageLimit(0);
        // Makes onLoad open the income tab until the comparison tab is chosen.
        isIncome=true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {
        income.setOnClickListener(this);
        contrast.setOnClickListener(this);
        tvDay.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        tvYear.setOnClickListener(this);
        tvTotal.setOnClickListener(this);
        datePicker.setOnClickListener(this);
        dbMonth.setOnClickListener(this);
        dbYear.setOnClickListener(this);
        leftJian.setOnClickListener(this);
        rightAdd.setOnClickListener(this);
    }

    /**
     * page and period share one code: 1 day, 2 month, 3 year, 4 total, 5 month comparison, 6 year
     * comparison. page picks the label and the request, and period picks which period the arrows
     * step.
     */
    private int page = 1;
    public int period = 1;
    private boolean isIncome = true;

    @Override
    public void onClick(View v) {
        // Every click first refreshes the snapshots, so tab requests use the current selection;
        // mMonth 0 is written as month 1 in the string. The arrow cases change the date afterwards
        // and rely on getData to refresh them again.
        date = mYear + "-" + (mMonth + 1) + "-" + mDay + " ";
        year = mYear;
        switch (v.getId()) {
            case R.id.income:
                incXIan.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_oemg));
                contXian.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.about_bag_gray));
                llDuiBi.setVisibility(View.GONE);
                llTotal.setVisibility(View.VISIBLE);
                // performClick re-enters this method for the day tab, which highlights it, selects
                // pager item 0 and fetches the day chart; isIncome is set only after that nested
                // call returns.
                tvDay.performClick();
                isIncome=true;
                break;
            case R.id.contrast:
                // Opening the comparison tab always starts on the month comparison, fetched
                // through the nested click before the panels and underlines are switched.
                dbMonth.performClick();
                contXian.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_oemg));
                incXIan.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.about_bag_gray));
                llDuiBi.setVisibility(View.VISIBLE);
                llTotal.setVisibility(View.GONE);
                isIncome=false;
                break;
            case R.id.leftjian:
                leftData();
                break;
            case R.id.rightadd:
                rightData();
                break;
            case R.id.db_month:
                dbMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                dbMonth.setBackground(ContextCompat.getDrawable(getActivity(), R.color.text_oemg));
                setUnselectedColor(dbYear);
                // The pager item is always page minus one: page 5 here goes with item 4, page 6
                // below with item 5.
                page = 5;
                period = 5;
                display();
                getMonthEnergyComparison();
                viewPager.setCurrentItem(4);
                break;
            case R.id.db_year:
                dbYear.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                dbYear.setBackground(ContextCompat.getDrawable(getActivity(), R.color.text_oemg));
                setUnselectedColor(dbMonth);
                period = 6;
                page = 6;
                display();
                getYearEnergyComparison();
                viewPager.setCurrentItem(5);
                break;
            case R.id.date_picker:
                showDateDialog();
                break;
            case R.id.day:
                // reSetColor highlights its first argument and greys the other three, so the order
                // of those three does not matter.
                reSetColor(tvDay, tvMonth, tvYear, tvTotal);
                period = 1;
                page = 1;
                display();
                viewPager.setCurrentItem(0);
                getPowerChartData();
                break;
            case R.id.month:
                reSetColor(tvMonth, tvYear, tvTotal, tvDay);

                page = 2;
                period = 2;
                display();
                viewPager.setCurrentItem(1);
                getMonthEnergyChartData();
                break;
            case R.id.year:
                reSetColor(tvYear, tvMonth, tvDay, tvTotal);
                page = 3;
                viewPager.setCurrentItem(2);
                period = 3;
                display();
                getYearEnergyChartData();
                break;
            case R.id.total:
                reSetColor(tvTotal, tvMonth, tvYear, tvDay);
                page = 4;
                period = 4;
                display();
                viewPager.setCurrentItem(3);
                getTotalEnergyChartData();
                break;
        default:
                break;
                 }
    }

    public void onLoad() {
        // Re-enters whichever top tab was chosen last, which resets it to the day view or the
        // month comparison and fetches fresh data while keeping the selected date.
        if (isIncome){
            income.performClick();
        }else {
            contrast.performClick();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Pages 3 to 6 show only the year, because their requests go by year or, for the total, by
     * station id alone. With mMonth 0 and mDay 5 the day label reads the year, then -1-5, then a
     * trailing space.
     */
    public void display() {
        if (page == 1) {
            datePicker.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" "));
        }
        if (page == 2) {
            datePicker.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append(" "));
        }
        if (page == 3) {
            datePicker.setText(new StringBuffer().append(mYear).append(" "));
        }
        if (page == 4) {
            datePicker.setText(new StringBuffer().append(mYear).append(" "));

        }
        if (page == 5) {
            datePicker.setText(new StringBuffer().append(mYear).append(" "));

        }
        if (page == 6) {
            datePicker.setText(new StringBuffer().append(mYear).append(" "));

        }
    }

    private void getData() {

        // The snapshots are refreshed here because the arrows and the date dialog change mYear,
        // mMonth and mDay without passing through onClick. There is no branch for page 4, since
        // the total request takes no date; the arrow methods call getTotalEnergyChartData directly
        // for that page.
        date = mYear + "-" + (mMonth + 1) + "-" + mDay + " ";
        year = mYear;
        if (page == 1) {
            getPowerChartData();
        }
        if (page == 2) {
            getMonthEnergyChartData();
        }
        if (page == 3) {
            getYearEnergyChartData();
        }
        if (page == 5) {
            getMonthEnergyComparison();
        }
        if (page == 6) {
            getYearEnergyComparison();
        }
    }


    public void reSetColor(TextView selected, TextView other1, TextView other2, TextView other3) {
        selected.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        selected.setBackground(ContextCompat.getDrawable(getActivity(), R.color.text_oemg));
        setUnselectedColor(other1);
        setUnselectedColor(other2);
        setUnselectedColor(other3);
    }


    public void setUnselectedColor(TextView view) {
        view.setTextColor(ContextCompat.getColor(getActivity(), R.color.about_text_gray));
        view.setBackground(ContextCompat.getDrawable(getActivity(), R.color.new_bag));
    }


    public void showDateDialog() {
        // DatePickerDialog uses zero-based months like Calendar, so mMonth passes through
        // unchanged; the max date of now keeps future days out of the picker.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), mDateListener, mYear, mMonth, mDay);
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    //    设置日期监听
    private DatePickerDialog.OnDateSetListener mDateListener = new DatePickerDialog.OnDateSetListener() {
        // The picked date replaces all three fields, but label and request follow the current
        // page, so on a year page only the year shows while the month and day are kept for later
        // views.
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            mYear = selectedYear;
            mMonth = selectedMonth;
            mDay = selectedDay;

            display();
            getData();
        }
    };




     /*--------------------------------点击获取请求数据---------------------------------------------------*/

    //    获取日发电量数据,天
    private void getPowerChartData() {
        // Sends the full date string; on success the summed energy fills the total label and the
        // parsed result is posted. onFailure does nothing, so a failed call leaves the label and
        // charts unchanged.
        HttpApi.getInstance().getPowerChartData(date, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    PowerDataResult data = result.toBean(PowerDataResult.class);
                    tvEnergyTotal.setText("∑：" + ElectricPowerFormat.toFormatKWHen(data.getData().getEnergy()));
                    EventBus.getDefault().post(data);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    //月发电量图表数据
    private void getMonthEnergyChartData() {

        // Sends the same full date string as the day request; only the endpoint and result type
        // differ.
        HttpApi.getInstance().getMonthEnergyChartData(date, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    PowerDataResult2 data = result.toBean(PowerDataResult2.class);
                    tvEnergyTotal.setText("∑：" + ElectricPowerFormat.toFormatKWHen(data.getData().getEnergy()));
                    EventBus.getDefault().post(data);
                }

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    //获取年发电量数据
    private void getYearEnergyChartData() {
        // Also sends the full date string, not just the year.
        HttpApi.getInstance().getYearEnergyChartData(date, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule data) {

                if (data.isSuccess()) {
                    PowerDataResult3 result = data.toBean(PowerDataResult3.class);
                    tvEnergyTotal.setText("∑：" + ElectricPowerFormat.toFormatKWHen(result.getData().getEnergy()));
                    EventBus.getDefault().post(result);
                }
            }


            @Override
            public void onFailure(String msg) {

            }
        });
    }

    //    总发电量
    private void getTotalEnergyChartData() {
        // Only the station id is sent, so moving the year with the arrows does not change what
        // this request returns.
        HttpApi.getInstance().getTotalEnergyChartData(id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule data) {
                if (data.isSuccess()) {
                    PowerDataResult4 result = data.toBean(PowerDataResult4.class);
                    tvEnergyTotal.setText("∑：" + ElectricPowerFormat.toFormatKWHen(result.getData().getEnergy()));
                    EventBus.getDefault().post(result);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    //    获取月对比数据
    private void getMonthEnergyComparison() {
        // Comparison requests send only the year; the result is kept in a field as well as posted.
        HttpApi.getInstance().getMonthEnergyComparison(year, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule data) {

                if (data.isSuccess()) {
                    monthComparison = data.toBean(MonthEnergyComparisonResult.class);
                    EventBus.getDefault().post(monthComparison);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    //    获取年对比数据
    private void getYearEnergyComparison() {
        // Same flow as the month comparison, with the year comparison endpoint and result type.
        HttpApi.getInstance().getYearEnergyComparison(year, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    yearComparison = result.toBean(YearEnergyComparisonResult.class);
                    EventBus.getDefault().post(yearComparison);

                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }


    /*------------------------------左右点击-----------------------*/

    private void leftData() {
        // period decides which field moves: the day for 1, the month for 2 and the year for 3 to 6.
        if (period == 1) {
            page = 1;
            // The day before the 1st is the last day of the month before.
            step(Calendar.DAY_OF_MONTH, -1);
            display();
            viewPager.setCurrentItem(0);
            getData();

        }
        if (period == 2) {
            page = 2;

            step(Calendar.MONTH, -1);
            display();
            viewPager.setCurrentItem(1);
            getData();

        }

        if (period == 3) {
            page = 3;

            // Year-based views step only the year; month and day stay, so a later switch to the
            // day view shows that day in the new year.
            mYear--;
            display();
            viewPager.setCurrentItem(2);
            getData();

        }

        if (period == 4) {
            page = 4;

            // Only the label year moves here; the total request below does not send it.
            mYear--;
            display();
            viewPager.setCurrentItem(3);
            getTotalEnergyChartData();
        }

        if (period == 5) {
            page = 5;

            mYear--;
            display();
            viewPager.setCurrentItem(4);
            getData(); //获取月对比数据

        }

        if (period == 6) {
            page = 6;

            mYear--;
            display();
            viewPager.setCurrentItem(5);
            getData(); //获取年对比数据
        }
    }

    /**
     * Forward steps are allowed only while the resulting period has already started.
     */
    private void rightData() { //日期右键点击添加数据

        // Forward steps stop at today. The day view stops when the next day is still to come,
        // the month view when the next month is, and the other views at the current year.
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);

        // For the total and both comparisons this is the only limit: they step forward until mYear
        // reaches the current year.
        if (period > 3 && mYear == currentYear) {
            return;
        }
        if (period == 1) {
            // GregorianCalendar is lenient, so mDay + 1 past a month's end rolls into the next
            // month. The built date is that day's midnight: if the selected day is today,
            // tomorrow's midnight is after now and nothing happens; if it is yesterday, today's
            // midnight has passed and the step goes ahead.
            if (new GregorianCalendar(mYear, mMonth, mDay + 1).after(c)) {
                return;
            }
            page = 1;

            // The day after a month's last is the 1st of the next month.
            step(Calendar.DAY_OF_MONTH, 1);
            display();
            viewPager.setCurrentItem(0);
            getData();
        } else if (period == 2) {
            // mMonth + 1 equal to 12 rolls into January of the next year; the step is allowed once
            // the first day of the next month has begun.
            if (new GregorianCalendar(mYear, mMonth + 1, 1).after(c)) {
                return;
            }
            page = 2;

            step(Calendar.MONTH, 1);
            display();
            viewPager.setCurrentItem(1);
            getData();
        } else if (period == 3) {
            // The year view can move into the current year but no further.
            if (mYear == currentYear) {
                return;
            }
            page = 3;

            mYear = mYear + 1;
            display();
            viewPager.setCurrentItem(2);
            getData();

        } else if (period == 4) {
            page = 4;

            mYear = mYear + 1;
            display();
            viewPager.setCurrentItem(3);
            getTotalEnergyChartData();
        } else if (period == 5) {
            page = 5;

            mYear = mYear + 1;
            display();
            viewPager.setCurrentItem(4);
            getData();
        } else if (period == 6) {
            page = 6;

            mYear = mYear + 1;
            display();
            viewPager.setCurrentItem(5);
            getData(); //获取年对比数据
        }
    }

    /**
     * Moves the selected date by amount in field (day or month), across month and year ends.
     */
    private void step(int field, int amount) {
        // Built at midnight of the selected date. Calendar.add carries into month and year and
        // clamps the day, so adding one month to the 31st, when the next month has 30 days, lands
        // on the 30th.
        Calendar c = new GregorianCalendar(mYear, mMonth, mDay);
        c.add(field, amount);
        // All three fields are written back because add can change any of them.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }
}
