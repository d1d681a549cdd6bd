// Stand-in for SmartRefreshLayout (not served by any registry): header line showing the pull-down state's text.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the state's text as a bare TextView, adding the time of the last successful refresh while
 * pulling; the real ClassicsHeader is a RelativeLayout with arrow and progress images.
 */
public class ClassicsHeader extends TextView {

    public static String REFRESH_HEADER_PULLDOWN = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    public static String REFRESH_HEADER_LASTTIME = "Last update";

    private Date lastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (60 * getResources().getDisplayMetrics().density));
    }

    /** Called by SmartRefreshLayout: 0 pulling, 1 past the threshold, 2 refreshing, 3 done, 4 failed. */
    public void onState(int state) {
        if (state == 3) {
            lastTime = new Date();
        }
        String text = new String[]{REFRESH_HEADER_PULLDOWN, REFRESH_HEADER_RELEASE, REFRESH_HEADER_REFRESHING,
                REFRESH_HEADER_FINISH, REFRESH_HEADER_FAILED}[state];
        if (lastTime != null && state < 2) {
            text += "\n" + REFRESH_HEADER_LASTTIME + " " + new SimpleDateFormat("M-d HH:mm").format(lastTime);
        }
        setText(text);
    }
}
