/*
 * Checks the secrets hidden in the joke screens. Tapping the joke number a set count of times on a
 * set joke opens a hidden joke file or writes an unlock flag, and favouriting or deleting certain
 * jokes writes flags too. taper opens a screen on a file and category, moves the static seek bar
 * to the joke index, taps, and returns the intent that was started, or null.
 */
package com.telrivik.blaguesrepartiesen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

public class SecretsTest extends AppTest {

    private Intent taper(Class<? extends VannesActivity> ecran, String fichier, String categorie, int index, int fois) {
        Activity activity = open(ecran, fichier, categorie);
        // The seek bar is static in VannesActivity, so this also drives its subclass
        // VannesPersonnageActivity.
        VannesActivity.seekBar.setProgress(index);
        for (int i = 0; i < fois; i++) {
            click(activity, R.id.numeroBlague);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tapsOnTheJokeNumberOpenTheHiddenFiles() {
        main();
        // Five taps on joke 5 of vannesAnimaux.txt start nothing, while six open a hidden file; in
        // vannesFoot.txt, ten taps work on joke 2 but not on joke 1.
        assertNull(taper(VannesActivity.class, "vannesAnimaux.txt", "15", 5, 5));
        assertEquals("vannesPoulet.txt", taper(VannesActivity.class, "vannesAnimaux.txt", "15", 5, 6).getStringExtra("fichier"));
        assertEquals("vannesZlatan.txt", taper(VannesActivity.class, "vannesFoot.txt", "9", 2, 10).getStringExtra("fichier"));
        assertNull(taper(VannesActivity.class, "vannesFoot.txt", "9", 1, 10));
        // For this file the hidden jokes open in VannesPersonnageActivity rather than
        // VannesActivity.
        Intent cartman = taper(VannesActivity.class, "vannesRaciste.txt", "22", 5, 6);
        assertEquals(VannesPersonnageActivity.class.getName(), cartman.getComponent().getClassName());
        assertEquals("vannesCartman.txt", cartman.getStringExtra("fichier"));

        // The same taps in vannesHomer.txt start nothing until themeActuel is 3.
        assertNull(taper(VannesPersonnageActivity.class, "vannesHomer.txt", "24", 5, 6));
        prefs().edit().putInt("themeActuel", 3).commit();
        assertEquals("vannesBender.txt", taper(VannesPersonnageActivity.class, "vannesHomer.txt", "24", 5, 6).getStringExtra("fichier"));
    }

    @Test
    public void tapsOnTheJokeNumberSetTheUnlockFlags() {
        // Four taps on joke 4 are not enough and five set vannesEcole; twelve taps on joke 65 set
        // vannesNoir1, which OptionActivityTest relies on.
        taper(VannesActivity.class, "vannesEntrePotes.txt", "1", 4, 4);
        assertFalse(prefs().getBoolean("vannesEcole", false));
        taper(VannesActivity.class, "vannesEntrePotes.txt", "1", 4, 5);
        assertTrue(prefs().getBoolean("vannesEcole", false));
        taper(VannesActivity.class, "vannesEntrePotes.txt", "1", 65, 12);
        assertTrue(prefs().getBoolean("vannesNoir1", false));
    }

    @Test
    public void favouritingTheSpotsSetsTheirFlagsAndDeletingTheLastUnlocksLeCon() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main();
        Activity anecdotes = open(VannesActivity.class, "vannesAnecdotes.txt", "4");
        // Favouriting joke 10 leaves vannesReflexions unset, and favouriting joke 11 sets it.
        VannesActivity.seekBar.setProgress(10);
        click(anecdotes, R.id.ImageViewfavoris);
        assertFalse(prefs().getBoolean("vannesReflexions", false));
        VannesActivity.seekBar.setProgress(11);
        click(anecdotes, R.id.ImageViewfavoris);
        assertTrue(prefs().getBoolean("vannesReflexions", false));

        // favoris.txt is emptied so that the joke favourited next is the only one; deleting it
        // from FavorisActivity then sets vannesCon.
        FavorisActivity.writeToFile("favoris.txt", "");
        Activity reflexions = open(VannesActivity.class, "vannesReflexions.txt", "11");
        VannesActivity.seekBar.setProgress(5);
        click(reflexions, R.id.ImageViewfavoris);
        assertTrue(prefs().getBoolean("vannesCon1", false));

        Activity favoris = open(FavorisActivity.class, null, null);
        click(favoris, R.id.ImageViewfavorisNul);
        assertTrue(prefs().getBoolean("vannesCon", false));
    }
}
