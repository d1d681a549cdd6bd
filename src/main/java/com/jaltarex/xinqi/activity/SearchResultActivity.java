/*
 * Shows a paged list of stations that match the name, serial number and "ispub" value from the
 * launching Intent, and lets the user open, edit or delete each one. onCreate sets up the views,
 * builds the SearchStation query and an adapter over the shared mStationListResults list, attaches
 * the pull-to-refresh and load-more listeners, then loads page 1. getStationList either empties
 * the list and resets the page to 1, or moves to the next page; its callbacks append the returned
 * rows, update the empty hint and end the refresh or load-more gesture. Deleting goes through a
 * confirm dialog, then deleteStation, then a full refresh.
 */
package com.jaltarex.xinqi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.StationListAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.bean.request.SearchStation;
import com.jaltarex.xinqi.bean.result.StationListResult;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.inter.StationListOnClick;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle,tvPWlistHint;
    /**
     * Taken from the "ispub" extra. Any value other than "0", including null when the extra is
     * absent, makes initData turn on the adapter's edit mode.
     */
    private String isPub = "";
    /**
     * One query object is reused for every request. After initData only its page field changes,
     * and only getStationList changes it.
     */
    private SearchStation mSearchStation;
    /**
     * Holds every page loaded so far. The adapter and the click handlers share it, and the
     * handlers index into it by adapter position.
     */
    private List<StationListResult.DataBean> mStationListResults;
    private RecyclerView rec_station_list;
    private StationListAdapter mStationListAdapter;
    private SmartRefreshLayout stationListRefresh;
    private ProgressDialogManager mProgressDialogManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Order matters: initData writes to views that initView finds, and initListener registers
        // on mStationListAdapter, which initData creates.
        initView();
        initData();
        initListener();
        initRefreshLayout();
        // The first load runs without a pull gesture, so the isRefreshing check in the callback
        // skips finishRefresh.
        getStationList(true);
    }

    private void initView() {
        tvPWlistHint = (TextView) findViewById(R.id.tvPWlistHint);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_titlebar_left);
        rec_station_list = (RecyclerView) findViewById(R.id.rec_station_list);
        stationListRefresh = (SmartRefreshLayout) findViewById(R.id.stationListRefresh);
        mProgressDialogManager = new ProgressDialogManager(mContext,"");
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Positions received here index mStationListResults directly, so they match only while the
        // adapter shows the same rows as that list.
        mStationListAdapter.setListOnClickListener(new StationListOnClick() {
            @Override
            public void onClick(View v, int i, BaseBean mBaseBean) {

            }

            @Override
            public void onClick(View v, int i) {
                Intent intent = new Intent(mContext, StationDetailsActivity.class);
                // The detail screen gets the id under "STATIONID" as getSTATIONID returns it,
                // while the edit screen below gets String.valueOf of it under "id".
                intent.putExtra("STATIONID", mStationListResults.get(i).getSTATIONID());
                startActivity(intent);
            }

            @Override
            public void editor(View v, int i) {
                Intent intent = new Intent(mContext, StationEditActivity.class);
                intent.putExtra("id", String.valueOf(mStationListResults.get(i).getSTATIONID()));
                startActivity(intent);
            }

            @Override
            public void delete(View v, int i) {
                // Nothing is deleted yet; the dialog's confirm button calls deleteStation with
                // this id.
                showHintDialog(Utils.getString(R.string.delete_station), String.valueOf(mStationListResults.get(i).getSTATIONID()));
            }
        });

        stationListRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getStationList(true);
            }
        });

        stationListRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getStationList(false);
            }
        });
    }

    private void initData() {
        tvTitle.setText(Utils.getString(R.string.station_search));
        // SearchViewActivity forwards its own "ispub" extra here, so this can be null.
        isPub = getIntent().getStringExtra("ispub");
        mSearchStation = new SearchStation();
        mSearchStation.setIsPub(isPub);
        mSearchStation.setStationName(getIntent().getStringExtra("name"));
        mSearchStation.setSN(getIntent().getStringExtra("sn"));
        // Pages start at 1 with 10 rows each; getStationList sets the page again before every
        // request.
        mSearchStation.setPage(1);
        mSearchStation.setPerPage(10);
        mSearchStation.setOrderByField("");
        mSearchStation.setStatus("");
        boolean isEdit = !"0".equals(isPub);
        mStationListResults = new ArrayList<>();
        mStationListAdapter = new StationListAdapter(mContext, mStationListResults, isEdit);
        rec_station_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(Utils.getDrawalbe(R.drawable.station_list_divider));
        rec_station_list.addItemDecoration(mDividerItemDecoration);
        rec_station_list.setAdapter(mStationListAdapter);
    }

    /**
     * isRefresh true restarts from page 1 and replaces the list; false asks for the next page and
     * appends to it. The page moves before the request so the query carries it, and both failure
     * paths move it back after a failed load-more.
     */
    private void getStationList(final boolean isRefresh) {
        mProgressDialogManager.show();
        if (isRefresh) {
            // The old rows are cleared and the adapter told at once, so they do not stay on screen
            // next to the new first page.
            mStationListResults.clear();
            mStationListAdapter.notifyDataSetChanged();
            mSearchStation.setPage(1);
        } else {
            // Example: after page 1 has loaded, a load-more sets page 2 and asks for rows 11 to
            // 20.
            mSearchStation.setPage(mSearchStation.getPage() + 1);
        }
        HttpApi.getInstance().getStationList(mSearchStation, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule mCallBackModule) {
                if (mCallBackModule.isSuccess()) {
                    StationListResult mStationListResult = mCallBackModule.toBean(StationListResult.class);
                    List<StationListResult.DataBean> datas = mStationListResult.getData();
                    // Rows are appended to the shared list, and setData is handed that same list
                    // object the adapter was built with.
                    mStationListResults.addAll(datas);
                    mStationListAdapter.setData(mStationListResults);
                    mStationListAdapter.notifyDataSetChanged();
                    if (isRefresh) {
                        if (stationListRefresh.isRefreshing()) {
                            stationListRefresh.finishRefresh(true);
                        }
                        // After a refresh the hint shows only when the first page came back empty.
                        tvPWlistHint.setVisibility(mStationListResults.size() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        if (stationListRefresh.isLoading()) {
                            if(mStationListResults.size() == 0){
                                tvPWlistHint.setVisibility(View.VISIBLE);
                            }
                            // Ends load-more once the pages cover the total. Example: totalCount
                            // 25, perPage 10: after page 2, 25 > 20, so loading stays on; after
                            // page 3, 25 <= 30, so setLoadmoreFinished(true) is called.
                            if (mCallBackModule.getTotalCount() <= (mSearchStation.getPage() * mSearchStation.getPerPage())) {
                                stationListRefresh.setLoadmoreFinished(true);
                            }
                            stationListRefresh.finishLoadmore(true);
                        }
                    }
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(mCallBackModule.getStatus()));
                    if (isRefresh) {
                        if (stationListRefresh.isRefreshing()) {
                            stationListRefresh.finishRefresh(false);
                        }
                    } else {
                        // Undoes the advance made before the request, so the next load-more asks
                        // for the same page again.
                        mSearchStation.setPage(mSearchStation.getPage() - 1);
                        if (stationListRefresh.isLoading()) {
                            stationListRefresh.finishLoadmore(false);
                        }
                    }
                }

                // The progress dialog closes after both success and error responses.
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                // As in onResponse, a failed load-more returns to the page that last loaded.
                if (!isRefresh) {
                    mSearchStation.setPage(mSearchStation.getPage() - 1);
                }
                // Unlike onResponse, this path checks both gestures whatever isRefresh is.
                if (stationListRefresh.isRefreshing()) {
                    stationListRefresh.finishRefresh(false);
                }
                if (stationListRefresh.isLoading()) {
                    stationListRefresh.finishLoadmore(false);
                }
                mProgressDialogManager.dismiss();
            }
        });
    }

    /**
     * Turns on both gestures and sets the classic header and footer; the listeners that react to
     * them are attached in initListener.
     */
    private void initRefreshLayout() {
        stationListRefresh.setEnableRefresh(true);
        stationListRefresh.setEnableLoadmore(true);
        stationListRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        stationListRefresh.setRefreshFooter(new ClassicsFooter(mContext));
    }

    /**
     * On success, reloads from page 1 so the deleted station disappears and paging restarts. An
     * error status or a failure leaves the list as it is.
     */
    private void deleteStation(String id) {
        mProgressDialogManager.show();
        HttpApi.getInstance().deleteStation(id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule mCallBackModule) {
                if (mCallBackModule.isSuccess()) {
                    showShort(Utils.getString(R.string.delete_success));
                    getStationList(true);
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(mCallBackModule.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                showShort(Utils.getString(R.string.delete_fail));
                mProgressDialogManager.dismiss();
            }
        });
    }

    /**
     * Builds a confirm dialog titled with content. Confirm starts deleteStation(id) and closes the
     * dialog; the cancel icon only closes it.
     */
    private void showHintDialog(String content, final String id) {
        final Dialog dialog = new Dialog(mContext, R.style.mydialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_hint, null);
        dialog.setContentView(view);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        ImageView tvCancel = (ImageView) view.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvDialogTitle.setText(content);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteStation(id);
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
