/*
 * Tests the search screen reached from the home tab's search box. Pressing Enter on a keyword
 * starts the results screen with the keyword as "serch". It also stores the keyword in the "test"
 * preferences under key_search_history_keyword as a list with a comma after each entry, newest
 * first, and shows it as a label in lineBreakLayout. Clearing empties both the labels and the
 * preference, an empty keyword only toasts, and a repeated keyword is kept once.
 */
package com.zalvorix.jinkairuiguanwang.ui.serch;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalvorix.jinkairuiguanwang.JobTest;
import com.zalvorix.jinkairuiguanwang.MainActivity;
import com.zalvorix.jinkairuiguanwang.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SerchTest extends JobTest {

    /** The search screen as the home tab's search box opens it. */
    private serch openFromHome() {
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.ll_search));
        Intent intent = nextStarted();
        assertEquals(serch.class.getName(), intent.getComponent().getClassName());
        return open(serch.class, intent);
    }

    /** Types the keyword and presses Enter. */
    private void search(serch screen, String keyword) {
        EditText box = screen.findViewById(R.id.search_edit);
        box.requestFocus();
        shadowOf(screen).setCurrentFocus(box);
        box.setText(keyword);
        // Only a key-down is dispatched, so the screen must start its search on ACTION_DOWN
        // without waiting for a key-up.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Idling runs whatever the key handler posted, so the started intent and the new label
        // exist before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertOpensResults(String keyword) {
        Intent next = nextStarted();
        assertEquals(Serch_next.class.getName(), next.getComponent().getClassName());
        assertEquals(keyword, next.getStringExtra("serch"));
    }

    private static ViewGroup labels(serch screen) {
        return screen.findViewById(R.id.lineBreakLayout);
    }

    private String stored() {
        return context().getSharedPreferences("test", Context.MODE_PRIVATE).getString("key_search_history_keyword", null);
    }

    @Test
    public void keywordIsSavedToHistoryOpensResultsAndItsLabelSearchesAgain() {
        serch screen = openFromHome();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_lsjl).getVisibility());
        search(screen, "APP");
        assertOpensResults("APP");
        search(screen, "小程序");
        assertOpensResults("小程序");
        // "小程序" was typed after "APP" and comes first. The stored string "小程序,APP," ends each
        // entry with a comma.
        assertEquals(Arrays.asList("小程序", "APP"), texts(labels(screen)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_lsjl).getVisibility());
        assertEquals("小程序,APP,", stored());

        // A fresh screen must rebuild the labels from the stored preference alone.
        serch again = open(serch.class);
        assertEquals(Arrays.asList("小程序", "APP"), texts(labels(again)));
        // Tapping the second label (APP) searches again but does not move it to the front, so the
        // stored order stays "小程序,APP,".
        click(labels(again).getChildAt(1));
        assertOpensResults("APP");
        assertEquals("小程序,APP,", stored());
    }

    @Test
    public void clearHistoryRemovesAllLabels() {
        serch screen = openFromHome();
        search(screen, "APP");
        search(screen, "网站");
        click(screen.findViewById(R.id.button_delat));
        waitForToast("清除搜索历史记录成功");
        assertEquals(Collections.emptyList(), texts(labels(screen)));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_lsjl).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.button_delat).getVisibility());
        // Clearing removes the key entirely, so the read gives the default null rather than an
        // empty string.
        assertNull(stored());
        assertEquals(Collections.emptyList(), texts(labels(open(serch.class))));
    }

    @Test
    public void emptyKeywordAsksForOneAndARepeatedKeywordIsKeptOnce() {
        serch screen = openFromHome();
        search(screen, "");
        waitForToast("请输入搜索关键字");
        // An empty keyword starts no screen and stores nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(stored());
        search(screen, "APP");
        search(screen, "APP");
        // Searching "APP" twice leaves one label and the single stored entry "APP,".
        assertEquals(Collections.singletonList("APP"), texts(labels(screen)));
        assertEquals("APP,", stored());
    }
}
