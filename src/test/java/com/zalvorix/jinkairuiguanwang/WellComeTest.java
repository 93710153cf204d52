package com.zalvorix.jinkairuiguanwang;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WellComeTest extends JobTest {

    @Test
    public void firstLaunchAgreesAsksPermissionsAndOpensMain() {
        WellCome activity = open(WellCome.class);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure);
        click(dialog);
        assertFalse(context().getSharedPreferences("isFist", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
