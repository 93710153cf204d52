/*
 * Checks the case-results screen that is opened with a "serch" extra. A matching keyword fills
 * recy_all. A keyword with no match shows the no-result views beside four recommended cases. An
 * empty keyword lists all cases page by page, and pulling down starts over. A stopped server gives
 * a toast and is not shown as an empty result.
 */
package com.zalvorix.jinkairuiguanwang.ui.serch;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.CaseScreensTest;
import com.zalvorix.jinkairuiguanwang.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SerchNextTest extends CaseScreensTest {

    /** Opened as the search screen (a keyword) or the Me tab's 案例 ("") opens it. */
    private Serch_next results(String keyword) {
        return open(Serch_next.class, new Intent(context(), Serch_next.class).putExtra("serch", keyword));
    }

    /**
     * shown is the expected visibility of both no-result views, and relat_you must be the
     * opposite: VISIBLE there means GONE here.
     */
    private static void assertNoResultViews(Serch_next screen, int shown) {
        assertEquals(shown, screen.findViewById(R.id.line1_no).getVisibility());
        assertEquals(shown, screen.findViewById(R.id.relat_no).getVisibility());
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, screen.findViewById(R.id.relat_you).getVisibility());
    }

    @Test
    public void keywordListsMatchingCasesAndNoMatchShowsNoResultWithRecommendations() {
        Serch_next screen = results("APP");
        assertCases(screen.findViewById(R.id.recy_all), 1, 4, 7, 10);
        assertNoResultViews(screen, View.GONE);

        Serch_next none = results("区块链");
        RecyclerView recommended = none.findViewById(R.id.recy_all_tj);
        assertCases(recommended, 1, 3, 5, 7);
        loaded();
        // The search for 区块链 itself found nothing, while the recommendations above still loaded.
        assertEquals(0, none.<RecyclerView>findViewById(R.id.recy_all).getAdapter().getItemCount());
        assertNoResultViews(none, View.VISIBLE);
        // A load-more on an empty search must keep the no-result state and the same four
        // recommendations, with no duplicates added.
        pull(none.findViewById(R.id.refreshLayout), false);
        assertCases(recommended, 1, 3, 5, 7);
        assertNoResultViews(none, View.VISIBLE);
    }

    @Test
    public void loadMoreAppendsTheNextPageOfBothListsAndRefreshStartsOver() {
        Serch_next screen = results("");
        RecyclerView found = screen.findViewById(R.id.recy_all);
        RecyclerView recommended = screen.findViewById(R.id.recy_all_tj);
        assertCases(found, 1, 2, 3, 4, 5, 6);
        assertCases(recommended, 1, 3, 5, 7);
        pull(screen.findViewById(R.id.refreshLayout), false);
        // Six cases from the first page plus four more show that the second page is appended,
        // while the recommendations stay at four.
        assertCases(found, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        assertCases(recommended, 1, 3, 5, 7);
        // Refreshing drops the appended rows and goes back to the first six.
        pull(screen.findViewById(R.id.refreshLayout), true);
        assertCases(found, 1, 2, 3, 4, 5, 6);
        assertCases(recommended, 1, 3, 5, 7);
        assertNoResultViews(screen, View.GONE);
    }

    @Test
    public void networkFailureSaysSoAndIsNotTakenForNoResult() {
        // Stopping the server makes the load fail, which must be told apart from finding no cases.
        server.stop();
        Serch_next screen = results("APP");
        waitForToast("网络加载失败,请检查网络");
        loaded();
        assertEquals(View.GONE, screen.findViewById(R.id.line1_no).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.relat_no).getVisibility());
    }
}
