/*
 * Lets the user attach feedback pictures in a grid: tapping a grid cell opens a dialog offering
 * camera or album, each behind a runtime permission check, and the chosen image comes back through
 * onActivityResult. Either result is shrunk when wider than 500 pixels and then stored by
 * addBitmap at the cell remembered in photoSelectPos, by appending or by replacing. bitmapList is
 * the same list handed to UploadGridViewAdapter, so each add, set or remove is followed by
 * notifyDataSetChanged to redraw the grid. onSelectClick must record the position before a result
 * arrives, because addBitmap reads it.
 */
package com.jaltarex.xinqi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.UploadGridViewAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.customview.UploadPictureDialog;
import com.jaltarex.xinqi.utils.BitmapUtils;
import com.jaltarex.xinqi.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {
    // UI 对象
    private TextView tvTitle; // 标题
    private ImageView mBack; // 返回

    private GridView gv_upload; //上传图片列表

    // 请求码
    private static final int REQUEST_PHOTO_SELECT = 1201;//选择照片requestCode
    private static final int REQUEST_COUNTRY_SELECT = 1202;//选择国家和地区的requestCode
    private static final int REQUEST_TIMEZONE_SELECT = 1203;//选择时区国家和地区的requestCode
    private static final int REQUEST_PHOTO_CAMERA = 1204;//拍照requestcode

    //权限请求码
    private static final int PERMISSION_SELECT_ALBUM = 2201;  //选择相册的请求码
    private static final int PERMISSION_CAMERA = 2202; //相机的请求码

    private UploadPictureDialog mUploadPictureDialog;
    /**
     * Dialog rows in order: index 0 is a title row that the item listener ignores, 1 launches the
     * camera and 2 opens the album.
     */
    private String[] itemName = {Utils.getString(R.string.select), Utils.getString(R.string.camera), Utils.getString(R.string.album)};

    private UploadGridViewAdapter mGridViewAdapter;
    private List<Bitmap> bitmapList; // 上传图片集合

    /**
     * Grid cell last tapped for picking, -1 until the first tap; addBitmap appends when this is at
     * or past the end of the list and replaces otherwise.
     */
    private int photoSelectPos = -1; // 图片点击位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiry_feedback);
        initView();
        // initData must run after initView, because it attaches the adapter to gv_upload, and
        // before initListener, which registers listeners on the adapter and dialog that initData
        // creates.
        initData();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //选择照片
            case REQUEST_PHOTO_SELECT:
                // The album result is handled only on RESULT_OK, so a cancelled pick leaves the
                // list untouched.
                if (resultCode == RESULT_OK) {
                    Uri selectedImageUri = data.getData();
                    Bitmap bitmap = null;
                    try {
                        InputStream in = getContentResolver().openInputStream(selectedImageUri);
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        // Integer division picks the shrink factor: a 1200x900 image gives factor
                        // 1200/500 = 2 and is zoomed to 600x450, while widths from 501 to 999 give
                        // factor 1 and keep their size.
                        if (bitmap.getWidth() > 500) {
                            Bitmap newBitmap = BitmapUtils.zoom(bitmap, bitmap.getWidth() / (bitmap.getWidth() / 500), bitmap.getHeight() / (bitmap.getWidth() / 500));
                            addBitmap(newBitmap);
                        } else {
                            addBitmap(bitmap);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs even when decoding threw, so the grid redraws whatever bitmapList holds
                    // at that point.
                    mGridViewAdapter.notifyDataSetChanged();
                }
                break;

            //拍照
            case REQUEST_PHOTO_CAMERA:
                // This branch checks only that data is present, not resultCode.
                if(data != null) {
                    try {
                        Bitmap photoFromCamera = (Bitmap) data.getParcelableExtra("data");
                        //改变图片大小
                        if (photoFromCamera.getWidth() > 500) {
                            Bitmap newBitmap = BitmapUtils.zoom(photoFromCamera, photoFromCamera.getWidth() / (photoFromCamera.getWidth() / 500), photoFromCamera.getHeight() / (photoFromCamera.getWidth() / 500));
                            addBitmap(newBitmap);
                        } else {
                            addBitmap(photoFromCamera);
                        }
                    } catch (Exception e) {
                        // Any failure, such as a missing extra leaving photoFromCamera null, is
                        // logged here and the grid is still refreshed below.
                        Log.e("Exception", e.getMessage(), e);
                    }
                    mGridViewAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        mBack = findViewById(R.id.iv_titlebar_left);
        gv_upload = findViewById(R.id.gv_upload);
        tvTitle.setText(Utils.getString(R.string.feedback_2));

    }

    private void initData() {
        bitmapList = new ArrayList<>();
        mGridViewAdapter = new UploadGridViewAdapter(mContext, bitmapList);
        gv_upload.setAdapter(mGridViewAdapter);
        mUploadPictureDialog = new UploadPictureDialog(mContext).builder(itemName);
    }

    private void initListener() {

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        mGridViewAdapter.setMyOnClickListener(new UploadGridViewAdapter.MyOnClickListener() {
            @Override
            public void onSelectClick(View view, int position) {
                mUploadPictureDialog.show();
                photoSelectPos = position;
            }

            @Override
            public void onDelete(View view, int position) {
                // Removing shifts later pictures down by one index, so positions reported
                // afterwards follow the new order.
                bitmapList.remove(position);
                mGridViewAdapter.notifyDataSetChanged();
            }
        });

        mUploadPictureDialog.setOnItemClick(new UploadPictureDialog.OnItemClick() {
            @Override
            public void onClick(View view, int position) {
                switch (position) {
                    case 0: // 标题项，不做处理
                        // Returning here skips dismiss, so tapping the title row leaves the dialog
                        // open.
                        return;
                    case 1: // 启动相机
                        //判断是否有权限
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // Without the permission only the request is made; the camera is not
                            // started in this call.
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
                        } else {
                            toStartCamera();
                        }
                        break;
                    case 2: // 选择相册
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_SELECT_ALBUM);
                        } else {
                            toSelectAlbum();
                        }
                        break;
                }
                // Reached after either a launch or a permission request, so the dialog closes for
                // rows 1 and 2.
                mUploadPictureDialog.dismiss();
            }
        });
    }


    /**
     * 选择相册
     */
    private void toSelectAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PHOTO_SELECT);
    }

    /**
     * 拍照
     */
    private void toStartCamera() {
        // The output File is put in as an extra, but onActivityResult takes the picture from the
        // returned "data" extra instead.
        File file = new File(getExternalCacheDir(), "output_image.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
        startActivityForResult(intent, REQUEST_PHOTO_CAMERA);
    }

    /**
     * 添加位图：点击位置超出列表时追加，否则替换该位置
     */
    private void addBitmap(Bitmap bitmap) {
        // With photoSelectPos 2 and two pictures, 2 + 1 > 2 so the bitmap is appended at index 2;
        // with photoSelectPos 1 the picture at index 1 is replaced.
        if (photoSelectPos >=0){
            if (photoSelectPos +1 > bitmapList.size()){
                bitmapList.add(bitmap);
                return;
            }
        }
        bitmapList.set(photoSelectPos,bitmap);
    }
}
