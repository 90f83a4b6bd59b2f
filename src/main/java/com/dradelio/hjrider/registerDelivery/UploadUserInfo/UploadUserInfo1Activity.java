/*
 * Collects a rider's avatar photo, real name, current address and ID card number, checks them, and
 * posts them as one multipart form; a success reply opens the second registration step. The photo
 * comes through TakePhoto: the picker dialog starts the gallery or the camera, and takeSuccess
 * stores the chosen path and the file to upload in headUrl and headFile, which the submit step
 * later reads. The token and base upload path are read from the "loginInfo" SharedPreferences, and
 * if either is missing the user is sent to the login screen. The next button is made unclickable
 * while a request runs and is clickable again after an error, a rejected reply, or on onResume.
 * Lifecycle, result and permission callbacks are forwarded to TakePhoto so it can finish a pick
 * after the external picker returns.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lxj.xpopup.core.BasePopupView;
import com.nanchen.compresshelper.CompressHelper;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.untils.CacheActivity;
import com.dradelio.hjrider.untils.CircularImage;
import com.dradelio.hjrider.untils.EmojiUtil;
import com.dradelio.hjrider.untils.PermissionUtils;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.globalv.UploadPicDialog;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import ezy.ui.view.RoundButton;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑手注册,认证第一步，身份证信息及地址
 */
public class UploadUserInfo1Activity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener, DialogUtil.DialogCallback {
    /**
     * Created lazily by getTakePhoto; the picker listener uses this field directly, so it depends
     * on onCreate having called getTakePhoto first.
     */
    private TakePhoto takePhoto;
    /**
     * Set only when a permission check answers WAIT, so onRequestPermissionsResult can resume the
     * pending TakePhoto call.
     */
    private InvokeParam invokeParam;
    /**
     * Path of the originally picked image; empty until takeSuccess, and used only to check that a
     * photo was chosen.
     */
    private String headUrl = "";
    /**
     * File actually uploaded, which may be a compressed copy; null until takeSuccess sets it
     * together with headUrl.
     */
    private File headFile;

    private CircularImage upPerson_userImg;
    private RelativeLayout upPerson_userImgLay;
    private TextView upPerson_userImgTip;
    private EditText upPerson_userName;
    private EditText upPerson_adr;
    private EditText upPerson_IDCardN;
    private RoundButton upPerson_nextBtn;
    /**
     * A new loading popup is made for each submit and dismissed on every path that leaves
     * updataUserInfo or its callback.
     */
    private BasePopupView loadingViewNomiss;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_user_info1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creates the TakePhoto instance and gives it the saved state before anything else, so the
        // takePhoto field is non-null when the picker dialog uses it.
        getTakePhoto().onCreate(savedInstanceState); //必须
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_user_info1);

        // Paired with CacheActivity.finishActivity, which runs both on the back button and in
        // onDestroy.
        CacheActivity.addActivity(this);

        initView();
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        // Routes the title bar's left image to onClick, where the rl_left_imageview case closes
        // the screen.
        setLeftTextOrImageListener(this);
        setMiddleTitleText("上传个人信息");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        upPerson_userImg = findViewById(R.id.upPerson_userImg);
        upPerson_userImgLay = findViewById(R.id.upPerson_userImgLay);
        upPerson_userImgTip = findViewById(R.id.upPerson_userImgTip);
        upPerson_userName = findViewById(R.id.upPerson_userName);
        upPerson_IDCardN = findViewById(R.id.upPerson_IDCardN);
        upPerson_adr = findViewById(R.id.upPerson_adr);
        upPerson_nextBtn = findViewById(R.id.upPerson_nextBtn);

        upPerson_nextBtn.setOnClickListener(this);
        findViewById(R.id.upPerson_userImgLay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                CacheActivity.finishActivity();
                finish();
                break;
            case R.id.upPerson_nextBtn:
                // Checks run in order (photo, name, address, ID number) and the first one that
                // fails shows its toast and stops; the emoji check covers only name and address,
                // not the ID number.
                if (StringUtils.isEmpty(headUrl)) {
                    ToastUtils.showShort("请上传本人头像");
                    return;
                }
                if (StringUtils.isEmpty(upPerson_userName.getText().toString())) {
                    ToastUtils.showShort("请填写本人真实姓名");
                    return;
                }
                if (StringUtils.isEmpty(upPerson_adr.getText().toString())) {
                    ToastUtils.showShort("请填写现居住地");
                    return;
                }
                if (StringUtils.isEmpty(upPerson_IDCardN.getText().toString())) {
                    ToastUtils.showShort("请填写身份证号");
                    return;
                }
                if (EmojiUtil.checkEmoji(new EditText[]{upPerson_userName, upPerson_adr})) {
                    ToastUtils.showLong("输入内容含有非法字符,请重新输入");
                    return;
                }
                // Made unclickable before sending so repeated taps cannot post the form twice.
                upPerson_nextBtn.setClickable(false);
                updataUserInfo();
                break;
            case R.id.upPerson_userImgLay:
                getLocalPic();
                break;
        }
    }

    /**
     * 提交个人信息及头像
     */
    private void updataUserInfo() {
        // headFile is non-null here because the headUrl check in onClick passes only after
        // takeSuccess has set both fields.
        LogUtils.file("updataUserInfo headFile of size: " + headFile.length());
        loadingViewNomiss = LoadingView.loadingNomiss(this);
        String tokenStr = SPUtils.getInstance("loginInfo").getString("token");
        String uploadPath= SPUtils.getInstance("loginInfo").getString("uploadPath");
        LogUtils.file("updataUserInfo token empty: " + StringUtils.isEmpty(tokenStr) + "======uploadPath:" + uploadPath);
        // Without a token or base path the spinner is dismissed and login is opened; the button
        // stays unclickable until onResume.
        if (StringUtils.isEmpty(tokenStr) || StringUtils.isEmpty(uploadPath)) {
            loadingViewNomiss.dismiss();
            startActivity(new Intent(this, LoginPswActivity.class));
            ToastUtils.showShort("登录数据异常，请重新登录");
            return;
        }
        // The token goes both as the access_token header and as a form field; byPhone and workExp
        // are sent as empty strings. The endpoint path is appended straight to uploadPath, so
        // uploadPath must already end with a separator.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .addFile("imgUserReal", "imgUserReal.jpg", headFile)
                .addHeader("access_token", tokenStr)
                .addParams("token", tokenStr)
                .addParams("riderName", upPerson_userName.getText().toString().trim())
                .addParams("curntAddr", upPerson_adr.getText().toString().trim())
                .addParams("idCardNo", upPerson_IDCardN.getText().toString().trim())
                .addParams("byPhone", "")
                .addParams("workExp", "")
                .url(uploadPath + "appIRidrRz/updRiRz1");
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.file("updataUserInfo come in onError:" + e.getMessage());
                loadingViewNomiss.dismiss();
                ToastUtils.showShort("提交失败");
                upPerson_nextBtn.setClickable(true);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.file("updataUserInfo come in onResponse:" + response);
                loadingViewNomiss.dismiss();
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Only resultCode "01" counts as success; the button is then left unclickable,
                    // and onResume makes it clickable again when the user comes back.
                    if (responseObj.optString("resultCode").equals("01")) {
                        // Keeps a second copy of step two from being stacked when one is already
                        // open.
                        if (!ActivityUtils.isActivityExistsInStack(UploadUserInfo2Activity.class)) {
                            Intent intent = new Intent(UploadUserInfo1Activity.this, UploadUserInfo2Activity.class);
                            ActivityUtils.startActivity(intent);
                        }
                    } else {
                        upPerson_nextBtn.setClickable(true);
                        // Shows the server message in dialog 3001; confirming it clears the name
                        // and ID fields in onConfirm.
                        creatErrDialog(responseObj.optString("message"));
                    }
                } catch (JSONException e1) {
                    // A reply that is not valid JSON is handled like a network error.
                    LogUtils.file("updataUserInfo parse error:" + e1.getMessage());
                    ToastUtils.showShort("提交失败");
                    upPerson_nextBtn.setClickable(true);
                }
            }
        });
    }

    /**
     * 创建提示Dialog
     */
    private void creatErrDialog(String msg) {
        // Dialog id 3001 ties this dialog to the branch in onConfirm; the cancel text is empty.
        DialogUtil.dialog1(this, "提示", msg, "", "确定", 3001, this);
    }

    /**
     * 从本地选取一个图片作为用户头像
     */
    private UploadPicDialog uploadPicDialog;

    private void getLocalPic() {
        // A new dialog is built on each tap, wired to the onclick listener below.
        uploadPicDialog = new UploadPicDialog(this, R.layout.uploadpic, onclick);
        uploadPicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 0xB0000000 is black with alpha 0xB0 (176 of 255), about 69% opaque, dimming the screen
        // behind the dialog.
        uploadPicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xB0000000));
        uploadPicDialog.setCanceledOnTouchOutside(true);
        uploadPicDialog.show();
    }

    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps that come too quickly after the previous one.
            if (OnclicUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.upimg_album_pic:
                    // Both sources require all-files access; without it the user is sent to the
                    // app's settings page.
                    if (PermissionUtils.checkAllFilesPermission(UploadUserInfo1Activity.this)) {
                        // Returning here skips dismiss, so the dialog stays shown while the
                        // gallery opens; only the denied path and unknown ids reach dismiss.
                        takePhoto.onPickFromGallery();
                        return;
                    } else {
                        ToastUtils.showLong("请允许管理文件，否则部分功能将无法使用！");
                        PermissionUtils.goAppDetailsSettings(UploadUserInfo1Activity.this);
                    }
                    break;
                case R.id.upimg_carema_pic:
                    if (PermissionUtils.checkAllFilesPermission(UploadUserInfo1Activity.this)) {
                        // The camera writes its result to the file Uri built by getImageUri.
                        takePhoto.onPickFromCapture(getImageUri());
                        return;
                    } else {
                        ToastUtils.showLong("请允许管理文件，否则部分功能将无法使用！");
                        PermissionUtils.goAppDetailsSettings(UploadUserInfo1Activity.this);
                    }
                    break;
            }
            uploadPicDialog.dismiss();
        }
    };


    /**
     * 获取url
     *
     * @return Uri
     */
    private Uri getImageUri() {
        //拍照后拿到原图的正确姿势
        File file = new File(Environment.getExternalStorageDirectory(),
                "/temp/" + System.currentTimeMillis() + ".jpg");
        // Creates the temp folder under external storage if it is missing; the millisecond
        // timestamp gives each capture a new file name.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }


    /**
     * 获取图片成功
     */
    @Override
    public void takeSuccess(TResult result) {
        // The original path is used as the source, whichever of gallery or camera produced it.
        String imagePath = result.getImage().getOriginalPath();
        LogUtils.file("takeSuccess: " + imagePath + "===>" + new File(imagePath).length());
        File imageFile = new File(imagePath);
        // File.length returns 0 for a file that does not exist, so this also rejects a missing
        // path as well as an empty file.
        if (imageFile.length() <= 1) {
            ToastUtils.showLong("图片异常，请重新选择或选用拍摄方式");
            return;
        }
        //如果图片大于0.5M就压缩一下
        File newImageFile = imageFile;
        // 512000 bytes is 500 KiB: an 800000-byte photo is re-encoded as JPEG within 720x960 into
        // the public Pictures folder, while a 400000-byte photo is uploaded unchanged.
        if (imageFile.length() > 512000) {
            newImageFile = new CompressHelper.Builder(UploadUserInfo1Activity.this)
                    .setMaxWidth(720)
                    .setMaxHeight(960)
                    .setQuality(100)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build().compressToFile(new File(imagePath));
        }
        // headUrl keeps the original path even when headFile points to the compressed copy.
        headUrl = imagePath;
        headFile = newImageFile;

        LogUtils.file("takeSuccess: " + headUrl + "===>" + headFile.length());

        upPerson_userImgTip.setVisibility(View.GONE);
        upPerson_userImg.setVisibility(View.VISIBLE);
        // Skips Glide's disk cache so the preview shows the file that was just picked.
        Glide.with(this).load(headFile).diskCacheStrategy(DiskCacheStrategy.NONE).into(upPerson_userImg);
    }

    /**
     * 获取图片失败
     */
    @Override
    public void takeFail(TResult result, String msg) {
        // A failed pick is only logged; any earlier photo stays selected.
        LogUtils.file("takeFail:");
    }

    @Override
    public void takeCancel() {

    }


    /**
     * 保存实例化状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto save its own state into the same bundle before the activity saves.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 指定处理的TakePhoto
     *
     * @return TakePhoto
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy from TakePhotoInvocationHandler asks this activity's invoke method for
            // permission before running TakePhoto methods that need one.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 为调用方法请求权限
     *
     * @param invokeParam InvokeParam
     * @return TPermissionType
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is pending, so the call is saved to be resumed once the
        // result arrives.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * takePhoto明确被授权
     *
     * @param requestCode 请求码
     * @param permissions 许可证
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the invokeParam saved in invoke to resume or drop the pending TakePhoto call.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // TakePhoto handles gallery and camera results here and reports back through takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Second CacheActivity cleanup call, matching the one made by the back button.
        CacheActivity.finishActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, covering coming back from step two or from login
        // after the button was left unclickable.
        upPerson_nextBtn.setClickable(true);
    }

    @Override
    public void onCancel(int dialogId) {

    }

    @Override
    public void onConfirm(int dialogId) {
        // Only the server error dialog clears fields; the address and the chosen photo are kept.
        if (dialogId == 3001) {
            upPerson_userName.setText("");
            upPerson_IDCardN.setText("");
        }
    }
}
