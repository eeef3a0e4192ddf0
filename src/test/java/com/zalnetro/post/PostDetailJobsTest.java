package com.zalnetro.post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalnetro.AppTestSupport;
import com.zalnetro.R;
import com.zalnetro.post.view.activity.PostDetailActivity;
import com.zalnetro.user.AccountManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostDetailJobsTest extends AppTestSupport {

    private static void login(String phone) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        AccountManager.getInstance().login(phone, "123456", null, new AccountManager.LoginCallback() {
            @Override public void onSuccess() { done.set(true); }
            @Override public void onFailure(int code, String msg) { }
        });
        waitUntil(done::get);
    }

    private static PostDetailActivity open(int postId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("postId", postId);
        return Robolectric.buildActivity(PostDetailActivity.class, i).setup().get();
    }

    @Test
    public void shortPostShowsAuthorTextCountsAndPictures() throws Exception {
        login("13800000001");
        PostDetailActivity a = open(3);
        TextView name = a.findViewById(R.id.user_name);
        waitUntil(() -> name.getText().length() > 0);
        System.out.println("name=" + name.getText() + " msg=" + ((TextView) a.findViewById(R.id.message)).getText()
            + " time=" + ((TextView) a.findViewById(R.id.time)).getText());
        System.out.println("image_area=" + a.findViewById(R.id.image_area).getVisibility());
    }
}
