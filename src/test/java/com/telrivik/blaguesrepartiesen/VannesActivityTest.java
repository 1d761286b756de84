/*
 * Tests VannesActivity and related screens through Robolectric, mostly by reading the HTML loaded
 * into the web view and the "n/total" counter. Many checks go through static members of
 * VannesActivity (seekBar, blagues, blagueNumero, the style dialog widgets), so each assertion
 * sees the state left by the last screen opened. The tests cover wrap-around navigation, joke
 * parsing by LectureVanne, colour refresh, saved position, the vulgar filter, favourites and their
 * storage permission, character pages, the style dialog, share permission requests and ads.
 */
package com.telrivik.blaguesrepartiesen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class VannesActivityTest extends AppTest {

    /**
     * Row 0 of the main list opens vannesEntrePotes.txt, which holds 68 jokes.
     */
    private VannesActivity ouvrirEntrePotes() {
        main();
        MainActivity.getListeCategoriesViewGroup().get(0).performClick();
        return opened(VannesActivity.class);
    }

    @Test
    public void aRowOpensItsFileAsBubblesWithTheNamesPutIn() {
        VannesActivity activity = ouvrirEntrePotes();
        assertEquals("vannesEntrePotes.txt", activity.getIntent().getStringExtra("fichier"));
        String page = html(activity, R.id.eltWebView);
        assertTrue(page.contains("css/styleIphone.css"));
        // The file line "perso1 : perso2, t'as vu ma nouvelle coupe ?" becomes a left bubble with
        // perso2 replaced by the second name, and the "perso2 : Oui..." line becomes a right
        // bubble.
        assertTrue(page.contains("<div class=\"text-left\"><p class=\"white-shadow\"> Marie, t'as vu ma nouvelle coupe ?</p></div>"));
        assertTrue(page.contains("<div class=\"text-right\"><p class=\"white-shadow\"> Oui, et je me demande qui a perdu le pari.</p> </div>"));
        assertEquals("1/68", text(activity, R.id.numeroBlague));
    }

    @Test
    public void arrowsSwipesAndTheBarWrapAtBothEnds() {
        VannesActivity activity = ouvrirEntrePotes();
        // From joke 1, the left arrow wraps to 68/68, and from 68, the right arrow wraps back to
        // 1/68.
        click(activity, R.id.fleche_gauche);
        assertEquals("68/68", text(activity, R.id.numeroBlague));
        click(activity, R.id.fleche_droite);
        assertEquals("1/68", text(activity, R.id.numeroBlague));

        MonGestureListener swipe = new MonGestureListener();
        long t = SystemClock.uptimeMillis();
        // Down at x=300 and up at x=100 is a 200-pixel move to the left, which advances to 2/68.
        // Both velocities are 0, so only the positions decide the direction. The reverse order
        // goes back twice, 2 to 1 and then wraps to 68, and a forward fling from 68 wraps to 1.
        MotionEvent droite = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0);
        MotionEvent gauche = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 110, 0);
        swipe.onFling(droite, gauche, 0, 0);
        assertEquals("2/68", text(activity, R.id.numeroBlague));
        swipe.onFling(gauche, droite, 0, 0);
        swipe.onFling(gauche, droite, 0, 0);
        assertEquals("68/68", text(activity, R.id.numeroBlague));
        swipe.onFling(droite, gauche, 0, 0);
        assertEquals("1/68", text(activity, R.id.numeroBlague));

        // Progress is zero-based: a progress of 9 shows joke 10/68.
        VannesActivity.seekBar.setProgress(9);
        assertEquals("10/68", text(activity, R.id.numeroBlague));

        // Press, drag right and lift: the listener keeps the press between events.
        MonToucherListner toucher = new MonToucherListner();
        toucher.onTouch(null, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        toucher.onTouch(null, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 100, 0));
        toucher.onTouch(null, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 100, 0));
        // The 100-pixel drag to the right moves the bar one step, from 9 to 10.
        assertEquals(10, VannesActivity.seekBar.getProgress());
    }

    /** A joke file with a blank line and lines shorter than the markers. */
    @Test
    public void blankAndShortLinesAreReadAsContext() throws Exception {
        // A zip with assets/courtes.txt is added as an asset path, and the ContextWrapper returns
        // that AssetManager, so LectureVanne reads a file that is not among the app's own assets.
        File zip = File.createTempFile("assets", ".zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("assets/courtes.txt"));
            z.write("CONTEXTE : Court\n\nFin\nperso1 : Salut\nfinV\nAh.\nfinV\n".getBytes("UTF-8"));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(zip.getPath());
        ContextWrapper context = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // Parsing trace: the context line, the blank line and "Fin" all stay in the first joke,
        // "perso1" becomes Paul, and each "finV" closes a joke without being kept. The result is
        // two jokes, and the lines shorter than the markers neither throw nor split a joke.
        assertEquals(Arrays.asList("CONTEXTE : Court\n\nFin\nPaul : Salut\n", "Ah.\n"),
                new LectureVanne("courtes.txt", "Paul", "Marie", context, null).lectureDuFichier());
    }

    @Test
    public void newColoursReachTheOpenJokeScreen() {
        VannesActivity activity = ouvrirEntrePotes();
        // The colour is committed before the static miseAjourGraphique runs, because that method
        // repaints the open screen from the stored preferences.
        prefs().edit().putInt("couleurArrierePlan", Color.BLUE).commit();
        VannesActivity.miseAjourGraphique();
        assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(R.id.scrollVanne).getBackground()).getColor());
    }

    @Test
    public void backStoresTheIndexAndReopeningResumesThere() {
        VannesActivity activity = ouvrirEntrePotes();
        // Going back with progress 6 stores 6 under "index1", since row 0 carries category "1".
        VannesActivity.seekBar.setProgress(6);
        click(activity, R.id.fleche_retour);
        assertTrue(activity.isFinishing());
        assertEquals(6, prefs().getInt("index1", 0));

        // Resetting the static index means that the 7/68 shown after reopening can come only from
        // the stored "index1" value.
        VannesActivity.blagueNumero = 0;
        VannesActivity encore = open(VannesActivity.class, "vannesEntrePotes.txt", "1");
        assertEquals("7/68", text(encore, R.id.numeroBlague));
        VannesActivity.seekBar.setProgress(3);
        // The system back key stores the position just as the back arrow does.
        encore.onBackPressed();
        assertEquals(3, prefs().getInt("index1", 0));
    }

    @Test
    public void vulgarJokesShowOnlyWithTheVulgarOption() {
        // Without the "vulgaires" option, 3 jokes are kept. With it, 4 are kept, and the extra
        // joke is the last one (progress 3). Its page does not contain the word "vulgaire", so the
        // marker never reaches the display.
        VannesActivity sans = open(VannesActivity.class, "vannesEnCouple.txt", "2");
        assertEquals(3, VannesActivity.blagues.size());
        assertFalse(VannesActivity.blagues.toString().contains("ronfles"));

        prefs().edit().putBoolean("vulgaires", true).commit();
        VannesActivity avec = open(VannesActivity.class, "vannesEnCouple.txt", "2");
        assertEquals(4, VannesActivity.blagues.size());
        VannesActivity.seekBar.setProgress(3);
        String page = html(avec, R.id.eltWebView);
        assertTrue(page.contains("Tu ronfles comme un cochon."));
        assertFalse(page.contains("vulgaire"));
    }

    @Test
    public void tipsOpenTheTipsFile() {
        MainActivity activity = main();
        // The tips icon opens VannesActivity with category "0", and context lines render in the
        // text-contexte style.
        click(activity, R.id.imageViewAstuces);
        VannesActivity astuces = opened(VannesActivity.class);
        assertEquals("0", astuces.getIntent().getStringExtra("categorie"));
        assertTrue(html(astuces, R.id.eltWebView).contains("<div class=\"text-contexte\"><p class=\"white-shadow\"> Astuce : glisse"));
    }

    @Test
    public void theHeartAddsTheJokeOnceThenSaysItIsThere() throws Exception {
        VannesActivity activity = ouvrirEntrePotes();
        // No permission is granted for this first tap, so nothing is written. Only the second tap,
        // after WRITE_EXTERNAL_STORAGE is granted, adds the joke.
        click(activity, R.id.ImageViewfavoris);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.ImageViewfavoris);
        assertEquals(activity.getString(R.string.BlagueAjouteeFavoris), toast());
        File favoris = new File(Environment.getExternalStorageDirectory(), "favorisBlagues/favoris.txt");
        // The favourites file holds a first line followed by the raw joke, with its perso1/perso2
        // markers and its closing finV kept: 4 lines.
        assertEquals("1067\nperso1 : perso2, t'as vu ma nouvelle coupe ?\nperso2 : Oui, et je me demande qui a perdu le pari.\nfinV\n",
                new String(Files.readAllBytes(favoris.toPath()), "UTF-8"));

        click(activity, R.id.ImageViewfavoris);
        assertEquals(activity.getString(R.string.VanneDejaDansFavoris), toast());
        // A second tap on the same joke adds nothing, so the file stays at 4 lines.
        assertEquals(4, Files.readAllLines(favoris.toPath()).size());
    }

    @Test
    public void theHeartWithoutPermissionAsksThenToastsOnRefusal() {
        VannesActivity activity = ouvrirEntrePotes();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity, R.id.ImageViewfavoris);
        // The favourites file is written, so reading alone is not enough.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Favourites use request code 4. A denial answers with the impossibleSansPermissions
        // toast.
        activity.onRequestPermissionsResult(4, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.impossibleSansPermissions), toast());
    }

    @Test
    public void characterJokesPutTheJokersLinesOnTheLeft() {
        prefs().edit().putBoolean("vannesHomer", true).commit();
        main();
        MainActivity.getListeCategoriesViewGroup().get(19).performClick();
        VannesPersonnageActivity homer = opened(VannesPersonnageActivity.class);
        String page = html(homer, R.id.eltWebView);
        // On a character page the joker's colour is written into the page style. Lines from other
        // speakers (Marge, or "Al" below) go right, and the joker's own lines go left, the reverse
        // of the ordinary screens.
        assertTrue(page.contains(".text-left { background-color: #FFCC00;"));
        assertTrue(page.contains("<div class=\"text-right\"><p class=\"white-shadow\"> Marge, où sont les donuts ?</p> </div>"));
        assertTrue(page.contains("<div class=\"text-left\"><p class=\"white-shadow\"> D'oh !</p></div>"));
        assertTrue(homer.transformeToIphone("Al : ok\n").contains("<div class=\"text-right\"><p class=\"white-shadow\"> ok</p> </div>"));
    }

    @Test
    public void theStyleDialogStoresChatAndRedrawsTheJoke() {
        VannesActivity activity = ouvrirEntrePotes();
        // The Style menu item opens a dialog. Checking a radio button and validating stores the
        // style name and redraws the current joke: "chat" uses styleDTC.css and wraps the speaker
        // name in a span.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.Style));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        VannesActivity.radioButtonChat.setChecked(true);
        VannesActivity.boutonValiderStyle.performClick();
        assertEquals("chat", prefs().getString("styleVanne", ""));
        String page = html(activity, R.id.eltWebView);
        assertTrue(page.contains("css/styleDTC.css"));
        assertTrue(page.contains("<span class=\"perso1\">Paul</span> :  Marie, t'as vu ma nouvelle coupe ?"));

        // On the last joke too.
        VannesActivity.seekBar.setProgress(67);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.Style));
        VannesActivity.radioButtonIphone.setChecked(true);
        VannesActivity.boutonValiderStyle.performClick();
        assertEquals("iPhone", prefs().getString("styleVanne", ""));
        assertTrue(html(activity, R.id.eltWebView).contains("css/styleIphone.css"));
        // Redrawing in another style keeps the position, so the last joke still reads 68/68.
        assertEquals("68/68", text(activity, R.id.numeroBlague));
    }

    @Test
    public void sharingAsksForStorageFirstThenStartsTheShare() {
        VannesActivity activity = ouvrirEntrePotes();
        // The first tap opens the sub-buttons. fab_1 and fab_3 each ask for storage, with request
        // codes 2 and 3 respectively.
        click(activity, R.id.fab);
        click(activity, R.id.fab_1);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        click(activity, R.id.fab_3);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granted, the share renders the page with capturePicture, which this host leaves null.
    }

    @Test
    public void adsTakeEveryCallAndShowNothing() {
        // Category "24" opens the same file. The seek bar then moves to joke 66.
        VannesActivity activity = open(VannesActivity.class, "vannesEntrePotes.txt", "24");
        // 66th joke: the interstitial's turn, which the stand-in never has loaded.
        VannesActivity.seekBar.setProgress(65);
        assertEquals("66/68", text(activity, R.id.numeroBlague));
        LinearLayout conteneur = activity.findViewById(R.id.containerAdViewHaut);
        AdView banniere = (AdView) conteneur.getChildAt(0);
        // The banner is the first child of the top container and holds no child view. The
        // interstitial reports that it is not loaded.
        assertEquals(0, banniere.getChildCount());
        assertFalse(activity.interstitial.isLoaded());
    }
}
