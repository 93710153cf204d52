/*
 * Opens customer service from the me tab once the startup dialogs have closed. It checks that the
 * rich text holds the contact lines, separated by blank lines, and that tapping the phone row asks
 * to confirm the hotline number.
 */
package com.zalvorix.jinkairuiguanwang.ui.person;

import android.app.Dialog;
import android.widget.TextView;

import com.zalvorix.jinkairuiguanwang.JobTest;
import com.zalvorix.jinkairuiguanwang.MainActivity;
import com.zalvorix.jinkairuiguanwang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class PersonKefuTest extends JobTest {

    @Test
    public void customerServiceShowsTheContactTextAndOffersTheHotline() {
        MainActivity main = open(MainActivity.class);
        // Waits until no dialog is showing, so getLatestDialog later finds the call confirmation.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        click(main.findViewById(R.id.tv_person));
        click(main.findViewById(R.id.relat_kfzx));
        Person_Kefu kefu = open(Person_Kefu.class, nextStarted());
        assertEquals("客服中心", text(kefu.findViewById(R.id.tv_title)));
        TextView rich = kefu.findViewById(R.id.tv_rich);
        waitFor(() -> text(rich).contains("客服热线：400-000-0000"));
        // trim drops any whitespace that rendering adds at either end.
        assertEquals("客服热线：400-000-0000\n\n工作时间：周一至周六 9:00-18:00\n\n邮箱：service@example.com", text(rich).trim());
        click(kefu.findViewById(R.id.relat_phone));
        assertEquals("确定拨打客服电话：400-000-0000？", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
