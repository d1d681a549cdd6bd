// Stand-in for okhttputils (not served by any registry): the callback a RequestCall reports to.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Runs on the OkHttp thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Delivered on the main thread. */
    public abstract void onError(Call call, Exception e, int id);

    /** Delivered on the main thread. */
    public abstract void onResponse(T response, int id);
}
