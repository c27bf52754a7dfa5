package app.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import logging.Logger;

public class ResourceLoader {
    /**
     * Loads a drawable from the app's assets by file name; null when it can't be read.
     */
    public static Drawable loadDrawable(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            return Drawable.createFromResourceStream(context.getResources(), null, in, name);
        } catch (IOException e) {
            Logger.log("loadDrawable failed: " + name);
            return null;
        }
    }
}
