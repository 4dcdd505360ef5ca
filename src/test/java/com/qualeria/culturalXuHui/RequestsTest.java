package com.qualeria.culturalXuHui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualeria.culturalXuHui.base.BaseFragment;
import com.qualeria.culturalXuHui.customView.CustomDialog;
import com.qualeria.culturalXuHui.customView.CustomProgressDialog;
import com.qualeria.culturalXuHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalXuHui.entity.AppVersionBean;
import com.qualeria.culturalXuHui.entity.ResultBean;
import com.qualeria.culturalXuHui.mvc.model.Sample.CheckVersionModel;
import com.qualeria.culturalXuHui.mvc.model.Sample.LiveDetailModel;
import com.qualeria.culturalXuHui.mvc.view.Main.FirstPageActivity;
import com.qualeria.culturalXuHui.network.NetWorkManager;

import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.TestSubscriber;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The request chain against a local server that NetWorkManager's setting points the models at. */
public class RequestsTest extends AppTestBase {
    private MockWebServer server;

    @Before
    public void startServer() throws IOException {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // NetWorkManager reads the property each time getRetrofit runs and swaps only scheme, host
        // and port, so the models' paths, such as /why/machineInfo/checkMachineInfo, reach this
        // server unchanged.
        System.setProperty(NetWorkManager.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopServer() throws IOException {
        // Cleared first so tests that run later in the same JVM get the models' own base URLs.
        System.clearProperty(NetWorkManager.SERVER_PROPERTY);
        server.shutdown();
    }

    /**
     * From the tests below: with status 200, updateType 2 gives the forced update dialog, 1 the
     * optional one and 3 none; status 500 gives none either.
     */
    private static String version(String status, String updateType) {
        return "{\"status\":\"" + status + "\",\"data\":{\"updateType\":\"" + updateType
                + "\",\"updateDescription\":\"修复问题\",\"updateLink\":\"https://m.portal.example/app.apk\"}}";
    }

    /** FirstPageActivity asks for the version check through its own requestNetWorkData. */
    private FirstPageActivity checkVersion(MockResponse response) throws InterruptedException {
        server.enqueue(response);
        FirstPageActivity screen = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        CheckVersionModel model = new CheckVersionModel();
        screen.requestNetWorkData(model.post("A1", "3"), model.TAG);
        // The loading dialog is already showing when requestNetWorkData returns, before any answer
        // arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CustomProgressDialog && loading.isShowing());
        // The answer comes back through the io and main thread hand-off, so the looper must be run
        // until the dialog hides.
        waitFor(() -> !loading.isShowing());
        return screen;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void modelsPostTheirJsonAndParseTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody(version("200", "1")));
        // blockingFirst runs the call on this thread and waits for its one result.
        AppVersionBean bean = new CheckVersionModel().post("A1", "3").blockingFirst();
        assertEquals("200|1", bean.getStatus() + "|" + bean.getData().getUpdateType());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /why/machineInfo/checkMachineInfo", request.getMethod() + " " + request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("A1|3", body.getString("machineCode") + "|" + body.getString("versionNo"));

        server.enqueue(new MockResponse().setBody("{\"status\":\"200\",\"msg\":\"ok\"}"));
        ResultBean result = new LiveDetailModel().post("9").blockingFirst();
        // Writing the bean back with Gson gives exactly the body, so both fields are parsed and
        // nothing else is added.
        assertEquals("{\"status\":\"200\",\"msg\":\"ok\"}", new Gson().toJson(result));
        request = server.takeRequest();
        assertEquals("/liveActivity/toDetail", request.getPath());
        assertEquals("9", new JSONObject(request.getBody().readUtf8()).getString("liveActivityId"));
    }

    @Test
    public void aFailedRequestHidesTheLoadingAndToasts() throws Exception {
        // A 500 makes the request fail, so the loading hides and the screen's error handler
        // toasts.
        checkVersion(new MockResponse().setResponseCode(500));
        assertEquals("网络异常，请稍候重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFragmentGetsTheSameCallbacks() throws Exception {
        final List<String> calls = new ArrayList<>();
        // Never attached to an activity: requestNetWorkData and onDestroy work on the bare
        // fragment.
        BaseFragment fragment = new BaseFragment() {
            private void note(String call) {
                // Any callback run off the main looper is marked, so the expected list also proves
                // every callback ran on main.
                calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
            }

            public void showProgress(String tag) {
                note("show " + tag);
            }

            public void hideProgress(String tag) {
                note("hide " + tag);
            }

            public void loadDataSuccess(Object data, String tag) {
                note("data " + ((AppVersionBean) data).getStatus());
            }

            public void loadDataError(Throwable e, String tag) {
                note("error");
            }
        };
        server.enqueue(new MockResponse().setBody(version("200", "1")));
        fragment.requestNetWorkData(new CheckVersionModel().post("A1", "3"), "check");
        waitFor(() -> calls.size() == 3);
        assertEquals("[show check, data 200, hide check]", calls.toString());

        // A processor that never emits keeps the request open; hasSubscribers turns true once the
        // io thread has subscribed to it, hence the wait.
        PublishProcessor<Object> pending = PublishProcessor.create();
        fragment.requestNetWorkData(pending, "pending");
        waitFor(pending::hasSubscribers);
        fragment.onDestroy();
        // onDestroy dropped the subscription, so the processor is left with no subscriber.
        assertFalse(pending.hasSubscribers());
    }

    @Test
    public void overlappingRequestsLeaveNoLoadingAndDestroyCancelsTheRest() throws Exception {
        ActivityController<FirstPageActivity> screen = Robolectric.buildActivity(FirstPageActivity.class).setup();
        List<PublishProcessor<Object>> requests = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            requests.add(PublishProcessor.create());
            screen.get().requestNetWorkData(requests.get(i), "r" + i);
        }
        waitFor(() -> requests.stream().allMatch(PublishProcessor::hasSubscribers));
        requests.get(0).onComplete();
        requests.get(1).onComplete();
        // Two of three requests end while r2 stays open; the wait passes only when no dialog is
        // showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        screen.pause().stop().destroy();
        // Destroying the screen drops the subscription of the request still open.
        assertFalse(requests.get(2).hasSubscribers());
    }

    @Test
    public void aForcedUpdateOpensTheLinkOrExits() throws Exception {
        FirstPageActivity screen = checkVersion(new MockResponse().setBody(version("200", "2")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog);
        assertEquals("升级APP，方可享受全新服务|修复问题", text(dialog, R.id.dialog_title_tv) + "|" + text(dialog, R.id.dialog_message_tv));
        // Neither the back key nor a tap outside can dismiss the forced update dialog.
        assertFalse(shadowOf(dialog).isCancelable() || shadowOf(dialog).isCancelableOnTouchOutside());
        assertEquals("立即升级", text(dialog, R.id.dialog_positive_btn));
        dialog.findViewById(R.id.dialog_positive_btn).performClick();
        Intent view = nextScreen();
        assertEquals(Intent.ACTION_VIEW + " https://m.portal.example/app.apk", view.getAction() + " " + view.getData());
        // Opening the link also finishes the screen.
        assertTrue(screen.isFinishing());

        // A fresh screen and answer, to try the other button.
        screen = checkVersion(new MockResponse().setBody(version("200", "2")));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出", text(dialog, R.id.dialog_negative_btn));
        dialog.findViewById(R.id.dialog_negative_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anOptionalUpdateCanGoOnHome() throws Exception {
        checkVersion(new MockResponse().setBody(version("200", "1")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本|暂不升级", text(dialog, R.id.dialog_title_tv) + "|" + text(dialog, R.id.dialog_negative_btn));
        dialog.findViewById(R.id.dialog_negative_btn).performClick();
        assertFalse(dialog.isShowing());
        // Moves the main looper's clock on a second so work posted with a delay can run before
        // waiting for home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(NativeWebViewActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void noUpdateGoesStraightOnHome() throws Exception {
        // Three answers that mean no update: status 500, no data at all, and updateType 3.
        for (String body : new String[]{version("500", "2"), "{\"status\":\"200\"}", version("200", "3")}) {
            checkVersion(new MockResponse().setBody(body));
            // The latest dialog is still the loading one, so no update dialog was shown.
            assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(NativeWebViewActivity.class.getName(), nextScreen().getComponent().getClassName());
        }
    }

    @Test
    public void connectionStopCancelsARequestInFlight() throws Exception {
        // The 2 s header delay keeps the call open; takeRequest returns once the request has
        // reached the server, so connectionStop below meets a call in flight.
        server.enqueue(new MockResponse().setBody("{}").setHeadersDelay(2, TimeUnit.SECONDS));
        CheckVersionModel model = new CheckVersionModel();
        // The call runs on the subscribing thread, so subscribeOn keeps it off the test thread,
        // which would otherwise block until the answer.
        TestSubscriber<AppVersionBean> request = model.post("A1", "3").subscribeOn(Schedulers.io()).test();
        server.takeRequest();
        model.connectionStop();
        assertTrue(request.awaitTerminalEvent(5, TimeUnit.SECONDS));
        // A cancelled OkHttp call fails with an IOException.
        request.assertError(IOException.class);
    }
}
