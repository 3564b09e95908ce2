package com.nortalin.miaojie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nortalin.miaojie.activity.HomeNewActivity;
import com.nortalin.miaojie.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

public class LaunchTest extends AppTest {
    @Test
    public void launch() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeNewActivity.class.getName(), next.getComponent().getClassName());
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, next).setup().get();
        waitFor(() -> com.nortalin.miaojie.bean.GloData.getList() != null);
        System.out.println("PROVINCES " + com.nortalin.miaojie.bean.GloData.getList().size());
    }
}
