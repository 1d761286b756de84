/*
 * Drives the themes and bonus screens through Robolectric and checks what they store in shared
 * preferences and what they show. The first test taps one theme tile, reads the stored colours,
 * then pauses and resumes the same main activity before looking at its header. The second test
 * opens bonus row 21: locked tiles answer with a toast, open tiles start a joke screen named by
 * the "fichier" extra, and two extra preference flags raise the count from 6 to 8. The third test
 * feeds share results back to the bonus screen and checks that only RESULT_OK unlocks a tile.
 */
package com.telrivik.blaguesrepartiesen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

public class ThemesBonusTest extends AppTest {

    @Test
    public void aThemeTapWritesItsColoursAndIsOutlinedAloneThenTheMainScreenTakesThem() {
        // The controller is kept, not just the activity, so the same main screen can be paused and
        // resumed at the end of the test.
        ActivityController<MainActivity> principal = Robolectric.buildActivity(MainActivity.class).setup();
        click(principal.get(), R.id.layoutBoutonThemes);
        ThemesActivity themes = opened(ThemesActivity.class);
        // List position and stored theme number differ: the tile at index 2 stores theme 4.
        assertEquals(12, themes.listThemesView.size());
        ThemeView nature = themes.listThemesView.get(2);
        nature.performClick();
        // Each preference is read with a default of 0, so a missing key fails the assertion
        // instead of passing by accident.
        assertEquals(4, prefs().getInt("themeActuel", 0));
        assertEquals(R.drawable.feuilles2, prefs().getInt("imageDessus", 0));
        int panneaux = 0xFF22AC38;
        assertEquals(panneaux, prefs().getInt("couleurPanneaux", 0));
        // Exactly one green outline stays visible, the tapped tile's, and every other tile's
        // outline is INVISIBLE.
        for (ThemeView theme : themes.listThemesView) {
            assertEquals(theme == nature ? View.VISIBLE : View.INVISIBLE, theme.relativeLayoutVert.getVisibility());
        }

        // The header is checked only after a pause and resume, which is when the main screen picks
        // up the newly stored panel colour.
        principal.pause().resume();
        assertEquals(panneaux, ((ColorDrawable) principal.get().findViewById(R.id.header).getBackground()).getColor());
    }

    @Test
    public void theBonusRowShowsTwelveTilesSixLockedUntilTheirKeys() {
        MainActivity activity = main();
        MainActivity.getListeCategoriesViewGroup().get(21).performClick();
        BonusActivity bonus = opened(BonusActivity.class);
        assertEquals(12, bonus.listeCategorieBonus.size());
        // The title counts open tiles out of 12, and a fresh start has 6 of them open.
        assertEquals(bonus.getString(R.string.bonus) + " : 6/12", text(bonus, R.id.textViewTitreActivity));

        // Tile 1 is locked, so tapping it only shows the pourDebloquer toast.
        bonus.listeCategorieBonus.get(1).performClick();
        assertEquals(bonus.getString(R.string.pourDebloquer), toast());
        bonus.listeCategorieBonus.get(0).performClick();
        Intent farceur = shadowOf(bonus).getNextStartedActivity();
        assertEquals(VannesActivity.class.getName(), farceur.getComponent().getClassName());
        assertEquals("vannesFarceur.txt", farceur.getStringExtra("fichier"));

        // commit writes synchronously, so the screen reopened next already reads both flags: 6 + 2
        // = 8 open tiles.
        prefs().edit().putBoolean("vannesAmiesEnnemies", true).putBoolean("vannesChuckNorris", true).commit();
        // The screen is reopened because the count appears only when the screen is built.
        bonus = open(BonusActivity.class, null, null);
        assertEquals(bonus.getString(R.string.bonus) + " : 8/12", text(bonus, R.id.textViewTitreActivity));
        bonus.listeCategorieBonus.get(2).performClick();
        Intent amies = shadowOf(bonus).getNextStartedActivity();
        assertEquals(VannesPersonnageActivity.class.getName(), amies.getComponent().getClassName());
        assertEquals("vannesAmiesEnnemies.txt", amies.getStringExtra("fichier"));
    }

    @Test
    public void aShareReportedDoneUnlocksTaMere() {
        main();
        BonusActivity bonus = open(BonusActivity.class, null, null);
        // The share button is INVISIBLE, but a click still reaches its listener, so the test can
        // drive it.
        assertEquals(View.INVISIBLE, bonus.findViewById(R.id.fab).getVisibility());
        click(bonus, R.id.fab);
        Intent partage = shadowOf(bonus).getNextStartedActivity();
        // A cancelled result for the share intent leaves vannesTaMere false.
        shadowOf(bonus).receiveResult(partage, Activity.RESULT_CANCELED, null);
        assertEquals(false, prefs().getBoolean("vannesTaMere", false));
        click(bonus, R.id.fab);
        // An OK result sets the flag, shows the categorieDebloquee toast and raises the title to
        // 7/12.
        shadowOf(bonus).receiveResult(shadowOf(bonus).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(prefs().getBoolean("vannesTaMere", false));
        assertEquals(bonus.getString(R.string.categorieDebloquee), toast());
        assertEquals(bonus.getString(R.string.bonus) + " : 7/12", text(bonus, R.id.textViewTitreActivity));
    }
}
