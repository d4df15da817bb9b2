/*
 * Robolectric tests of the account-info screens, each run against a fresh MeTesting helper that
 * points the app at a test backend and, where needed, logs in a new located user. Expected values
 * come from the backend's seed JSON (news, hotlines, client version) or from its stored state, so
 * each test checks what the app shows against what the server holds. Tests drive screens by
 * clicking views, follow screen changes through the intents each activity starts, and wait with
 * TestBackend.await while replies arrive. The Gallery shadow records images handed to the media
 * store, and the private helpers search the seed data and view trees.
 */
package com.raltalix.cct.user;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.feedback.activity.HotlineActivity;
import com.raltalix.cct.feedback.activity.InformationListActivity;
import com.raltalix.cct.feedback.activity.NoticeDetatilActivity;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.user.activity.AboutActitity;
import com.raltalix.cct.user.activity.ClauseActivity;
import com.raltalix.cct.user.activity.MyQRCodeActivity;
import com.raltalix.cct.user.activity.SettingActivity;
import com.raltalix.cct.user.activity.VersionVActivity;
import com.raltalix.cct.user.customview.BottomDialog;
import com.raltalix.testing.FreshStart;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import raltalix.beans.callbackbeans.hades.QueryTccNewsCBBean;
import raltalix.beans.callbackbeans.hera.city.FindByParentIdAndRegionTypeCBBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News, hotline, version update, about and legal text, the referral QR code. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
    /**
     * Built fresh in setUp; tearDown closes every screen it started, newest first, so no activity
     * outlives its test.
     */
    private MeTesting t;

    /**
     * Started once for the class before any MeTesting exists; each MeTesting then points the app's
     * base URL at its server.
     */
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

    @Test
    public void newsListOpensTheArticle() throws Exception {
        // Logging in also waits until the device is located, and cityNews filters the news by that
        // location's adcode.
        t.logIn();
        InformationListActivity list = t.start(InformationListActivity.class);
        RecyclerView items = list.findViewById(R.id.information_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) items.getAdapter();
        // Computed from the seed before the list loads: at most ten entries, newest first, so the
        // loop below checks both the order and the titles of the rows.
        List<JsonObject> expected = cityNews();
        // The list fills asynchronously, so the first row being present is the sign that the page
        // has arrived.
        TestBackend.await(() -> adapter.getItem(0) != null);
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).get("title").getAsString(), ((QueryTccNewsCBBean.PageBean.ListBean) adapter.getItem(i)).getTitle());
        }

        // A RecyclerView creates row views only once it is laid out, so it gets an exact size
        // first; getChildAt(0) below relies on that.
        layOut(items);
        items.getChildAt(0).performClick();
        // started() checks that the click asked for the article screen and opens it with that
        // intent, so the article shown is the newest entry, expected.get(0).
        NoticeDetatilActivity article = t.started(list, NoticeDetatilActivity.class);
        JsonObject newest = expected.get(0);
        assertEquals(newest.get("title").getAsString(), MeTesting.text(article, R.id.title));
        // The article body is loaded into the WebView as HTML data, so the content and publish
        // time only need to appear somewhere in it.
        String page = shadowOf((WebView) article.findViewById(R.id.message_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(newest.get("content").getAsString()));
        assertTrue(page.contains(newest.get("publishTime").getAsString()));
    }

    @Test
    @Config(application = FreshStart.class)
    public void hotlineDialsTheAreasNumber() throws Exception {
        t.logIn();
        // The expected entry is picked from the seed before the screen opens, using the
        // exact-then-city rule in hotlineOf.
        JsonObject city = hotlineOf(CommonLocationManger.getIntance().getUserLocation().getAdCode());
        HotlineActivity hotline = t.start(HotlineActivity.class);
        // Polls until the phone label shows the area's name, which means the hotline reply has
        // been applied.
        TestBackend.await(() -> city.get("name").getAsString().equals(MeTesting.text(hotline, R.id.hotline_ctity_tv_phone)));

        hotline.findViewById(R.id.hotline_ctity_tv_phone).performClick();
        // The click opens a dial screen rather than placing the call, and the number is carried as
        // a tel: URI.
        Intent dial = shadowOf(hotline).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + city.get("phone").getAsString(), dial.getDataString());

        hotline.findViewById(R.id.hotline_ctity_tv_national_phone).performClick();
        // The national number is fixed in the check and is not read from the seed.
        assertEquals("tel:4000000000", shadowOf(hotline).getNextStartedActivity().getDataString());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        t.logIn();
        // This object is the server's live seed, so changing it changes what the backend answers;
        // the deep copy keeps the seeded values for the finally block.
        JsonObject version = t.server.state.seed.getAsJsonObject("main").getAsJsonObject("clientVersion");
        JsonObject seeded = version.deepCopy();
        // Its length, 200,000 bytes, is the size the saved file must reach before the install
        // intent is checked.
        byte[] apk = new byte[200_000];
        // The route serves these bytes as an APK, and the seed now reports version 1.1 at that
        // path, so the app is offered 1.1 from this server.
        t.server.on("/files/tcc_1.1.apk", r -> r.file(apk, "application/vnd.android.package-archive"));
        version.addProperty("currentVersion", "1.1");
        version.addProperty("dowloadUrl", "/files/tcc_1.1.apk");
        try {
            // settings check the version when shown, and mark 关于 once the newer one is known
            SettingActivity setting = t.start(SettingActivity.class);
            // A one-element array because the lambda can only assign to effectively final locals;
            // it carries the last intent out of the poll.
            Intent[] toAbout = new Intent[1];
            // Each poll taps 关于 again and takes the intent it starts, until one carries
            // hasnewversion=true; taps made before the version reply arrives carry false.
            TestBackend.await(() -> {
                setting.findViewById(R.id.my_about_block).performClick();
                toAbout[0] = shadowOf(setting).getNextStartedActivity();
                return toAbout[0].getBooleanExtra("hasnewversion", false);
            });
            AboutActitity about = t.start(AboutActitity.class, toAbout[0]);
            assertEquals(View.VISIBLE, about.findViewById(R.id.message_red_round).getVisibility());
            about.findViewById(R.id.version_block).performClick();
            VersionVActivity versions = t.started(about, VersionVActivity.class);
            // The versions screen fetches the version on its own; once its label shows 1.1 the
            // reply is in and the update dialog is expected to be showing.
            TestBackend.await(() -> "最新版本：1.1".equals(MeTesting.text(versions, R.id.version_tv_client_info)));

            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            update.findViewById(R.id.current_version_tv_positive).performClick();
            Application app = TccApplication.getInstance();
            // The APK is looked for in the external cache dir, falling back to the internal cache
            // dir when there is none.
            File saved = new File(app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir(), "tcc_1.1.apk");
            // Waits for both the whole file on disk, with a byte count equal to the served body,
            // and the installing toast.
            TestBackend.await(() -> saved.length() == apk.length && ShadowToast.showedToast("正在安装程序"));
            Intent install = shadowOf(versions).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // the progress notification is gone once the download is complete
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertNull(shadowOf(notifications).getNotification(200));
        } finally {
            // Restores the seed even when an assertion fails, so the backend answers later
            // requests with the seeded version and URL.
            version.add("currentVersion", seeded.get("currentVersion"));
            version.add("dowloadUrl", seeded.get("dowloadUrl"));
        }
    }

    @Test
    public void aboutShowsTheLegalText() throws Exception {
        // No login: the about and legal screens open without a user.
        AboutActitity about = t.start(AboutActitity.class);
        about.findViewById(R.id.law_block).performClick();
        ClauseActivity clause = t.started(about, ClauseActivity.class);
        String url = shadowOf((WebView) clause.findViewById(R.id.clause_webv_content)).getLastLoadedUrl();
        assertEquals("file:///android_asset/important_protocol_chs.html", url);
        // read() returns -1 only at the end of the stream, so this shows the asset exists and
        // holds at least one byte.
        assertTrue(clause.getAssets().open("important_protocol_chs.html").read() >= 0);
    }

    @Test
    @Config(shadows = Gallery.class)
    public void referralCodeShowsChangesAddressSavesAndShares() throws Exception {
        t.logIn();
        // Read before the screen opens, because the server's address store is keyed by this id.
        String userId = TccApplication.getInstance().getUserId_2();
        MyQRCodeActivity code = t.start(MyQRCodeActivity.class);
        // The phone has 11 digits and the label hides digits 4 to 7, e.g. 15900001234 becomes
        // 159****1234.
        String masked = t.phone.substring(0, 3) + "****" + t.phone.substring(7);
        TestBackend.await(() -> ("用户  " + masked).equals(MeTesting.text(code, R.id.myqrcode_tv_name)));
        ImageView image = code.findViewById(R.id.my_qrcode_img_qrcode);
        // Polls until a BitmapDrawable is set on the image; after that, the loading spinner must
        // be gone.
        TestBackend.await(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, code.findViewById(R.id.my_qrcode_pbr_loading).getVisibility());

        // the address, picked level by level
        code.findViewById(R.id.myqrcode_lin_addre).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's list sits somewhere inside the dialog's decor view, so it is found by a
        // depth-first search.
        ListView regions = findList(picker.getWindow().getDecorView());
        // One tap per level, from province down to village; each tap loads the next level's names
        // into the same list.
        for (String name : new String[]{"贵州省", "贵阳市", "花溪区", "青岩镇", "龙井村"}) {
            // Each level arrives from the server, so the name is awaited before its position is
            // taken; the position also serves as the item id.
            TestBackend.await(() -> position(regions, name) >= 0);
            int at = position(regions, name);
            regions.performItemClick(null, at, at);
        }
        MeTesting.awaitToast("地址修改成功");
        assertEquals("贵州省贵阳市花溪区青岩镇龙井村", MeTesting.text(code, R.id.myqrcode_tv_addre));
        // The server keeps the picked address per user id, with the village id as one of its
        // fields.
        Map<String, Map<String, String>> addresses = t.server.state.store("recommendAddresses", ConcurrentHashMap::new);
        assertEquals("520111100201", addresses.get(userId).get("villageId"));

        // saved to the gallery once the share image has arrived
        shadowOf(TccApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each poll taps save and allows it 100 ms; until the share image has arrived the tap does
        // not save, so polling stops only when the latest toast reads the saved message.
        TestBackend.await(() -> {
            code.findViewById(R.id.my_qrcode_tv_save_qrcode).performClick();
            Thread.sleep(100);
            return "已保存到系统相册".equals(ShadowToast.getTextOfLatestToast());
        });
        // The file written to external storage must be non-empty and must be the last path the
        // Gallery shadow received.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "TccQrCode"), "TccQrCode.png");
        assertTrue(saved.length() > 0);
        assertEquals(saved.getAbsolutePath(), Gallery.images.get(Gallery.images.size() - 1));

        // sharing: no share app is installed here
        code.findViewById(R.id.myqrcode_tv_shareit).performClick();
        // Both toasts are checked: the missing-app toast may have appeared at any point, and the
        // share-failed toast must be the latest.
        assertTrue(ShadowToast.showedToast("未安装微信"));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheAddressTextOpensTheAddressPicker() throws Exception {
        t.logIn();
        MyQRCodeActivity code = t.start(MyQRCodeActivity.class);
        code.findViewById(R.id.myqrcode_tv_addre).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof BottomDialog && picker.isShowing());
    }

    // ---- helpers ----

    /**
     * The system gallery: Robolectric's legacy graphics can't decode a file through ImageDecoder,
     * which MediaStore's insertImage does, so the image file is taken as the gallery would take it.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Paths in insert order, static so the test can read what the shadow received; nothing
         * clears the list, so the test reads its last entry.
         */
        static final List<String> images = new ArrayList<>();

        @Implementation
        protected static String insertImage(ContentResolver resolver, String imagePath, String name, String description)
                throws FileNotFoundException {
            // A path that is not an existing file is refused with FileNotFoundException, so the
            // app sees a failed insert.
            if (!new File(imagePath).isFile()) {
                throw new FileNotFoundException(imagePath);
            }
            images.add(imagePath);
            // The returned URI ends in the running count, so the first insert answers …/media/1
            // and the second …/media/2.
            return "content://media/external/images/media/" + images.size();
        }
    }

    /** The seed's news of the device's city or of every city, newest first (one page). */
    private List<JsonObject> cityNews() {
        // The first four digits of the adcode pick the city, e.g. adcode 123456 keeps news whose
        // adcode starts with 1234.
        String city = CommonLocationManger.getIntance().getUserLocation().getAdCode().substring(0, 4);
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : t.server.state.seed.getAsJsonObject("main").getAsJsonArray("news")) {
            String adcode = e.getAsJsonObject().get("adcode").getAsString();
            // An empty adcode marks news meant for every city.
            if (adcode.isEmpty() || adcode.startsWith(city)) {
                news.add(e.getAsJsonObject());
            }
        }
        // publishTime is compared as a string in descending order, which orders by time only while
        // all the values share one fixed-width format.
        news.sort((a, b) -> b.get("publishTime").getAsString().compareTo(a.get("publishTime").getAsString()));
        // Capped at ten to match one page of the list; a shorter list is returned whole.
        return news.subList(0, Math.min(10, news.size()));
    }

    /** The seed's hotline of the area: its own, else its city's. */
    private JsonObject hotlineOf(String adcode) {
        JsonObject found = null;
        for (JsonElement e : t.server.state.seed.getAsJsonObject("school").getAsJsonArray("busTable")) {
            String code = e.getAsJsonObject().get("adcode").getAsString();
            // An exact match always wins, even after a city entry was taken, while the city entry
            // (first four digits plus 00) is taken only if nothing was found yet; e.g. for 123456,
            // entry 123400 is used unless 123456 also appears.
            if (code.equals(adcode) || (found == null && code.equals(adcode.substring(0, 4) + "00"))) {
                found = e.getAsJsonObject();
            }
        }
        // A seed with neither entry fails here instead of causing a null error later.
        assertNotNull(found);
        return found;
    }

    private static void layOut(View view) {
        // Exact 1080×1920 measure specs, then a layout at the same bounds, so the view's children
        // get created and placed.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static ListView findList(View root) {
        // Depth-first; returns the first ListView found, or null when there is none.
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only region beans are compared by name; the first match is returned, and -1 when the
            // name is absent, which makes the await above retry.
            if (item instanceof FindByParentIdAndRegionTypeCBBean.RlBean && name.equals(((FindByParentIdAndRegionTypeCBBean.RlBean) item).getName())) {
                return i;
            }
        }
        return -1;
    }
}
