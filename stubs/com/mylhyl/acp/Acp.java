// Stand-in for Acp (com.mylhyl.acp): asks Android for the permissions and answers with what it grants.
package com.mylhyl.acp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    /** Already granted: answered at once. Otherwise Android is asked, then the answer is what it reports. */
    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = denied(options.getPermissions());
        if (!denied.isEmpty() && activity(context) != null) {
            ActivityCompat.requestPermissions(activity(context), denied.toArray(new String[0]), 1024);
            denied = denied(options.getPermissions());
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }

    private List<String> denied(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        return denied;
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
