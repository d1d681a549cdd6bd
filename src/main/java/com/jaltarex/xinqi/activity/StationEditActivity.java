/*
 * Lets the user edit an existing station. onCreate builds the form and starts two requests, one
 * for currencies and one for time zones, which may finish in either order. Only once both have
 * answered does getStationInfo fetch the station named by the "id" extra, and fillData then copies
 * it into the views and into mStationEdtBean. The user changes the currency through a popup list,
 * the region and time zone through picker activities, and the photo through the camera or the
 * album followed by a 16:9 crop. On confirm, commitData checks the fields and writes them over
 * mStationEdtBean, editStationInfo posts the bean, and showDialog reports the outcome.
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.PopUnitListAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.bean.CountryBean;
import com.jaltarex.xinqi.bean.request.StationEdtBean;
import com.jaltarex.xinqi.bean.result.CurrencyBean;
import com.jaltarex.xinqi.bean.result.StationInfoBean;
import com.jaltarex.xinqi.bean.result.TimeZoneBean;
import com.jaltarex.xinqi.customview.UploadPictureDialog;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.L;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles clicks for the form's own views through onClick. The request codes below route each
 * activity result and permission result back to the matching branch.
 */
public class StationEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The camera's output file, set in toStartCamera. It is read again when REQUEST_PHOTO_CAMERA
     * returns, so it must keep its value until then.
     */
    private File photoFile;
    private static final int REQUEST_COUNTRY_SELECT = 1202;
    private static final int REQUEST_TIMEZONE_SELECT = 1203;
    private static final int REQUEST_PHOTO_CAMERA = 1204;
    private static final int REQUEST_PHOTO_CROP = 1205;
    private static final int REQUEST_PHOTO_SELECT = 1201;

    /**
     * Result code the time zone picker has to return for its extras to be applied; any other code
     * leaves the time zone as it was.
     */
    public static final int SELECT_RESULT_SUCCESS = 3001;

    private static final int PERMISSION_CAMERA = 2202;
    private static final int PERMISSION_SELECT_ALBUM = 2201;
    private static final int PERMISSION_WRITE= 2203;

    private TextView tv_title;
    private TextView tv_unit;
    private ListView unitList;

    private PopUnitListAdapter mPopUnitListAdapter;
    private TextView tv_region;
    private TextView tv_time_zone;
    private TextView tv_location;
    private ImageView iv_updata;
    private CheckBox check_public;
    private Button btn_confirm;
    private Button btn_cancel;
    private TextView tvCheckInfo;
    private ImageView iv_titlebar_left;
    private EditText edt_station_name;
    private EditText edt_capacity;
    private EditText edt_address;
    private EditText edt_price;
    private EditText edt_city;

    private ScrollView scroll_create;
    /**
     * Filled from the "id" intent extra in initData. If the extra is missing it becomes null, and
     * the fetch calls then pass an empty string instead.
     */
    private String stationID = "";
    /**
     * Empty until fillData or the time zone picker sets it, and commitData refuses to submit while
     * it is empty.
     */
    private String timezoneID = "";
    private PopupWindow popupWindow;
    private TimeZoneBean mTimeZoneBean;

    /**
     * Request body shared by two methods. fillData seeds it with the loaded station, including the
     * station ID, and commitData overwrites the editable fields. Whichever of the two runs first
     * creates it.
     */
    private StationEdtBean mStationEdtBean;
    /**
     * Current region selection, with the country at index 0 and the province at index 1. The same
     * list is passed to the region picker as its preselection.
     */
    private ArrayList<CountryBean> mCountryBeanList;
    private UploadPictureDialog mUploadPictureDialog;

    /**
     * Entries of the photo dialog. Positions 0, 1 and 2 map to the cases in its item handler, and
     * position 0 does nothing.
     */
    private String[] itemName = {Utils.getString(R.string.select), Utils.getString(R.string.camera), Utils.getString(R.string.album)};

    private ProgressDialogManager mProgressDialogManager;
    /**
     * Replaced by the server list once currencies load. Popup positions index into this list, so
     * its order must match the adapter's items.
     */
    private List<CurrencyBean.DataBean> mCurrencyBeans;
    private List<String> deviceSnList;
    public static final int CREATE_STATION_SUCCESS = 666;

    /**
     * The currency value (TVal) sent to the server; while it is empty, submission is blocked.
     */
    private String currencyKey = "";
    /**
     * Completion flag for the time zone request; unitLoad plays the same role for currencies. Both
     * are set on success and on failure, and getStationInfo checks and resets them together under
     * its lock.
     */
    private volatile boolean timeLoad = false;
    private volatile boolean unitLoad = false;
    /**
     * Holds "1" or "0" and is kept in step with check_public by the box's listener.
     */
    private String isPublic = "0";
    /**
     * Becomes true once a crop succeeds. Only then does commitData replace the image with the
     * bitmap in the preview.
     */
    private boolean isUpdata = false;
    private File outPutFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_station);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the scrolling form
        // stays reachable while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initView must run first because the next two use its views. initData creates the dialog
        // and the popup that initListener and the network callbacks rely on. Both list requests
        // start last.
        initView();
        initData();
        initListener();
        getCurrency();
        getTimezone();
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_SELECT_ALBUM://权限回调
                // grantResults[0] belongs to the first permission requested. For the camera
                // request that is CAMERA, so a denied storage permission on its own still starts
                // the camera.
                if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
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
        switch (requestCode) {
            case REQUEST_COUNTRY_SELECT:
                // The selection is joined with "." in the language of R.string.language. Entries
                // with an empty ID are skipped, and the dot goes before every entry after the
                // first that has an ID. Left without choosing, the picker hands back only its
                // empty-ID country placeholder, and the loaded region stays.
                if (TextUtils.isEmpty(((ArrayList<CountryBean>) data.getSerializableExtra("result")).get(0).getId())) {
                    break;
                }
                mCountryBeanList = (ArrayList<CountryBean>) data.getSerializableExtra("result");
                StringBuffer sb = new StringBuffer("");
                for (int i = 0; i < mCountryBeanList.size(); i++) {
                    if (!TextUtils.isEmpty(mCountryBeanList.get(i).getId())) {
                        if (i > 0) {
                            sb.append(".");
                        }
                        if (Utils.getString(R.string.language).equals("zh-cn")) {
                            sb.append(mCountryBeanList.get(i).getCnName());
                        } else {
                            sb.append(mCountryBeanList.get(i).getEnName());
                        }
                    }
                }
                tv_region.setText(sb);
                break;
            case REQUEST_TIMEZONE_SELECT:
                if (resultCode==SELECT_RESULT_SUCCESS) {
                    // The display text and the ID are stored separately: the text only labels the
                    // view, and the ID is what commitData sends.
                    tv_time_zone.setText(data.getStringExtra("timezone"));
                    timezoneID = data.getStringExtra("timezoneID");
                }
                break;
            case REQUEST_PHOTO_SELECT:
                if (resultCode == RESULT_OK) {
                    // The picked image's URI goes straight to the crop; a cancelled pick does
                    // nothing.
                    cutPhoto(data.getData());
                }
                break;
            case REQUEST_PHOTO_CAMERA:
                // The crop intent gets a content URI for the photo file through MediaStore instead
                // of the file URI given to the camera. A cancelled camera wrote nothing to crop.
                if (resultCode == RESULT_OK) {
                    cutPhoto(getImageContentUri(photoFile));
                }
                break;
            case REQUEST_PHOTO_CROP:
                // The crop writes its result to outPutFile through EXTRA_OUTPUT, and this loads
                // that file into the preview; from then on commitData encodes the bitmap the
                // preview holds. A cancelled crop keeps the preview and the flag as they were.
                if (resultCode == RESULT_OK) {
                    isUpdata = true;
                    Picasso.get().load(outPutFile).into(iv_updata);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titlebar_left:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.tv_unit:
                // The popup takes the unit field's measured width each time it opens. The 200
                // given in initUnitList is only its starting width.
                int width = tv_unit.getWidth();
                popupWindow.setWidth(width);
                popupWindow.showAsDropDown(tv_unit, 0, 0);
                break;
            case R.id.tv_region:
                Intent intent = new Intent(mContext, SelectCountryActivity.class);
                // Passing the current selection lets the picker start from it. After fillData this
                // list is empty unless the user has already picked a region.
                intent.putExtra("selected_regions", mCountryBeanList);
                startActivityForResult(intent, REQUEST_COUNTRY_SELECT);
                break;
            case R.id.tv_time_zone:
                startActivityForResult(new Intent(mContext, SelectTimezoneActivity.class), REQUEST_TIMEZONE_SELECT);
                break;
            case R.id.iv_updata:
                mUploadPictureDialog.show();
                break;
            case R.id.btn_confirm:
                editStationInfo();
                break;

        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Only binds views; listeners are attached later, in initListener.
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_titlebar_left = (ImageView) findViewById(R.id.iv_titlebar_left);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_region = (TextView) findViewById(R.id.tv_region);
        tv_time_zone = (TextView) findViewById(R.id.tv_time_zone);
        iv_updata = (ImageView) findViewById(R.id.iv_updata);
        check_public = (CheckBox) findViewById(R.id.check_public);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        tvCheckInfo = (TextView) findViewById(R.id.tvCheckInfo);
        tv_location = (TextView) findViewById(R.id.tv_location);

        edt_station_name = (EditText) findViewById(R.id.edt_station_name);
        edt_capacity = (EditText) findViewById(R.id.edt_capacity);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_price = (EditText) findViewById(R.id.edt_price);
        edt_city = (EditText) findViewById(R.id.edt_city);

        mProgressDialogManager = new ProgressDialogManager(this.mContext);
    }


    private void initData() {
        tv_title.setText(Utils.getString(R.string.edit_station));
        // Null when the extra is missing; the fetch calls turn that into an empty string.
        stationID=getIntent().getStringExtra("id");
        deviceSnList = new ArrayList<>();
        mCountryBeanList = new ArrayList<>();
        mCurrencyBeans = new ArrayList<>();
        deviceSnList.add("");
        mUploadPictureDialog = new UploadPictureDialog(mContext).builder(itemName);
        // Must run before initListener and before currencies load, because both use the adapter
        // and the popup created here.
        initUnitList();

    }

    //    添加点击监听
    private void initListener() {
        iv_titlebar_left.setOnClickListener(this);
        tv_unit.setOnClickListener(this);
        tv_region.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
        iv_updata.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // fillData's setChecked(true) also fires this listener, so isPublic follows the loaded
        // value as well as the user's taps.
        check_public.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isPublic = "1";
                    tvCheckInfo.setTextColor(Utils.getColor(R.color.bottombar_green));
                } else {
                    isPublic = "0";
                    tvCheckInfo.setTextColor(Utils.getColor(R.color.bottombar_text_gray));
                }
            }
        });

        /**
         * 图片上传
         */
        mUploadPictureDialog.setOnItemClick(new UploadPictureDialog.OnItemClick() {


            @Override
            public void onClick(View view, int position) {
                // Position 0 is the title entry. Its return skips the dismiss at the end, so the
                // dialog stays open.
                switch (position) {
                    case 0:
                        return;
                    case 1:
                        // Only CAMERA is checked here. If it is already granted, the camera starts
                        // without storage being requested.
                        if (ContextCompat.checkSelfPermission(mActivity,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_CAMERA);
                        } else {
                            toStartCamera();
                        }
                        break;
                    case 2:
                        //如果没有写sd卡权限
                        if (ContextCompat.checkSelfPermission(mActivity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_SELECT_ALBUM);
                        } else {
                            toSelectAlbum();
                        }
                        break;
                }
                mUploadPictureDialog.dismiss();
            }

        });


    }

    /**
     * 跳转到调用系统图库界面
     */
    private void toSelectAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PHOTO_SELECT);
    }

    /**
     * 跳转到调用系统相机拍照页面<br>
     */
    private void toStartCamera() {
        // The millisecond timestamp gives each capture a new file in the app's external cache, so
        // an earlier photo is not overwritten.
        long timeMillis = Calendar.getInstance().getTimeInMillis();
        photoFile = new File(getExternalCacheDir(), timeMillis + "output.png");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to photoFile instead of
        // returning a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_PHOTO_CAMERA);
    }

    private void initUnitList() {
        unitList = new ListView(mContext);
        unitList.setDividerHeight(2);
        mPopUnitListAdapter = new PopUnitListAdapter(mContext);
        unitList.setAdapter(mPopUnitListAdapter);

        // The 200-pixel width is only a starting value; onClick resets it to the field width
        // before each showing.
        popupWindow = new PopupWindow(unitList, 200,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        mPopUnitListAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The label comes from the clicked row's text, while the key comes from
                // mCurrencyBeans at the same position, so the adapter and the list must stay in
                // the same order.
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

    //    组装提交数据
    private String commitData() {
        // Returns "0" when the bean is ready to send, or else the message to show; editStationInfo
        // tells the two apart by that string. Checks run in the order time zone, currency,
        // capacity, so only the first problem found is reported.
        String stationName = edt_station_name.getText().toString().trim();
        String capacity = edt_capacity.getText().toString().trim();
        String price = edt_price.getText().toString().trim();
        String city = edt_city.getText().toString().trim();
        String address = edt_address.getText().toString().trim();
        if (TextUtils.isEmpty(timezoneID)) {
            return Utils.getString(R.string.pls_select_timezone);
        }
        if (TextUtils.isEmpty(currencyKey)) {
            return Utils.getString(R.string.pls_select_unit);
        }
        // Normally fillData has already created the bean. This covers a submit before the station
        // has loaded, in which case no station ID has been set on it.
        if (mStationEdtBean == null) {
            mStationEdtBean = new StationEdtBean();
        }
        mStationEdtBean.setStationName(stationName);
        // Reverses the x1000 scaling applied in fillData. An entry of "2500" is sent as "2.5".
        // An empty or non-numeric entry is a validation message.
        double capacityValue;
        try {
            capacityValue=Double.valueOf(capacity);
        } catch (NumberFormatException e) {
            return Utils.getString(R.string.pls_input_capacity);
        }
        capacityValue=capacityValue/1000;
        mStationEdtBean.setCapacity(String.valueOf(capacityValue));
        // Price is sent exactly as typed, trimmed but not parsed.
        mStationEdtBean.setPrice(price);
        mStationEdtBean.setTimeZoneID(timezoneID);
        mStationEdtBean.setAddress(address);
        mStationEdtBean.setIsPublic(isPublic);
        mStationEdtBean.setCurrency(currencyKey);
        // Country and province IDs are overwritten only when the list is non-empty. fillData
        // empties it, so without a new region pick the IDs loaded by fillData are kept. A pick
        // with a single entry changes only the country.
        if (mCountryBeanList.size() > 0) {
            mStationEdtBean.setCountryID(mCountryBeanList.get(0).getId());
            if (mCountryBeanList.size() > 1) {
                mStationEdtBean.setProvinceID(mCountryBeanList.get(1).getId());
            }
        }
        mStationEdtBean.setCity(city);
        if (isUpdata) {

            Log.e("bitmap", Utils.bitmap2Base64(((BitmapDrawable)iv_updata.getDrawable()).getBitmap()));
            // The bitmap comes from the preview's drawable, so it is whatever Picasso last loaded
            // into iv_updata, which here is the cropped file.
            mStationEdtBean.setBase64Img(Utils.bitmap2Base64(((BitmapDrawable) iv_updata.getDrawable()).getBitmap()));
        }
        return "0";
    }

    /**
     * 开始裁剪照片<br>
     * @param uri  原始照片的路径
     */
    private void cutPhoto(Uri uri) {
        // Sends the image to whichever app handles this crop action, asking for a 16:9 area scaled
        // to 320 by 180 pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 可裁剪
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        long timeMillis = Calendar.getInstance().getTimeInMillis();
        // A new timestamped file for each crop. The field keeps it so that REQUEST_PHOTO_CROP can
        // load it later.
        outPutFile = new File(getExternalCacheDir(), timeMillis + "output1.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输入图片格式
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_PHOTO_CROP);
    }
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed before returning, on both the found and the not-found paths.
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // 如果图片不在手机的共享图片数据库，就先把它插入。
            if (imageFile.exists()) {
                // Inserting a row whose DATA is the path returns the new row's content URI. A file
                // that does not exist yields null, and that null goes on to cutPhoto.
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
     * 获取货币单位列表
     */
    private void getCurrency() {
        // Both list requests share one progress dialog, and whichever request finishes first
        // dismisses it.
        mProgressDialogManager.setMessage("");
        mProgressDialogManager.show();
        HttpApi.getInstance().getCurrency(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                // The flag is set on success and on failure alike, so a later success of the time
                // zone request still gets past getStationInfo's gate.
                unitLoad = true;
                if (callBackModule.isSuccess()) {
                    mCurrencyBeans = callBackModule.toBean(CurrencyBean.class).getData();
                    mPopUnitListAdapter.setMenuItem(mCurrencyBeans);
                    mPopUnitListAdapter.notifyDataSetChanged();
                    // Asks for the station; getStationInfo returns at once unless the time zone
                    // request has also answered.
                    getStationInfo(stationID!=null?stationID:"");
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String error) {
                unitLoad = true;
                mProgressDialogManager.dismiss();
            }
        });
    }

    /**
     * 获取时区列表
     */
    private void getTimezone() {

        mProgressDialogManager.show();
        HttpApi.getInstance().getTimeZoneList(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                timeLoad = true;
                if (callBackModule.isSuccess()) {
                    // Kept for fillData, which looks up the station's time zone label in this
                    // list.
                    mTimeZoneBean = callBackModule.toBean(TimeZoneBean.class);
                    getStationInfo(stationID!=null?stationID:"");
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String error) {
                timeLoad = true;
                mProgressDialogManager.dismiss();
            }
        });
    }


    private void editStationInfo() {
        String message = commitData();
        if (!message.equals("0")) {
            showShort(message);
            return;
        }
        mProgressDialogManager.show();
        HttpApi.getInstance().editStation(mStationEdtBean, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                     showDialog(Utils.getString(R.string.edit_success));
                } else {
                    showDialog(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String error) {
                showShort(error);
                mProgressDialogManager.dismiss();
            }
        });
    }

    // 货币单位和时区都加载完成后才获取电站信息
    public synchronized void getStationInfo(String id) {
        // The two callbacks may call this in either order, and only the call that sees both flags
        // true goes on to fetch. For example, if currencies arrive first, that call finds timeLoad
        // false and returns. The time zone callback then finds both flags true, clears them and
        // fetches, and clearing them stops any later call from fetching again.
        if(!(timeLoad&&unitLoad)){
            return;
        }
        timeLoad=false;
        unitLoad=false;
        HttpApi.getInstance().getStationInfoForEdit(id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    StationInfoBean.DataBean data = callBackModule.toBean(StationInfoBean.class).getData();
                    try {
                          // Any exception while filling the views is caught here and shown as a
                          // load error dialog instead of ending the activity.
                          fillData(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showDialog(Utils.getString(R.string.load_error));
                        L.e(e.getMessage());
                        return;
                    }
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * 填充信息
     * @param bean
     */
    private void fillData(StationInfoBean.DataBean bean){
        if (bean == null) {
            return;
        }
        if (mStationEdtBean == null) {
            mStationEdtBean = new StationEdtBean();
        }
        edt_station_name.setText(bean.getPOWERSTATIONNAME());
        // The shown value is the server capacity times 1000, trimmed to two decimals by #.##. A
        // capacity of 2.5 shows as 2500, and commitData divides by 1000 again.
        double capacity=bean.getCapacity()*1000;
        edt_capacity.setText(new DecimalFormat("#.##").format(capacity));
        edt_city.setText(bean.getCITY());
        // Shows the TKey of the currency whose TVal equals the station's currency. With no match
        // the label stays as it was, while currencyKey still takes the loaded value.
        for (CurrencyBean.DataBean item : mCurrencyBeans) {
            if (item.getTVal().equals(String.valueOf(bean.getCURRENCY()))) {
                tv_unit.setText(item.getTKey());
            }
        }
        currencyKey = bean.getCURRENCY();
        // A null country or province joins into the text as "null", which the checks below look
        // for.
        String CNAddress = bean.getCOUNTRY_CN() + "," + bean.getPROVINCE_CN();
        String ENAddress = bean.getCOUNTRY_EN() + "," + bean.getPROVINCE_EN();
        mCountryBeanList.add(new CountryBean(bean.getCOUNTRY_CN(), bean.getCOUNTRY_EN(), String.valueOf(bean.getCOUNTRY())));
        mCountryBeanList.add(new CountryBean(bean.getPROVINCE_CN(), bean.getPROVINCE_EN(), String.valueOf(bean.getPROVINCE())));

        // Only the Chinese text decides whether the region list is cleared; the English check
        // changes only the label.
        if (CNAddress.contains("null") || CNAddress.contains("Null") ) {
            CNAddress = Utils.getString(R.string.pls_select);
            mCountryBeanList.clear();
        }
        if (ENAddress.contains("null") || ENAddress.contains("Null")  ) {
            ENAddress = Utils.getString(R.string.pls_select);
        }
        if (Utils.getString(R.string.language).equals("zh-cn")) {
            tv_region.setText(CNAddress);
        } else {
            tv_region.setText(ENAddress);
        }
        //时区
        timezoneID = bean.getTIMEZONEID();
        // The label changes only for the zone whose ID equals the station's time zone ID.
        for (TimeZoneBean.DataBean zone : mTimeZoneBean.getData()) {
            if (zone.getID().equals(timezoneID)) {
                if (Utils.getString(R.string.language).equals("zh-cn")) {

                    tv_time_zone.setText(zone.getTKEY_CN());
                } else {
                    tv_time_zone.setText(zone.getTKEY_EN());
                }
            }
        }

        //电站电价
        edt_price.setText(String.valueOf(bean.getPRICE()));
        //地址
        edt_address.setText(bean.getADDRESS());
        //经纬度
        DecimalFormat df = new DecimalFormat("#.######");
        // Latitude and longitude are shown with up to six decimals. They are not editable here and
        // go into the bean unchanged below.
        tv_location.setText(df.format(bean.getLAT()) + "," + df.format(bean.getLNG()));
        //是否公开
        if ("1".equals(bean.getISPUB())) {
            // Only "1" checks the box. Nothing here unchecks it, so otherwise it keeps its current
            // state.
            check_public.setChecked(true);
        }//默认不公开
        //照片
        Picasso.get().load(bean.getPWIMG()).into(iv_updata);

        //设置修改后的电站信息
        mStationEdtBean.setAddress(bean.getADDRESS());
        mStationEdtBean.setCapacity(String.valueOf(bean.getCapacity()));
        mStationEdtBean.setCity(bean.getCITY());
        mStationEdtBean.setCountryID(String.valueOf(bean.getCOUNTRY()));
        mStationEdtBean.setProvinceID(String.valueOf(bean.getPROVINCE()));
        mStationEdtBean.setCurrency(bean.getCURRENCY());
        mStationEdtBean.setLat(String.valueOf(bean.getLAT()));
        mStationEdtBean.setLng(String.valueOf(bean.getLNG()));
        mStationEdtBean.setPrice(String.valueOf(bean.getPRICE()));
        mStationEdtBean.setTimeZoneID(String.valueOf(bean.getTIMEZONEID()));
        mStationEdtBean.setStationID(String.valueOf(bean.getID()));
        mStationEdtBean.setStationName(bean.getPOWERSTATIONNAME());
        mStationEdtBean.setIsPublic(bean.getISPUB());
        // The image field starts as the loaded image value; commitData replaces it only after a
        // new crop.
        mStationEdtBean.setBase64Img(bean.getPWIMG());
        // After this the list is always empty, so the region picker opens with no preselection and
        // commitData keeps the IDs set above.
        mCountryBeanList.clear();
    }
    /**
     * 提示消息
     */
    private void showDialog(String msg) {
        // Builds a one-button hint dialog from dialog_hint that shows the given text.
        final Dialog dialog = new Dialog(mContext, R.style.mydialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_hint, null);
        dialog.setContentView(view);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        tvDialogTitle.setText(msg);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Only the success message sets CREATE_STATION_SUCCESS as the result on confirm;
                // error messages leave the result as it was.
                if (msg.equals(Utils.getString(R.string.edit_success))) {
                    setResult(CREATE_STATION_SUCCESS);
                }
            }
        });
        dialog.show();
    }
}
