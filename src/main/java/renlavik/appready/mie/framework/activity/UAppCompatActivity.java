package renlavik.appready.mie.framework.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import renlavik.appready.mie.framework.core.UBase;

/**
 * The base of the app's activities: it keeps UBase's current activity, and its Founder sets up the
 * window and the content view.
 */
public class UAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UBase.setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UBase.setCurrentActivity(this);
    }

    /**
     * Collects what the activity asks for and applies it in build(), the window features before
     * the content view.
     */
    public static class Founder {
        private final UAppCompatActivity activity;
        private boolean requestFeatures;
        private boolean noTitlebar;
        private boolean noActionbar;
        private boolean fullscreen;
        private int layoutResId;

        public Founder(UAppCompatActivity activity) {
            this.activity = activity;
        }

        /**
         * Lets the window features below (no title bar, full screen) be requested.
         */
        public Founder requestFeatures() {
            requestFeatures = true;
            return this;
        }

        public Founder noTitlebar() {
            noTitlebar = true;
            return this;
        }

        public Founder noActionbar() {
            noActionbar = true;
            return this;
        }

        public Founder fullscreen() {
            fullscreen = true;
            return this;
        }

        public Founder contentView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public void build() {
            if (requestFeatures && noTitlebar)
                activity.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            if (requestFeatures && fullscreen)
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setContentView(layoutResId);
            ActionBar actionBar = activity.getSupportActionBar();
            if (noActionbar && actionBar != null)
                actionBar.hide();
        }
    }
}
