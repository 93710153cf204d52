package com.zalvorix.jinkairuiguanwang;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalvorix.jinkairuiguanwang.ui.loging.Loging_Mian;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not part of the test run): the app from WellCome against the backend stand-in, as a
 * user goes: the agreement dialog, 同意, the permissions granted, MainActivity, each tab, then the
 * Me tab again after logging in. Every
 * screen's texts are printed and a PNG of it is saved under target/screens/.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends JobTest {

    @Test
    public void start() throws Exception {
        WellCome welcome = open(WellCome.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        show("1-wellcome-agreement", agreement.getWindow().getDecorView());
        click(agreement.findViewById(R.id.btn_sure));
        welcome.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent main = nextStarted();
        Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        int[] tabs = {R.id.tv_home, R.id.tv_shop, R.id.tv_anli, R.id.tv_person};
        String[] names = {"2-home", "3-shop", "4-cases", "5-me"};
        for (int i = 0; i < tabs.length; i++) {
            click(activity.findViewById(tabs[i]));
            settle();
            show(names[i], activity.getWindow().getDecorView());
        }
        // Logged in from the Me tab's 登录, the Me tab shows the user's avatar and name.
        click(activity.findViewById(R.id.relat_denglu));
        Activity login = Robolectric.buildActivity(Loging_Mian.class, nextStarted()).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_mima)).setText("123456");
        click(login.findViewById(R.id.btn_sure));
        settle();
        show("6-me-logged-in", activity.getWindow().getDecorView());
    }

    /** Lets the answers of the stand-in arrive and the animations run. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private void show(String name, View root) throws Exception {
        System.out.println("=== " + name + ": " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
