/*
 * Exercises the team features reached from the leader dashboard and from home: applicant review,
 * paging of the reminder list, the city notice review cycle, announcements and team suggestions,
 * VIP day gifts, invite-point and contribution exchanges, inviter binding, and the area ranking.
 * Each test seeds or edits the server's state where it needs to, drives activities and dialogs
 * through AppTest's helpers, and then checks views, toasts and server records. The names, ids,
 * counts and texts asserted here must therefore match the server state the tests start from.
 * giveDays bundles the three taps that give days to the first rider in the gift list.
 */
package com.dradelio.hjrider.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.setting.SuggestionActivity;
import com.dradelio.hjrider.team.city_notice.CityNoticeTeamActivity;
import com.dradelio.hjrider.team.contribution.ContributionActivity;
import com.dradelio.hjrider.team.contribution.VIPGiveActivity;
import com.dradelio.hjrider.team.contribution.invite.InviteChangeActivity;
import com.dradelio.hjrider.team.contribution.team_change.TeamChageActivity;
import com.dradelio.hjrider.team.invite_bind.InviteBindActivity;
import com.dradelio.hjrider.team.lead_team.LeaderTeamActivity;
import com.dradelio.hjrider.team.shenhe.ShenHeActivity;
import com.dradelio.hjrider.team.team_sort.TeamSortActivity;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import emson.State;

import org.junit.Test;

public class TeamScoreTest extends AppTest {
    @Test
    public void leaderCallsApprovesAndRefusesApplicants() {
        // The applicant list shows the rider applicant first and the merchant second, and the
        // message list shows the join request.
        ShenHeActivity review = open(dashboard(), R.id.shenheBtn, ShenHeActivity.class);
        RecyclerView list = review.findViewById(R.id.recyclerView);
        assertEquals("王立新  13800000004", text(row(list, 0), R.id.userInfo));
        assertEquals("兼职", text(row(list, 0), R.id.userType));
        assertEquals("鲜果时光  13900000002", text(row(list, 1), R.id.userInfo));
        assertEquals("商家", text(row(list, 1), R.id.userType));
        assertEquals("王立新申请加入战队", text(row(review.findViewById(R.id.msg_List), 0), R.id.message_content));

        // Calling the merchant shows its phone in a confirm dialog and dials only after confirm.
        click(row(list, 1).findViewById(R.id.callPhone));
        assertEquals("13900000002", text(latestDialog(), R.id.content));
        click(latestDialog().findViewById(R.id.confirm));
        assertEquals("13900000002", dialled());

        // Approving removes the row, so the merchant moves to index 0; the rider becomes role 1 in
        // team T1001.
        click(row(list, 0).findViewById(R.id.tongguo));
        assertEquals("确认要通过王立新的申请", text(latestDialog(), R.id.content));
        click(latestDialog().findViewById(R.id.confirm));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("操作成功", lastToast());
        assertEquals("1", rider("R1004").teamRole);
        assertEquals("T1001", rider("R1004").teamId);

        // Index 0 is now the merchant; refusing it leaves its team role 0 and its team id empty.
        click(row(list, 0).findViewById(R.id.refuse));
        click(latestDialog().findViewById(R.id.confirm));
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("0", server.state().merchant("M2002").teamRole);
        assertEquals("", server.state().merchant("M2002").teamId);
    }

    @Test
    public void refusedReminderPageStopsTheLoadMoreSpinner() {
        // Twenty extra join messages make the reminder list longer than the 20 rows expected on
        // its first page.
        State.Team team = server.state().team("T1001");
        for (int i = 10; i < 30; i++) {
            State.Message m = new State.Message();
            m.content = "骑手" + i + "申请加入战队";
            m.createTime = "202501010900" + i;
            team.messages.add(m);
        }
        ShenHeActivity review = open(dashboard(), R.id.shenheBtn, ShenHeActivity.class);
        RecyclerView reminders = review.findViewById(R.id.msg_List);
        waitUntil(() -> reminders.getAdapter().getItemCount() == 20);
        // Clearing the token makes the next page request end in the expired-login toast.
        rider("R1001").token = null;
        scrollTo(reminders, 19);
        SmartRefreshLayout more = review.findViewById(R.id.refreshLayout2);
        // Dragging by -600 on the second refresh layout is the load-more gesture.
        pull(more, -600);
        waitUntil(() -> "登录已失效，请重新登录".equals(lastToast()));
        // Even when the page fails, the layout must return to None and the 20 loaded rows must
        // stay.
        assertEquals(RefreshState.None, more.getState());
        assertEquals(20, reminders.getAdapter().getItemCount());
    }

    @Test
    public void leaderRewritesTheCityNoticeForReviewAndDeletesItOnceRejected() {
        LeaderTeamActivity lead = dashboard();
        click(lead, R.id.cityNoticeBtn);
        // The intent is kept so the notice screen can be launched fresh after each server change.
        Intent intent = awaitStarted(CityNoticeTeamActivity.class);
        CityNoticeTeamActivity notice = launch(intent, CityNoticeTeamActivity.class);
        waitUntil(() -> text(notice, R.id.state).equals("状态:审核通过"));
        EditText content = notice.findViewById(R.id.content_edit);
        assertEquals("海港飞骑队招募全职骑手，单量稳定，欢迎加入", text(content));
        content.setText("招募夜班骑手");
        // The counter shows the characters left; this six-character text leaves 34, so the limit
        // is 40.
        assertEquals("还剩34个字", text(notice, R.id.rest_text));
        click(notice, R.id.submitBtn);
        waitUntil(notice::isFinishing);
        assertEquals("操作成功", lastToast());
        State.CityNotice saved = server.state().cityNotices.get(0);
        assertEquals("招募夜班骑手", saved.content);
        // A rewrite goes back to review with ckFlag 0; the next launch shows it under review, with
        // editing disabled and the control bar hidden.
        assertEquals("0", saved.ckFlag);

        CityNoticeTeamActivity pending = launch(intent, CityNoticeTeamActivity.class);
        waitUntil(() -> text(pending, R.id.state).equals("状态:审核中"));
        assertFalse(pending.findViewById(R.id.content_edit).isEnabled());
        assertEquals(View.GONE, pending.findViewById(R.id.controlLay).getVisibility());

        // Setting ckFlag to 2 on the server record makes the screen show the notice as rejected
        // and offer removal.
        saved.ckFlag = "2";
        CityNoticeTeamActivity rejected = launch(intent, CityNoticeTeamActivity.class);
        waitUntil(() -> text(rejected, R.id.state).equals("状态:审核驳回"));
        click(rejected, R.id.removeBtn);
        click(latestDialog().findViewById(R.id.confirm));
        waitUntil(rejected::isFinishing);
        // After removal, no notice of team T1001 remains on the server.
        for (State.CityNotice n : server.state().cityNotices) {
            assertFalse(n.teamId.equals("T1001"));
        }
    }

    @Test
    public void leaderRewritesTheAnnouncementAndSendsATeamSuggestion() {
        LeaderTeamActivity lead = dashboard();
        // From the dashboard, writeNotice opens the suggestion screen titled for an announcement
        // and fills it with the current announcement.
        SuggestionActivity write = open(lead, R.id.writeNotice, SuggestionActivity.class);
        assertEquals("撰写公告", text(write, R.id.title_middle_textview));
        EditText edit = write.findViewById(R.id.suggest_edit);
        waitUntil(() -> text(edit).equals("本周六晚八点在文化路站点开例会"));
        edit.setText("周日全员休息");
        click(write, R.id.suggest_editBtn);
        waitUntil(write::isFinishing);
        assertEquals("公告提交成功！", lastToast());
        State.Team team = server.state().team("T1001");
        assertEquals("周日全员休息", team.announcement);

        // Nothing in the app opens the team suggestion; the host would, with the extra it reads.
        SuggestionActivity suggest = launch(new Intent(lead, SuggestionActivity.class).putExtra("from", "team"),
                SuggestionActivity.class);
        // With the from extra set to team, the title changes and the submitted text becomes the
        // last entry of the team's feedbacks.
        assertEquals("战队建议", text(suggest, R.id.title_middle_textview));
        type(suggest, R.id.suggest_edit, "希望增加夜间补贴");
        click(suggest, R.id.suggest_editBtn);
        waitUntil(suggest::isFinishing);
        assertEquals("反馈提交成功！", lastToast());
        assertEquals("希望增加夜间补贴", team.feedbacks.get(team.feedbacks.size() - 1).content);
    }

    @Test
    public void leaderGivesVipDaysToATeamRiderUpToSeven() {
        ContributionActivity overview = open(dashboard(), R.id.team_cb, ContributionActivity.class);
        // Seeded values for the team: 14 VIP days left to give, 120 invite points and 80
        // contribution; the notice shown is the team announcement.
        waitUntil(() -> text(overview, R.id.vip_num).equals("14"));
        assertEquals("120", text(overview, R.id.invit_num));
        assertEquals("80", text(overview, R.id.cb_num));
        assertEquals("本周六晚八点在文化路站点开例会", text(overview, R.id.notice));

        VIPGiveActivity give = open(overview, R.id.giveBtn, VIPGiveActivity.class);
        RecyclerView list = give.findViewById(R.id.recyclerView);
        assertEquals("李建国", text(row(list, 0), R.id.user));
        // Row 0 is rider R1002, with one order done and 3 days already given.
        assertEquals("完成单量：1    已赠予天数：3", text(row(list, 0), R.id.desc));
        // Giving 3 days lowers the leader's pool from 14 to 11, raises R1002's given count from 3
        // to 6 and its service days to 5.
        giveDays(list, 3);
        waitUntil(() -> text(give, R.id.vip_num).equals("11"));
        assertEquals("赠予成功", lastToast());
        waitUntil(() -> text(row(list, 0), R.id.desc).equals("完成单量：1    已赠予天数：6"));
        assertEquals(6, rider("R1002").giVipCnt);
        assertEquals(5, rider("R1002").serviceDays);

        // Two more days would make 8, over the cap of 7, so the request is refused with a toast
        // saying 1 day can still be given.
        giveDays(list, 2);
        waitUntil(() -> "每位骑手最多获赠7天，还可赠送1天".equals(lastToast()));
        assertEquals(11, rider("R1001").ksVipCnt);
        // One day reaches exactly 7; the pool drops from 11 to 10 and the row's button turns to
        // the fully-given label.
        giveDays(list, 1);
        waitUntil(() -> text(row(list, 0), R.id.giveBtn).equals("已赠完"));
        assertEquals(10, rider("R1001").ksVipCnt);
        assertEquals(7, rider("R1002").giVipCnt);
    }

    @Test
    public void riderExchangesInvitePointsForVipDaysUntilThePointsRunShort() {
        ContributionActivity overview = open(dashboard(), R.id.team_cb, ContributionActivity.class);
        // changeBtn2 opens the invite-point shop, whose first right is VIP days and second is
        // transfer counts.
        InviteChangeActivity shop = open(overview, R.id.changeBtn2, InviteChangeActivity.class);
        RecyclerView rights = shop.findViewById(R.id.recyclerView1);
        assertEquals("VIP服务天数", text(row(rights, 0), R.id.title));
        assertEquals("转单次数", text(row(rights, 1), R.id.title));
        click(row(rights, 0).findViewById(R.id.giveBtn));
        Dialog sheet = latestDialog();
        assertEquals("骑手VIP权限(天)", text(sheet, R.id.tip2));
        // Picking three days and confirming leaves 20 invite points and 38 service days.
        click(sheet.findViewById(R.id.threeDay));
        click(sheet.findViewById(R.id.confirmBtn));
        waitUntil(() -> text(shop, R.id.invit_num).equals("20"));
        assertEquals("兑换成功", lastToast());
        assertEquals(38, rider("R1001").serviceDays);

        // Two days cost more than the 20 points left, so the exchange is refused and neither
        // balance moves.
        click(row(rights, 0).findViewById(R.id.giveBtn));
        click(latestDialog().findViewById(R.id.twoDay));
        click(latestDialog().findViewById(R.id.confirmBtn));
        waitUntil(() -> "邀请积分不足".equals(lastToast()));
        assertEquals(20, rider("R1001").yqScore);
        assertEquals(38, rider("R1001").serviceDays);

        // once the session has ended the shop sends the rider to log in again
        rider("R1001").token = null;
        // Launched on its own with no session, the shop starts LoginPswActivity.
        launch(InviteChangeActivity.class);
        awaitStarted(LoginPswActivity.class);
        sleep(300);
    }

    @Test
    public void leaderExchangesTeamContributionThroughAConfirmOfItsOwn() {
        // Index 2 of scoreGoods is the good shown in row 0 of the contribution list, and it now
        // has 2 left.
        server.state().scoreGoods.get(2).spNum = "2";
        HomeActivity home = startAsRider("13800000001", PSW).get();
        // An auto-grab push: home's one-button tip leaves its texts in DialogUtil's statics.
        push("{\"type\":\"25\"}");
        Dialog tip = dialogWith(R.id.content, "自动抢单成功");
        assertEquals(View.GONE, tip.findViewById(R.id.cancel).getVisibility());
        click(tip.findViewById(R.id.confirm));

        ContributionActivity overview = open(dashboard(home), R.id.team_cb, ContributionActivity.class);
        TeamChageActivity shop = open(overview, R.id.changeBtn, TeamChageActivity.class);
        waitUntil(() -> text(shop, R.id.cb_num).equals("80"));
        RecyclerView rights = shop.findViewById(R.id.recyclerView2);
        assertEquals("战队排行置顶(剩余:2)", text(row(rights, 0), R.id.title));
        click(row(rights, 0).findViewById(R.id.giveBtn3));
        Dialog confirm = latestDialog();
        assertEquals("您确定要兑换吗？", text(confirm, R.id.content));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.cancel).getVisibility());
        // The confirm text colour is compared as a full ARGB int.
        assertEquals(0xFFF91F57, ((TextView) confirm.findViewById(R.id.confirm)).getCurrentTextColor());
        click(confirm.findViewById(R.id.confirm));
        // The exchange costs 50: contribution goes from 80 to 30, and the remaining count drops to
        // 1.
        waitUntil(() -> text(shop, R.id.cb_num).equals("30"));
        assertEquals("兑换成功", lastToast());
        waitUntil(() -> text(row(rights, 0), R.id.title).equals("战队排行置顶(剩余:1)"));

        // A second exchange with 30 left is refused, and neither the team score nor the remaining
        // count changes.
        click(row(rights, 0).findViewById(R.id.giveBtn3));
        click(latestDialog().findViewById(R.id.confirm));
        waitUntil(() -> "战队贡献不足".equals(lastToast()));
        assertEquals(30, server.state().team("T1001").tmScore);
        assertEquals("1", server.state().scoreGoods.get(2).spNum);
    }

    @Test
    public void riderFindsAndBindsAnInviterOnce() {
        click(openPerson("13800000004"), R.id.person_express);
        Intent intent = awaitStarted(InviteBindActivity.class);
        InviteBindActivity bind = launch(intent, InviteBindActivity.class);
        EditText key = bind.findViewById(R.id.search_key);
        // The search runs as the text changes, with no button press; an unknown phone gives the
        // not-found toast.
        key.setText("13800000009");
        waitUntil(() -> "未找到该骑手".equals(lastToast()));
        key.setText("13800000001");
        waitUntil(() -> text(bind, R.id.userName).equals("张晓明"));
        // Binding sets R1004's inviter to R1001, hides the search box and relabels the button.
        click(bind, R.id.bindBtn);
        waitUntil(() -> text(bind, R.id.bindBtn).equals("已绑定"));
        assertEquals("绑定成功", lastToast());
        assertEquals(View.GONE, key.getVisibility());
        assertEquals("R1001", rider("R1004").inviterId);

        // A relaunch shows the bound state at once, with 0 VIP days received from the inviter.
        InviteBindActivity again = launch(intent, InviteBindActivity.class);
        waitUntil(() -> text(again, R.id.content).equals("已收到他赠送VIP：0天"));
        assertEquals("张晓明", text(again, R.id.userName));
        assertEquals("已绑定", text(again, R.id.bindBtn));
    }

    @Test
    public void areaRankingFollowsContributionCopiesTheIdAndCallsTheLeader() {
        // Placing the rider in the 130302 area and raising T1002's score to 95 puts T1002 above
        // T1001 in the ranking.
        locateInHaigang();
        server.state().team("T1002").tmScore = 95;
        HomeActivity home = startAsRider("13800000002", PSW).get();
        // Home must resolve the area code before the ranking is opened.
        waitUntil(() -> "130302".equals(GlobalVariable.curAreaCode));
        TeamSortActivity ranking = open(home, R.id.home_sort, TeamSortActivity.class);
        RecyclerView list = ranking.findViewById(R.id.recyclerview);
        assertEquals("【海港先锋队】", text(row(list, 0), R.id.teamInfo));
        assertEquals("   陈站长   ID：T1002", text(row(list, 0), R.id.userinfo));
        assertEquals("【海港飞骑队】", text(row(list, 1), R.id.teamInfo));

        // Copying puts row 0's team id, T1002, on the clipboard; calling row 1's leader dials that
        // leader's phone after confirm.
        click(row(list, 0).findViewById(R.id.team_copy));
        assertEquals("T1002", copied());
        assertEquals("战队ID已复制", lastToast());
        click(row(list, 1).findViewById(R.id.call_leader));
        assertEquals("13800000001", text(latestDialog(), R.id.content));
        click(latestDialog().findViewById(R.id.confirm));
        assertEquals("13800000001", dialled());
    }

    /** The first row's give button, the day picked in the sheet, confirm. */
    private static void giveDays(RecyclerView list, int days) {
        // The sheet is always opened from row 0, so only the first rider in the list ever receives
        // days.
        click(row(list, 0).findViewById(R.id.giveBtn));
        Dialog sheet = latestDialog();
        // The day options are taken to start at 1, so days - 1 is the row index: 3 days picks row
        // 2.
        click(row(sheet.findViewById(R.id.day_list), days - 1).findViewById(R.id.text));
        click(sheet.findViewById(R.id.confirmBtn));
    }
}
