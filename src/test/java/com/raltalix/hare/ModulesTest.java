/*
 * Checks how the backend modules build their request paths, report refusals and failures, and use
 * their cache. Every request goes through TccApplication.getInstance().Scheduler(module, method,
 * input), with a Got attached to the input as its callback. Got records whichever of onSuccess or
 * onError fires. Its await runs the main looper until one of them has fired. One shared backend
 * server is started before any test, and its log of received requests is what lastPath and countOf
 * read. That log keeps growing across tests and includes the app's background requests.
 */
package com.raltalix.hare;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.enums.Environment;
import com.raltalix.energyfly.core.eros.Exception.ResponseError;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Replies;
import raltalix.beans.callbackbeans.hades.QueryTccNewByIdCBBean;
import raltalix.beans.callbackbeans.hera.AccountFlowsCBBean;
import raltalix.beans.callbackbeans.hera.CreateTaxiOrderCBBean;
import raltalix.beans.callbackbeans.hera.GetAllDBTaxiCBBean;
import raltalix.beans.callbackbeans.hera.UserQueryOrderCBBean;
import raltalix.beans.callbackbeans.hera.taxi.QueryTaxiOrderDetailCBBean;
import raltalix.beans.callbackbeans.minos.RegisterUserTokenCBBean;
import raltalix.beans.callbackbeans.official.GetUserTasksCBBean;
import raltalix.beans.callbackbeans.poseidon.LoginByCodeCBBean;
import raltalix.beans.inputbeans.hades.QueryTccNewByIdInput;
import raltalix.beans.inputbeans.hera.CreateTaxiOrderInput;
import raltalix.beans.inputbeans.hera.GetAllDBTaxiInput;
import raltalix.beans.inputbeans.hera.PaymentPageUserConsumeInput;
import raltalix.beans.inputbeans.hera.UserQueryOrderInput;
import raltalix.beans.inputbeans.hera.taxi.QueryTaxiOrderDetailInput;
import raltalix.beans.inputbeans.minos.RegisterUserTokenInput;
import raltalix.beans.inputbeans.official.GetUserTasksInput;
import raltalix.beans.inputbeans.poseidon.LoginByCodeInput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the backend modules rest on, through Scheduler against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    /**
     * Shared by every test in the class and set once in startBackend; its received() log is never
     * cleared, so helpers look for the last matching request, not the only one.
     */
    private static BackendServer server;

    /** The app as built for the LOCAL environment (module addresses without the "/hrea0" prefix). */
    public static class LocalApp extends TccApplication {
        @Override
        public Environment getEnvironment() {
            return Environment.LOCAL;
        }
    }

    /** What a module handed its callback. */
    static class Got<T extends CallbackBeanBase> extends ModulesCallback<T> {
        /**
         * Set only by onSuccess, so it stays null when the module reports through onError.
         */
        T bean;
        /**
         * Boxed so that null means onError never fired; a plain int could not tell that apart from
         * a real code of 0.
         */
        Integer errorCode;
        String errorMsg;

        Got(Class<T> type) {
            super(type);
        }

        @Override
        public void onSuccess(T t) {
            bean = t;
        }

        @Override
        public void onError(int code, String msg) {
            errorCode = code;
            errorMsg = msg;
        }

        /**
         * Polls through TestBackend.await, which runs the main looper every 20 ms and fails after
         * 20 seconds. It returns this so callers can write got.await().bean.
         */
        Got<T> await() throws Exception {
            TestBackend.await(() -> bean != null || errorCode != null);
            return this;
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // TestBackend.start creates a server only if none exists in this JVM yet, and it resets
        // the server system property on every call.
        server = TestBackend.start();
    }

    /** The path of the last request of the module's kind (the app makes others in the background). */
    private static String lastPath(String start) {
        // Walks the whole log oldest first and overwrites path on each match, so the newest match
        // wins; it returns null if nothing matched. Despite the parameter's name, the test is
        // contains, not startsWith: "query_taxi_order_detail" matches
        // "/hrea0/tccapi/query_taxi_order_detail".
        String path = null;
        for (BackendServer.Request request : server.received()) {
            if (request.path.contains(start)) {
                path = request.path;
            }
        }
        return path;
    }

    private static int countOf(String part) {
        // The log also holds requests the app makes in the background, so callers compare two
        // counts rather than trusting a single absolute one.
        int n = 0;
        for (BackendServer.Request request : server.received()) {
            n += request.path.contains(part) ? 1 : 0;
        }
        return n;
    }

    private static Got<QueryTaxiOrderDetailCBBean> queryTaxiOrderDetail(String orderId) throws Exception {
        QueryTaxiOrderDetailInput input = new QueryTaxiOrderDetailInput();
        input.setOrderId(orderId);
        Got<QueryTaxiOrderDetailCBBean> got = new Got<>(QueryTaxiOrderDetailCBBean.class);
        input.setCallback(got);
        // The module is chosen by the name "Hera" and the call by the method name string; the Got
        // set on the input receives the reply.
        TccApplication.getInstance().Scheduler("Hera", "queryTaxiOrderDetail", input);
        return got.await();
    }

    @Test
    public void heraAddressesInTheProductEnvironmentCarryTheHrea0Prefix() throws Exception {
        // The order id and the reply don't matter here; only the path the request was sent to is
        // checked.
        queryTaxiOrderDetail("none");
        assertEquals("/hrea0/tccapi/query_taxi_order_detail", lastPath("query_taxi_order_detail"));
    }

    @Test
    @Config(application = LocalApp.class)
    public void heraAddressesInTheLocalEnvironmentGoWithoutThePrefix() throws Exception {
        queryTaxiOrderDetail("none");
        assertEquals("/tccapi/query_taxi_order_detail", lastPath("query_taxi_order_detail"));
    }

    @Test
    public void aRefusedRequestReachesOnSuccessOrOnErrorByTheModulesWay() throws Exception {
        // Nobody is logged in: the backend refuses both with a non-zero rc.
        Got<QueryTaxiOrderDetailCBBean> detail = queryTaxiOrderDetail("none");
        // A refused taxi-detail query still arrives through onSuccess, with the refusal carried
        // only in the non-zero rc.
        assertNull(detail.errorCode);
        assertNotEquals(0, detail.bean.getRc());

        Got<AccountFlowsCBBean> flows = new Got<>(AccountFlowsCBBean.class);
        TccApplication.getInstance().Scheduler("Hera", "paymentPageUserConsume",
                new PaymentPageUserConsumeInput(1, 10, flows));
        // The same kind of refusal from paymentPageUserConsume arrives through onError instead, so
        // bean stays null while the code and message are filled in.
        flows.await();
        assertNull(flows.bean);
        assertNotEquals(0, flows.errorCode.intValue());
        assertTrue(flows.errorMsg.length() > 0);
    }

    @Test
    public void theTaskCountsTellTheCallerWhenTheServerCannotBeReached() throws Exception {
        // The port was bound and then released, so connections to it are refused.
        TestBackend.pointAtClosedPort();
        // Eros gets the closed-port address read back from the system property that
        // pointAtClosedPort just set.
        TccApplication.getInstance().getEros().changeBaseUrl(System.getProperty("tcc.server"));
        // Puts the system property back to the running server for later readers; Eros keeps the
        // closed address it was just given.
        TestBackend.start();
        GetUserTasksInput input = new GetUserTasksInput();
        input.setAuthorization("none");
        Got<GetUserTasksCBBean> tasks = new Got<>(GetUserTasksCBBean.class);
        input.setCallback(tasks);
        TccApplication.getInstance().Scheduler("Official", "getUserTasks", input);
        // The failure to connect reaches onError as ResponseError.NO_NETWORK.
        assertEquals(ResponseError.NO_NETWORK, tasks.await().errorCode.intValue());
    }

    @Test
    public void aCodeLoginRefusalWithoutBaseInfoKeepsTheServersMessage() throws Exception {
        // A separate server on a free port; on replaces any route already registered for the
        // login_by_code path with one that always answers rc 1010007.
        BackendServer refusing = BackendServer.start(0);
        refusing.on("/poseidon0/api1_1/login_by_code", r -> Replies.rc(1010007, "账号已冻结"));
        try {
            TccApplication.getInstance().getEros().changeBaseUrl(refusing.url());
            LoginByCodeInput input = new LoginByCodeInput();
            input.setUserName("13700000031");
            input.setCode("1234");
            input.setAdcode("0");
            input.setLongitude("0");
            input.setLatitude("0");
            Got<LoginByCodeCBBean> login = new Got<>(LoginByCodeCBBean.class);
            input.setCallback(login);
            TccApplication.getInstance().Scheduler("poseidon", "loginByCode", input);
            login.await();
            // The refusal arrives through onSuccess, and the bean keeps the server's rmsg
            // unchanged.
            assertNull(login.errorCode);
            assertEquals("账号已冻结", login.bean.getRmsg());
        } finally {
            refusing.stop();
        }
    }

    /**
     * Only the end address changes between calls; the start point, coordinates and city code are
     * fixed, and useTime is the current time in milliseconds as text. The rc 0 assertion stops the
     * calling test if creation is refused.
     */
    private static void createTaxiOrder(String to) throws Exception {
        CreateTaxiOrderInput input = new CreateTaxiOrderInput();
        input.setCreateUserPhone("13700000021");
        input.setStartAdd("大十字");
        input.setEndAdd(to);
        input.setUseTime(String.valueOf(System.currentTimeMillis()));
        input.setOrderType("3");
        input.setRideCount("1");
        input.setStartAddLon("106.713");
        input.setStartAddLat("26.578");
        input.setEndAddLon("106.630");
        input.setEndAddLat("26.646");
        input.setThankCost("0");
        input.setAdCode("520102");
        Got<CreateTaxiOrderCBBean> got = new Got<>(CreateTaxiOrderCBBean.class);
        input.setCallBack(got);
        TccApplication.getInstance().Scheduler("Hera", "createTaxiOrder", input);
        assertEquals(0, got.await().bean.getRc());
    }

    /**
     * Page size 2 with the page number passed as text; returns the bean from the success callback.
     */
    private static UserQueryOrderCBBean userQueryOrder(int page) throws Exception {
        UserQueryOrderInput input = new UserQueryOrderInput();
        input.setPageNumber(String.valueOf(page));
        input.setPageSize("2");
        input.setOrderType("3");
        Got<UserQueryOrderCBBean> got = new Got<>(UserQueryOrderCBBean.class);
        input.setCallBack(got);
        TccApplication.getInstance().Scheduler("Hera", "userQueryOrder", input);
        return got.await().bean;
    }

    @Test
    public void aLaterPageComesAfterTheCachedFirstPageAndTheCacheAnswersWithoutARequest() throws Exception {
        // Registers the phone first if the backend state doesn't know it yet, then logs in with
        // the password.
        TestUsers.logIn(server, "13700000021", "pass2021");
        createTaxiOrder("花果园");
        createTaxiOrder("黔灵山公园");
        createTaxiOrder("贵阳北站");

        // Three orders at page size 2 put 2 on page 1. The assertions below assume this user has
        // exactly these three orders in the server state shared by the class.
        assertEquals(2, userQueryOrder(1).getPage().getList().size());
        UserQueryOrderCBBean second = userQueryOrder(2);
        List<String> ends = new ArrayList<>();
        for (int i = 0; i < second.getPage().getList().size(); i++) {
            ends.add(second.getPage().getList().get(i).getEndAdd());
        }
        // Newest first: page 1 (cached) then page 2.
        assertEquals(3, ends.size());
        // The list returned for page 2 also holds the cached page 1, newest first: 贵阳北站, 黔灵山公园,
        // 花果园, so index 0 is the last order created and index 2 the first.
        assertEquals("贵阳北站", ends.get(0));
        assertEquals("花果园", ends.get(2));

        // Count taken before the call, so the last assertion can prove that no tccapi request was
        // added.
        int requests = countOf("tccapi");
        GetAllDBTaxiInput input = new GetAllDBTaxiInput();
        input.setOrderId(second.getPage().getList().get(0).getOrderId());
        // Status 21 is written onto the newest order, which is checked at index 0 below.
        input.setStatus(21);
        Got<GetAllDBTaxiCBBean> cached = new Got<>(GetAllDBTaxiCBBean.class);
        input.setCallback(cached);
        // There is no await after this call: the assertions that follow need the callback to have
        // run inside Scheduler itself.
        TccApplication.getInstance().Scheduler("Hera", "getAllDBTaxiOrder", input);
        // Answered at once, from the cache, with the status updated there.
        assertEquals(3, cached.bean.getList().size());
        assertEquals(21, cached.bean.getList().get(0).getStatus());
        assertEquals(requests, countOf("tccapi"));
    }

    @Test
    public void minosAddressesCarryTheCurrentCityAndHadesOnesCity286() throws Exception {
        // With the city set to 301, the Minos path ends in /301; the Hades path below ends in /286
        // whatever the current city is.
        TccApplication.getInstance().setCityId(301);
        Got<RegisterUserTokenCBBean> token = new Got<>(RegisterUserTokenCBBean.class);
        RegisterUserTokenInput input = new RegisterUserTokenInput();
        input.setCallback(token);
        TccApplication.getInstance().Scheduler("Minos", "registerUserToken", input);
        token.await();
        assertEquals("/gps/api/register_user_token/301", lastPath("register_user_token"));

        QueryTccNewByIdInput news = new QueryTccNewByIdInput();
        news.setId("1");
        Got<QueryTccNewByIdCBBean> article = new Got<>(QueryTccNewByIdCBBean.class);
        news.setCallBack(article);
        TccApplication.getInstance().Scheduler("Hades", "queryTccNewById", news);
        article.await();
        assertEquals("/tccNews/queryTccNewById/286", lastPath("queryTccNewById"));
    }
}
