/*
 * Shows a paged station list fetched through HttpApi, with pull-to-refresh, load-more, column
 * sorting, a status filter dialog, a "more" sort popup and delete confirmation. initView binds the
 * views, initData builds the request object, list, adapter, dialogs and arrow poses, and
 * initListener wires every tap and starts the first load; each step uses what the one before it
 * created, so they must run in that order. Every sort, filter, refresh or delete ends in
 * getStationList, which copies orderByField and searchStatus into the reused SearchStation and
 * appends results to the one list the adapter also holds. The page number inside SearchStation is
 * the only paging state: refresh resets it to 1, load-more raises it, and a failed load-more
 * lowers it back.
 */
package com.jaltarex.xinqi.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.activity.CreateStationActivity;
import com.jaltarex.xinqi.activity.SearchViewActivity;
import com.jaltarex.xinqi.activity.StationDetailsActivity;
import com.jaltarex.xinqi.activity.StationEditActivity;
import com.jaltarex.xinqi.adapter.StationListAdapter;
import com.jaltarex.xinqi.anim.SearchCursorControl;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.base.BaseFragment;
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

/**
 * Acts as the click listener for the search button, the three sort headers and the more header;
 * every other view gets its own anonymous listener.
 */
public class StationListFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ImageView iv_cursor;
    private LinearLayout mSearchButton;
    private DisplayMetrics dm;
    private TextView tvPWlistHint;
    /**
     * Single list instance shared with StationListAdapter; it is cleared and refilled in place and
     * only assigned in initData, so adapter positions and this list always refer to the same rows.
     */
    private List<StationListResult.DataBean> mStationListResults;
    private StationListAdapter mStationListAdapter;
    private PopupWindow moreSelectorPop;

    private Animation animation, animation_desc;
    private Dialog mDialog;

    private TextView create_time, kwh, total_energy, more;
    private SearchCursorControl mSearchCursorControl;
    private SearchStation mSearchStation;
    private SmartRefreshLayout stationListRefresh;
    /**
     * Sort clause copied into the request on every load; the headers set a column name with or
     * without " DESC", the more popup sets its own values.
     */
    private String orderByField = "";
    /**
     * Status filter copied into the request on every load; only the filter dialog sets it, to "3",
     * "2" or empty, and it persists across later sorts and pages.
     */
    private String searchStatus = "";
    private ProgressDialogManager mProgressDialogManager;
    /**
     * Per-column direction flags: true means the column was last sent without DESC and its arrow
     * sits at 0 degrees, false means DESC with the arrow at 180. They survive switching columns,
     * so coming back to a column restores its last direction.
     */
    private boolean bTime = true;
    private boolean bKWH = true;
    private boolean bTotal = true;
    private ImageView ivCreateArr;
    private ImageView ivKWHArr;
    private ImageView ivTOTALArr;
    private LinearLayout rightImg;
    /**
     * Header view of the column last sorted by a tap, null until the first header tap; compared by
     * identity with the tapped view to tell a repeat tap from a column switch.
     */
    private View currentSortType;
    /**
     * Guest mode hides the create button, is passed to the adapter and changes the IsPub value
     * sent with every request.
     */
    private boolean isGuest = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must return a bundle at this point; a missing "guest" key falls back to
        // false, the non-guest mode.
        isGuest = getArguments().getBoolean("guest", false);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_station_list;
    }

    @Override
    protected void initView() {

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rec_station_list);
        iv_cursor = (ImageView) mRootView.findViewById(R.id.iv_cursor);
        mSearchButton = (LinearLayout) mRootView.findViewById(R.id.Search);
        tvPWlistHint = (TextView) mRootView.findViewById(R.id.tvPWlistHint);
        stationListRefresh = (SmartRefreshLayout) mRootView.findViewById(R.id.stationListRefresh);
        ivCreateArr = (ImageView) mRootView.findViewById(R.id.ivCreateArr);
        ivKWHArr = (ImageView) mRootView.findViewById(R.id.ivKWHArr);
        ivTOTALArr = (ImageView) mRootView.findViewById(R.id.ivTOTALArr);
        rightImg = (LinearLayout) mRootView.findViewById(R.id.iv_main_right);

        this.create_time = (TextView) this.mRootView.findViewById(R.id.create_time);
        this.kwh = (TextView) this.mRootView.findViewById(R.id.kwh);
        this.total_energy = (TextView) this.mRootView.findViewById(R.id.total_energy);
        this.more = (TextView) this.mRootView.findViewById(R.id.more);

        // One progress dialog with an empty message, shared by list loads and deletes.
        mProgressDialogManager = new ProgressDialogManager(mContext, "");

        if (isGuest) {
            //游客不能添加电站
            rightImg.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {

        // Built once and reused by every load; later code changes only its page, status and
        // orderByField, and each page asks for 10 rows.
        mSearchStation = new SearchStation();
        mSearchStation.setOrderByField("");
        mSearchStation.setPage(1);
        mSearchStation.setStationName("");
        mSearchStation.setSN("");
        mSearchStation.setPerPage(10);
        mSearchStation.setStatus("");
        // Guests send IsPub "1", everyone else "0"; the same value is handed to SearchViewActivity
        // when searching.
        if (isGuest){
            mSearchStation.setIsPub("1");
        }else {
            mSearchStation.setIsPub("0");
        }

        mStationListResults=new ArrayList<>();
        // The cursor starts on create_time; each header tap later moves it with that header's
        // index from 0 to 3.
        mSearchCursorControl = new SearchCursorControl(this.iv_cursor, create_time);
        // The adapter receives the same list object, so clearing or appending here is what it
        // shows after notifyDataSetChanged.
        mStationListAdapter = new StationListAdapter(mContext, mStationListResults,isGuest);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Utils.getDrawalbe(R.drawable.station_list_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mStationListAdapter);

        // Both dialogs are built once here; showDialog and the more header only show the instances
        // created now.
        searchTypeDialog();
        moreSelector();

        // Each rotation starts and ends at the same angle, lasts 10 ms and is kept after ending,
        // so starting one simply sets the arrow's pose: animation_desc holds it at 180 degrees,
        // animation at 0, both about the view's centre.
        animation_desc = new RotateAnimation(180, 180, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation_desc.setDuration(10L);
        animation_desc.setFillAfter(true);
        animation.setDuration(10L);
        animation.setFillAfter(true);

        //设置上拉、下拉控件样式
        initRefreshLayout();
    }

    /**
     * Uses the adapter and request object made in initData, so initData must already have run; it
     * ends by starting the first load after all listeners are set.
     */
    @Override
    protected void initListener() {

        // Positions from the adapter index mStationListResults directly. Details receives the raw
        // STATIONID under "STATIONID", while the edit screen receives it converted to a String
        // under "id".
        mStationListAdapter.setListOnClickListener(new StationListOnClick() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(mContext, StationDetailsActivity.class);
                intent.putExtra("STATIONID", mStationListResults.get(position).getSTATIONID());
                startActivity(intent);
            }

            @Override
            public void editor(View view, int position) {
                Intent intent = new Intent(mContext, StationEditActivity.class);
                intent.putExtra("id", String.valueOf(mStationListResults.get(position).getSTATIONID()));
                startActivity(intent);
            }

            @Override
            public void delete(View view, int position) {
                // Delete only opens a confirmation here; the request is sent by showHintDialog's
                // confirm button.
                showHintDialog(Utils.getString(R.string.delete_station), String.valueOf(mStationListResults.get(position).getSTATIONID()));
            }

            // The overload carrying a BaseBean has an empty body, so that callback does nothing in
            // this screen.
            @Override
            public void onClick(View view, int position, BaseBean baseBean) {

            }
        });

        mSearchButton.setOnClickListener(this);
        create_time.setOnClickListener(this);
        kwh.setOnClickListener(this);
        total_energy.setOnClickListener(this);
        more.setOnClickListener(this);

        //设置下拉刷新监听器
        stationListRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getStationList(true);
            }
        });

        //设置上拉加载监听
        stationListRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getStationList(false);
            }
        });

        //初始化电站列表
        getStationList(true);

        // This button is the only way to the create screen from here, and initView hides it for
        // guests.
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, CreateStationActivity.class));
            }
        });

    }


    /**
     * Turns on both pull directions with the classic header and footer, which the refresh and
     * load-more listeners rely on.
     */
    private void initRefreshLayout() {
        stationListRefresh.setEnableRefresh(true);
        stationListRefresh.setEnableLoadmore(true);
        stationListRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        stationListRefresh.setRefreshFooter(new ClassicsFooter(mContext));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //搜索按钮
            case R.id.Search:
                // The search screen gets the current IsPub value under "ispub"; this list is not
                // reloaded.
                Intent searchIntent=new Intent(mContext, SearchViewActivity.class);
                searchIntent.putExtra("ispub",mSearchStation.getIsPub());
                startActivity(searchIntent);
                break;

            case R.id.create_time:
                // Example from a fresh screen: the first tap sends "CREATETIME" because bTime is
                // true; the second is a repeat, so it sends "CREATETIME DESC", turns the arrow to
                // 180 and clears bTime; the third sends "CREATETIME" again and resets the arrow.
                this.mSearchCursorControl.moveCursor(create_time, 0);
                // If orderByField is not this column's DESC value, for example after a "more" option
                // replaced it, this tap always switches to descending.
                if (this.currentSortType == v) {
                    //如果点击的是当前排序字段
                    if (orderByField.equals("CREATETIME DESC")) {
                        if (bTime) {
                            //当前已经为降序,则点击从大到小
                            orderByField = "CREATETIME DESC";
                            ivCreateArr.startAnimation(animation_desc);
                            bTime = false;
                        } else {
                            //当前已经为从小到大,则点击为大到小
                            orderByField = "CREATETIME";
                            ivCreateArr.startAnimation(animation);
                            bTime = true;
                        }
                    } else {
                        //当前已经为大到小,则点击从小到大
                        ivCreateArr.startAnimation(animation_desc);
                        orderByField = "CREATETIME DESC";
                        bTime = false;
                    }
                } else {
                    //点击的是非当前排序字段
                    if (bTime) {
                        // Column switch: the arrow is not touched, because it already shows the
                        // direction stored in bTime, which this branch reuses.
                        orderByField = "CREATETIME";
                    } else {
                        orderByField = "CREATETIME DESC";
                    }
                }
                // Set after the comparison so that the next tap on this same header counts as a
                // repeat.
                this.currentSortType = v;
                // Every sort change restarts at page 1 with the current status filter kept.
                getStationList(true);
                break;
            // Same toggle as create_time, using bKWH, ivKWHArr and KWENERGY, with cursor index 1.
            case R.id.kwh:
                this.mSearchCursorControl.moveCursor(kwh, 1);
                if (this.currentSortType == v) {
                    if (orderByField.equals("KWENERGY DESC")) {
                        if (bKWH) {
                            orderByField = "KWENERGY DESC";
                            ivKWHArr.startAnimation(animation_desc);
                            bKWH = false;
                        } else {
                            orderByField = "KWENERGY";
                            ivKWHArr.startAnimation(animation);
                            bKWH = true;
                        }
                    } else {
                        ivKWHArr.startAnimation(animation_desc);
                        orderByField = "KWENERGY DESC";
                        bKWH = false;
                    }
                } else {
                    if (bKWH) {
                        orderByField = "KWENERGY";
                    } else {
                        orderByField = "KWENERGY DESC";
                    }
                }
                currentSortType = v;
                getStationList(true);
                break;
            // Same toggle as create_time, using bTotal, ivTOTALArr and ETOTAL, with cursor index
            // 2.
            case R.id.total_energy:
                this.mSearchCursorControl.moveCursor(total_energy, 2);
                if (this.currentSortType == v) {
                    if (orderByField.equals("ETOTAL DESC")) {
                        if (bTotal) {
                            orderByField = "ETOTAL DESC";
                            ivTOTALArr.startAnimation(animation_desc);
                            bTotal = false;
                        } else {
                            orderByField = "ETOTAL";
                            ivTOTALArr.startAnimation(animation);
                            bTotal = true;
                        }
                    } else {
                        ivTOTALArr.startAnimation(animation_desc);
                        orderByField = "ETOTAL DESC";
                        bTotal = false;
                    }
                } else {
                    if (bTotal) {
                        orderByField = "ETOTAL";
                    } else {
                        orderByField = "ETOTAL DESC";
                    }
                }
                currentSortType = v;
                getStationList(true);
                break;

            case R.id.more:
                this.mSearchCursorControl.moveCursor(this.more, 3);
                // The more header only moves the cursor and opens the popup below itself; nothing
                // is loaded until an option is picked, and currentSortType stays as it was.
                moreSelectorPop.showAsDropDown(more, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the popup once; each option sets its own orderByField, reloads from page 1 and then
     * closes the popup.
     */
    private void moreSelector() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_more_selector, null);
        moreSelectorPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        moreSelectorPop.setFocusable(true);
        moreSelectorPop.setOutsideTouchable(true);

        // This later call overrides the true set just above, so outside touch ends up off.
        moreSelectorPop.setOutsideTouchable(false);

        TextView tvMore1 = (TextView) view.findViewById(R.id.tv_more1);
        TextView tvMore2 = (TextView) view.findViewById(R.id.tv_more2);
        tvMore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" options change orderByField but leave currentSortType and the arrows as
                // they are, so the next tap on the previously current column switches it to
                // descending.
                orderByField = "ETODAY DESC";
                getStationList(true);
                moreSelectorPop.dismiss();
            }
        });

        tvMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name sort is sent without DESC, and the arrows and direction flags are left
                // unchanged.
                orderByField = "POWERSTATIONNAME";
                getStationList(true);
                moreSelectorPop.dismiss();
            }
        });
    }

    /**
     * Public entry to the status filter; mDialog exists only after initData has run
     * searchTypeDialog, so this must not be called earlier.
     */
    public void showDialog() {
        mDialog.show();
    }

    /**
     * Builds the bottom filter dialog once; each option stores a status value, reloads from page 1
     * and closes the dialog.
     */
    private void searchTypeDialog() {
        mDialog = new Dialog(mContext, R.style.mydialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_station_search_tpye, null);

        // Display metrics give the screen width, used as the content's minimum width so the dialog
        // spans the whole bottom edge.
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        view.setMinimumWidth(dm.widthPixels);
        //获取对话框当前的参数值
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Zero offsets keep the dialog flush with the bottom edge chosen by the gravity above.
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        mDialog.setContentView(view);

        TextView tvSearchAlert = (TextView) view.findViewById(R.id.tv_search_alert);
        TextView tvSearchOffline = (TextView) view.findViewById(R.id.tv_search_offline);
        TextView tvSearchAll = (TextView) view.findViewById(R.id.tv_search_all);

        tvSearchAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status values are copied into the request by getStationList, so setting the
                // field before the call is enough.
                searchStatus = "3";
                getStationList(true);
                mDialog.dismiss();
            }
        });
        tvSearchOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchStatus = "2";
                getStationList(true);
                mDialog.dismiss();
            }
        });
        tvSearchAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchStatus = "";
                getStationList(true);
                mDialog.dismiss();
            }
        });

    }

    /**
     * Loads one page into the shared list: isRefresh true starts over at page 1, false appends the
     * next page. The progress dialog is shown for every call and dismissed in each callback path.
     */
    private void getStationList(boolean isRefresh) {

        //显示进度条
        mProgressDialogManager.show();

        // A refresh empties the shared list before the request is sent, and the adapter (which
        // holds this same list) is told at once, so no stale row stays to be tapped. A load-more
        // asks for the next page, for example page 1 becomes page 2.
        if (isRefresh) {
            mStationListResults.clear();
            mStationListAdapter.notifyDataSetChanged();
            mSearchStation.setPage(1);
        } else {
            int page = mSearchStation.getPage();
            mSearchStation.setPage(++page);
        }

        // Filter and sort are read when the request is sent, so handlers only need to set the
        // fields before calling.
        mSearchStation.setStatus(searchStatus);
        mSearchStation.setOrderByField(orderByField);
        // The callback captures isRefresh, so each response is handled as the kind of load that
        // sent it.
        HttpApi.getInstance().getStationList(mSearchStation, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule entity) {
                if (entity.isSuccess()) {
                    // Rows are appended to whatever the list holds: after a refresh it was just
                    // cleared, after load-more it holds earlier pages. An empty page leaves the
                    // list as it was and keeps the raised page number, e.g. if page 3 comes back
                    // empty the next pull asks for page 4.
                    List<StationListResult.DataBean> stationListResultList = entity.toBean(StationListResult.class).getData();

                    mStationListResults.addAll(stationListResultList);
                    // setData receives the same list instance the adapter already holds, then the
                    // adapter redraws all rows.
                    mStationListAdapter.setData(mStationListResults);
                    mStationListAdapter.notifyDataSetChanged();

                    if (isRefresh) {
                        // The empty hint is decided on refresh: 0 rows shows it, 5 rows hides it.
                        tvPWlistHint.setVisibility(mStationListResults.size() == 0 ? View.VISIBLE : View.GONE);
                        // Guarded so finishRefresh runs only while the layout is in its refreshing
                        // state; loads started from taps or deletes may not put it there.
                        if (stationListRefresh.isRefreshing()) {
                            stationListRefresh.finishRefresh(true);
                        }
                    } else {
                        if (stationListRefresh.isLoading()) {
                            // On load-more the hint can only be shown, and only when the list is
                            // still empty after appending; nothing here hides it.
                            if (mStationListResults.size() == 0) {
                                tvPWlistHint.setVisibility(View.VISIBLE);
                            }
                            stationListRefresh.finishLoadmore(true);
                        }
                    }
                } else {
                    // A failed refresh leaves the list empty, because it was cleared before the
                    // request was sent.
                    if (isRefresh) {
                        if(stationListRefresh.isRefreshing()){
                            stationListRefresh.finishRefresh(false);
                        }
                    }else {
                        // The page was not loaded, so the next pull asks for it again.
                        mSearchStation.setPage(mSearchStation.getPage() - 1);
                        if(stationListRefresh.isLoading()){
                            stationListRefresh.finishLoadmore(false);
                        }
                    }

                }
                //关闭进度条
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String error) {
                // A network failure undoes a load-more's page increment the same way a failed
                // response does.
                if (!isRefresh) {
                    mSearchStation.setPage(mSearchStation.getPage() - 1);
                }
                // Both indicators are checked because this path does not branch on isRefresh when
                // finishing them.
                if(stationListRefresh.isRefreshing()){
                    stationListRefresh.finishRefresh(false);
                }
                if(stationListRefresh.isLoading()){
                    stationListRefresh.finishLoadmore(false);
                }
                //关闭进度条
                mProgressDialogManager.dismiss();
            }
        });
    }

    /**
     * Deletes the station with this id; on success it shows a toast and reloads, otherwise it
     * shows the message ErrorCode maps from the response status.
     */
    private void deleteStation(String id) {

        mProgressDialogManager.show();

        HttpApi.getInstance().deleteStation(id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule entity) {
                if (entity.isSuccess()) {
                    showShort(Utils.getString(R.string.delete_success));
                    // Reloading from page 1 drops the deleted row and resets paging, so rows from
                    // later pages have to be loaded again.
                    getStationList(true);
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(entity.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String error) {
                showShort(Utils.getString(R.string.delete_fail));
                mProgressDialogManager.dismiss();
            }
        });
    }


    /**
     * Builds a new dialog on each call; confirm sends the delete for the captured id and closes
     * it, while the cancel icon, made visible here, only closes it.
     */
    private void showHintDialog(String title, String id) {
        Dialog dialog = new Dialog(mContext, R.style.mydialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_hint, null);
        dialog.setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        ImageView ivCancel = (ImageView) view.findViewById(R.id.tvCancel);

        ivCancel.setVisibility(View.VISIBLE);
        tvTitle.setText(title);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteStation(id);
                dialog.dismiss();
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
