/*
 * Registers a user account and creates a station from one screen. A vertical RecyclerView shows
 * one row per entry in deviceSnList and puts the whole form, inflated as bottomView, after those
 * rows as a footer. The region and time-zone values come back from other activities through
 * onActivityResult. The currency list comes from the server in getCurrency and is shown in a popup
 * list. A picture goes from the camera or album through the system crop into iv_updata. On
 * confirm, commitData checks the fields and fills one reused RegisterBean, then register posts it
 * and shows the outcome in a dialog. onCreate calls initView, initData and initListener in that
 * order, because each step uses views or objects that the step before it created.
 */
package com.jaltarex.xinqi.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.CreateStationAdapter;
import com.jaltarex.xinqi.adapter.PopUnitListAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.bean.CountryBean;
import com.jaltarex.xinqi.bean.request.RegisterBean;
import com.jaltarex.xinqi.bean.result.CurrencyBean;
import com.jaltarex.xinqi.customview.UploadPictureDialog;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 注册并创建电站
 */
public class FastRegistrationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every serial-number row and the form footer sit in this one list, so the whole screen
     * scrolls as a single view.
     */
    private RecyclerView rec_station_set;
    private UploadPictureDialog mUploadPictureDialog;
    /**
     * Holds the selected region path. initData seeds it with one country entry and the region
     * picker replaces it. commitData reads index 0 as the country ID and index 1, if present, as
     * the province ID.
     */
    private ArrayList<CountryBean> mCountryBeanList;

    //Title
    private TextView tv_title;
    private ImageView iv_titlebar_left;
    /**
     * Binds deviceSnList to rows and shows bottomView after them. Its add and delete callbacks are
     * set in initListener.
     */
    private CreateStationAdapter mCreateStationAdapter;

    //申请权限
    private static final int PERMISSION_SELECT_ALBUM = 2201;
    /**
     * A camera request also asks for external storage write. onRequestPermissionsResult checks
     * only grantResults[0], which is CAMERA for this request.
     */
    private static final int PERMISSION_CAMERA = 2202;
    private static final int PERMISSION_WRITE = 2203;

    //请求码
    private static final int REQUEST_PHOTO_SELECT = 1201;
    /**
     * Each request code tells onActivityResult which returning screen to handle. The camera result
     * (1204) leads to cutPhoto, which then starts the crop (1205).
     */
    private static final int REQUEST_COUNTRY_SELECT = 1202;
    private static final int REQUEST_TIMEZONE_SELECT = 1203;
    private static final int REQUEST_PHOTO_CAMERA = 1204;
    private static final int REQUEST_PHOTO_CROP = 1205;

    //回调
    public static final int SELECT_RESULT_SUCCESS = 3001;

    /**
     * The time-zone ID sent with the registration until the time-zone picker returns a new one in
     * its "timezoneID" extra.
     */
    private String timezoneID = "80";

    /**
     * These labels are resolved when the field is initialised, before onCreate runs. Index 0 is a
     * title row that the dialog listener ignores, index 1 opens the camera and index 2 opens the
     * album.
     */
    private String[] itemName = {Utils.getString(R.string.select),Utils.getString(R.string.camera), Utils.getString(R.string.album)};
    /**
     * The camera writes into this file. It must keep its value across the camera round trip,
     * because onActivityResult reads it to find the captured image.
     */
    private File photoFile;
    /**
     * The crop writes into this file, and onActivityResult loads it into iv_updata.
     */
    private File outPutFile;
    /**
     * The form layout, which the adapter shows as its footer instead of the activity layout
     * holding it directly.
     */
    private View bottomView;

    //Bottom
    private RegisterBean mRegisterBean;
    private TextView tv_region;
    private TextView tv_unit;
    private TextView tv_time_zone;
    /**
     * Its text colour follows the state of the public checkbox.
     */
    private TextView tvCheckInfo;
    private TextView tv_address;
    private TextView tv_location;
    private EditText edt_capacity;
    private EditText edt_email;
    private EditText edt_price;
    private EditText edt_station_name;
    private EditText edt_user_name;
    private EditText edt_password;
    private EditText edt_confirm_password;
    private EditText edt_city;
    private EditText edt_phone;
    private ImageView iv_updata;
    private Button btn_confirm;
    private Button btn_cancel;

    /**
     * Sent as the currency and shown beside the initial "RMB ￥" unit label. A popup selection
     * replaces it with the TVal of the chosen currency bean.
     */
    private String currencyKey = "RMB";
    private ProgressDialogManager mProgressDialogManager;
    /**
     * Replaced by the server's list in getCurrency. The popup's click positions index into this
     * list.
     */
    private List<CurrencyBean.DataBean> mCurrencyBeans;

    //单位列表
    private ListView unitList;
    /**
     * Shows unitList below tv_unit. onClick sizes it again before each display.
     */
    private PopupWindow popupWindow;         //弹出窗口
    private PopUnitListAdapter mPopUnitListAdapter;

    //坐标
    private String lat = "31.288732";
    /**
     * lat and lng are sent as they are in every registration. No code in this class changes them.
     */
    private String lng = "120.461099";

    /**
     * Its top margin is set to minus the status-bar height in the global-layout listener.
     */
    private FrameLayout listFrame;
    /**
     * Backs the serial-number rows: each element is one row, and the footer follows them. initData
     * starts it with one empty string.
     */
    private List<String> deviceSnList;
    private ScrollView scroll_create;
    private CheckBox check_public;
    /**
     * "1" while check_public is checked, otherwise "0". It is sent as the public flag.
     */
    private String isPublic = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_create_station);
        initView();
        initData();
        initListener();
        // getCurrency shows mProgressDialogManager, so it has to run after initView creates that
        // manager.
        getCurrency();
        initLocation();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 权限申请结果回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] is the result for the first permission listed in the matching request.
        switch (requestCode) {
            case PERMISSION_SELECT_ALBUM:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toSelectAlbum();
                } else {
                    showShort(getString(R.string.alim_permission_error));
                }
                break;
            // The camera opens only after a grant. A denial shows a toast and leaves the picture
            // as it is.
            case PERMISSION_CAMERA:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toStartCamera();
                } else {
                    showShort(getString(R.string.alim_permission_error));
                }
                break;
            // A granted PERMISSION_WRITE result also leads to toStartCamera.
            case PERMISSION_WRITE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toStartCamera();
                } else {
                    showShort(getString(R.string.alim_permission_error));
                }
                break;
            default:
                break;
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PHOTO_SELECT://选择图片
                if (resultCode == RESULT_OK) {

                    // The album returns the picked image's Uri, and that Uri goes straight into
                    // the crop.
                    cutPhoto(data.getData());
                }
                break;
            case REQUEST_COUNTRY_SELECT: {
                // The picker returns its chosen entries under "result", and the list replaces
                // mCountryBeanList. Entries with an empty ID are skipped and the rest are joined
                // with ".". The separator depends on the index and not on what was appended
                // before, so an empty first entry followed by entry B shows ".B".
                mCountryBeanList = (ArrayList<CountryBean>) data.getSerializableExtra("result");
                StringBuffer stringBuffer = new StringBuffer("");
                for (int i = 0; i < mCountryBeanList.size(); i++) {
                    if (!TextUtils.isEmpty(mCountryBeanList.get(i).getId())) {
                        if (i > 0) {
                            stringBuffer.append(".");
                        }
                        // The Chinese names are used only when the language string is "zh-cn".
                        // Every other language gets the English names.
                        if (Utils.getString(R.string.language).equals("zh-cn")) {
                            stringBuffer.append(mCountryBeanList.get(i).getCnName());
                        } else {
                            stringBuffer.append(mCountryBeanList.get(i).getEnName());
                        }
                    }
                }
                tv_region.setText(stringBuffer);
                break;
            }
            case REQUEST_TIMEZONE_SELECT:
                // The time-zone picker reports success with SELECT_RESULT_SUCCESS, not RESULT_OK.
                // Its name is shown and its ID is kept for commitData.
                if (resultCode == SELECT_RESULT_SUCCESS) {
                    String timezoneName = data.getStringExtra("timezone");
                    tv_time_zone.setText(timezoneName);
                    timezoneID = data.getStringExtra("timezoneID");
                }
                break;
            case REQUEST_PHOTO_CAMERA:
                // photoFile was set by toStartCamera. The crop step gets a media-store content Uri
                // for it instead of the file path. A cancelled camera wrote nothing to crop.
                if (resultCode == RESULT_OK) {
                    cutPhoto(getImageContentUri(photoFile));
                }
                break;
            case REQUEST_PHOTO_CROP:
                // The cropped image is read from outPutFile, which was passed as EXTRA_OUTPUT in
                // cutPhoto. A cancelled crop wrote no file and keeps the picture shown.
                if (resultCode == RESULT_OK) {
                    Picasso.get().load(outPutFile).into(iv_updata);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.tv_unit:
                // The popup matches the unit label's width and is five label-heights tall. For
                // example, a 300×40 px label gives a 300×200 px popup, anchored right below the
                // label.
                int width = tv_unit.getWidth();
                int height = tv_unit.getHeight() * 5;
                popupWindow.setWidth(width);
                popupWindow.setHeight(height);
                popupWindow.showAsDropDown(tv_unit, 0, 0);
                break;
            case R.id.tv_region: {
                Intent intent = new Intent(mContext, SelectCountryActivity.class);
                // The current region path is passed along so the picker can start from the
                // existing selection.
                intent.putExtra("selected_regions", mCountryBeanList);
                startActivityForResult(intent, REQUEST_COUNTRY_SELECT);
            }
            break;
            case R.id.tv_time_zone:
                startActivityForResult(new Intent(mContext, SelectTimezoneActivity.class), REQUEST_TIMEZONE_SELECT);
                break;
            case R.id.iv_updata:
                // The dialog's item clicks are handled by the listener set in initListener.
                mUploadPictureDialog.show();
                break;
            case R.id.btn_confirm:
                // register runs commitData first and sends nothing if a check fails.
                register();
                break;
            case R.id.btn_cancel:
                finish();
                break;

        }
    }

    /**
     * 顶部初始化
     */
    private void initView() {
        rec_station_set = (RecyclerView) findViewById(R.id.rec_station_set);
        // A vertical manager makes the serial rows and the footer stack as one column.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rec_station_set.setLayoutManager(mLinearLayoutManager);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_titlebar_left = (ImageView) findViewById(R.id.iv_titlebar_left);
        listFrame = (FrameLayout) findViewById(R.id.listFrame);

        //Bottom View初始化
        bottomView = getLayoutInflater().inflate(R.layout.item_create_station_bottom, rec_station_set, false);
        tv_unit = bottomView.findViewById(R.id.tv_unit);
        tv_region = bottomView.findViewById(R.id.tv_region);
        tv_time_zone = bottomView.findViewById(R.id.tv_time_zone);
        tv_address = bottomView.findViewById(R.id.tv_address);
        tv_location = bottomView.findViewById(R.id.tv_location);
        iv_updata = bottomView.findViewById(R.id.iv_updata);
        check_public = bottomView.findViewById(R.id.check_public);
        btn_confirm = bottomView.findViewById(R.id.btn_confirm);
        btn_cancel = bottomView.findViewById(R.id.btn_cancel);
        tvCheckInfo = bottomView.findViewById(R.id.tvCheckInfo);
        edt_user_name = bottomView.findViewById(R.id.edt_user_name);
        edt_password = bottomView.findViewById(R.id.edt_password);
        edt_confirm_password = bottomView.findViewById(R.id.edt_confirm_password);
        edt_station_name = bottomView.findViewById(R.id.edt_station_name);
        edt_email = bottomView.findViewById(R.id.edt_email);
        edt_phone = bottomView.findViewById(R.id.edt_phone);
        edt_capacity = bottomView.findViewById(R.id.edt_capacity);
        tv_address = bottomView.findViewById(R.id.tv_address);
        edt_price = bottomView.findViewById(R.id.edt_price);
        edt_city = bottomView.findViewById(R.id.edt_city);
        // Created here so that getCurrency can show it during onCreate.
        mProgressDialogManager = new ProgressDialogManager(mContext);
    }

    /**
     * 数据初始化
     */
    private void initData() {

        tv_title.setText(Utils.getString(R.string.fast_reg));
        // This initial label matches the default currencyKey value.
        tv_unit.setText("RMB ￥");

        //时区
        tv_time_zone.setText(Utils.getString(R.string.utc8));

        //添加序列号列表
        deviceSnList = new ArrayList<>();

        // The default region is a single country entry, so commitData has a country ID even if the
        // picker is never opened.
        mCountryBeanList = new ArrayList<>();
        CountryBean mCountryBean = new CountryBean();
        mCountryBean.setCnName("中国");
        mCountryBean.setEnName("China");
        mCountryBean.setId("44");
        mCountryBeanList.add(mCountryBean);
        // This display choice uses Utils.getLanguage(), while the region result in
        // onActivityResult compares the language string resource.
        String showContent = Utils.getLanguage().equals("zh-cn")?mCountryBean.getCnName():mCountryBean.getEnName();
        tv_region.setText(showContent);

        mCurrencyBeans = new ArrayList<>();

        //bottom
        deviceSnList.add("");
        mCreateStationAdapter = new CreateStationAdapter(mContext, deviceSnList);
        // The footer must be set before setAdapter so that the first layout already includes the
        // form.
        mCreateStationAdapter.setFootView(bottomView);
        rec_station_set.setAdapter(mCreateStationAdapter);
        // builder returns the dialog set up with the itemName labels.
        mUploadPictureDialog = new UploadPictureDialog(mContext).builder(itemName);

        //单位列表
        initUnitList();

    }

    private void initListener() {
        iv_titlebar_left.setOnClickListener(this);
        tv_unit.setOnClickListener(this);
        tv_region.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        iv_updata.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        mCreateStationAdapter.setMyOnClickListener(new CreateStationAdapter.MyOnClickListener() {
            @Override
            public void onAddSn(View v, int position) {
                // A new blank row always goes in at index 1, whatever row was tapped. Rows from 1
                // to the end are then rebound so their stored positions stay current. For example,
                // with a list of size 3 after the insert, the call is notifyItemRangeChanged(1,
                // 2).
                deviceSnList.add(1, "");
                mCreateStationAdapter.notifyItemInserted(1);
                mCreateStationAdapter.notifyItemRangeChanged(1, deviceSnList.size() - 1);
            }

            @Override
            public void onDeleteSn(View v, int position) {
                // Removes the row at the reported position, then rebinds every row after it so
                // later clicks report the shifted positions. For example, with 4 rows and position
                // 1 deleted, the size becomes 3 and the rebind range is (1, 2).
                deviceSnList.remove(position);
                mCreateStationAdapter.notifyItemRemoved(position);
                mCreateStationAdapter.notifyItemRangeChanged(position, deviceSnList.size() - position);
            }


        });

        check_public.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // The flag and the label colour change together, so the colour always shows what
                // will be sent.
                if (isCheck) {
                    isPublic = "1";
                    tvCheckInfo.setTextColor(Utils.getColor(R.color.bottombar_green));
                } else {
                    isPublic = "0";
                    tvCheckInfo.setTextColor(Utils.getColor(R.color.bottombar_text_gray));
                }
            }
        });

        //UploadPictureDialog Listener
        mUploadPictureDialog.setOnItemClick(new UploadPictureDialog.OnItemClick() {
            @Override
            public void onClick(View v, int position) {
                // Position 0 is the title row, so a tap on it does nothing and the dialog stays
                // open.
                if (position != 0) {
                    switch (position) {
                        case 1:
                            // Only CAMERA is checked here. If CAMERA is missing, storage write is
                            // requested along with it. If CAMERA is already granted, the camera
                            // starts without any storage check.
                            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission
                                    .CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest
                                        .permission.CAMERA, Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE}, PERMISSION_CAMERA);
                            } else {
                                toStartCamera();
                            }
                            break;
                        case 2:
                            // The album path needs only external storage write.
                            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE) != PackageManager
                                    .PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest
                                        .permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_SELECT_ALBUM);
                            } else {
                                toSelectAlbum();
                            }
                            break;
                    }
                    // The dialog closes after either option, including when a permission prompt
                    // was shown instead.
                    mUploadPictureDialog.dismiss();
                }
            }
        });


        listFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every global layout pass and applies the same negative top margin again,
                // which pulls listFrame up by the status-bar height.
                int statusBarHeight = Utils.getStatusBarHeight(mContext);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) listFrame.getLayoutParams();
                layoutParams.setMargins(0, -1 * statusBarHeight, 0, 0);
                listFrame.setLayoutParams(layoutParams);
            }
        });

    }

    //获取设备序列号列表
    private synchronized void readSnRows() {
        int count = rec_station_set.getAdapter().getItemCount() - 1;
        for (int i = 0; i < count; i++) {
            View child = rec_station_set.getChildAt(i);
            if (rec_station_set.getChildViewHolder(child) != null) {
                TextView editText = ((BaseViewHolder) rec_station_set.getChildViewHolder(child)).getTextView(R.id.edt_sn);
                String sn = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(sn)) {
                    deviceSnList.set(i, sn);
                }
            }
        }
    }

    //打开相册
    private void toSelectAlbum() {
        // The chosen image's Uri comes back under REQUEST_PHOTO_SELECT.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PHOTO_SELECT);
    }

    //打开相机
    private void toStartCamera() {

        // The millisecond timestamp gives each capture its own file name in the external cache
        // directory.
        long timeMillis = Calendar.getInstance().getTimeInMillis();
        photoFile = new File(getExternalCacheDir(), timeMillis + "output.png");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to photoFile, and
        // onActivityResult reads it back from there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_PHOTO_CAMERA);
    }


    /**
     * 单位列表初始化
     */
    private void initUnitList() {
        unitList = new ListView(mContext);
        // The popup's list is built in code, not inflated from a layout.
        unitList.setDividerHeight(2);

        mPopUnitListAdapter = new PopUnitListAdapter(mContext);
        unitList.setAdapter(mPopUnitListAdapter);

        //PopupWindow
        popupWindow = new PopupWindow(unitList, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置好参数之后再show
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        mPopUnitListAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View view, int position, BaseBean baseBean) {

            }

            @Override
            public void onClick(View view, int position) {
                // The clicked row is the TextView itself, so its text becomes the unit label
                // unchanged.
                TextView textView = (TextView) view;
                tv_unit.setText(textView.getText());
                // position indexes mCurrencyBeans, which must stay the same list handed to the
                // adapter in getCurrency.
                currencyKey = mCurrencyBeans.get(position).getTVal();
                popupWindow.dismiss();

            }
        });
    }

    /**
     * 数据校验 返回 0 代表成功
     *
     * @return "0" 或错误提示
     */
    private String commitData() {
        String userName = edt_user_name.getText().toString().trim();
        String userPwd = edt_password.getText().toString().trim();
        String userConfirmPwd = edt_confirm_password.getText().toString().trim();
        String eName = edt_station_name.getText().toString().trim();
        String eEmail = edt_email.getText().toString().trim();
        String eTel = edt_phone.getText().toString().trim();
        String nameplate = edt_capacity.getText().toString().trim();

        String eprice = edt_price.getText().toString().trim();
        String eCity = edt_city.getText().toString().trim();
        String eAddr = tv_address.getText().toString().trim();

        // The checks run in order and the first failure returns its message. For example, an empty
        // user name together with mismatched passwords reports only the user-name message.
        if (TextUtils.isEmpty(userName)) {
            return Utils.getString(R.string.pls_input_username);
        }
        if (TextUtils.isEmpty(userPwd) || TextUtils.isEmpty(userConfirmPwd)) {
            return Utils.getString(R.string.qingshurumima);
        }

        // The comparison uses the trimmed text of both fields, so leading or trailing spaces don't
        // count as a mismatch.
        if (!userPwd.equals(userConfirmPwd)) {
            return Utils.getString(R.string.hint_password);
        }
        // timezoneID and currencyKey start non-empty. These checks fail only if a picker or
        // currency bean has replaced them with an empty value.
        if (TextUtils.isEmpty(timezoneID)) {
            return Utils.getString(R.string.pls_select_timezone);
        }
        if (TextUtils.isEmpty(currencyKey)) {
            return Utils.getString(R.string.pls_select_unit);
        }

        // One bean is reused across attempts, and each call overwrites its fields. If the capacity
        // parse fails, the fields set before it stay in the bean, but register sends nothing.
        if(mRegisterBean==null){
            mRegisterBean = new RegisterBean();
        }
        mRegisterBean.setUserName(userName);
        mRegisterBean.setStationName(eName);
        mRegisterBean.setPwd(userPwd);
        mRegisterBean.setEmail(eEmail);
        mRegisterBean.setContactTel(eTel);
        // The typed capacity is divided by 1000 before it is sent. For example "5000" becomes
        // "5.0". An empty or non-numeric entry is a validation message.
        double nameplateDou;
        try {
            nameplateDou = Double.valueOf(nameplate) / 1000;
        } catch (NumberFormatException e) {
            return Utils.getString(R.string.pls_input_capacity);
        }
        mRegisterBean.setCapacity(String.valueOf(nameplateDou));
        mRegisterBean.setPrice(eprice);
        mRegisterBean.setTimeZoneID(timezoneID);
        mRegisterBean.setAddress(eAddr);
        mRegisterBean.setLat(lat);
        mRegisterBean.setLng(lng);
        mRegisterBean.setIsPublic(isPublic);
        mRegisterBean.setCurrency(currencyKey);
        // Only the first two region entries are used. A one-entry list sets only the country ID.
        if(mCountryBeanList.size()>0) {
            mRegisterBean.setCountryID(mCountryBeanList.get(0).getId());
            if (mCountryBeanList.size() > 1) {
                mRegisterBean.setProvinceID(mCountryBeanList.get(1).getId());
            }
        }
        mRegisterBean.setCity(eCity);
        // The same list object that backs the serial-number rows is handed to the bean.
        mRegisterBean.setSNs(deviceSnList);

        // Whatever image iv_updata holds at this moment is Base64-encoded and sent. The cast needs
        // that image to be a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) iv_updata.getDrawable()).getBitmap();
        String imgStr = Utils.bitmap2Base64(bitmap);
        mRegisterBean.setBase64Img(imgStr);

        // "0" is the success marker that register tests for. Every other return value is a message
        // to show.
        return "0";
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri 待裁剪图片的Uri
     */
    private void cutPhoto(Uri uri) {

        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The Uri is either the album's pick or the media-store Uri that getImageContentUri built
        // for the camera file.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例(没有直接输入的地方)
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        // 图片格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        // Each crop gets a new timestamped file. onActivityResult reads only this file, not any
        // returned data.
        long timeMillis = Calendar.getInstance().getTimeInMillis();
        outPutFile = new File(getExternalCacheDir(), timeMillis + "output1.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
        startActivityForResult(intent, REQUEST_PHOTO_CROP);
    }

    /**
     * 获取图片文件在媒体库中的Uri，不存在时插入
     *
     * @param imageFile 图片文件
     * @return 媒体库Uri，文件不存在时返回null
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks for a media-store row whose DATA column equals the file's absolute path, and asks
        // only for its _ID.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // The cursor is closed on every path, including when it exists but holds no row.
            if (cursor != null) {
                cursor.close();
            }
            // A file that exists but is not indexed gets a new media-store row, and that row's Uri
            // is returned. A missing file returns null, which is then passed on to cutPhoto.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    private void getCurrency() {

        // The progress dialog shows an empty message until either callback dismisses it.
        mProgressDialogManager.setMessage("");
        mProgressDialogManager.show();

        HttpApi.getInstance().getCurrency(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    // The server list replaces mCurrencyBeans and is also handed to the popup
                    // adapter. Because it is the same list, click positions index it correctly. A
                    // failed status leaves the list empty and the popup with no items.
                    CurrencyBean currencyBean = callBackModule.toBean(CurrencyBean.class);
                    mCurrencyBeans = currencyBean.getData();
                    mPopUnitListAdapter.setMenuItem(mCurrencyBeans);
                    mPopUnitListAdapter.notifyDataSetChanged();
                }
                // Dismissed after success and after a failed status alike.
                mProgressDialogManager.dismiss();
            }


            @Override
            public void onFailure(String errorMsg) {
                mProgressDialogManager.dismiss();
            }
        });
    }


    /**
     * 注册用户
     */
    private void register() {
        String message = commitData();
        // Any message other than "0" is shown as a toast, and no request is made.
        if (!message.equals("0")) {
            showShort(message);
            return;
        }

        // The progress dialog stays up until one of the two callbacks dismisses it.
        mProgressDialogManager.show();
        HttpApi.getInstance().register(mRegisterBean, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    // Both success and server error codes are shown in a dialog. A transport
                    // failure shows its message as a toast.
                    showDialog(Utils.getString(R.string.create_success));
                } else {
                    // ErrorCode turns the response status into the text shown in the dialog.
                    showDialog(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                showShort(errorMsg);
                mProgressDialogManager.dismiss();
            }
        });
    }

    private void showDialog(String hint) {

        // Each call builds a new one-button dialog in the mydialog style. Its button only
        // dismisses it.
        final Dialog dialog = new Dialog(mContext, R.style.mydialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_hint, null);
        dialog.setContentView(dialogView);
        TextView tvDialogTitle = dialogView.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);

        tvDialogTitle.setText(hint);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void initLocation() {

    }

    /**
     * 检测Email格式是否正确
     *
     * @param email 电子邮件
     * @return 格式是否正确
     */
    public boolean checkEmail(String email) {
        boolean flag = false;
        try {
            Pattern regex = Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            java.util.regex.Matcher matcher = regex.matcher(email);

            flag = matcher.matches();

        } catch (Exception e) {
            flag = false;
        }

        return flag;
    }
}
