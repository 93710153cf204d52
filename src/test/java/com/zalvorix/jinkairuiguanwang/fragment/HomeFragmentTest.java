/*
 * Robolectric tests for the home tab of MainActivity. Each test opens a fresh MainActivity and
 * takes the HomeFragment view through tabView. It then lets the main looper run, through waitFor
 * or idle, until loaded content is in place before acting on it. The tests cover four things:
 * banner taps start WebNes with the shown item's id, and an item with news id zero starts nothing;
 * the four counters stay at "0" until the scroll view moves past the banner; each strength tile
 * rewrites the five labels, the radar data and the total, and starts a flip animation; and service
 * strip rows open the cases of their service.
 */
package com.zalvorix.jinkairuiguanwang.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvorix.jinkairuiguanwang.CaseScreensTest;
import com.zalvorix.jinkairuiguanwang.MainActivity;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.ui.xinwen.WebNes;
import com.zalvorix.jinkairuiguanwang.uitls.Rotate3dAnimation;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends CaseScreensTest {

    /**
     * Opens a new MainActivity on every call, so tests share no screen state.
     */
    private View home() {
        return tabView(open(MainActivity.class), HomeFragment.class);
    }

    @Test
    public void bannerTapOpensItsArticle() {
        View root = home();
        ViewGroup banner = root.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, and it has no adapter until banner data
        // arrives, so tapping before this wait would hit an empty pager.
        waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        tap(banner);
        Intent next = nextStarted();
        assertEquals(WebNes.class.getName(), next.getComponent().getClassName());
        // The first banner item shown carries id "1", passed as a string extra.
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void bannerTapOpensTheShownItemAndNewsIdZeroOpensNothing() {
        View root = home();
        ViewGroup banner = root.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pager.getAdapter() != null);
        // The jump is made without smooth scrolling so the current item changes at once and no
        // animation frames have to run before the tap.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        tap(banner);
        assertEquals("8", nextStarted().getStringExtra("id"));
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        tap(banner);
        // nextStarted already took the previous intent, so a null here shows that tapping the
        // third item, whose news id is zero, started nothing.
        assertNull(shadowOf((Application) context()).getNextStartedActivity());
    }

    @Test
    public void countersAnimateOncePageScrollsPastBanner() {
        View root = home();
        loaded();
        int[] ids = {R.id.CountNumberview_Yh, R.id.CountNumberView_Al, R.id.CountNumberView_Lx, R.id.CountNumberView_Dw};
        // The counters read "0" before any scroll, which shows their animation waits for the page
        // to scroll.
        assertEquals(Arrays.asList("0", "0", "0", "0"), texts(root, ids));
        ScrollView scroll = root.findViewById(R.id.mScrollView);
        // Scrolling down by the banner's full height moves it out of view, which is what the
        // counters wait for.
        scroll.scrollTo(0, root.findViewById(R.id.banner).getHeight());
        // the window reports the scroll on its next drawn frame, which Robolectric does not draw
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        // Two seconds of looper time lets the counting animations reach their end values 2, 10, 10
        // and 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("2", "10", "10", "7"), texts(root, ids));
    }

    /**
     * Collects texts in the order of ids, so assertions compare by position; each id must resolve
     * to a TextView or the cast fails.
     */
    private static List<String> texts(View root, int[] ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) root.findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void eachStrengthTileShowsItsNamesScoresAndTotalAndFlips() {
        View root = home();
        TextView first = root.findViewById(R.id.button1);
        // The first label starts as "需求响应", the first name of the fourth tile's set, so that
        // tile's content is shown before any tap.
        waitFor(() -> first.getText().toString().equals("需求响应"));
        int[] tiles = {R.id.relat_ksbs, R.id.relat_dptzd, R.id.relat_gjsfw, R.id.relat_xybz};
        // Paired with tiles by index; the order differs from the tiles' order, so relat_ksbs goes
        // with img_tow.
        int[] images = {R.id.img_tow, R.id.img_there, R.id.img_four, R.id.img_one};
        String[][] names = {{"方案设计", "开发速度", "测试上线", "迭代更新", "按期交付"},
                {"Android", "iOS", "小程序", "网站", "H5"},
                {"技术团队", "代码质量", "安全保障", "运维监控", "数据备份"},
                {"需求响应", "售后服务", "问题处理", "沟通效率", "客户满意"}};
        List<?>[] scores = {Arrays.asList(92.0, 95.0, 93.0, 90.0, 99.0), Arrays.asList(96.0, 95.0, 97.0, 98.0, 94.0),
                Arrays.asList(95.0, 94.0, 96.0, 92.0, 93.0), Arrays.asList(98.0, 95.0, 96.0, 94.0, 97.0)};
        // Each total matches the mean of its five scores rounded, e.g. 92+95+93+90+99 = 469, and
        // 469 / 5 = 93.8 gives "94".
        String[] totals = {"94", "96", "94", "96"};
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        for (int t = 0; t < 4; t++) {
            String want = names[t][0];
            click(root.findViewById(tiles[t]));
            waitFor(() -> first.getText().toString().equals(want));
            // Lets the flip animation and the total's counter run to their end before the values
            // are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(Arrays.asList(names[t]), texts(root, buttons));
            // Reads the radar view's "data" field by reflection; the lists hold Double, so 92.0 is
            // needed where an Integer 92 would not be equal.
            assertEquals(scores[t], ReflectionHelpers.getField(root.findViewById(R.id.rardar), "data"));
            assertEquals(totals[t], ((TextView) root.findViewById(R.id.CountNumberview_Ys)).getText().toString());
            assertTrue(root.findViewById(images[t]).getAnimation() instanceof Rotate3dAnimation);
        }
    }

    @Test
    public void serviceStripOpensCasesOfThatService() {
        View root = home();
        RecyclerView strip = root.findViewById(R.id.recy_fwxm);
        // One idle pass lets the strip bind its rows; findViewHolderForAdapterPosition returns
        // null for rows not yet bound.
        shadowOf(Looper.getMainLooper()).idle();
        // Each pair gives the two values assertOpensService expects for that row; they do not
        // follow position, e.g. row 1 expects 3 and 2.
        int[][] want = {{1, 1}, {3, 2}, {2, 3}};
        for (int i = 0; i < 3; i++) {
            assertOpensService(strip.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_xm), want[i][0], want[i][1]);
        }
    }
}
