/*
 * Shows a paged alarm list for the station in the host activity's "STATIONID" extra. One
 * WarningBean carries the station id, the page number and a page size of 10 across requests.
 * getAlarms(true) restarts at page 1 and replaces the list; getAlarms(false) moves to the next
 * page and appends. initData makes the first load, initListener wires pull-down refresh and
 * pull-up load-more, and finish closes whichever SmartRefreshLayout animation matches the request.
 */
package com.jaltarex.xinqi.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.bean.request.WarningBean;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 告警: the station's alarms in pages of 10 (pull down to refresh, up for more).
 */
public class EventFragment extends BaseFragment {
    private RecyclerView rec_event;
    private SmartRefreshLayout eventRefresh;
    private TextView tv_no_data;
    /**
     * Reused for every request, so its page field holds the paging state between calls.
     */
    private WarningBean mWarningBean;
    /**
     * The same instance the adapter reads. It is cleared or appended in place, never replaced.
     */
    private List<AlarmResult.DataBean> alarms = new ArrayList<>();
    private BaseRecyclerViewAdapter<AlarmResult.DataBean> mAdapter;

    /**
     * QueryAlarms reply: STATUS "0" is an active alarm, otherwise it has cleared.
     */
    public static class AlarmResult implements BaseBean {
        private List<DataBean> Data;

        public List<DataBean> getData() {
            return Data;
        }

        public static class DataBean implements BaseBean {
            private String SN;
            private String ALARMCODE;
            private String ALARMMSG;
            private String ALARMTIME;
            private String STATUS;

            public String getSN() {
                return SN;
            }

            public String getALARMCODE() {
                return ALARMCODE;
            }

            public String getALARMMSG() {
                return ALARMMSG;
            }

            public String getALARMTIME() {
                return ALARMTIME;
            }

            public String getSTATUS() {
                return STATUS;
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_event;
    }

    @Override
    protected void initView() {
        rec_event = mRootView.findViewById(R.id.rec_event);
        eventRefresh = mRootView.findViewById(R.id.eventRefresh);
        tv_no_data = mRootView.findViewById(R.id.tv_no_data);
    }

    @Override
    protected void initData() {
        mWarningBean = new WarningBean();
        mWarningBean.setStationID(getActivity().getIntent().getIntExtra("STATIONID", -1));
        // getAlarms overwrites this before every request; it only gives getPage a defined starting
        // value.
        mWarningBean.setPage(1);
        mWarningBean.setPerPage(10);
        mAdapter = new BaseRecyclerViewAdapter<AlarmResult.DataBean>(mContext, alarms) {
            @Override
            protected View getItemView(ViewGroup parent, int viewType) {
                return mInflater.inflate(R.layout.item_event, parent, false);
            }

            @Override
            protected int getInnerType(int position) {
                return 0;
            }

            @Override
            protected void bandViewHolder(BaseViewHolder viewHolder, int pos) {
                AlarmResult.DataBean bean = data.get(pos);
                // Code and message are joined by two spaces; a null part prints as "null" through
                // string concatenation.
                viewHolder.getTextView(R.id.tv_alarm_msg).setText(bean.getALARMCODE() + "  " + bean.getALARMMSG());
                viewHolder.getTextView(R.id.tv_sn).setText(bean.getSN());
                viewHolder.getTextView(R.id.tv_alarm_time).setText(bean.getALARMTIME());
                // "0" shows as alert; any other value, null included, shows as cleared.
                viewHolder.getTextView(R.id.tv_status).setText("0".equals(bean.getSTATUS()) ? R.string.alert : R.string.alarm_cleared);
            }
        };
        rec_event.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rec_event.setAdapter(mAdapter);
        eventRefresh.setEnableRefresh(true);
        eventRefresh.setEnableLoadmore(true);
        eventRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        eventRefresh.setRefreshFooter(new ClassicsFooter(mContext));
        // The first load runs with no header or footer animation active, so finish leaves the
        // layout untouched.
        getAlarms(true);
    }

    @Override
    protected void initListener() {
        eventRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getAlarms(true);
            }
        });
        eventRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getAlarms(false);
            }
        });
    }

    private void getAlarms(final boolean isRefresh) {
        // The page moves before the request is sent. For example, from page 2 a load-more asks for
        // page 3. The counter is not rolled back when a request fails; only the next refresh
        // resets it to 1.
        mWarningBean.setPage(isRefresh ? 1 : mWarningBean.getPage() + 1);
        HttpApi.getInstance().getQueryAlarms(mWarningBean, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                boolean success = callBackModule.isSuccess();
                if (success) {
                    if (isRefresh) {
                        // Cleared only once a refresh succeeds, so a failed refresh keeps the old
                        // rows.
                        alarms.clear();
                    }
                    // Each successful load-more appends its page below the rows already shown.
                    alarms.addAll(callBackModule.toBean(AlarmResult.class).getData());
                    mAdapter.notifyDataSetChanged();
                    // Stays hidden while any row is loaded. It shows only when a successful reply
                    // leaves the list empty, such as a refresh that returns no alarms.
                    tv_no_data.setVisibility(alarms.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
                // Passes the success flag along so the header or footer can end in a failed state.
                finish(isRefresh, success);
            }

            @Override
            public void onFailure(String msg) {
                // A network failure closes the animation as failed and shows no message.
                finish(isRefresh, false);
            }
        });
    }

    private void finish(boolean isRefresh, boolean success) {
        // The isRefreshing and isLoading checks mean a request that runs without an animation,
        // such as the first load, touches nothing. The isRefresh flag makes a refresh reply close
        // only the header and a load-more reply close only the footer.
        if (isRefresh && eventRefresh.isRefreshing()) {
            eventRefresh.finishRefresh(success);
        } else if (!isRefresh && eventRefresh.isLoading()) {
            eventRefresh.finishLoadmore(success);
        }
    }
}
