/*
 * Shows one news article, loaded by the id the news fragments put in the Intent. onCreate sets the
 * layout, sets up the zoom preview's image loader and reads the id; it then calls findID to bind
 * the views, btn to make the back row call finish(), and loadDetail to fetch the article. On code
 * "1" the article content is rendered into tv_rich with RichText. Tapping an image there opens a
 * full-screen preview of every image in the article, starting at the tapped one.
 */
package com.zalvorix.jinkairuiguanwang.ui.xinwen;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.bean.UserViewInfo;
import com.zalvorix.jinkairuiguanwang.bean.WebBean;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;
import com.zalvorix.jinkairuiguanwang.uitls.TestImageLoader;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebNes extends BaseActivity {
    private Toolbar toolbar;
    RelativeLayout relat_back;
    private TextView tv_title,tv_rich;
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_fwxy);
        // The preview library's loader is set up here, before any image tap can start
        // GPreviewBuilder.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // Read under the key "id", the same key the news fragments put in the bundle on a banner
        // tap.
        id= getIntent().getExtras().getString("id");
        findID();
        btn();
        // Runs last because it reads id and later renders into tv_rich, both of which are assigned
        // above.
        loadDetail();
    }

    private void findID() {
        toolbar=findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        tv_rich=findViewById(R.id.tv_rich);
        relat_back=findViewById(R.id.relat_back);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText("返回");
    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void loadDetail() {
        HashMap<String, Object> param = new HashMap<>();
        // The article id goes as the only request parameter.
        param.put("id", id);
        OkHttpUtils.sendRequest("http://api.example/api/User/get_news_detail", param, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                WebNes.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(WebNes.this,"网络加载失败");
                    }
                });
            }
            @Override
            public void onResponse(final String response) {
                LogUtil.e("AAA","个人中心===="+response);
                // Skips the UI work when the activity is finishing, since the response can arrive
                // after the user has left the page.
                if (WebNes.this == null || isFinishing()) {
                    return;
                }
                WebNes.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String msg=jsonObject.getString("msg");
                            // If msg or code is missing, getString throws and the catch below
                            // skips rendering.
                            String code=jsonObject.getString("code");
                            if (code.equals("1")){
                                WebBean bean=new Gson().fromJson(response,WebBean.class);
                                // The content is rendered as rich text into tv_rich; the image
                                // click handler receives every image URL in the content plus the
                                // index of the tapped one.
                                RichText.from(bean.getData().getContent())
                                        .autoFix(true)
                                        .autoPlay(true)
                                        .scaleType(3)
                                        .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                                        .imageClick(new OnImageClickListener() {
                                            @Override
                                            public void imageClicked(List<String> imageUrls, int position) {
                                                // Each URL is wrapped in UserViewInfo for the
                                                // preview. Example: tapping the third of five images
                                                // passes position 2, so the preview opens on the
                                                // third image and can swipe through all five.
                                                List<UserViewInfo> infos = new ArrayList<>();
                                                for (int i=0;i<imageUrls.size();i++){
                                                    String s = imageUrls.get(i);
                                                    LogUtil.e("AAA","imageUrl===="+s);
                                                    infos.add(new UserViewInfo(s));
                                                }
                                                GPreviewBuilder.from(WebNes.this)
                                                        .setData(infos)
                                                        .setCurrentIndex(position)
                                                        .setSingleFling(true)
                                                        .setDrag(true)
                                                        .setType(GPreviewBuilder.IndicatorType.Number  )
                                                        .start();
                                            }
                                        })
                                        .into(tv_rich);
                            }else if (jsonObject.getString("code").equals("2") || jsonObject.getString("code").equals("3")){
                                // codes 2 and 3 show no warning
                            }else {
                                // Any code other than 1, 2 or 3 shows the server's msg as a
                                // warning.
                                IOSToast.showWarn(WebNes.this,msg);
                            }
                        }catch (JSONException e){
                            // Parse errors are only printed, so the page stays blank with no
                            // toast.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
