/*
 * Exercises the home screens under Robolectric while the backend serves city, product and tag
 * data. The tests cover tab switching, the unread badge, product pages, paging of hot products and
 * the loan list fed from the home amount. The helpers find fragments by class, click and then run
 * the main looper, and assert which activity a click started. Logged-out taps must lead to
 * LoginActivity, and after login() the same taps open the product pages. Both HomeNewActivity and
 * the four-tab HomeActivity are covered.
 */
package com.nortalin.miaojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalin.miaojie.activity.*;
import com.nortalin.miaojie.adapter.TuiJianAdapter;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.bean.SearchTag;
import com.nortalin.miaojie.bean.TuiJian;
import com.nortalin.miaojie.fragment.*;
import com.nortalin.number.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    /**
     * Returns the first attached fragment of the given class, or throws AssertionError naming the
     * class when there is none.
     */
    static <T> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    static void click(View view) {
        // Idling the main looper runs the work the click posted, such as fragment transactions,
        // before the caller asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent tap(View view, Class<?> opened) {
        click(view);
        // Reads the next started activity from the application's shadow, so starts from any
        // activity or fragment are seen; a click that started nothing fails on the null intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static HomeNewActivity home() {
        return Robolectric.buildActivity(HomeNewActivity.class).setup().get();
    }

    @Test
    public void homeShellLoadsCitiesSwitchesTabsAndExitsOnDoubleBack() {
        HomeNewActivity home = home();
        // The city list loads asynchronously, so the test waits for GloData to hold it before
        // reading the first name.
        waitFor(() -> GloData.getList() != null);
        assertEquals("北京市", GloData.getList().get(0).name);
        HomeNewFragment homeTab = fragment(home, HomeNewFragment.class);
        LoanFragment loanTab = fragment(home, LoanFragment.class);
        assertTrue(homeTab.isVisible() && loanTab.isHidden() && fragment(home, MyFragment.class).isHidden());
        click(home.findViewById(R.id.ll_dk));
        assertTrue(loanTab.isVisible() && homeTab.isHidden() && home.findViewById(R.id.tv_dk).isSelected());
        // Without a login, the My tab opens LoginActivity and the loan tab stays shown.
        tap(home.findViewById(R.id.ll_my), LoginActivity.class);
        assertTrue(loanTab.isVisible() && fragment(home, MyFragment.class).isHidden());

        // The first Back only shows the double-back hint, and the second, right after it, finishes
        // the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals(home.getString(R.string.double_back), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void unreadBadgeFollowsTheCount() {
        HomeNewActivity home = home();
        TextView badge = home.findViewById(R.id.tv_unread);
        View dot = fragment(home, MyFragment.class).getView().findViewById(R.id.iv_unread);
        assertEquals(View.GONE, badge.getVisibility());
        // Two broadcasts with distinct notification ids must count as two unread messages.
        for (int i = 0; i < 2; i++) {
            Intent notification = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
            RuntimeEnvironment.getApplication().sendBroadcast(notification.putExtra("cn.jpush.android.NOTIFICATION_ID", i));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", badge.getText().toString());
        assertTrue(badge.isShown() && dot.getVisibility() == View.VISIBLE);
        // Opening the message list must clear the count, hiding both the badge and the dot in
        // MyFragment.
        Robolectric.buildActivity(MyMsgActivity.class).setup();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void homeTabShowsProductsAndOpensTheirPages() throws Exception {
        HomeNewActivity home = home();
        View tab = fragment(home, HomeNewFragment.class).getView();
        RecyclerView hot = tab.findViewById(R.id.rv);
        RecyclerView tags = tab.findViewById(R.id.id_recyclerview_horizontal);
        ViewGroup banner = tab.findViewById(R.id.banner);
        // Waits for every load together: five hot products, at least one tag, three banner pages
        // and the third entry row shown.
        waitFor(() -> hot.getChildCount() == 5 && tags.getChildCount() > 0 && banner.getChildCount() == 3
                && tab.findViewById(R.id.ll_3).isShown());
        assertEquals("车主贷", ((TextView) tab.findViewById(R.id.tv_1)).getText().toString());
        assertEquals(4, tags.getAdapter().getItemCount());

        // Logged out, products, banners and entries all lead to LoginActivity.
        tap(hot.getChildAt(0).findViewById(R.id.rl_all), LoginActivity.class);
        tap(banner.getChildAt(0), LoginActivity.class);
        tap(tab.findViewById(R.id.ll_1), LoginActivity.class);
        // Once login() has set GloData, the same views open DetailActivity or WebViewActivity with
        // the product id or address taken from the backend data.
        login();
        assertEquals("101", tap(hot.getChildAt(0).findViewById(R.id.rl_all), DetailActivity.class).getStringExtra("ProductID"));
        assertEquals("108", tap(tab.findViewById(R.id.ll_1), DetailActivity.class).getStringExtra("ProductID"));
        assertEquals(109, tap(tab.findViewById(R.id.iv_dae_img), WebViewActivity.class).getIntExtra("proid", 0));
        assertEquals("https://www.example.com/activity/newcomer.html",
                tap(banner.getChildAt(0), WebViewActivity.class).getStringExtra("url"));
        assertEquals("小额极速", ((SearchTag) tap(tags.getChildAt(0).findViewById(R.id.rl_bg), SearchActivity.class)
                .getSerializableExtra("tag")).Name);
        tap(tab.findViewById(R.id.ll_loan), LoanActivity.class);
        tap(tab.findViewById(R.id.ll_action), ActionActivity.class);
        // Borrow with no amount typed must show the import-money hint.
        click(tab.findViewById(R.id.tv_jie));
        assertEquals(home.getString(R.string.home_import_money), ShadowToast.getTextOfLatestToast());

        HomeNewFragment homeTab = fragment(home, HomeNewFragment.class);
        // The counts are expected to survive detaching and reattaching the home tab, and commitNow
        // applies both steps before the assertions.
        home.getFragmentManager().beginTransaction().detach(homeTab).commitNow();
        home.getFragmentManager().beginTransaction().attach(homeTab).commitNow();
        assertEquals(5, hot.getAdapter().getItemCount());
        assertEquals(4, tags.getAdapter().getItemCount());
    }

    @Test
    public void changePagesHotProductsByFiveAndWrapsAfterAShortPage() {
        View tab = fragment(home(), HomeNewFragment.class).getView();
        TuiJianAdapter hot = (TuiJianAdapter) ((RecyclerView) tab.findViewById(R.id.rv)).getAdapter();
        // The pages start with 闪电借, 数码分期 and 房主贷, and the third holds only 2 items, so the fourth
        // change must wrap back to 闪电借.
        String[] first = {"闪电借", "数码分期", "房主贷", "闪电借"};
        int[] size = {5, 5, 2, 5};
        for (int i = 0; i < first.length; i++) {
            // The first pass only waits for the initial load, with no click.
            if (i > 0) {
                tab.findViewById(R.id.ll_change).performClick();
            }
            // The loop index is copied into a final local so the lambda can capture it.
            final int page = i;
            waitFor(() -> hot.getItemCount() == size[page] && ((TuiJian) hot.getItem(0)).Name.equals(first[page]));
        }
    }

    /**
     * Summarises the list as "group count, first group name, products in that group", such as "3
     * 新手推荐 3", or gives an empty string while no row is laid out, so waitFor keeps polling.
     */
    private static String firstGroup(ListView list) {
        View row = list.getChildAt(0);
        return row == null ? "" : list.getAdapter().getCount() + " " + ((TextView) row.findViewById(R.id.tv_name)).getText()
                + " " + ((RecyclerView) row.findViewById(R.id.lv_data)).getAdapter().getItemCount();
    }

    @Test
    public void loanTabShowsTheGroupsForTheAmountFromHome() {
        HomeNewActivity home = home();
        LoanFragment loanTab = fragment(home, LoanFragment.class);
        ListView list = loanTab.getView().findViewById(R.id.lv_data);
        click(home.findViewById(R.id.ll_dk));
        waitFor(() -> firstGroup(list).equals("3 新手推荐 3"));

        click(home.findViewById(R.id.ll_sy));
        View homeTab = fragment(home, HomeNewFragment.class).getView();
        EditText money = homeTab.findViewById(R.id.et_money);
        // Spaces around the amount must be trimmed: the loan tab must show 150000, and the home
        // field must be empty after the switch.
        money.setText(" 150000 ");
        click(homeTab.findViewById(R.id.tv_jie));
        waitFor(() -> firstGroup(list).equals("1 大额低息 3"));
        assertEquals("150000", ((TextView) loanTab.getView().findViewById(R.id.tv_money)).getText().toString());
        assertTrue(loanTab.isVisible() && money.getText().length() == 0);
    }

    @Test
    public void fourTabHomeSwitchesFragmentsAndStatusBarColours() {
        // HomeActivity exposes its tab TextViews as fields, which the test uses directly.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment homeTab = fragment(home, HomeNewFragment.class);
        Fragment loanTab = fragment(home, LoanFragment.class);
        Fragment fastTab = fragment(home, FastFragment.class);
        int homeColour = home.getResources().getColor(R.color.home_style);
        waitFor(() -> GloData.getList() != null);
        assertTrue(homeTab.isVisible() && loanTab.isHidden() && fastTab.isHidden());
        // The status bar colour follows the tab: home_style on the home tab and colorPrimary on
        // the loan tab.
        assertEquals(homeColour, home.getWindow().getStatusBarColor());

        click(home.tv_ks);
        assertTrue(loanTab.isVisible() && homeTab.isHidden());
        assertEquals(home.getResources().getColor(R.color.colorPrimary), home.getWindow().getStatusBarColor());
        click(home.tv_ss);
        assertTrue(fastTab.isVisible() && loanTab.isHidden());
        // The My tab without a login opens LoginActivity and leaves the third tab selected.
        tap(home.tv_my, LoginActivity.class);
        assertTrue(fastTab.isVisible() && home.tv_ss.isSelected());
        click(home.tv_sy);
        assertTrue(homeTab.isVisible() && fastTab.isHidden());
        assertEquals(homeColour, home.getWindow().getStatusBarColor());
        ((EditText) homeTab.getView().findViewById(R.id.et_money)).setText("150000");
        // Borrow on the home tab must jump to the loan tab with the amount copied over.
        click(homeTab.getView().findViewById(R.id.tv_jie));
        assertTrue(loanTab.isVisible() && homeTab.isHidden());
        assertEquals("150000", ((TextView) loanTab.getView().findViewById(R.id.tv_money)).getText().toString());
    }
}
