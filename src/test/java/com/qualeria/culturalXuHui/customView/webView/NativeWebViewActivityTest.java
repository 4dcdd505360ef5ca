/*
 * Starts NativeWebViewActivity with url and title extras, as the home screen is opened, then
 * drives it through the object registered on its WebView under the name android, calling the
 * bridge methods directly as the page's script would. Results are read back from the shadowed
 * WebView: the last loaded URL, the last evaluated script and its callback. Some bridge calls
 * change the view only after the main looper runs, so those tests idle it before they assert.
 * tap() and nextScreen() come from AppTestBase.
 */
package com.qualeria.culturalXuHui.customView.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.qualeria.culturalXuHui.AppTestBase;
import com.qualeria.culturalXuHui.application.MyApplication;
import com.qualeria.culturalXuHui.entity.ShareInfoBean;
import com.qualeria.culturalXuHui.mvc.view.Main.ShareActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The home screen as FirstPageActivity starts it, driven through the bridge that it adds to its WebView. */
public class NativeWebViewActivityTest extends AppTestBase {
    /**
     * Also the link used by shareByApp when the page sends an empty one.
     */
    private static final String HOME = "https://m.portal.example/index.html";
    private NativeWebViewActivity screen;
    private ShadowWebView web;
    private NativeJavascriptInterface bridge;

    @Before
    public void startScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeWebViewActivity.class);
        intent.putExtra("url", HOME);
        intent.putExtra("title", "文化云");
        screen = Robolectric.buildActivity(NativeWebViewActivity.class, intent).setup().get();
        web = shadowOf(screen.webview);
        bridge = (NativeJavascriptInterface) web.getJavascriptInterface("android");
    }

    /**
     * The bridge answers the page by evaluating script, so the last evaluated text is the last
     * callback.
     */
    private String lastCallback() {
        return web.getLastEvaluatedJavascript();
    }

    @Test
    public void showsTitleAndPageAndBackGoesBackThenCloses() {
        assertEquals("文化云", screen.titleTv.getText().toString());
        assertEquals(HOME, web.getLastLoadedUrl());
        assertTrue(screen.webview.getSettings().getJavaScriptEnabled());
        // The share area stays hidden until the page turns it on.
        assertEquals(View.GONE, screen.commitRv.getVisibility());

        // With history, back calls goBack once and keeps the screen; without history, the same tap
        // finishes it.
        web.setCanGoBack(true);
        tap(screen.backRv);
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(!screen.isFinishing());
        web.setCanGoBack(false);
        tap(screen.backRv);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void currentNetworkStateTellsWifiOtherAndNone() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi maps to 1 and mobile to 2 (i + 1), and no active network gives 0.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        for (int i = 0; i < types.length; i++) {
            shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(i + 1, bridge.currentNetworkState());
        }
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(0, bridge.currentNetworkState());
    }

    @Test
    public void accessDetailPageByAppOpensANewScreenOnTheUrl() throws Exception {
        // Opens another instance of this same activity, with the URL as its url extra.
        bridge.accessDetailPageByApp("https://m.portal.example/detail.html");
        Intent next = nextScreen();
        assertEquals(NativeWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.portal.example/detail.html", next.getStringExtra("url"));
    }

    @Test
    public void changeNavTitleSetsTheToolbarTitle() {
        bridge.changeNavTitle("活动详情");
        // The title changes only after the main looper has run the posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("活动详情", screen.titleTv.getText().toString());
    }

    @Test
    public void shareButtonShowsAsksThePageAndShares() throws Exception {
        // The string form takes effect at once: "1" shows the share area with the text 分享.
        bridge.setAppShareButtonStatus("1");
        assertEquals(View.VISIBLE, screen.commitRv.getVisibility());
        assertEquals(View.VISIBLE, screen.commitTv.getVisibility());
        assertEquals("分享", screen.commitTv.getText().toString());

        tap(screen.commitRv);
        // Tapping share asks the page for its data by evaluating getShareInfo().
        assertEquals("javascript:getShareInfo()", lastCallback());
        String info = "{\"title\":\"展览\",\"desc\":\"d\",\"imgUrl\":\"a.png\",\"link\":\"https://m.portal.example/s\"}";
        // evaluateJavascript returns a JSON-encoded value, so the info is quoted once, as a page
        // returning a string would give it.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(info));
        ShareInfoBean bean = (ShareInfoBean) nextScreen().getSerializableExtra("bean");
        assertEquals("展览", bean.getTitle());

        // "0" hides the whole area as GONE, while the boolean form only makes the text INVISIBLE
        // or VISIBLE and needs the looper run.
        bridge.setAppShareButtonStatus("0");
        assertEquals(View.GONE, screen.commitRv.getVisibility());
        bridge.setAppShareButtonStatus(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, screen.commitTv.getVisibility());
        bridge.setAppShareButtonStatus(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.commitTv.getVisibility());
    }

    @Test
    public void shareByAppOpensTheShareScreenWithTheBean() throws Exception {
        // The empty link is replaced by the page URL HOME, and addIntegral is kept as "5".
        bridge.shareByApp("{\"title\":\"t\",\"desc\":\"d\",\"imgUrl\":\"u.png\",\"addIntegral\":\"5\",\"link\":\"\"}");
        Intent intent = nextScreen();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        ShareInfoBean bean = (ShareInfoBean) intent.getSerializableExtra("bean");
        assertEquals("t|d|u.png|5|" + HOME, bean.getTitle() + "|" + bean.getDesc() + "|" + bean.getImageUri()
                + "|" + bean.getAddIntegral() + "|" + bean.getLink());

        // Text that is not JSON starts no screen and throws nothing back to the caller.
        bridge.shareByApp("not json");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void invokeNativeAnswersThePage() {
        bridge.invokeNative("setAppShareButtonStatus", "{\"isShow\":\"1\"}");
        assertEquals(View.VISIBLE, screen.commitRv.getVisibility());
        // Each invokeNative call answers ct_commonCallbackFromNative with the method name and a
        // second, string argument.
        assertEquals("ct_commonCallbackFromNative(\"setAppShareButtonStatus\",\"\")", lastCallback());

        bridge.invokeNative("getUserInfo", "{}");
        assertEquals("ct_commonCallbackFromNative(\"getUserInfo\",\"\")", lastCallback());

        bridge.invokeNative("getUserGeoLocation", "{}");
        // With no stored lat and lon, the answer carries getLocation:error.
        assertTrue(lastCallback(), lastCallback().contains("getLocation:error"));
        // commit writes synchronously, so the next call reads these keys from sharepref.
        MyApplication.sharepref.edit().putString("lat", "31.18").putString("lon", "121.43").commit();
        bridge.invokeNative("getUserGeoLocation", "{}");
        // The location JSON is embedded in the callback as an escaped string, so its quotes appear
        // as \".
        assertTrue(lastCallback(), lastCallback().contains(
                "{\\\"latitude\\\":\\\"31.18\\\",\\\"longitude\\\":\\\"121.43\\\",\\\"errMsg\\\":\\\"getLocation:ok\\\"}"));

        bridge.invokeNative("rootPage", "{}");
        // rootPage loads a fixed home address, not the url extra the screen started with.
        assertEquals("http://m.culture-portal.example/index.html", web.getLastLoadedUrl());
        assertEquals("ct_commonCallbackFromNative(\"rootPage\",\"\")", lastCallback());
    }

    @Test
    public void getDeviceInfoGivesPlatformAndVersions() throws Exception {
        JSONObject info = new JSONObject(bridge.getDeviceInfo());
        assertEquals("android", info.getString("platform"));
        assertEquals("v1.0.0", info.getString("appVersion"));
        assertEquals(Build.VERSION.RELEASE, info.getString("sysVersion"));
    }
}
