package com.quaralin.android.digitalDynamicReader.shaping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;

/**
 * Screen, resource and bitmap helpers, and the app's plain alert.
 */
public class BitmapLoader {
    private static BitmapLoader instance = null;
    private BitmapSize screenSize;

    /**
     * The screen size is read from each call's context, so a rotated screen is seen.
     */
    public static BitmapLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        instance.screenSize = getScreenSize(context);

        return instance;
    }

    public int getScreenWidth() {
        return screenSize.getWidth();
    }

    public int getScreenHeight() {
        return screenSize.getHeight();
    }

    public static BitmapSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new BitmapSize(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean isFacebookInstalled(Context context) {
        try {
            // Only whether the package exists matters; a NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showAlert(String title, String message, Context context) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Returns 0 when the app has no resource of that name and type.
     */
    public static int getResourceId(Context context, String name, String type) {
        // The name is looked up at run time, so a glyph name with no drawable gives 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A Uri that another app can open the drawable through, as for a share.
     */
    public static Uri getDrawableUri(Context context, int resId) {
        // The path holds the numeric resource id, not the resource's name.
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    /**
     * The size of the named drawable times scale, read without decoding its pixels.
     */
    public static BitmapSize getBitmapSize(String name, Context context, double scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), getResourceId(context, name, "drawable"), options);
        // E.g. a 48 by 60 image at scale 1.5 gives 72 by 90; fractions are cut off by the int
        // cast.
        return new BitmapSize((int) (options.outWidth * scale), (int) (options.outHeight * scale));
    }

    /**
     * Decodes the drawable sampled down by the largest power of two that keeps it at least
     * width by height, then scales it to exactly that size.
     */
    public static Bitmap decodeBitmap(Context context, Resources resources, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int sampleSize = 1;
        // E.g. 1000 by 800 for 200 by 150: 2 gives 500 by 400, 4 gives 250 by 200, and 8 would
        // give 125, too narrow, so 4.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        // Math.max keeps both sides at least 1, since createScaledBitmap rejects a zero width or
        // height.
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }
}
