// Stand-in for the app's backend: customers, SMS codes, tokens and sessions, and the routes that
// log in, register, reset a password, edit the profile, upload a head image and take feedback.
package stub.backend;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stub.backend.Backend.*;

final class Accounts {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A customer. The fields that are not transient are CustomerDTO's, under its Gson names. */
    static final class Customer {
        long id;
        String name = "", headImg = "", mobile = "";
        int sex;
        long cityId;
        String selfCard = "";
        long marriage, edcation, profession, incomeType;
        String income = "";
        long companyType, workTime, sixProvident, sixSocial, haveCreditCard, housePropety, carPropety, haveLoan, creditCase;
        String ticket = "";
        /** The mobile the customer logs in with; password is its SHA-256, null for an SMS-only customer. */
        transient String account, password, created;
        /** UserBean's Career and Income (ids of the dictionaries) and IsCreditCard (0 无, 1 有). */
        transient int career, incomeId, creditCard;
        transient final List<Visit> visits = new ArrayList<>();
        transient final List<String> feedback = new ArrayList<>(), headImages = new ArrayList<>();
    }

    /** A product page the customer opened; id (a counter) also gives the order. */
    record Visit(long id, int productId, String channel, String time) {
    }

    private record Session(Customer customer, String token) {
    }

    /**
     * customer/edit's codes, their names for the user, and the largest each may take: the last
     * index of the spinner array the profile fragments (UserFragment, InfoFragment, CapitalFragment)
     * pick it from; 0 is "请选择".
     */
    private static final String[] CODES = {"marriage", "edcation", "profession", "incomeType", "companyType",
            "workTime", "sixProvident", "sixSocial", "haveCreditCard", "housePropety", "carPropety", "haveLoan", "creditCase"};
    private static final String[] CODE_NAMES = {"婚姻状况", "文化程度", "职业身份", "工资发放形式", "公司类型",
            "工作时间", "公积金", "社保", "信用卡", "房产", "车产", "贷款", "信用情况"};
    private static final int[] CODE_LARGEST = {2, 5, 5, 3, 5, 6, 2, 2, 2, 6, 3, 2, 3};

    private final Catalog catalog;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Customer> byAccount = new HashMap<>();
    private final Map<String, Customer> byToken = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** The code each mobile may still use, and the last code sent to it (the inbox). */
    private final Map<String, String> codes = new HashMap<>(), inbox = new HashMap<>();
    private final Map<String, Backend.Part> headFiles = new HashMap<>();
    private final List<String> anonymousFeedback = new ArrayList<>();
    private long nextId = 1, nextHead = 1;

    Accounts(Catalog catalog) {
        this.catalog = catalog;
    }

    void addRoutes(Map<String, Backend.Route> routes) {
        routes.put("/sms/sendcode", this::sendCode);
        routes.put("/user/loginbymobile", this::login);
        routes.put("/user/register", this::register);
        routes.put("/api/customer/sendcaptcha", this::sendCaptcha);
        routes.put("/api/customer/resetpassword", this::resetPassword);
        routes.put("/user/getuserinfo", this::userInfo);
        routes.put("/user/udateuserinfo", this::updateUserInfo);
        routes.put("/api/customer/edit", this::edit);
        routes.put("/api/customer/upload/headimg", this::uploadHead);
        routes.put("/api/general/feedback/save", this::feedback);
        routes.put("/stub/sms", this::inbox);
        routes.put("/stub/head/*", this::headImage);
    }

    // ---- SMS ----

    private Object sendCode(Backend.Call call) {
        String mobile = call.param("mobile");
        // RegisterActivity reads the message in lower case
        if (!isMobile(mobile)) return map("State", 0, "Message", "请输入正确的手机号", "message", "请输入正确的手机号");
        send(mobile);
        return old(null);
    }

    private Object sendCaptcha(Backend.Call call) {
        String mobile = call.param("mobile");
        if (!isMobile(mobile)) return fail(400, "请输入正确的手机号");
        if ("3".equals(call.param("type")) && !byAccount.containsKey(mobile)) return fail(400, "该手机号尚未注册");
        send(mobile);
        return ok(null);
    }

    /** GET /stub/sms?mobile=N: the last code sent to N. */
    private Object inbox(Backend.Call call) {
        String code = inbox.get(call.param("mobile"));
        return code == null ? Backend.Reply.text(404, "没有发给该手机号的验证码") : Backend.Reply.text(200, code);
    }

    private void send(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        inbox.put(mobile, code);
        System.out.println("[sms] to " + mobile + ": 验证码 " + code);
    }

    /** Uses up the code sent to mobile when it is right; answers what is wrong, or null. */
    private String useCode(String mobile, String code) {
        if (code == null || code.isEmpty()) return "请输入验证码";
        if (!code.equals(codes.get(mobile))) return "验证码错误";
        codes.remove(mobile);
        return null;
    }

    // ---- login, register, reset ----

    private Object login(Backend.Call call) throws Exception {
        String account = call.param("account");
        if (account != null) {
            Customer customer = byAccount.get(account);
            if (customer == null) return oldError("该手机号尚未注册");
            String password = call.param("password");
            if (password == null || password.isEmpty()) return oldError("请输入密码");
            if (customer.password == null || !customer.password.equals(hash(password))) return oldError("密码错误");
            return old(logIn(customer, call));
        }
        String mobile = call.param("mobile");
        if (!isMobile(mobile)) return oldError("请输入正确的手机号");
        String wrong = useCode(mobile, call.param("code"));
        if (wrong != null) return oldError(wrong);
        Customer customer = byAccount.get(mobile);
        return old(logIn(customer != null ? customer : create(mobile), call));
    }

    private Object register(Backend.Call call) throws Exception {
        String account = call.param("account");
        String password = call.param("password");
        if (!isMobile(account)) return registerAnswer(0, "请输入正确的手机号");
        if (byAccount.containsKey(account)) return registerAnswer(0, "该手机号已注册");
        if (!goodPassword(password)) return registerAnswer(0, "请输入长度6-18位的密码");
        String wrong = useCode(account, call.param("code"));
        if (wrong != null) return registerAnswer(0, wrong);
        create(account).password = hash(password);
        return registerAnswer(1, "注册成功");
    }

    /** user/Register's own shape: statusCode 1 on success. */
    private static Map<String, Object> registerAnswer(int statusCode, String message) {
        return Backend.map("statusCode", statusCode, "message", message);
    }

    private Object resetPassword(Backend.Call call) throws Exception {
        String mobile = call.param("mobile");
        String password = call.param("password");
        Customer customer = mobile == null ? null : byAccount.get(mobile);
        if (customer == null) return fail(400, "该手机号尚未注册");
        if (!goodPassword(password)) return fail(400, "请输入长度6-18位的密码");
        String wrong = useCode(mobile, call.param("code"));
        if (wrong != null) return fail(400, wrong);
        customer.password = hash(password);
        return ok(logIn(customer, call));
    }

    private Customer create(String mobile) {
        Customer customer = new Customer();
        customer.id = nextId++;
        customer.account = customer.mobile = mobile;
        customer.created = LocalDateTime.now().format(TIME);
        byAccount.put(mobile, customer);
        System.out.println("[customer] " + customer.id + " made for " + mobile);
        return customer;
    }

    /** A fresh token and a session cookie bound to the customer; answers the CustomerDTO. */
    private JsonObject logIn(Customer customer, Backend.Call call) {
        String token = randomHex(), session = randomHex();
        byToken.put(token, customer);
        sessions.put(session, new Session(customer, token));
        call.setCookie("SESSION", session);
        return dto(customer, token);
    }

    private static JsonObject dto(Customer customer, String token) {
        JsonObject dto = Backend.GSON.toJsonTree(customer).getAsJsonObject();
        dto.addProperty("result", token);
        return dto;
    }

    // ---- acting for a customer ----

    /** The token param that names a customer (the app may send two: its common one and its own). */
    private String token(Backend.Call call) {
        List<String> values = call.all("token");
        for (int i = values.size() - 1; i >= 0; i--) {
            if (byToken.containsKey(values.get(i))) return values.get(i);
        }
        return null;
    }

    /** The customer of the token param, or null. */
    Customer customer(Backend.Call call) {
        return byToken.get(token(call));
    }

    /** The session of the cookie, or null. */
    private Session session(Backend.Call call) {
        return sessions.get(call.cookie("SESSION"));
    }

    /** GET /User/GetUserInfo: the customer of the token as a UserBean. */
    private Object userInfo(Backend.Call call) {
        Customer customer = customer(call);
        if (customer == null) return oldError("请先登录");
        return old(Backend.map("Id", String.valueOf(customer.id), "ClassId", 1, "Account", customer.account,
                "Mobile", customer.mobile, "Name", customer.name, "IDCard", customer.selfCard,
                "city", (int) customer.cityId, "Career", customer.career, "Income", customer.incomeId,
                "IsCreditCard", String.valueOf(customer.creditCard), "State", "1", "CTime", customer.created));
    }

    /** POST /User/UdateUserInfo: UserInfoNewActivity's save. */
    private Object updateUserInfo(Backend.Call call) {
        Customer customer = customer(call);
        if (customer == null) return oldError("请先登录");
        Integer career = number(call.param("Career"), customer.career);
        Integer income = number(call.param("Income"), customer.incomeId);
        Integer card = number(call.param("IsCreditCard"), customer.creditCard);
        String city = call.param("city");
        Long cityId = city == null ? Long.valueOf(customer.cityId) : catalog.cityCode(city);
        if (career == null || career != 0 && !Catalog.has(catalog.careers, career)) return oldError("职业不正确");
        if (income == null || income != 0 && !Catalog.has(catalog.incomes, income)) return oldError("收入类型不正确");
        if (card == null || card < 0 || card > 2) return oldError("信用卡选项不正确");
        if (cityId == null) return oldError("城市不存在");
        customer.name = call.param("Name") != null ? call.param("Name").trim() : customer.name;
        customer.selfCard = call.param("IDCard") != null ? call.param("IDCard").trim() : customer.selfCard;
        customer.career = career;
        customer.incomeId = income;
        customer.creditCard = card == 2 ? 0 : card; // the card choice sends 2 for 无, which reads back as 0
        customer.cityId = cityId;
        return old(null);
    }

    /** POST /api/customer/edit: the fields each profile fragment sends; answers the whole CustomerDTO. */
    private Object edit(Backend.Call call) throws Exception {
        Session session = session(call);
        if (session == null) return fail(401, "请先登录");
        for (int i = 0; i < CODES.length; i++) {
            Integer value = number(call.param(CODES[i]), 0);
            if (value == null || value < 0 || value > CODE_LARGEST[i]) return fail(400, CODE_NAMES[i] + "填写有误");
        }
        String mobile = call.param("mobile");
        if (mobile != null && !isMobile(mobile.trim())) return fail(400, "请输入正确的手机号");
        String city = call.param("cityId");
        if (city != null && !city.equals("0") && (!city.matches("\\d+") || catalog.cityCode(city) == null)) return fail(400, "城市不存在");
        Customer customer = session.customer();
        List<String> fields = new ArrayList<>(List.of("name", "mobile", "selfCard", "income", "cityId"));
        fields.addAll(List.of(CODES));
        for (String name : fields) {
            if (call.param(name) != null) {
                set(customer, name, call.param(name).trim());
            }
        }
        return ok(dto(customer, session.token()));
    }

    /** Sets the CustomerDTO field of that name from its text (checked above). */
    private static void set(Customer customer, String name, String text) throws Exception {
        Field field = Customer.class.getDeclaredField(name);
        if (field.getType() == long.class) {
            field.setLong(customer, Long.parseLong(text));
        } else {
            field.set(customer, text);
        }
    }

    /** POST /api/customer/upload/headImg: the multipart file "headImg" becomes the head image. */
    private Object uploadHead(Backend.Call call) {
        Session session = session(call);
        if (session == null) return fail(401, "请先登录");
        Backend.Part part = call.files.get("headImg");
        if (part == null || part.bytes().length == 0) return fail(400, "请选择头像");
        String extension = part.fileName().replaceAll(".*\\.", "").toLowerCase(Locale.ROOT);
        extension = extension.matches("[a-z0-9]{1,5}") ? extension : "jpg";
        Customer customer = session.customer();
        String file = "c" + customer.id + "-" + nextHead++ + "." + extension;
        String type = part.type() != null && part.type().startsWith("image/") ? part.type()
                : "image/" + (extension.equals("jpg") ? "jpeg" : extension);
        headFiles.put(file, new Backend.Part(file, type, part.bytes()));
        customer.headImages.add(file);
        customer.headImg = Backend.BASE + "/stub/head/" + file;
        return ok(dto(customer, session.token()));
    }

    /** GET /stub/head/FILE: an uploaded head image. */
    private Object headImage(Backend.Call call) {
        Backend.Part part = headFiles.get(call.path().substring("/stub/head/".length()));
        return part == null ? null : new Backend.Reply(200, part.type(), part.bytes());
    }

    /** POST /api/general/feedback/save: kept for the customer of the session. */
    private Object feedback(Backend.Call call) {
        String text = call.param("textContent");
        if (text == null || text.trim().isEmpty()) return fail(400, "请输入反馈意见");
        Session session = session(call);
        (session != null ? session.customer().feedback : anonymousFeedback).add(text.trim());
        return ok(null);
    }

    // ---- helpers ----

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static boolean goodPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 18;
    }

    private static String hash(String password) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(UTF_8)));
    }

    private String randomHex() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }
}
