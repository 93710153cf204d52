/*
 * Shows the user's personal page and adapts it to whether a login token is saved in the
 * "isloading" preferences. An empty token selects the logged-out layout, where member-only entries
 * open a prompt that leads to the login screen, and a non-empty token selects the logged-in
 * layout, where those entries open their own screens. Each view creation and each matching
 * EventBus event calls User, which posts the token to the profile endpoint and fills in the
 * nickname, circular avatar and consecutive-login badge. The fragment registers on the default
 * EventBus when its view is created and unregisters in onDestroy.
 */
package com.zalvorix.jinkairuiguanwang.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.EventLoging;
import com.zalvorix.jinkairuiguanwang.ui.Acvity_kszx;
import com.zalvorix.jinkairuiguanwang.ui.Acvityy_yhj;
import com.zalvorix.jinkairuiguanwang.ui.dingdan.Activity_Myorder;
import com.zalvorix.jinkairuiguanwang.ui.loging.Loging_Mian;
import com.zalvorix.jinkairuiguanwang.ui.person.Acvity_Wenti;
import com.zalvorix.jinkairuiguanwang.ui.person.Person_Kefu;
import com.zalvorix.jinkairuiguanwang.ui.person.Person_fwxy;
import com.zalvorix.jinkairuiguanwang.ui.person.Person_shezhi;
import com.zalvorix.jinkairuiguanwang.ui.serch.Serch_next;
import com.zalvorix.jinkairuiguanwang.ui.xinwen.Acvity_news;
import com.zalvorix.jinkairuiguanwang.ui.yhj.Yhj_order;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonFragment extends Fragment {


    /**
     * Click targets and labels found once in findId; btn and btn_no later swap their listeners and
     * visibility depending on login state.
     */
    private ImageView img_lingjuan,img_dj,img_tx,img_shezhi;
    private RelativeLayout relat_wenti,relat_kf,relat_kfzx,relat_anli,relat_gywm,relat_denglu
            ,relat_news,relat_yhj,relat_ddgl,relat_bdsl;
    private LinearLayout linner_you;
    private TextView tv_name,tv_dj;
    /**
     * Reopened and re-read on login-state events, so token is refreshed from disk rather than
     * trusted from the first read.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Empty string means logged out, because getString falls back to "" when no token is stored;
     * it is sent as the only field of the profile request.
     */
    private String token;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null root means the layout_ attributes on the layout's root are not resolved
        // against container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_perosn, null, false);
        sharedPreferences=getActivity().getSharedPreferences("isloading",Context.MODE_PRIVATE);
        token=sharedPreferences.getString("token","");
        // onCreateView can run again for the same fragment instance while it is still registered,
        // because unregistering happens only in onDestroy, and EventBus throws if the same
        // subscriber is registered twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Views must be looked up before btn or btn_no, which dereference linner_you, relat_denglu
        // and the other fields.
        findId(view);
        if(token.equals("")){
            btn_no();
        }else{
            btn();
        }
        // Runs whether or not a token exists; when logged out the request carries an empty token
        // and any non-"1" code is shown as a failure toast.
        User(getActivity());
        return view;
    }
    /**
     * Binds the entries that behave the same in both login states: problems, support centre, news,
     * about us and the search results page opened with an empty query.
     */
    private void findId(View view) {
        relat_wenti=view.findViewById(R.id.relat_wenti);
        img_lingjuan=view.findViewById(R.id.img_lingjuan);
        relat_kf=view.findViewById(R.id.relat_kf);
        relat_kfzx=view.findViewById(R.id.relat_kfzx);
        relat_anli=view.findViewById(R.id.relat_anli);
        relat_gywm=view.findViewById(R.id.relat_gywm);
        img_dj=view.findViewById(R.id.img_dj);
        tv_name=view.findViewById(R.id.tv_name);
        tv_dj=view.findViewById(R.id.tv_dj);
        img_tx=view.findViewById(R.id.img_tx);
        linner_you=view.findViewById(R.id.linner_you);
        relat_denglu=view.findViewById(R.id.relat_denglu);
        relat_news=view.findViewById(R.id.relat_news);
        relat_yhj=view.findViewById(R.id.relat_yhj);
        relat_ddgl=view.findViewById(R.id.relat_ddgl);
        img_shezhi=view.findViewById(R.id.img_shezhi);
        relat_bdsl=view.findViewById(R.id.relat_bdsl);
        relat_wenti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), Acvity_Wenti.class);
                startActivity(intent);
            }
        });
        relat_kfzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), Person_Kefu.class);
                startActivity(intent);
            }
        });
        relat_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), Acvity_news.class);
                startActivity(intent);
            }
        });
        relat_gywm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), Person_fwxy.class);
                Bundle bundle=new Bundle();
                bundle.putString("title","关于我们");
                // The receiving screen picks its content from "type"; "1" selects the about-us
                // page.
                bundle.putString("type","1");//1是关于我们
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        relat_anli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), Serch_next.class);
                Bundle bundle=new Bundle();
                // An empty "serch" string opens the search results screen without a query term.
                bundle.putString("serch","");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Logged-out wiring: hides linner_you, shows the login row, and routes every member-only entry
     * to dialog(). relat_kf is not touched here, so it keeps whatever listener btn last set, or
     * none.
     */
    private void btn_no() {
        linner_you.setVisibility(View.GONE);
        relat_denglu.setVisibility(View.VISIBLE);
        relat_denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), Loging_Mian.class);
                startActivity(intent);
            }
        });
        img_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dialog();
            }
        });
        relat_ddgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });
        relat_yhj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });

        img_lingjuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });
        relat_bdsl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
    }
    /**
     * Logged-in wiring: each setOnClickListener call replaces the dialog() listener installed by
     * btn_no, so switching state only requires calling the matching method again.
     */
    private void btn() {
        linner_you.setVisibility(View.VISIBLE);
        relat_denglu.setVisibility(View.GONE);
        relat_ddgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), Activity_Myorder.class);
                startActivity(intent);
            }
        });
        img_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), Person_shezhi.class);
                startActivity(intent);
            }
        });
        relat_yhj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), Yhj_order.class);
                startActivity(intent);
            }
        });
        relat_bdsl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), Acvity_kszx.class);
                startActivity(intent);
            }
        });
        relat_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), Person_Kefu.class);
                startActivity(intent);
            }
        });
        img_lingjuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), Acvityy_yhj.class);
                startActivity(intent);
            }
        });
    }
    /** 个人用户信息
     * @param activity*/
    public void User(Activity activity){
        // A new loading dialog is shown for every call; both callbacks dismiss it, so overlapping
        // refreshes each close only their own.
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String,Object> map=new HashMap<>();
        map.put("token",token);
        // The views are only touched inside runOnUiThread blocks in the callbacks below, so
        // whichever thread delivers the response, updates happen on the main thread.
        OkHttpUtils.sendRequest("https://api.example/api/User/index", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity,"网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the context check so the spinner still closes when the
                        // fragment has already detached.
                        dialog.dismiss();
                        // The fragment may be gone by the time the answer arrives: nothing to show
                        // then.
                        if (getContext() == null) {
                            return;
                        }
                        try {
                            // Any missing key or malformed body throws JSONException, which is
                            // only printed; the views then keep their previous contents.
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            // "1" is the success code; any other code shows the server's msg and
                            // leaves the views unchanged.
                            if (code.equals("1")) {
                                // data is read as text and parsed again, which accepts either a
                                // nested object or a string holding JSON.
                                String data = json.getString("data");
                                JSONObject jsonObject = new JSONObject(data);
                                String nickname = jsonObject.getString("nickname");
                                String pic = jsonObject.getString("pic");
                                // getInt also accepts a numeric string, for example "3" becomes 3;
                                // a non-numeric value throws and skips the rest of the update.
                                int djs_day = jsonObject.getInt("djs_day");
                                // The default avatar shows while loading and if loading fails, and
                                // the result is cropped to a circle.
                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.mipmap.person_tx).error(R.mipmap.person_tx)
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()));
                                // pic is a relative path appended to the server's base address
                                // before being passed through OkHttpUtils.url.
                                Glide.with(getContext())
                                        .load(OkHttpUtils.url("http://api.example/"+pic))
                                        .apply(options)
                                        .into(img_tx);
                                tv_name.setText(nickname);
                                tv_dj.setText("连续登录"+djs_day+"天");
                                // Only a streak of two or more days gets the higher badge: djs_day
                                // 1 or 0 shows the first-level medal and background, while djs_day
                                // 3 shows the higher-level ones.
                                if(djs_day>1){
                                    Glide.with(getContext())
                                            .load(R.mipmap.xunzhang_there)
                                            .into(img_dj);
                                    tv_dj.setBackgroundResource(R.drawable.lianxidenglu_there);
                                }else{
                                    Glide.with(getContext())
                                            .load(R.mipmap.xunzhang_one)
                                            .into(img_dj);
                                    tv_dj.setBackgroundResource(R.drawable.lianxidenglu_one);
                                }
                            }else{
                                IOSToast.showFail(activity,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }
    /**
     * 事件
     * @param eventLoging
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoging(EventLoging eventLoging) {
        // The type strings are compared one by one with independent ifs; most event types only
        // need fresh profile data, while logout and login also re-read the token and rewire the
        // buttons.
        if(eventLoging.getType().equals("刷新个人资料")){
            User(getActivity());
        }
        if(eventLoging.getType().equals("退出登陆")){
            // The cached token is stale after logout, so it is re-read from preferences before
            // choosing between btn_no and btn.
            sharedPreferences=getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
            token=sharedPreferences.getString("token","");
            if(token.equals("")){
                btn_no();
            }else{
            btn();}
            User(getActivity());
        }
        if(eventLoging.getType().equals("刷新钱包")){
            User(getActivity());
        }
        if(eventLoging.getType().equals("立即登陆")){
            // Same as the logout branch: the token saved by the login screen is read again, the
            // listeners are rewired, and the profile is reloaded.
            sharedPreferences=getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
            token=sharedPreferences.getString("token","");
            if(token.equals("")){
                btn_no();
            }else{
                btn();}
            User(getActivity());
            // Sets the same visibility and login-row listener that btn_no or btn just applied,
            // keyed on the freshly read token.
            if(token.equals("")) {
                linner_you.setVisibility(View.GONE);
                relat_denglu.setVisibility(View.VISIBLE);
                relat_denglu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), Loging_Mian.class);
                        startActivity(intent);
                    }
                });
            }else{
                linner_you.setVisibility(View.VISIBLE);
                relat_denglu.setVisibility(View.GONE);
            }
        }
        if(eventLoging.getType().equals("开通成功")){
            User(getActivity());
        }
        if(eventLoging.getType().equals("微信支付成功")){
            User(getActivity());
        }
        if(eventLoging.getType().equals("删除招聘详细")){
            User(getActivity());
        }
        if(eventLoging.getType().equals("修改个人资料")){
            User(getActivity());
        }
    }
    /**
     * Confirmation used by every member-only entry while logged out; the text asks whether the
     * user wants to log in.
     */
    private void dialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.TransparentDialog);//创建Dialog并设置样式主题
        View dialog_view = View.inflate(getContext(), R.layout.dialog_tcdl, null);
        dialog.setView(dialog_view);
        // Back press or an outside tap closes the dialog the same way as the cancel button.
        dialog.setCancelable(true);
        RelativeLayout btn_qx = dialog_view.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = dialog_view.findViewById(R.id.btn_sure);
        TextView tv_title=dialog_view.findViewById(R.id.tv_title);
        tv_title.setText("您还没有登录，确定去登录？");
        // The dialog must be created before the button listeners below are set, since they capture
        // alertDialog to dismiss it.
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every entry in the "isloading" preferences, not only the token, and
                // commit writes synchronously before the login screen starts.
                sharedPreferences.edit().clear().commit();
                Intent intent=new Intent(getContext(), Loging_Mian.class);
                Bundle bundle=new Bundle();
                // The login screen receives an empty "msg" extra in this path.
                bundle.putString("msg","");
                intent.putExtras(bundle);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Pairs with the guarded register in onCreateView, so a registered instance is always removed
     * when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件总线
        EventBus.getDefault().unregister(this);
    }
}
