// Stand-in for CheckVersionLib's DownloadBuilder (com.allenliu.versionchecklib): requests the version URL through
// OkHttp, hands the body to the listener on the main thread, shows the returned UIData in a dialog whose button
// downloads the file through OkHttp; refusing a forced update calls the ForceUpdateListener.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This stub shows a plain AlertDialog and downloads with a single OkHttp call, with no progress
 * display. CheckVersionLib itself shows its own update activity and downloads in a background
 * service with a notification.
 */
public class DownloadBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final RequestVersionBuilder request;
    private final RequestVersionListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ForceUpdateListener forceUpdateListener;

    DownloadBuilder(RequestVersionBuilder request, RequestVersionListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public void executeMission(Context context) {
        Request req;
        try {
            if (request.method == HttpRequestMethod.POST) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> e : request.params.entrySet()) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
                req = new Request.Builder().url(request.url).post(form.build()).build();
            } else {
                HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
                for (Map.Entry<String, Object> e : request.params.entrySet()) {
                    url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
                req = new Request.Builder().url(url.build()).build();
            }
        } catch (Exception e) {
            main.post(() -> listener.onRequestVersionFailure(String.valueOf(e.getMessage())));
            return;
        }
        CLIENT.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onRequestVersionFailure(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean ok = response.isSuccessful();
                int code = response.code();
                String body = response.body() == null ? "" : response.body().string();
                main.post(() -> {
                    if (!ok) {
                        listener.onRequestVersionFailure("http " + code);
                        return;
                    }
                    UIData ui = listener.onRequestVersionSuccess(DownloadBuilder.this, body);
                    if (ui != null) showDialog(context, ui);
                });
            }
        });
    }

    private void showDialog(Context context, UIData ui) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(ui.getTitle())
                    .setMessage(ui.getContent())
                    .setPositiveButton("立即下载", (d, w) -> download(context, ui.getDownloadUrl()))
                    .setNegativeButton("取消", (d, w) -> refused())
                    .setOnCancelListener(d -> refused())
                    .show();
        } catch (Exception e) {
            // no window to show it in (not an activity, or the activity is gone)
            e.printStackTrace();
        }
    }

    private void refused() {
        if (forceUpdateListener != null) forceUpdateListener.onShouldForceUpdate();
    }

    private void download(Context context, String url) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Request req;
        try {
            req = new Request.Builder().url(url).build();
        } catch (Exception e) {
            Toast.makeText(app, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = app.getCacheDir();
        String name = Uri.parse(url).getLastPathSegment();
        // No download path can be set in this stub, unlike CheckVersionLib's setDownloadAPKPath.
        // The file goes to the app's external Downloads dir, or the cache dir, and is named after
        // the URL's last segment or update.apk.
        File file = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);
        Toast.makeText(app, "开始下载", Toast.LENGTH_SHORT).show();
        CLIENT.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> Toast.makeText(app, "下载失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new IOException("http " + response.code()));
                    return;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                }
                main.post(() -> install(app, file));
            }
        });
    }

    private void install(Context app, File file) {
        Toast.makeText(app, "下载完成：" + file.getPath(), Toast.LENGTH_LONG).show();
        try {
            Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileProvider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            app.startActivity(intent);
        } catch (Exception e) {
            // no file provider or installer: the file stays where the toast says
            e.printStackTrace();
        }
    }
}
