/*
 * Checks the case detail screen opened with an int "id" extra. It shows the case's title, profile,
 * tags and rich text along with recommended cases. tv_shang and tv_xia step to the previous or
 * next case on the same screen and refuse with a toast at either end. Its four buttons start the
 * consultation screen, the customer-service screen (two buttons share it) and the document screen.
 */
package com.zalvorix.jinkairuiguanwang.ui.serch;

import android.content.Intent;
import android.widget.TextView;

import com.zalvorix.jinkairuiguanwang.CaseScreensTest;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.ui.Acvity_kszx;
import com.zalvorix.jinkairuiguanwang.ui.person.Person_Kefu;
import com.zalvorix.jinkairuiguanwang.ui.person.Person_fwxy;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SerchXqTest extends CaseScreensTest {

    /** Opened as a case row opens it. */
    private Serch_Xq openCase(int id) {
        return open(Serch_Xq.class, new Intent(context(), Serch_Xq.class).putExtra("id", id));
    }

    private static String text(Serch_Xq screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the case named name, then checks its profile and tags. */
    private void assertShows(Serch_Xq screen, String name, String profile, String... tags) {
        // The title is awaited first because after a step the old case is still shown for a while.
        // Profile and tags are read only once the new case has arrived.
        waitFor(() -> text(screen, R.id.tv_title).equals(name));
        assertEquals(profile, text(screen, R.id.tv_content));
        assertEquals(Arrays.asList(tags), texts(screen.findViewById(R.id.lineBreakLayout)));
    }

    @Test
    public void caseShowsItsDetailsStepsToNextAndPreviousAndOpensItsButtons() {
        Serch_Xq screen = openCase(2);
        assertShows(screen, "机械制造企业官网", "展示产品与资质的响应式企业网站", "网站建设", "制造业");
        assertTrue(text(screen, R.id.tv_rich).contains("响应式官网，电脑与手机浏览效果一致。"));
        // Case 2 is shown, and the four recommended cases are 1, 3, 5 and 7.
        assertCases(screen.findViewById(R.id.recy_all), 1, 3, 5, 7);

        // tv_xia loads the next case (2 to 3) into this same screen.
        click(screen.findViewById(R.id.tv_xia));
        assertShows(screen, "餐饮点餐小程序", "扫码点餐、会员储值的餐饮小程序", "小程序", "餐饮", "会员");
        assertTrue(text(screen, R.id.tv_rich).contains("顾客扫码即可点餐，后台实时接单。"));
        // While case 3 is shown it drops out of the recommendations, leaving 1, 5 and 7.
        assertCases(screen.findViewById(R.id.recy_all), 1, 5, 7);
        click(screen.findViewById(R.id.tv_shang));
        assertShows(screen, "机械制造企业官网", "展示产品与资质的响应式企业网站", "网站建设", "制造业");

        click(screen.findViewById(R.id.tv_kszx));
        assertEquals(Acvity_kszx.class.getName(), nextStarted().getComponent().getClassName());
        click(screen.findViewById(R.id.tv_kefu));
        assertEquals(Person_Kefu.class.getName(), nextStarted().getComponent().getClassName());
        click(screen.findViewById(R.id.tv_gxdz));
        // tv_gxdz leads to the same customer-service screen as tv_kefu.
        assertEquals(Person_Kefu.class.getName(), nextStarted().getComponent().getClassName());
        click(screen.findViewById(R.id.tv_jyblj));
        Intent doc = nextStarted();
        assertEquals(Person_fwxy.class.getName(), doc.getComponent().getClassName());
        // The document screen receives type "5" as a String extra.
        assertEquals("5", doc.getStringExtra("type"));
    }

    @Test
    public void noPreviousBeforeTheFirstCaseAndNoNextAfterTheLast() {
        // Case 9 is one before the last. One step reaches 物流跟踪APP, and a second step only toasts
        // and leaves the title unchanged.
        Serch_Xq screen = openCase(9);
        assertShows(screen, "家政预约小程序", "保洁、维修上门预约小程序", "小程序", "家政");
        click(screen.findViewById(R.id.tv_xia));
        waitFor(() -> text(screen, R.id.tv_title).equals("物流跟踪APP"));
        click(screen.findViewById(R.id.tv_xia));
        waitForToast("没有下一篇了");
        assertEquals("物流跟踪APP", text(screen, R.id.tv_title));

        Serch_Xq first = openCase(1);
        waitFor(() -> text(first, R.id.tv_title).equals("智慧社区APP"));
        // Case 1 is the first, so stepping back is refused.
        click(first.findViewById(R.id.tv_shang));
        waitForToast("没有上一篇了");
        assertEquals("智慧社区APP", text(first, R.id.tv_title));
    }
}
