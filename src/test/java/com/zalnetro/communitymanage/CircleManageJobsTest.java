/*
 * Checks the circle management screens, building each one the way the app reaches it. fromHub
 * loads CommunityManageInfoActivity, taps one of its rows, and returns the intent the hub started
 * for Robolectric to build; members and requests build their screens straight from extras. Each
 * test logs in as a role in the seeded circles and taps switches, member menu items or the agree
 * and refuse buttons. It then checks the screen text, the latest toast, and the circle and
 * membership records ForumServer keeps. row and menuOf draw member rows through the ListView's
 * adapter, and firstRow waits for the request list's first bound row.
 */
package com.zalnetro.communitymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnetro.R;
import com.zalnetro.AppTestSupport;
import com.zalnetro.communitymanage.view.activity.ApplyJoinUserListActivity;
import com.zalnetro.communitymanage.view.activity.CommunityManageActivity;
import com.zalnetro.communitymanage.view.activity.CommunityManageInfoActivity;
import com.zalnetro.communitymanage.view.activity.CommunityMemberActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Circles;
import standin.ForumServer;

/**
 * Circle management: the settings screen, the member list with its menu, and the join
 * requests, each opened the way the app opens it (from the circle hub or the member list).
 * Seed: 阿花 (2) owns circle 1 (manager 老王, member 小明); 小明 (1) owns circle 2 (member 阿花,
 * list closed, managers post, 路人甲's request waiting).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleManageJobsTest extends AppTestSupport {

    @Test
    public void ownerChangesTheSettingsAndTheHubFollows() throws Exception {
        logIn("13800000001");
        CommunityManageActivity screen = Robolectric.buildActivity(CommunityManageActivity.class, fromHub(2, R.id.manager_circle_manage)).setup().get();
        // Each switch's state is read from the drawable resource its background was made from: on
        // and off for toggles, and radio_select_icon for the chosen post rule.
        assertEquals(R.drawable.on, background(screen, R.id.manage_power_request_type));
        assertEquals(R.drawable.off, background(screen, R.id.manage_power_member_type));
        assertEquals(R.drawable.radio_select_icon, background(screen, R.id.manage_power_post_manager));

        // Each tap sends its change at once. The test waits on the server's record first and only
        // then checks that the screen followed.
        screen.findViewById(R.id.manage_power_member_type).performClick();
        waitUntil(() -> circle(2).openList == 1);
        assertEquals(R.drawable.on, background(screen, R.id.manage_power_member_type));
        screen.findViewById(R.id.manage_power_post_all).performClick();
        waitUntil(() -> circle(2).postType == 0);
        assertEquals(R.drawable.radio_select_icon, background(screen, R.id.manage_power_post_all));
        screen.findViewById(R.id.manage_power_request_type).performClick();
        // Changing the entry rule must keep the list setting from the earlier tap: openList is
        // still 1 afterwards.
        waitUntil(() -> circle(2).entryType == 1);
        assertEquals(1, circle(2).openList);

        logIn("13800000002");
        // With the list now open, circle 2's member sees the scan_member row on the hub.
        assertEquals(View.VISIBLE, hub(2).findViewById(R.id.scan_member).getVisibility());
    }

    @Test
    public void ownerMakesAndUnmakesAManagerAndKicksAMember() throws Exception {
        logIn("13800000002");
        CommunityMemberActivity screen = Robolectric.buildActivity(CommunityMemberActivity.class, fromHub(1, R.id.manager_circle_member)).setup().get();
        // The plain member count text is the sign that the list has loaded, so the wait is on that
        // text rather than on a fixed delay.
        waitUntil(() -> text(screen, R.id.tv_manage_member_normal_num).equals("成员（1）"));
        assertEquals("成员管理", text(screen, R.id.title));
        assertEquals("阿花", text(screen, R.id.member_manage_name));
        assertEquals("管理员（1）", text(screen, R.id.tv_manage_member_manager_num));

        // In a plain member's menu the cancel_manager item reads 设置管理员. Tapping it promotes circle
        // 1's only plain member, giving two managers and hiding the empty plain section.
        assertEquals("设置管理员", menuOf(screen, R.id.lv_manage_member_normal, 0, R.id.cancel_manager));
        waitUntil(() -> text(screen, R.id.tv_manage_member_manager_num).equals("管理员（2）"));
        assertEquals("成功设置管理员权限", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.normal_member).getVisibility());
        assertEquals(1, ForumServer.circles().role(1, 1));

        // The promoted member sits at position 1 of the manager list, after the existing manager
        // at 0, and the same item now reads 取消管理员.
        assertEquals("取消管理员", menuOf(screen, R.id.lv_manage_member_manager, 1, R.id.cancel_manager));
        waitUntil(() -> text(screen, R.id.tv_manage_member_normal_num).equals("成员（1）")
                && screen.findViewById(R.id.normal_member).getVisibility() == View.VISIBLE);
        assertEquals("成功取消管理员权限", ShadowToast.getTextOfLatestToast());
        assertEquals("管理员（1）", text(screen, R.id.tv_manage_member_manager_num));

        menuOf(screen, R.id.lv_manage_member_normal, 0, R.id.kick_out);
        waitToast("成功踢出该成员");
        // Kicking leaves user 1 with role -1 in circle 1.
        assertEquals(-1, ForumServer.circles().role(1, 1));
    }

    @Test
    public void ownerAgreesToAJoinRequestFromTheMemberList() throws Exception {
        logIn("13800000001");
        CommunityMemberActivity members = Robolectric.buildActivity(CommunityMemberActivity.class, fromHub(2, R.id.manager_circle_member)).setup().get();
        // The request count shows the one waiting request in circle 2.
        waitUntil(() -> text(members, R.id.manage_member_request_num).equals("1"));
        members.findViewById(R.id.rl_manage_member_request).performClick();
        // The member list starts the request list by intent, and the test builds that activity
        // from the captured intent.
        ApplyJoinUserListActivity screen = Robolectric.buildActivity(ApplyJoinUserListActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
        View row = firstRow(screen);
        Circles.Member request = ForumServer.circles().member(2, 4);
        // The row time is the request's createTime in yyyy-MM-dd HH:mm:ss, formatted with the
        // JVM's default time zone, the same way the row formats it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(request.createTime)), text(row, R.id.time));
        assertEquals("路人甲申请加入圈子", text(row, R.id.user_name));
        assertEquals("我也爱读书，想加入一起交流", text(row, R.id.desc));

        // Agreeing redraws the row with the result text and without the buttons, and user 4
        // becomes a plain member with role 0.
        row.findViewById(R.id.agree).performClick();
        waitToast("同意");
        View redrawn = firstRow(screen);
        assertEquals("已同意路人甲加入圈子", text(redrawn, R.id.agree_info));
        assertEquals(View.GONE, redrawn.findViewById(R.id.handle_apply).getVisibility());
        assertEquals(0, ForumServer.circles().role(2, 4));
    }

    /** Refusing sends AuditStatus 9; agreeing to a request already handled elsewhere fails with its toast. */
    @Test
    public void refusedRequestShowsRefusedAndAHandledOneCannotBeDecidedAgain() throws Exception {
        logIn("13800000001");
        // Both screens for circle 2 load their rows before either acts, so the second still offers
        // the request after the first has refused it.
        ApplyJoinUserListActivity first = requests(2);
        ApplyJoinUserListActivity second = requests(2);
        firstRow(second);

        firstRow(first).findViewById(R.id.refuse).performClick();
        waitToast("拒绝");
        assertEquals("已拒绝路人甲加入圈子", text(firstRow(first), R.id.agree_info));
        assertEquals(9, ForumServer.circles().member(2, 4).status);

        // The stale second screen's agree is rejected by the server, and its buttons stay visible.
        firstRow(second).findViewById(R.id.agree).performClick();
        waitToast("操作失败");
        assertEquals(View.VISIBLE, firstRow(second).findViewById(R.id.handle_apply).getVisibility());
    }

    /** A plain member sees an open list only, without the request row or the member menu; a closed list is refused. */
    @Test
    public void memberSeesTheOpenListButCannotManageIt() throws Exception {
        logIn("13800000001");
        // Built straight from extras with role 0, as the list opens for a plain member of circle
        // 1.
        CommunityMemberActivity open = members(1, 0);
        waitUntil(() -> text(open, R.id.tv_manage_member_normal_num).equals("成员（1）"));
        assertEquals("成员列表", text(open, R.id.title));
        assertEquals(View.GONE, open.findViewById(R.id.rl_manage_member_request).getVisibility());
        View row = row(open, R.id.lv_manage_member_manager, 0);
        assertEquals(View.GONE, row.findViewById(R.id.member_manage_power_manage).getVisibility());
        row.performClick();
        // No dialog has been shown in this test, so a null latest dialog means tapping the row
        // opened no menu.
        assertNull(ShadowDialog.getLatestDialog());

        logIn("13800000002");
        // User 2 is only a member of circle 2, whose list is closed, so the screen refuses with a
        // toast.
        members(2, 0);
        waitToast("成员列表未公开");
    }

    /** Only the owner names managers: a manager's try fails with its toast and changes nothing. */
    @Test
    public void managerCannotMakeAManager() throws Exception {
        // User 3 is a manager of circle 1. The request row shows for managers, but promoting is
        // rejected and user 1 keeps role 0.
        logIn("13800000003");
        CommunityMemberActivity screen = Robolectric.buildActivity(CommunityMemberActivity.class, fromHub(1, R.id.manager_circle_member)).setup().get();
        waitUntil(() -> text(screen, R.id.tv_manage_member_normal_num).equals("成员（1）"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_manage_member_request).getVisibility());
        menuOf(screen, R.id.lv_manage_member_normal, 0, R.id.cancel_manager);
        waitToast("设置管理员权限失败");
        assertEquals(0, ForumServer.circles().role(1, 1));
    }

    // ---- helpers ----

    private static Circles.Circle circle(int circleId) {
        return ForumServer.circles().get(circleId);
    }

    /** Taps a row of the loaded hub and returns the screen it starts. */
    private static Intent fromHub(int circleId, int rowId) throws Exception {
        CommunityManageInfoActivity hub = hub(circleId);
        hub.findViewById(rowId).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is returned once.
        return shadowOf(hub).getNextStartedActivity();
    }

    private static CommunityMemberActivity members(int circleId, int role) {
        Bundle extras = new Bundle();
        extras.putInt("communityId", circleId);
        extras.putInt("role", role);
        // The circle id and role travel in one Bundle, the extras the member list reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityMemberActivity.class).putExtras(extras);
        return Robolectric.buildActivity(CommunityMemberActivity.class, intent).setup().get();
    }

    private static ApplyJoinUserListActivity requests(int circleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyJoinUserListActivity.class).putExtra("communityId", circleId);
        return Robolectric.buildActivity(ApplyJoinUserListActivity.class, intent).setup().get();
    }

    /** A row of a member list as its adapter draws it. */
    private static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // A null convertView asks the adapter for a new row without reusing one, so no layout pass
        // of the ListView is needed.
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens the member menu of a row, taps one of its items and returns that item's text. */
    private static String menuOf(Activity screen, int listId, int position, int itemId) {
        // The row click must open the member menu dialog. It is then found as Robolectric's latest
        // dialog, and the item's text is returned so tests can check the label shown.
        row(screen, listId, position).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        TextView item = menu.findViewById(itemId);
        item.performClick();
        return item.getText().toString();
    }

    private static View firstRow(ApplyJoinUserListActivity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // layOut makes the RecyclerView create its child views; without it getChildAt(0) has no
        // child even when the adapter holds items.
        layOut(list);
        return list.getChildAt(0);
    }

    private static int background(Activity screen, int id) {
        // Compares backgrounds by the resource id Robolectric records for the drawable's source.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
