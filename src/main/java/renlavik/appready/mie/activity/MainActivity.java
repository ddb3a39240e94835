/*
 * Main screen: a full-screen activity with no title bar that hosts eight fragments in a tabbed
 * pager and asks for confirmation before leaving the app. Tabs are registered in order with UTab,
 * and the first selection is set by index. The back key never navigates back; it only opens an
 * exit dialog.
 */
package renlavik.appready.mie.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import renlavik.appready.mie.R;
import renlavik.appready.mie.fragment.ClientFragment;
import renlavik.appready.mie.fragment.CountriesFragment;
import renlavik.appready.mie.fragment.HomeFragment;
import renlavik.appready.mie.fragment.LanguageFragment;
import renlavik.appready.mie.fragment.LanguageSpecialFragment;
import renlavik.appready.mie.fragment.PodCastsFragment;
import renlavik.appready.mie.fragment.SocialFragment;
import renlavik.appready.mie.fragment.SpecialFragment;
import renlavik.appready.mie.framework.activity.UAppCompatActivity;
import renlavik.appready.mie.framework.core.UBase;
import renlavik.appready.mie.widget.UTab;

public class MainActivity extends UAppCompatActivity {

    /**
     * Set back to false each time the activity resumes.
     */
    private boolean doubleBackToExitPressedOnce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UAppCompatActivity.Founder(this)
                .requestFeatures()
                .noTitlebar()
                .noActionbar()
                .fullscreen()
                .contentView(R.layout.activity_tab)
                .build();

        // Binds the layout's pager and tab strip; tabs appear in the order add is called.
        UTab tab = new UTab(this, R.id.viewPager, R.id.tabLayout);
        // Each tab gets a fragment class, a title and an icon
        tab.add(SocialFragment.class, "شبکه اجتماعی", R.drawable.social);
        tab.add(LanguageSpecialFragment.class, "زبان ویژه", R.drawable.special);
        tab.add(LanguageFragment.class, "زبان", R.drawable.language);
        tab.add(ClientFragment.class, "موکلین", R.drawable.client);
        tab.add(PodCastsFragment.class, "Podcast", R.drawable.podcast);
        tab.add(CountriesFragment.class, "مهاجرت به کشورها", R.drawable.rule);
        tab.add(SpecialFragment.class, "ویژه", R.drawable.special);
        tab.add(HomeFragment.class, "خانه", R.drawable.home);
        // Opens on index 6 of the eight tabs added above rather than on the first one.
        tab.setCurrentTab(6);

    }

    @Override
    protected void onResume() {
        super.onResume();
        doubleBackToExitPressedOnce = false;
    }

    /**
     * Replaces the default back behaviour: super is not called, so back never closes the activity
     * by itself and only shows a yes/no exit dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder;
        // The Material alert theme is used from API 21 up; older versions get the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The builder takes the context from UBase rather than this activity.
            builder = new AlertDialog.Builder(UBase.getContext(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(UBase.getContext());
        }
        builder.setTitle("خروج")
                .setMessage("کاربر گرامی جهت مشاهده لیست کشورها از دکمه بارگذاری مجدد در بالای صفحه استفاده نمایید. آیا تمایل به خروج از برنامه دارید؟")
                .setPositiveButton("بلی", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and those beneath it in the task,
                        // then System.exit ends the process.
                        finishAffinity();
                        System.exit(0);
                    }
                })
                .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
