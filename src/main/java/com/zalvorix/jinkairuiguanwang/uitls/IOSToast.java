package com.zalvorix.jinkairuiguanwang.uitls;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short centred messages: showFail for errors, showWarn for hints.
 */
public class IOSToast {

    public static void showFail(Activity activity, String msg) {
        show(activity, msg);
    }

    public static void showWarn(Activity activity, String msg) {
        show(activity, msg);
    }

    private static void show(Activity activity, String msg) {
        // A fragment's activity can already be gone when its answer arrives.
        if (activity == null) {
            return;
        }
        Toast toast = Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
