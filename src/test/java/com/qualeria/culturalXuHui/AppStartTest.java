/*
 * Starts the app through its launcher intent with the three permissions it asks for already
 * granted. It waits for the launcher screen to hand over to NativeWebViewActivity and finish, then
 * builds that screen from the captured intent and checks the title and page it shows.
 */
package com.qualeria.culturalXuHui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qualeria.culturalXuHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalXuHui.mvc.view.Main.FirstPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start as Android runs it; the README's start command runs this test and it prints
 * the screen that shows.
 */
public class AppStartTest extends AppTestBase {

    /** MyApplication is made from the manifest; the launcher intent starts FirstPageActivity. */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(FirstPageActivity.class, launcher).setup().get();
    }


    @Test
    public void startOpensTheHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the start does not stop at the permission flow that PermissionsTest
        // covers.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity first = launch();
        Intent home = nextScreen();
        assertEquals(NativeWebViewActivity.class.getName(), home.getComponent().getClassName());
        // The launcher closes itself after starting home; waitFor runs the main looper until it
        // has.
        waitFor(first::isFinishing);

        // Robolectric only records the started intent, so the home screen is built here from it,
        // with its url and title extras.
        NativeWebViewActivity screen = Robolectric.buildActivity(NativeWebViewActivity.class, home).setup().get();
        String page = shadowOf(screen.webview).getLastLoadedUrl();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " | title: "
                + screen.titleTv.getText() + " | page: " + page);
        assertEquals(app.getString(R.string.app_name), screen.titleTv.getText().toString());
        assertEquals("https://m.portal.example/index.html", page);
    }
}
