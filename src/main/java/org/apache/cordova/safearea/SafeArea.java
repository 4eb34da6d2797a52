/*
 * Reports to JavaScript the top safe inset of a display cutout and the status bar height, both in
 * dp, as a JSON object with keys insetTop and statusBarHeight. The "init" action sends one result
 * at once on the UI thread. It keeps the callback open so a layout listener on the web view can
 * send a new result whenever the layout changes.
 */
package org.apache.cordova.safearea;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeArea extends CordovaPlugin {

    private static final String TAG = "SafeArea";

    /**
     * Listener from the latest init call, kept so the next init can remove it before adding its
     * own.
     */
    private View.OnLayoutChangeListener layoutChangeListener;

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        boolean have = true;
        // Each "init" call replaces the previous layout listener on the UI thread, and every
        // layout change sends a fresh result to the latest callback.
        if ("init".equals(action)) {
            // execute returns true right away; the first result arrives later from the UI thread.
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    init(callbackContext);
                    webView.getView().removeOnLayoutChangeListener(layoutChangeListener);
                    layoutChangeListener = new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            init(callbackContext);
                        }
                    };
                    webView.getView().addOnLayoutChangeListener(layoutChangeListener);
                }
            });
        }else{
            have = false;
        }
        return have;
    }

    /**
     * Reads the cutout inset by reflection on M and later. If getDisplayCutout does not exist, or
     * returns null on a device without a cutout so the next invoke throws, the exception is logged
     * and insetTop stays 0.
     */
    private void init(CallbackContext callbackContext) {
        Activity ctx = this.cordova.getActivity();
        Context context = ctx.getApplicationContext();
        int insetTop = 0;
        //获取rootView
        View decorView = ctx.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            //通过反射获取刘海区域的顶部安全距离
            try {
                Class<?> windowInsetsClass = Class.forName("android.view.WindowInsets");
                Method WindowInsets_getDisplayCutout = windowInsetsClass.getMethod("getDisplayCutout");
                Object displayCutout = WindowInsets_getDisplayCutout.invoke(windowInsets);
                Class<?> displayCutoutClass = Class.forName("android.view.DisplayCutout");
                Method DisplayCutout_getSafeInsetTop = displayCutoutClass.getMethod("getSafeInsetTop");
                int cutoutTop = (int) DisplayCutout_getSafeInsetTop.invoke(displayCutout);
                cutoutTop = pxToDp(cutoutTop);

                insetTop = cutoutTop;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        int statusBarHeight = getStatusBarHeight(context);
        JSONObject infoCache = new JSONObject();

        try {
            infoCache.put("insetTop", insetTop);
            Log.d(TAG, "insetTop    : \"" + insetTop + "\"");

            infoCache.put("statusBarHeight", statusBarHeight);
            Log.d(TAG, "statusBarHeight    : \"" + statusBarHeight + "\"");
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error("JSONException: " + e.getMessage());
            return;
        }

        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, infoCache);
        // Keeping the callback lets the layout listener deliver further results to the same
        // JavaScript callback rather than only the first.
        pluginResult.setKeepCallback(true);
        callbackContext.sendPluginResult(pluginResult);
    }

    /**
     * Returns dp, not pixels: the system status_bar_height dimension converted by pxToDp, or a
     * fixed 24 dp on M and later and 25 dp before M when that resource is not found.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        int heightPx;
        if (resourceId > 0) {
            heightPx = resources.getDimensionPixelSize(resourceId);
            heightPx = pxToDp(heightPx);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                heightPx = 24;
            } else {
                heightPx = 25;
            }
        }
        return heightPx;
    }

    /**
     * Rounds half up for non-negative input using the system display density, e.g. 80 px at
     * density 3.0 gives 26.67 + 0.5 = 27.17, truncated to 27 dp.
     */
    public static int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int dp = (int) (px / density + 0.5f);
        return dp;
    }
}
