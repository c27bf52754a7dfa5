/*
 * Keeps the emoji SDK settings in static fields and turns them into API calls. App credentials are
 * read only once, when getServiceRegistry first builds the EmoticonApi, so setAppCredentials has
 * to run before that first use. A later change of credentials does not reach the registry that was
 * already built. Device and user ids are read at every upload, so their current values are the
 * ones sent. Both upload methods get the CallbackApi from the registry by its class name and pass
 * the fixed "android" OS string.
 */
package app.manager;

import android.content.Context;

import com.melink.sop.api.a.a_2;
import com.melink.sop.api.a.k_2;
import com.melink.sop.api.models.open.forms.BQMMEvent;
import com.melink.sop.api.models.open.forms.EmoticionUsageRequest;
import com.melink.sop.api.models.open.forms.EventRequest;
import com.melink.sop.api.models.open.modelinfos.Emoticon;

import java.util.List;

import app.caltedex.CallbackApi;
import app.caltedex.EmoticonApi;
import logging.Logger;

/**
 * Process-wide state of the emoji SDK session: credentials, user and device, set by
 * EmojiManager.initializeWithChannel, and the API client registry built from them.
 */
public class SdkSession {
    private static final String API_URL = "http://open-api.biaoqingmm.com/open-api";
    private static final String OS = "android";

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    private static volatile String appId;
    private static volatile String appSecret;
    private static volatile String userId;
    private static volatile String deviceId;
    private static volatile String deviceModel;
    private static volatile String platform;
    private static volatile String channelId;
    private static volatile String userAgent;
    /**
     * Read and written only inside the synchronized getter, which serves as its lock.
     */
    private static a_2 serviceRegistry;

    public static void setAppCredentials(String id, String secret) {
        appId = id;
        appSecret = secret;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static void setDeviceModel(String model) {
        deviceModel = model;
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    /**
     * The platform ("sdk") is sent as the provider header.
     */
    public static void setPlatform(String name) {
        platform = name;
    }

    public static String getProvider() {
        return platform;
    }

    /**
     * The API clients, built on first use with the credentials set at that time.
     */
    public static synchronized a_2 getServiceRegistry() {
        if (serviceRegistry == null) {
            // If the credentials are still null at this point, the registry is built with nulls
            // and kept for the rest of the process.
            serviceRegistry = new EmoticonApi(appId, appSecret, API_URL);
        }
        return serviceRegistry;
    }

    /**
     * Uploads recorded SDK events in one request.
     */
    public static void uploadEvents(Context context, List<BQMMEvent> events, k_2<String> callback) {
        EventRequest request = new EventRequest();
        request.setEvents(events);
        // The outcome goes only to the caller's callback; nothing is logged here.
        callbackApi().sendEventCallback(context, request, OS, deviceId, userId, callback);
    }

    /**
     * Reports that the emoticons were used for the action (e.g. "send"); the answer is only
     * logged.
     */
    public static void trackEmoticonEvent(Context context, String action, List<Emoticon> emoticons) {
        EmoticionUsageRequest request = new EmoticionUsageRequest();
        request.setAction(action);
        request.setEmoticons(emoticons);
        // deviceId and userId are whatever the setters last stored, or null if they were never
        // called.
        callbackApi().sendEmojiUsageCallback(context, request, OS, deviceId, userId, new k_2<String>() {
            @Override
            public void a(com.melink.sop.api.models.a_2<String> result) {
                Logger.log("BQMMSDK emoticon usage reported, code " + result.a());
            }

            @Override
            public void a(Throwable e) {
                Logger.log("BQMMSDK emoticon usage report failed");
            }
        });
    }

    private static CallbackApi callbackApi() {
        // The registry is looked up with CallbackApi's fully qualified class name, and the result
        // is cast to CallbackApi.
        return (CallbackApi) getServiceRegistry().getService(CallbackApi.class.getName());
    }
}
