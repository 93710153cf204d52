/*
 * Tests the main screen: switching between its four tab fragments, the id extra that opens the
 * shop tab, and the hotline button on the home tab. The tab checks go through pages, which skips
 * fragments without a view, and shown, which requires exactly one visible page.
 */
package com.zalvorix.jinkairuiguanwang;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvorix.jinkairuiguanwang.fragment.AnliFragment;
import com.zalvorix.jinkairuiguanwang.fragment.HomeFragment;
import com.zalvorix.jinkairuiguanwang.fragment.PersonFragment;
import com.zalvorix.jinkairuiguanwang.fragment.ShopFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends JobTest {

    @Test
    public void eachTabShowsItsFragmentAndKeepsIt() {
        MainActivity main = open(MainActivity.class);
        assertEquals(HomeFragment.class, shown(main).getClass());
        // The four tab fragments and their views are recorded at the start, so they can be
        // compared by identity after all the clicks.
        List<Fragment> fragments = pages(main);
        assertEquals(4, fragments.size());
        List<View> views = fragments.stream().map(Fragment::getView).collect(Collectors.toList());
        // The click order starts and ends on the person tab, so a tab that was already shown once
        // is selected again. The two asserts after the loop show that tabs are hidden and shown,
        // not rebuilt: the same fragment objects and the same views remain.
        int[] tabs = {R.id.tv_person, R.id.tv_anli, R.id.tv_shop, R.id.tv_home, R.id.tv_person};
        Class<?>[] kinds = {PersonFragment.class, AnliFragment.class, ShopFragment.class, HomeFragment.class, PersonFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(tabs[i]));
            assertEquals(kinds[i], shown(main).getClass());
        }
        assertEquals(fragments, pages(main));
        assertEquals(views, fragments.stream().map(Fragment::getView).collect(Collectors.toList()));
    }

    @Test
    public void idExtraOneOpensOnTheShop() {
        MainActivity main = open(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("id", 1));
        assertEquals(ShopFragment.class, shown(main).getClass());
    }

    @Test
    public void homePhoneButtonShowsTheFetchedHotlineAndDialsIt() {
        MainActivity main = open(MainActivity.class);
        // The loading dialogs must close first, so that the fetched hotline number is already in
        // place when the button is clicked.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        View phone = shown(main).getView().findViewById(R.id.relat_phone);
        // The first pass runs without the CALL_PHONE permission and expects ACTION_DIAL. The
        // permission is granted at the end of that pass, so the second pass expects ACTION_CALL.
        String[] actions = {Intent.ACTION_DIAL, Intent.ACTION_CALL};
        for (String action : actions) {
            click(phone);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("确定拨打客服电话：400-000-0000？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            click(dialog.findViewById(R.id.btn_sure));
            Intent call = shadowOf(main).getNextStartedActivity();
            assertEquals(action, call.getAction());
            assertEquals("tel:400-000-0000", call.getDataString());
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
    }

    /** The tab pages (fragments with a view; Glide adds view-less ones to the same manager). */
    private static List<Fragment> pages(MainActivity main) {
        // Only fragments that have a view are kept, which leaves just the tab pages.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null).collect(Collectors.toList());
    }

    private static Fragment shown(MainActivity main) {
        List<Fragment> shown = pages(main).stream().filter(f -> !f.isHidden()).collect(Collectors.toList());
        // Exactly one page may be visible at a time; if two pages are not hidden, this assert
        // fails.
        assertEquals(1, shown.size());
        return shown.get(0);
    }
}
