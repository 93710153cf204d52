/*
 * Tests login, rejected and unreachable logins, password reset with an SMS code and its 60-second
 * countdown, and that closed screens leave EventBus. logIn types the phone and password and taps
 * the login button, which tap refuses to press while disabled. Success is checked in two ways:
 * through the token kept in the "isloading" shared preferences, and through server.userOf, which
 * maps that token back to the phone.
 */
package com.zalvorix.jinkairuiguanwang.ui.loging;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvorix.jinkairuiguanwang.JobTest;
import com.zalvorix.jinkairuiguanwang.MainActivity;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.ui.Acvityy_yhj;
import com.zalvorix.jinkairuiguanwang.ui.detail.detail_main;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends JobTest {

    @Test
    public void loggingInFromTheMeTabStoresTheTokenAndReloadsTheTabs() {
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tv_person));
        click(main.findViewById(R.id.relat_denglu));
        Loging_Mian login = open(Loging_Mian.class, nextStarted());
        logIn(login, "13800000000", "123456");
        // A successful login finishes the login screen.
        waitFor(login::isFinishing);
        assertEquals("13800000000", server.userOf(token()));

        // The MainActivity opened before logging in updates its me tab.
        waitForText(main.findViewById(R.id.linner_you), "张先生");
        assertTrue(texts(main.findViewById(R.id.linner_you)).contains("连续登录3天"));
        assertEquals(View.GONE, main.findViewById(R.id.relat_denglu).getVisibility());
        // Once logged in, the shop tab's item opens Acvityy_yhj instead of the login prompt.
        click(main.findViewById(R.id.tv_shop));
        click(main.findViewById(R.id.img_xslj));
        assertEquals(Acvityy_yhj.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void gatedItemAsksToLogInAndRefusedOrFailedLoginsKeepTheUserOut() {
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tv_person));
        click(main.findViewById(R.id.relat_ddgl));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您还没有登录，确定去登录？", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        click(ask.findViewById(R.id.btn_sure));
        Intent intent = nextStarted();
        assertEquals("", intent.getStringExtra("msg"));
        Loging_Mian login = open(Loging_Mian.class, intent);

        // Password "654321" is refused, while "123456" logs the same phone in elsewhere.
        logIn(login, "13800000000", "654321");
        waitForToast("手机号或密码错误");
        // With the server stopped, the same button now fails with the network toast. Neither
        // failure finishes the screen or stores a token, so token() returns its default "".
        server.stop();
        click(login.findViewById(R.id.btn_sure));
        waitForToast("网络加载失败,请检查网络");
        assertFalse(login.isFinishing());
        assertEquals("", token());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
        Loging_Mian login = open(Loging_Mian.class);
        click(login.findViewById(R.id.tv_wjmm));
        Loging_wjmm forget = open(Loging_wjmm.class, nextStarted());
        Button getCode = forget.findViewById(R.id.btn_hqyzm);
        click(getCode);
        // With the phone empty, the button only shows a toast and stays enabled.
        waitForToast("请输入手机号");
        assertTrue(getCode.isEnabled());

        type(forget, R.id.edit_phone, "13900000000");
        click(getCode);
        // The countdown starts at 60 and may already have ticked once by the time the text is
        // read, hence 60 or 59.
        assertTrue(getCode.getText().toString().matches("(60|59)S"));
        assertFalse(getCode.isEnabled());
        waitFor(() -> server.lastCode("13900000000") != null);
        // Thirty seconds in the label reads 30 or 29; 31 more seconds take it past the 60-second
        // countdown, and the label and button reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(getCode.getText().toString().matches("(30|29)S"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // Uses the code the server recorded for this phone.
        type(forget, R.id.edit_yzm, server.lastCode("13900000000"));
        type(forget, R.id.edit_mima, "new888");
        type(forget, R.id.edit_mima_sure, "new888");
        tap(forget.findViewById(R.id.btn_sure));
        waitFor(forget::isFinishing);
        waitForToast("密码修改成功");

        // The first login screen is still open and is reused with the new password.
        logIn(login, "13900000000", "new888");
        waitFor(login::isFinishing);
        assertEquals("13900000000", server.userOf(token()));
    }

    @Test
    public void codeRefusedOrUnreachableFreesTheButton() {
        Loging_wjmm forget = open(Loging_wjmm.class);
        Button getCode = forget.findViewById(R.id.btn_hqyzm);
        type(forget, R.id.edit_phone, "13700000000");
        click(getCode);
        waitFor(getCode::isEnabled);
        assertEquals("获取验证码", getCode.getText().toString());
        server.stop();
        click(getCode);
        waitForToast("获取验证码失败,请检查网络");
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void screensClosedBeforeALoginNoLongerListenForIt() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup takes both activities through create, start and resume, which is when they
        // register.
        ActivityController<detail_main> page = Robolectric.buildActivity(detail_main.class,
                new Intent(context(), detail_main.class).putExtra("id", "1")).setup();
        // The shop fragment is looked up by its "tab1" tag before destroy, while the fragment
        // manager still holds it.
        Fragment shop = main.get().getSupportFragmentManager().findFragmentByTag("tab1");
        page.pause().stop().destroy();
        main.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(page.get()));
        assertFalse(EventBus.getDefault().isRegistered(shop));
    }

    private void logIn(Loging_Mian login, String phone, String password) {
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_mima, password);
        tap(login.findViewById(R.id.btn_sure));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap as a user can make it: only on an enabled button. */
    private void tap(View button) {
        // If the button is disabled, the assertion fails instead of clicking.
        assertTrue(button.isEnabled());
        click(button);
    }

    private String token() {
        // Returns "" when no token has been stored.
        return context().getSharedPreferences("isloading", Context.MODE_PRIVATE).getString("token", "");
    }
}
