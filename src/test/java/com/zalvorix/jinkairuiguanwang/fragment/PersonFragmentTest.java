/*
 * Tests for the "me" tab of MainActivity, run against JobTest's local server. The first test
 * follows one session. While logged out, every gated item asks for login in a dialog, and
 * accepting it starts Loging_Mian. After logging in, the profile appears on the tab that was
 * already open. Logging out from settings brings the gate back. The second test keeps the server
 * from replying while a MainActivity goes through its whole lifecycle, so the profile request is
 * still pending when the screen is destroyed.
 */
package com.zalvorix.jinkairuiguanwang.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvorix.jinkairuiguanwang.JobTest;
import com.zalvorix.jinkairuiguanwang.MainActivity;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.ui.loging.Loging_Mian;
import com.zalvorix.jinkairuiguanwang.ui.person.Person_shezhi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class PersonFragmentTest extends JobTest {

    @Test
    public void loggedOutGatesItemsThenShowsProfileAfterLoginAndLoginAgainAfterLogout() {
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tv_person));
        View denglu = main.findViewById(R.id.relat_denglu);
        View profile = main.findViewById(R.id.linner_you);
        assertEquals(View.VISIBLE, denglu.getVisibility());
        assertEquals(View.GONE, profile.getVisibility());
        // Each of the five items must show the same login prompt; cancelling with btn_qx closes it
        // so the next item can be tried.
        for (int id : new int[]{R.id.img_shezhi, R.id.relat_ddgl, R.id.relat_yhj, R.id.img_lingjuan, R.id.relat_bdsl}) {
            click(main.findViewById(id));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("您还没有登录，确定去登录？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            click(dialog.findViewById(R.id.btn_qx));
        }
        // The same item again, this time confirming, to reach the login screen.
        click(main.findViewById(R.id.relat_yhj));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        Intent toLogin = nextStarted();
        assertEquals(Loging_Mian.class.getName(), toLogin.getComponent().getClassName());
        // Opened from the prompt, the login intent carries an empty "msg" extra.
        assertEquals("", toLogin.getStringExtra("msg"));

        Loging_Mian login = open(Loging_Mian.class, toLogin);
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_mima)).setText("123456");
        click(login.findViewById(R.id.btn_sure));
        // The profile view belongs to the MainActivity opened at the start, so this checks that a
        // login made on another screen reaches a tab already open.
        waitForText(profile, "张先生");
        assertEquals("连续登录3天", ((TextView) main.findViewById(R.id.tv_dj)).getText().toString());
        assertEquals(View.GONE, denglu.getVisibility());

        click(main.findViewById(R.id.img_shezhi));
        Person_shezhi settings = open(Person_shezhi.class, nextStarted());
        click(settings.findViewById(R.id.relat_tcdl));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        // Logout reaches the tab later, so both visibilities are polled until they flip back
        // together.
        waitFor(() -> denglu.getVisibility() == View.VISIBLE && profile.getVisibility() == View.GONE);
        click(main.findViewById(R.id.relat_ddgl));
        assertEquals("您还没有登录，确定去登录？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void leavingTheAppBeforeTheProfileIsAnsweredEndsQuietly() throws Exception {
        login("13800000000");
        // The stand-in answers nothing while its lock is held: the app is closed before the
        // profile arrives.
        synchronized (server) {
            // Creation and destruction both happen while the server cannot reply, so any profile
            // reply can only arrive after the screen is gone.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // Once the lock is released, pending replies are delivered; the test passes if handling
        // them on a destroyed screen throws nothing.
        waitForAnswers();
    }
}
