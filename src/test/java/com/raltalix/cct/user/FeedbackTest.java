/*
 * Robolectric tests of the feedback and complaint forms, run against the shared test backend. Each
 * test gets a fresh MeTesting helper, which is closed afterwards; the tests log in, turn on
 * location, and open the pages. Successful submissions are checked against the "feedbacks" and
 * "complaints" lists the backend keeps. Refusals are checked from the latest toast together with
 * an unchanged request count, which proves the validation happens before anything is sent.
 */
package com.raltalix.cct.user;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.feedback.activity.ComplaintActivity;
import com.raltalix.cct.feedback.activity.ComplaintListActivity;
import com.raltalix.cct.feedback.activity.FeedBackActivity;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback and complaints from 我的 -> 投诉与意见. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Request paths counted with `asked` to show that refused forms sent nothing.
     */
    private static final String COMPLAINT = "/hades/acomplaint/a_commit_complaint";
    private static final String FEEDBACK = "/hades/afeedback/a_commit_feedback";
    private MeTesting t;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void setUp() throws Exception {
        t = new MeTesting();
    }

    @After
    public void tearDown() {
        t.close();
    }

    // ---- the jobs ----

    @Test
    public void feedbackIsSentWithTheUsersArea() throws Exception {
        t.logIn();
        locationOn();
        ComplaintListActivity list = t.start(ComplaintListActivity.class);
        list.findViewById(R.id.complaint_lin_feedback).performClick();
        FeedBackActivity feedback = t.started(list, FeedBackActivity.class);

        ((EditText) feedback.findViewById(R.id.feedback_et_content)).setText("希望增加夜班公交线路");
        // The 10-character text shows in the counter as "10/300".
        assertEquals("10/300", MeTesting.text(feedback, R.id.id_editor_detail_font_count));
        feedback.findViewById(R.id.feedback_tv_submit).performClick();
        MeTesting.awaitToast("意见反馈提交成功！");
        assertTrue(feedback.isFinishing());
        // The backend appends each submission to the named list; the last entry is this test's.
        Map<String, String> sent = last(t.server.state.store("feedbacks", java.util.ArrayList::new));
        assertEquals("希望增加夜班公交线路", sent.get("content"));
        // The feedback carries the adcode of the user's current location.
        assertEquals(CommonLocationManger.getIntance().getUserLocation().getAdCode(), sent.get("adcode"));
    }

    @Test
    public void complaintWithPickedTypeAndColourIsSent() throws Exception {
        t.logIn();
        locationOn();
        ComplaintListActivity list = t.start(ComplaintListActivity.class);
        list.findViewById(R.id.complaint_lin_complaint).performClick();
        ComplaintActivity complaint = t.started(list, ComplaintActivity.class);
        // The type row must accept clicks before a selector can be opened from it.
        TestBackend.await(() -> complaint.findViewById(R.id.complaint_lin_complainttype).isClickable());

        String type = pick(complaint, R.id.complaint_tv_complainttype, "投诉类型");
        // The wheel's first item is the first complaint type in the backend's seed data.
        assertEquals(firstComplaintType().get("name").getAsString(), type);
        assertEquals(type, MeTesting.text(complaint, R.id.complaint_tv_complainttype));
        String colour = pick(complaint, R.id.plate_color, "颜色类型");
        assertEquals("蓝色", colour);
        assertEquals("蓝色", MeTesting.text(complaint, R.id.plate_color));
        ((EditText) complaint.findViewById(R.id.complaint_et_number)).setText("贵A12345");
        ((EditText) complaint.findViewById(R.id.complaint_et_matter)).setText("司机开车时打电话");
        complaint.findViewById(R.id.submit_btn).performClick();

        MeTesting.awaitToast("投诉提交成功");
        assertTrue(complaint.isFinishing());
        Map<String, String> sent = last(t.server.state.store("complaints", java.util.ArrayList::new));
        // The form sends the type's numeric code as a string, not its name.
        assertEquals(String.valueOf(firstComplaintType().get("code").getAsInt()), sent.get("complaintType"));
        assertEquals("贵A12345", sent.get("complaintTarget"));
        assertEquals("蓝色", sent.get("targetProperty1"));
        assertEquals("司机开车时打电话", sent.get("complaintContent"));
    }

    // ---- the rules they rest on ----

    @Test
    public void complaintFormIsCheckedBeforeSending() throws Exception {
        t.logIn();
        locationOn();
        ComplaintActivity complaint = t.start(ComplaintActivity.class);
        TestBackend.await(() -> complaint.findViewById(R.id.complaint_lin_complainttype).isClickable());
        // Baseline count of complaint requests; after all refusals it must be the same.
        int asked = t.asked(COMPLAINT);

        // Checks run in order: type, plate number, plate colour, matter of at least 5 characters,
        // and a time not in the future. Each submit fixes one field and hits the next refusal.
        submit(complaint, "投诉类型不能为空");
        pick(complaint, R.id.complaint_tv_complainttype, "投诉类型");
        submit(complaint, "车牌号码不能为空");
        ((EditText) complaint.findViewById(R.id.complaint_et_number)).setText("贵A12345");
        submit(complaint, "车牌颜色不能为空");
        pick(complaint, R.id.plate_color, "颜色类型");
        ((EditText) complaint.findViewById(R.id.complaint_et_matter)).setText("太慢了");
        // "太慢了" is 3 characters, below the 5-character minimum.
        submit(complaint, "投诉事由不能少于5个字");
        ((EditText) complaint.findViewById(R.id.complaint_et_matter)).setText("司机开车时打电话");
        ((TextView) complaint.findViewById(R.id.complaint_et_time)).setText("2099-01-01 08:00");
        submit(complaint, "发生时间不能大于当前系统时间");
        assertEquals(asked, t.asked(COMPLAINT));
        assertFalse(complaint.isFinishing());
    }

    @Test
    public void feedbackNeedsLocationPermissionAndFiveCharacters() throws Exception {
        t.logIn();
        FeedBackActivity feedback = t.start(FeedBackActivity.class);
        EditText content = feedback.findViewById(R.id.feedback_et_content);
        content.setText("希望增加夜班公交线路");
        int asked = t.asked(FEEDBACK);
        feedback.findViewById(R.id.feedback_tv_submit).performClick();
        // Without location permission the form refuses before sending.
        assertEquals("还未获取到定位信息，请稍后再试", ShadowToast.getTextOfLatestToast());

        locationOn();
        // " 太慢  " is 5 characters long but still refused, so spaces do not count toward the
        // minimum.
        content.setText(" 太慢  ");
        feedback.findViewById(R.id.feedback_tv_submit).performClick();
        assertEquals("具体事由不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, t.asked(FEEDBACK));
        assertFalse(feedback.isFinishing());
    }

    // ---- helpers ----

    /** Location permission granted and the GPS on. */
    private static void locationOn() {
        // Grants both location permissions on the application and enables the GPS provider in the
        // shadow location manager.
        shadowOf(TccApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) TccApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Opens a wheel selector from the form and confirms its first choice; answers the choice. */
    private static String pick(ComplaintActivity complaint, int field, String tag) {
        complaint.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The selector is a DialogFragment found by the tag passed in, for example "投诉类型" for the
        // type wheel.
        DialogFragment selector = (DialogFragment) complaint.getFragmentManager().findFragmentByTag(tag);
        // Reads the wheel's current item before confirming, so the caller can compare it with what
        // the form then shows.
        String choice = ((com.wx.wheelview.widget.WheelView<?>) selector.getView().findViewById(R.id.wheel_care_target)).getSelectionItem().toString();
        selector.getView().findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return choice;
    }

    private static void submit(ComplaintActivity complaint, String refusal) {
        complaint.findViewById(R.id.submit_btn).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    private com.google.gson.JsonObject firstComplaintType() {
        return t.server.state.seed.getAsJsonObject("me").getAsJsonArray("complaintTypes").get(0).getAsJsonObject();
    }

    private static Map<String, String> last(List<Map<String, String>> sent) {
        // Locks the list while reading the last entry, in case the backend appends to it from
        // another thread; an empty list fails the test.
        synchronized (sent) {
            assertFalse(sent.isEmpty());
            return sent.get(sent.size() - 1);
        }
    }
}
