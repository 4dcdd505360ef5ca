/*
 * Starts ShareActivity with a ShareInfoBean in its "bean" extra and presses each share target,
 * checking the toast, the line the OnekeyShare stub logs for each share, and the image file cached
 * before sharing. start() builds the screen from an image URI, and lastShare() gives the message
 * of the latest stub log line.
 */
package com.qualeria.culturalXuHui.mvc.view.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.qualeria.culturalXuHui.AppTestBase;
import com.qualeria.culturalXuHui.R;
import com.qualeria.culturalXuHui.entity.ShareInfoBean;

import java.io.File;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** ShareActivity started with a "bean" extra, as NativeJavascriptInterface.shareByApp starts it. */
public class ShareActivityTest extends AppTestBase {

    private static ShareActivity start(String imageUri) {
        ShareInfoBean bean = new ShareInfoBean();
        bean.setTitle("展览");
        bean.setDesc("好看");
        bean.setImageUri(imageUri);
        bean.setLink("https://m.portal.example/a.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("bean", bean);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static String lastShare() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OnekeyShare");
        // Throws if no share has been logged.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void wechatFriendsSharesTheImageLoadedThroughGlide() throws Exception {
        MockWebServer server = imageServer();
        try {
            ShareActivity screen = start(server.url("/poster.png").toString());
            screen.findViewById(R.id.wx_hy_rv).performClick();
            // The image is fetched from the mock server off the test thread, so the test waits for
            // the success toast.
            waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("/poster.png", server.takeRequest().getPath());
            String share = lastShare();
            assertTrue(share, share.startsWith("shared to Wechat:") && share.contains("title=展览")
                    && share.contains("text=好看") && share.contains("url=https://m.portal.example/a.html"));
            // The image is saved to the external cache under this name, and that path is what the
            // stub reads.
            assertTrue(new File(screen.getExternalCacheDir(), "fileName_adverImg").length() > 0);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void momentsSharesTheLogoWhenThereIsNoImage() {
        // A null URI still shares, and the stub fails any share whose image file cannot be read,
        // so a file is written here too.
        start(null).findViewById(R.id.wx_pyq_rv).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(lastShare().startsWith("shared to WechatMoments:"));
    }

    @Test
    public void anImageThatCannotBeSavedIsNotShared() {
        ShareActivity screen = start("");
        // A directory at the cache file's path makes saving fail, so the failure toast shows and
        // nothing reaches the stub.
        assertTrue(new File(screen.getExternalCacheDir(), "fileName_adverImg").mkdirs());
        screen.findViewById(R.id.wx_hy_rv).performClick();
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").isEmpty());
    }

    @Test
    public void cancelAndBackCloseTheScreen() {
        ShareActivity screen = start(null);
        // Cancel and the back key each finish the screen.
        screen.findViewById(R.id.cancel_rv).performClick();
        assertTrue(screen.isFinishing());
        screen = start(null);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }
}
