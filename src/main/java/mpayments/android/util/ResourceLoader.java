/*
 * Loads images and localized strings bundled with the library, using static in-memory caches
 * shared by all callers. Drawables are read as PNG resources on the classpath from a
 * density-specific drawable folder, wrapped as nine-patch or plain bitmap drawables scaled to the
 * default display, and cached by label. Strings are looked up first in JSON saved in shared
 * preferences for the current locale, then in a weak string cache, then in the XML asset files for
 * that locale and the default values folder. The locale is recomputed on every string lookup, and
 * a change of locale empties the string cache and rebuilds the list of asset files to search.
 */
package mpayments.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResourceLoader {
    private static final String TAG_STRING = "string";
    private static final String ATTR_NAME = "name";
    private static final String LOG_TAG = "ResourceLoader";
    /**
     * When non-null, its lowercase form replaces the locale that getString2 would otherwise
     * derive, starting with the next lookup.
     */
    public static String localeOverride = null;
    public static boolean initialized=false;
    public static final int RESOURCES_VERSION = 1;
    /**
     * Weak keys let an entry disappear once nothing else holds the label string, so a hit is never
     * guaranteed.
     */
    private static WeakHashMap<String, Drawable> drawableCache= new WeakHashMap<String, Drawable>();
    private static WeakHashMap<String, String> stringCache= new WeakHashMap<String, String>();
    /**
     * The locale that stringCache and availableStringFiles were built for; it is null until the
     * first lookup, so the first call always builds them.
     */
    private static String cachedLocale;
    public static String locale;
    /**
     * Asset paths that opened successfully for cachedLocale, in search order: the locale-specific
     * file first, then the default values file.
     */
    private static List<String> availableStringFiles= new ArrayList<String>();

    public static final String PREFS_NAME = "c.mpayments.android.updated_resources";
    /**
     * Stored strings live under this prefix plus the locale, e.g. "resources-de" for locale "de".
     */
    public static final String PREFS_KEY_PREFIX = "resources-";
    public static final String PREFS_TIMESTAMP_PREFIX = "resources-timestamp-";

    public static Drawable getDrawable(Context context,String label){
        return ResourceLoader.getDrawable(context, label, true);
    }

    /**
     * Returns null when no bitmap resource matches the label. With useCache false the cache is
     * skipped on read, but the newly built drawable still replaces any cached one.
     */
    public static Drawable getDrawable(Context context,String label, boolean useCache){
        Drawable drawable = null;
        if(useCache ) {
            drawable = drawableCache.get(label);
        }

        if(null == drawable ) {
            // Display metrics are read so the drawable is scaled to the screen's density.
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics outMetrics  = new DisplayMetrics ();
            display.getMetrics(outMetrics);

            Bitmap bitmap= loadBitmap(context, label);
            if (bitmap == null) {
                return null;
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            boolean result = NinePatch.isNinePatchChunk(chunk);
            if (result) {
                // Padding parsed from the chunk becomes the drawable's content padding.
                NinePatchChunk chunkObject = NinePatchChunk.parse(chunk);
                drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, chunkObject.padding, null);
                ((NinePatchDrawable)drawable).setTargetDensity(outMetrics);
            }else {
                drawable = new BitmapDrawable(bitmap);
                ((BitmapDrawable)drawable).setTargetDensity(outMetrics);
            }
            drawableCache.put(label, drawable);
        }
        return drawable;
    }

    public static Drawable getButtonDrawable(Context context, String label, boolean useCache) {
        // Same lookup as getDrawable; no separate button resources are used.
        return getDrawable(context, label, useCache);
    }

    public static String getString(Context context, String label) {
        return getString2(context, label);
    }

    /**
     * Pull-parses the stream for the first string element whose only attribute is a name equal to
     * label. It returns that element's text, an empty string if the element ends with no text, or
     * null if nothing matches or parsing or reading fails. Elements with more than one attribute
     * never match. The stream is closed only when parsing finishes without an exception.
     */
    private static String findStringInXml(InputStream inputStream,String label) {

        String result=null;

        try {
            boolean foundTargetTag=false;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(inputStream,"UTF-8");

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_TAG) {
                    if ( xpp.getName().equals(TAG_STRING)
                            && xpp.getAttributeCount() == 1
                            && xpp.getAttributeName(0).equalsIgnoreCase(ATTR_NAME)
                            && xpp.getAttributeValue(0).equals(label)) {
                        foundTargetTag=true;
                    }
                }
                // The first TEXT event after the matching start tag gives the value.
                if(foundTargetTag && eventType == xpp.TEXT) {
                    result=xpp.getText();
                    break;
                }
                // An end tag before any text means an empty element, which is reported as "" so
                // callers can tell it apart from not found.
                if(foundTargetTag && eventType == XmlPullParser.END_TAG) {
                    result="";
                    break;
                }
                eventType = xpp.next();
            }

            inputStream.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the label's value from the JSON saved for this locale, or null when nothing is
     * saved, the key is absent or the JSON can't be parsed.
     */
    private static String getStoredString(String label,String locale,Context context){
        String result = null;

        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String storedStrings = prefs.getString(PREFS_KEY_PREFIX + locale, null);
        if(!TextUtils.isEmpty(storedStrings)){
            try{
                JSONObject o = new JSONObject(storedStrings);
                if(o.has(label)){
                    result = o.getString(label);
                }
            }catch (JSONException e){
                Logger.logException(e);
            }
        }
        return result;
    }

    /**
     * Resolves the locale and refreshes the per-locale state if it changed. It then returns the
     * label's text from stored JSON, the string cache or the asset files, in that order, or null
     * when none of them has it.
     */
    public static String getString2(Context context,String label) {
		  
		/* First find out all potential files in which the strings could be located*/
        if(localeOverride!=null){
            locale=localeOverride.toLowerCase();
        }else{

				/* Try the country code lookup first, then the device configuration */

            locale = TextUtils.isEmpty(DeviceInfo.getMcc()) ? null : CountryCodes.getCountryCode(Integer.parseInt(DeviceInfo.getMcc()));
            // If the country code lookup gives nothing, the device configuration's country is
            // used, e.g. "US" for en_US.
            if(null == locale) {
                Configuration conf = context.getResources().getConfiguration();
                Locale currentLocale = conf.locale;
                locale =  currentLocale.getCountry();
            }
        }
        AssetManager assetManager = context.getAssets();

        // Runs on the first call and whenever the resolved locale differs, e.g. switching from
        // "de" to "fr" clears cached strings and probes values-fr/strings.xml and
        // values/strings.xml again.
        if(!locale.equals(cachedLocale)){
            stringCache.clear();
            cachedLocale=locale;
            availableStringFiles.clear();
            List<String> l = new ArrayList<String>();
            l.add("values-"+locale+"/strings.xml");
            l.add("values/strings.xml");

            for(String s:l){
                try{
                    // Opening the file only tests whether it exists; a path that throws is left
                    // out of the search list.
                    InputStream inputStream= assetManager.open(s);
                    if(inputStream!=null){
                        availableStringFiles.add(s);
                        inputStream.close();
                    }
                }catch(IOException e){
                    // missing strings file is skipped
                }
            }
        }

        String result=getStoredString(label,locale,context);

        // Stored JSON takes precedence; the cache is consulted only when the stored value is null
        // or empty.
        if(TextUtils.isEmpty(result)){
            result=stringCache.get(label);
            if(!TextUtils.isEmpty(result)){
                stringCache.put(label, result);
                return  result;
            }
        }

        // A null here means neither the stored JSON nor the cache had the label; files are
        // searched in availableStringFiles order, and the first non-null result, including "",
        // wins.
        if(result==null){
            for(String s:availableStringFiles){
                InputStream inputStream=null;
                try {
                    inputStream = assetManager.open(s);
                    result = findStringInXml(inputStream,label);
                    if(result!=null){
                        stringCache.put(label, result);
                        break;
                    }
                    // Logged for each file that lacks the label, so a label found only in the
                    // default file logs once before it is found.
                    Logger.logError("String resource not found!", LOG_TAG);
                } catch (IOException e) {
                    Logger.logException(e);
                }

            }
        }
        return result;
    }

    /**
     * Tries /res/<density folder><id>.png on the classpath, then the .9.png variant; e.g. id "btn"
     * on a 240 dpi screen tries /res/drawable-hdpi/btn.png, then /res/drawable-hdpi/btn.9.png.
     * Returns null for an empty id, a missing resource or data BitmapFactory can't decode.
     */
    private static Bitmap loadBitmap(Context context, String id) {
        Bitmap bmp = null;
        if (!TextUtils.isEmpty(id)) {
            InputStream is = ResourceLoader.class.getResourceAsStream("/res/" + getDrawableFolder(context,null) + id + ".png");
            if (is == null) {
                is = ResourceLoader.class.getResourceAsStream("/res/" + getDrawableFolder(context,null) + id + ".9.png");
            }
            if (is != null) {
                bmp = BitmapFactory.decodeStream(is);
                try {
                    is.close();
                } catch (IOException e) {
                    Log.d(LOG_TAG, e.getMessage());
                }
            } else {
                Log.e(LOG_TAG, "Image resource not found!");
            }
        } else {
            Log.e(LOG_TAG, "Non empty name must be passed to the getBitmap function");
        }

        return bmp;
    }

    /**
     * Maps the default display's exact densityDpi to a folder name ending in a slash; a non-empty
     * lang is inserted before the density suffix. Any value not listed, such as 160 or 213, falls
     * through to mdpi.
     */
    private static String getDrawableFolder(Context context , String lang) {

        String folder = "drawable";
        if (!TextUtils.isEmpty(lang)) {
            folder = folder + "-" + lang;
        }

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics  = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        try {

            int density = outMetrics.densityDpi;
            // 640 dpi shares the xxhdpi folder with 480.
            if (density == 640)
                return folder + "-xxhdpi/";

            if (density == 480){
                return folder + "-xxhdpi/";
            } else if (density == 320){
                return folder + "-xhdpi/";
            } else if (density == 240){
                return folder + "-hdpi/";
            } else if (density == 120){
                return folder + "-ldpi/";
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

        return folder + "-mdpi/";
    }

}
