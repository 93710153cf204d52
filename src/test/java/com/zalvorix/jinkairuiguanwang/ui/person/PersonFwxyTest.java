/*
 * Tests that every entry point opens Person_fwxy with the right title and fully rendered text. The
 * entry points are the two links in the WellCome dialog, the settings rows, the me tab's about
 * item and the case screen's link. document opens the screen started by the last tap and waits for
 * the expected text; if any "<" remains, markup was shown raw rather than rendered. Other tests
 * check that tapping an image opens GPreviewActivity at that image, and that a network failure
 * shows a toast.
 */
package com.zalvorix.jinkairuiguanwang.ui.person;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.previewlibrary.GPreviewActivity;
import com.zalvorix.jinkairuiguanwang.JobTest;
import com.zalvorix.jinkairuiguanwang.MainActivity;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.WellCome;
import com.zalvorix.jinkairuiguanwang.ui.serch.Serch_Xq;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PersonFwxyTest extends JobTest {

    @Test
    public void eachEntryOpensItsDocumentRendered() {
        open(WellCome.class);
        TextView links = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog);
        // Sorted by start, so index 0 is the first link in the dialog text.
        ClickableSpan[] spans = spans(links);
        spans[0].onClick(links);
        document("服务协议", "欢迎使用本应用");
        spans[1].onClick(links);
        document("隐私政策", "我们重视您的个人信息保护");

        // Logs in first so the settings screen can be used.
        login("13800000000");
        Person_shezhi settings = open(Person_shezhi.class);
        click(settings.findViewById(R.id.relat_fwxy));
        document("服务协议", "欢迎使用本应用");
        click(settings.findViewById(R.id.relat_ysxy));
        document("隐私政策", "我们重视您的个人信息保护");

        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tv_person));
        click(main.findViewById(R.id.relat_gywm));
        document("关于我们", "我们是一家专注于APP、小程序和网站开发的软件公司。");

        Serch_Xq caseScreen = open(Serch_Xq.class, new Intent(context(), Serch_Xq.class).putExtra("id", 1));
        click(caseScreen.findViewById(R.id.tv_jyblj));
        document("进一步了解开发", "需求沟通 → 方案报价 → 设计开发 → 测试验收 → 上线维护。");
    }

    @Test
    public void tappingAnImageOpensThePreviewAtThatImage() {
        Intent about = new Intent(context(), Person_fwxy.class).putExtra("title", "关于我们").putExtra("type", "1");
        Person_fwxy screen = open(Person_fwxy.class, about);
        TextView rich = screen.findViewById(R.id.tv_rich);
        // Polls until the about text holds two clickable spans; tapping the second must open the
        // preview showing "2/2".
        waitFor(() -> spans(rich).length == 2);
        spans(rich)[1].onClick(rich);
        Intent preview = nextStarted();
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(texts(open(GPreviewActivity.class, preview).getWindow().getDecorView()).contains("2/2"));
    }

    @Test
    public void networkFailureIsReported() {
        server.stop();
        open(Person_fwxy.class, new Intent(context(), Person_fwxy.class).putExtra("title", "关于我们").putExtra("type", "1"));
        waitForToast("网络加载失败");
    }

    /** Opens the document screen the last tap started and checks its title and rendered text. */
    private void document(String title, String text) {
        Person_fwxy screen = open(Person_fwxy.class, nextStarted());
        assertEquals(title, ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        TextView rich = screen.findViewById(R.id.tv_rich);
        waitFor(() -> rich.getText().toString().contains(text));
        assertFalse(rich.getText().toString().contains("<"));
    }

    private static ClickableSpan[] spans(TextView view) {
        // Plain text has no spans, so an empty array is returned and waitFor keeps polling until
        // rendering produces a Spanned.
        if (!(view.getText() instanceof Spanned)) {
            return new ClickableSpan[0];
        }
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Ordered by start so indexes follow reading order.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        return spans;
    }
}
