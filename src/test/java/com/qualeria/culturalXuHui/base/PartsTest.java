/*
 * Runs shared parts of the app under Robolectric, each built straight from the test application
 * and used as a screen would use it: the login store in MyApplication, CustomToast, GalleryAdapter
 * loading from a mock image server, the pull-to-refresh header and layout settings, the BaseModel
 * JSON helpers, and the toolbar and back key of NativeWebViewActivity. imageServer() and waitFor()
 * are inherited from AppTestBase. Image loading runs off the test thread, so that test polls until
 * the load ends before it checks the request and cache.
 */
package com.qualeria.culturalXuHui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Matrix;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualeria.culturalXuHui.AppTestBase;
import com.qualeria.culturalXuHui.R;
import com.qualeria.culturalXuHui.application.MyApplication;
import com.qualeria.culturalXuHui.customView.CustomToast;
import com.qualeria.culturalXuHui.customView.GigPicView.GalleryAdapter;
import com.qualeria.culturalXuHui.customView.GigPicView.MyImageView;
import com.qualeria.culturalXuHui.customView.pullToRefresh.CustomRefreshView;
import com.qualeria.culturalXuHui.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalXuHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalXuHui.entity.UserBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The parts offered to the app's other screens, used as a screen would use them. */
public class PartsTest extends AppTestBase {

    @Test
    public void userStoreKeepsAndClearsTheUser() {
        // Gson fills only userId, so every other field of the bean keeps its default.
        UserBean.userinfo user = new Gson().fromJson("{\"userId\":\"u42\"}", UserBean.userinfo.class);
        // The test expects no user to be stored when it starts.
        assertFalse(MyApplication.islogin());
        MyApplication.putPref(user);
        assertTrue(MyApplication.islogin());
        assertEquals("u42", MyApplication.getUserinfo().getUserId());
        // After clearPref, getUserinfo gives null rather than an empty bean.
        MyApplication.clearPref();
        assertFalse(MyApplication.islogin());
        assertNull(MyApplication.getUserinfo());
        // The bare version name; the web bridge reports the same value with a "v" prefix.
        assertEquals("1.0.0", MyApplication.getVersion());
    }

    @Test
    public void customToastShowsTheTextInWhite() {
        Application app = RuntimeEnvironment.getApplication();
        // The second argument is passed as null; the shown text is read back from the view with id
        // text in the toast's own layout.
        CustomToast.createToastConfig().ToastShow(app, null, "已收藏");
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("已收藏", text.getText().toString());
        // 0xFFFFFFFF is opaque white as an ARGB int.
        assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
    }

    @Test
    public void galleryShowsEachAddressCentred() throws Exception {
        MockWebServer server = imageServer();
        try {
            ArrayList<String> urls = new ArrayList<>();
            urls.add(server.url("/gallery/1.png").toString());
            GalleryAdapter adapter = new GalleryAdapter(RuntimeEnvironment.getApplication(), urls);
            MyImageView image = (MyImageView) adapter.getView(0, null, null);
            // ImageLoader keeps a URI for the view only while a load is running, so null here
            // means the load has ended.
            waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(image) == null);
            assertEquals("/gallery/1.png", server.takeRequest().getPath());
            // The check uses contains because the memory cache key holds the URL plus a size
            // suffix.
            assertTrue(ImageLoader.getInstance().getMemoryCache().keys().toString().contains(urls.get(0)));
            // Passing the returned view back as convertView must give that same view, so the
            // adapter reuses it.
            assertSame(image, adapter.getView(0, image, null));

            // With the view laid out at 1000x600, a 200x100 drawable should be translated by (400,
            // 250), centred and unscaled; 0.5 allows for rounding.
            image.layout(0, 0, 1000, 600);
            float[] values = new float[9];
            image.getImageMatrix().getValues(values);
            assertEquals((1000 - image.getDrawable().getIntrinsicWidth()) / 2f, values[Matrix.MTRANS_X], 0.5f);
            assertEquals((600 - image.getDrawable().getIntrinsicHeight()) / 2f, values[Matrix.MTRANS_Y], 0.5f);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void refreshHeaderFollowsTheSwipeLayout() throws Exception {
        CustomSwipeLoadLayout layout = new CustomSwipeLoadLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        CustomRefreshView header = new CustomRefreshView(RuntimeEnvironment.getApplication());
        layout.addView(header);
        TextView text = (TextView) header.findViewById(R.id.refresh_tv);
        StringBuilder shown = new StringBuilder();
        // Runs the five header callbacks in swipe order and records the text after each one.
        for (Runnable step : new Runnable[]{header::onPrepare, header::onRefresh, header::onRelease,
                header::onComplete, header::onReset}) {
            step.run();
            shown.append(text.getText()).append(' ');
        }
        assertEquals("准备 正在刷新 正在释放 完成 重置 ", shown.toString());

        Map<String, Object> set = new HashMap<>();
        // Reads every field declared by the superclass through reflection; none are set after
        // construction, so these are the values the layout gives itself when created.
        for (Field field : layout.getClass().getSuperclass().getDeclaredFields()) {
            field.setAccessible(true);
            set.put(field.getName(), field.get(layout));
        }
        // A TreeMap sorts the keys, which gives the string a fixed order that a HashMap does not.
        assertEquals("{loadMoreCompleteDelayDuration=300, loadMoreCompleteToDefaultScrollingDuration=500, "
                + "loadMoreFinalDragOffset=130, loadMoreTriggerOffset=88, refreshCompleteDelayDuration=300, "
                + "refreshFinalDragOffset=150, refreshTriggerOffset=100, swipeStyle=1}",
                new java.util.TreeMap<>(set).toString());
    }

    @Test
    public void modelHelpersReadJsonNumbersAndMaps() throws Exception {
        BaseModel model = new BaseModel();
        JSONObject json = new JSONObject("{\"name\":\"展览\",\"none\":null}");
        assertEquals("展览", model.getString(json, "name"));
        // A JSON null and a missing key both give an empty string, while a null object gives null.
        assertEquals("", model.getString(json, "none"));
        assertEquals("", model.getString(json, "missing"));
        assertNull(model.getString(null, "name"));

        // Joins five results so one assertion pins them: "5.7" shows as 05, "12" as 12, and null,
        // "" and "null" each give 0.
        assertEquals("05 12 0 0 0", model.getInteger("5.7") + " " + model.getInteger("12") + " "
                + model.getInteger(null) + " " + model.getInteger("") + " " + model.getInteger("null"));

        Map<String, String> map = new HashMap<>();
        model.putMap(map, "a", "1");
        // A null value is not put, so the map holds only a.
        model.putMap(map, "b", null);
        assertEquals("{a=1}", map.toString());
    }

    @Test
    public void screenWithHeaderHasItsToolbarAndAsksBeforeExit() {
        NativeWebViewActivity screen = Robolectric.buildActivity(NativeWebViewActivity.class).setup().get();
        for (View view : new View[]{screen.toolbar, screen.titleTv, screen.backIv, screen.backTv, screen.backRv,
                screen.commitIv, screen.commitTv, screen.commitRv}) {
            assertNotNull(view);
        }
        // With exit allowed, the first back press only shows the prompt toast and the screen stays
        // open.
        screen.setCanExit(true);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
