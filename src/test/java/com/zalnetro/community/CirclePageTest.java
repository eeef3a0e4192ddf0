package com.zalnetro.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnetro.AppTestSupport;
import com.zalnetro.R;
import com.zalnetro.community.view.activity.CommunityInfoActivity;
import com.zalnetro.user.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CirclePageTest extends AppTestSupport {

    private static CommunityInfoActivity open(int circleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityInfoActivity.class).putExtra("communityId", circleId);
        return Robolectric.buildActivity(CommunityInfoActivity.class, intent).setup().get();
    }

    @Test
    public void circlePageShowsTheCircle() throws Exception {
        AccountManager.getInstance().logout();
        CommunityInfoActivity a = open(1);
        TextView name = a.findViewById(R.id.community_name);
        waitUntil(() -> "摄影爱好者".equals(name.getText().toString()));
        assertEquals("3个", ((TextView) a.findViewById(R.id.community_member_count)).getText().toString());
        RecyclerView list = a.findViewById(R.id.list_view);
        waitUntil(() -> list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
    }
}
