/*
 * Lists the inverters of the station whose id comes from the host activity's "STATIONID" extra,
 * and binds each one to a row. initView finds the views and creates the progress dialog. initData
 * relies on those views: it reads the id and role, builds the adapter over the shared inverters
 * list and calls onLoad. onLoad refills that list from getInvertersByStationID. A row tap opens
 * InverterDetailActivity with every SN. The delete icon asks for confirmation, calls DeleteSN, and
 * reloads on success.
 */
package com.jaltarex.xinqi.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.activity.InverterDetailActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ElectricPowerFormat;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.SPUtil;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备: the station's inverters. A row opens the inverter detail; its delete button removes the SN
 * from the station after a confirmation.
 */
public class EquipmentFragment extends BaseFragment {
    private RecyclerView rec_equipment;
    private TextView tv_no_data;
    /**
     * Stays -1 when the extra is missing, and that value is still sent to both requests.
     */
    private int id;
    /**
     * This one list instance is handed to the adapter. onLoad clears and refills it rather than
     * replacing it, so notifyDataSetChanged is enough to redraw.
     */
    private List<InverterListResult.DataBean> inverters = new ArrayList<>();
    private BaseRecyclerViewAdapter<InverterListResult.DataBean> mAdapter;
    /**
     * Shared by onLoad and deleteSn. deleteSn dismisses it before a successful reload shows it
     * again.
     */
    private ProgressDialogManager mProgressDialogManager;

    /**
     * GetInvertersByStationID reply: one entry per SN; STATUS "0" online, otherwise offline.
     */
    public static class InverterListResult implements BaseBean {
        /**
         * Null when the reply has no Data key.
         */
        private List<DataBean> Data;

        public List<DataBean> getData() {
            return Data;
        }

        public static class DataBean implements BaseBean {
            private String SN;
            private String STATUS;
            /**
             * The row formats PAC with toFormatPower, and ETODAY and ETOTAL with toFormatKWH.
             */
            private double PAC;
            private double ETODAY;
            private double ETOTAL;

            public String getSN() {
                return SN;
            }

            public String getSTATUS() {
                return STATUS;
            }

            public double getPAC() {
                return PAC;
            }

            public double getETODAY() {
                return ETODAY;
            }

            public double getETOTAL() {
                return ETOTAL;
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_equipment;
    }

    @Override
    protected void initView() {
        rec_equipment = mRootView.findViewById(R.id.rec_equipment);
        tv_no_data = mRootView.findViewById(R.id.tv_no_data);
        mProgressDialogManager = new ProgressDialogManager(mContext, "");
    }

    @Override
    protected void initData() {
        // Requires the fragment to be attached, because getActivity() supplies the intent.
        id = getActivity().getIntent().getIntExtra("STATIONID", -1);
        // Users with role "2" get no add button in the title bar, and no delete here either.
        final boolean canDelete = !"2".equals(SPUtil.getInstance().getString("role_id"));
        // Built here rather than in initView because the row binding captures canDelete, which
        // needs the role read just above.
        mAdapter = new BaseRecyclerViewAdapter<InverterListResult.DataBean>(mContext, inverters) {
            @Override
            protected View getItemView(ViewGroup parent, int viewType) {
                return mInflater.inflate(R.layout.item_equipment, parent, false);
            }

            @Override
            protected int getInnerType(int position) {
                return 0;
            }

            @Override
            protected void bandViewHolder(BaseViewHolder viewHolder, final int pos) {
                InverterListResult.DataBean bean = data.get(pos);
                viewHolder.getTextView(R.id.tv_sn).setText(bean.getSN());
                // Only "0" shows online. Any other value, null included, shows offline, and the
                // constant-first equals avoids a null dereference.
                viewHolder.getTextView(R.id.tv_status).setText("0".equals(bean.getSTATUS()) ? R.string.online : R.string.offline);
                viewHolder.getTextView(R.id.tv_power).setText(ElectricPowerFormat.toFormatPower(bean.getPAC()));
                viewHolder.getTextView(R.id.tv_e_today).setText(ElectricPowerFormat.toFormatKWH(bean.getETODAY()));
                viewHolder.getTextView(R.id.tv_e_total).setText(ElectricPowerFormat.toFormatKWH(bean.getETOTAL()));
                viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the bound index, which stays correct because every reload calls
                        // notifyDataSetChanged and rebinds all rows.
                        openDetail(pos);
                    }
                });
                ImageView ivDelete = viewHolder.getImageView(R.id.iv_delete);
                ivDelete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The SN is looked up when the icon is tapped, so it is the entry at that
                        // index in the latest list.
                        showDeleteDialog(data.get(pos).getSN());
                    }
                });
            }
        };
        rec_equipment.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rec_equipment.setAdapter(mAdapter);
        // First load. Later reloads come from deleteSn or from outside through the public onLoad.
        onLoad();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Reloads the inverter list, e.g. after an SN was added from the title button.
     */
    public void onLoad() {
        // Shown before the request and dismissed in both callbacks.
        mProgressDialogManager.show();
        HttpApi.getInstance().getInvertersByStationID(id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    // Cleared only on success, so a failed reload keeps the rows already shown.
                    inverters.clear();
                    inverters.addAll(callBackModule.toBean(InverterListResult.class).getData());
                    mAdapter.notifyDataSetChanged();
                    // With an empty reply, tv_no_data becomes visible; with three inverters it is
                    // hidden. It is updated only after a successful reply.
                    tv_no_data.setVisibility(inverters.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    // The server status code is turned into a message through ErrorCode.
                    showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                // A network failure only closes the progress dialog and shows no message, unlike
                // deleteSn.
                mProgressDialogManager.dismiss();
            }
        });
    }

    private void openDetail(int position) {
        // Collects every SN in list order. For rows A, B and C, tapping B sends SN "B" with
        // SN_NUMBER ["A","B","C"], so the detail screen gets the full set and knows which one was
        // picked.
        ArrayList<String> snNumber = new ArrayList<>();
        for (InverterListResult.DataBean bean : inverters) {
            snNumber.add(bean.getSN());
        }
        Intent intent = new Intent(mContext, InverterDetailActivity.class);
        intent.putExtra("STATIONID", id);
        intent.putExtra("SN", inverters.get(position).getSN());
        intent.putStringArrayListExtra("SN_NUMBER", snNumber);
        startActivity(intent);
    }

    private void showDeleteDialog(final String sn) {
        // A new dialog is built for each delete tap, and no reference to it is kept.
        final Dialog dialog = new Dialog(mContext, R.style.mydialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_hint, null);
        dialog.setContentView(view);
        TextView tvTitle = view.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        ImageView ivCancel = view.findViewById(R.id.tvCancel);
        ivCancel.setVisibility(View.VISIBLE);
        // The confirm text comes first, with the SN on its own line below it.
        tvTitle.setText(Utils.getString(R.string.delete_sn_confirm) + "\n" + sn);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the dialog closes, and the dialog is not reopened if
                // the delete fails.
                deleteSn(sn);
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

    private void deleteSn(String sn) {
        mProgressDialogManager.show();
        // The call carries both the SN and the station id.
        HttpApi.getInstance().DeleteSN(sn, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                // Dismissed first, because a successful onLoad shows the same progress dialog
                // again.
                mProgressDialogManager.dismiss();
                if (callBackModule.isSuccess()) {
                    showShort(Utils.getString(R.string.delete_success));
                    // Reloads from the server instead of removing the row locally, so the list
                    // reflects the server's state.
                    onLoad();
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
            }

            @Override
            public void onFailure(String msg) {
                // A network failure shows delete_fail, while a server error status shows
                // ErrorCode's message instead.
                showShort(Utils.getString(R.string.delete_fail));
                mProgressDialogManager.dismiss();
            }
        });
    }
}
