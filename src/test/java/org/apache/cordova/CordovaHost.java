/*
 * Every answer, whether it comes back from exec or from a poll, is parsed by collect into
 * per-callback queues. Answers for other callbacks therefore wait until they are asked for, and a
 * kept callback can be read more than once. Every call must carry the secret taken in the
 * constructor, so exec and result work only after the page is loaded.
 */
package org.apache.cordova;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts CordovaActivity with res/xml/config.xml and talks to the plugins through its bridge, as
 * cordova.js does: gap_init, then gap: for each exec and gap_poll: for the queued results.
 */
public class CordovaHost {
    private static final String PAGE = "file:///android_asset/www/index.html";

    /** One answer to a callback: head is e.g. "S11" (S or F, keepCallback, status); payload as encoded. */
    public record Result(String head, String payload) {
    }

    public final CordovaActivity activity;
    private final CordovaBridge bridge;
    private final String secret;
    /**
     * Holds answers not yet read, by callback id; an entry exists only while its queue is
     * non-empty.
     */
    private final Map<String, ArrayDeque<Result>> results = new HashMap<>();
    /**
     * Counts the calls this host has made, across all services; e.g. the host's third call, to
     * SafeArea, gets the id "SafeArea3".
     */
    private int callbacks;

    public CordovaHost() throws Exception {
        this(CordovaActivity.class);
    }

    public CordovaHost(Class<? extends CordovaActivity> activityClass) throws Exception {
        activity = Robolectric.buildActivity(activityClass).setup().get();
        activity.loadUrl(PAGE);
        // The bridge is a private field of SystemWebViewEngine, so it is read by reflection.
        Field field = SystemWebViewEngine.class.getDeclaredField("bridge");
        field.setAccessible(true);
        bridge = (CordovaBridge) field.get(activity.appView.getEngine());
        // gap_init answers with the bridge secret as text, which exec parses back to a number.
        secret = bridge.promptOnJsPrompt(PAGE, "", "gap_init:0");
    }

    public CordovaWebView webView() {
        return activity.appView;
    }

    /** cordova.exec(service, action, args); returns the callback id. */
    public String exec(String service, String action, Object... args) {
        String callbackId = service + (++callbacks);
        JSONArray call = new JSONArray(Arrays.asList(Integer.parseInt(secret), service, action, callbackId));
        // The prompt's own return value may already carry answers, so it is collected just like a
        // poll.
        collect(bridge.promptOnJsPrompt(PAGE, new JSONArray(Arrays.asList(args)).toString(), "gap:" + call));
        return callbackId;
    }

    /** The next answer to that callback, polled for up to five seconds; null if none came. */
    public Result result(String callbackId) throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms, about five seconds; each round runs pending
        // main-looper work before polling.
        for (int i = 0; i < 500 && !results.containsKey(callbackId); i++) {
            ShadowLooper.idleMainLooper();
            collect(bridge.promptOnJsPrompt(PAGE, "", "gap_poll:" + secret));
            if (!results.containsKey(callbackId)) {
                Thread.sleep(10);
            }
        }
        ArrayDeque<Result> queue = results.get(callbackId);
        if (queue == null) {
            return null;
        }
        Result result = queue.poll();
        // Dropping an empty queue keeps containsKey true only while an answer is waiting.
        if (queue.isEmpty()) {
            results.remove(callbackId);
        }
        return result;
    }

    private void collect(String encoded) {
        int pos = 0;
        // Messages come back to back as "<length> <message>", and a '*' ends the parsed part. E.g.
        // "11 S01 Cb1 sOK" gives space 2, end 3+11=14 and the message "S01 Cb1 sOK".
        while (encoded != null && pos < encoded.length() && encoded.charAt(pos) != '*') {
            int space = encoded.indexOf(' ', pos);
            int end = space + 1 + Integer.parseInt(encoded.substring(pos, space));
            String[] message = encoded.substring(space + 1, end).split(" ", 3);
            // Each message splits into head, callback id and payload; the split stops at three
            // parts so spaces in the payload stay, and messages of another shape are skipped.
            if (message.length == 3) {
                results.computeIfAbsent(message[1], k -> new ArrayDeque<>()).add(new Result(message[0], message[2]));
            }
            pos = end;
        }
    }
}
