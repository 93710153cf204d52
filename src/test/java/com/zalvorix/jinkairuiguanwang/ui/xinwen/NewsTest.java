/*
 * Walks through the news screen, whose tabs are fragments in a ViewPager. Each tab page holds a
 * banner and a recycler of articles of its own type. A row or a banner page starts WebNes with a
 * String "id". WebNes renders rich text whose image span opens an image preview, and it toasts
 * when the article is missing or the server is unreachable. After a round trip between tabs, the
 * first page must come back with all its banner dots.
 */
package com.zalvorix.jinkairuiguanwang.ui.xinwen;

import android.content.Intent;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalvorix.jinkairuiguanwang.JobTest;
import com.zalvorix.jinkairuiguanwang.MainActivity;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.MyFragmentAdapter;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends JobTest {

    @Test
    public void newsTabsListPageAndOpenArticles() {
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tv_person));
        click(main.findViewById(R.id.relat_news));
        Acvity_news news = open(Acvity_news.class, nextStarted());
        TabLayout tabs = news.findViewById(R.id.tab_goods);
        ViewPager vp = news.findViewById(R.id.vp_goods);
        assertEquals("行业资讯", tabs.getTabAt(0).getText().toString());

        View page = page(vp, 0);
        RecyclerView rv = page.findViewById(R.id.recy_all);
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        waitForText(rows(rv), "2024年移动应用开发趋势");
        SmartRefreshLayout srl = page.findViewById(R.id.samrtrefrsh);
        // Six rows make one full first page. After the load-more, seven rows mean the second page
        // added one article.
        srl.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        assertTrue(texts(rows(rv)).contains("APP上架流程说明"));

        // Position 1 is the second article, so its row sends id "2".
        click(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linner_next));
        Intent row = nextStarted();
        assertEquals(WebNes.class.getName(), row.getComponent().getClassName());
        assertEquals("2", row.getStringExtra("id"));

        // The banner's first child holds its pages. Its first page also points at article 2.
        ViewGroup pager = (ViewGroup) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        click(pager.getChildAt(0));
        assertEquals("2", nextStarted().getStringExtra("id"));

        // The third and second tabs each list their own type, with two and three rows.
        tabs.getTabAt(2).select();
        RecyclerView jkr = page(vp, 2).findViewById(R.id.recy_all);
        waitFor(() -> jkr.getAdapter().getItemCount() == 2);
        assertTrue(texts(rows(jkr)).contains("某物流公司运输管理APP交付"));
        RecyclerView shishi = page(vp, 1).findViewById(R.id.recy_all);
        waitFor(() -> shishi.getAdapter().getItemCount() == 3);
        assertTrue(texts(rows(shishi)).contains("中小企业上云补贴政策"));
    }

    @Test
    public void aTabRoundTripKeepsTheBannersAndTheLastOneOpensItsArticle() {
        ViewPager vp = open(Acvity_news.class).findViewById(R.id.vp_goods);
        View first = page(vp, 0);
        waitFor(() -> dots(first) > 0);
        // The tabs' change without its scroll animation, which needs drawn frames to end.
        vp.setCurrentItem(2, false);
        vp.setCurrentItem(0, false);
        // The first tab's view must be a different one from first, so its page was rebuilt, and
        // the rebuilt banner must have its dots again.
        waitFor(() -> page(vp, 0) != first && dots(page(vp, 0)) > 0);
        // Three dots means the rebuilt banner has exactly its three pages.
        assertEquals(3, dots(page(vp, 0)));

        ViewGroup banner = page(vp, 0).findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Two pages on from the current one shows the last banner, whose article id is "11".
        pager.setCurrentItem(pager.getCurrentItem() + 2, false);
        shadowOf(Looper.getMainLooper()).idle();
        click(shownPage(banner));
        assertEquals("11", nextStarted().getStringExtra("id"));
    }

    @Test
    public void articleShowsRichTextAndPreviewsItsImage() {
        Intent intent = new Intent(context(), WebNes.class).putExtra("id", "1");
        WebNes web = open(WebNes.class, intent);
        TextView rich = web.findViewById(R.id.tv_rich);
        waitFor(() -> rich.getText().toString().startsWith("跨平台框架持续升温"));
        Spannable text = (Spannable) rich.getText();
        // Calls onClick on the first clickable span, which is what a tap on the article's image
        // does.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(rich);
        Intent preview = nextStarted();
        assertEquals("com.previewlibrary.GPreviewActivity", preview.getComponent().getClassName());
        // The preview's URL carries the running server's port, so the image can be fetched from
        // it.
        assertEquals("http://127.0.0.1:" + server.port() + "/img/news1_d.png", preview.getStringArrayListExtra("urls").get(0));
    }

    @Test
    public void missingOrUnreachableArticleSaysWhy() {
        // No news article has id 99, and the screen shows the server's message for that case.
        open(WebNes.class, new Intent(context(), WebNes.class).putExtra("id", "99"));
        waitForToast("文章不存在");
        // With the server stopped, the next load fails at the network and gets its own message.
        server.stop();
        open(WebNes.class, new Intent(context(), WebNes.class).putExtra("id", "1"));
        waitForToast("网络加载失败");
    }

    /**
     * Polls until the adapter's fragment at index has a view, because a tab the pager has not
     * built yet has none. It returns that view, which after a round trip may be a new one.
     */
    private View page(ViewPager vp, int index) {
        MyFragmentAdapter adapter = (MyFragmentAdapter) vp.getAdapter();
        waitFor(() -> adapter.getItem(index).getView() != null);
        return adapter.getItem(index).getView();
    }

    /** The dots of the page's banner: one a banner page. */
    private static int dots(View page) {
        return ((ViewGroup) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(1)).getChildCount();
    }

    /**
     * Lays the recycler out 1080 px wide with unbounded height so that every row is bound as a
     * child view.
     */
    private static RecyclerView rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }
}
