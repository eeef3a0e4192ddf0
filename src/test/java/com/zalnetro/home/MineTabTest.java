/*
 * Checks that the Mine tab of MainActivity swaps between its logged-out and logged-in panels as
 * the account changes. The same login entry must open LoginActivity when logged out and
 * UserInfoActivity when logged in. Settings must open from the logged-out panel.
 */
package com.zalnetro.home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.home.view.MineTabFragment;
import com.zalnetro.settings.view.activity.SettingsActivity;
import com.zalnetro.user.AccountManager;
import com.zalnetro.user.view.LoginActivity;
import com.zalnetro.user.view.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Mine tab: its logged-out and logged-in panels and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTestSupport {

    @Test
    public void panelFollowsTheAccountAndOpensLoginUserInfoOrSettings() throws Exception {
        // Logging out first fixes the starting panel, whatever account state is present when the
        // test begins.
        AccountManager.getInstance().logout();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.mine_tab).performClick();
        idle();
        View mine = tab(main, MineTabFragment.class).getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.unlogin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.logined).getVisibility());
        mine.findViewById(R.id.login).performClick();
        next(main, LoginActivity.class);
        mine.findViewById(R.id.rl_mine_settings).performClick();
        next(main, SettingsActivity.class);

        logIn("13800000001");
        // After logging in, the test drives a pause and resume. It expects the already inflated
        // mine view to switch panels in place, with no new fragment view looked up.
        controller.pause().resume();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.logined).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.unlogin).getVisibility());
        assertEquals("小明", text(mine, R.id.user_name));
        // The same login view now leads to the user's own info screen instead of the login screen.
        mine.findViewById(R.id.login).performClick();
        next(main, UserInfoActivity.class);
    }
}
