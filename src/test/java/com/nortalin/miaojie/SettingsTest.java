/*
 * Exercises the settings screen's entries, the feedback form's tag chips and submit checks, and
 * the about screen's version text. The login(), toast() and waitFor() helpers come from AppTest.
 * In settings() each click is checked against the next recorded activity start or dialog, so the
 * order of clicks matters.
 */
package com.nortalin.miaojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nortalin.miaojie.activity.AboutActivity;
import com.nortalin.miaojie.activity.CallBackActivity;
import com.nortalin.miaojie.activity.HomeNewActivity;
import com.nortalin.miaojie.activity.LoginActivity;
import com.nortalin.miaojie.activity.SettingActivity;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.utils.CacheUtils;
import com.nortalin.number.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {
    /**
     * Each call removes the recorded intent it reads. That is why every click in settings() is
     * followed by exactly one check of started().
     */
    static String started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settings() throws Exception {
        login();
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        home.findViewById(R.id.ll_my).performClick();
        // Storing "{}" under the customer key gives logout something to clear, and the test later
        // reads it back as "".
        CacheUtils.putString(home, "custormer", "custormer", "{}");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();

        s.findViewById(R.id.ll_calback).performClick();
        assertEquals(CallBackActivity.class.getName(), started(s));
        s.findViewById(R.id.ll_about).performClick();
        assertEquals(AboutActivity.class.getName(), started(s));

        // This entry shows a dialog that its tv_sure button closes.
        s.findViewById(R.id.ll_sw).performClick();
        Dialog hezuo = ShadowDialog.getLatestDialog();
        assertTrue(hezuo.isShowing());
        hezuo.findViewById(R.id.tv_sure).performClick();
        assertFalse(hezuo.isShowing());

        s.findViewById(R.id.ll_good).performClick();
        Intent rate = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.nortalin.number", rate.getDataString());
        // With checkActivities on, a start that no activity resolves fails. The second rating
        // click therefore produces the "未找到应用市场" toast instead of a launch.
        shadowOf(s.getApplication()).checkActivities(true);
        s.findViewById(R.id.ll_good).performClick();
        assertEquals("未找到应用市场", toast());

        // The text "秒借" is placed on the clipboard and announced in a toast.
        s.findViewById(R.id.ll_gzh).performClick();
        ClipboardManager clip = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("秒借", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制【秒借】到你的剪切板。\n请打开你的微信粘贴关注", toast());

        s.findViewById(R.id.ll_exit).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("退出登录", ((TextView) exit.findViewById(R.id.tv_out)).getText().toString());
        // Confirming logout posts work to the main looper, so the test idles it before checking.
        // It expects a null customer, an emptied cache, a start of LoginActivity, the settings
        // screen finishing and the home tab reselected.
        exit.findViewById(R.id.sure).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(GloData.getCustomerDTO());
        assertEquals("", CacheUtils.getString(home, "custormer", "custormer", null));
        assertEquals(LoginActivity.class.getName(), started(s));
        assertTrue(s.isFinishing());
        assertTrue(home.findViewById(R.id.tv_sy).isSelected());
        assertFalse(home.findViewById(R.id.tv_my).isSelected());
    }

    @Test
    public void feedback() {
        CallBackActivity a = Robolectric.buildActivity(CallBackActivity.class).setup().get();
        GridView tags = a.findViewById(R.id.gv_tag);
        EditText text = a.findViewById(R.id.et_data);
        String t0 = a.getString(R.string.shenhejindu), t2 = a.getString(R.string.cpmx);
        // Tags are joined with "/" in click order, followed by ":". Clicking a selected tag again
        // removes it: 0 then 2 gives "t0/t2:", a second click on 0 leaves "t2:", and a second
        // click on 2 empties the field.
        tags.performItemClick(null, 0, 0);
        tags.performItemClick(null, 2, 2);
        assertEquals(t0 + "/" + t2 + ":", text.getText().toString());
        tags.performItemClick(null, 0, 0);
        assertEquals(t2 + ":", text.getText().toString());
        tags.performItemClick(null, 2, 2);
        assertEquals("", text.getText().toString());

        // Empty text is refused at once. The toast for whitespace-only text arrives later, so the
        // test polls until two toasts have been shown, and the screen stays open.
        a.findViewById(R.id.btn_subimt).performClick();
        assertEquals("请输入反馈意见", toast());
        text.setText("  ");
        a.findViewById(R.id.btn_subimt).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请输入反馈意见", toast());
        assertFalse(a.isFinishing());

        // A valid entry finishes the activity asynchronously, and the success toast is read after
        // that.
        text.setText(t2 + ":进度太慢");
        a.findViewById(R.id.btn_subimt).performClick();
        waitFor(a::isFinishing);
        assertEquals("反馈成功", toast());
    }

    @Test
    public void about() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label reads "V1.0".
        assertEquals("V1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
    }
}
