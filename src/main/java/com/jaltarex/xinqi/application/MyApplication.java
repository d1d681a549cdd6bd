/*
 * Application entry point that runs once per process before any activity starts. onCreate stores
 * the application context, the main thread id and a Handler in static fields, which the static
 * getters hand out, so those getters return null or 0 until it has run. It then sets the
 * pull-to-refresh header and footer texts and installs a StrictMode VM policy. It builds the
 * shared OkHttp client that tags every request with a Culture header and hands it to OkHttpUtils.
 * Last, it creates the ErrorCode singleton and initializes Google Maps.
 */
package com.jaltarex.xinqi.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.StrictMode;

import com.google.android.gms.maps.MapsInitializer;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.Utils;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyApplication extends Application {
    /**
     * Set once in onCreate and read through the static getters below.
     */
    private static Context mContext;
    private static int mainTid;
    private static Handler handler;
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mainTid = android.os.Process.myTid();
        // A Handler built without a Looper binds to the calling thread's Looper; onCreate runs on
        // the main thread, so runnables posted here run on the UI thread.
        handler = new Handler();
        initRefreshContext();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // 为每个请求添加语言头
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // newBuilder copies the original request, keeping its URL, body and headers.
                // addHeader appends, so any Culture header already present stays alongside this
                // one. The value comes from a string resource, so it follows the locale the app
                // resolves resources in.
                Request request = chain.request().newBuilder()
                        .addHeader("Culture", Utils.getString(R.string.language))
                        .build();
                return chain.proceed(request);
            }
        };
        // Connect and read timeouts are each 30000 ms, i.e. 30 s; the write timeout keeps the
        // OkHttp default.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .build();
        // Requests made later through OkHttpUtils go through this client and so carry the header
        // and timeouts.
        OkHttpUtils.initClient(okHttpClient);
        // The returned instance is discarded; the call only creates the singleton at startup.
        ErrorCode.getInstance();
        // Prepares the Maps SDK so factory classes such as BitmapDescriptorFactory can be used
        // before a map view has loaded.
        MapsInitializer.initialize(mContext);
    }

    /**
     * 获取全局上下文
     *
     * @return 全局上下文
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 获取主线程id
     *
     * @return Tid
     */
    public static int getMainTid() {
        return mainTid;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 初始化下拉刷新服务
     */
    private void initRefreshContext() {
        // These are static fields of the refresh library, so the texts apply to every
        // ClassicsHeader and ClassicsFooter created after this runs.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = Utils.getString(R.string.can_be_refreshed);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = Utils.getString(R.string.refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = Utils.getString(R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = Utils.getString(R.string.refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = Utils.getString(R.string.refresh_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = Utils.getString(R.string.refresh_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = Utils.getString(R.string.last_update);
        ClassicsFooter.REFRESH_FOOTER_PULLUP = Utils.getString(R.string.pull_up_more);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = Utils.getString(R.string.release_load);
        ClassicsFooter.REFRESH_FOOTER_LOADING =  Utils.getString(R.string.loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = Utils.getString(R.string.refresh);
        ClassicsFooter.REFRESH_FOOTER_FINISH = Utils.getString(R.string.load_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = Utils.getString(R.string.load_failed);
    }
}
