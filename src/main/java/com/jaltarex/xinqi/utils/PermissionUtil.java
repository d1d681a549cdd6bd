/*
 * Checks runtime permissions and requests the ones not yet granted, reporting back through
 * PermissionCallBack. Calls must come in the order with, permissions, call: permissions filters
 * the list against the stored activity, and call stores the callback and requests at once. If
 * nothing is missing onGranted fires immediately; otherwise the owning activity must pass its
 * onRequestPermissionsResult to this object, which then reports onRefuseRequest or
 * onHasPermission.
 */
package com.jaltarex.xinqi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * description:6.0版本以上权限管理
 */
public class PermissionUtil {
    public interface PermissionCallBack {
        void onGranted();

        void onHasPermission();

        void onRefuseRequest(List<String> lists);
    }

    private Activity mActivity;
    private int mRequestCode;
    private PermissionCallBack mCallBack;
    private List<String> permissionList;

    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException.
     */
    public PermissionUtil with(Context context) {
        mActivity = (Activity) context;
        return this;
    }

    public PermissionUtil permissions(int requestCode, String... permissions) {

        permissionList = checkMorePermissions(mActivity, permissions);
        this.mRequestCode = requestCode;
        return this;
    }

    public PermissionUtil call(PermissionCallBack callBack) {
        mCallBack = callBack;
        request();
        return this;
    }

    /**
     * An empty missing list means every requested permission is already held, so the callback runs
     * synchronously and no system dialog appears.
     */
    private PermissionUtil request() {

        if (permissionList.size() == 0) {
            if (mCallBack != null) {
                mCallBack.onGranted();
            }
            return this;
        }
        String[] permissions = permissionList.toArray(new String[permissionList.size()]);

        ActivityCompat.requestPermissions(mActivity, permissions, mRequestCode);
        return this;
    }


    private boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private List<String> checkMorePermissions(Context context, String... permissions) {
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean isHasPermission = checkPermission(context, permissions[i]);
            if (!isHasPermission) {
                permissionList.add(permissions[i]);
            }
        }
        return permissionList;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> refuseList = new ArrayList<>();
        // Results for other request codes are ignored; otherwise each denied entry is collected by
        // index, e.g. two permissions requested with the second denied yield a one-item refuse
        // list.
        if (requestCode == mRequestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    refuseList.add(permissions[i]);
                }
            }

            if (refuseList.size() > 0) {
                if (mCallBack != null) {
                    mCallBack.onRefuseRequest(refuseList);
                }
            } else {
                if (mCallBack != null) {
                    mCallBack.onHasPermission();
                }
            }
        }
    }
}
