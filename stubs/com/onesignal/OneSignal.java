/*
 * Stand-in for the OneSignal push SDK and service, which can't be had here: the members MainActivity calls.
 * init() subscribes the device with a player id and push token of its own and hands them to the ids handler.
 */
package com.onesignal;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class OneSignal
{
    public enum LOG_LEVEL { NONE, VERBOSE }

    public enum OSInFocusDisplayOption { Notification }

    public interface IdsAvailableHandler
    {
        void idsAvailable(String userId, String registrationId);
    }

    private static LOG_LEVEL logCatLevel = LOG_LEVEL.NONE;
    private static IdsAvailableHandler idsHandler;
    private static String userId;
    private static String registrationId;

    public static void setLogLevel(LOG_LEVEL logCat, LOG_LEVEL visual)
    {
        logCatLevel = logCat;
    }

    // The handler is kept until the ids exist, then called once.
    public static void idsAvailable(IdsAvailableHandler handler)
    {
        idsHandler = handler;
        handIds();
    }

    public static Builder startInit(Context context)
    {
        return new Builder();
    }

    private static void handIds()
    {
        if (userId == null || idsHandler == null) {
            return;
        }
        IdsAvailableHandler handler = idsHandler;
        idsHandler = null;
        log("ids available: userId=" + userId);
        handler.idsAvailable(userId, registrationId);
    }

    private static void log(String message)
    {
        if (logCatLevel.compareTo(LOG_LEVEL.VERBOSE) >= 0) {
            Log.v("OneSignal", message);
        }
    }

    public static class Builder
    {
        public Builder inFocusDisplaying(OSInFocusDisplayOption option)
        {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe)
        {
            return this;
        }

        public void init()
        {
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                registrationId = UUID.randomUUID().toString().replace("-", "");
                log("device subscribed");
            }
            handIds();
        }
    }
}
