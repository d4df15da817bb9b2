/*
 * Follows the start-page request from StartPageApplocation.Scheduler to the backend and checks
 * where and how the reply arrives. askForStartPage attaches a callback that records the reply or
 * error code, plus the thread it ran on. It then waits on the main looper until that thread has
 * been recorded. One test expects a successful reply on the main thread without long blocking of
 * that thread; the other expects code -10003 when no server listens.
 */
package raltalix.poseidon;

import android.os.Looper;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.startpage.StartPageApplocation;
import com.raltalix.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import raltalix.beans.callbackbeans.poseidon.GetClientStartPageCBBean;
import raltalix.beans.inputbeans.poseidon.GetClientStartPageInput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start page's data path: StartPageApplocation.Scheduler -> Poseidon -> Eros -> backend. */
@RunWith(RobolectricTestRunner.class)
public class StartPageDataTest {
    /**
     * The three references are per test instance, so each test starts with them empty. They are
     * atomic because the reply may be produced off the test's own thread.
     */
    private final AtomicReference<GetClientStartPageCBBean> reply = new AtomicReference<>();
    private final AtomicReference<Integer> errorCode = new AtomicReference<>();
    /**
     * Doubles as the "a callback has fired" flag that askForStartPage waits on, whichever of the
     * two callbacks ran.
     */
    private final AtomicReference<Thread> callbackThread = new AtomicReference<>();

    private void askForStartPage() throws Exception {
        // The same object answers as AppBase, StartPageApplocation and TccApplication.
        assertSame(TccApplication.getInstance(), StartPageApplocation.getInstance());
        GetClientStartPageInput input = new GetClientStartPageInput();
        input.setCallback(new ModulesCallback<GetClientStartPageCBBean>(GetClientStartPageCBBean.class) {
            @Override
            public void onSuccess(GetClientStartPageCBBean bean) {
                callbackThread.set(Thread.currentThread());
                reply.set(bean);
            }

            @Override
            public void onError(int code, String msg) {
                callbackThread.set(Thread.currentThread());
                errorCode.set(code);
            }
        });
        StartPageApplocation.getInstance().Scheduler("poseidon", "getClientStartPage", input);
        TestBackend.await(() -> callbackThread.get() != null);
    }

    @Test
    public void startPageAdArrivesOnTheMainThread() throws Exception {
        String server = TestBackend.start().url();
        // The application was made before this test: point it again, as the start does.
        TccApplication.getInstance().getEros().changeBaseUrl(server);
        // Runs whatever was already queued on the main looper before longestIdle is reset, so the
        // measurement covers only this request.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.longestIdle = 0;
        askForStartPage();
        // The callback must run on the main looper's thread, even though the reply comes in on an
        // I/O thread.
        assertSame(Looper.getMainLooper().getThread(), callbackThread.get());
        // the wait before the ad is not spent on the main thread
        assertTrue(String.valueOf(TestBackend.longestIdle), TestBackend.longestIdle < 1500);
        assertNull(errorCode.get());
        assertEquals(0, reply.get().getRc());
        // These values come from the backend's state; the download URL must start with this
        // server's own address.
        assertEquals("3", reply.get().getRm().getCurrentVersion());
        assertEquals("1830297600000", reply.get().getRm().getEndTime());
        assertTrue(reply.get().getRm().getDowloadUrl().startsWith(server + "/"));
    }

    @Test
    public void noServerGivesTheNoNetworkCode() throws Exception {
        // This leaves the system property pointing at the closed port after the test ends.
        TestBackend.pointAtClosedPort();
        TccApplication.getInstance().getEros().changeBaseUrl(System.getProperty("tcc.server"));
        askForStartPage();
        assertNull(reply.get());
        // With nothing listening, the error goes through onError as -10003, and no bean is set.
        assertEquals(Integer.valueOf(-10003), errorCode.get());
    }
}
