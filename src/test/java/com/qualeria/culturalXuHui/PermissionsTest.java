/*
 * Drives the launcher screen's permission request by calling onRequestPermissionsResult by hand,
 * since Robolectric never answers a request itself. It then works the dialog that follows: cancel
 * goes home, and settings opens the app's system page and checks again on return. The last test
 * does the same on another screen through its checkPermissions.
 */
package com.qualeria.culturalXuHui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.qualeria.culturalXuHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalXuHui.mvc.view.Main.FirstPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The permission flow at the app's start and on any other screen. */
public class PermissionsTest extends AppTestBase {
    /**
     * In the exact order the screen asks, as assertArrayEquals compares order too.
     */
    private static final String[] ASKED = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Kept so a test can hand the settings result back to the same launcher screen.
     */
    private FirstPageActivity screen;

    /** The launcher screen without the permissions, and the dialog that shows after its answer. */
    private AlertDialog answer(int[] grantResults) {
        screen = (FirstPageActivity) AppStartTest.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Request code 0 is also the code the answer is delivered under below.
        assertEquals(0, request.requestCode);
        assertArrayEquals(ASKED, request.requestedPermissions);
        screen.onRequestPermissionsResult(0, ASKED, grantResults);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void assertOpensAppSettings(Intent intent) {
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.qualeria.culturalXuHui",
                intent.getAction() + " " + intent.getData());
    }

    @Test
    public void aRefusalAtStartShowsTheDialogWhoseCancelGoesHome() throws Exception {
        // One denial among three is enough; 0 is PERMISSION_GRANTED.
        AlertDialog dialog = answer(new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("文化云缺少必要权限"));
        // Cancelling does not stop the start: the home screen still follows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(NativeWebViewActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void anEmptyAnswerAtStartShowsTheDialogWhoseSettingsOpensTheAppPageThenChecksAgain() throws Exception {
        // An empty result, as when the request is interrupted, also counts as not granted and
        // shows the dialog.
        answer(new int[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = nextScreen();
        assertOpensAppSettings(settings);
        // The permissions are granted while the settings page is open, and the return comes as
        // RESULT_CANCELED; the test shows that the check on return still goes home with that
        // result code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(NativeWebViewActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aRefusalOnAnotherScreenShowsTheMissingPermissionDialog() throws Exception {
        NativeWebViewActivity screen = Robolectric.buildActivity(NativeWebViewActivity.class).setup().get();
        // Besides returning false, the screen's checkPermissions starts a request under code 0,
        // which the next line checks.
        assertFalse(screen.checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(0, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpensAppSettings(nextScreen());
    }
}
