/*
 * Shares a picture of the current screen: share copies the frame buffer into screenshotBytes, then
 * either calls saveAndShare at once or first asks for external-storage write permission, in which
 * case onPermissionResult later continues or shows a failure toast. saveAndShare writes the bytes
 * as a PNG on external storage and opens the system chooser for a send intent carrying the image
 * and a text. screenshotBytes is the state shared between these steps, so share must run before
 * onPermissionResult.
 */
package classic.uno.ono.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import classic.uno.ono.AndroidLauncher;
import classic.uno.ono.Utilities.Sharer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;

public class ScreenshotSharer implements Sharer
{
    /**
     * Sent with the permission request and matched in onPermissionResult; results carrying any
     * other request code are ignored there.
     */
    private final int permissionRequestCode = 0;
    private AndroidLauncher launcher;
    private byte[] screenshotBytes;

    public ScreenshotSharer(AndroidLauncher launcher)
    {
        this.launcher = launcher;
        screenshotBytes = null;
    }

    private void saveAndShare()
    {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Runs entirely on the UI thread; the spinner is hidden after the try, so it also
                // goes away when saving or sharing fails.
                launcher.game.showSpinner();
                try
                {
                    FileHandle file = new FileHandle(Gdx.files.getExternalStoragePath() + "shareIMG" + ".png");
                    // RGBA8888 uses 4 bytes per pixel, so a 1280 by 720 screen needs 1280 x 720 x
                    // 4 = 3,686,400 bytes; the copy below moves screenshotBytes.length bytes into
                    // this buffer.
                    Pixmap pixmap = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);

                    try
                    {
                        BufferUtils.copy(screenshotBytes, 0, pixmap.getPixels(), screenshotBytes.length);
                        PixmapIO.writePNG(file, pixmap);
                    }
                    finally
                    {
                        // Releases the pixmap's native memory even when the copy or the PNG write
                        // throws.
                        pixmap.dispose();
                    }

                    File imageFile = new File(file.toString());
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");

                    shareIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            "I Just played the game Classic UNO. Its Awesome. Download it from play store https://play.google.com/store/apps/details?id=classic.uno.ono");
                    Uri uri = Uri.fromFile(imageFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    launcher.startActivity(Intent.createChooser(shareIntent, "Share your score"));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(launcher, "Unable to share score", Toast.LENGTH_LONG).show();
                }
                launcher.game.hideSpinner();
            }
        });
    }

    @Override
    public void share()
    {
        // Captured before any permission request so the image is the frame showing when share was
        // called; true flips the rows, since the frame buffer stores them bottom-up.
        screenshotBytes = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);

        if(ContextCompat.checkSelfPermission(launcher, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(launcher, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode );
        }
        else
        {
            saveAndShare();
        }
    }

    public void onPermissionResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case permissionRequestCode:
                // An empty grantResults counts as a denial and shows the failure toast on the UI
                // thread.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    saveAndShare();
                } else
                {

                    launcher.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(launcher, "Unable to share score", Toast.LENGTH_LONG).show();
                        }
                    });
                }
        }
    }

}
