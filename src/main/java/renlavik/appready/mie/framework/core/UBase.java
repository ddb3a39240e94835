package renlavik.appready.mie.framework.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;

/**
 * The application. It keeps the activity in front, the database helper and the lists that the
 * podcast and country adapters swap their contents in.
 */
public class UBase extends Application {

    private static UBase application;
    private static Activity currentActivity;
    private static DatabaseHelper dbh;
    private static RecyclerView rv_podcastcountry;
    private static RecyclerView rv_country;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        currentActivity = null;
        dbh = new DatabaseHelper(this);
    }

    /**
     * The web API's address: the system property mie.server, else the app's server.
     */
    public static String getServer() {
        return System.getProperty("mie.server", "http://203.0.113.10:8080");
    }

    /**
     * The activity in front, which can also show dialogs; the application before any activity.
     */
    public static Context getContext() {
        return currentActivity != null ? currentActivity : application;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static DatabaseHelper getDbh() {
        return dbh;
    }

    public static RecyclerView getRv_podcastcountry() {
        return rv_podcastcountry;
    }

    public static void setRv_podcastcountry(RecyclerView rv) {
        rv_podcastcountry = rv;
    }

    public static RecyclerView getRv_country() {
        return rv_country;
    }

    public static void setRv_country(RecyclerView rv) {
        rv_country = rv;
    }

    /**
     * Decodes a drawable, sampled down by a power of two while it stays at least the asked size.
     */
    public static Bitmap decodeSampledBitmapFromResource(int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getContext().getResources(), resId, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getContext().getResources(), resId, options);
    }
}
