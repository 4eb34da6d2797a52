/*
 * Robolectric tests of the FloatProgress download dialog, driven through CordovaHost. Each test
 * starts from a shown download at 42.9 percent. It then sends more progress, clicks dialog buttons
 * or reports an error, and reads the JavaScript the plugin loaded into the WebView. Before
 * completion the positive button cancels the download; after a progress of 200 it only closes.
 */
package cordova.plugin.floatprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import org.apache.cordova.CordovaHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FloatProgressTest {
    private CordovaHost host;
    private AlertDialog dialog;

    @Before
    public void showDownload() throws Exception {
        host = new CordovaHost();
        // The path holds a space and double quotes so the scripts below show how it is escaped;
        // the URL is what cancel passes to abortDownFile.
        host.exec("FloatProgress", "show", "a.pdf", "/files/a \"1\".pdf", "http://example.com/a.pdf");
        host.exec("FloatProgress", "sentProgress", 42.9);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private String lastScript() {
        // Scripts load through the main looper, so it runs first; the result is the last
        // javascript: URL the WebView loaded.
        ShadowLooper.idleMainLooper();
        return shadowOf((WebView) host.webView().getView()).getLastLoadedUrl();
    }

    @Test
    public void progressShowsTheDialogMovesForwardAndCompletes() {
        assertTrue(dialog.isShowing());
        // 42.9 shows as 42, so the fraction is dropped rather than rounded.
        assertEquals(42, FloatProgress.bar.getProgress());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        host.exec("FloatProgress", "sentProgress", 10);
        // Progress lower than the current value is ignored.
        assertEquals(42, FloatProgress.bar.getProgress());

        host.exec("FloatProgress", "sentProgress", 200);
        // 200 marks the download complete: share and open appear, and the positive button becomes
        // close.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals("关闭", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void shareAndOpenRunTheFileManagerWithTheQuotedPath() {
        host.exec("FloatProgress", "sentProgress", 200);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The path is JSON-quoted: each slash becomes backslash-slash and each double quote
        // becomes backslash-quote.
        assertEquals("javascript:FileMgr.share(\"\\/files\\/a \\\"1\\\".pdf\")", lastScript());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("javascript:FileMgr.open(\"\\/files\\/a \\\"1\\\".pdf\")", lastScript());
    }

    @Test
    public void cancelAbortsTheDownloadAndLaterProgressDoesNothing() {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("javascript:FileMgr.abortDownFile(\"http:\\/\\/example.com\\/a.pdf\")", lastScript());
        // Cancel dismisses the dialog and clears FloatProgress.alert, after which progress changes
        // nothing.
        assertFalse(dialog.isShowing());
        assertNull(FloatProgress.alert);

        host.exec("FloatProgress", "sentProgress", 80);
        assertEquals(42, FloatProgress.bar.getProgress());
    }

    @Test
    public void closeAfterCompletionOnlyCloses() {
        host.exec("FloatProgress", "sentProgress", 200);
        String before = lastScript();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No new script is loaded, because after completion the positive button does not abort.
        assertEquals(before, lastScript());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void errMsgClosesTheProgressAndShowsTheNotice() {
        host.exec("FloatProgress", "errMsg", "too large");
        // The notice text is fixed; the "too large" argument does not appear in it.
        assertFalse(dialog.isShowing());
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("提示", shadowOf(notice).getTitle().toString());
        assertEquals("您没有该文件的下载权限或文件大小超出限制", shadowOf(notice).getMessage().toString());
    }
}
