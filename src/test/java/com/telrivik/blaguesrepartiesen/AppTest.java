/*
 * Sets up a shared base for the Robolectric tests of the app. Before each test it resets the
 * static fields the activities keep between runs, clears the Facebook access token, and writes
 * preferences that skip the first-launch dialog and set both player names. Subclasses build
 * MainActivity with main(), follow the intent it started last with opened(), or start a screen
 * directly with open(), which passes the file and category extras. html(), text(), toast() and
 * click() then read or drive the views.
 */
package com.telrivik.blaguesrepartiesen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What every test shares: a fresh app whose joker is Paul and whose friend is Marie. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Application app;

    @Before
    public void freshApp() {
        app = RuntimeEnvironment.getApplication();
        // The app keeps these in static fields: a new run of the app starts without them.
        MainActivity.preferences = null;
        VannesActivity.blagueNumero = 0;
        AleatoireActivity.blagueNumero = 0;
        FavorisActivity.blagueNumero = 0;
        MesCreationsActivity.blagueNumero = 0;
        AccessToken.setCurrentAccessToken(null);
        // premiereFois set to false keeps MainActivity from showing the name dialog on setup,
        // which the first-launch tests undo by clearing the preferences; commit() writes
        // synchronously, so the values are there before any activity reads them.
        prefs().edit().putBoolean("premiereFois", false).putString("nomBlagueur", "Paul").putString("nomAmi", "Marie").commit();
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The activity the app started last, created as Android would from its intent. */
    <T extends Activity> T opened(Class<T> type) {
        // getNextStartedActivity consumes a started intent, so a second call does not return the
        // same one; when nothing was started it is null and the next line fails.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent);
        }
        // Building from the same intent lets the new activity read the extras its caller put, as
        // it would when started by the system.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    <T extends Activity> T open(Class<T> type, String fichier, String categorie) {
        // fichier names the joke file and categorie carries the category number as text, for
        // example vannesFoot.txt and 9; either may be null.
        Intent intent = new Intent(app, type).putExtra("fichier", fichier).putExtra("categorie", categorie);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String html(Activity activity, int webView) {
        // The screens draw jokes by handing HTML to loadDataWithBaseURL, so assertions search this
        // markup for fragments.
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    static String text(Activity activity, int textView) {
        return ((TextView) activity.findViewById(textView)).getText().toString();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(Activity activity, int view) {
        activity.findViewById(view).performClick();
    }
}
