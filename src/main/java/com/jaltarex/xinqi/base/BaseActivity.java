/*
 * Base activity that locks subclasses to portrait and makes the status bar translucent, with the
 * content laid out to fit system windows. It keeps the activity itself as mContext and mActivity
 * and offers toast helpers.
 */
package com.jaltarex.xinqi.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        mActivity = this;
        // The window flags are set before super.onCreate, so they are in place before any subclass
        // calls setContentView.
        highApiEffects();
        super.onCreate(savedInstanceState);
    }

    private void highApiEffects() {
        getWindow().getDecorView().setFitsSystemWindows(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }


    protected void showShort(CharSequence sequence) {
        Toast.makeText(mContext, sequence, Toast.LENGTH_SHORT).show();
    }

    protected void showLong(CharSequence sequence) {
        Toast.makeText(mContext, sequence, Toast.LENGTH_LONG).show();
    }

    /**
     * duration is passed straight to Toast, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    protected void showToast(CharSequence chars, int duration) {
        Toast.makeText(mContext, chars, duration).show();
    }
}
