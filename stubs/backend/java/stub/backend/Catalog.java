// Stand-in for the app's backend: the catalog (products, banners, categories, channels, groups,
// cards, cities, dictionaries, messages), read at start from catalog.json, and the routes that
// answer from it, including the product visits of a customer.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.*;
import java.time.LocalDateTime;
import java.util.*;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stub.backend.Backend.*;

final class Catalog {
    /** A product has at least this upper amount to count as a large-amount product. */
    static final long LARGE_AMOUNT = 50000;

    /** A loan product or a credit card, under DetailBean's names (cards leave most fields out). */
    static final class Product {
        int ID, CategoryID, ApplicantCount;
        long AmountStart, AmountEnd;
        String Name, Img, MonthRate, Periods, Deadline, Sketch, Tag, Special, AuditDesc, ConditionDesc,
                AdaptCrowd, Advantages, Details, Supplier, URL, CTime;
    }

    /** A category, fast channel, recommended group or card group; items are product or card ids. */
    static final class Group {
        int ID;
        String Name, Image;
        List<Integer> items = List.of();
    }

    static final class Province {
        String name, value;
        List<City> child;
    }

    static final class City {
        String name, value;
    }

    /** A dictionary entry (UserData). */
    static final class Entry {
        String Name;
        int Id;
    }

    List<Product> products, cards;
    List<Group> categories, fastChannels, groups, cardGroups;
    List<Integer> cardRecommend;
    List<Province> provinces;
    List<Entry> careers, incomes, tags;
    JsonArray banners, messages;
    private transient Accounts accounts;
    private transient long nextVisit = 1;

    /** Reads catalog.json from the class path (stubs/backend/data is a test resource root) or from disk. */
    static Catalog load() throws IOException {
        InputStream in = Catalog.class.getResourceAsStream("/catalog.json");
        in = in != null ? in : new FileInputStream("stubs/backend/data/catalog.json");
        try (Reader reader = new InputStreamReader(in, UTF_8)) {
            return Backend.GSON.fromJson(reader, Catalog.class);
        }
    }

    void addRoutes(Map<String, Backend.Route> routes, Accounts accounts) {
        this.accounts = accounts;
        routes.put("/api/dictionary/citylist", call -> map("data", provinces));
        routes.put("/dictionaryinfo/getbycareers", call -> old(careers));
        routes.put("/dictionaryinfo/getbyincomes", call -> old(incomes));
        routes.put("/dictionaryinfo/getbytags", call -> old(tags));
        routes.put("/banner/getinfobyhome", call -> old(banners));
        routes.put("/productinfo/getrenmeninfo", call -> page(call, hot()));
        routes.put("/productinfo/getdaeinfo", call -> page(call, large()));
        routes.put("/productcategory/getallinfo", call -> old(categories.stream()
                .map(c -> map("ID", c.ID, "Name", c.Name, "Image", c.Image, "Id", c.ID)).toList()));
        routes.put("/productinfo/getinfobycategoryid", this::byCategory);
        routes.put("/productcategory/getinfobytuijian", this::recommended);
        routes.put("/productcategory/getinfobykuaisu", call -> old(groups(fastChannels, products, p -> true)));
        routes.put("/productbrowse/addinfo", this::addVisit);
        routes.put("/user/getproductbrowseinfo", this::visits);
        routes.put("/api/messagerecord/list", this::messages);
        routes.put("/api/general/creditcardrecommend", call -> ok(map(
                "dataList", cardRecommend.stream().map(id -> tuiJian(find(cards, id))).toList(),
                "loanCategoryList", groups(cardGroups, cards, p -> true))));
    }

    // ---- products ----

    /** Hot products: the most applied for first. */
    private List<Product> hot() {
        return products.stream().sorted(Comparator.comparingInt((Product p) -> p.ApplicantCount).reversed()).toList();
    }

    /** Large-amount products: the largest first. */
    private List<Product> large() {
        return products.stream().filter(p -> p.AmountEnd >= LARGE_AMOUNT)
                .sorted(Comparator.comparingLong((Product p) -> p.AmountEnd).reversed()).toList();
    }

    /** GET /ProductInfo/GetInfoByCategoryID: the products of one category. */
    private Object byCategory(Backend.Call call) {
        Integer id = number(call.param("CategoryID"), null);
        if (id == null || categories.stream().noneMatch(c -> c.ID == id)) return oldError("该分类不存在");
        return page(call, products.stream().filter(p -> p.CategoryID == id).toList());
    }

    /** GET /ProductCategory/GetInfoByTuijian: the recommended groups; with Money, the products whose range covers it. */
    private Object recommended(Backend.Call call) {
        String text = call.param("Money");
        if (text == null || text.trim().isEmpty()) return old(groups(groups, products, p -> true));
        double money;
        try {
            money = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return oldError("请输入正确的借款金额");
        }
        return old(groups(groups, products, p -> p.AmountStart <= money && money <= p.AmountEnd));
    }

    /** The rows Sindex..Eindex (half-open) as TuiJian, in the old shape. */
    private Object page(Backend.Call call, List<Product> list) {
        List<Product> rows = range(call, list);
        return rows == null ? oldError("参数错误") : old(rows.stream().map(Catalog::tuiJian).toList());
    }

    /** The part Sindex..Eindex of list (to the end without Eindex); null when they are not numbers. */
    private static <T> List<T> range(Backend.Call call, List<T> list) {
        Integer from = number(call.param("Sindex"), 0);
        Integer to = number(call.param("Eindex"), list.size());
        if (from == null || to == null || from < 0) return null;
        from = Math.min(from, list.size());
        return list.subList(from, Math.max(from, Math.min(to, list.size())));
    }

    /** Each group with its items as TuiJian; the items kept must pass keep, and groups left empty are dropped. */
    private static List<Map<String, Object>> groups(List<Group> groups, List<Product> from, Predicate<Product> keep) {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Group group : groups) {
            List<Map<String, Object>> list = group.items.stream().map(id -> find(from, id))
                    .filter(p -> p != null && keep.test(p)).map(Catalog::tuiJian).toList();
            if (!list.isEmpty()) {
                answer.add(map("ID", group.ID, "Name", group.Name, "Image", group.Image, "list", list));
            }
        }
        return answer;
    }

    private static Product find(List<Product> list, int id) {
        return list.stream().filter(p -> p.ID == id).findFirst().orElse(null);
    }

    /** A product as TuiJian; CoinQuantity is the monthly rate the lists show. */
    private static Map<String, Object> tuiJian(Product p) {
        return map("ID", p.ID, "Name", p.Name, "Img", p.Img, "MonthRate", p.MonthRate, "Sketch", p.Sketch,
                "URL", p.URL, "ApplicantCount", String.valueOf(p.ApplicantCount), "CoinQuantity", p.MonthRate);
    }

    /** A product as DetailBean, every value a string. */
    private Map<String, Object> detail(Product p) {
        String category = categories.stream().filter(c -> c.ID == p.CategoryID).map(c -> c.Name).findFirst().orElse("");
        return map("ID", String.valueOf(p.ID), "Name", p.Name, "Img", p.Img, "CoinQuantity", p.MonthRate,
                "Sketch", p.Sketch, "Rank", String.valueOf(hot().indexOf(p) + 1), "Special", p.Special, "Tag", p.Tag,
                "AmountStart", String.valueOf(p.AmountStart), "AmountEnd", String.valueOf(p.AmountEnd),
                "MonthRate", p.MonthRate, "Periods", p.Periods, "CTime", p.CTime, "UserID", "", "UTime", p.CTime,
                "URL", p.URL, "Category", category, "Deadline", p.Deadline,
                "ApplicantCount", String.valueOf(p.ApplicantCount), "ReceivedQuantity", String.valueOf(p.ApplicantCount),
                "RemainingQuantity", p.AmountStart + "-" + p.AmountEnd + "元", "Status", "1",
                "AuditDesc", p.AuditDesc, "ConditionDesc", p.ConditionDesc, "AdaptCrowd", p.AdaptCrowd,
                "Advantages", p.Advantages, "Details", p.Details, "Supplier", p.Supplier);
    }

    // ---- visits ----

    /** GET /ProductBrowse/AddInfo: records the visit; Object = {"entityid": its id, "data": DetailBean}. */
    private Object addVisit(Backend.Call call) {
        Accounts.Customer customer = accounts.customer(call);
        if (customer == null) return oldError("请先登录");
        Integer id = number(call.param("ProductID"), null);
        Product product = id == null ? null : find(products, id);
        if (product == null) return oldError("该产品不存在");
        Accounts.Visit visit = new Accounts.Visit(nextVisit++, product.ID, call.param("ChannelID"),
                LocalDateTime.now().format(Accounts.TIME));
        customer.visits.add(visit);
        return old(map("entityid", visit.id(), "data", detail(product)));
    }

    /** GET /User/GetProductBrowseInfo: the customer's visits as LookBean, the latest first, paged. */
    private Object visits(Backend.Call call) {
        Accounts.Customer customer = accounts.customer(call);
        if (customer == null) return oldError("请先登录");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = customer.visits.size() - 1; i >= 0; i--) { // they are kept in the order of their ids
            Accounts.Visit visit = customer.visits.get(i);
            Product p = find(products, visit.productId());
            rows.add(map("AmountStart", String.valueOf(p.AmountStart), "Row", String.valueOf(rows.size() + 1),
                    "Img", p.Img, "AmountEnd", String.valueOf(p.AmountEnd), "CTime", visit.time(), "Name", p.Name,
                    "URL", p.URL, "UserID", String.valueOf(p.ID), "Sketch", p.Sketch, "Status", "1",
                    "MonthRate", p.MonthRate));
        }
        List<Map<String, Object>> page = range(call, rows);
        return page == null ? oldError("参数错误") : old(page);
    }

    // ---- messages ----

    /** GET /api/messageRecord/list: page pageNo (from 1) of pageSize messages as [Action]. */
    private Object messages(Backend.Call call) {
        Integer pageNo = number(call.param("pageNo"), 1);
        Integer pageSize = number(call.param("pageSize"), 10);
        if (pageNo == null || pageSize == null || pageNo < 1 || pageSize < 1) return fail(400, "参数错误");
        List<JsonElement> all = messages.asList();
        int from = (int) Math.min((long) (pageNo - 1) * pageSize, all.size());
        return ok(all.subList(from, (int) Math.min((long) from + pageSize, all.size())));
    }

    // ---- cities and dictionaries ----

    /** The code of the city named (or numbered) by text; a province's name gives its first city; null if none. */
    Long cityCode(String text) {
        String name = text.trim();
        for (Province province : provinces) {
            for (City city : province.child) {
                if (city.value.equals(name) || !name.isEmpty() && city.name.startsWith(name)) return Long.valueOf(city.value);
            }
        }
        for (Province province : provinces) {
            if (!name.isEmpty() && province.name.startsWith(name) && !province.child.isEmpty()) {
                return Long.valueOf(province.child.get(0).value);
            }
        }
        return null;
    }

    static boolean has(List<Entry> dictionary, int id) {
        return dictionary.stream().anyMatch(e -> e.Id == id);
    }
}
