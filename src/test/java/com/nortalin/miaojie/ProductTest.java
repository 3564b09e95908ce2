/*
 * Tests the product screens against the backend: the product detail with its visit record and
 * apply link, the web page screen, category search, browse history, loan groups, credit cards with
 * pinned section headers, the fast channel list, and the error toasts of the detail screen. Each
 * test builds an activity, waits for its data, and reads rows by building adapter views directly.
 * Activities that a screen starts are checked by taking intents from the Robolectric shadow's
 * queue through started.
 */
package com.nortalin.miaojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalin.miaojie.activity.CreditActivity;
import com.nortalin.miaojie.activity.DetailActivity;
import com.nortalin.miaojie.activity.FastDetailActivity;
import com.nortalin.miaojie.activity.HomeActivity;
import com.nortalin.miaojie.activity.LoanActivity;
import com.nortalin.miaojie.activity.LoginActivity;
import com.nortalin.miaojie.activity.LookActivity;
import com.nortalin.miaojie.activity.SearchActivity;
import com.nortalin.miaojie.activity.WebViewActivity;
import com.nortalin.miaojie.adapter.CardAdapter;
import com.nortalin.miaojie.bean.CustomerDTO;
import com.nortalin.miaojie.bean.SearchTag;
import com.nortalin.number.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


public class ProductTest extends AppTest {
    private static final String HOST = "https://api.service.example";

    @Test
    public void detailRecordsVisitAndApplies() throws Exception {
        CustomerDTO customer = login();
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("ProductID", "101")).setup().get();
        // The scroll view turns visible only once the detail has loaded.
        waitFor(() -> a.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        assertEquals("闪电借", text(a.findViewById(R.id.tv_name)));
        assertEquals("年满18周岁，有手机号和身份证", text(a.findViewById(R.id.tv_conditionDesc)));
        assertHttps("/ProductBrowse/AddInfo");
        // Eindex 30 asks for up to thirty visits; only one exists, the visit recorded by opening
        // this detail.
        JSONArray visits = new JSONObject(get(HOST + "/User/GetProductBrowseInfo?Sindex=0&Eindex=30&token="
                + customer.getResult())).getJSONArray("Object");
        assertEquals(1, visits.length());
        JSONObject visit = visits.getJSONObject(0);
        // The recorded row holds the product ID 101 in its UserID field.
        assertEquals("101", visit.getString("UserID"));

        // The apply button must open the web page with the product name and the URL held in the
        // visit row.
        a.findViewById(R.id.btn_subimt).performClick();
        Intent web = started(a, WebViewActivity.class);
        assertEquals("闪电借", web.getStringExtra("name"));
        assertEquals(visit.getString("URL"), web.getStringExtra("url"));
    }

    @Test
    public void webPage() {
        String url = "https://www.example.com/product/101.html";
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("name", "闪电借").putExtra("url", url)).setup().get();
        assertEquals("闪电借", text(a.findViewById(R.id.tv_title)));
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void categorySearch() throws Exception {
        login();
        SearchTag tag = new SearchTag();
        tag.ID = 1;
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("tag", tag)).setup().get();
        ListView list = a.findViewById(R.id.lv_tuijian);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("闪电借", "随心花", "应急宝"), names(list));
        // Waits until the third row has been laid out with a height before clicking it.
        waitFor(() -> list.getChildCount() == 3 && list.getChildAt(2).getHeight() > 0);

        // Position 2 is the third product, 应急宝, whose detail is opened with ProductID 103.
        list.performItemClick(null, 2, 2);
        assertEquals("103", started(a, DetailActivity.class).getStringExtra("ProductID"));
    }

    @Test
    public void historyEmptyThenVisits() throws Exception {
        CustomerDTO customer = login();
        LookActivity empty = Robolectric.buildActivity(LookActivity.class).setup().get();
        // With no visits, the empty view is shown and the list is hidden.
        waitFor(() -> empty.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.lv_data).getVisibility());

        // Records visits for products 101 and 105 directly through the backend.
        for (String id : new String[] {"101", "105"}) {
            get(HOST + "/ProductBrowse/AddInfo?ChannelID=1&ProductID=" + id + "&token=" + customer.getResult());
        }
        LookActivity a = Robolectric.buildActivity(LookActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_data);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.ll_nodata).getVisibility());
        // Row 0 is a group whose nested list holds both visited products.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Arrays.asList("工薪贷", "闪电借"), names(row.findViewById(R.id.lv_data)));
        // Clicking the group row starts a screen named after the group's first product.
        list.performItemClick(row, 0, 0);
        assertEquals("工薪贷", shadowOf(a).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void loanRecommendations() {
        LoanActivity a = Robolectric.buildActivity(LoanActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_data);
        waitFor(() -> list.getAdapter().getCount() > 0);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each group row shows its title and the item count of its nested RecyclerView.
            groups.add(text(row.findViewById(R.id.tv_name)) + " "
                    + ((RecyclerView) row.findViewById(R.id.lv_data)).getAdapter().getItemCount());
        }
        assertEquals(Arrays.asList("新手推荐 3", "高通过率 4", "大额低息 5"), groups);
    }

    @Test
    public void creditCardsWithPinnedHeaders() {
        CreditActivity a = Robolectric.buildActivity(CreditActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_xyk);
        waitFor(() -> list.getAdapter() != null);
        CardAdapter cards = (CardAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < cards.getCount(); i++) {
            String name = text(cards.getView(i, null, list).findViewById(R.id.tv_name));
            // Pinned rows are section headers and are bracketed, so position 3 gives "[热门推荐]".
            rows.add(cards.isItemViewTypePinned(cards.getItemViewType(i)) ? "[" + name + "]" : name);
        }
        assertEquals(Arrays.asList("星光白金卡", "青春信用卡", "车主信用卡", "[热门推荐]", "星光白金卡", "商旅信用卡",
                "悦享信用卡", "[新户专享]", "青春信用卡", "车主信用卡", "乐购联名卡"), rows);
    }

    @Test
    public void cardTapNeedsACustomer() throws Exception {
        CreditActivity a = Robolectric.buildActivity(CreditActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_xyk);
        waitFor(() -> list.getAdapter() != null);
        // Position 4 is 星光白金卡 under the 热门推荐 header; without a customer the tap goes to login.
        list.getAdapter().getView(4, null, list).findViewById(R.id.rl_all).performClick();
        started(a, LoginActivity.class);

        login();
        // The row view is built again after login, so the tap sees the logged-in state.
        list.getAdapter().getView(4, null, list).findViewById(R.id.rl_all).performClick();
        assertEquals("https://www.example.com/card/201.html", started(a, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void fastChannelAndItsList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The search tab reveals the fast channel list.
        home.findViewById(R.id.tv_ss).performClick();
        ListView channels = home.findViewById(R.id.lv_fast);
        waitFor(() -> channels.getAdapter().getCount() == 3);
        assertTrue(channels.isShown());

        // Position 1 is the second channel, 低息好借.
        channels.performItemClick(null, 1, 1);
        FastDetailActivity a = Robolectric.buildActivity(FastDetailActivity.class,
                started(home, FastDetailActivity.class)).setup().get();
        assertEquals("低息好借", text(a.findViewById(R.id.tv_title)));
        assertEquals(Arrays.asList("工薪贷", "白领信用贷", "房主贷", "教育分期"), names(a.findViewById(R.id.lv_data)));
    }

    @Test
    public void unknownProductShowsItsError() throws Exception {
        Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("ProductID", "101")).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Without a login the detail request ends in this toast.
        assertEquals("请先登录", toast());
        // Cleared so the next wait ends only on the toast for the unknown product.
        ShadowToast.reset();
        login();
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("ProductID", "999")).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该产品不存在", toast());
        // The detail view stays hidden when the product does not exist.
        assertEquals(View.GONE, a.findViewById(R.id.sv).getVisibility());
    }

    private static Intent started(Activity from, Class<?> to) {
        // Takes the next intent from the shadow's queue, so each call consumes one started
        // activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The names the rows of a list show. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are built with no recycled view, so every row is read whether or not it is on
            // screen.
            names.add(text(adapter.getView(i, null, list).findViewById(R.id.tv_name)));
        }
        return names;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
