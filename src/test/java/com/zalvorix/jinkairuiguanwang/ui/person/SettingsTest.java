/*
 * Takes a logged-in user from the Me tab to the settings screen and checks that logging out needs
 * confirming. Cancelling the dialog leaves the stored token valid on the server. Confirming
 * empties the "token" preference and starts the login screen with an empty "msg" extra. The main
 * screen that is still open then shows its logged-out views, and the shop's action asks the user
 * to log in.
 */
package com.zalvorix.jinkairuiguanwang.ui.person;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvorix.jinkairuiguanwang.JobTest;
import com.zalvorix.jinkairuiguanwang.MainActivity;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.ui.loging.Loging_Mian;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class SettingsTest extends JobTest {

    @Test
    public void logOutClearsTheTokenOpensLoginAndTheTabsTurnLoggedOut() {
        login("13800000000");
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tv_person));
        // Waiting for the nickname makes sure the logged-in Me tab has loaded before the settings
        // icon is tapped.
        waitForText(main.findViewById(R.id.linner_you), "张先生");
        click(main.findViewById(R.id.img_shezhi));
        Person_shezhi settings = open(Person_shezhi.class, nextStarted());

        click(settings.findViewById(R.id.relat_tcdl));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_qx));
        // Cancel must not touch the session: the server still maps the stored token to this phone.
        assertEquals("13800000000", server.userOf(token()));
        click(settings.findViewById(R.id.relat_tcdl));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录", title(confirm));
        click(confirm.findViewById(R.id.btn_sure));
        assertEquals("", token());
        Intent next = nextStarted();
        assertEquals(Loging_Mian.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("msg"));

        // main is not reopened, so the logged-out views must change on the instance that was
        // already showing.
        assertEquals(View.VISIBLE, main.findViewById(R.id.relat_denglu).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linner_you).getVisibility());
        click(main.findViewById(R.id.tv_shop));
        click(main.findViewById(R.id.img_xslj));
        assertEquals("您还没有登录，确定去登录？", title(ShadowDialog.getLatestDialog()));
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }

    private String token() {
        // Reads the "isloading" preference file with "" as the default, so the empty-token check
        // passes whether logout blanked the key or removed it.
        return context().getSharedPreferences("isloading", Context.MODE_PRIVATE).getString("token", "");
    }
}
