/*
 * Walks rider R1003, who has not finished onboarding, through the steps screen and each step:
 * identity upload in one or two pages, work area, training and quiz, and equipment purchase.
 * Logout is covered as well. openSteps enters the way the app does, through home's dialog, and
 * returns a controller. Tests change the rider's State flags and call pause().resume() so that the
 * steps screen reloads and its button texts follow. The static helpers pick photos through the
 * chooser, turn picker wheels, answer the quiz from the app's question bank and read dialog text.
 * photo() writes noisy JPEGs into the temporary folder so that uploads have real size to compress.
 */
package com.dradelio.hjrider.registerDelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.person.vip.BuyVipActivity;
import com.dradelio.hjrider.registerDelivery.UploadUserInfo.UploadUserInfo1Activity;
import com.dradelio.hjrider.registerDelivery.UploadUserInfo.UploadUserInfo2Activity;
import com.dradelio.hjrider.registerDelivery.answer.AnswerActivity;
import com.dradelio.hjrider.registerDelivery.answer.AnswerData;
import com.dradelio.hjrider.registerDelivery.buy_equipment.BuyEquipmentActivity;
import com.dradelio.hjrider.registerDelivery.buy_equipment.ConfirmEquipmentActivity;
import com.dradelio.hjrider.registerDelivery.buy_equipment.PayResultActivity;
import com.dradelio.hjrider.registerDelivery.line_train.LineInfoActivity;
import com.dradelio.hjrider.registerDelivery.line_train.LineTrainActivity;
import com.dradelio.hjrider.untils.GetJsonDataUtil;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhotoImpl;

import emson.State;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/** A rider who has not finished onboarding (R1003) goes through its steps. */
public class OnboardingTest extends AppTest {
    /**
     * Phone number of R1003, the rider these tests log in as and whose server record rider()
     * returns.
     */
    static final String PHONE = "13800000003";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A phone has shared storage, which the app's all-files check looks at. */
    @Before
    public void sharedStorage() {
        // Runs before every test, so each test has shared storage.
        ShadowEnvironment.addExternalDir("sdcard");
    }

    @Test
    public void stepsShowTheServerStateOpenEachStepAndLogOut() {
        ActivityController<RiderFourStepActivity> steps = openSteps();
        RiderFourStepActivity a = steps.get();
        // A rider with nothing done sees the buy, train and choose prompts.
        assertEquals("去购买", text(a, R.id.fouStep_twoStepBtn));
        assertEquals("去培训", text(a, R.id.fouStep_threeStepBtn));
        assertEquals("去选择", text(a, R.id.fouStep_fouStepBtn));

        // With these flags, a resume turns the buttons into re-upload, bought, trained and
        // choose-again. isAnswer "3" means trained, and isArea "2" gives 重新选择.
        State.Rider r = rider();
        r.isUpload = "1";
        r.payEq = "1";
        r.isAnswer = "3";
        r.isArea = "2";
        // The steps screen reads the server again on resume; without pause().resume() the flags
        // set above would not show.
        steps.pause().resume();
        waitUntil(() -> text(a, R.id.fouStep_oneStepBtn).equals("再次上传"));
        assertEquals("已购买", text(a, R.id.fouStep_twoStepBtn));
        assertEquals("已培训", text(a, R.id.fouStep_threeStepBtn));
        assertEquals("重新选择", text(a, R.id.fouStep_fouStepBtn));

        click(a, R.id.fouStep_oneStep);
        // Once uploaded, the first row opens page two of the upload rather than page one.
        awaitStarted(UploadUserInfo2Activity.class);
        click(a, R.id.fouStep_twoStep);
        awaitStarted(BuyVipActivity.class);
        click(a, R.id.fouStep_threeStep);
        // The training row starts the training list with type "peixun".
        assertEquals("peixun", awaitStarted(LineTrainActivity.class).getStringExtra("type"));
        click(a, R.id.fouStep_fouStep);
        awaitStarted(WorkAreaSelectActivity.class);

        click(a, R.id.loginOutBtn);
        click(latestDialog().findViewById(R.id.confirm));
        // Confirming logout opens the login screen and finishes the steps screen. It also empties
        // the saved token and clears the token on the server's record.
        awaitStarted(LoginPswActivity.class);
        assertTrue(a.isFinishing());
        assertEquals("", SPUtils.getInstance("loginInfo").getString("token"));
        assertNull(rider().token);
    }

    @Test
    public void uploadIdentityInTwoStepsForReview() throws Exception {
        ActivityController<RiderFourStepActivity> steps = openSteps();
        UploadUserInfo1Activity one = open(steps.get(), R.id.fouStep_oneStep, UploadUserInfo1Activity.class);
        File head = photo();
        pick(one.findViewById(R.id.upPerson_userImgLay), head);
        assertEquals(View.VISIBLE, one.findViewById(R.id.upPerson_userImg).getVisibility());
        type(one, R.id.upPerson_userName, "赵新");
        type(one, R.id.upPerson_adr, "海港区建设大街1号");
        // Seventeen characters are refused with a format dialog. Confirming it clears name and ID
        // number but keeps the address, so both must be typed again; the 18th character "X" makes
        // the number valid.
        type(one, R.id.upPerson_IDCardN, "13030219900101123");
        click(one, R.id.upPerson_nextBtn);
        waitUntil(() -> dialogText().equals("身份证号格式不正确"));
        click(latestDialog().findViewById(R.id.confirm));
        assertEquals("", text(one, R.id.upPerson_userName));
        assertEquals("", text(one, R.id.upPerson_IDCardN));

        type(one, R.id.upPerson_userName, "赵新");
        type(one, R.id.upPerson_IDCardN, "13030219900101123X");
        // Page one's next button already sends the name, ID, address and head photo. isUpload
        // stays "0" until page two is committed.
        UploadUserInfo2Activity two = open(one, R.id.upPerson_nextBtn, UploadUserInfo2Activity.class);
        State.Rider r = rider();
        assertEquals("赵新", r.name);
        assertEquals("13030219900101123X", r.uploadFields.get("idCardNo"));
        assertEquals("海港区建设大街1号", r.uploadFields.get("curntAddr"));
        int sent = r.files.get("imgUserReal").length;
        // The sent head photo must be non-empty and smaller than the picked file, which shows that
        // the app compressed it.
        assertTrue("compressed: " + sent, sent > 0 && sent < head.length());
        assertEquals("0", r.isUpload);

        pick(two.findViewById(R.id.upPerson_IDtrue), photo());
        pick(two.findViewById(R.id.upPerson_IDfalse), photo());
        click(two, R.id.upPerson_comit);
        waitUntil(two::isFinishing);
        assertEquals("提交成功", lastToast());
        assertEquals("1", r.isUpload);
        // Page two adds the front and back ID photos and sets isUpload to "1".
        assertTrue(r.files.containsKey("imgIdCardTo") && r.files.containsKey("imgIdCardBt"));
        steps.pause().resume();
        waitUntil(() -> text(steps.get(), R.id.fouStep_oneStepBtn).equals("再次上传"));
    }

    @Test
    public void uploadWithoutUploadPathLeavesNoPopupAndAsksForLogin() throws Exception {
        ActivityController<RiderFourStepActivity> steps = openSteps();
        UploadUserInfo1Activity one = open(steps.get(), R.id.fouStep_oneStep, UploadUserInfo1Activity.class);
        pick(one.findViewById(R.id.upPerson_userImgLay), photo());
        type(one, R.id.upPerson_userName, "赵新");
        type(one, R.id.upPerson_adr, "海港区建设大街1号");
        type(one, R.id.upPerson_IDCardN, "13030219900101123X");
        // With an empty uploadPath, next sends the rider to login with a toast. No dialog stays
        // showing and no file reaches the server.
        SPUtils.getInstance("loginInfo").put("uploadPath", "");
        click(one, R.id.upPerson_nextBtn);
        awaitStarted(LoginPswActivity.class);
        assertEquals("登录数据异常，请重新登录", lastToast());
        assertFalse(latestDialog().isShowing());
        assertTrue(rider().files.isEmpty());
    }

    @Test
    public void onePageUploadChecksTheBackupPhoneCodeFirst() throws Exception {
        startAsRider(PHONE, PSW);
        UploadUserInfoActivity a = launch(UploadUserInfoActivity.class);
        File photo = photo();
        // The same photo goes into all four slots of the one-page upload: head, holding the card,
        // card front and back.
        for (int slot : new int[]{R.id.upPerson_userImgLay, R.id.upPerson_holdIdentityCard, R.id.upPerson_IDtrue, R.id.upPerson_IDfalse}) {
            pick(a.findViewById(slot), photo);
        }
        type(a, R.id.upPerson_userName, "赵新");
        type(a, R.id.upPerson_adr, "海港区建设大街1号");
        type(a, R.id.upPerson_workPath, "两年外卖配送");
        type(a, R.id.upPerson_phone, "13900001111");
        click(a, R.id.upPerson_getcode);
        // The code the server sent to the backup phone; wrongCode gives a different one for the
        // first attempt.
        String code = await(() -> server.lastSmsCode("13900001111"));
        type(a, R.id.upPerson_code, wrongCode(code));
        click(a, R.id.upPerson_comit);
        // A wrong code is refused before any photo is sent, and the upload dialog is closed.
        waitUntil(() -> "验证码错误".equals(lastToast()));
        assertFalse(latestDialog().isShowing());
        assertTrue(rider().files.isEmpty());

        type(a, R.id.upPerson_code, code);
        click(a, R.id.upPerson_comit);
        waitUntil(a::isFinishing);
        assertEquals("提交成功", lastToast());
        State.Rider r = rider();
        assertEquals("1", r.isUpload);
        // The accepted submit stores four files together with the backup phone and the work
        // experience fields.
        assertEquals(4, r.files.size());
        assertEquals("13900001111", r.uploadFields.get("byPhone"));
        assertEquals("两年外卖配送", r.uploadFields.get("workExp"));
    }

    @Test
    public void chooseTheWorkAreaFromThePickers() {
        ActivityController<RiderFourStepActivity> steps = openWorkAreaInHaigang();
        WorkAreaSelectActivity w = launchStarted(WorkAreaSelectActivity.class);
        // The screen shows the located area once location arrives.
        waitUntil(() -> text(w, R.id.curGpsAdr).equals("河北省 秦皇岛市 海港区"));
        click(w, R.id.workArea_provinceLay);
        // While no area is set, the first tap on the province row asks whether to use the located
        // area. After cancelling, the next tap opens the picker.
        assertEquals("是否设置为【当前定位】地区", dialogText());
        click(latestDialog().findViewById(R.id.cancel));
        click(w, R.id.workArea_provinceLay);
        choose(1);
        click(w, R.id.workArea_cityLay);
        choose(1);
        click(w, R.id.workArea_areaLay);
        // Wheel positions 1, 1 and 2 end on 北戴河区, which the server stores as code 130304 with the
        // joined names.
        choose(2);
        assertEquals("北戴河区", text(w, R.id.workArea_area));
        click(w, R.id.workArea_comit);
        waitUntil(w::isFinishing);
        assertEquals("提交成功", lastToast());
        State.Rider r = rider();
        assertEquals("130304", r.areaCode);
        assertEquals("河北省,秦皇岛市,北戴河区", r.areaName);
        steps.pause().resume();
        // The steps screen's fourth button reads 已选择 after the area is stored.
        waitUntil(() -> text(steps.get(), R.id.fouStep_fouStepBtn).equals("已选择"));
    }

    @Test
    public void takeTheLocatedAreaAsWorkArea() {
        openWorkAreaInHaigang();
        WorkAreaSelectActivity w = launchStarted(WorkAreaSelectActivity.class);
        waitUntil(() -> text(w, R.id.curGpsAdr).equals("河北省 秦皇岛市 海港区"));
        click(w, R.id.workArea_cityLay);
        // Confirming the located-area question fills all three rows at once. Submitting then
        // stores 130302 for 海港区 and sets isArea "3".
        click(latestDialog().findViewById(R.id.confirm));
        assertEquals("海港区", text(w, R.id.workArea_area));
        click(w, R.id.workArea_comit);
        waitUntil(w::isFinishing);
        assertEquals("130302", rider().areaCode);
        assertEquals("河北省,秦皇岛市,海港区", rider().areaName);
        assertEquals("3", rider().isArea);
    }

    @Test
    public void readTheTrainingThenPassTheQuiz() {
        ActivityController<RiderFourStepActivity> steps = openSteps();
        click(steps.get(), R.id.fouStep_threeStep);
        ActivityController<LineTrainActivity> train = started(LineTrainActivity.class);
        View answerBtn = train.get().findViewById(R.id.answerBtn);
        // The quiz button stays disabled until all four topics have been read.
        assertFalse(answerBtn.isEnabled());
        for (int topic : new int[]{R.id.changshiBtn, R.id.jiedanBtn, R.id.yichangBtn, R.id.safeBtn}) {
            click(train.get(), topic);
            LineInfoActivity info = launchStarted(LineInfoActivity.class);
            assertFalse(info.findViewById(R.id.readBtn).isEnabled());
            // Each topic's read button turns on only after ten seconds of idling and then reads
            // 我已看完; the resume lets the training list reload what was read.
            idleFor(10_000);
            assertEquals("我已看完", text(info, R.id.readBtn));
            click(info, R.id.readBtn);
            assertTrue(info.isFinishing());
            train.pause().resume();
        }
        assertEquals("已学习", text(train.get(), R.id.safe_state));
        assertTrue(answerBtn.isEnabled());

        AnswerActivity quiz = open(answerBtn, AnswerActivity.class);
        // All 20 answers right gives the pass dialog. Confirming it finishes quiz and training and
        // sets isLearnPpt "1" and isAnswer "3".
        answerAll(quiz, false);
        assertEquals("恭喜您,考试通过", dialogText());
        click(latestDialog().findViewById(R.id.confirm));
        waitUntil(quiz::isFinishing);
        assertTrue(train.get().isFinishing());
        assertEquals("1", rider().isLearnPpt);
        assertEquals("3", rider().isAnswer);
        steps.pause().resume();
        waitUntil(() -> text(steps.get(), R.id.fouStep_threeStepBtn).equals("已培训"));
    }

    @Test
    public void aWrongPickFailsTheQuizAndListsTheQuestion() {
        for (String topic : new String[]{"changshi", "jiedan", "yichang", "safe"}) {
            // Marking the four topics "YES" in the default preferences leaves the quiz button
            // usable without reading them again.
            SPUtils.getInstance().put(topic, "YES");
        }
        ActivityController<RiderFourStepActivity> steps = openSteps();
        click(steps.get(), R.id.fouStep_threeStep);
        AnswerActivity quiz = open(started(LineTrainActivity.class).get(), R.id.answerBtn, AnswerActivity.class);
        String first = title(quiz);
        // One wrong pick on the first question fails the whole quiz, even though the right answer
        // is picked next. The wrong-answer list then shows that question with its key, and both
        // server flags stay "0".
        answerAll(quiz, true);
        assertEquals("考试不通过,是否查看错误题目？", dialogText());
        click(latestDialog().findViewById(R.id.confirm));
        RecyclerView wrong = quiz.findViewById(R.id.falseAnList);
        waitUntil(() -> wrong.getChildCount() == 1);
        assertEquals(first, text(wrong.getChildAt(0), R.id.item_title));
        assertEquals("正确答案:" + keys().get(first), text(wrong.getChildAt(0), R.id.item_trueAnswer));
        assertEquals("0", rider().isLearnPpt);
        assertEquals("0", rider().isAnswer);

        // Retaking shows the answer area again from question 1/20.
        click(quiz, R.id.reAnsBtn);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.answerLay).getVisibility());
        assertEquals("1/20", text(quiz, R.id.answerIndex));
    }

    @Test
    public void buyEquipmentOrdersAndAsksAlipayWhichLeavesItUnpaid() {
        startAsRider(PHONE, PSW);
        BuyEquipmentActivity buy = launch(BuyEquipmentActivity.class);
        click(buy, R.id.buyBtn);
        Dialog pop = dialogHaving(R.id.size_list);
        // The size popup shows the goods price 206.00 and, once loaded, three sizes.
        assertEquals("206.00", text(pop, R.id.goods_price));
        RecyclerView sizes = pop.findViewById(R.id.size_list);
        waitUntil(() -> sizes.getChildCount() == 3);
        // Picking the second size marks 中, suggests 中号 and passes "中" to the confirm screen,
        // closing the popup.
        click(sizes.getChildAt(1).findViewById(R.id.item_size_text));
        assertEquals("已选择  中", text(pop, R.id.selct_size));
        assertEquals("中号", text(pop, R.id.suggest_size));
        click(pop.findViewById(R.id.buyBtn));
        Intent confirmIntent = awaitStarted(ConfirmEquipmentActivity.class);
        assertEquals("中", confirmIntent.getStringExtra("size"));
        assertFalse(pop.isShowing());

        ConfirmEquipmentActivity confirm = launch(confirmIntent, ConfirmEquipmentActivity.class);
        assertEquals("尺码 中      365天服务有效天数", text(confirm, R.id.goods_sizeS));
        click(confirm, R.id.agree_lay);
        type(confirm, R.id.userName, "赵新");
        type(confirm, R.id.phone, "13800000003");
        type(confirm, R.id.adress, "河北省秦皇岛市海港区建设大街1号");
        click(confirm, R.id.alipay_pay);
        // With alipay_pay chosen, the submit and its confirm dialog end in a 支付失败 toast, and the
        // confirm screen stays open.
        click(confirm, R.id.submitBtn);
        click(latestDialog().findViewById(R.id.confirm));
        waitUntil(() -> "支付失败".equals(lastToast()));
        assertFalse(confirm.isFinishing());

        State.GoodsOrder order = null;
        for (State.GoodsOrder o : server.state().goodsOrders) {
            // Keeps the last goods order belonging to R1003.
            order = o.riderId.equals("R1003") ? o : order;
        }
        assertEquals("A100000001", order.gdsId);
        assertEquals("中", order.spSize);
        // The stored order holds size 中, payMethod "2" and the receiver, and stays unpaid. Its
        // last payment refers to it on channel "ali" and is also unpaid.
        assertEquals("2", order.payMethod);
        assertEquals("赵新", order.recvUser);
        assertFalse(order.paid);
        State.Payment payment = server.state().payments.get(server.state().payments.size() - 1);
        assertEquals(order.spNoId, payment.refId);
        assertEquals("ali", payment.channel);
        assertFalse(payment.paid);

        // The result screen is started directly with success extras and shows them as 支付成功, the
        // money with a ￥ sign, and the order number.
        PayResultActivity result = launch(new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class)
                .putExtra("payResult", "success").putExtra("orderNo", order.spNoId)
                .putExtra("payTime", "2025-03-10 12:00:00").putExtra("payMoney", State.money(order.odPrice)),
                PayResultActivity.class);
        assertEquals("支付成功", text(result, R.id.payresult_text));
        assertEquals("￥206.00", text(result, R.id.payresult_money));
        assertEquals(order.spNoId, text(result, R.id.payresult_orderId));
    }

    @Test
    public void equipmentOffSaleIsToldOnOpening() {
        startAsRider(PHONE, PSW);
        // With goods A100000001 removed, opening the purchase screen toasts that the goods are
        // missing or off sale.
        server.state().goods.removeIf(g -> g.gdsId.equals("A100000001"));
        launch(BuyEquipmentActivity.class);
        waitUntil(() -> "商品不存在或已下架".equals(lastToast()));
    }

    /** The app's way in for a rider still onboarding: home's dialog from showRzState, then its button. */
    static ActivityController<RiderFourStepActivity> openSteps() {
        startAsRider(PHONE, PSW);
        // Home shows a dialog containing "考试未通过" for this rider, and its confirm starts the steps
        // screen.
        waitUntil(() -> dialogText().contains("考试未通过"));
        click(latestDialog().findViewById(R.id.confirm));
        ActivityController<RiderFourStepActivity> steps = started(RiderFourStepActivity.class);
        waitUntil(() -> text(steps.get(), R.id.fouStep_oneStepBtn).equals("去上传"));
        return steps;
    }

    /** The steps screen with its work-area row tapped, the phone standing in 海港区 (not yet located). */
    static ActivityController<RiderFourStepActivity> openWorkAreaInHaigang() {
        LocationClient.setStandInLocation(39.9354, 119.6005, "河北省秦皇岛市海港区文化路88号",
                "河北省", "秦皇岛市", "海港区", "130302");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<RiderFourStepActivity> steps = openSteps();
        // An empty curAreaCode leaves the app with no current area, which makes the province row
        // ask about the located area first.
        GlobalVariable.curAreaCode = "";
        click(steps.get(), R.id.fouStep_fouStep);
        return steps;
    }

    /** The started screen of the class, set up, as a controller the test can pause and resume. */
    static <T extends Activity> ActivityController<T> started(Class<T> cls) {
        // Builds the screen from the intent the app started and runs it to resumed, then idles so
        // its first loads finish.
        ActivityController<T> c = Robolectric.buildActivity(cls, awaitStarted(cls)).setup();
        idle();
        return c;
    }

    /** Turns the showing picker's wheel to the index and confirms. */
    static void choose(int index) {
        View root = latestDialog().getWindow().getDecorView();
        // Picks the first NumberPicker in the latest dialog's window and sets it to the index.
        views(root, NumberPicker.class).get(0).setValue(index);
        click(showing(root, "确定"));
    }

    /** Answers the 20 questions right by the bank's keys; with wrongFirst the first one is missed once. */
    static void answerAll(AnswerActivity quiz, boolean wrongFirst) {
        int[] options = {R.id.answerl, R.id.answer2, R.id.answer3, R.id.answer4};
        for (int i = 1; i <= 20; i++) {
            String key = keys().get(title(quiz));
            // The key's first letter becomes an option index, with A as 0, so key "C" taps
            // options[2].
            int right = key.charAt(0) - 'A';
            if (wrongFirst && i == 1) {
                // (right + 1) % 4 is always a different option, wrapping D round to A. The screen
                // keeps question 1/20 and shows the right key in its error tip.
                click(quiz, options[(right + 1) % 4]);
                assertEquals("您选错啦！正确答案：" + key + ",请重新选择", text(quiz, R.id.errTip));
                assertEquals("1/20", text(quiz, R.id.answerIndex));
            }
            click(quiz, options[right]);
            // Only the first 19 answers wait for the next index; after the 20th the result dialog
            // follows instead.
            if (i < 20) {
                String next = (i + 1) + "/20";
                waitUntil(() -> text(quiz, R.id.answerIndex).equals(next));
            }
        }
    }

    /** The current question's title without its number. */
    static String title(AnswerActivity quiz) {
        String shown = text(quiz, R.id.answer_title);
        // Drops everything up to the first '.', so "3.xxx" gives "xxx". A title without a dot is
        // kept whole, since indexOf gives −1 and substring(0) returns all of it.
        return shown.substring(shown.indexOf('.') + 1);
    }

    /** Question title to key letter, from the app's own question bank. */
    static Map<String, String> keys() {
        Map<String, String> keys = new HashMap<>();
        // Reads questions.json from the app through GetJsonDataUtil. If two questions share a
        // title, the later key wins in the map.
        String json = new GetJsonDataUtil().getJson(RuntimeEnvironment.getApplication(), "questions.json");
        for (AnswerData d : new Gson().fromJson(json, AnswerData[].class)) {
            keys.put(d.getTitle(), d.getKey());
        }
        return keys;
    }

    /** A camera-sized photo (noise, so well over the app's 500 KB compression threshold). */
    File photo() throws Exception {
        // A 1600×2000 image of random pixels from seed 1, so every call writes the same image.
        // Noise compresses poorly as JPEG, which keeps the file large.
        BufferedImage img = new BufferedImage(1600, 2000, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, random.nextInt());
            }
        }
        File f = tmp.newFile();
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /** Taps a photo slot and picks the file from the album in the app's chooser dialog. */
    static void pick(View slot, File file) {
        // The file is queued before the tap so the album choice in the chooser returns it.
        TakePhotoImpl.setPickedFile(file);
        click(slot);
        click(dialogHaving(R.id.upimg_album_pic).findViewById(R.id.upimg_album_pic));
    }

    /** The message of the app's showing DialogUtil dialog, or "". */
    static String dialogText() {
        Dialog d = latestDialog();
        // Gives "" when there is no dialog, when it is hidden, or when it has no content view.
        TextView content = d == null || !d.isShowing() ? null : d.findViewById(R.id.content);
        return content == null ? "" : content.getText().toString();
    }

    static State.Rider rider() {
        return server.state().riderByPhone(PHONE);
    }
}
