/*
 * Runs the screen that creates a station: a RecyclerView lists one device serial number row per
 * entry in deviceSnList, and its footer, bottomView, holds the rest of the form. Clicks, popups
 * and activity results store the user's choices in fields: currencyKey, timezoneID, lat/lng,
 * isPublic, mCountryBeanList and the picture in iv_updata. On confirm, commitData checks those
 * fields and copies them into mCreateStationBean, then createStation posts the bean through
 * HttpApi and reports the outcome in a dialog. A picture goes from camera or album to a crop
 * activity and then into iv_updata, and its bitmap is encoded at submit time.
 */
package com.jaltarex.xinqi.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.CreateStationAdapter;
import com.jaltarex.xinqi.adapter.PopUnitListAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.bean.CountryBean;
import com.jaltarex.xinqi.bean.request.CreateStationBean;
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
import java.util.LinkedList;
import java.util.List;

/**
 * ClassName: CreateStationActivity <br/>
 * Function: (创建电站) <br/>
 */
public class CreateStationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Most of these views live in bottomView and are looked up with bottomView.findViewById in
     * initView, because the footer is inflated separately rather than as part of the activity
     * layout.
     */
    private TextView tv_title, tv_unit, tv_region, tv_time_zone, tv_address, tv_location;
    private ImageView iv_titlebar_left, iv_updata;
    private EditText edt_station_name, edt_email, edt_phone, edt_capacity, edt_price, edt_city;
    private RecyclerView rec_station_set;
    private CheckBox check_public;
    private Button btn_confirm, btn_cancel;
    private FrameLayout listFrame;
    private TextView tvCheckInfo;
    //popupwindow显示的ListView
    private ListView unitList;
    /**
     * popupWindow hosts unitList; both are created in initUnitList and the popup is sized at each
     * show.
     */
    private PopupWindow popupWindow;


    //请求权限回调
    private static final int PERMISSION_SELECT_ALBUM = 2201;
    /**
     * Permission request codes, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_CAMERA = 2202;
    private static final int PERMISSION_WRITE = 2203;
    //startActivityForResult 请求码
    private static final int REQUEST_PHOTO_SELECT = 1201;
    /**
     * Request codes passed to startActivityForResult and dispatched in onActivityResult.
     */
    private static final int REQUEST_COUNTRY_SELECT = 1202;
    private static final int REQUEST_TIMEZONE_SELECT = 1203;
    private static final int REQUEST_PHOTO_CAMERA = 1204;
    private static final int REQUEST_PHOTO_CROP = 1205;
    /**
     * CREATE_STATION_SUCCESS is the result code this screen sets for its caller, and
     * SELECT_RESULT_SUCCESS is the only result code accepted from the timezone screen.
     */
    public static final int CREATE_STATION_SUCCESS = 666;
    public static final int SELECT_RESULT_SUCCESS = 3001;

    //定位方式
    private static String provider;

    //底部操作的布局
    private View bottomView;
    //SN码集合
    private List<String> deviceSnList;
    //显示区域的集合
    private ArrayList<CountryBean> mCountryBeanList;

    /**
     * Default timezone ID sent unless a timezone result replaces it; tv_time_zone starts with the
     * matching label from initData.
     */
    private String timezoneID = "80";
    private UploadPictureDialog mUploadPictureDialog;

    /**
     * Dialog rows by position: 0 is a title, 1 is camera and 2 is album, matching the switch in
     * the dialog's item listener.
     */
    private String[] itemName = {
            Utils.getString(R.string.select), Utils.getString(R.string.camera), Utils.getString(R.string.album)};

    //单位
    private PopUnitListAdapter mPopUnitListAdapter;
    /**
     * Currency key sent with the station; the default matches the "RMB ￥" label set in initData
     * and is replaced by getTVal of the chosen currency.
     */
    private String currencyKey = "RMB";
    /**
     * The popup's clicked position indexes this list, so it must be the same list handed to
     * mPopUnitListAdapter in getCurrency.
     */
    private List<CurrencyBean.DataBean> mCurrencyBeans;

    private ProgressDialogManager mProgressDialogManager;

    /**
     * Created on the first commitData call and reused on later attempts, each of which overwrites
     * its fields.
     */
    private CreateStationBean mCreateStationBean;

    //设置经纬度
    private String lng = "120.461099";
    /**
     * Fallback coordinates for lng and lat, sent when initLocation finds no last known location or
     * lacks permission.
     */
    private String lat = "31.288732";
    private ScrollView scroll_create;

    /**
     * Sent as the string "1" or "0" and kept in step with check_public by its listener.
     */
    private String isPublic = "0";

    private CreateStationAdapter mCreateStationAdapter;
    /**
     * photoFile receives the camera image and outPutFile the cropped one; both get a
     * millisecond-timestamp name in the external cache directory.
     */
    private File photoFile, outPutFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_station);
        // The order matters: initView finds the views the others use, initData creates the adapter
        // and picture dialog that initListener attaches to, and initUnitList, called from
        // initData, creates mPopUnitListAdapter, which getCurrency fills.
        initView();
        initData();
        initListener();
        // getCurrency shows the progress dialog created in initView.
        getCurrency();
        //initialized locating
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_SELECT_ALBUM:
                // Only grantResults[0] is checked; for the camera request that is the CAMERA
                // entry, the first of the two permissions asked for.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toSelectAlbum();
                } else {
                    showShort(getString(R.string.alim_permission_error));
                }
                break;
            case PERMISSION_CAMERA:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toStartCamera();
                } else {
                    showShort(getString(R.string.alim_permission_error));
                }
                break;
            case PERMISSION_WRITE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toStartCamera();
                } else {
                    showShort(getString(R.string.alim_permission_error));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album and camera results both go to cutPhoto; the crop result fills iv_updata, and the
        // region and timezone results update both the labels and the fields read by commitData.
        switch (requestCode) {
            case REQUEST_PHOTO_SELECT:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked image's Uri is handed straight to the crop activity.
                    cutPhoto(data.getData());
                }
                break;
            case REQUEST_PHOTO_CROP:
                // Shows the cropped file; commitData later reads the image to upload from this
                // ImageView. A cancelled crop wrote no file and keeps the picture shown.
                if (resultCode == Activity.RESULT_OK) {
                    Picasso.get()
                            .load(outPutFile)
                            .into(iv_updata);
                }
                break;
            case REQUEST_COUNTRY_SELECT:
                //未选择直接返回时没有数据
                if (data == null) {
                    break;
                }
                // The returned list replaces the whole selection; commitData treats index 0 as the
                // country and index 1 as the province.
                mCountryBeanList = (ArrayList<CountryBean>) data.getSerializableExtra("result");
                // Builds the label by joining entry names with "." and skipping entries with an
                // empty ID; for example, a country followed by a province gives
                // "Country.Province".
                StringBuffer buffer = new StringBuffer("");
                //有父节点
                for (int i = 0; i < mCountryBeanList.size(); i++) {
                    CountryBean country = mCountryBeanList.get(i);
                    if (!TextUtils.isEmpty(country.getId())) {
                        if (i > 0) {
                            buffer.append(".");
                        }
                        // Uses the Chinese name when the language string resource is "zh-cn" and
                        // the English name otherwise.
                        if (Utils.getString(R.string.language).equals("zh-cn")) {
                            buffer.append(country.getCnName());
                        } else {
                            buffer.append(country.getEnName());
                        }
                    }
                }
                tv_region.setText(buffer);
                break;
            case REQUEST_TIMEZONE_SELECT:
                // Both the visible label and timezoneID come from the result extras, so they
                // change together.
                if (resultCode == SELECT_RESULT_SUCCESS) {
                    tv_time_zone.setText(data.getStringExtra("timezone"));
                    timezoneID = data.getStringExtra("timezoneID");
                }
                break;
            case REQUEST_PHOTO_CAMERA:
                // The camera wrote to photoFile; it is converted to a media content Uri before
                // being handed to the crop activity. A cancelled camera wrote nothing to crop.
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = getImageContentUri(photoFile);
                    cutPhoto(uri);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each clickable view in the title bar and footer dispatches here; tv_address is
        // registered too but has no case, so its clicks do nothing.
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.tv_unit:
                // The popup matches tv_unit's width and is five rows of tv_unit's height; for
                // example, a 40 px label gives a 200 px list.
                int headerHeight = tv_unit.getHeight();
                int maxHeight = headerHeight * 5;
                popupWindow.setWidth(tv_unit.getWidth());
                popupWindow.setHeight(maxHeight);
                popupWindow.showAsDropDown(tv_unit, 0, 0);
                break;
            case R.id.tv_region:
                Intent countryIntent = new Intent(mContext, SelectCountryActivity.class);
                // Passes the current selection so the selection screen can start from it.
                countryIntent.putExtra("selected_regions", mCountryBeanList);
                startActivityForResult(countryIntent, REQUEST_COUNTRY_SELECT);
                break;
            case R.id.tv_time_zone:
                startActivityForResult(new Intent(mContext, SelectTimezoneActivity.class), REQUEST_TIMEZONE_SELECT);
                break;
            case R.id.iv_updata:
                // What happens next depends on the row clicked, which the dialog's item listener
                // in initListener handles.
                mUploadPictureDialog.show();

                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                createStation();
                break;
        }

    }

    private void initView() {
        // A vertical LinearLayoutManager stacks the serial number rows above the footer.
        rec_station_set = (RecyclerView) findViewById(R.id.rec_station_set);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rec_station_set.setLayoutManager(layoutManager);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_titlebar_left = (ImageView) findViewById(R.id.iv_titlebar_left);
        listFrame = (FrameLayout) findViewById(R.id.listFrame);

        // Inflated against rec_station_set so its layout params resolve, but not attached, because
        // the adapter adds it as the footer in initData.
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
        edt_station_name = bottomView.findViewById(R.id.edt_station_name);
        edt_email = bottomView.findViewById(R.id.edt_email);
        edt_phone = bottomView.findViewById(R.id.edt_phone);
        edt_capacity = bottomView.findViewById(R.id.edt_capacity);
        tv_address = bottomView.findViewById(R.id.tv_address);
        edt_price = bottomView.findViewById(R.id.edt_price);
        edt_city = bottomView.findViewById(R.id.edt_city);
        //电站注册入口隐藏用户名密码框
        RelativeLayout layoutUser = bottomView.findViewById(R.id.layoutUser);
        RelativeLayout layoutPwd1 = bottomView.findViewById(R.id.layoutPwd1);
        RelativeLayout layoutPwd2 = bottomView.findViewById(R.id.layoutPwd2);
        RelativeLayout layoutEmail = bottomView.findViewById(R.id.layoutEmail);
        RelativeLayout layoutPhone = bottomView.findViewById(R.id.layoutPhone);

        // These rows are hidden on this screen. The email field is still read in commitData.
        layoutUser.setVisibility(View.GONE);
        layoutPwd1.setVisibility(View.GONE);
        layoutPwd2.setVisibility(View.GONE);
        layoutEmail.setVisibility(View.GONE);
        layoutPhone.setVisibility(View.GONE);

        mProgressDialogManager = new ProgressDialogManager(mContext);
    }

    private void initData() {
        // Seeds defaults before any user input: the title, unit and timezone labels, one country
        // entry, and one empty serial number row.
        tv_title.setText(Utils.getString(R.string.create_station));
        tv_unit.setText("RMB ￥");
        tv_time_zone.setText(Utils.getString(R.string.utc8));

        deviceSnList = new LinkedList<>();
        mCountryBeanList = new ArrayList<>();
        mCurrencyBeans = new ArrayList<>();

        // A default region entry, so commitData sends this country ID until the user picks another
        // region.
        CountryBean countryBean = new CountryBean();
        countryBean.setCnName("中国");
        countryBean.setEnName("China");
        countryBean.setId("44");
        mCountryBeanList.add(countryBean);

        // Picks the label with Utils.getLanguage(), while onActivityResult compares the language
        // string resource.
        tv_region.setText(Utils.getLanguage().equals("zh-cn") ? countryBean.getCnName() : countryBean.getEnName());

        // One empty entry makes the list show a single serial number input at first.
        deviceSnList.add("");

        mCreateStationAdapter = new CreateStationAdapter(mContext, deviceSnList);
        // The footer is given to the adapter before it is set, so the first layout already
        // includes the form.
        mCreateStationAdapter.setFootView(bottomView);
        rec_station_set.setAdapter(mCreateStationAdapter);

        // The dialog is built from itemName, whose positions the item listener relies on.
        mUploadPictureDialog = new UploadPictureDialog(mContext).builder(itemName);


        // Must run before getCurrency, which feeds the adapter created here.
        initUnitList();
    }

    private void initListener() {
        // Wires the clicks, the serial number row add and delete callbacks, the public checkbox,
        // the picture dialog and a layout listener that offsets listFrame.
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
            public void onAddSn(View view, int position) {
                // A new empty row always goes in at index 1, whatever the tapped position. The
                // range change rebinds every row after it; for example, 3 entries become 4 and the
                // range (1, 3) covers indexes 1 to 3.
                deviceSnList.add(1, "");
                mCreateStationAdapter.notifyItemInserted(1);
                mCreateStationAdapter.notifyItemRangeChanged(1, deviceSnList.size() - 1);
            }

            @Override
            public void onDeleteSn(View view, int position) {
                // Removes the tapped entry and rebinds the rows that shifted up; for example, with
                // 4 entries, deleting index 1 leaves 3 and rebinds the range (1, 2).
                deviceSnList.remove(position);
                mCreateStationAdapter.notifyItemRemoved(position);
                mCreateStationAdapter.notifyItemRangeChanged(position, deviceSnList.size() - position);
            }
        });

        check_public.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also switches the label color between green and gray to show the current state.
                if (isChecked) {
                    isPublic = "1";
                    tvCheckInfo.setTextColor(Utils.getColor(R.color.bottombar_green));
                } else {
                    isPublic = "0";
                    tvCheckInfo.setTextColor(Utils.getColor(R.color.bottombar_text_gray));
                }
            }
        });

        mUploadPictureDialog.setOnItemClick(new UploadPictureDialog.OnItemClick() {
            @Override
            public void onClick(View view, int position) {
                // Position 0 returns before dismiss so tapping the title keeps the dialog open;
                // positions 1 and 2 fall through to dismiss.
                switch (position) {
                    case 0:
                        //标题项，不关闭对话框
                        return;
                    case 1:

                        // Only CAMERA is checked here, but CAMERA and WRITE_EXTERNAL_STORAGE are
                        // both requested under PERMISSION_CAMERA, and the grant resumes in
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //请求照相权限.
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CAMERA);
                        } else {
                            //具有照相权限，启动照相
                            toStartCamera();
                        }
                        break;
                    case 2:
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            //请求读写权限.
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_SELECT_ALBUM);
                        } else {
                            //具有读写权限，打开相册
                            toSelectAlbum();
                        }
                        break;
                }
                mUploadPictureDialog.dismiss();
            }
        });


        listFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //列表容器的布局
                //获取状态栏高度
                int statusBarHeight = Utils.getStatusBarHeight(mContext);
                // Pulls listFrame up by the status bar height with a negative top margin; the
                // listener is never removed, so the margin is set again on each global layout
                // pass.
                FrameLayout.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) listFrame.getLayoutParams();
                layoutParams.setMargins(0, statusBarHeight * -1, 0, 0);
                listFrame.setLayoutParams(layoutParams);
            }
        });
    }

    private void initLocation() {
        // Reads only the last known fix and requests no updates. GPS is preferred over network
        // among enabled providers, and provider is static, so a value chosen earlier stays when
        // neither is enabled now.
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        //获得最后一次请求的位置，有可能为null
        if (provider != null) {
            // Without either location permission it returns quietly and lat/lng keep their
            // defaults; no permission is requested.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // getLastKnownLocation may return null, in which case the default coordinates stay.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                lat = String.valueOf(location.getLatitude());
                lng = String.valueOf(location.getLongitude());
            }
        } else {
            // The toast shows only when no provider was ever chosen.
            Toast.makeText(mContext, "请检查网络或GPS是否打开", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies typed serial numbers from the visible row views into deviceSnList; count leaves out
     * the footer, which is the adapter's last item.
     */
    private synchronized void readSnRows() {
        int count = rec_station_set.getAdapter().getItemCount() - 1;
        for (int i = 0; i < count; i++) {
            // Child view i is paired with list entry i.
            View view = rec_station_set.getChildAt(i);
            if (rec_station_set.getChildViewHolder(view) == null) {
                continue;
            }
            TextView deviceSn = ((BaseViewHolder) rec_station_set.getChildViewHolder(view)).getTextView(R.id.edt_sn);
            String sn = deviceSn.getText().toString().trim();
            // Blank inputs are skipped, so the entry keeps whatever value it already had.
            if (TextUtils.isEmpty(sn)) {
                continue;
            }
            deviceSnList.set(i, sn);
        }
    }

    /**
     * 调用系统相册选图
     */
    private void toSelectAlbum() {
        // The picked image returns under REQUEST_PHOTO_SELECT and goes on to cropping.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PHOTO_SELECT);
    }

    /**
     * 系统相机
     */
    private void toStartCamera() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // A millisecond timestamp keeps each capture in a new file in the external cache
        // directory.
        photoFile = new File(getExternalCacheDir(), currentTime + "output.png");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to photoFile, which onActivityResult
        // then reads by path.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(cameraIntent, REQUEST_PHOTO_CAMERA);
    }

    private void initUnitList() {
        // Builds the currency dropdown once; its items arrive later from getCurrency.
        unitList = new ListView(mContext);
        unitList.setDividerHeight(2);
        mPopUnitListAdapter = new PopUnitListAdapter(mContext);
        unitList.setAdapter(mPopUnitListAdapter);
        // The initial width of 200 is replaced by tv_unit's width each time the popup is shown.
        popupWindow = new PopupWindow(unitList, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //可获取焦点，点击外部可关闭
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        mPopUnitListAdapter.setOnClickListener(new ListOnClickListener() {

            @Override
            public void onClick(View view, int position) {
                // The label copies the clicked row's text, and the key comes from the matching
                // currency entry at the same position.
                TextView tv = (TextView) view;
                tv_unit.setText(tv.getText());
                currencyKey = mCurrencyBeans.get(position).getTVal();
                popupWindow.dismiss();
            }

            @Override
            public void onClick(View view, int position, BaseBean data) {

            }
        });
    }

    /**
     * 检测填写
     */
    private String commitData() {
        //电站名称
        String stationName = edt_station_name.getText().toString().trim();
        // Returns "0" when the bean is ready, otherwise the message to show. Checks run in order:
        // timezone, currency, then capacity. Setters that ran before a failing capacity check have
        // already written the bean.
        String email = edt_email.getText().toString().trim();
        //总装机容量
        String capacity = edt_capacity.getText().toString().trim();
        String price = edt_price.getText().toString().trim();

        String city = edt_city.getText().toString().trim();
        String address = tv_address.getText().toString().trim();

        // 验证信息
        if (TextUtils.isEmpty(timezoneID)) {
            // timezoneID and currencyKey start non-empty, so these checks fail only after a
            // selection supplies an empty value.
            return Utils.getString(R.string.pls_select_timezone);
        }

        if (TextUtils.isEmpty(currencyKey)) {
            return Utils.getString(R.string.pls_select_unit);
        }


        if (mCreateStationBean == null) {
            mCreateStationBean = new CreateStationBean();
        }

        //电站名称
        mCreateStationBean.setStationName(stationName);
        //邮箱
        mCreateStationBean.setEmail(email);
        // Capacity is entered in one unit and sent divided by 1000, e.g. "5000" becomes "5.0". An
        // empty or non-numeric entry is a validation message.
        try {
            // Double.valueOf accepts surrounding whitespace and forms such as "1e3", so "1e3"
            // becomes "1.0".
            capacity = String.valueOf(Double.valueOf(capacity) / 1000);
        } catch (NumberFormatException e) {
            return Utils.getString(R.string.pls_input_capacity);
        }
        //容量
        mCreateStationBean.setCapacity(capacity);
        //价格
        mCreateStationBean.setPrice(price);
        //时区
        mCreateStationBean.setTimeZoneID(timezoneID);
        //地址
        mCreateStationBean.setAddress(address);
        //纬度
        mCreateStationBean.setLat(lat);
        //经度
        mCreateStationBean.setLng(lng);
        //是否公开
        mCreateStationBean.setIsPublic(isPublic);
        //单位
        mCreateStationBean.setCurrency(currencyKey);

        // Only the first two entries are used, as country and province; with an empty list neither
        // setter runs.
        if (mCountryBeanList.size() > 0) {

            //国家
            mCreateStationBean.setCountryID(mCountryBeanList.get(0).getId());

            if (mCountryBeanList.size() > 1) {
                //省
                mCreateStationBean.setProvinceID(mCountryBeanList.get(1).getId());
            }
        }
        //市
        mCreateStationBean.setCity(city);
        //sn码集合
        mCreateStationBean.setSNs(deviceSnList);
        //电站图片
        String base64Img = Utils.bitmap2Base64(((BitmapDrawable) iv_updata.getDrawable()).getBitmap());
        mCreateStationBean.setBase64Img(base64Img);
        // "0" is the success value that createStation compares against.
        return "0";
    }

    /**
     * 剪裁图片
     */
    private void cutPhoto(Uri uri) {
        // Sends the image to a crop activity with a 16:9 frame and a 320×180 output; 320/16 and
        // 180/9 both equal 20, so the output keeps that ratio.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        // return-data=true传递的为缩略图
        intent.putExtra("return-data", true);
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // Each crop writes to a new timestamped file, which onActivityResult loads into iv_updata
        // on success.
        outPutFile = new File(getExternalCacheDir(), currentTime + "output1.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_PHOTO_CROP);
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and builds a
     * content Uri from its _ID. If there is no row and the file exists, it inserts one and returns
     * the new Uri; if the file is missing it returns null.
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        // The cursor is closed on both branches before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 获取货币种类
     */
    private void getCurrency() {
        // The progress dialog is dismissed in both callbacks. On a failed or unsuccessful reply
        // mCurrencyBeans stays the empty list from initData, so the popup has no rows.
        mProgressDialogManager.setMessage("");
        mProgressDialogManager.show();
        HttpApi.getInstance().getCurrency(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    CurrencyBean currencyBean = callBackModule.toBean(CurrencyBean.class);
                    // The server list replaces mCurrencyBeans and is given to the adapter, keeping
                    // popup positions and list indexes aligned.
                    mCurrencyBeans = currencyBean.getData();
                    mPopUnitListAdapter.setMenuItem(mCurrencyBeans);
                    mPopUnitListAdapter.notifyDataSetChanged();

                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                mProgressDialogManager.dismiss();
            }
        });
    }

    /**
     * 创建电站
     */
    private void createStation() {
        // Any value other than "0" is a validation message, shown as a toast, and nothing is sent.
        String message = commitData();
        if (!message.equals("0")) {
            showShort(message);
            return;
        }

        // Shown before the request and dismissed in both callbacks.
        mProgressDialogManager.show();
        HttpApi.getInstance().createStation(mCreateStationBean, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    showDialog(Utils.getString(R.string.create_success));
                } else {
                    // A failed status is turned into a message through ErrorCode. A network
                    // failure shows its message as a toast.
                    showDialog(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                showShort(msg);
                mProgressDialogManager.dismiss();
            }
        });
    }

    /**
     * Builds a new dialog on each call. Its confirm button closes it and sets the success result
     * only when msg equals the success string.
     */
    private void showDialog(String msg) {
        final Dialog dialogEquip = new Dialog(mContext, R.style.mydialog);
        View viewDialog = getLayoutInflater().inflate(R.layout.dialog_hint, null);
        dialogEquip.setContentView(viewDialog);
        TextView tvDialogTitle = viewDialog.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = viewDialog.findViewById(R.id.btnConfirm);
        tvDialogTitle.setText(msg);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEquip.dismiss();
                // The caller receives CREATE_STATION_SUCCESS once the user confirms the success
                // message (not an error); the activity itself is not finished here.
                if (msg.equals(Utils.getString(R.string.create_success))) {
                    setResult(CREATE_STATION_SUCCESS);
                }
            }
        });

        dialogEquip.show();
    }
}
