/*
 * Drives the school-bus screens under Robolectric against one backend that is started once for the
 * whole class, logging in as the seed's administrator, parent or student phone. Screens are
 * followed by taking each started intent from the shadow activity, building the next activity from
 * it, and handing results back with receiveResult. Some orders go through the screens; others go
 * straight through the app's Scheduler (submitOrder, cancel). The operator side is played by
 * SchoolRoutes, which allocates cars or marks recharges paid. Backend state carries over between
 * tests, so each order takes a fresh day from DAYS, each new student a fresh identity, and
 * settleWaitingOrders runs before every test.
 */
package com.raltalix.cct.schoolBus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.schoolBus.activity.AdminOrderListActivity;
import com.raltalix.cct.schoolBus.activity.ChildOrderListActivity;
import com.raltalix.cct.schoolBus.activity.SchoolBusActivity;
import com.raltalix.cct.schoolBus.activity.SchoolBusAdminOrderInfoActivity;
import com.raltalix.cct.schoolBus.activity.SchoolBusCarLocationActivity;
import com.raltalix.cct.schoolBus.activity.SchoolBusOrderStudentActivity;
import com.raltalix.cct.schoolBus.activity.SchoolBusQRCodeActivity;
import com.raltalix.cct.schoolBus.activity.SchoolBusTopUpActivity;
import com.raltalix.cct.schoolBus.activity.SchoolDredgeActivity;
import com.raltalix.cct.schoolBus.activity.SchoolStationListActivity;
import com.raltalix.cct.schoolBus.activity.SelectStudentActivity;
import com.raltalix.cct.schoolBus.activity.StudentListActivity;
import com.raltalix.cct.schoolBus.activity.StudentUpDataAcitvity;
import com.raltalix.cct.schoolBus.common.SchoolBusEnum;
import com.raltalix.cct.wxapi.WXPayEntryActivity;
import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.testing.FreshStart;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;
import com.raltalix.testing.TestWeChat;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.SchoolRoutes;
import raltalix.beans.callbackbeans.hera.schoolbus.GetSchoolAppUserTypeBean;
import raltalix.beans.inputbeans.hera.CancelSchoolOrderInput;
import raltalix.beans.inputbeans.hera.SubmitOrderByAdminInput;
import raltalix.beans.inputbeans.hera.schoolbus.GetSchoolAppUserTypeInput;
import raltalix.beans.inputbeans.poseidon.LoginPhonePwdInput;
import raltalix.beans.callbackbeans.hera.CancelSchoolOrderCBBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The school-bus jobs as the seed's school knows its phones: administrator 13900000001
 * (class teacher of 李明 and 王芳), parent 13900000002 (of both), student 13900000003 (李明).
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolBusTest {
    private static final String ADMIN = "13900000001", PARENT = "13900000002", STUDENT = "13900000003";
    /** Each order rides on its own day, so no order finds its students taken by another. */
    private static final AtomicInteger DAYS = new AtomicInteger();
    /**
     * Starts from an offset taken from the clock, so the identities and phone numbers built from
     * it change from run to run.
     */
    private static final AtomicInteger IDENTITIES = new AtomicInteger((int) (System.nanoTime() % 9000));

    /**
     * Shared by every test in the class. What one test stores stays visible to the next, which is
     * why days and identities are never reused.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once; each logIn only registers and logs in against it.
        server = TestBackend.start();
    }

    /** The operator gives cars to orders other tests left waiting, so the administrator may order again. */
    @Before
    public void settleWaitingOrders() {
        // Calls allocate on every stored order; a waiting order left by an earlier test would
        // otherwise make the administrator's next order fail with the waiting-order dialog. The
        // keys are copied first in case allocate changes the map while it is being walked.
        for (String id : new ArrayList<>(orders().keySet())) {
            SchoolRoutes.allocate(server.state, id);
        }
    }

    // ---- the jobs ----

    @Test
    public void administratorOrdersTheSelectedStudents() throws Exception {
        logIn(ADMIN);
        // logIn fetched the user types just before this, and the administrator's come back as the
        // single value 2.
        assertEquals(Collections.singletonList(2), TccApplication.getInstance().getUserTypes());
        SchoolBusActivity home = home();
        awaitText(home, R.id.school_bus_tv_name, "陈老师");
        assertEquals("2019届3班", text(home, R.id.school_bus_tv_class_name));

        click(home, R.id.school_bus_rl_select_student);
        Intent pick = started(home, SelectStudentActivity.class);
        // The picker is built from the captured intent. Its result is handed back to home by hand,
        // since nothing delivers activity results between activities built this way.
        SelectStudentActivity select = Robolectric.buildActivity(SelectStudentActivity.class, pick).setup().get();
        ListView students = select.findViewById(R.id.select_student_lv_list);
        TestBackend.await(() -> row(students, "王芳") != null);
        // The first student is ticked for the home trip only and the second for the round trip.
        // That gives 2 riding home and 1 back to school, as the statistics line reads.
        row(students, "李明").findViewById(R.id.select_student_item_cb_go_home).performClick();
        row(students, "王芳").findViewById(R.id.select_student_item_cb_round_trip).performClick();
        assertEquals("已选2人，回家2人，返校1人", text(select, R.id.select_student_tv_statistics));
        click(select, R.id.select_student_but_confirm);
        shadowOf(home).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("已选2人（回家2人，返校1人）", text(home, R.id.school_bus_tv_select_student));

        // Start and end date are the same fresh day, so no earlier order already holds these
        // students at that time.
        String day = newDay();
        type(home, R.id.school_bus_tv_start_date, day);
        type(home, R.id.school_bus_tv_end_date, day);
        click(home, R.id.school_bus_but_submit);

        // The order list starts only after the backend accepts the order, so awaitStarted polls
        // for the intent instead of reading it at once.
        AdminOrderListActivity list = build(AdminOrderListActivity.class, awaitStarted(home, AdminOrderListActivity.class));
        ListView rows = list.findViewById(R.id.admin_order_list_lv_list);
        // The new order's row shows the home trip at 16:30 and the school trip at 07:30 of the
        // chosen day, and 待配车 until a car is allocated.
        TestBackend.await(() -> row(rows, "回家：" + day + " 16:30（2人）") != null);
        View order = row(rows, "回家：" + day + " 16:30（2人）");
        assertTrue(hasText(order, "返校：" + day + " 07:30（1人）"));
        assertTrue(hasText(order, "待配车"));
    }

    @Test
    public void studentSeesOwnQrCodeAndData() throws Exception {
        logIn(STUDENT);
        SchoolBusActivity home = home();
        awaitText(home, R.id.school_bus_tv_name, "李明");

        click(home, R.id.school_bus_tv_qr_code);
        SchoolBusQRCodeActivity qr = build(SchoolBusQRCodeActivity.class, started(home, SchoolBusQRCodeActivity.class));
        // The QR image is read back as pixels and decoded with ZXing, and it must carry the
        // student id ST1001.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_img_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("ST1001", decoded);

        click(home, R.id.school_bus_tv_turn_over);
        Intent mine = started(home, StudentUpDataAcitvity.class);
        // The student's own entry opens the student form in SHOW_STUDENT mode, filled from the
        // backend.
        assertEquals(SchoolBusEnum.operateStudentType.SHOW_STUDENT, mine.getSerializableExtra("operateStudentType"));
        StudentUpDataAcitvity data = build(StudentUpDataAcitvity.class, mine);
        awaitText(data, R.id.student_updata_edt_name, "李明");
        // The form shows the seed's drop-off station and the parent's phone for this student.
        assertEquals("花果园站", text(data, R.id.student_updata_tv_under_station));
        assertEquals(PARENT, text(data, R.id.student_updata_edt_patriarch_phone));
    }

    @Test
    public void administratorAddsEditsAndDeletesAStudent() throws Exception {
        logIn(ADMIN);
        SchoolBusActivity home = home();
        awaitText(home, R.id.school_bus_tv_name, "陈老师");
        click(home, R.id.school_bus_rl_studentinfo);
        Intent listIntent = started(home, StudentListActivity.class);
        // Kept as a controller so the list can be paused and resumed once the delete is done.
        ActivityController<StudentListActivity> listController = Robolectric.buildActivity(StudentListActivity.class, listIntent).setup();
        StudentListActivity list = listController.get();
        ListView rows = list.findViewById(R.id.student_list_lv_list);
        TestBackend.await(() -> row(rows, "李明") != null);
        // The count before adding, compared with the count after the add and again after the
        // delete.
        int before = rows.getAdapter().getCount();

        // add: identity, name, sex and a drop-off station picked from the school's list
        click(list, R.id.student_list_tv_add);
        Intent addIntent = started(list, StudentUpDataAcitvity.class);
        StudentUpDataAcitvity form = build(StudentUpDataAcitvity.class, addIntent);
        // A fresh identity, because the school refuses an identity it already holds (see
        // studentFormChecksAndTheSchoolsOwnRules).
        String identity = newIdentity();
        type(form, R.id.student_updata_edt_id_card, identity);
        type(form, R.id.student_updata_edt_name, "张小华");
        click(form, R.id.student_updata_rb_girl);
        type(form, R.id.student_updata_edt_address, "小河区");
        click(form, R.id.student_updata_lin_under_station);
        Intent stationIntent = started(form, SchoolStationListActivity.class);
        // The station picker is limited to the administrator's school, SC1001.
        assertEquals("SC1001", stationIntent.getStringExtra("schoolId"));
        SchoolStationListActivity stations = build(SchoolStationListActivity.class, stationIntent);
        ListView stationRows = stations.findViewById(R.id.school_stationlist_lv_list);
        TestBackend.await(() -> row(stationRows, "小河站") != null);
        // Tapping a station sets the picker's result, which is then passed to the form by hand.
        row(stationRows, "小河站").performClick();
        shadowOf(form).receiveResult(stationIntent, shadowOf(stations).getResultCode(), shadowOf(stations).getResultIntent());
        assertEquals("小河站", text(form, R.id.student_updata_tv_under_station));
        click(form, R.id.student_updata_but_submit);
        // Saving toasts and finishes the form. Its result, passed to the list, makes the list
        // reload and show the new row.
        awaitToast("保存成功");
        assertTrue(form.isFinishing());
        shadowOf(list).receiveResult(addIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        TestBackend.await(() -> row(rows, "张小华") != null);
        assertEquals(before + 1, rows.getAdapter().getCount());
        assertTrue(hasText(row(rows, "张小华"), "小河站"));

        // edit: the address
        row(rows, "张小华").findViewById(R.id.student_list_item_lin_item).performClick();
        Intent editIntent = started(list, StudentUpDataAcitvity.class);
        StudentUpDataAcitvity edit = build(StudentUpDataAcitvity.class, editIntent);
        // The edit form fills itself from the backend. The test waits for the identity to appear
        // before changing the address, so that loading cannot overwrite the typed text.
        awaitText(edit, R.id.student_updata_edt_id_card, identity);
        type(edit, R.id.student_updata_edt_address, "花溪大学城");
        click(edit, R.id.student_updata_but_submit);
        // Editing answers with a different toast than adding.
        awaitToast("操作成功");
        shadowOf(list).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TestBackend.await(() -> row(rows, "张小华") != null && hasText(row(rows, "张小华"), "花溪大学城"));

        // delete, after confirming
        row(rows, "张小华").findViewById(R.id.student_list_item_tv_delete).performClick();
        // Deleting first asks in a dialog naming the student, and dialog_school_bus_tv_look
        // confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除学生张小华吗？", ((TextView) confirm.findViewById(R.id.dialog_school_bus_tv_content)).getText().toString());
        confirm.findViewById(R.id.dialog_school_bus_tv_look).performClick();
        TestBackend.await(() -> row(rows, "张小华") == null);
        // Cycles the list through pause and resume before counting, so the count is taken after
        // anything it reloads on resume.
        listController.pause().resume();
        assertEquals(before, rows.getAdapter().getCount());
    }

    @Test
    public void administratorFollowsAnOrderToItsBusesAndStudents() throws Exception {
        logIn(ADMIN);
        String day = newDay();
        // Two students with use types 1 and 2 on a fresh day, then a car is allocated at once so
        // the order shows 已配车.
        submitOrder(day, "ST1001", 1, "ST1002", 2);
        SchoolRoutes.allocate(server.state, newestOrderId());

        AdminOrderListActivity list = adminOrderList();
        ListView rows = list.findViewById(R.id.admin_order_list_lv_list);
        TestBackend.await(() -> row(rows, "回家：" + day + " 16:30（2人）") != null);
        View order = row(rows, "回家：" + day + " 16:30（2人）");
        assertTrue(hasText(order, "已配车"));
        // Once a car is allocated the cancel button is gone; only a waiting order offers it.
        assertEquals(View.GONE, order.findViewById(R.id.admin_order_item_tv_cancel).getVisibility());
        order.findViewById(R.id.admin_order_item_lin_item).performClick();

        SchoolBusAdminOrderInfoActivity info = build(SchoolBusAdminOrderInfoActivity.class, started(list, SchoolBusAdminOrderInfoActivity.class));
        awaitText(info, R.id.schoolbus_admin_orderinfo_tv_status, "已配车");
        assertEquals(day + " 16:30", text(info, R.id.schoolbus_admin_orderinfo_tv_starttime));
        // The money panel shows for an allocated order, and its total is the sum of both students'
        // fares.
        assertEquals(View.VISIBLE, info.findViewById(R.id.schoolbus_admin_orderinfo_lin_money).getVisibility());
        // fares: 李明 花果园站 5.00 both ways, 王芳 大营坡站 6.00 home
        assertTrue(text(info, R.id.schoolbus_admin_orderinfo_tv_money).contains("16.00"));

        click(info, R.id.schoolbus_admin_orderinfo_tv_studentinfo);
        SchoolBusOrderStudentActivity students = build(SchoolBusOrderStudentActivity.class, started(info, SchoolBusOrderStudentActivity.class));
        ListView studentRows = students.findViewById(R.id.order_student_lv_list);
        // Rows group students by bus; the home trip puts both students on 贵A·X1001.
        TestBackend.await(() -> row(studentRows, "【贵A·X1001】2人") != null);
        assertNotNull(row(studentRows, "王芳    已配车"));
        // Switching to the to-school trip leaves one student on the bus. ST1002, ordered with use
        // type 2, no longer appears.
        click(students, R.id.order_student_tv_to_school);
        TestBackend.await(() -> row(studentRows, "【贵A·X1001】1人") != null);
        assertTrue(row(studentRows, "王芳") == null);
    }

    @Test
    public void administratorCancelsAWaitingOrder() throws Exception {
        logIn(ADMIN);
        String day = newDay();
        // A single student with use type 3 and no allocation, so the order stays waiting and can
        // be cancelled.
        submitOrder(day, "ST1002", 3);
        AdminOrderListActivity list = adminOrderList();
        ListView rows = list.findViewById(R.id.admin_order_list_lv_list);
        String line = "返校：" + day + " 07:30（1人）";
        TestBackend.await(() -> row(rows, line) != null);

        // The cancel asks for confirmation, and the confirm view sends it.
        row(rows, line).findViewById(R.id.admin_order_item_tv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_school_bus_tv_look).performClick();
        awaitToast("订单已取消");
        TestBackend.await(() -> hasText(row(rows, line), "已取消"));
        // A cancelled order also loses its cancel button.
        assertEquals(View.GONE, row(rows, line).findViewById(R.id.admin_order_item_tv_cancel).getVisibility());
    }

    @Test
    public void studentSeesTheBusOnTheMap() throws Exception {
        logIn(ADMIN);
        // The administrator books and allocates an order for ST1001, so the student has a bus on
        // the home screen to follow.
        submitOrder(newDay(), "ST1001", 2);
        SchoolRoutes.allocate(server.state, newestOrderId());

        // Logging in again moves the app's session to the student phone; the order stays on the
        // shared backend.
        logIn(STUDENT);
        SchoolBusActivity home = home();
        ListView cars = home.findViewById(R.id.school_bus_lv_carlist);
        TestBackend.await(() -> cars.getAdapter() != null && row(cars, "贵A·X1001") != null);
        row(cars, "贵A·X1001").findViewById(R.id.order_car_item_tv_location).performClick();
        Intent intent = started(home, SchoolBusCarLocationActivity.class);
        assertEquals("贵A·X1001", intent.getStringExtra("busNo"));

        SchoolBusCarLocationActivity map = build(SchoolBusCarLocationActivity.class, intent);
        // The location screen toasts once it has fetched the bus position, and only then is the
        // marker checked.
        awaitToast("车辆位置更新完成");
        Marker bus = marker(map, "贵A·X1001");
        // The marker must sit at the backend's coordinates to within 1e-6 degrees.
        assertEquals(26.571, bus.getPosition().latitude, 1e-6);
        assertEquals(106.709, bus.getPosition().longitude, 1e-6);
    }

    @Test
    public void parentSeesAChildsOrders() throws Exception {
        logIn(ADMIN);
        String day = newDay();
        // An order for ST1002 on a fresh day, so the parent's list has a row with that day to
        // find.
        submitOrder(day, "ST1002", 2);

        logIn(PARENT);
        SchoolBusActivity home = home();
        ListView children = home.findViewById(R.id.school_bus_lv_patriarch);
        // The parent's home lists both of the seed's children.
        TestBackend.await(() -> children.getAdapter() != null && row(children, "王芳") != null);
        assertNotNull(row(children, "李明"));
        row(children, "王芳").findViewById(R.id.parent_child_item_lin_item).performClick();
        Intent intent = started(home, ChildOrderListActivity.class);
        // The child's row passes the student id on to the order list.
        assertEquals("ST1002", intent.getStringExtra("studentId"));

        ChildOrderListActivity orders = build(ChildOrderListActivity.class, intent);
        ListView rows = orders.findViewById(R.id.child_order_list_lv_list);
        // The child's order row is matched by the day and the 16:30 home time that submitOrder
        // set, and it shows the child's drop-off station.
        TestBackend.await(() -> rows.getAdapter() != null && row(rows, day + " 16:30") != null);
        assertTrue(hasText(row(rows, day + " 16:30"), "大营坡站"));
    }

    @Test
    public void parentTopsUpAChildUpToWeChat() throws Exception {
        logIn(PARENT);
        SchoolBusActivity home = home();
        ListView children = home.findViewById(R.id.school_bus_lv_patriarch);
        TestBackend.await(() -> children.getAdapter() != null && row(children, "李明") != null);
        row(children, "李明").findViewById(R.id.parent_child_item_but_top_up).performClick();
        Intent intent = started(home, SchoolBusTopUpActivity.class);
        // The balance travels in the intent the child row built, and the top-up screen must show
        // it formatted to two decimals.
        double balance = intent.getDoubleExtra("balance", -1);
        ActivityController<SchoolBusTopUpActivity> controller = Robolectric.buildActivity(SchoolBusTopUpActivity.class, intent).setup();
        SchoolBusTopUpActivity topUp = controller.get();
        assertEquals(String.format("当前余额 ¥%.2f", balance), text(topUp, R.id.school_bus_topup_tv_money));

        // Submitting 30 opens a recharge on the backend before the app tries WeChat, which this
        // device lacks, hence the toast awaited next.
        type(topUp, R.id.school_bus_topup_edt_inputmoney, "30");
        click(topUp, R.id.school_bus_topup_but_submit);
        // the recharge is opened for the child; this device has no WeChat to pay it with
        awaitToast("您未安装客户端，请安装微信客户端！");
        Map<String, Object> recharge = null;
        String prepayId = null;
        // Recharges are keyed by prepay id. The loop keeps the last unpaid one for ST1001, the one
        // just opened.
        for (Map.Entry<String, Map<String, Object>> e : recharges().entrySet()) {
            if ("ST1001".equals(e.getValue().get("accountId")) && Boolean.FALSE.equals(e.getValue().get("paid"))) {
                prepayId = e.getKey();
                recharge = e.getValue();
            }
        }
        assertNotNull(recharge);
        // compareTo ignores scale, so a stored 30 or 30.00 both pass.
        assertEquals(0, new BigDecimal("30").compareTo((BigDecimal) recharge.get("amount")));

        // WeChat pays it (test code only) and answers the app's pay result screen
        SchoolRoutes.rechargePaid(server.state, prepayId);
        // The top-up screen is paused while WXPayEntryActivity handles a PayResp carrying the
        // recharge's prepay id, then resumed. On resume it must show the balance raised by 30.
        controller.pause();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        paid.prepayId = prepayId;
        Robolectric.buildActivity(WXPayEntryActivity.class,
                TestWeChat.answer(TccApplication.getInstance(), WXPayEntryActivity.class, paid)).setup();
        controller.resume();
        awaitText(topUp, R.id.school_bus_topup_tv_money, String.format("当前余额 ¥%.2f", balance + 30));
    }

    @Test
    @Config(application = FreshStart.class)
    public void userAppliesForSchoolService() throws Exception {
        // A new phone from the IDENTITIES counter, padded to seven digits. FreshStart is the
        // application for this test, and the user has no school types.
        logIn("1371" + String.format("%07d", IDENTITIES.incrementAndGet()));
        assertTrue(TccApplication.getInstance().getUserTypes().isEmpty());
        SchoolBusActivity home = home();
        // With no school types, the home shows the panel that offers applying for the service.
        TestBackend.await(() -> home.findViewById(R.id.school_bus_lin_user).getVisibility() == View.VISIBLE);

        click(home, R.id.school_bus_tv_dredge_schoolbus);
        SchoolDredgeActivity dredge = build(SchoolDredgeActivity.class, started(home, SchoolDredgeActivity.class));
        // The district is filled in from the device's city before the form is typed.
        awaitText(dredge, R.id.dredge_schoolbus_tv_district, "贵阳市");
        type(dredge, R.id.dredge_schoolbus_edt_name, "贵阳市第一中学");
        type(dredge, R.id.dredge_schoolbus_edt_addre, "云岩区北京路");
        type(dredge, R.id.dredge_schoolbus_edt_contacts, "周老师");
        type(dredge, R.id.dredge_schoolbus_edt_phone, "13811112222");
        // Applications are counted before submitting. Exactly one is then appended, at index
        // before, with the typed school name and the city's adcode 520100.
        int before = applications().size();
        click(dredge, R.id.dredge_schoolbus_tv_submit);

        TestBackend.await(() -> applications().size() == before + 1);
        Map<String, String> application = applications().get(before);
        assertEquals("贵阳市第一中学", application.get("schoolName"));
        assertEquals("520100", application.get("adcode"));
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_schoolbus_dredge_tv_i_see) != null);
    }

    // ---- the rules they rest on ----

    @Test
    public void orderNeedsStudentsDatesTimeAheadNoWaitingOrderAndFreeStudents() throws Exception {
        logIn(ADMIN);
        SchoolBusActivity home = home();
        awaitText(home, R.id.school_bus_tv_name, "陈老师");
        // Submitting with no student chosen is stopped on the screen with a toast.
        click(home, R.id.school_bus_but_submit);
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());

        // Picks ST1001 for the home trip only, through the picker screen.
        selectLiMingHome(home);
        click(home, R.id.school_bus_but_submit);
        assertEquals("请选择回家日期", ShadowToast.getTextOfLatestToast());

        // yesterday's bus has left: the backend refuses, the screen says why
        type(home, R.id.school_bus_tv_start_date, day(-1));
        // day(-1) is yesterday. The backend refuses the order, and awaitDialog checks the school
        // dialog's text and then dismisses it.
        click(home, R.id.school_bus_but_submit);
        awaitDialog("已过下单截止时间（乘车前60分钟）");

        // a waiting order blocks the next one
        String day = newDay();
        // A waiting order for the same student goes in directly. The screen's next order, on
        // another fresh day, is then refused because of it.
        submitOrder(day, "ST1001", 2);
        type(home, R.id.school_bus_tv_start_date, newDay());
        click(home, R.id.school_bus_but_submit);
        awaitDialog("您有未配车订单，还不能下单");

        // once it has cars, the same student can't ride home twice at the same time
        SchoolRoutes.allocate(server.state, newestOrderId());
        // The count is taken before the clashing submit, so the check below shows the refusal
        // stored nothing.
        int count = orders().size();
        // Back to the day of the now allocated order, where ST1001 already rides home at 16:30.
        type(home, R.id.school_bus_tv_start_date, day);
        click(home, R.id.school_bus_but_submit);
        awaitDialog("学生李明在该时段已有订单");
        assertEquals(count, orders().size());
    }

    @Test
    public void onlyAWaitingOrderCanBeCancelled() throws Exception {
        logIn(ADMIN);
        submitOrder(newDay(), "ST1002", 3);
        String id = newestOrderId();
        SchoolRoutes.allocate(server.state, id);
        // A refused cancel still comes back through onSuccess, carrying the reason in rmsg.
        assertEquals("订单已配车或已取消，不能取消", cancel(id).getRmsg());
        // another school user's session can't cancel it either
        logIn(PARENT);
        // In a parent session the backend answers as if the order did not exist.
        assertEquals("订单不存在", cancel(id).getRmsg());
    }

    @Test
    public void studentFormChecksAndTheSchoolsOwnRules() throws Exception {
        logIn(ADMIN);
        StudentUpDataAcitvity form = newStudentForm();
        // The form checks identity, then its length, then the drop-off station, and toasts the
        // first one that fails.
        click(form, R.id.student_updata_but_submit);
        assertEquals("身份证信息还未填入，无法保存", ShadowToast.getTextOfLatestToast());
        // 14 characters, short of the 18 the form asks for.
        type(form, R.id.student_updata_edt_id_card, "52010220130101");
        click(form, R.id.student_updata_but_submit);
        assertEquals("身份证号少于18位，无法保存", ShadowToast.getTextOfLatestToast());
        type(form, R.id.student_updata_edt_id_card, newIdentity());
        type(form, R.id.student_updata_edt_name, "赵一");
        click(form, R.id.student_updata_rb_boy);
        click(form, R.id.student_updata_but_submit);
        assertEquals("下车点还未选择，无法保存", ShadowToast.getTextOfLatestToast());

        // a known identity fills the form with that student, whom the school won't take twice
        type(form, R.id.student_updata_edt_id_card, "520102201301010011");
        // Typing a known identity makes the form look the student up and fill in the name and
        // station.
        awaitText(form, R.id.student_updata_edt_name, "李明");
        assertEquals("花果园站", text(form, R.id.student_updata_tv_under_station));
        // The backend refuses to add that student again, with a toast, and the form stays open.
        click(form, R.id.student_updata_but_submit);
        awaitToast("该学生已添加");
        assertFalse(form.isFinishing());

        // a student with an open order stays on the list
        submitOrder(newDay(), "ST1002", 2);
        // Opens the student list directly with the administrator and school ids the home would
        // pass.
        Intent listIntent = new Intent(TccApplication.getInstance(), StudentListActivity.class)
                .putExtra("tripAdminId", "TA1001").putExtra("schoolId", "SC1001");
        StudentListActivity list = build(StudentListActivity.class, listIntent);
        ListView rows = list.findViewById(R.id.student_list_lv_list);
        TestBackend.await(() -> row(rows, "王芳") != null);
        row(rows, "王芳").findViewById(R.id.student_list_item_tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_school_bus_tv_look).performClick();
        // Deleting a student with an open order is refused, and the backend's store still holds
        // ST1002.
        awaitToast("该学生有未完成的订单，不能删除");
        assertTrue(students().containsKey("ST1002"));
    }

    @Test
    public void anIdentityEndingInXIsTaken() throws Exception {
        logIn(ADMIN);
        StudentUpDataAcitvity form = newStudentForm();
        // 17 digits of a fresh identity followed by X, still 18 characters.
        String identity = newIdentity().substring(0, 17) + "X";
        type(form, R.id.student_updata_edt_id_card, identity);
        // The field must keep the trailing X as typed.
        assertEquals(identity, text(form, R.id.student_updata_edt_id_card));
    }

    @Test
    public void schoolHomeShowsTheTimeoutPanelWithoutTheBackend() throws Exception {
        logIn(ADMIN);
        // The app's base URL is then taken from the tcc.server system property, so its calls go to
        // a port that refuses them.
        TestBackend.pointAtClosedPort();
        TccApplication.getInstance().getEros().changeBaseUrl(System.getProperty("tcc.server"));
        try {
            SchoolBusActivity home = home();
            // After the failed load, the home shows its connection panel with the timed-out text.
            TestBackend.await(() -> home.findViewById(R.id.school_bus_rl_connected).getVisibility() == View.VISIBLE);
            assertEquals(home.getString(R.string.loading_timed_out), text(home, R.id.school_bus_tv_network_text));
        } finally {
            // Runs even when the asserts fail, so later tests have a backend to reach again.
            TestBackend.start();
        }
    }

    // ---- helpers ----

    /**
     * Registers the phone if new and logs it in through the app's own calls, then asks its school
     * user types as the login screens do. The login goes without a callback: with one, the module
     * answers only after a 2 s pause.
     */
    private static void logIn(String phone) throws Exception {
        // Called on every login. The seed phones and the new phones go through the same path.
        TestUsers.register(server, phone, "secret1");
        TccApplication app = TccApplication.getInstance();
        // The previous token lets the await tell this login apart from the session of an earlier
        // login.
        String before = app.getToken();
        LoginPhonePwdInput login = new LoginPhonePwdInput();
        login.setPhone(phone);
        login.setPwd("secret1");
        app.Scheduler("poseidon", "loginPhonePwd", login);
        // Done when the token is non-empty, differs from before, and the user name equals this
        // phone.
        TestBackend.await(() -> !app.getToken().isEmpty() && !app.getToken().equals(before) && phone.equals(app.getUserName()));
        // A one-element array lets the anonymous callback hand the bean back to the waiting test.
        GetSchoolAppUserTypeBean[] reply = new GetSchoolAppUserTypeBean[1];
        GetSchoolAppUserTypeInput input = new GetSchoolAppUserTypeInput();
        input.setCallback(new ModulesCallback<GetSchoolAppUserTypeBean>(GetSchoolAppUserTypeBean.class) {
            @Override
            public void onSuccess(GetSchoolAppUserTypeBean bean) {
                reply[0] = bean;
            }

            @Override
            public void onError(int code, String msg) {
                // An error reply becomes an assertion failure carrying the backend's message.
                throw new AssertionError(msg);
            }
        });
        // Fetched so that getUserTypes matches the new phone before a test reads it.
        TccApplication.getInstance().Scheduler("Hera", "getSchoolAppUserType", input);
        TestBackend.await(() -> reply[0] != null);
    }

    private static SchoolBusActivity home() {
        // Built without extras, so the screen works only from the session that logIn set.
        return Robolectric.buildActivity(SchoolBusActivity.class).setup().get();
    }

    /**
     * Opens the order list from home, once the administrator's name shows the profile has loaded.
     */
    private static AdminOrderListActivity adminOrderList() throws Exception {
        SchoolBusActivity home = home();
        awaitText(home, R.id.school_bus_tv_name, "陈老师");
        click(home, R.id.school_bus_tv_order);
        return build(AdminOrderListActivity.class, started(home, AdminOrderListActivity.class));
    }

    private static StudentUpDataAcitvity newStudentForm() {
        // A blank form in NEW_STUDENT mode for the seed's administrator and school.
        Intent intent = new Intent(TccApplication.getInstance(), StudentUpDataAcitvity.class)
                .putExtra("operateStudentType", SchoolBusEnum.operateStudentType.NEW_STUDENT)
                .putExtra("tripAdminId", "TA1001").putExtra("schoolId", "SC1001");
        return build(StudentUpDataAcitvity.class, intent);
    }

    private static void selectLiMingHome(SchoolBusActivity home) throws Exception {
        // Walks the picker like the first test, but ticks only ST1001's home trip.
        click(home, R.id.school_bus_rl_select_student);
        Intent pick = started(home, SelectStudentActivity.class);
        SelectStudentActivity select = Robolectric.buildActivity(SelectStudentActivity.class, pick).setup().get();
        ListView students = select.findViewById(R.id.select_student_lv_list);
        TestBackend.await(() -> row(students, "李明") != null);
        row(students, "李明").findViewById(R.id.select_student_item_cb_go_home).performClick();
        click(select, R.id.select_student_but_confirm);
        shadowOf(home).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** The administrator's order through the app's own call: student ids each followed by its use type. */
    private static void submitOrder(String day, Object... studentUseTypes) throws Exception {
        // Takes pairs of id and use type. ("ST1001", 1, "ST1002", 2) becomes
        // [{"studentId":"ST1001","useType":1},{"studentId":"ST1002","useType":2}]: ids are quoted,
        // use types are not. An odd count fails on the read of i + 1.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < studentUseTypes.length; i += 2) {
            json.append(i == 0 ? "" : ",").append("{\"studentId\":\"").append(studentUseTypes[i])
                    .append("\",\"useType\":").append(studentUseTypes[i + 1]).append('}');
        }
        SubmitOrderByAdminInput input = new SubmitOrderByAdminInput();
        input.setSchoolId("SC1001");
        input.setClassId("CL1001");
        input.setTripAdminId("TA1001");
        input.setOrderStudents(json.append(']').toString());
        // Home at 16:30 and back to school at 07:30 on the given day, the times the list rows are
        // matched on.
        input.setReturnHomeTime(day + " 16:30");
        input.setReturnSchoolTime(day + " 07:30");
        CallbackBeanBase[] reply = new CallbackBeanBase[1];
        input.setCallback(new ModulesCallback<CallbackBeanBase>(CallbackBeanBase.class) {
            @Override
            public void onSuccess(CallbackBeanBase bean) {
                reply[0] = bean;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "submitOrderByAdmin", input);
        TestBackend.await(() -> reply[0] != null);
        // rc 0 means the order was accepted; otherwise the backend's message is the failure text.
        assertEquals(reply[0].getRmsg(), 0, reply[0].getRc());
    }

    /**
     * Returns the bean unchecked, so tests can read the rmsg of a refused cancel.
     */
    private static CancelSchoolOrderCBBean cancel(String orderId) throws Exception {
        CancelSchoolOrderCBBean[] reply = new CancelSchoolOrderCBBean[1];
        CancelSchoolOrderInput input = new CancelSchoolOrderInput();
        input.setOrderSchoolOriginalId(orderId);
        input.setCallback(new ModulesCallback<CancelSchoolOrderCBBean>(CancelSchoolOrderCBBean.class) {
            @Override
            public void onSuccess(CancelSchoolOrderCBBean bean) {
                reply[0] = bean;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "cancelSchoolOrder", input);
        TestBackend.await(() -> reply[0] != null);
        return reply[0];
    }

    private static Map<String, Object> orders() {
        // newestOrderId takes the last key, so it relies on this store keeping insertion order.
        return server.state.store("schoolOrders", LinkedHashMap::new);
    }

    private static String newestOrderId() {
        List<String> ids = new ArrayList<>(orders().keySet());
        // Fails with an index error when no order is stored.
        return ids.get(ids.size() - 1);
    }

    private static Map<String, Object> students() {
        return server.state.store("schoolStudents", LinkedHashMap::new);
    }

    private static Map<String, Map<String, Object>> recharges() {
        return server.state.store("recharges", LinkedHashMap::new);
    }

    private static List<Map<String, String>> applications() {
        return server.state.store("schoolApplications", ArrayList::new);
    }

    /** A day ahead that no other order of this run rides on, as yyyy-MM-dd. */
    private static String newDay() {
        // DAYS starts at 0, so the first call gives tomorrow, the second the day after, and so on.
        // No two calls in a run share a day.
        return day(DAYS.incrementAndGet());
    }

    private static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls month and year as needed; day(-1) on the first of a month gives the last
        // day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    private static String newIdentity() {
        // 14 fixed digits plus the counter modulo 10000, zero-padded to four. Counter 12345 gives
        // 520103201201012345, 18 characters. The suffix repeats only after 10000 calls.
        return String.format("52010320120101%04d", IDENTITIES.incrementAndGet() % 10000);
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible, as a normal start would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent started(Activity from, Class<?> expected) {
        // Pops the next started intent, so each start can be read only once; the asserts name the
        // screen when nothing started or the wrong one did.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Intent awaitStarted(Activity from, Class<?> expected) throws Exception {
        // peek does not consume the intent, so it can be polled; started then takes it.
        TestBackend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return started(from, expected);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Sets the text directly, without key events, so only listeners on text changes see it.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void awaitText(Activity activity, int id, String text) throws Exception {
        TestBackend.await(() -> text.equals(text(activity, id)));
    }

    private static void awaitToast(String text) throws Exception {
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void awaitDialog(String content) throws Exception {
        // Matches only a showing dialog whose content view holds exactly this text.
        TestBackend.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog == null ? null : dialog.findViewById(R.id.dialog_school_bus_tv_content);
            return view != null && dialog.isShowing() && content.equals(((TextView) view).getText().toString());
        });
        // Dismisses it, so the next step's awaitDialog cannot match this one again.
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The list's row that shows the text, built as the list would build it, or null. */
    private static View row(ListView list, String text) {
        // A null adapter, as before a list's data arrives, gives null rather than an error.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built anew from the adapter's current data, whether or not the ListView
            // has laid it out.
            View view = adapter.getView(i, null, list);
            if (hasText(view, text)) {
                return view;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // Searches depth-first over the view tree and matches substrings, so a short text matches
        // any row that contains it.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The marker of the map stand-in with the title. */
    @SuppressWarnings("unchecked")
    private static Marker marker(SchoolBusCarLocationActivity activity, String title) throws Exception {
        AMap map = ((MapView) activity.findViewById(R.id.schoolbus_carlocation_map_view)).getMap();
        // Reads AMap's private markers field by reflection and walks a copy, in case the screen
        // adds markers during the loop.
        Field field = AMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        for (Marker marker : new ArrayList<>((List<Marker>) field.get(map))) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        // Fails the test when no marker has the title.
        throw new AssertionError("no marker " + title);
    }
}
