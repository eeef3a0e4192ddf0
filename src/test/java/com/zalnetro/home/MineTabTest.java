package com.zalnetro.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
        AccountManager.getInstance().logout();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.mine_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mine = MainShellTest.tab(main, MineTabFragment.class).getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.unlogin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.logined).getVisibility());
        mine.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.rl_mine_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MainShellTest.logIn("13800000001");
        controller.pause().resume();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.logined).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.unlogin).getVisibility());
        assertEquals("小明", ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
        mine.findViewById(R.id.login).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
