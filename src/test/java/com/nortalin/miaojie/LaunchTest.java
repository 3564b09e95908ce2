/*
 * Checks the cold start: MainActivity restores the customer saved as JSON in CacheUtils, then
 * after a delay starts HomeNewActivity and finishes. The test then builds HomeNewActivity from
 * that intent and checks its three tabs and the mobile shown in the my tab.
 */
package com.nortalin.miaojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.nortalin.miaojie.activity.HomeNewActivity;
import com.nortalin.miaojie.activity.MainActivity;
import com.nortalin.miaojie.bean.CustomerDTO;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.fragment.HomeNewFragment;
import com.nortalin.miaojie.fragment.MyFragment;
import com.nortalin.miaojie.utils.CacheUtils;
import com.nortalin.number.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class LaunchTest extends AppTest {
    @Test
    public void launchRestoresTheCustomerAndOpensHomeWithItsTabs() throws Exception {
        CustomerDTO saved = login();
        // Cleared so the mobile asserted below can only come from the cached JSON.
        GloData.setCustomerDTO(null);
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "custormer", "custormer", new Gson().toJson(saved));
        assertTrue(MyApplication.imageLoader.isInited());

        // Taken before the activity is built, so the delay checked below is measured from at least
        // this moment.
        long created = SystemClock.uptimeMillis();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(saved.getMobile(), GloData.getCustomerDTO().getMobile());
        HomeTest.tap(((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1),
                HomeNewActivity.class);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Idles until 999 ms after created. No start yet shows the delay exceeds 999 ms, and one
        // more millisecond then brings the start.
        looper.idleFor(Duration.ofMillis(created + 999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(main).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeNewActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries key=true, and MainActivity is finishing once the intent is sent.
        assertTrue(next.getBooleanExtra("key", false) && main.isFinishing());

        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, next).setup().get();
        // GloData's list must be filled before the tabs are read.
        waitFor(() -> GloData.getList() != null);
        View root = home.getWindow().getDecorView();
        // The three tab labels concatenated in the order 首页, 贷款, 我的.
        assertEquals("首页贷款我的", text(root, R.id.tv_sy) + text(root, R.id.tv_dk) + text(root, R.id.tv_my));
        assertTrue(root.findViewById(R.id.ll_sy).isShown() && root.findViewById(R.id.ll_dk).isShown()
                && root.findViewById(R.id.ll_my).isShown());
        assertTrue(HomeTest.fragment(home, HomeNewFragment.class).isVisible());
        HomeTest.click(home.findViewById(R.id.ll_my));
        View my = HomeTest.fragment(home, MyFragment.class).getView();
        assertTrue(my.isShown());
        assertEquals(saved.getMobile(), text(my, R.id.tv_tel));
    }
}
