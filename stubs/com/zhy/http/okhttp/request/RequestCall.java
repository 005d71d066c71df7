// Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp): runs the request on OkHttp and answers the
// callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Callable<Request> request;
    /**
     * This is always 0 in the stub. In okhttputils it is the id given to the builder, and it is
     * passed back to every callback.
     */
    private final int id = 0;

    public RequestCall(Callable<Request> request) {
        this.request = request;
    }

    public void execute(StringCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Request req;
        try {
            req = request.call();
        } catch (Exception e) {
            // Errors from building the request, such as a missing url, reach onError here at
            // execute time; in okhttputils a null url already throws when build() is called.
            main.post(() -> callback.onError(null, e, id));
            return;
        }
        OkHttpUtils.getClient().newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is: " + response.code());
                    }
                    String body = response.body() == null ? "" : response.body().string();
                    main.post(() -> callback.onResponse(body, id));
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, e, id));
                } finally {
                    response.close();
                }
            }
        });
    }
}
