/*
 * Lets the user fill two ID card image slots, front and back, from the camera or gallery, view or
 * replace them, and then submit both in one multipart POST. The int field type carries the state:
 * a tap on a slot sets it, a dialog starts a TakePhoto capture or gallery pick, and TakePhoto
 * calls takeSuccess after onActivityResult. takeSuccess reads type to decide which slot's file and
 * path to fill. TakePhoto is wrapped in a permission proxy, so invoke and
 * onRequestPermissionsResult work together to resume a call that was waiting for a permission.
 * Submitting needs both slots filled, and the server reply decides whether the activity closes.
 */
package com.dradelio.hjrider.registerDelivery.UploadUserInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.nanchen.compresshelper.CompressHelper;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.CacheActivity;
import com.dradelio.hjrider.untils.ImageLoader;
import com.dradelio.hjrider.untils.PermissionUtils;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.globalv.UploadPicDialog;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传身份证头像面和反面
 */
public class UploadUserInfo2Activity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    /**
     * The two image slots. A tap on an empty slot opens the source chooser; a tap on a filled slot
     * opens the view-or-replace dialog.
     */
    private ImageView upPerson_IDtrue;
    private ImageView upPerson_IDfalse;


    /**
     * Slot and action for the open dialog: 3 and 4 pick a new front or back image, 5 and 6 view or
     * replace the current one. takeSuccess reads it to route the result, so it must be set before
     * a picker starts; the initial 0 matches no case there, so such a result would be dropped.
     */
    private int type = 0;

    /**
     * Created lazily by getTakePhoto. onCreate calls that first, so the click listeners can use
     * the field directly.
     */
    private TakePhoto takePhoto;
    /**
     * Set only when a permission request is still pending, so onRequestPermissionsResult can hand
     * the original call back to TakePhoto.
     */
    private InvokeParam invokeParam;

    /**
     * Files that are uploaded, which may be compressed copies. takeSuccess sets each file together
     * with its path string below, and onclick2 clears them together, so a non-empty path means its
     * file is non-null.
     */
    private File idtrueFile;
    private File idfalseFile;

    private String idtrue = "";
    private String idfalse = "";

    /**
     * One dialog per layout, and a new one is built each time it opens; the listeners dismiss
     * these fields.
     */
    private UploadPicDialog uploadPicDialog;
    private UploadPicDialog uploadPicDialog2;

    private BasePopupView loadingPopupView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto gets the saved state before the base class runs, so a capture that was started
        // before the activity was recreated can still finish.
        getTakePhoto().onCreate(savedInstanceState);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_user_info2);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();

        //身份证正面与反面
        upPerson_IDtrue = (ImageView) findViewById(R.id.upPerson_IDtrue);
        upPerson_IDfalse = (ImageView) findViewById(R.id.upPerson_IDfalse);

        findViewById(R.id.upPerson_comit).setOnClickListener(this);
        upPerson_IDtrue.setOnClickListener(this);
        upPerson_IDfalse.setOnClickListener(this);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("上传个人信息");
        // The back arrow shares this listener; the rl_left_imageview case in onClick closes the
        // screen.
        setLeftTextOrImageListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;

            case R.id.upPerson_IDtrue:
                // An empty path means the slot has no image yet.
                if (StringUtils.isEmpty(idtrue)) {
                    type = 3;
                    getLocalPic();
                } else {
                    type = 5;
                    resetCha();
                }
                break;

            case R.id.upPerson_IDfalse:
                if (StringUtils.isEmpty(idfalse)) {
                    type = 4;
                    getLocalPic();
                } else {
                    type = 6;
                    resetCha();
                }
                break;

            case R.id.upPerson_comit:
                // These checks ensure idtrueFile and idfalseFile are non-null when updataUserInfo
                // builds the request body.
                if (StringUtils.isEmpty(idtrue)) {
                    ToastUtils.showShort("请先上传身份证正面");
                    return;
                }
                if (StringUtils.isEmpty(idfalse)) {
                    ToastUtils.showShort("请先上传身份证反面");
                    return;
                }
                updataUserInfo();
        }

    }

    /**
     * 选择sd卡中的图片或拍照
     */
    private void getLocalPic() {
        // The chooser's buttons go to onclick, which starts the capture or gallery pick for the
        // type already set.
        uploadPicDialog = new UploadPicDialog(this, R.layout.uploadpic, onclick);
        uploadPicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadPicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xb0000000));
        uploadPicDialog.setCanceledOnTouchOutside(true);
        uploadPicDialog.show();
    }

    /**
     * 删除或更改图片
     */
    private void resetCha() {
        uploadPicDialog2 = new UploadPicDialog(this, R.layout.reset_cha, onclick2);
        uploadPicDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadPicDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0xb0000000));
        uploadPicDialog2.setCanceledOnTouchOutside(true);
        uploadPicDialog2.show();
    }


    /**
     * Both dialog layouts use the ids upimg_carema_pic and upimg_album_pic. Here the first shows
     * the current image full screen, and the second clears the slot and reopens the chooser. Type
     * 5 becomes 3 and 6 becomes 4, so takeSuccess fills the same slot again.
     */
    View.OnClickListener onclick2 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks that come too fast after the last one are ignored.
            if (OnclicUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.upimg_carema_pic:
                    if (type == 5) {
                        new XPopup.Builder(context)
                                .asImageViewer(upPerson_IDtrue, idtrue, new ImageLoader())
                                .show();
                    } else if (type == 6) {
                        new XPopup.Builder(context)
                                .asImageViewer(upPerson_IDfalse, idfalse, new ImageLoader())
                                .show();
                    }
                    break;

                case R.id.upimg_album_pic:
                    //删除原有照片 选择照片
                    if (type == 5) {
                        idtrue = "";
                        idtrueFile = null;
                        type = 3;
                    } else if (type == 6) {
                        idfalse = "";
                        idfalseFile = null;
                        type = 4;

                    }
                    uploadPicDialog2.dismiss();
                    getLocalPic();
                    break;
            }
            uploadPicDialog2.dismiss();
        }
    };


    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (OnclicUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.upimg_carema_pic: {
                    // Both sources need the all-files permission. Without it the user sees a
                    // toast, is sent to the app's settings, and the chooser is dismissed at the
                    // end.
                    if (PermissionUtils.checkAllFilesPermission(UploadUserInfo2Activity.this)) {
                        takePhoto.onPickFromCapture(getImageUri());
                        // The return skips the dismiss below, so the chooser stays open while the
                        // picker runs.
                        return;
                    } else {
                        ToastUtils.showLong("请允许管理文件，否则部分功能将无法使用！");
                        PermissionUtils.goAppDetailsSettings(UploadUserInfo2Activity.this);
                    }
                }
                break;
                case R.id.upimg_album_pic: {
                    if (PermissionUtils.checkAllFilesPermission(UploadUserInfo2Activity.this)) {
                        takePhoto.onPickFromGallery();
                        return;
                    } else {
                        ToastUtils.showLong("请允许管理文件，否则部分功能将无法使用！");
                        PermissionUtils.goAppDetailsSettings(UploadUserInfo2Activity.this);
                    }
                }

                break;
            }
            uploadPicDialog.dismiss();
        }
    };

    /**
     * 获取照片的路径
     */
    private Uri getImageUri() {
        // A name built from the current time gives each capture its own file under temp on
        // external storage. The parent folder is created first, so the path exists when the photo
        // is written.
        File file = new File(Environment.getExternalStorageDirectory(),
                "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        return imageUri;
    }

    @Override
    public void takeSuccess(TResult result) {

        // TakePhoto calls this after onActivityResult forwards the picker's result.
        String originalPath = result.getImage().getOriginalPath();

        File imgFIle = new File(originalPath);

        // 500 * 1024 = 512000 bytes. For example, an 800 KB photo is scaled to fit 720x960 and
        // written as JPEG to the public Pictures directory; a 400 KB photo is uploaded as it is.
        if (imgFIle.length() > 500 * 1024) {//超过500kb的进行压缩处理
            //压缩图片
            File destination = new CompressHelper.Builder(this)
                    .setMaxWidth(720)
                    .setMaxHeight(960)
                    .setQuality(100)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build().compressToFile(new File(originalPath));

            imgFIle = destination;
        }

        // Types 5 and 6 never reach here, because onclick2 turns them into 3 and 4 before a picker
        // opens. Any other value leaves both slots unchanged.
        switch (type) {
            case 3:
                idtrueFile = imgFIle;
                // The path kept for the preview and the viewer is the original image, even when
                // the uploaded file is the compressed copy.
                idtrue = result.getImage().getOriginalPath();
                Glide.with(UploadUserInfo2Activity.this).load(result.getImage().getOriginalPath()).into(upPerson_IDtrue);
                break;

            case 4:
                idfalseFile = imgFIle;
                idfalse = result.getImage().getOriginalPath();
                Glide.with(UploadUserInfo2Activity.this).load(result.getImage().getOriginalPath()).into(upPerson_IDfalse);
                break;
        }
    }


    /**
     * A failed or cancelled pick changes no state, so the slot stays as it was.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * The proxy sends each TakePhoto call through invoke below first, so permissions are checked
     * before capture or gallery start.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is in progress. The param is kept so
        // handlePermissionsResult can run the call once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto handles its own request codes here and then calls takeSuccess, takeFail or
        // takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends the token as a form field and both image files as parts to uploadPath plus the
     * endpoint path, with the token also in the access_token header. Token and uploadPath both
     * come from the loginInfo preferences, and connect and read each time out after 20 seconds.
     * The loading popup stays up until a callback dismisses it.
     */
    private void updataUserInfo() {
        loadingPopupView = LoadingView.loadingNomiss(this);
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String uploadPath = SPUtils.getInstance("loginInfo").getString("uploadPath");

        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        RequestBody build = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("imgIdCardTo", "imgIdCardTo.jpg", RequestBody.create(MediaType.parse("application/octet-stream"), idtrueFile))
                .addFormDataPart("imgIdCardBt", "imgIdCardTo.jpg", RequestBody.create(MediaType.parse("application/octet-stream"), idfalseFile))
                .build();
        Request request = new Request.Builder()
                .url(uploadPath + "appIRidrRz/updRiRz2")
                .addHeader("access_token", token)
                .post(build)//请求的参数
                .build();
        // OkHttp runs these callbacks on a background thread, so all popup, toast and finish calls
        // are posted to the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopupView.dismiss();
                        ToastUtils.showShort("提交失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, before switching threads.
                final String responseBody = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopupView.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // Only a resultCode of "01" takes the success branch; any other value
                            // shows the server's message, and the user can submit again.
                            if (jsonObject.optString("resultCode").equals("01")) {

                                //上传身份证成功之后
                                EventBus.getDefault().post("UpLoadUserSuccess");

                                ToastUtils.showShort("提交成功");
                                // CacheActivity.finishActivity runs first, and then this activity
                                // is finished.
                                CacheActivity.finishActivity();
                                finish();
                            } else {
                                ToastUtils.showShort(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON lands here and shows the same failure toast
                            // as a network error.
                            e.printStackTrace();
                            ToastUtils.showShort("提交失败");
                        }

                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Returns the same layout that onCreate sets.
        return R.layout.activity_upload_user_info2;
    }
}
