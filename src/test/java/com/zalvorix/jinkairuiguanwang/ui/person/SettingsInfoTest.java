/*
 * Tests the settings screen. A nickname changed in personal info shows up on the me tab. The
 * update check opens a download when the served version is newer and compares versions part by
 * part. An empty version list and a missing network each show a toast, and clearing the cache
 * updates the size shown. openSettings logs in and navigates to Person_shezhi through the me tab.
 * confirmUpdate taps the update row and accepts its dialog. serveData rewrites what the server
 * returns before the check asks for it.
 */
package com.zalvorix.jinkairuiguanwang.ui.person;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvorix.jinkairuiguanwang.JobTest;
import com.zalvorix.jinkairuiguanwang.MainActivity;
import com.zalvorix.jinkairuiguanwang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingsInfoTest extends JobTest {

    @Test
    public void nicknameChangedInPersonalInfoShowsInMeTab() {
        login("13800000000");
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tv_person));
        TextView name = main.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().toString().equals("张先生"));
        click(main.findViewById(R.id.img_shezhi));
        Person_shezhi settings = open(Person_shezhi.class, nextStarted());
        click(settings.findViewById(R.id.relat_grxx));
        Person_Grxx info = open(Person_Grxx.class, nextStarted());
        EditText edit = info.findViewById(R.id.edit_name);
        waitFor(() -> edit.getText().toString().equals("张先生"));
        edit.setText("");
        click(info.findViewById(R.id.btn_sure));
        // An empty nickname is refused and the screen stays open.
        waitForToast("请输入昵称");
        assertFalse(info.isFinishing());
        edit.setText("张总");
        click(info.findViewById(R.id.btn_sure));
        waitFor(info::isFinishing);
        // After the info screen finishes, the me tab shows the new name.
        waitFor(() -> name.getText().toString().equals("张总"));
    }

    @Test
    public void newerVersionOpensItsDownload() {
        Person_shezhi settings = openSettings();
        confirmUpdate(settings);
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("http://127.0.0.1/download/app-2.0.apk", view[0].getDataString());
    }

    @Test
    public void updateCheckComparesVersionsPartByPart() throws Exception {
        // The served version becomes 1.10 against an installed 1.9. Compared part by part, 10 > 9,
        // so an update is found, although as strings "1.10" sorts before "1.9".
        serveData(data -> data.replace("2.0", "1.10"));
        PackageInfo installed = shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName());
        installed.versionName = "1.9";
        Person_shezhi settings = openSettings();
        confirmUpdate(settings);
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("http://127.0.0.1/download/app-1.10.apk", view[0].getDataString());
        // "1.10.0" counts as equal to "1.10", so the second check starts nothing.
        installed.versionName = "1.10.0";
        confirmUpdate(settings);
        // Lets the reply arrive before checking, so a late start cannot slip past the null
        // assertion.
        waitForAnswers();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noVersionSaysLatestAndNoNetworkSaysSo() throws Exception {
        // Empties the "versions" array so the check finds no version.
        serveData(data -> data.replaceAll("\"versions\"\\s*:\\s*\\[[^\\]]*\\]", "\"versions\": []"));
        Person_shezhi settings = openSettings();
        confirmUpdate(settings);
        waitForToast("当前已为最新版本");
        server.stop();
        confirmUpdate(settings);
        waitForToast("网络加载失败");
    }

    @Test
    public void clearCacheShowsTheSizeBeforeAndAfter() throws Exception {
        File junk = new File(context().getCacheDir(), "junk/old.bin");
        junk.getParentFile().mkdirs();
        // 3072 bytes is 3 × 1024, shown as "3.00KB"; after clearing, the size reads "0.00KB" and
        // the file is gone.
        Files.write(junk.toPath(), new byte[3072]);
        login("13800000000");
        Person_shezhi settings = open(Person_shezhi.class);
        TextView size = settings.findViewById(R.id.tv_hc);
        assertEquals("3.00KB", size.getText().toString());
        click(settings.findViewById(R.id.relat_hc));
        assertEquals("0.00KB", size.getText().toString());
        assertFalse(junk.exists());
    }

    private Person_shezhi openSettings() {
        login("13800000000");
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.img_shezhi));
        return open(Person_shezhi.class, nextStarted());
    }

    private void confirmUpdate(Person_shezhi settings) {
        click(settings.findViewById(R.id.relat_bbgx));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("版本更新", title.getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
    }
}
