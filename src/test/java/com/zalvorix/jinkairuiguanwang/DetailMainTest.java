/*
 * Tests what the product detail screen shows: prices, content, slogans, image previews, the demo
 * link and the recommended products. Product 4 covers the banner preview, the browser link and the
 * recommendations. Product 1 covers an image inside the content text and its slogan, and product 3
 * a product without a demo.
 */
package com.zalvorix.jinkairuiguanwang;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.previewlibrary.GPreviewActivity;
import com.zalvorix.jinkairuiguanwang.ui.detail.detail_main;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailMainTest extends ShopFlowTest {

    @Test
    public void productPageShowsImagesPricesContentLinkAndRecommendations() {
        detail_main page = product("4");
        View root = page.getWindow().getDecorView();
        assertEquals("¥29800.00", text(root, R.id.tv_price));
        TextView old = page.findViewById(R.id.tv_price_old);
        assertEquals("¥39800.00", old.getText().toString());
        // The old price must be drawn struck through, which is checked through the STRIKE_THRU bit
        // of its paint flags.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(text(root, R.id.tv_web).contains("Android与iOS双端原生开发"));
        assertEquals("专业贴心，一对一量身定制，安全稳定", text(root, R.id.tv_title));
        assertTrue(texts(root).containsAll(Arrays.asList("安全稳定", "专属定制", "数据安全", "无忧售后")));

        // shownPage picks the pager child whose left edge matches the scroll plus the left
        // padding, which is the current page. The banner starts on the first image, so the preview
        // opens at position 0 and is given every image URL.
        click(shownPage(page.findViewById(R.id.banner)));
        Intent preview = nextStarted();
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The image URLs point at the server's port on this run, so the expected list is built
        // from server.port().
        String img = "http://127.0.0.1:" + server.port() + "/img/";
        assertEquals(Arrays.asList(img + "goods4_a.png", img + "goods4_b.png"),
                preview.getStringArrayListExtra("urls"));
        assertEquals(0, preview.getIntExtra("position", -1));

        click(page.findViewById(R.id.tv_xzlj));
        // nextStarted waits only for intents that name a component, so the browser intent is read
        // directly from the page's shadow.
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/demo/app4"), browser.getData());

        RecyclerView recommended = page.findViewById(R.id.recy_dp);
        // The recommendations arrive from a separate request, so the test waits for two rows and
        // for the title before tapping.
        waitFor(() -> recommended.getAdapter().getItemCount() == 2);
        waitForText(recommended, "小程序定制开发");
        tap(recommended, "小程序定制开发");
        opened(detail_main.class, "5");
    }

    @Test
    public void contentImageOpensPreviewInvalidLinkWarnsAndTypeOneSlogan() {
        detail_main page = product("1");
        View root = page.getWindow().getDecorView();
        TextView web = page.findViewById(R.id.tv_web);
        Spanned content = (Spanned) web.getText();
        // Product 1's content has exactly one image span; calling its onClick does what a tap on
        // the image would.
        ClickableSpan[] images = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, images.length);
        images[0].onClick(web);
        Intent preview = nextStarted();
        assertEquals(Arrays.asList("http://127.0.0.1:" + server.port() + "/img/goods1_d.png"), preview.getStringArrayListExtra("urls"));
        // Product 1 shows a different slogan in tv_title and the label 精选服务 in tv_one.
        assertEquals("专业建站,一站服务，无忧售后", text(root, R.id.tv_title));
        assertEquals("精选服务", text(root, R.id.tv_one));

        detail_main noDemo = product("3");
        // Without a demo link the button reads 暂无演示; clicking it shows the 无效网址 toast and starts
        // no screen.
        assertEquals("暂无演示", text(noDemo.findViewById(android.R.id.content), R.id.tv_xzlj));
        click(noDemo.findViewById(R.id.tv_xzlj));
        assertEquals("无效网址", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(noDemo).getNextStartedActivity());
    }
}
