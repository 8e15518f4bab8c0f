package com.quaritix.yogibhajanq;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class Util {

    private Util() { }

    /**
     * Reads the stream to its end and decodes it as UTF-8.
     */
    public static String readStreamFully(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toString("UTF-8");
    }

    /**
     * The font of titles and bookmark rows.
     */
    public static Typeface getDecorFont(AssetManager assets) {
        return Typeface.createFromAsset(assets, "fonts/decor.ttf");
    }

    /**
     * Draws the view, at its size, into a new Bitmap.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
