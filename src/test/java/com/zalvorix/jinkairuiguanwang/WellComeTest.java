/*
 * Checks the welcome screen's first launch: an agreement dialog, then a request for CALL_PHONE and
 * CAMERA, then MainActivity. Agreeing stores isFirstRun as false in the isFist preferences, and a
 * later launch shows no new dialog and goes straight on. Declining closes the screen, and the
 * dialog comes back on the next launch. Permission results are fed in by calling
 * onRequestPermissionsResult directly. A refused permission is explained in an alert, and both of
 * its buttons still lead to MainActivity.
 */
package com.zalvorix.jinkairuiguanwang;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WellComeTest extends JobTest {
    /**
     * The two permissions the screen asks for, in the same order the results arrays use.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA};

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

    @Test
    public void agreeingWithBothPermissionsAlreadyGrantedOpensMain() {
        // These are granted before the screen opens, so agreeing starts MainActivity without any
        // permission result to wait for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        open(WellCome.class);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void declineClosesTheAppAndTheDialogReturnsUntilAgreedThenMainOpensDirectly() {
        WellCome first = open(WellCome.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        click(agreement.findViewById(R.id.btn_zbsy));
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        open(WellCome.class);
        Dialog again = ShadowDialog.getLatestDialog();
        // A second launch after declining builds a new agreement dialog.
        assertNotSame(agreement, again);
        assertTrue(again.isShowing());
        click(again.findViewById(R.id.btn_sure));

        WellCome later = open(WellCome.class);
        // After agreeing once, the third launch shows no new dialog, because the latest one is
        // still the earlier dialog. MainActivity is started straight away.
        assertSame(again, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitFor(later::isFinishing);
    }

    @Test
    public void refusedPermissionExplainsAndBothButtonsGoOnToMain() {
        // Two screens, one for each alert button, are both taken past the agreement before any
        // permission result arrives.
        WellCome[] screens = {open(WellCome.class), null};
        View agree0 = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure);
        screens[1] = open(WellCome.class);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        click(agree0);
        int[] buttons = {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE};
        for (int i = 0; i < 2; i++) {
            // CALL_PHONE is granted and CAMERA denied; that single refusal is enough to raise the
            // notifyMsg alert.
            screens[i].onRequestPermissionsResult(0, PERMISSIONS,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(context().getString(R.string.notifyMsg), shadowOf(dialog).getMessage().toString());
            click(dialog.getButton(buttons[i]));
            // The positive button first opens this app's details page in system settings. Any
            // intents started before it are skipped until that one turns up.
            if (i == 1) {
                Intent settings;
                do {
                    settings = shadowOf(screens[i]).getNextStartedActivity();
                } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
                assertEquals("package:" + context().getPackageName(), settings.getDataString());
            }
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            waitFor(screens[i]::isFinishing);
        }
    }
}
