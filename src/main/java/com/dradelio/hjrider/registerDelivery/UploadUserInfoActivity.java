/*
 * Collects a delivery rider's personal details and four photos, has the server confirm a
 * verification code requested for the entered phone number, then uploads everything as one
 * multipart form. Tapping a photo slot records the slot in the type field and opens a
 * camera-or-gallery dialog. TakePhoto hands the image to takeSuccess, which shrinks large files
 * and stores both the original path (used as a picked flag and preview) and the file to send.
 * Submitting validates the fields locally and posts the code check through NewsPagerProtocol. Only
 * a resultCode of "01" in onResponse starts updataUserInfo, and the loading popup opened for the
 * check stays up until that upload ends.
 */
package com.dradelio.hjrider.registerDelivery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.BasePopupView;
import com.nanchen.compresshelper.CompressHelper;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.CircularImage;
import com.dradelio.hjrider.untils.CountDownTimerUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.globalv.UploadPicDialog;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, NewsPagerProtocol callback, TakePhoto result listener and
 * permission invoke listener, so every reply comes back to methods of this one instance.
 */
public class UploadUserInfoActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, TakePhoto.TakeResultListener, InvokeListener {

    private RelativeLayout upPerson_userImgLay;
    private ImageView upPerson_holdIdentityCard;
    private ImageView upPerson_IDtrue;
    private ImageView upPerson_IDfalse;
    private TextView upPerson_comit;
    private EditText upPerson_userName;
    private EditText upPerson_adr;
    private EditText upPerson_phone;
    private EditText upPerson_code;
    private EditText upPerson_workPath;
    private TextView upPerson_getcode;
    //图片上传框
    private UploadPicDialog uploadPicDialog;
    private CircularImage upPerson_userImg;
    //当前选择的图片类型
    private int type = 0;
    /**
     * The four path strings stay empty until a photo is picked for that slot, and commiteData
     * treats an empty one as not uploaded; the matching File fields below are what updataUserInfo
     * actually sends, and they may hold a compressed copy instead of the original.
     */
    private String headUrl=""; //头像的地址
    private String idhlod=""; //手持身份证的地址
    private String idtrue=""; //身份证正面的地址
    private String idfalse=""; //身份证反面的地址
    private File headFile; //头像的文件
    private File idhlodFile; //手持身份证的文件
    private File idtrueFile; //身份证正面的文件
    private File idfalseFile; //身份证反面的文件
    private TextView upPerson_userImgTip;
    private BasePopupView loadingPopupView;
    private boolean isCheck=false;
    private TakePhoto takePhoto;
    /**
     * Saved only when the permission check answers WAIT, so onRequestPermissionsResult can resume
     * the pending TakePhoto call.
     */
    private InvokeParam invokeParam;
    /**
     * Created anew on each accepted code request and cancelled in onDestroy.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds takePhoto through getTakePhoto before anything else runs, and TakePhoto restores
        // its own saved state here; the dialog listener below uses the takePhoto field directly,
        // so it relies on this call having created it.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_user_info);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever accepted; otherwise any countdown still running is stopped as
        // the screen closes.
        if(mCountDownTimerUtils!=null){
            mCountDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("上传个人信息");
        // Registers this activity as the left action bar control's listener; onClick finishes the
        // screen on the rl_left_imageview id.
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        upPerson_getcode = (TextView) findViewById(R.id.upPerson_getcode);
        upPerson_userImg = (CircularImage) findViewById(R.id.upPerson_userImg);
       upPerson_userImgLay = (RelativeLayout) findViewById(R.id.upPerson_userImgLay);
        upPerson_comit = (TextView) findViewById(R.id.upPerson_comit);
        upPerson_holdIdentityCard = (ImageView) findViewById(R.id.upPerson_holdIdentityCard);
        upPerson_IDtrue = (ImageView) findViewById(R.id.upPerson_IDtrue);
        upPerson_IDfalse = (ImageView) findViewById(R.id.upPerson_IDfalse);

        upPerson_userName = (EditText) findViewById(R.id.upPerson_userName);
        upPerson_adr = (EditText) findViewById(R.id.upPerson_adr);
        upPerson_phone = (EditText) findViewById(R.id.upPerson_phone);
        upPerson_code = (EditText) findViewById(R.id.upPerson_code);
        upPerson_userImgTip = (TextView) findViewById(R.id.upPerson_userImgTip);
        upPerson_workPath = (EditText) findViewById(R.id.upPerson_workPath);
       // All six controls share onClick, which branches on the view id.
       upPerson_getcode.setOnClickListener(this);
        upPerson_userImgLay.setOnClickListener(this);
        upPerson_holdIdentityCard.setOnClickListener(this);
        upPerson_IDtrue.setOnClickListener(this);
        upPerson_IDfalse.setOnClickListener(this);
        upPerson_comit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ignores the tap when OnclicUtils.isFastClick() returns true, guarding against duplicate
        // dialogs or requests from repeated taps.
        if(OnclicUtils.isFastClick()){
            return;
        }
        // Each photo case stores its slot number in type (1 head, 2 handheld ID, 3 ID front, 4 ID
        // back) before opening the picker dialog; takeSuccess reads that field later to know where
        // the image goes, so starting another pick overwrites the slot choice.
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                //返回
                this.finish();
                break;
            case R.id.upPerson_getcode:
                //获取验证码
                getVerificationCode();
                break;
            case R.id.upPerson_userImgLay:
                //用户头像
                type=1;
                getLocalPic();
                break;
            case R.id.upPerson_holdIdentityCard:
                //手持身份证照片
                type=2;
                getLocalPic();
                break;
            case R.id.upPerson_IDtrue:
                //身份证正面照片
                type=3;
                getLocalPic();
                break;
            case R.id.upPerson_IDfalse:
                //身份证反面照片
                type=4;
                getLocalPic();
                break;
            case R.id.upPerson_comit:
                //提交数据
                commiteData();

                break;
            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    private void commiteData() {
        // Checks run in screen order and stop at the first gap with a toast: head photo, name,
        // address, code, then the three ID photos. The phone number is checked later in
        // checkVCode, and work experience is never required.
        if(StringUtils.isEmpty(headUrl)){
            ToastUtils.showShort("请上传本人头像");
            return;
        }
        if(StringUtils.isEmpty(upPerson_userName.getText().toString())){
            ToastUtils.showShort("请填写本人真实姓名");
            return;
        }
        if(StringUtils.isEmpty(upPerson_adr.getText().toString())){
            ToastUtils.showShort("请填写现居住地");
            return;
        }

        if(StringUtils.isEmpty(upPerson_code.getText().toString())){
            ToastUtils.showShort("请填写验证码");
            return;
        }

        if(StringUtils.isEmpty(idhlod)){
            ToastUtils.showShort("请上传手持身份证照片");
            return;
        }
        if(StringUtils.isEmpty(idtrue)){
            ToastUtils.showShort("请上传正面身份证照片");
            return;
        }
        if(StringUtils.isEmpty(idfalse)){
            ToastUtils.showShort("请上传反面身份证照片");
            return;
        }
       // Passing these checks does not upload yet; the server must first accept the code, and the
       // upload starts from onResponse.
       checkVCode();
    }

    private void getVerificationCode() {
        // Needs only the phone field; the reply arrives in onResponse under the
        // getVerificationCode path.
        String phoneStr = upPerson_phone.getText().toString();
        if(StringUtils.isEmpty(phoneStr)){
            ToastUtils.showShort("请先输入手机号");
            return;
        }

        // The token saved under the loginInfo preferences serves as auth. The json string is built
        // only to derive api_secret from the API key and the value of ToJson.getDate(), and
        // GetJson then builds the actual request body with that secret.
        String token=SPUtils.getInstance("loginInfo").getString("token");
        String json= InputToJson.getVCodeOld(token,phoneStr,"RiRzPhone");
        String api_secret= ToJson.getApiSecret(ConstNumbers.URL.api_key,json,ToJson.getDate());
        String verifiUrlPath="/appIUtil/getVerificationCode.do";
        String verificationCode= GetJson.getVCodeOld(token,phoneStr,"RiRzPhone",api_secret);
        NewsPagerProtocol.loadData(this,verifiUrlPath,verificationCode,token,this);

    }

    /**
     * 验证码验证
     */
    private void checkVCode() {
        String phone = upPerson_phone.getText().toString();
        if(StringUtils.isEmpty(phone)){
            ToastUtils.showShort("请填写备用手机号");
            return;
        }

        if(StringUtils.isEmpty(upPerson_code.getText().toString())){
            ToastUtils.showShort("请填写验证码");
            return;
        }
        // Creates the loading popup on first use and reshows the same one later; on success it
        // stays visible until updataUserInfo's request finishes.
        if (loadingPopupView==null){
            loadingPopupView = LoadingView.loading(this);
        }else {
            loadingPopupView.show();
        } String token=SPUtils.getInstance("loginInfo").getString("token");
        // Uses the same signing pattern as getVerificationCode: json feeds only the secret, and
        // GetJson builds the body that is sent.
        String json= InputToJson.checkVCode(token,upPerson_phone.getText().toString(),upPerson_code.getText().toString());
        String api_secret= ToJson.getApiSecret(ConstNumbers.URL.api_key,json,ToJson.getDate());
        String verifiUrlPath="/appIRidrRz/RiCheckByPhone.do";
        String  verificationCode= GetJson.checkVCode(token,upPerson_phone.getText().toString(),upPerson_code.getText().toString(),api_secret);
        NewsPagerProtocol.loadData(this,verifiUrlPath,verificationCode,token,this);
    }

    @Override
    public void onError(Call call, Exception e,int id, String err) {
        // A network failure on either request only hides the loader; no toast is shown and no
        // countdown starts.
        if( loadingPopupView!=null){
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void onResponse(String response, int id, String err) {
        // Branches on err, whose cases are the two path strings this activity passes to loadData;
        // any other value falls through with no action.
        switch (err){
            case "/appIUtil/getVerificationCode.do":
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // resultCode "01" is the only accepted success value; on it the code control
                    // gets a countdown of 60000 ms in 1000 ms steps, that is 60 ticks, otherwise
                    // the server message is shown.
                    if(jsonObject.optString("resultCode").equals("01")){
                        mCountDownTimerUtils=  new CountDownTimerUtils(upPerson_getcode,60000,1000);
                        mCountDownTimerUtils.start();
                    }else{
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, leaving the code control unchanged.
                    e.printStackTrace();
                }

                break;
            case "/appIRidrRz/RiCheckByPhone.do":
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // On acceptance the loader is left up and the form upload starts; on rejection
                    // it is hidden so the user can correct the code.
                    if(jsonObject.optString("resultCode").equals("01")){
                        isCheck=true;
                        updataUserInfo();
                    }else{
                        if( loadingPopupView!=null){
                            loadingPopupView.dismiss();
                        }
                        isCheck=false;
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    // If the reply is not JSON, the exception is only logged and the loader opened
                    // in checkVCode is not dismissed here.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 选择图片来源（拍照或相册）
     */
    private void getLocalPic() {
        // Builds a fresh dialog on each call, wired to the shared onclick listener; touching
        // outside closes it without changing type.
        uploadPicDialog = new UploadPicDialog(this, R.layout.uploadpic, onclick);
        uploadPicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadPicDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(0xb0000000));
        uploadPicDialog.setCanceledOnTouchOutside(true);
        uploadPicDialog.show();
    }
    /**
     * Both choices hand off to TakePhoto, whose result comes back later to takeSuccess; the dialog
     * closes after a handled tap, but a tap filtered by isFastClick returns early and leaves it
     * open.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (OnclicUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.upimg_carema_pic:
                    //拍照保存的文件
                    Uri imgUri = getImageUri();
                    // Camera output goes to a new file named by the current time in milliseconds,
                    // built by getImageUri.
                    takePhoto.onPickFromCapture(imgUri);
                    break;
                case R.id.upimg_album_pic:
                    takePhoto.onPickFromGallery();
                    break;
                default:
                    break;
            }
            uploadPicDialog.dismiss();
        }
    };


    /**
     * Returns a file Uri for the temp folder under external storage, creating that folder first
     * when it is missing; the image file itself is not created here.
     */
    private Uri getImageUri() {
        //新建目录
        File file = new File(Environment.getExternalStorageDirectory(),
                "/temp/"+System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        return imageUri;
    }

    /**
     * Files larger than 500*1024 = 512000 bytes are recompressed as JPEG within 720x960 into the
     * public Pictures folder, so a 900 KB photo is replaced by the compressed copy while a 300 KB
     * one is used as is. The chosen File is stored for upload, but the path field and the preview
     * always use the original image path.
     */
    @Override
    public void takeSuccess(TResult result) {
    //解析图片并压缩
        File parentPath = new File(result.getImage().getOriginalPath());
        if (parentPath.length() > 500*1024) {
            // 压缩
            parentPath = new CompressHelper.Builder(this)
                    .setMaxWidth(720)
                    .setMaxHeight(960)
                    .setQuality(100)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES)
                            .getAbsolutePath())
                    .build()
                    .compressToFile(new File(result.getImage().getOriginalPath()));
        }
        // For the head photo the tip text is hidden and the circular image shown in its place. A
        // type of 0, left when no slot was tapped, matches no case, so the result is dropped.
        switch (type){
            case 1:
                headUrl=result.getImage().getOriginalPath();
                headFile=parentPath;
                upPerson_userImgTip.setVisibility(View.GONE);
                upPerson_userImg.setVisibility(View.VISIBLE);
                Glide.with(this).load(result.getImage().getOriginalPath()).into(upPerson_userImg);
                break;
            case 2:
                idhlodFile =parentPath;
                idhlod=result.getImage().getOriginalPath();
                Glide.with(this).load(result.getImage().getOriginalPath()).into(upPerson_holdIdentityCard);
                break;
            case 3:
                idtrueFile =parentPath;
                idtrue=result.getImage().getOriginalPath();
                Glide.with(this).load(result.getImage().getOriginalPath()).into(upPerson_IDtrue);
                break;
            case 4:
                idfalseFile =parentPath;
                idfalse=result.getImage().getOriginalPath();
                Glide.with(this).load(result.getImage().getOriginalPath()).into(upPerson_IDfalse);
                break;
        }

    }

    /**
     * A failed or cancelled pick leaves the slot's previous path and file untouched.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its pending state before the activity's own, the same order as in
        // onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates the TakePhoto instance once, bound through TakePhotoInvocationHandler with this
     * activity as InvokeListener so invoke is consulted on its calls; later calls return the same
     * object.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // The local type is the permission result and hides the photo-slot field inside this
        // method. When the answer is WAIT, the call is remembered for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Turns the system's grant result into a TakePhoto permission type and lets
        // PermissionManager resume or drop the saved invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results must reach TakePhoto, which then calls takeSuccess, takeFail
        // or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传用户信息
     */
    private void updataUserInfo() {

        // Runs only after the code check succeeded. Sends the four stored files under fixed part
        // names, and the token both as the access_token header and as a token form field.
        String token=SPUtils.getInstance("loginInfo").getString("token");
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
        .addFile("imgUserReal", "imgUserReal.jpg", headFile)
                .addFile("imgScIdCard", "imgScIdCard.jpg", idhlodFile)
                .addFile("imgIdCardTo", "imgIdCardTo.jpg", idtrueFile)
                .addFile("imgIdCardBt", "imgIdCardBt.jpg", idfalseFile)
                .addHeader("access_token",token)
                .addParams("token",token)
                .addParams("riderName",upPerson_userName.getText().toString())
                .addParams("curntAddr",upPerson_adr.getText().toString())
                .addParams("byPhone",upPerson_phone.getText().toString())
                .addParams("workExp",upPerson_workPath.getText().toString())
                .url(ConstNumbers.URL.IP+"/appIRidrRz/uploadRiderGrInfo.do");
        RequestCall call = postFormBuilder.build();
        // Each callback path dismisses the loader opened in checkVCode.
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if( loadingPopupView!=null){
                    loadingPopupView.dismiss();
                }
                ToastUtils.showShort("提交失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if( loadingPopupView!=null){
                    loadingPopupView.dismiss();
                }
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if(jsonObject.optString("resultCode").equals("01")){
                        // On "01" the string "UpLoadUserSuccess" is posted on the default EventBus
                        // for any subscriber, then the activity closes; any other code shows the
                        // server message and keeps the form filled in.
                        EventBus.getDefault().post("UpLoadUserSuccess");
                        ToastUtils.showShort("提交成功");
                        UploadUserInfoActivity.this.finish();
                    } else{
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable reply gets the same failure toast as a network error.
                    ToastUtils.showShort("提交失败");
                }
            }
        });
    }
}
