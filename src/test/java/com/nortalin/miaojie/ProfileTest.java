/*
 * Tests the customer profile screens against the backend: the my tab with its head image upload,
 * the single-page form UserInfoNewActivity, the three-tab UserInfoActivity, their required-field
 * checks, and the city picker dialog. Each change is verified in up to three places: the on-screen
 * texts, GloData's current customer, and the backend read back through customer/edit or
 * User/GetUserInfo. Static helpers type into fields, click, pick from choice dialogs, turn the
 * city wheels, and save tabs while checking the toast that results.
 */
package com.nortalin.miaojie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortalin.miaojie.activity.HomeNewActivity;
import com.nortalin.miaojie.activity.LookActivity;
import com.nortalin.miaojie.activity.MyMsgActivity;
import com.nortalin.miaojie.activity.SettingActivity;
import com.nortalin.miaojie.activity.UserInfoActivity;
import com.nortalin.miaojie.activity.UserInfoNewActivity;
import com.nortalin.miaojie.bean.CustomerDTO;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.utils.CacheUtils;
import com.nortalin.number.R;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import okhttp3.Request;

public class ProfileTest extends AppTest {
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    static final String CARD = "110101199001011234";

    @Test
    public void myTab() throws Exception {
        CustomerDTO me = login();
        // Sets the name on the backend and makes the answer the current customer, so the my tab
        // shows it.
        GloData.setCustomerDTO(edit("name", "王小明"));
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        View root = home.findViewById(android.R.id.content);
        click(root, R.id.ll_my);
        assertEquals("王小明", text(root, R.id.tv_name));
        assertEquals(me.getMobile(), text(root, R.id.tv_tel));
        // Rows and screens pair by index: each row click must start the screen at the same index.
        int[] rows = {R.id.fl_my, R.id.ll_msg, R.id.ll_look, R.id.ll_set};
        Class<?>[] screens = {UserInfoNewActivity.class, MyMsgActivity.class, LookActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(root, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The head image is written to the public Pictures directory as head.png, where the picker
        // can find it.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        byte[] png = Base64.getDecoder().decode(PNG);
        Files.write(new File(pictures, "head.png").toPath(), png);
        click(root, R.id.iv_head);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is only created, and whatever result it set is handed back to the home screen
        // as the activity result.
        Activity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, pick).create().get();
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String head = GloData.getCustomerDTO().getHeadImg();
        // The head URL held in GloData matches the one the backend returns.
        assertEquals(head, edit().getHeadImg());
        // Downloading the head URL must return exactly the bytes written above.
        assertArrayEquals(png, HttpManager.getInstance().buildClient().newCall(new Request.Builder().url(head).build())
                .execute().body().bytes());
        // A fresh home screen has to load the head image from the backend URL.
        root = Robolectric.buildActivity(HomeNewActivity.class).setup().get().findViewById(android.R.id.content);
        click(root, R.id.ll_my);
        ImageView shown = root.findViewById(R.id.iv_head);
        // The wait ends once the image view holds a bitmap that is 1 pixel wide.
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 1);
    }

    @Test
    public void profile() throws Exception {
        CustomerDTO me = login();
        // A second customer, whose info must stay empty after the first one saves.
        CustomerDTO other = login();
        // Makes the first customer current again after the second login.
        GloData.setCustomerDTO(me);
        loadCities();
        UserInfoNewActivity a = openProfile(me);
        View root = a.findViewById(android.R.id.content);
        type(root, R.id.et_name, "张三");
        type(root, R.id.et_id_card, CARD);
        click(root, R.id.tv_job);
        // Picked positions are stored one higher: job 1, income 2 and card 0 are saved as 2, 3 and
        // 1, as the backend check below shows.
        pick(1);
        click(root, R.id.tv_income);
        pick(2);
        click(root, R.id.tv_xyk);
        pick(0);
        assertEquals("个体户,5000-10000元,有", shown(root, R.id.tv_job, R.id.tv_income, R.id.tv_xyk));
        click(root, R.id.tv_city);
        // Province 1 with the city wheel left at its first entry gives 广东省广州市, city 440100.
        turn(R.id.npProvince, 1);
        sure();
        assertEquals("广东省广州市", text(root, R.id.tv_city));
        click(root, R.id.btn_save);
        waitFor(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三," + CARD + ",2,3,1,440100", userInfo(me));
        assertHttps("/User/GetUserInfo");
        assertHttps("/User/UdateUserInfo");
        // The other customer's info is untouched by this save.
        assertEquals(",,0,0,0,0", userInfo(other));
        a = openProfile(me);
        root = a.findViewById(android.R.id.content);
        assertEquals("张三," + CARD + ",个体户,5000-10000元,有,广东省广州市", shown(root, R.id.et_name, R.id.et_id_card, R.id.tv_job,
                R.id.tv_income, R.id.tv_xyk, R.id.tv_city));
        click(root, R.id.tv_job);
        // Changing only the job to position 0 saves job code 1 and keeps every other value.
        pick(0);
        click(root, R.id.btn_save);
        waitFor(a::isFinishing);
        assertEquals("张三," + CARD + ",1,3,1,440100", userInfo(me));
    }

    @Test
    public void profileChecks() throws Exception {
        CustomerDTO me = login();
        View root = openProfile(me).findViewById(android.R.id.content);
        String[] toasts = {"请输入姓名", "请输入手机号码", "请输入身份证号码", "请选择职业"};
        Runnable[] fixes = {() -> type(root, R.id.et_name, "张三"), () -> type(root, R.id.et_mobile, me.getMobile()),
                () -> type(root, R.id.et_id_card, CARD)};
        // Emptying the mobile makes each check fail in turn.
        type(root, R.id.et_mobile, "");
        // Each save shows the toast for the first missing field, and that field's fix is applied
        // before the next save. The fourth toast, for the job, has no fix.
        for (int i = 0; i < toasts.length; i++) {
            click(root, R.id.btn_save);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fixes.length) {
                fixes[i].run();
            }
        }
        // No save got through, so the backend info is still empty.
        assertEquals(",,0,0,0,0", userInfo(me));
    }

    @Test
    public void threeTabProfile() throws Exception {
        String mobile = login().getMobile();
        loadCities();
        View[] tabs = openTabs();
        type(tabs[0], R.id.et_name, "李四");
        type(tabs[0], R.id.et_id_card, CARD);
        click(tabs[0], R.id.tv_city);
        // Confirming without turning keeps the first province and city, which is saved as 110100.
        sure();
        // On this tab, spinner_city and spinner_xyk fill the second and third array entries, so
        // positions 2 and 3 are stored as marriage 2 and education 3.
        select(tabs[0], new int[] {R.id.spinner_city, R.id.spinner_xyk}, 2, 3);
        save(tabs[0], "保存成功", "李四," + mobile + "," + CARD + ",[110100, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0],");
        save(tabs[1], "请选择职业身份", null);
        select(tabs[1], new int[] {R.id.spinner_job, R.id.spinner_sr, R.id.spinner_gs, R.id.spinner_gzsj, R.id.spinner_gjj,
                R.id.spinner_sb}, 1, 2, 3, 4, 1, 2);
        type(tabs[1], R.id.et_sr, "8000");
        // Tab 1's six spinners fill array entries four to nine with the selected positions, and
        // the income text appears after the array.
        save(tabs[1], "保存成功", "李四," + mobile + "," + CARD + ",[110100, 2, 3, 1, 2, 3, 4, 1, 2, 0, 0, 0, 0, 0],8000");
        save(tabs[2], "请选择是否有信用卡", null);
        // spinner_gs also sits on this tab and overwrites the company type from 3 to 5. The other
        // positions fill the credit card, house, car, loan and credit entries.
        select(tabs[2], new int[] {R.id.spinner_xyk, R.id.spinner_fc, R.id.spinner_cc, R.id.spinner_gs, R.id.spinner_dk,
                R.id.spinner_xy}, 1, 3, 2, 5, 2, 2);
        save(tabs[2], "保存成功", "李四," + mobile + "," + CARD + ",[110100, 2, 3, 1, 2, 5, 4, 1, 2, 1, 3, 2, 2, 2],8000");
        click(tabs[0], R.id.tv_city);
        turn(R.id.npProvince, 1);
        sure();
        // Only the city changes, to 440100; every other value saved by the three tabs stays.
        save(tabs[0], "保存成功", "李四," + mobile + "," + CARD + ",[440100, 2, 3, 1, 2, 5, 4, 1, 2, 1, 3, 2, 2, 2],8000");

        // the screen is left before the answer comes: the answer is still kept
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        View capital = tabs(screen.get())[2];
        select(capital, new int[] {R.id.spinner_xy}, 3);
        ShadowToast.reset();
        // The save is tapped and the screen is destroyed at once, leaving the request in flight.
        capital.findViewById(R.id.btn_save).performClick();
        screen.pause().stop().destroy();
        // The toast still arrives, and the cached customer JSON then holds credit case 3.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String kept = CacheUtils.getString(RuntimeEnvironment.getApplication(), "custormer", "custormer", "{}");
        assertEquals(3, new Gson().fromJson(kept, CustomerDTO.class).getCreditCase());
    }

    @Test
    public void personalChecks() throws Exception {
        String mobile = login().getMobile();
        loadCities();
        View user = openTabs()[0];
        // Six toasts, one per required field, with five fixes; the last toast, 文化程度, has no fix.
        String[] toasts = {"请输入姓名", "请输入手机号码", "请输入身份证号码", "请选择城市", "请选择婚姻状况", "请选择文化程度"};
        Runnable[] fixes = {() -> type(user, R.id.et_name, "李四"), () -> type(user, R.id.et_mobile, mobile),
                () -> type(user, R.id.et_id_card, CARD), () -> {
                    click(user, R.id.tv_city);
                    sure();
                }, () -> select(user, new int[] {R.id.spinner_city}, 1)};
        type(user, R.id.et_mobile, "");
        for (int i = 0; i < toasts.length; i++) {
            save(user, toasts[i], null);
            if (i < fixes.length) {
                fixes[i].run();
            }
        }
        // Nothing was saved: only the login mobile is set, and every code is still 0.
        assertEquals("," + mobile + ",,[0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0],", form(edit()));
    }

    @Test
    public void cityPicker() throws Exception {
        login();
        loadCities();
        // City 330200 is set on the backend and made current, so the tab opens on it.
        GloData.setCustomerDTO(edit("cityId", "330200"));
        View user = openTabs()[0];
        assertEquals("浙江省宁波市", text(user, R.id.tv_city));
        click(user, R.id.tv_city);
        // Confirming without turning keeps 330200.
        sure();
        assertEquals(330200, GloData.getCustomerDTO().getCityId());
        click(user, R.id.tv_city);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker province = dialog.findViewById(R.id.npProvince);
        NumberPicker city = dialog.findViewById(R.id.npCity);
        // The wheels open on the saved city, at province index 2 and city index 1.
        assertEquals("[北京市, 广东省, 浙江省] 2", Arrays.toString(province.getDisplayedValues()) + " " + province.getValue());
        assertEquals("[杭州市, 宁波市, 温州市] 1", Arrays.toString(city.getDisplayedValues()) + " " + city.getValue());
        turn(R.id.npProvince, 1);
        // Turning the province refills the city wheel and resets it to 0.
        assertEquals("[广州市, 深圳市, 珠海市, 佛山市] 0", Arrays.toString(city.getDisplayedValues()) + " " + city.getValue());
        turn(R.id.npCity, 1);
        // City index 1 of 广东省 is 深圳市, id 440300, and confirming closes the dialog.
        sure();
        assertFalse(dialog.isShowing());
        assertEquals("广东省深圳市", text(user, R.id.tv_city));
        assertEquals(440300, GloData.getCustomerDTO().getCityId());
    }

    /** Opens UserInfoNewActivity and waits for the user, the careers and the incomes. */
    static UserInfoNewActivity openProfile(CustomerDTO me) {
        UserInfoNewActivity a = Robolectric.buildActivity(UserInfoNewActivity.class).setup().get();
        // The careers and incomes are read from private fields, and the mobile field is filled
        // only once the user has loaded.
        waitFor(() -> ReflectionHelpers.getField(a, "mJobList") != null && ReflectionHelpers.getField(a, "mMoneys") != null
                && text(a.findViewById(android.R.id.content), R.id.et_mobile).equals(me.getMobile()));
        return a;
    }

    /** The views of UserInfoActivity's three tabs. */
    static View[] openTabs() {
        return tabs(Robolectric.buildActivity(UserInfoActivity.class).setup().get());
    }

    static View[] tabs(UserInfoActivity a) {
        waitFor(() -> true);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vp)).getAdapter();
        return new View[] {pages.getItem(0).getView(), pages.getItem(1).getView(), pages.getItem(2).getView()};
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        waitFor(() -> true);
    }

    static String shown(View root, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // A comma goes before every text except the first.
            texts.append(texts.length() > 0 ? "," : "").append(text(root, id));
        }
        return texts.toString();
    }

    /**
     * Sets the text directly, so no key events are sent.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void select(View root, int[] spinners, int... positions) {
        // Spinners and positions pair by index.
        for (int i = 0; i < spinners.length; i++) {
            ((Spinner) root.findViewById(spinners[i])).setSelection(positions[i], true);
        }
        waitFor(() -> true);
    }

    /** Picks a row of the open choice dialog. */
    static void pick(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_data)).performItemClick(null, position, position);
    }

    static void sure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
    }

    /** Turns a wheel of the open city dialog, as a fling would. */
    static void turn(int id, int value) {
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(id);
        int old = picker.getValue();
        picker.setValue(value);
        // NumberPicker.setValue does not notify the value-change listener, so the listener is
        // called here with the old and new values.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /** Saves a tab: the toast it shows, and then the form GloData and the backend hold, unless null. */
    static void save(View tab, String toast, String form) throws Exception {
        // Cleared so the wait below ends only on the toast raised by this save.
        ShadowToast.reset();
        click(tab, R.id.btn_save);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // A null form means a failed check, so only the toast is compared.
        if (form != null) {
            assertEquals(form, form(GloData.getCustomerDTO()));
            assertEquals(form, form(edit()));
        }
    }

    static String form(CustomerDTO c) {
        // Joins the name, mobile, ID card, fourteen numeric codes as a long array, and the income,
        // e.g. "李四,mobile,card,[110100, 2, 3, …],8000".
        return c.getName() + "," + c.getMobile() + "," + c.getSelfCard() + "," + Arrays.toString(new long[] {c.getCityId(),
                c.isMarriage(), c.getEdcation(), c.getProfession(), c.getIncomeType(), c.getCompanyType(), c.getWorkTime(),
                c.isSixProvident(), c.isSixsocial(), c.isHaveCreditCard(), c.getHousePropety(), c.getCarPropety(),
                c.isHaveLoan(), c.getCreditCase()}) + "," + c.getIncome();
    }

    /** customer/edit for the session's customer: the fields given change, and the answer is the whole customer. */
    static CustomerDTO edit(String... fields) throws Exception {
        // Uses the HttpManager client so the request carries the logged-in session; with no fields
        // it only reads the customer back.
        String body = call(HttpManager.getInstance().buildClient(), post("https://api.service.example/api/customer/edit", fields));
        return new Gson().fromJson(new JSONObject(body).getString("data"), CustomerDTO.class);
    }

    /** What GET /User/GetUserInfo holds for the customer: name, ID card, career, income, card, city. */
    static String userInfo(CustomerDTO c) throws Exception {
        JSONObject o = new JSONObject(get("http://api.app-server.example/User/GetUserInfo?token=" + c.getResult()))
                .getJSONObject("Object");
        // Joined in the order name, ID card, career, income, card flag, city, e.g.
        // "张三,card,2,3,1,440100".
        return o.getString("Name") + "," + o.getString("IDCard") + "," + o.getInt("Career") + "," + o.getInt("Income") + ","
                + o.getString("IsCreditCard") + "," + o.getInt("city");
    }

    static void loadCities() throws Exception {
        String body = get("http://api.sample-lender.example/api/dictionary/cityList");
        // Stores the provinces in GloData so the city dialog has entries to show.
        GloData.setList(new Gson().fromJson(new JSONObject(body).getJSONArray("data").toString(),
                new TypeToken<java.util.List<com.nortalin.miaojie.bean.Province>>() {
                }.getType()));
    }
}
