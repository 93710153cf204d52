package com.zalvorix.jinkairuiguanwang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalvorix.jinkairuiguanwang.ui.detail.detail_main;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the shop, coupon and order tests: finding what the user sees and following taps. */
abstract class ShopFlowTest extends JobTest {

    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The product page as the shop opens it (String extra id), once its detail is shown. */
    detail_main product(String id) {
        detail_main page = open(detail_main.class, new Intent(context(), detail_main.class).putExtra("id", id));
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_price)).getText().length() > 0);
        return page;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps what holds the shown text (the text itself or the nearest tappable parent). */
    void tap(View root, String text) {
        View v = withText(row(root, text), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** The outermost list row under root that shows the text. */
    static View row(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            fail("not shown: " + text + " in " + texts(root));
        }
        View row = v;
        for (; v != root && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView || v.getParent() instanceof AdapterView) {
                row = v;
            }
        }
        return row;
    }

    /** The content of the newest shown dialog holding a view with the id (sheets, not spinners), or null. */
    static View dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return null;
    }

    static View sheet(int id) {
        View sheet = dialogWith(id);
        assertNotNull("no dialog with that view", sheet);
        return sheet;
    }

    /** Selects the tab with the title on a screen of tabs and returns that tab's page. */
    static View tab(Activity a, String title) {
        TabLayout tabs = a.findViewById(R.id.tab_goods);
        ViewPager pager = a.findViewById(R.id.vp_goods);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                shadowOf(Looper.getMainLooper()).idle();
                return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            }
        }
        fail("no tab " + title);
        return null;
    }

    /** Waits for the login dialog and returns it. */
    View loginDialog() {
        waitFor(() -> dialogWith(R.id.btn_qx) != null);
        View dialog = dialogWith(R.id.btn_qx);
        assertNotNull(withText(dialog, "您还没有登录，确定去登录？"));
        return dialog;
    }

    /** Lets the main looper's clock run (animations, delayed posts). */
    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Checks that the app started cls next, with the String extra id, and returns the intent. */
    Intent opened(Class<?> cls, String id) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getExtras().getString("id"));
        return next;
    }

    /** Checks that the app started cls next and opens it with the app's own intent. */
    <T extends Activity> T follow(Class<T> cls) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }
}
