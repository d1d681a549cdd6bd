// Stand-in for SmartRefreshLayout (not served by any registry): footer line showing the pull-up state's text.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    public static String REFRESH_FOOTER_PULLUP = "Pull up to load more";
    public static String REFRESH_FOOTER_RELEASE = "Release to load more";
    public static String REFRESH_FOOTER_LOADING = "Loading...";
    public static String REFRESH_FOOTER_REFRESHING = "Refreshing...";
    public static String REFRESH_FOOTER_FINISH = "Load finished";
    public static String REFRESH_FOOTER_FAILED = "Load failed";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (60 * getResources().getDisplayMetrics().density));
    }

    /** Called by SmartRefreshLayout: 0 pulling, 1 past the threshold, 2 loading, 3 done, 4 failed. */
    public void onState(int state) {
        setText(new String[]{REFRESH_FOOTER_PULLUP, REFRESH_FOOTER_RELEASE, REFRESH_FOOTER_LOADING,
                REFRESH_FOOTER_FINISH, REFRESH_FOOTER_FAILED}[state]);
    }
}
