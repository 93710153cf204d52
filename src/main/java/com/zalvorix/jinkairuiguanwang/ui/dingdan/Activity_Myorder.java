/*
 * Hosts the order list screen, a TabLayout bound to a ViewPager whose four pages are order
 * fragments that each load their own paged list from the server. onCreate sets the layout and
 * status bar colour, looks up the views, builds the pager through initFragment and makes the back
 * area close the activity. initFragment has to run after setContentView and the findViewById
 * calls, because it uses vp and tab directly.
 */
package com.zalvorix.jinkairuiguanwang.ui.dingdan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.leaf.library.StatusBarUtil;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.MyFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class Activity_Myorder extends AppCompatActivity {
   private Toolbar toolbar;
   private TextView tv_title;
   private TabLayout tab;
   private ViewPager vp;
   private RelativeLayout relat_back;
   private MyFragmentAdapter adapter;
   private Fragment[] mFragments;
    private List<Fragment> list = new ArrayList<>();
    /**
     * Tab labels, in the same order as the fragments added to list in initFragment: index 0 goes
     * with Fragment_all, then Fragment_ytj, Fragment_jxz and Fragment_ywc.
     */
    private String[] title = {"全部","已提交","进行中","已完成"};
    private SharedPreferences sharedPreferences;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Same preferences file and key that each order fragment reads its token from.
        sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        getIntent().getExtras();
        App.setStatusBar(Color.parseColor("#FFFFFF"),this);

        relat_back = findViewById(R.id.relat_back);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        tab = findViewById(R.id.tab_goods);
        vp = findViewById(R.id.vp_goods);
        initFragment();
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    private void initFragment() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("返回");
        Fragment_all fragment_all = new Fragment_all();
        Fragment_ytj fragment_ytj = new Fragment_ytj();
        Fragment_jxz fragment_jxz = new Fragment_jxz();
        Fragment_ywc fragment_ywc = new Fragment_ywc();


        list.add(fragment_all);
        list.add(fragment_ytj);
        list.add(fragment_jxz);
        list.add(fragment_ywc);
        adapter = new MyFragmentAdapter(getSupportFragmentManager(), title, list);
        vp.setAdapter(adapter);
        // With a limit of 1, ViewPager keeps only the pages beside the current one alive; a page
        // further away may lose its view, and its onCreateView then fetches page 1 again when it
        // comes back.
        vp.setOffscreenPageLimit(1);
        // Creates the tabs from the adapter's pages and keeps tab taps and swipes in step.
        tab.setupWithViewPager(vp);
    }
}
