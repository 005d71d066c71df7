/*
 * Drives in-app updates from an update record cached as JSON under the key "data". isUpdateVersion
 * compares the record's forced version with the installed version name and shows either an
 * ignorable dialog or one that cannot be closed, depending on whether remark names the local
 * version. Confirming checks storage permissions and then runs downloadUpdateFile on a new thread;
 * the download posts progress and failures to the static handler, which drives a CirclePressDialog
 * or falls back to a browser, and a complete file goes to apkFilePath for installation. mContext,
 * sdupdate, circlePressDialog and temp are shared statics, so isUpdateVersion must run before the
 * handler or llqUpdate reads them.
 */
package com.vallanex.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.tools.model.Result;
import com.vallanex.tools.ui.CirclePressDialog;
import com.vallanex.tools.ui.LoadDialog;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 应用更新
 */
public class UpdateVersionUtils {
    /**
     * A fixed file name inside the download folder, so each download overwrites the same package.
     */
    public static String apkFilePath = FileCommon.APK_DOWNLOAD_FOLDER + "networkdisk.apk";//安装包路径
    /**
     * Message codes for handler: 1 opens the update URL in a browser, 2 carries a progress value.
     */
    protected static final int DOWNLOAD_TO_LLQ = 1;                                                  //浏览器下载更新
    protected static final int UPDATE_PROGRESS = 2;                                                 //更新进度
    /**
     * Created on the first progress message and dismissed when the download ends or progress
     * reaches 99.
     */
    static CirclePressDialog circlePressDialog;                                                     //圆形更新进度条
    /**
     * 1 means no progress dialog is showing yet; the handler raises it to 2 after creating the
     * dialog and sets it back to 1 when it dismisses the dialog.
     */
    private static int temp = 1;
    /**
     * Set by isUpdateVersion and used later by the handler, llqUpdate and the dialog callbacks,
     * which cast it to an Activity.
     */
    static Context mContext;
    /**
     * Update record parsed by isUpdateVersion; download threads, the handler and llqUpdate read
     * its URL and message.
     */
    static WpUpdate sdupdate;


    /**
     * 逐段比较版本号，如 1.10 高于 1.9，52.0.1 高于 52.0
     *
     * @return 正数表示 a 较新，0 表示相同，负数表示 b 较新
     */
    public static int compareVersion(String a, String b) {
        // The dot is escaped because split takes a regex. The shorter side is padded with 0 and
        // the loop stops at the first unequal part, so "2.0" against "2" compares 2 with 2, then 0
        // with 0, and returns 0. A part that is not an integer makes parseInt throw
        // NumberFormatException.
        String[] aParts = a.split("\\."), bParts = b.split("\\.");
        int v = 0;
        for (int i = 0; v == 0 && i < Math.max(aParts.length, bParts.length); i++) {
            v = Integer.compare(i < aParts.length ? Integer.parseInt(aParts[i]) : 0, i < bParts.length ? Integer.parseInt(bParts[i]) : 0);
        }
        return v;
    }

    /**
     * 如果有已下载但未安装的更新包，弹框提示安装
     *
     * @param context 上下文
     */
    public static void updateApp(Context context){
        // version is the marker downloadUpdateFile stores under "install": the installed version
        // name at the moment a download finished.
        String data = SPUtils.getData("data");
        String version = SPUtils.getNotInstall("install");
        // Returns early when no record is cached, when the marker is "not" or when it is blank.
        if(StringUtils.isBlank(data)||data==null){
            return;
        }
        if (version.equals("not")){
            return;
        }
        if (StringUtils.isBlank(version)){
            return;
        }
        // This local record hides the static sdupdate, which this method leaves untouched.
        WpUpdate sdupdate = JSON.parseObject(data, new TypeReference<WpUpdate>() {});
        // Read as a float, "1.50" becomes 1.5, so the text searched for in remark is "1.5".
        float localVersion = Float.parseFloat(SPUtils.getAppVersionName());

        // Reminds only while the forced version is newer than the one recorded at download time,
        // e.g. forced "2.1" against recorded "2.0".
        if (compareVersion(sdupdate.getCoerceVersion(), version) > 0){
            //提醒安装
            AlertDialog mDialog = new   AlertDialog.Builder(context)
                    .setTitle("应用未安装")
                    .setMessage("app 已下载到"+FileCommon.APK_DOWNLOAD_FOLDER+"\n目录请手动安装")
                    .setPositiveButton("再试一次", null)
                    .setNegativeButton("取消", null)
                    .create();
            // Setting the button listeners after the dialog shows replaces the default handling,
            // which would dismiss the dialog on any button, so it stays open unless the code
            // dismisses it.
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button b = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button c = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retries the install from the fixed download path, and the dialog
                            // stays open.
                            apkFilePath(context,apkFilePath);
                        }
                    });
                    c.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String remark;
                            if (StringUtils.isNotBlank(sdupdate.getRemark())) {
                                remark = sdupdate.getRemark();
                            }else {
                                remark = null;
                            }
                            // When remark names the local version, the negative button only shows
                            // a toast, and since the dialog cannot be cancelled, retrying the
                            // install is the only way forward.
                            if (StringUtils.isNotBlank(remark) && remark.contains(String.valueOf(localVersion))) {
                                ToastUtil.showToast(context, "您的版本过低，请您更新APP");
                            } else {
                                mDialog.dismiss();
                            }
                        }
                    });
                }
            });
            mDialog.setCancelable(false);//外部无法关闭
            mDialog.show();
        }
    }

    /**
     * 执行安装App
     * @param context 当前Activity
     * @param filePath  APK路径
     */
    public static void installApk(Context context,String filePath) {
        try {
            //获取和安装apk
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets a context that is not an Activity start the installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(filePath);
            // From Android 7.0 a file URI cannot be handed to another app, so a FileProvider
            // content URI under this authority is used, with read permission granted to the
            // receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //适配Android 7.0
                Uri data = FileProvider.getUriForFile(context, "com.vallanex.networkdisk.fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        }catch (Exception e){
            // Any failure ends in a toast instead of propagating.
            ToastUtil.showToast(context,"暂不支持打开该类型文件");
        }
    }


    /**
     * 检查新版本
     * @param context 上下文
     * @return 是否有新版本
     */
    public static boolean isUpdateVersion(Context context){
        // Stored so the handler, llqUpdate and the dialog callbacks can reach the caller later.
        mContext = context;
        String data = SPUtils.getData("data");
        if(StringUtils.isBlank(data)||data==null){
            return false;
        }
        else {
            sdupdate = JSON.parseObject(data, new TypeReference<WpUpdate>() {});
            // The stored message marks line breaks as the two characters /n, which are turned into
            // real newlines here.
            String message = sdupdate.getMessage().replaceAll("/n", "\n");
            float localVersion = Float.parseFloat(SPUtils.getAppVersionName());
            String remark;
            if (StringUtils.isNotBlank(sdupdate.getRemark())) {
                remark = sdupdate.getRemark();
            }else {
                remark = null;
            }

            //检查强制更新和强制更新的版本区间
            if (compareVersion(sdupdate.getCoerceVersion(), SPUtils.getAppVersionName()) > 0){
                // A blank remark, or one that does not name the local version, means an optional
                // update with an ignore button; otherwise the forced dialog below is used.
                if (StringUtils.isBlank(remark) || !remark.contains(String.valueOf(localVersion))) {
                    //新版本发布，通知更新
                    MessageDialog.show((AppCompatActivity) mContext, "更新提示", message, "确定", "忽略")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {

                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // On Android 11 and later all-files access comes first;
                                    // without it the settings page opens with request code 1223
                                    // and this click starts no download.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        //检查是否有读取存储权限
                                        if (!Environment.isExternalStorageManager()) {
                                            //是否有权限，没有权限跳转获取权，有权限直接执行
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                            ((Activity) mContext).startActivityForResult(intent, 1223);
                                            return false;
                                        }

                                    }
                                    // Downloads start only inside this Android 6.0-or-later check,
                                    // and every path runs them on a new thread because network I/O
                                    // is not allowed on the main thread.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        //android M以上运行时获取读写权限
                                        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            showReqPerussionDiaog(mContext, new AcpListener() {
                                                @Override
                                                public void onGranted() {
                                                    FileCommon.createFolder();
                                                    Context c = context;
                                                    new Thread(() -> {
                                                        // Installation is attempted only when
                                                        // downloadUpdateFile reports a complete file.
                                                        if (downloadUpdateFile(sdupdate.getUpdateUrl(), apkFilePath, c)) {
                                                            apkFilePath(c, apkFilePath);
                                                        }
                                                    }).start();
                                                }

                                                @Override
                                                public void onDenied(List<String> permissions) {
                                                    // isUpdateVersion runs again and shows the dialog
                                                    // again while an update still applies; the no-update
                                                    // toast appears only when it returns false, and the
                                                    // permission toast then replaces it because
                                                    // ToastUtil reuses one Toast.
                                                    if (!UpdateVersionUtils.isUpdateVersion(context)) {
                                                        ToastUtil.showToast(context, "暂无更新");
                                                    }
                                                    ToastUtil.showToast(mContext, "请您赋予APP读取权限");
                                                }
                                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        } else {
                                            FileCommon.createFolder();
                                            new Thread(() -> {
                                                if (downloadUpdateFile(sdupdate.getUpdateUrl(), apkFilePath, context)) {
                                                    apkFilePath(context, apkFilePath);
                                                }
                                            }).start();
                                        }
                                    }
                                    return false;
                                }
                            });
                    // True means a dialog is showing; the download waits for the user's click.
                    return true;

                }//强制更新区间检查
                else if (remark.contains(String.valueOf(localVersion))) {
                    //启动强制更新
                    AlertDialog mDialog = new AlertDialog.Builder(context)
                            .setTitle("更新提示")
                            .setMessage(message)
                            .setPositiveButton("确定", null)
                            .setNegativeButton("忽略", null)
                            .create();
                    // The forced dialog uses the same listener technique and cannot be cancelled,
                    // so it closes only when the permission request begins or a download starts.
                    mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            Button confirm = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            Button neutral = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Here the settings page opens with startActivity and the
                                    // dialog stays up for another try.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        //检查是否有读取存储权限
                                        if (!Environment.isExternalStorageManager()) {
                                            //是否有权限，没有权限跳转获取权，有权限直接执行
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                                            context.startActivity(intent);
                                            return;
                                        }

                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            // Dismissed before the permission request; if
                                            // permission is denied, onDenied calls
                                            // isUpdateVersion, which builds and shows this dialog
                                            // again while the forced update still applies.
                                            mDialog.dismiss();
                                            showReqPerussionDiaog(mContext, new AcpListener() {
                                                @Override
                                                public void onGranted() {
                                                    FileCommon.createFolder();
                                                    Context c = context;
                                                    new Thread(() -> {
                                                        if (downloadUpdateFile(sdupdate.getUpdateUrl(), apkFilePath, c)) {
                                                            apkFilePath(c, apkFilePath);
                                                        }
                                                    }).start();
                                                    mDialog.dismiss();

                                                }

                                                @Override
                                                public void onDenied(List<String> permissions) {
                                                    if (!UpdateVersionUtils.isUpdateVersion(context)) {
                                                        ToastUtil.showToast(context, "暂无更新");
                                                    }
                                                    ToastUtil.showToast(mContext, "请您赋予APP读取权限");
                                                }
                                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        } else {
                                            FileCommon.createFolder();
                                            new Thread(() -> {
                                                if (downloadUpdateFile(sdupdate.getUpdateUrl(), apkFilePath, context)) {
                                                    apkFilePath(context, apkFilePath);
                                                }
                                            }).start();
                                            mDialog.dismiss();
                                        }

                                    }
                                }
                            });
                            neutral.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Ignoring is refused: a toast appears and the dialog stays.
                                    ToastUtil.showToast(context, "您的版本过低，请您更新APP");
                                }
                            });
                        }
                    });
                    mDialog.setCancelable(false);
                    mDialog.show();
                    return true;
                }
            }

        }
        // Reached only when the forced version is not newer than the installed one.
        return false;
    }

    /**
     * 下载更新文件
     * @param updateUrl 目标URL
     * @param destPath  目标路径
     * @param context 上下文
     * @return 是否完整下载
     */
    private static boolean downloadUpdateFile(String updateUrl, String destPath, Context context) {
        // downloadCount is the progress value sent to the handler, totalSize the bytes written so
        // far, and updateTotalSize the server's Content-Length, which is -1 when unknown.
        int downloadCount = 0;
        long totalSize = 0;
        int updateTotalSize = 0;

        try {
            File folder = new File(FileCommon.APK_DOWNLOAD_FOLDER);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(destPath);
            // The stream below opens with append false, so an existing package is overwritten.
            file.createNewFile();

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            HttpURLConnection httpURLConnection = null;
            boolean downloadOK = false;
            boolean notifyFailed = false;
            try {
                URL url = new URL(updateUrl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestProperty("User-Agent", "PacificHttpClient");
                // A timeout raises an IOException, which deletes the partial file in the finally
                // block and takes the browser fallback in the outer catch.
                httpURLConnection.setConnectTimeout(20000);
                httpURLConnection.setReadTimeout(120000);
                updateTotalSize = httpURLConnection.getContentLength();
                // A 404 becomes an exception so the same cleanup and browser fallback run; other
                // error codes make getInputStream throw and end the same way.
                if (httpURLConnection.getResponseCode() == 404) {
                    throw new Exception("fail!");
                }
                inputStream = httpURLConnection.getInputStream();
                fileOutputStream = new FileOutputStream(file, false);

                byte[] buffer = new byte[4096];
                int readsize = 0;
                while ((readsize = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, readsize);
                    totalSize += readsize;
                    //为了防止频繁的通知导致应用吃紧，百分比增加后才通知一次
                    if((downloadCount == 0) || (int) (totalSize * 100 / updateTotalSize) - 1 > downloadCount){
                        downloadCount += 1;
                        try {
                            Message msg = new Message();
                            msg.what = UPDATE_PROGRESS;
                            msg.obj = downloadCount;
                            handler.sendMessage(msg);
                        }catch (Exception e){
                            e.printStackTrace();
                            //进度通知失败时，改用浏览器下载更新
                            handler.sendEmptyMessage(DOWNLOAD_TO_LLQ);
                            // Makes the method return false after cleanup without writing the
                            // install marker.
                            notifyFailed = true;
                            break;
                        }
                    }

                }
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                // With a known length the byte count must match exactly, and with an unknown one
                // any data counts; Content-Length 5000 with 4096 bytes received fails and the
                // partial file is deleted.
                if (updateTotalSize > 0 ? updateTotalSize == totalSize : totalSize > 0) {
                    downloadOK = true;
                }

                if (!downloadOK) {
                    File deletedFile = new File(destPath);
                    deletedFile.delete();
                }
                //下载结束（完成或失败）后关闭进度条显示
                handler.post(() -> {
                    // Runs through the handler because this code is on the download thread;
                    // resetting temp makes the next download create a fresh progress dialog.
                    if (circlePressDialog != null) {
                        circlePressDialog.dismiss();
                    }
                    temp = 1;
                });
            }

            if (notifyFailed) {
                return false;
            }

            // updateApp later compares this marker against the forced version.
            SPUtils.setNotInstall("install", SPUtils.getAppVersionName());
            return downloadOK;
        } catch (Exception e) {
            // Only a message containing lowercase "permission" gets the storage toast, posted
            // through the handler because this is off the main thread; any other failure falls
            // back to the browser download.
            if (e.getMessage() != null && e.getMessage().contains("permission")) {
                handler.post(() -> Toast.makeText(context, "权限不足，无法下载，请在系统设置中打开存储权限", Toast.LENGTH_LONG).show());
            } else {
                handler.sendEmptyMessage(DOWNLOAD_TO_LLQ);
            }
            return false;
        }
    }


    /**
     * 通知指定浏览器下载指定URL
     *
     * @param updateUrl 下载地址
     * @param context 上下文
     */
    public static void llqUpdate(String updateUrl, Context context) {
        // Takes the dialog text from sdupdate, so isUpdateVersion must have run; the cancelable
        // dialog stays up while an ACTION_VIEW handler opens the URL.
        LoadDialog loadDigLo = DialogUtils.getLoadDigLo(context, sdupdate.getMessage());
        loadDigLo.setCancelable(true);
        loadDigLo.show();
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);
        //设置浏览器打开
        Uri uri = Uri.parse(updateUrl);
        intent.setData(uri);
        context.startActivity(intent);
    }


    /*
     * APK文件路径安装
     */
    public static void apkFilePath(Context context, String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 先判断是否有安装未知来源应用的权限
            context.getPackageManager().canRequestPackageInstalls();
        }

        try {
            File file = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Same URI choice as installApk: a FileProvider content URI from Android 7.0 on, a
            // file URI before that.
            Uri apk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, "com.vallanex.networkdisk.fileProvider", file) : Uri.fromFile(file);
            intent.setDataAndType(apk, "application/vnd.android.package-archive");

            // setFlags replaces any existing flags, so NEW_TASK and the read grant are set
            // together in one call.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION); // 打开一个新的Activity
            context.startActivity(intent);
            //更新完成后发送通知关闭下载页面
            Result result = new Result();
            result.setCode(300);
            // Posted only when startActivity did not throw.
            EventBus.getDefault().post(result);
        } catch (Exception e) {
            ToastUtil.longToast(context, "文件安装失败，需要您手动安装，文件保存位置：" + apkFilePath);
        }

    }

    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that loads this class; download threads send to it so that only this handler touches the
     * dialogs.
     */
    static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWNLOAD_TO_LLQ:
                    // Uses the static record and context that isUpdateVersion set.
                    llqUpdate(sdupdate.getUpdateUrl(), mContext);
                    break;
                case UPDATE_PROGRESS:
                    int i = (int) msg.obj;
                    // The first progress message builds and shows the dialog at that value; later
                    // ones only move the bar, and 99, the highest value downloadUpdateFile sends,
                    // closes it and resets temp.
                    if (temp == 1) {
                        circlePressDialog = DialogUtils.getCirclePressDialog(mContext, sdupdate.getMessage());
                        circlePressDialog.setCancelable(false);
                        temp++;
                        circlePressDialog.setCircleProgress(i);
                        circlePressDialog.show();
                    } else {
                        circlePressDialog.getCircleProgressView().setProgress(i);
                        //下载完成后关闭进度条显示
                        if (i == 99) {
                            temp = 1;
                            circlePressDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 获得路径
     *
     * @return 更新下载地址
     */
    public static String getUpdatePath() {
        // Parses the same cached record with Gson instead of fastjson. A null record gives null,
        // and any exception while parsing or reading the URL is printed and also gives null.
        WpUpdate updateParse;
        String data = SPUtils.getData("data");
        if (data != null) {
            try {
                Type type = new TypeToken<WpUpdate>() {
                }.getType();
                updateParse = DataParseTools.gson.fromJson(data, type);
                return updateParse.getUpdateUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 请求权限
     *
     * @param activity 上下文
     * @param listener 权限结果回调
     * @param targets 请求的权限
     */
    public static void showReqPerussionDiaog(Context activity, AcpListener listener, String... targets) {
        // Acp asks for the named permissions, and the outcome arrives later through the listener's
        // onGranted or onDenied, not as a return value.
        AcpOptions acpOption = new AcpOptions.Builder().setPermissions(targets).build();
        Acp.getInstance(activity).request(acpOption, listener);
    }

}
