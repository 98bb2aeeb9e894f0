/*
 * Stand-in for the game service's image loader: there are no player images here, so every load
 * reports that no image was loaded.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ImageManager {
    public interface a {
        void a(Uri uri, Drawable drawable, boolean loaded);
    }

    public static ImageManager a(Context context) {
        return new ImageManager();
    }

    public void a(a listener, Uri uri) {
        listener.a(uri, null, false);
    }
}
