/*
 * Collects a quote request (name, phone, a software type loaded from the server, one or more
 * checked development methods, a description and attached media) and posts it to the server.
 * onCreate fills the fixed development-method list, wires the views and listeners, then calls Type
 * to load the software types. Picked media come back through onActivityResult, where each file is
 * uploaded on its own and the returned address is appended to imgList. The submit button joins the
 * checked entries of beans, and AddLL sends them with the form fields and the joined image
 * addresses. Network callbacks switch to the UI thread before touching views or dialogs.
 */
package com.zalvorix.jinkairuiguanwang.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.Adapte_kszx_leixing;
import com.zalvorix.jinkairuiguanwang.adapter.FullyGridLayoutManager;
import com.zalvorix.jinkairuiguanwang.adapter.GridImageAdapter;
import com.zalvorix.jinkairuiguanwang.adapter.KffsAdapter;
import com.zalvorix.jinkairuiguanwang.bean.Bean;
import com.zalvorix.jinkairuiguanwang.bean.RuanJianBean;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.GlideEngine;
import com.zalvorix.jinkairuiguanwang.uitls.IOSToast;
import com.zalvorix.jinkairuiguanwang.uitls.LoadingDialog;
import com.zalvorix.jinkairuiguanwang.uitls.LogUtil;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;
import com.zalvorix.jinkairuiguanwang.uitls.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Acvity_kszx extends BaseActivity implements KffsAdapter.CheckInterface {
    private Button btn_sure;
    private EditText edit_xmjj;
    private EditText edit_phone;
    private EditText edit_name;
    private TextView tv_leixng;
    private TextView tv_tow;
    private RelativeLayout relat_back;
    private RecyclerView recy_xj;
    private int themeId;
    private ListView list_shopping_cart;
    private TextView tv_dzkf;

    KffsAdapter xdzAdapter;
    /**
     * Backing rows for the development-method checkbox list; filled in onCreate before findId
     * hands it to the adapter, and read again on submit through each entry's check flag.
     */
    private List<Bean> beans = new ArrayList<>();
    /**
     * Image address given to the first and third entries in onCreate; tow below is used by the
     * other three.
     */
    String one = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Ffile16.zk71.com%2FFile%2FCorpProductImages%2F2017%2F12%2F20%2Fweixinkaifa_0885_0_20171220154241.png_w400.jpg&refer=http%3A%2F%2Ffile16.zk71.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1617938376&t=4e3c335acb2fcbe661e61efe1350fa17";
    String tow = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Ftu.ossfiles.cn%3A9186%2Fgroup2%2FM00%2F40%2F1E%2FrBgICV1gtP2ANSqgAAAqvA4eDmA164.jpg&refer=http%3A%2F%2Ftu.ossfiles.cn&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1617938401&t=1eda768e3cdf06786e3312c2be405da0";

    private PopupWindow mCurPopupWindow;
    /**
     * The software-type popup; a new one replaces it on every showTypePopup call, and the item
     * callback dismisses whichever is current.
     */
    private PopupWindow mPopupWindow;
    private View popView;
    Adapte_kszx_leixing adapte_kszx_leixing;
    /**
     * Media returned by the picker; onActivityResult replaces the whole list object, so the new
     * list must be passed to the grid adapter again with setList.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Server addresses of uploaded files, appended as each upload response arrives, so their order
     * follows arrival rather than selection order.
     */
    private List<String> imgList = new ArrayList<>();
    private List<RuanJianBean.DataBean> Data = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The five entries are added before findId so the adapter receives a filled list, and Type
        // runs last because its callback uses tv_leixng, which findId assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_kszx);
        App.setStatusBar(Color.parseColor("#FFFFFF"), Acvity_kszx.this);
        beans.add(new Bean(one, "微信小程序"));
        beans.add(new Bean(tow, "web开发"));
        beans.add(new Bean(one, "APP原生开发"));
        beans.add(new Bean(tow, "APP混合开发"));
        beans.add(new Bean(tow, "APP封装开发"));

        findId();
        btn();
        Type(this);
    }

    private void findId() {
        btn_sure = findViewById(R.id.btn_sure);
        edit_xmjj = findViewById(R.id.edit_xmjj);
        edit_phone = findViewById(R.id.edit_phone);
        edit_name = findViewById(R.id.edit_name);
        tv_leixng = findViewById(R.id.tv_leixng);
        tv_tow = findViewById(R.id.tv_tow);
        relat_back = findViewById(R.id.relat_back);
        recy_xj = findViewById(R.id.recy_xj);
        themeId = R.style.picture_default_style;//样式设置

        list_shopping_cart = findViewById(R.id.list_shopping_cart);

        tv_dzkf = findViewById(R.id.tv_dzkf);
        tv_dzkf.setText("快速咨询报价");
        tv_tow.setText("提交表单");
        // The adapter is bound to the ListView first and then given beans, so the checkbox rows
        // reflect the five entries added in onCreate.
        xdzAdapter = new KffsAdapter(Acvity_kszx.this);
        list_shopping_cart.setAdapter(xdzAdapter);
        xdzAdapter.setShoppingCartBeanList(beans);
        xdzAdapter.setCheckInterface(new KffsAdapter.CheckInterface() {
            @Override
            public void checkGroup(int groupPosition, boolean isChecked) {
            }
        });
        // Three-column grid for the selected media thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(Acvity_kszx.this, 3, GridLayoutManager.VERTICAL, false);
        recy_xj.setLayoutManager(manager);
        // onAddPicClickListener is a field with an initializer, so it is already set when onCreate
        // runs and can be passed here.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(6);
        recy_xj.setAdapter(adapter);
        adapter.setCallBackListener(new GridImageAdapter.CallBackListener() {
            @Override
            public void OnHfListion(int position) {
                // Clears the uploaded addresses and re-uploads every remaining selected item from
                // its compressed path, so imgList is rebuilt to match selectList.
                imgList.clear();
                for (int i = 0; i < selectList.size(); i++) {

                    uploadImage(selectList.get(i).getCompressPath());
                }
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The tapped item's mime type decides between the external video player and the
                // image preview, which opens at the tapped position within selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    switch (mediaType) {
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(Acvity_kszx.this).externalPictureVideo(media.getPath());

                            break;
                        default:
                            // 预览图片
                            PictureSelector.create(Acvity_kszx.this)
                                    .themeStyle(R.style.picture_default_style) // xml设置主题
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//设置竖屏
                                    .isNotPreviewDownload(true)//预览图片长按是否可以下载
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(position, selectList);//预览图片、视频、音频
                            break;
                    }
                }
            }
        });
    }


    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a comma-joined list of checked entry names; for example, checking entries
                // A and C gives "A,C," and the trailing comma is cut to "A,C" below.
                String jiesuan_id = "";

                for (Bean bean : beans) {
                    if (bean.isCheck()) {
                        jiesuan_id = jiesuan_id + bean.getName() + ",";
                    }
                }
                LogUtil.e("AAA", "beans===" + jiesuan_id.length());
                // An empty string means no entry was checked, so a warning is shown and nothing is
                // sent.
                if (jiesuan_id.length() == 0) {
                    IOSToast.showWarn(Acvity_kszx.this, "请选择开发方式");
                    return;
                } else {
                    String kfTypes = jiesuan_id.substring(0, jiesuan_id.length() - 1);
                    LogUtil.e("AAA", "jiesuan_id===" + kfTypes);
                    AddLL(Acvity_kszx.this, kfTypes);
                }


            }
        });
    }

    private void showTypePopup(List<RuanJianBean.DataBean> data) {

        // The content is measured with unspecified specs so its natural width is known before the
        // popup is shown.
        View popupWindowContentView = getPopupWindowContentView(data);
        mPopupWindow = new PopupWindow(popupWindowContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the focusable popup close on an outside touch or the back key
        // on older platform versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindowContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centers the popup under tv_leixng; for example, a 300-pixel label and a 200-pixel popup
        // give an offset of 150 - 100 = 50.
        int offsetX = tv_leixng.getWidth() / 2 - popupWindowContentView.getMeasuredWidth() / 2;
        mPopupWindow.showAsDropDown(tv_leixng, offsetX, 0);
    }


    private View getPopupWindowContentView(List<RuanJianBean.DataBean> data) {
        // Inflated without a parent, because the view becomes the popup's root instead of joining
        // the activity layout.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_kszx_lexing, null);
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(view.getContext(), "Click " + ((TextView) view).getText(), Toast.LENGTH_SHORT).show();
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        };
        RecyclerView recy_leixing = contentView.findViewById(R.id.recy_leixing);

        adapte_kszx_leixing = new Adapte_kszx_leixing(this, data);
        LinearLayoutManager manager = new LinearLayoutManager(Acvity_kszx.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_leixing.setLayoutManager(manager);
        recy_leixing.setAdapter(adapte_kszx_leixing);
        recy_leixing.setNestedScrollingEnabled(false);
        // Picking a row writes its name into tv_leixng, which AddLL later sends as soft_type, then
        // closes the popup.
        adapte_kszx_leixing.setCallBackListener(new Adapte_kszx_leixing.CallBackListener() {
            @Override
            public void OnDianjiListion(String name) {
                tv_leixng.setText(name);
                mPopupWindow.dismiss();
            }
        });

        return contentView;
    }

    /**
     * Uploads one file as a multipart form field named "file" and shows its own loading dialog, so
     * selecting several files opens one dialog per upload.
     */
    private void uploadImage(String path) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Log.e("AAA", "imagePath:运输大大大是发发发阿发=================== " + path);
        File file = new File(path);//获取File类对象
        OkHttpClient httpClient = new OkHttpClient();
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        final Request request = new Request.Builder()
                .url(OkHttpUtils.url("http://backend.example/api/Common/upload"))
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showWarn(Acvity_kszx.this, "网络加载失败");
                        dialog.dismiss();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp background thread, because it can only be read
                // once and network reads are not allowed on the main thread.
                String responseBody = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        JSONObject jsonObj = null;
                        try {
                            // The "data" string of the JSON reply is taken as the file's address;
                            // if parsing fails the stack trace is printed and nothing is added to
                            // imgList.
                            jsonObj = new JSONObject(responseBody);
                            String code = jsonObj.getString("code");
                            String imageUrl = jsonObj.getString("data");
                            LogUtil.e("AAA", "imageUrl==========" + imageUrl);
                            imgList.add(imageUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

    }

    /**
     * Loads the software-type list, sets the first name as the default text of tv_leixng, and only
     * then makes tv_leixng open the type popup.
     */
    public void Type(Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
//显示dialog
        dialog.show();
        HashMap<String, Object> params = new HashMap();
        params.put("", "");
        String url = "http://backend.example/api/User/ruanjian_type";
        OkHttpUtils.sendRequest(url, params, new OkHttpUtils.MyCallBack() {

            @Override
            public void onFailure(IOException e) {
//与服务器连接失败
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        LogUtil.e("AAA", "添加订单 response===" + response);
                        JSONObject jsonObj = null;
                        try {
                            // The reply is parsed twice: as a JSONObject for code and msg, and
                            // through Gson into RuanJianBean for the typed list.
                            jsonObj = new JSONObject(response);
                            Gson gson = new Gson();
                            RuanJianBean ruanJianBean = gson.fromJson(response, RuanJianBean.class);
                            String code = jsonObj.getString("code");
                            String msg = jsonObj.getString("msg");
                            // A code of "1" counts as success; on any other code the label keeps
                            // its layout text and gets no click listener.
                            if (code.equals("1")) {
                                if (ruanJianBean.getData().size() != 0) {
                                    tv_leixng.setText(ruanJianBean.getData().get(0).getName());
                                }

                                tv_leixng.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showTypePopup(ruanJianBean.getData());
                                    }
                                });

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
     * Opens a bottom sheet offering camera or gallery; both paths request CHOOSE_REQUEST, so their
     * results arrive in onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            View view = LayoutInflater.from(Acvity_kszx.this).inflate(R.layout.layout_popupwindow, null);
            final TextView button_camera = view.findViewById(R.id.btn_camera);
            final TextView button_photo = view.findViewById(R.id.btn_photo);
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            popupWindow.setOutsideTouchable(true); //设置外部可点击
            popupWindow.setAnimationStyle(R.style.AnimationFromButtom);
            popupWindow.showAtLocation(LayoutInflater.from(Acvity_kszx.this).inflate(R.layout.acvity_kszx, null), Gravity.BOTTOM, 0, 0);
            // Dims the activity window to half opacity while the sheet is shown; the dismiss
            // listener restores full opacity with the same attributes object.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            getWindow().setAttributes(params);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            //给拍照按钮设置监听
            button_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The camera path takes images only, and compress(true) makes the picker fill
                    // the compressed path that the upload code reads.
                    PictureSelector.create(Acvity_kszx.this)
                            .openCamera(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())// Glide加载引擎
                            .compress(true)// 是否压缩 true or false
                            .imageSpanCount(4)
                            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                            .minSelectNum(1)
                            .maxSelectNum(9)// 最大图片选择数量 int
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    popupWindow.dismiss();

                }
            });
            //给从相册中选择按钮设置监听
            button_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The gallery path accepts any media type but allows at most one video among
                    // up to nine items.
                    PictureSelector.create(Acvity_kszx.this)
                            .openGallery(PictureMimeType.ofAll())
                            .loadImageEngine(GlideEngine.createGlideEngine())// Glide加载引擎
                            .compress(true)// 是否压缩 true or false
                            .imageSpanCount(4)
                            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                            .videoMaxSecond(60)//显示多少秒以内的视频或音频也可适用
                            .recordVideoSecond(120)//录制视频秒数
                            .minSelectNum(1)//最小选择数量
                            .maxVideoSelectNum(1)//视频最大
                            .maxSelectNum(9)// 最大图片选择数量 int
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    popupWindow.dismiss();
                }
            });
        }
    };

    private View.OnClickListener mClickContentCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mCurPopupWindow != null) {
                mCurPopupWindow.dismiss();
            }
        }
    };

    /**
     * Sends the quote request using the current text of each field at the moment of submission,
     * plus the joined development methods in kfTypes.
     */
    public void AddLL(Activity activity, String kfTypes) {
        final LoadingDialog dialog = new LoadingDialog(activity);
//显示dialog
        dialog.show();
        HashMap params = new HashMap<>();
        params.put("trueName", edit_name.getText().toString());
        params.put("phone", edit_phone.getText().toString());
        params.put("soft_type", tv_leixng.getText().toString());
        params.put("kf_type", kfTypes);
        params.put("app_profile", edit_xmjj.getText().toString());
        // An empty ArrayList prints as "[]", so the image field is added only when at least one
        // upload address exists, which also keeps getImageArrStr from reading an empty list.
        if (!imgList.toString().equals("[]")) {
            params.put("image", getImageArrStr(imgList));
        }

        LogUtil.e("AAA", "params==" + params);
        String url = "http://backend.example/api/User/add_kh";
        OkHttpUtils.sendRequest(url, params, new OkHttpUtils.MyCallBack() {

            @Override
            public void onFailure(IOException e) {
//与服务器连接失败
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        LogUtil.e("AAA", "添加订单 response===" + response);
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response);
                            Gson gson = new Gson();
                            RuanJianBean ruanJianBean = gson.fromJson(response, RuanJianBean.class);
                            String code = jsonObj.getString("code");
                            String msg = jsonObj.getString("msg");

                            // The server's msg is shown for every reply, and only a code of "1"
                            // closes the screen, so on other codes the form stays filled for
                            // another try.
                            ToastUtils.showToast(Acvity_kszx.this, msg);
                            if (code.equals("1")) {

                                finish();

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
     * Joins the addresses with commas; for example, ["u1", "u2"] builds "u1,u2," and the last
     * comma is cut to give "u1,u2". The caller must pass a non-empty list, since get(0) is read
     * first.
     */
    private String getImageArrStr(List<String> imgList) {
        StringBuilder stringBuilder = new StringBuilder();
        // A leading empty string is removed from the list passed in, which here is the imgList
        // field itself, so the removal persists.
        if (imgList.get(0).equals("")) {
            imgList.remove(0);
        }
        for (String photo : imgList) {
            stringBuilder.append(photo);
            stringBuilder.append(",");
        }
        String imgIds = stringBuilder.toString();
        // If the only entry was an empty string, the builder stays empty and the trimming step is
        // skipped, giving an empty result.
        if (!imgIds.equals("")) {
            //如果存在,则把最后一个','号截取掉
            imgIds = imgIds.substring(0, imgIds.lastIndexOf(","));
        }
        return imgIds;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled picker leaves the current selection
        // and addresses unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Old addresses are cleared before the new uploads start, so imgList holds
                    // only addresses from this selection.
                    imgList.clear();

                    for (int i = 0; i < selectList.size(); i++) {

                        String imagePath = selectList.get(i).getCompressPath();    //压缩图

                        int currentapiVersion = App.getSDKVersionNumber();
                        // From Android Q on, the picker's Q-specific path is uploaded; on earlier
                        // versions the compressed path is used.
                        if (currentapiVersion >= Build.VERSION_CODES.Q) {
                            uploadImage(selectList.get(i).getAndroidQToPath());
                        } else {
                            uploadImage(imagePath);
                        }
                    }

                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
        // The superclass is called for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void checkGroup(int position, boolean isChecked) {
        // The position must be an index into beans; the flag set here is what the submit button
        // reads, and the refresh redraws the checkbox rows.
        beans.get(position).setCheck(isChecked);
        xdzAdapter.notifyDataSetChanged();
    }
}
