/*
 * Binds to the Custom Tabs service of a browser that supports it, warms the service up and keeps
 * one session that launchAuth passes to each tab it opens. Call bindService before launchAuth to
 * get that session, and unbindService to release it. Launches still work without a session.
 */
package base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens the web sign-in page in a Custom Tab, keeping the browser's service bound (and warmed up)
 * while the login screen offers such a sign-in.
 */
public class ActivityAuthHandler {

    private CustomTabsServiceConnection connection;
    /**
     * This is set only from the connection callback, so it stays null until the service connects,
     * and launchAuth then opens a tab without it.
     */
    private CustomTabsSession session;

    public void bindService(Context context) {
        // A second bind while one is held does nothing.
        if (connection != null) return;
        String packageName = CustomTabsClient.getPackageName(context, null);
        if (packageName == null) return;
        CustomTabsServiceConnection newConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                client.warmup(0L);
                session = client.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                session = null;
            }
        };
        // The connection is kept only when binding succeeded, so unbindService never unbinds a
        // connection that was not registered.
        if (CustomTabsClient.bindCustomTabsService(context, packageName, newConnection)) {
            connection = newConnection;
        }
    }

    public void unbindService(Context context) {
        if (connection == null) return;
        context.unbindService(connection);
        connection = null;
        // An explicit unbind does not fire the disconnect callback, so the session is cleared
        // here.
        session = null;
    }

    public void launchAuth(Activity activity, Uri uri, Function1<Exception, Unit> onError) {
        try {
            CustomTabsIntent.Builder builder = session != null ? new CustomTabsIntent.Builder(session) : new CustomTabsIntent.Builder();
            builder.build().launchUrl(activity, uri);
        } catch (Exception e) {
            onError.invoke(e);
        }
    }
}
