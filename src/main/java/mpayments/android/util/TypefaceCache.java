/*
 * Caches typefaces loaded from the app's assets by file name, so each font file is created once
 * and then shared across threads.
 */
package mpayments.android.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {
    private static final String TAG = "Typefaces";

    private static final Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

    /**
     * The table's lock is held across the check and the load, so two threads can't both create the
     * same font. A failure returns null and caches nothing, so the next call tries again.
     */
    public static Typeface getTypeface(Context context, String fontname) {
        synchronized(typefaces) {
            if (!typefaces.containsKey(fontname)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), fontname);
                    typefaces.put(fontname, t);
                } catch (Exception e) {
                    Logger.logError("Could not get typeface '" + fontname + "' because " + e.getMessage(), TAG);
                    return null;
                }
            }
            return typefaces.get(fontname);
        }
    }
}
