// Part of the transit backend replacement: the school-bus paths of Hera (/hrea0/school, /hrea0/schoolOrder, /hrea/v1/schoolBus, the balance paths of /hrea0/payment, the hotline table /hrea0/tccapi/bus_table) and the car position of the Geo module (/geo/api/query_car_position).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The seed's schools, drop-off stations, trip admins (class teachers who order the bus), students
 * and school buses, and the orders, recharges and school applications of the run.
 * A phone is a trip admin, a student (its own phone), a parent (the parent phone of students) or
 * none of them. An admin's order holds students with a use type (1 both trips, 2 home only,
 * 3 school only); status 0 waiting for cars, 5 cars allocated, 9 cancelled. Cars are allocated by
 * the operator, which {@link #allocate} stands for. Balances are kept per account id (a user's or
 * a student's id); a recharge is paid through WeChat, which pays nothing here, so it is credited
 * only when test code calls {@link #rechargePaid}.
 */
public class SchoolRoutes {
    static final String SCHOOL = "/hrea0/school/";
    static final String ORDER = "/hrea0/schoolOrder/";
    static final String V1 = "/hrea/v1/schoolBus/";
    static final String PAYMENT = "/hrea0/payment/";

    static final int USE_BOTH = 1, USE_HOME = 2, USE_SCHOOL = 3;
    static final int WAITING = 0, ALLOCATED = 5, CANCELLED = 9;
    /** Role codes of toSchoolBusIndex. */
    static final int ROLE_USER = 0, ROLE_STUDENT = 1, ROLE_ADMIN = 2, ROLE_PARENT = 3;

    static final int RC_NOT_FOUND = 1300001, RC_BAD_PARAM = 1300002, RC_EXISTS = 1300003, RC_REFUSED = 1300004,
            RC_WAITING_ORDER = 1300005, RC_STUDENT_BUSY = 1300006;

    private static final Gson GSON = new Gson();

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.on(SCHOOL + "toSchoolBusIndex", r -> signedIn(state, r) ? index(state, r) : badToken());
        server.on(SCHOOL + "pageTripStationBySchoolId", r -> signedIn(state, r) ? stations(state, r) : badToken());
        server.on(SCHOOL + "editStudentStation", r -> signedIn(state, r) ? editStation(state, r) : badToken());
        server.on(SCHOOL + "addSchool", r -> signedIn(state, r) ? addSchool(state, r) : badToken());
        server.on(V1 + "findStudentsByTripAdminId", r -> signedIn(state, r) ? adminStudents(state, r) : badToken());
        server.on(V1 + "findStudentById", r -> signedIn(state, r) ? studentById(state, r) : badToken());
        server.on(V1 + "findStudentByIdentity", r -> signedIn(state, r) ? studentByIdentity(state, r) : badToken());
        server.on(V1 + "addStudent", r -> signedIn(state, r) ? addStudent(state, r) : badToken());
        server.on(V1 + "editStudent", r -> signedIn(state, r) ? editStudent(state, r) : badToken());
        server.on(V1 + "deleteStudent", r -> signedIn(state, r) ? deleteStudent(state, r) : badToken());
        server.on(V1 + "queryStudentBalance", r -> signedIn(state, r) ? studentBalance(state, r) : badToken());
        server.on(ORDER + "submitOrderByAdmin", r -> signedIn(state, r) ? submitOrder(state, r) : badToken());
        server.on(ORDER + "pageSchoolOrderByAdmin", r -> signedIn(state, r) ? adminOrders(state, r) : badToken());
        server.on(ORDER + "querySchoolOrderDetailByAdmin", r -> signedIn(state, r) ? adminOrderDetail(state, r) : badToken());
        server.on(ORDER + "cancelSchoolOrder", r -> signedIn(state, r) ? cancelOrder(state, r) : badToken());
        server.on(ORDER + "listStudentDetailByOsoId", r -> signedIn(state, r) ? orderStudents(state, r) : badToken());
        server.on(ORDER + "pageSchoolOrderByStudent", r -> signedIn(state, r) ? studentOrders(state, r) : badToken());
        server.on(ORDER + "querySchoolOrderDetailByStudent", r -> signedIn(state, r) ? studentOrderDetail(state, r) : badToken());
        server.on(PAYMENT + "queryAccountMoney", r -> signedIn(state, r) ? accountMoney(state, r) : badToken());
        server.on(PAYMENT + "userRecharge", r -> signedIn(state, r) ? recharge(state, r) : badToken());
        server.on(PAYMENT + "verifyIdCardByRecharge", r -> signedIn(state, r) ? verifyIdCard(state, r) : badToken());
        server.onPrefix("/geo/api/query_car_position", r -> signedIn(state, r) ? carPosition(state, r) : badToken());
        server.on("/hrea0/tccapi/bus_table", r -> busTable(state, r));
    }

    static boolean signedIn(BackendState state, BackendServer.Request r) {
        return MainRoutes.session(state, r) != null;
    }

    static Map<String, Object> badToken() {
        return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
    }

    // ---- state ----

    static final class Station {
        String id, schoolId, name;
        BigDecimal commonCost, comfortCost;
    }

    static final class Admin {
        String id, userPhone, realName, schoolId, classId, gradeName, className, returnHomeTime, returnSchoolTime;
        int offCommitOrderTime;
    }

    static final class Student {
        String id, realName, identity, userPhone, addr, getOffStationId, tripAdminId, schoolId, parentRealName, parentUserPhone;
        int sex;
    }

    static final class Bus {
        String busId, busNo, carColor, busType, driverName, driverPhone;
        double latitude, longitude;
    }

    static final class OrderStudent {
        String studentId;
        int useType;
        /** The bus and seat of each trip ("2" home, "3" school) once allocated. */
        Map<String, Bus> bus = new LinkedHashMap<>();
        Map<String, Integer> seat = new LinkedHashMap<>();
    }

    static final class SchoolOrder {
        String id, tripAdminId, returnHomeTime = "", returnSchoolTime = "", statusDescri = "";
        long createTime;
        int status = WAITING;
        List<OrderStudent> students = new ArrayList<>();
    }

    static JsonObject school(BackendState state) {
        return state.seed.getAsJsonObject("school");
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static Map<String, JsonObject> schools(BackendState state) {
        return state.store("schools", () -> {
            Map<String, JsonObject> schools = new LinkedHashMap<>();
            for (JsonElement e : school(state).getAsJsonArray("schools")) {
                schools.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            }
            return schools;
        });
    }

    static Map<String, Station> stationMap(BackendState state) {
        return state.store("schoolStations", () -> {
            Map<String, Station> stations = new LinkedHashMap<>();
            for (JsonElement e : school(state).getAsJsonArray("stations")) {
                JsonObject o = e.getAsJsonObject();
                Station s = new Station();
                s.id = str(o, "id");
                s.schoolId = str(o, "schoolId");
                s.name = str(o, "getOffStationName");
                s.commonCost = new BigDecimal(str(o, "commonCost"));
                s.comfortCost = new BigDecimal(str(o, "comfortCost"));
                stations.put(s.id, s);
            }
            return stations;
        });
    }

    static Map<String, Admin> admins(BackendState state) {
        return state.store("schoolAdmins", () -> {
            Map<String, Admin> admins = new LinkedHashMap<>();
            for (JsonElement e : school(state).getAsJsonArray("tripAdmins")) {
                JsonObject o = e.getAsJsonObject();
                Admin a = new Admin();
                a.id = str(o, "id");
                a.userPhone = str(o, "userPhone");
                a.realName = str(o, "realName");
                a.schoolId = str(o, "schoolId");
                a.classId = str(o, "classId");
                a.gradeName = str(o, "gradeName");
                a.className = str(o, "className");
                a.returnHomeTime = str(o, "returnHomeTime");
                a.returnSchoolTime = str(o, "returnSchoolTime");
                a.offCommitOrderTime = o.get("offCommitOrderTime").getAsInt();
                admins.put(a.id, a);
            }
            return admins;
        });
    }

    static Map<String, Student> students(BackendState state) {
        return state.store("schoolStudents", () -> {
            Map<String, Student> students = new LinkedHashMap<>();
            for (JsonElement e : school(state).getAsJsonArray("students")) {
                JsonObject o = e.getAsJsonObject();
                Student s = new Student();
                s.id = str(o, "id");
                s.realName = str(o, "realName");
                s.identity = str(o, "identity");
                s.sex = o.get("sex").getAsInt();
                s.userPhone = str(o, "userPhone");
                s.addr = str(o, "addr");
                s.getOffStationId = str(o, "getOffStationId");
                s.tripAdminId = str(o, "tripAdminId");
                s.schoolId = str(o, "schoolId");
                s.parentRealName = str(o, "parentRealName");
                s.parentUserPhone = str(o, "parentUserPhone");
                students.put(s.id, s);
                accounts(state).putIfAbsent(s.id, new BigDecimal(str(o, "balance")));
            }
            return students;
        });
    }

    static List<Bus> buses(BackendState state) {
        return state.store("schoolBuses", () -> {
            List<Bus> buses = new ArrayList<>();
            for (JsonElement e : school(state).getAsJsonArray("buses")) {
                buses.add(GSON.fromJson(e, Bus.class));
            }
            return buses;
        });
    }

    static Map<String, SchoolOrder> orders(BackendState state) {
        return state.store("schoolOrders", LinkedHashMap::new);
    }

    /** Balance of each account (a user's or a student's id), in yuan. */
    static Map<String, BigDecimal> accounts(BackendState state) {
        return state.store("accounts", LinkedHashMap::new);
    }

    /** Open WeChat recharges by prepay id: {accountId, amount, paid}. */
    static Map<String, Map<String, Object>> recharges(BackendState state) {
        return state.store("recharges", LinkedHashMap::new);
    }

    static List<Map<String, String>> applications(BackendState state) {
        return state.store("schoolApplications", ArrayList::new);
    }

    private static final AtomicInteger IDS = new AtomicInteger(1000);

    static String newId(String prefix) {
        return prefix + IDS.incrementAndGet();
    }

    static Admin adminByPhone(BackendState state, String phone) {
        for (Admin a : admins(state).values()) {
            if (a.userPhone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** The school roles of a phone for getSchoolAppUserType: [2] when the phone is an admin, student or parent. */
    public static List<Integer> appUserTypes(BackendState state, String phone) {
        List<Integer> types = new ArrayList<>();
        synchronized (SchoolRoutes.class) {
            if (role(state, phone) != ROLE_USER) {
                types.add(2);
            }
        }
        return types;
    }

    static int role(BackendState state, String phone) {
        if (phone == null || phone.isEmpty()) {
            return ROLE_USER;
        }
        if (adminByPhone(state, phone) != null) {
            return ROLE_ADMIN;
        }
        int role = ROLE_USER;
        for (Student s : students(state).values()) {
            if (s.userPhone.equals(phone)) {
                return ROLE_STUDENT;
            }
            if (s.parentUserPhone.equals(phone)) {
                role = ROLE_PARENT;
            }
        }
        return role;
    }

    static BigDecimal balance(BackendState state, String accountId) {
        return accounts(state).getOrDefault(accountId, BigDecimal.ZERO);
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static Date parseMinute(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    static boolean rides(int useType, String trip) {
        return useType == USE_BOTH || String.valueOf(useType).equals(trip);
    }

    // ---- index, students, stations ----

    static synchronized Object index(BackendState state, BackendServer.Request r) {
        String phone = r.get("userPhone", MainRoutes.session(state, r).get("userName"));
        Map<String, Object> rm = new LinkedHashMap<>();
        int role = role(state, phone);
        rm.put("userType", role);
        Admin admin = adminByPhone(state, phone);
        if (role == ROLE_STUDENT) {
            Student student = null;
            for (Student s : students(state).values()) {
                if (s.userPhone.equals(phone)) {
                    student = s;
                }
            }
            admin = admins(state).get(student.tripAdminId);
            rm.put("userInfo", studentInfo(state, student));
            // the newest order of the student that has cars
            String orderId = "";
            for (SchoolOrder order : orders(state).values()) {
                if (order.status == ALLOCATED && orderStudent(order, student.id) != null) {
                    orderId = order.id;
                }
            }
            rm.put("orderId", orderId);
        }
        if (admin != null) {
            rm.put("adminInfo", adminInfo(state, admin));
        }
        if (role == ROLE_PARENT) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Student s : students(state).values()) {
                if (s.parentUserPhone.equals(phone)) {
                    Map<String, Object> child = new LinkedHashMap<>(studentInfo(state, s));
                    child.put("balance", balance(state, s.id));
                    children.add(child);
                }
            }
            rm.put("childrens", children);
        }
        return Replies.ok("rm", rm);
    }

    static Map<String, Object> adminInfo(BackendState state, Admin a) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", a.id);
        v.put("schoolId", a.schoolId);
        v.put("schoolName", schoolName(state, a.schoolId));
        v.put("classId", a.classId);
        v.put("gradeName", a.gradeName);
        v.put("className", a.className);
        v.put("realName", a.realName);
        v.put("returnHomeTime", a.returnHomeTime.isEmpty() ? "-1" : a.returnHomeTime);
        v.put("returnSchoolTime", a.returnSchoolTime.isEmpty() ? "-1" : a.returnSchoolTime);
        v.put("offCommitOrderTime", String.valueOf(a.offCommitOrderTime));
        return v;
    }

    static String schoolName(BackendState state, String schoolId) {
        JsonObject school = schools(state).get(schoolId);
        return school == null ? "" : str(school, "schoolName");
    }

    /** The student as every student reply reads it (the union of the beans' fields). */
    static Map<String, Object> studentInfo(BackendState state, Student s) {
        Admin admin = admins(state).get(s.tripAdminId);
        Station station = stationMap(state).get(s.getOffStationId);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", s.id);
        v.put("realName", s.realName);
        v.put("identity", s.identity);
        v.put("sex", s.sex);
        v.put("userPhone", s.userPhone);
        v.put("addr", s.addr);
        v.put("schoolId", s.schoolId);
        v.put("schoolName", schoolName(state, s.schoolId));
        v.put("gradeName", admin == null ? "" : admin.gradeName);
        v.put("className", admin == null ? "" : admin.className);
        v.put("getOffStationId", s.getOffStationId);
        v.put("getOffStationName", station == null ? "" : station.name);
        v.put("commonCost", station == null ? 0 : station.commonCost);
        v.put("comfortCost", station == null ? 0 : station.comfortCost);
        v.put("parentRealName", s.parentRealName);
        v.put("parentUserPhone", s.parentUserPhone);
        return v;
    }

    static Map<String, Object> stationView(Station s) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", s.id);
        v.put("getOffStationName", s.name);
        v.put("commonCost", s.commonCost);
        v.put("comfortCost", s.comfortCost);
        return v;
    }

    static synchronized Object stations(BackendState state, BackendServer.Request r) {
        String schoolId = r.get("schoolId", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Station s : stationMap(state).values()) {
            if (s.schoolId.equals(schoolId)) {
                list.add(stationView(s));
            }
        }
        return Replies.ok("page", Replies.page(list, r.getInt("pageNumber", 1), r.getInt("pageSize", 100)));
    }

    /** The admin of the request's session, or null when the session's phone is not that admin's. */
    static Admin ownAdmin(BackendState state, BackendServer.Request r, String tripAdminId) {
        Admin admin = admins(state).get(tripAdminId);
        String phone = MainRoutes.session(state, r).get("userName");
        return admin != null && admin.userPhone.equals(phone) ? admin : null;
    }

    static synchronized Object adminStudents(BackendState state, BackendServer.Request r) {
        if (ownAdmin(state, r, r.get("tripAdminId", "")) == null) {
            return Replies.rc(RC_NOT_FOUND, "车次管理员不存在");
        }
        String keyword = r.get("keyword", "");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Student s : students(state).values()) {
            if (s.tripAdminId.equals(r.get("tripAdminId")) && s.realName.contains(keyword)) {
                Map<String, Object> v = studentInfo(state, s);
                Station station = stationMap(state).get(s.getOffStationId);
                BigDecimal balance = balance(state, s.id);
                v.put("balance", balance);
                // 1 when the balance pays one trip at the student's fare
                v.put("balanceIsFull", balance.compareTo(station == null ? BigDecimal.ZERO : station.commonCost) >= 0 ? 1 : 0);
                data.add(v);
            }
        }
        return Replies.ok("data", data);
    }

    static synchronized Object studentById(BackendState state, BackendServer.Request r) {
        Student s = students(state).get(r.get("studentId", ""));
        if (s == null) {
            return Replies.rc(RC_NOT_FOUND, "学生不存在");
        }
        return Replies.ok("data", studentInfo(state, s));
    }

    static synchronized Object studentByIdentity(BackendState state, BackendServer.Request r) {
        String identity = r.get("identity", "");
        for (Student s : students(state).values()) {
            if (s.identity.equalsIgnoreCase(identity)) {
                Map<String, Object> v = studentInfo(state, s);
                v.put("sex", String.valueOf(s.sex));
                return Replies.ok("data", v);
            }
        }
        return Replies.ok("data", null);
    }

    static synchronized Object studentBalance(BackendState state, BackendServer.Request r) {
        Student s = students(state).get(r.get("studentId", ""));
        if (s == null) {
            return Replies.rc(RC_NOT_FOUND, "学生不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balance", money(balance(state, s.id)));
        data.put("identity", s.identity);
        data.put("realName", s.realName);
        data.put("schoolName", schoolName(state, s.schoolId));
        return Replies.ok("data", data);
    }

    /** Checks the fields of addStudent and editStudent; null when they are good. */
    static Map<String, Object> refuseStudent(BackendState state, BackendServer.Request r, Admin admin) {
        if (admin == null) {
            return Replies.rc(RC_NOT_FOUND, "车次管理员不存在");
        }
        if (r.get("realName", "").isEmpty()) {
            return Replies.rc(RC_BAD_PARAM, "学生姓名不能为空");
        }
        if (!"0".equals(r.get("sex")) && !"1".equals(r.get("sex"))) {
            return Replies.rc(RC_BAD_PARAM, "学生性别不正确");
        }
        Station station = stationMap(state).get(r.get("getOffStationId", ""));
        if (station == null || !station.schoolId.equals(admin.schoolId)) {
            return Replies.rc(RC_BAD_PARAM, "下车站点不存在");
        }
        for (String phone : new String[]{r.get("userPhone", ""), r.get("parentUserPhone", "")}) {
            if (!phone.isEmpty() && !phone.matches("1\\d{10}")) {
                return Replies.rc(RC_BAD_PARAM, "手机号格式有误");
            }
        }
        return null;
    }

    static void fill(Student s, BackendServer.Request r) {
        s.realName = r.get("realName", "");
        s.sex = Integer.parseInt(r.get("sex"));
        s.userPhone = r.get("userPhone", "");
        s.addr = r.get("addr", "");
        s.getOffStationId = r.get("getOffStationId", "");
        s.parentRealName = r.get("parentRealName", "");
        s.parentUserPhone = r.get("parentUserPhone", "");
    }

    static synchronized Object addStudent(BackendState state, BackendServer.Request r) {
        Admin admin = ownAdmin(state, r, r.get("tripAdminId", ""));
        Map<String, Object> refused = refuseStudent(state, r, admin);
        if (refused != null) {
            return refused;
        }
        String identity = r.get("identity", "");
        if (!identity.matches("\\d{17}[0-9Xx]")) {
            return Replies.rc(RC_BAD_PARAM, "身份证号不正确");
        }
        for (Student s : students(state).values()) {
            if (s.identity.equalsIgnoreCase(identity) && s.tripAdminId.equals(admin.id)) {
                return Replies.rc(RC_EXISTS, "该学生已添加");
            }
        }
        Student s = new Student();
        s.id = newId("stu");
        s.identity = identity.toUpperCase();
        s.tripAdminId = admin.id;
        s.schoolId = admin.schoolId;
        fill(s, r);
        students(state).put(s.id, s);
        accounts(state).putIfAbsent(s.id, BigDecimal.ZERO);
        return Replies.ok();
    }

    static synchronized Object editStudent(BackendState state, BackendServer.Request r) {
        Student s = students(state).get(r.get("id", ""));
        Admin admin = ownAdmin(state, r, r.get("tripAdminId", ""));
        if (s == null || admin == null || !s.tripAdminId.equals(admin.id)) {
            return Replies.rc(RC_NOT_FOUND, "学生不存在");
        }
        Map<String, Object> refused = refuseStudent(state, r, admin);
        if (refused != null) {
            return refused;
        }
        fill(s, r);
        return Replies.ok();
    }

    static synchronized Object deleteStudent(BackendState state, BackendServer.Request r) {
        Student s = students(state).get(r.get("id", ""));
        Admin admin = ownAdmin(state, r, r.get("tripAdminId", ""));
        if (s == null || admin == null || !s.tripAdminId.equals(admin.id)) {
            return Replies.rc(RC_NOT_FOUND, "学生不存在");
        }
        for (SchoolOrder order : orders(state).values()) {
            if (order.status != CANCELLED && orderStudent(order, s.id) != null) {
                return Replies.rc(RC_REFUSED, "该学生有未完成的订单，不能删除");
            }
        }
        students(state).remove(s.id);
        return Replies.ok();
    }

    static synchronized Object editStation(BackendState state, BackendServer.Request r) {
        Student s = students(state).get(r.get("id", ""));
        Admin admin = s == null ? null : ownAdmin(state, r, s.tripAdminId);
        if (admin == null) {
            return Replies.rc(RC_NOT_FOUND, "学生不存在");
        }
        Station station = stationMap(state).get(r.get("getOffStationId", ""));
        if (station == null || !station.schoolId.equals(s.schoolId)) {
            return Replies.rc(RC_BAD_PARAM, "下车站点不存在");
        }
        s.getOffStationId = station.id;
        return Replies.ok();
    }

    /**
     * The areas with a transit hotline (rl: name, adcode, phone, from the seed's "busTable") and
     * the caller's area among them (rm): the one of its adcode, else its city's.
     */
    static Object busTable(BackendState state, BackendServer.Request r) {
        String adcode = r.get("adcode", "");
        String city = adcode.length() >= 4 ? adcode.substring(0, 4) + "00" : "-";
        JsonObject own = null;
        for (JsonElement e : school(state).getAsJsonArray("busTable")) {
            String code = str(e.getAsJsonObject(), "adcode");
            if (code.equals(adcode) || (own == null && code.equals(city))) {
                own = e.getAsJsonObject();
            }
        }
        if (own == null) {
            return Replies.rc(RC_NOT_FOUND, "该地区暂未开通");
        }
        Map<String, Object> reply = Replies.ok("rm", GSON.fromJson(own, Map.class));
        reply.put("rl", GSON.fromJson(school(state).get("busTable"), List.class));
        return reply;
    }

    static synchronized Object addSchool(BackendState state, BackendServer.Request r) {
        String[] keys = {"schoolName", "adcode", "address", "contactPeople", "mobile"};
        Map<String, String> application = new LinkedHashMap<>();
        for (String key : keys) {
            if (r.get(key, "").isEmpty()) {
                return Replies.rc(RC_BAD_PARAM, "请填写完整的学校信息");
            }
            application.put(key, r.get(key));
        }
        if (!r.get("mobile").matches("1\\d{10}")) {
            return Replies.rc(RC_BAD_PARAM, "请输入正确的手机号");
        }
        application.put("userId", MainRoutes.session(state, r).get("userId"));
        applications(state).add(application);
        return Replies.ok();
    }

    // ---- orders ----

    static OrderStudent orderStudent(SchoolOrder order, String studentId) {
        for (OrderStudent os : order.students) {
            if (os.studentId.equals(studentId)) {
                return os;
            }
        }
        return null;
    }

    /** When the order can no longer be cancelled: its first trip less the admin's minutes. */
    static Date deadline(BackendState state, SchoolOrder order) {
        Admin admin = admins(state).get(order.tripAdminId);
        Date first = null;
        for (String text : new String[]{order.returnHomeTime, order.returnSchoolTime}) {
            Date d = text.isEmpty() ? null : parseMinute(text);
            if (d != null && (first == null || d.before(first))) {
                first = d;
            }
        }
        return first == null ? null : new Date(first.getTime() - admin.offCommitOrderTime * 60000L);
    }

    static synchronized Object submitOrder(BackendState state, BackendServer.Request r) {
        Admin admin = ownAdmin(state, r, r.get("tripAdminId", ""));
        if (admin == null) {
            return Replies.rc(RC_NOT_FOUND, "车次管理员不存在");
        }
        for (SchoolOrder order : orders(state).values()) {
            if (order.tripAdminId.equals(admin.id) && order.status == WAITING) {
                return Replies.rc(RC_WAITING_ORDER, "您有未配车订单，还不能下单");
            }
        }
        List<Map<String, Object>> items;
        try {
            items = GSON.fromJson(r.get("orderStudents", ""), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null || items.isEmpty()) {
            return Replies.rc(RC_BAD_PARAM, "请选择学生");
        }
        SchoolOrder order = new SchoolOrder();
        order.tripAdminId = admin.id;
        boolean home = false, toSchool = false;
        for (Map<String, Object> item : items) {
            OrderStudent os = new OrderStudent();
            os.studentId = String.valueOf(item.get("studentId"));
            os.useType = item.get("useType") instanceof Number ? ((Number) item.get("useType")).intValue() : 0;
            Student s = students(state).get(os.studentId);
            if (s == null || !s.tripAdminId.equals(admin.id) || os.useType < USE_BOTH || os.useType > USE_SCHOOL
                    || orderStudent(order, os.studentId) != null) {
                return Replies.rc(RC_BAD_PARAM, "所选学生不正确");
            }
            home |= rides(os.useType, "2");
            toSchool |= rides(os.useType, "3");
            order.students.add(os);
        }
        order.returnHomeTime = home ? r.get("returnHomeTime", "") : "";
        order.returnSchoolTime = toSchool ? r.get("returnSchoolTime", "") : "";
        if ((home && parseMinute(order.returnHomeTime) == null) || (toSchool && parseMinute(order.returnSchoolTime) == null)) {
            return Replies.rc(RC_BAD_PARAM, "乘车时间不正确");
        }
        Date deadline = deadline(state, order);
        if (deadline.before(new Date())) {
            return Replies.rc(RC_REFUSED, "已过下单截止时间（乘车前" + admin.offCommitOrderTime + "分钟）");
        }
        // a student rides one bus per trip time
        for (OrderStudent os : order.students) {
            for (SchoolOrder other : orders(state).values()) {
                OrderStudent taken = other.status == CANCELLED ? null : orderStudent(other, os.studentId);
                if (taken != null && ((rides(os.useType, "2") && rides(taken.useType, "2") && other.returnHomeTime.equals(order.returnHomeTime))
                        || (rides(os.useType, "3") && rides(taken.useType, "3") && other.returnSchoolTime.equals(order.returnSchoolTime)))) {
                    return Replies.rc(RC_STUDENT_BUSY, "学生" + students(state).get(os.studentId).realName + "在该时段已有订单");
                }
            }
        }
        order.id = newId("oso");
        order.createTime = System.currentTimeMillis();
        orders(state).put(order.id, order);
        return Replies.ok();
    }

    static int tripCount(SchoolOrder order, String trip) {
        int count = 0;
        for (OrderStudent os : order.students) {
            if (rides(os.useType, trip)) {
                count++;
            }
        }
        return count;
    }

    /** The fare of the order: each student's station fare for each trip. */
    static BigDecimal totalPrice(BackendState state, SchoolOrder order) {
        BigDecimal total = BigDecimal.ZERO;
        for (OrderStudent os : order.students) {
            Student s = students(state).get(os.studentId);
            Station station = s == null ? null : stationMap(state).get(s.getOffStationId);
            if (station != null) {
                total = total.add(station.commonCost.multiply(BigDecimal.valueOf(os.useType == USE_BOTH ? 2 : 1)));
            }
        }
        return total;
    }

    static List<SchoolOrder> newestFirst(BackendState state) {
        List<SchoolOrder> list = new ArrayList<>(orders(state).values());
        java.util.Collections.reverse(list);
        return list;
    }

    static synchronized Object adminOrders(BackendState state, BackendServer.Request r) {
        Admin admin = ownAdmin(state, r, r.get("tripAdminId", ""));
        if (admin == null) {
            return Replies.rc(RC_NOT_FOUND, "车次管理员不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (SchoolOrder order : newestFirst(state)) {
            if (order.tripAdminId.equals(admin.id)) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("id", order.id);
                v.put("createTime", time(order.createTime));
                v.put("returnHomeTime", order.returnHomeTime);
                v.put("returnSchoolTime", order.returnSchoolTime);
                v.put("returnHomeCount", String.valueOf(tripCount(order, "2")));
                v.put("returnSchoolCount", String.valueOf(tripCount(order, "3")));
                v.put("orderStatus", order.status);
                list.add(v);
            }
        }
        return Replies.ok("page", Replies.page(list, r.getInt("pageNumber", 1), r.getInt("pageSize", 10)));
    }

    /** The order when the session is its admin's, else null. */
    static SchoolOrder ownOrder(BackendState state, BackendServer.Request r) {
        SchoolOrder order = orders(state).get(r.get("orderSchoolOriginalId", ""));
        return order != null && ownAdmin(state, r, order.tripAdminId) != null ? order : null;
    }

    static synchronized Object adminOrderDetail(BackendState state, BackendServer.Request r) {
        SchoolOrder order = ownOrder(state, r);
        if (order == null) {
            return Replies.rc(RC_NOT_FOUND, "订单不存在");
        }
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("createTime", time(order.createTime));
        rm.put("returnHomeTime", order.returnHomeTime);
        rm.put("returnSchoolTime", order.returnSchoolTime);
        rm.put("returnHomeCount", String.valueOf(tripCount(order, "2")));
        rm.put("returnSchoolCount", String.valueOf(tripCount(order, "3")));
        rm.put("commitTime", new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(deadline(state, order)));
        rm.put("orderStatus", order.status);
        rm.put("statusDescri", order.statusDescri);
        rm.put("totalPrice", money(totalPrice(state, order)));
        return Replies.ok("rm", rm);
    }

    static synchronized Object cancelOrder(BackendState state, BackendServer.Request r) {
        SchoolOrder order = ownOrder(state, r);
        if (order == null) {
            return Replies.rc(RC_NOT_FOUND, "订单不存在");
        }
        if (order.status != WAITING) {
            return Replies.rc(RC_REFUSED, "订单已配车或已取消，不能取消");
        }
        if (deadline(state, order).before(new Date())) {
            return Replies.rc(RC_REFUSED, "已过取消时间");
        }
        order.status = CANCELLED;
        return Replies.ok();
    }

    static synchronized Object orderStudents(BackendState state, BackendServer.Request r) {
        SchoolOrder order = ownOrder(state, r);
        String trip = r.get("useType", "");
        if (order == null) {
            return Replies.rc(RC_NOT_FOUND, "订单不存在");
        }
        Map<String, List<Map<String, Object>>> byBus = new LinkedHashMap<>();
        List<Map<String, Object>> notBind = new ArrayList<>();
        for (OrderStudent os : order.students) {
            if (!rides(os.useType, trip)) {
                continue;
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("studentName", students(state).containsKey(os.studentId) ? students(state).get(os.studentId).realName : "");
            Bus bus = os.bus.get(trip);
            if (bus == null) {
                v.put("status", order.status);
                notBind.add(v);
            } else {
                byBus.computeIfAbsent(bus.busNo, k -> new ArrayList<>()).add(v);
            }
        }
        List<Map<String, Object>> rl = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byBus.entrySet()) {
            Map<String, Object> bus = new LinkedHashMap<>();
            bus.put("busNo", e.getKey());
            bus.put("students", e.getValue());
            rl.add(bus);
        }
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("orderStatus", order.status);
        Map<String, Object> reply = Replies.ok("rm", rm);
        reply.put("rl", rl);
        reply.put("notBindStudents", notBind);
        return reply;
    }

    /** The student a parent, the student or its admin may look at, else null. */
    static Student visibleStudent(BackendState state, BackendServer.Request r, String studentId) {
        Student s = students(state).get(studentId);
        if (s == null) {
            return null;
        }
        String phone = MainRoutes.session(state, r).get("userName");
        Admin admin = admins(state).get(s.tripAdminId);
        boolean mine = phone.equals(s.userPhone) || phone.equals(s.parentUserPhone) || (admin != null && phone.equals(admin.userPhone));
        return mine ? s : null;
    }

    static synchronized Object studentOrders(BackendState state, BackendServer.Request r) {
        String studentId = r.get("studentId", "");
        if (studentId.isEmpty()) {
            // the student's own phone stands for the student
            for (Student s : students(state).values()) {
                if (s.userPhone.equals(r.get("userPhone", "-"))) {
                    studentId = s.id;
                }
            }
        }
        Student student = visibleStudent(state, r, studentId);
        if (student == null) {
            return Replies.rc(RC_NOT_FOUND, "学生不存在");
        }
        Station station = stationMap(state).get(student.getOffStationId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (SchoolOrder order : newestFirst(state)) {
            OrderStudent os = orderStudent(order, student.id);
            if (os != null) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("id", order.id);
                v.put("createTime", time(order.createTime));
                v.put("returnHomeTime", rides(os.useType, "2") ? order.returnHomeTime : "");
                v.put("returnSchoolTime", rides(os.useType, "3") ? order.returnSchoolTime : "");
                v.put("schoolName", schoolName(state, student.schoolId));
                v.put("getOffStationName", station == null ? "" : station.name);
                v.put("orderStatus", order.status);
                list.add(v);
            }
        }
        return Replies.ok("page", Replies.page(list, r.getInt("pageNumber", 1), r.getInt("pageSize", 10)));
    }

    static synchronized Object studentOrderDetail(BackendState state, BackendServer.Request r) {
        Student student = visibleStudent(state, r, r.get("studentId", ""));
        SchoolOrder order = orders(state).get(r.get("orderSchoolOriginalId", ""));
        OrderStudent os = order == null || student == null ? null : orderStudent(order, student.id);
        if (os == null) {
            return Replies.rc(RC_NOT_FOUND, "订单不存在");
        }
        Admin admin = admins(state).get(order.tripAdminId);
        Station station = stationMap(state).get(student.getOffStationId);
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("useType", String.valueOf(os.useType));
        rm.put("returnHomeTime", rides(os.useType, "2") ? order.returnHomeTime : "");
        rm.put("returnSchoolTime", rides(os.useType, "3") ? order.returnSchoolTime : "");
        rm.put("schoolName", schoolName(state, student.schoolId));
        rm.put("getOffStationName", station == null ? "" : station.name);
        rm.put("orderStatus", order.status);
        rm.put("createTime", time(order.createTime));
        rm.put("adminRealName", admin.realName);
        rm.put("adminUserPhone", admin.userPhone);
        String[][] trips = {{"2", "returnHome", "reHome"}, {"3", "returnSchool", "reSchool"}};
        for (String[] trip : trips) {
            Bus bus = os.bus.get(trip[0]);
            rm.put(trip[1] + "BusNo", bus == null ? "" : bus.busNo);
            rm.put(trip[1] + "Price", station == null ? "0" : money(station.commonCost));
            rm.put(trip[1] + "Seat", bus == null ? "" : String.valueOf(os.seat.get(trip[0])));
            rm.put(trip[1] + "BusType", bus == null ? "" : bus.busType);
            rm.put(trip[1] + "DriverName", bus == null ? "" : bus.driverName);
            rm.put(trip[1] + "DriverPhone", bus == null ? "" : bus.driverPhone);
            rm.put(trip[2] + "CarColor", bus == null ? "" : bus.carColor);
            rm.put(trip[1] + "OnBusTime", "-1");
            rm.put(trip[1] + "BusId", bus == null ? "" : bus.busId);
        }
        return Replies.ok("rm", rm);
    }

    /**
     * For test code only (the operator's dispatch): seats each student of a waiting order on the
     * seed's buses, trip by trip in order, and marks the order allocated.
     */
    public static synchronized void allocate(BackendState state, String orderId) {
        SchoolOrder order = orders(state).get(orderId);
        if (order == null || order.status != WAITING) {
            return;
        }
        List<Bus> buses = buses(state);
        int seatsPerBus = school(state).get("seatsPerBus").getAsInt();
        for (String trip : new String[]{"2", "3"}) {
            int n = 0;
            for (OrderStudent os : order.students) {
                if (rides(os.useType, trip)) {
                    os.bus.put(trip, buses.get(Math.min(n / seatsPerBus, buses.size() - 1)));
                    os.seat.put(trip, n % seatsPerBus + 1);
                    n++;
                }
            }
        }
        order.status = ALLOCATED;
    }

    static synchronized Object carPosition(BackendState state, BackendServer.Request r) {
        for (Bus bus : buses(state)) {
            if (bus.busNo.equals(r.get("busNo", "")) && bus.carColor.equals(r.get("carColor", bus.carColor))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("busNo", bus.busNo);
                data.put("latitude", bus.latitude);
                data.put("longitude", bus.longitude);
                return Replies.ok("data", data);
            }
        }
        return Replies.rc(RC_NOT_FOUND, "未找到该车辆的位置");
    }

    // ---- balances ----

    /** Whether the id is that of a user or a student. */
    static boolean knownAccount(BackendState state, String accountId) {
        return students(state).containsKey(accountId) || PoseidonRoutes.userById(state, accountId) != null;
    }

    static synchronized Object accountMoney(BackendState state, BackendServer.Request r) {
        String accountId = r.get("userId", "");
        if (!knownAccount(state, accountId)) {
            return Replies.rc(RC_NOT_FOUND, "账户不存在");
        }
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("money", balance(state, accountId));
        return Replies.ok("rm", rm);
    }

    static synchronized Object recharge(BackendState state, BackendServer.Request r) {
        String accountId = r.get("rechargeUserId", "");
        if (!knownAccount(state, accountId)) {
            return Replies.rc(RC_NOT_FOUND, "账户不存在");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.get("totalFee", ""));
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return Replies.rc(RC_BAD_PARAM, "请输入正确充值金额");
        }
        // Unlike a real WeChat prepay id, which the merchant gets from WeChat's unified-order API,
        // this one is made locally from a random UUID and never sent to WeChat, so only
        // rechargePaid can settle it.
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> recharge = new LinkedHashMap<>();
        recharge.put("accountId", accountId);
        recharge.put("amount", amount);
        recharge.put("paid", false);
        recharges(state).put(prepayId, recharge);
        // the fields WeChat's PayReq takes, signed as the merchant would, as JSON text in rm
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("appid", str(school(state), "wechatAppId"));
        pay.put("partnerid", str(school(state), "wechatPartnerId"));
        pay.put("prepayid", prepayId);
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // Unlike WeChat Pay's own app-payment signing, which appends "&key=" and the merchant's
        // API key to the sorted parameter string before the MD5, the string hashed here has no
        // key, so WeChat's check of this sign would not pass.
        pay.put("sign", md5("appid=" + pay.get("appid") + "&noncestr=" + pay.get("noncestr") + "&package=Sign=WXPay&partnerid="
                + pay.get("partnerid") + "&prepayid=" + prepayId + "&timestamp=" + pay.get("timestamp")).toUpperCase());
        return Replies.ok("rm", GSON.toJson(pay));
    }

    /** For test code only: WeChat paid the recharge; its amount goes to the account once. */
    public static synchronized void rechargePaid(BackendState state, String prepayId) {
        Map<String, Object> recharge = recharges(state).get(prepayId);
        if (recharge != null && !Boolean.TRUE.equals(recharge.get("paid"))) {
            recharge.put("paid", true);
            String accountId = (String) recharge.get("accountId");
            accounts(state).put(accountId, balance(state, accountId).add((BigDecimal) recharge.get("amount")));
            MeRoutes.addFlow(state, accountId, 0, (BigDecimal) recharge.get("amount"), "微信充值");
        }
    }

    static synchronized Object verifyIdCard(BackendState state, BackendServer.Request r) {
        for (Student s : students(state).values()) {
            if (s.identity.equalsIgnoreCase(r.get("idCard", ""))) {
                Admin admin = admins(state).get(s.tripAdminId);
                Map<String, Object> rm = new LinkedHashMap<>();
                rm.put("realName", s.realName);
                rm.put("idCard", s.identity);
                rm.put("className", admin == null ? "" : admin.gradeName + "届" + admin.className + "班");
                rm.put("schoolName", schoolName(state, s.schoolId));
                rm.put("addr", s.addr);
                rm.put("userId", s.id);
                return Replies.ok("rm", rm);
            }
        }
        return Replies.rc(RC_NOT_FOUND, "未找到该身份证号的学生");
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
