/*
 * Robolectric tests drive the team screens against the server state they reach through
 * server.state(). Each test signs a rider in through teamEntry or dashboard, taps through the
 * screens with the inherited helpers, and checks both the texts shown and the records the server
 * holds afterwards. Tests set things up by changing riders, teams and merchants in that state
 * before a screen reads it, so the order of setup lines and taps matters. Screens started by a tap
 * are caught as intents with awaitStarted, then launched or opened. The entry controller is kept
 * in a field so later steps can pause and resume it, which makes it load again.
 */
package com.dradelio.hjrider.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.team.busi_manager.BusiManagerActivity;
import com.dradelio.hjrider.team.lead_team.LeaderTeamActivity;
import com.dradelio.hjrider.team.rider_manager.RidersManagerActivity;
import com.dradelio.hjrider.team.setmoney.SetMoneyActivity;
import com.dradelio.hjrider.team.wallet.MoneyTrainsActivity;
import com.dradelio.hjrider.team.wallet.TeamWalletActivity;

import emson.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TeamTest extends AppTest {
    /** The team entry screen of the test, from teamEntry. */
    private ActivityController<TeamCrateActivity> entry;

    @Test
    public void teamEntryOpensTheScreenOfTheRidersTeamState() {
        teamEntry("13800000001", "进入战队");
        assertEquals(View.GONE, entry.get().findViewById(R.id.creatTeamBtn).getVisibility());
        // Each pair maps a teamRole value to the screen the join button must start: "2" the leader
        // dashboard, "1" the member screen, "3" the pending application and "0" the team search.
        Object[][] routes = {{"2", LeaderTeamActivity.class}, {"1", TeamActivity.class},
                {"3", TeamApplyingActivity.class}, {"0", JoinTeamActivity.class}};
        for (Object[] route : routes) {
            // The role is written straight into server state between taps while the button label
            // stays the same, so this passes only if the entry screen reads the role when tapped
            // rather than when it first loaded.
            rider("R1001").teamRole = (String) route[0];
            click(entry.get(), R.id.joinTeamBtn);
            awaitStarted((Class<? extends Activity>) route[1]);
        }
        // The loop ends with role "0", so pausing and resuming the entry makes it reload, swap to
        // the join label and show the create button.
        entry.pause().resume();
        waitUntil(() -> text(entry.get(), R.id.joinTeamBtn).equals("加入战队"));
        assertEquals(View.VISIBLE, entry.get().findViewById(R.id.creatTeamBtn).getVisibility());
    }

    @Test
    public void offDutyRiderIsKeptOutOfTheTeam() {
        teamEntry("13800000002", "进入战队");
        click(entry.get(), R.id.joinTeamBtn);
        // Later tests set workState "1" before entering; this rider keeps the fixture duty state,
        // so the tap gives only the refusal toast and starts no screen.
        assertEquals("您目前处于休息状态，不能进入战队！", lastToast());
    }

    @Test
    public void applicantSeesAndCancelsTheApplicationThenAppliesToAnotherTeam() {
        // workState "1" lets the rider past the duty check of the join button.
        rider("R1004").workState = "1";
        teamEntry("13800000004", "进入战队");
        TeamApplyingActivity applying = open(entry.get(), R.id.joinTeamBtn, TeamApplyingActivity.class);
        waitUntil(() -> text(applying, R.id.teamApply_teamname).equals("海港飞骑队  ID:T1001"));
        assertEquals("创建者:张晓明   手机号:13800000001", text(applying, R.id.joinT_leaderName));
        click(applying, R.id.teamApply_cancel);
        waitUntil(applying::isFinishing);
        assertEquals("取消申请成功", lastToast());
        // Cancelling resets the role to "0", which is why the resumed entry then offers the create
        // button.
        assertEquals("0", rider("R1004").teamRole);

        entry.pause().resume();
        waitUntil(() -> entry.get().findViewById(R.id.creatTeamBtn).getVisibility() == View.VISIBLE);
        JoinTeamActivity join = open(entry.get(), R.id.joinTeamBtn, JoinTeamActivity.class);
        click(join, R.id.joinTeam_applyBtn);
        // Applying before any search is refused with a toast and starts nothing.
        assertEquals("请先搜索战队", lastToast());
        search(join, "T9999");
        // The search reply arrives asynchronously, so the test polls for the toast instead of
        // asserting it at once.
        waitUntil(() -> "未找到该战队".equals(lastToast()));
        search(join, "T1002");
        waitUntil(() -> join.findViewById(R.id.joinTeam_infoLay).getVisibility() == View.VISIBLE);
        assertEquals("战队名称:海港先锋队", text(join, R.id.joinTeam_name));
        assertEquals("创建者:陈志强", text(join, R.id.joinTeam_leader));
        assertEquals("骑手:1人", text(join, R.id.joinTeam_riderNum));
        click(join, R.id.joinTeam_applyBtn);
        waitUntil(join::isFinishing);
        // Applying sets the role to "3" and the teamId to the searched team, and posts a message
        // to that team; last picks the newest one.
        assertEquals("3", rider("R1004").teamRole);
        assertEquals("T1002", rider("R1004").teamId);
        assertEquals("王立新申请加入战队", last(server.state().team("T1002").messages).content);
    }

    @Test
    public void applicationScreenWithoutItsTeamLeavesNoSpinner() {
        rider("R1004").workState = "1";
        teamEntry("13800000004", "进入战队");
        click(entry.get(), R.id.joinTeamBtn);
        Intent intent = awaitStarted(TeamApplyingActivity.class);
        // The token is cleared after the intent is captured, so the relaunched screen's first
        // request finds no session and sends the rider to login.
        rider("R1004").token = null;
        TeamApplyingActivity applying = launch(intent, TeamApplyingActivity.class);
        awaitStarted(LoginPswActivity.class);
        // The newest dialog is kept so that, after the failed cancel, assertSame proves no new
        // dialog such as a spinner was opened.
        Dialog before = latestDialog();
        click(applying, R.id.teamApply_cancel);
        assertEquals("申请失败,请返回重试", lastToast());
        assertSame(before, latestDialog());
    }

    @Test
    public void riderCreatesATeamWithANameOfHanLettersAndDigits() {
        rider("R1004").workState = "1";
        // Clearing role and team puts the entry screen in its no-team state, with the join label
        // and the create button.
        rider("R1004").teamRole = "0";
        rider("R1004").teamId = "";
        teamEntry("13800000004", "加入战队");
        click(entry.get(), R.id.creatTeamBtn);
        Dialog dialog = latestDialog();
        EditText name = dialog.findViewById(R.id.teamName_edit);
        name.setText("飞骑 二队!");
        // The field drops characters as they are typed: in "飞骑 二队!" the space and "!" go, leaving
        // "飞骑二队".
        assertEquals("飞骑二队", text(name));
        click(dialog.findViewById(R.id.confirm));
        // No position has been taken yet, so confirm is refused with the location toast and the
        // dialog stays open.
        assertEquals("获取位置失败,请手动刷新重新获取", lastToast());

        locateInHaigang();
        click(dialog.findViewById(R.id.area_gps));
        // Tapping area_gps resolves the position into the province, city and district text; the
        // same lookup yields the area code 130302 checked at the end.
        waitUntil(() -> text(dialog, R.id.curGpsAdr).equals("河北省 秦皇岛市 海港区"));
        name.setText("海港飞骑队");
        click(dialog.findViewById(R.id.confirm));
        // The name of the fixture team T1001 is taken, so the server refuses it and the dialog
        // stays open for another try.
        waitUntil(() -> "该战队名称已被使用".equals(lastToast()));
        name.setText("飞骑二队");
        click(dialog.findViewById(R.id.confirm));
        awaitStarted(LeaderTeamActivity.class);
        assertFalse(dialog.isShowing());
        // The new team's id is generated by the server, so it is found through the rider's teamId.
        State.Team team = server.state().team(rider("R1004").teamId);
        assertEquals("飞骑二队", team.tmName);
        assertEquals("130302", team.areaCode);
        assertEquals("R1004", team.leaderId);
        assertEquals("2", rider("R1004").teamRole);
    }

    @Test
    public void memberViewsTheTeamAndLeavesIt() {
        rider("R1002").workState = "1";
        teamEntry("13800000002", "进入战队");
        TeamActivity team = open(entry.get(), R.id.joinTeamBtn, TeamActivity.class);
        waitUntil(() -> text(team, R.id.teamName).equals("海港飞骑队"));
        assertEquals("ID:T1001", text(team, R.id.teamId));
        assertEquals("创建者:张晓明", text(team, R.id.teamLeaderName));
        assertEquals("手机号:13800000001", text(team, R.id.teamLeaderPhone));
        assertEquals("战队排名:1", text(team, R.id.team_rank));
        assertEquals("本周六晚八点在文化路站点开例会", text(team, R.id.teamNotice));
        // For a member the title's right text is the leave action, which asks for confirmation
        // first.
        click(team, R.id.title_rightText);
        click(latestDialog().findViewById(R.id.confirm));
        waitUntil(team::isFinishing);
        assertEquals("已退出战队", lastToast());
        assertEquals("0", rider("R1002").teamRole);
        assertEquals("", rider("R1002").teamId);

        // opened again once out of the team, the screen has no team to show
        TeamActivity again = launch(TeamActivity.class);
        // waitUntil cannot wait for a value that must stay unchanged, so a fixed 500 ms gives the
        // relaunched screen's request time to return before checking the name is still empty.
        sleep(500);
        assertEquals("", text(again, R.id.teamName));
    }

    @Test
    public void leaderSeesTheDashboardAndIntroductionDisbandsAndWithdrawsTheDisband() {
        teamEntry("13800000001", "进入战队");
        LeaderTeamActivity lead = open(entry.get(), R.id.joinTeamBtn, LeaderTeamActivity.class);
        waitUntil(() -> text(lead, R.id.teamName).equals("海港飞骑队"));
        assertEquals("战队ID：T1001", text(lead, R.id.teamId));
        assertEquals("创建人：张晓明", text(lead, R.id.team_creatUser));
        assertEquals("骑手：2人", text(lead, R.id.team_ridersNum));
        assertEquals("商家：1人", text(lead, R.id.team_busNum));
        assertEquals("1", text(lead, R.id.team_sort));
        assertEquals("2", text(lead, R.id.home_mesNoRed));
        assertEquals("解散战队", text(lead, R.id.title_rightText));
        TeamIntroduceActivity intro = open(lead, R.id.team_jieshao, TeamIntroduceActivity.class);
        assertEquals("战队介绍", text(intro, R.id.title_middle_textview));
        click(lead, R.id.title_rightText);
        assertEquals("确认要解散战队？", text(latestDialog(), R.id.content));
        click(latestDialog().findViewById(R.id.confirm));
        waitUntil(lead::isFinishing);
        assertEquals("战队解散成功", lastToast());
        // Disbanding sets rmTeam to "0" and withdrawing it sets "1" again; the team record itself
        // is kept.
        assertEquals("0", server.state().team("T1001").rmTeam);

        // Reopened from the same entry, the dashboard now reads the disbanding state, so the right
        // text becomes the withdraw action and the teamJieSan notice shows.
        LeaderTeamActivity again = open(entry.get(), R.id.joinTeamBtn, LeaderTeamActivity.class);
        waitUntil(() -> text(again, R.id.title_rightText).equals("取消解散"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.teamJieSan).getVisibility());
        click(again, R.id.title_rightText);
        assertEquals("确认要取消解散战队？", text(latestDialog(), R.id.content));
        click(latestDialog().findViewById(R.id.confirm));
        waitUntil(again::isFinishing);
        assertEquals("战队取消解散成功", lastToast());
        assertEquals("1", server.state().team("T1001").rmTeam);
    }

    @Test
    public void dashboardWhoseSessionEndedBeforeItsFirstReplyOpensNeitherACrashNorPrices() {
        teamEntry("13800000001", "进入战队");
        click(entry.get(), R.id.joinTeamBtn);
        Intent intent = awaitStarted(LeaderTeamActivity.class);
        rider("R1001").token = null;
        LeaderTeamActivity lead = launch(intent, LeaderTeamActivity.class);
        awaitStarted(LoginPswActivity.class);
        // Without the first reply the disband dialog still opens, and confirming it sends the
        // rider back to login instead of failing.
        click(lead, R.id.title_rightText);
        assertEquals("确认要解散战队？", text(latestDialog(), R.id.content));
        click(latestDialog().findViewById(R.id.confirm));
        awaitStarted(LoginPswActivity.class);

        click(lead, R.id.setOrderPriceBtn);
        // started keeps every screen drained across polls, so any screen started between the tap
        // and the login check is still there for the final assertion.
        List<String> started = new ArrayList<>();
        waitUntil(() -> drainStarted(started).contains(LoginPswActivity.class.getName()));
        // The price screen must not start without the team data the dashboard never received.
        assertFalse(started.contains(SetMoneyActivity.class.getName()));
    }

    @Test
    public void leaderSetsTheTeamPrices() {
        LeaderTeamActivity lead = dashboard();
        click(lead, R.id.setOrderPriceBtn);
        Intent intent = awaitStarted(SetMoneyActivity.class);
        // The team id travels in the "teamIdS" extra, so launching from the captured intent gives
        // the price screen the same team.
        assertEquals("T1001", intent.getStringExtra("teamIdS"));
        SetMoneyActivity prices = launch(intent, SetMoneyActivity.class);
        assertEquals("5.00", text(prices, R.id.setMoney_startPrice));
        ViewGroup km = prices.findViewById(R.id.setMoney_kmList);
        assertEquals(2, km.getChildCount());
        assertEquals("3公里 / 每1公里", text(km.getChildAt(0), R.id.item_kmText));
        assertEquals("1.50", text(km.getChildAt(1), R.id.item_kmPrice));
        EditText firstKm = km.getChildAt(0).findViewById(R.id.item_kmPrice);
        // "1.234" has three decimal places and is refused, while "1.2" below is accepted.
        firstKm.setText("1.234");
        click(prices, R.id.setMoney_saveBtn);
        assertEquals("输入金额错误,请重新输入！", lastToast());

        type(prices, R.id.setMoney_startPrice, "6.5");
        firstKm.setText("1.2");
        click(prices, R.id.setMoney_saveBtn);
        waitUntil(prices::isFinishing);
        assertEquals("保存成功", lastToast());
        State.Team team = server.state().team("T1001");
        // compareTo is used because BigDecimal.equals also compares scale, so 6.5 and 6.50 would
        // count as unequal.
        assertEquals(0, new BigDecimal("6.5").compareTo(team.startPrice));
        assertEquals("1.2", team.kmPriceList.get(0).unitPrice);
        // Time prices were not edited and are saved with their loaded value.
        assertEquals("2.00", team.timePriceList.get(0).timePrice);
    }

    @Test
    public void leaderSwitchesTeamOrderTakingOff() {
        LeaderTeamActivity lead = dashboard();
        OrderControlActivity control = open(lead, R.id.orderControl, OrderControlActivity.class);
        assertEquals("战队接单已开启", text(control, R.id.orderControl_state));
        click(control, R.id.orderControl_switch);
        waitUntil(() -> text(control, R.id.orderControl_state).equals("战队接单已关闭"));
        assertEquals("N", server.state().team("T1001").odSwitch);
    }

    @Test
    public void leaderCashesOutTheTeamFundsAndSeesTheWithdrawal() {
        // One income entry is added so the fund list has exactly one row, shown as "+1.00".
        State.Txn commission = new State.Txn();
        commission.jyType = "订单佣金";
        commission.jyState = "收入";
        commission.jyMoney = new BigDecimal("1.00");
        commission.createTime = server.state().now();
        server.state().team("T1001").txns.add(commission);
        LeaderTeamActivity lead = dashboard();
        TeamWalletActivity wallet = open(lead, R.id.team_wallet, TeamWalletActivity.class);
        waitUntil(() -> text(wallet, R.id.teamWallet_balance).equals("520.00"));
        EditText money = wallet.findViewById(R.id.teamWallet_money);
        money.setText("600");
        click(wallet, R.id.teamWallet_cashOutBtn);
        // 600 exceeds the loaded balance of 520.00, so the server refuses it.
        waitUntil(() -> "战队资金不足".equals(lastToast()));
        money.setText("20.5");
        click(wallet, R.id.teamWallet_cashOutBtn);
        // 520.00 - 20.50 = 499.50; the screen shows the new balance after the request succeeds.
        waitUntil(() -> text(wallet, R.id.teamWallet_balance).equals("499.50"));
        assertEquals("提现申请已提交", lastToast());
        assertEquals(0, new BigDecimal("499.50").compareTo(server.state().team("T1001").balance));

        MoneyTrainsActivity records = open(wallet, R.id.teamWallet_cashOutRecord, MoneyTrainsActivity.class);
        assertEquals("提现明细", text(records, R.id.title));
        View row = row(records.findViewById(R.id.trainsdetail_list), 0);
        assertEquals("提现", text(row, R.id.transList_type));
        assertEquals("20.50", text(row, R.id.transList_money));
        // The withdrawal row shows the balance before the deduction, 520.00.
        assertEquals("余额：520.00", text(row, R.id.transList_balance));

        MoneyTrainsActivity funds = open(wallet, R.id.teamWallet_fundRecord, MoneyTrainsActivity.class);
        assertEquals("交易明细", text(funds, R.id.title));
        RecyclerView fundList = funds.findViewById(R.id.trainsdetail_list);
        assertEquals("+1.00", text(row(fundList, 0), R.id.transList_money));
        // The fund list holds only the commission; the withdrawal appears only in the withdrawal
        // list.
        assertEquals(1, fundList.getAdapter().getItemCount());
    }

    @Test
    public void leaderRemarksAndRemovesRiders() {
        // An on-duty member of T1001 is added, so the list has two rows, as remove needs.
        State.Rider newcomer = new State.Rider();
        newcomer.riderId = "R1006";
        newcomer.name = "赵小飞";
        newcomer.phone = "13800000006";
        newcomer.teamId = "T1001";
        newcomer.teamRole = "1";
        newcomer.workState = "1";
        server.state().riders.add(newcomer);
        RecyclerView list = members(R.id.ridersManager, RidersManagerActivity.class);
        View first = row(list, 0);
        assertEquals("李建国  13800000002", text(first, R.id.userInfo));
        assertEquals("晚班骑手", text(first, R.id.contentT));
        assertEquals("休息", text(first, R.id.workType));
        // The second row is the newcomer, whose workState "1" is shown with the on-duty label.
        assertEquals("开工", text(row(list, 1), R.id.workType));

        remark(first, "白班骑手");
        assertEquals("白班骑手", rider("R1002").comment);

        // After removal the rider's teamId is cleared and the newcomer moves up to row 0 with no
        // remark.
        remove(list, first);
        assertEquals("踢出成功", lastToast());
        assertEquals("", rider("R1002").teamId);
        View left = row(list, 0);
        assertEquals("赵小飞  13800000006", text(left, R.id.userInfo));
        assertEquals("", text(left, R.id.contentT));
    }

    @Test
    public void leaderRemarksAndRemovesMerchants() {
        State.Merchant shop = new State.Merchant();
        shop.bussId = "M2004";
        shop.buName = "小城包子";
        shop.phone = "13900000004";
        shop.sendAddr = "海港区建国路3号";
        shop.teamId = "T1001";
        shop.teamRole = "1";
        server.state().merchants.add(shop);
        RecyclerView list = members(R.id.businessManager, BusiManagerActivity.class);
        View first = row(list, 0);
        assertEquals("老街面馆  ", text(first, R.id.userInfo));
        assertEquals("午高峰单量大", text(first, R.id.contentT));
        // With the added shop the list holds two rows, the count remove expects.
        assertEquals(2, list.getAdapter().getItemCount());

        remove(list, first);
        assertEquals("", server.state().merchant("M2001").teamId);
        View left = row(list, 0);
        assertEquals("小城包子  ", text(left, R.id.userInfo));
        assertEquals("", text(left, R.id.contentT));

        // The remark goes on the row that moved up after the removal and must be stored for M2004,
        // not for the removed merchant.
        remark(left, "早餐店");
        assertEquals("早餐店", server.state().merchant("M2004").comment);
    }

    /** The leader's list of the team's riders or merchants, opened from the dashboard. */
    private RecyclerView members(int button, Class<? extends Activity> screen) {
        // Both member lists use the same recyclerView id, so one helper serves riders and
        // merchants.
        return open(dashboard(), button, screen).findViewById(R.id.recyclerView);
    }

    /** Writes the remark in the row's dialog, which the row then shows. */
    private static void remark(View row, String remark) {
        // Tapping the row's content area opens the remark dialog.
        click(row.findViewById(R.id.content));
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.remark_edit)).setText(remark);
        click(dialog.findViewById(R.id.confirm));
        waitUntil(() -> !dialog.isShowing());
        // The same row View is checked, so the list must update the row in place.
        assertEquals(remark, text(row, R.id.contentT));
    }

    /** Removes the row's member from the team, once confirmed, leaving one row. */
    private static void remove(RecyclerView list, View row) {
        click(row.findViewById(R.id.control));
        click(latestDialog().findViewById(R.id.confirm));
        // Waiting for a count of 1 assumes the list held exactly two rows before the removal.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * Logs in, waits for home to take the rider's duty state, taps the team entry and waits for the
     * team state to label the join button.
     */
    private void teamEntry(String phone, String joinLabel) {
        click(home(phone), R.id.home_team);
        // The controller is rebuilt from the started intent; setup runs create, start and resume
        // so the screen fetches its state.
        entry = Robolectric.buildActivity(TeamCrateActivity.class, awaitStarted(TeamCrateActivity.class)).setup();
        // The team state arrives asynchronously, and the label shows that it has been applied.
        waitUntil(() -> text(entry.get(), R.id.joinTeamBtn).equals(joinLabel));
    }

    private static void search(JoinTeamActivity join, String id) {
        type(join, R.id.joinTeam_idEdit, id);
        click(join, R.id.joinTeam_searchBtn);
    }

    /** Adds the classes of the screens started since the last call, in any order. */
    private static List<String> drainStarted(List<String> into) {
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            // An intent without a component is recorded by its action instead of a class name.
            into.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return into;
    }

    private static <T> T last(List<T> list) {
        // An empty list makes get(-1) throw IndexOutOfBoundsException.
        return list.get(list.size() - 1);
    }
}
