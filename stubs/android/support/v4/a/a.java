/*
 * Stand-in for the support library's permission check, which no registry here serves: it hands on
 * to the platform's own check.
 */
package android.support.v4.a;

import android.content.Context;

public class a {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
