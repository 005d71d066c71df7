// Stand-in for XXPermissions (com.hjq.permissions): asks Android for the permissions and answers with what it grants.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    /** Already granted: answered at once. Otherwise Android is asked, then the answer is what it reports. */
    public void request(OnPermissionCallback callback) {
        // Unlike XXPermissions, which answers after the user responds to the prompt, this stub
        // asks and then re-checks at once. The callback therefore comes before the user can
        // answer, and a permission that was not already granted is usually reported as denied.
        List<String> denied = denied();
        if (!denied.isEmpty()) {
            ask(denied);
            denied = denied();
        }
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            // never is always false here. XXPermissions reports through it whether the user chose
            // not to be asked again.
            callback.onDenied(denied, false);
        }
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(p)) denied.add(p);
        }
        return denied;
    }

    private boolean isGranted(String p) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(p)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    return Environment.isExternalStorageManager();
                } catch (RuntimeException e) {
                    // the platform could not look the app up: ask app-ops for the same answer
                    AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    return ops != null && ops.unsafeCheckOpNoThrow("android:manage_external_storage",
                            Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                }
            }
            p = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
    }

    private void ask(List<String> denied) {
        List<String> runtime = new ArrayList<>();
        for (String p : denied) {
            if (!Permission.MANAGE_EXTERNAL_STORAGE.equals(p)) {
                runtime.add(p);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // all-files access is granted on a system settings page, not in a runtime prompt
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                runtime.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                runtime.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (!runtime.isEmpty() && activity(context) != null) {
            ActivityCompat.requestPermissions(activity(context), runtime.toArray(new String[0]), 1025);
        }
    }

    /** The Activity behind a (possibly wrapped) context, or null. */
    private static Activity activity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
