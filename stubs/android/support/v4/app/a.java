/*
 * Stand-in for the support library's permission request, which no registry here serves: it hands
 * on to the platform's own request, whose answer reaches the activity's onRequestPermissionsResult.
 */
package android.support.v4.app;

import android.app.Activity;

public class a {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
