/*
 * Hosts the four bottom tabs, each a TextView that switches a fragment inside fl_main. onCreate
 * finds the tab views, then makes sure the four fragments exist, then shows the tab named by the
 * launching intent. The tabs array and fragments array share indices, so showTab(i) shows fragment
 * i and highlights label i while hiding and greying the rest.
 */
package com.zalvorix.jinkairuiguanwang;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvorix.jinkairuiguanwang.fragment.AnliFragment;
import com.zalvorix.jinkairuiguanwang.fragment.HomeFragment;
import com.zalvorix.jinkairuiguanwang.fragment.PersonFragment;
import com.zalvorix.jinkairuiguanwang.fragment.ShopFragment;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;

/*首页 商城 案例 我的*/
public class MainActivity extends BaseActivity {
    private TextView tv_home, tv_shop, tv_anli, tv_person;
    private TextView[] tabs;
    /**
     * Indexed like the tab bar: 0 home, 1 shop, 2 cases, 3 me. The four are added once and only
     * shown or hidden, because ShopFragment and PersonFragment stay registered on EventBus.
     */
    private Fragment[] fragments = new Fragment[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        App.setStatusBar(Color.parseColor("#FFFFFF"), MainActivity.this);
        findId();
        initFragment();
        // With no "id" extra, the home tab (0) opens; an index outside 0..3 hides every fragment
        // and greys every label.
        showTab(getIntent().getIntExtra("id", 0));
    }

    private void findId() {
        tv_home = findViewById(R.id.tv_home);
        tv_shop = findViewById(R.id.tv_shop);
        tv_anli = findViewById(R.id.tv_anli);
        tv_person = findViewById(R.id.tv_person);
        tabs = new TextView[]{tv_home, tv_shop, tv_anli, tv_person};
        for (int i = 0; i < tabs.length; i++) {
            // The loop variable is copied into a final local so each listener keeps its own tab
            // index.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTab(index);
                }
            });
        }
    }

    private void initFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // After a re-creation the manager has restored the fragments already; reuse them.
        for (int i = 0; i < fragments.length; i++) {
            // Tags "tab0" to "tab3" are the only link between the array and the fragments the
            // manager restored.
            fragments[i] = manager.findFragmentByTag("tab" + i);
        }
        // Only slot 0 is checked; after a re-creation all four come back together because they
        // were added in one transaction.
        if (fragments[0] == null) {
            fragments[0] = new HomeFragment();
            fragments[1] = new ShopFragment();
            fragments[2] = new AnliFragment();
            fragments[3] = new PersonFragment();
            FragmentTransaction transaction = manager.beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                transaction.add(R.id.fl_main, fragments[i], "tab" + i);
                // All four start hidden, so exactly one becomes visible only when showTab runs.
                transaction.hide(fragments[i]);
            }
            // This commit is queued before showTab's, so the add-and-hide is applied first and the
            // show follows.
            transaction.commit();
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
                tabs[i].setTextColor(Color.parseColor("#FF9B3B"));
            } else {
                transaction.hide(fragments[i]);
                tabs[i].setTextColor(Color.parseColor("#808080"));
            }
        }
        transaction.commit();
    }
}
