/*
 * Tests that SafeArea's init answers with the insets, keeps its callback open and answers again
 * when the WebView's layout changes.
 */
package org.apache.cordova.safearea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.apache.cordova.CordovaHost;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeAreaTest {

    @Test
    public void initAnswersTheInsetsAndAgainOnEachLayoutChange() throws Exception {
        CordovaHost host = new CordovaHost();
        String callbackId = host.exec("SafeArea", "init");
        CordovaHost.Result first = host.result(callbackId);
        // S11 is success with the callback kept, which the later layout answers need.
        assertEquals("S11", first.head());
        JSONObject insets = new JSONObject(first.payload());
        assertEquals(0, insets.getInt("insetTop"));
        assertEquals(SafeArea.getStatusBarHeight(host.activity), insets.getInt("statusBarHeight"));

        // Robolectric's WebView does no layout, so its layout change is dispatched here.
        WebView view = (WebView) host.webView().getView();
        for (View.OnLayoutChangeListener listener : shadowOf(view).getOnLayoutChangeListeners()) {
            // The new bounds 0,0,320,400 against the old 0,0,320,470 are a height change.
            listener.onLayoutChange(view, 0, 0, 320, 400, 0, 0, 320, 470);
        }
        // The second answer equals the first, since the insets have not changed.
        assertEquals(first, host.result(callbackId));
    }
}
