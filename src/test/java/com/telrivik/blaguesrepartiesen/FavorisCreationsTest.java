/*
 * Exercises the favourites, invent and my-creations screens end to end, reading back the files
 * they write under external storage. Favourites are added from VannesActivity, then browsed,
 * restyled and deleted in FavorisActivity. InventeActivity builds a conversation line by line,
 * saves it only once the write permission is granted, and keeps it on leaving.
 * MesCreationsActivity reads the saved jokes back. Seek bars and lists are static fields of the
 * activities, so the tests move them directly, and AppTest resets the joke indexes between tests.
 */
package com.telrivik.blaguesrepartiesen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class FavorisCreationsTest extends AppTest {

    /**
     * Reads a file relative to Robolectric's external storage directory, decoding it as UTF-8
     * because the jokes hold accented letters.
     */
    private static String lire(String chemin) throws Exception {
        return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), chemin).toPath()), "UTF-8");
    }

    @Test
    public void favouritesListWithNamesPutBackAndDeleteTheCurrentOne() throws Exception {
        // Granted first so that the favourite clicks can write to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MainActivity is set up first because it fills the static preferences the joke screens
        // read; the last test shows that those screens otherwise fall back to defaults.
        MainActivity activity = main();
        VannesActivity potes = open(VannesActivity.class, "vannesEntrePotes.txt", "1");
        // The first click favourites joke 0; moving the seek bar to index 1 and clicking again
        // favourites the second joke, so the list holds two.
        click(potes, R.id.ImageViewfavoris);
        VannesActivity.seekBar.setProgress(1);
        click(potes, R.id.ImageViewfavoris);

        click(activity, R.id.imageViewFavoris);
        FavorisActivity favoris = opened(FavorisActivity.class);
        // The counter is one-based, so index 0 of two favourites shows 1/2.
        assertEquals("1/2", text(favoris, R.id.numeroBlague));
        assertTrue(html(favoris, R.id.eltWebView).contains("<div class=\"text-left\"><p class=\"white-shadow\"> Marie, t'as vu ma nouvelle coupe ?</p></div>"));
        // Reading again after a settings change keeps the two favourites.
        FavorisActivity.relecture();
        // relecture reloads the static blagues list, and the size staying at 2 shows that reading
        // again does not duplicate entries.
        assertEquals(2, FavorisActivity.blagues.size());
        // A new style redraws the last favourite too.
        FavorisActivity.seekBar.setProgress(1);
        // A RoboMenuItem with the Style id opens the style chooser, whose radio buttons and
        // validate button are static fields of the activity.
        favoris.onOptionsItemSelected(new RoboMenuItem(R.id.Style));
        FavorisActivity.radioButtonChat.setChecked(true);
        FavorisActivity.boutonValiderStyle.performClick();
        assertTrue(html(favoris, R.id.eltWebView).contains("css/styleDTC.css"));
        FavorisActivity.seekBar.setProgress(0);

        // Deleting the favourite at index 0 rewrites favoris.txt without it, then finishes and
        // restarts FavorisActivity rather than updating in place.
        click(favoris, R.id.ImageViewfavorisNul);
        assertTrue(favoris.isFinishing());
        String reste = lire("favorisBlagues/favoris.txt");
        assertFalse(reste.contains("nouvelle coupe"));
        assertTrue(reste.contains("Tu as trouvé l'entrée"));
        assertEquals(FavorisActivity.class.getName(), shadowOf(favoris).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Types a line and presses one of the four speaker buttons, returning the latest toast; if the
     * press made no toast, that is an earlier one.
     */
    private String ajouter(InventeActivity invente, String texte, int bouton) {
        ((EditText) invente.findViewById(R.id.editTextConversation)).setText(texte);
        click(invente, bouton);
        return toast();
    }

    @Test
    public void inventAddsTheFourKindsOfLinesThenSavesAndKeepsTheJoke() throws Exception {
        MainActivity activity = main();
        click(activity, R.id.fab);
        InventeActivity invente = opened(InventeActivity.class);
        // The perso1 and perso2 buttons speak with the two names from the preferences, the other
        // two as Lui and Elle; the page gives each a text-left, text-right, text-left-mec or
        // text-right-meuf bubble.
        ajouter(invente, "Salut perso2", R.id.boutonPerso1);
        ajouter(invente, "Salut\ntoi", R.id.boutonPerso2);
        ajouter(invente, "Bonjour", R.id.boutonLui);
        ajouter(invente, "Bonsoir", R.id.boutonElle);
        String page = html(invente, R.id.eltWebViewInvente);
        assertTrue(page.contains("<div class=\"text-left\"><p class=\"white-shadow\"> Salut perso2</p></div>"));
        // The newline typed in this line becomes a space inside the bubble.
        assertTrue(page.contains("<div class=\"text-right\"><p class=\"white-shadow\"> Salut toi</p> </div>"));
        assertTrue(page.contains("<div class=\"text-left-mec\" ><p class=\"white-shadow\"> Bonjour</p></div>"));
        assertTrue(page.contains("<div class=\"text-right-meuf\"><p class=\"white-shadow\"> Bonsoir</p></div>"));

        // Cancel removes only the last added line, the Bonsoir one, and Effacer then empties the
        // text box.
        click(invente, R.id.button_annuler_conversation);
        assertFalse(html(invente, R.id.eltWebViewInvente).contains("Bonsoir"));
        click(invente, R.id.boutonEffacer);
        assertEquals("", text(invente, R.id.editTextConversation));

        // Saving first asks for the storage it writes to, and says nothing is saved.
        click(invente, R.id.boutonSauvegarder);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(invente).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(invente.getString(R.string.modifsEnregistrees).equals(toast()));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(invente, R.id.boutonSauvegarder);
        // The save holds one "speaker : text" line per bubble, with the stored names in place of
        // perso1 and perso2, and ends with the finV marker; the cancelled line is absent.
        String joke = "Paul : Salut perso2\nMarie : Salut toi\nLui : Bonjour\nfinV\n";
        assertEquals(joke, lire("vannesEnregistrees/vannesCrees.txt"));
        // Leaving by the back arrow after a save writes the same joke into mesVannes.txt, the file
        // MesCreationsActivity reads.
        click(invente, R.id.fleche_retour);
        assertTrue(invente.isFinishing());
        assertEquals(joke, lire("vannesEnregistrees/mesVannes.txt"));
    }

    @Test
    public void inventRefusesEmptyTextAndLongWordsAndAsksBeforeLeavingUnsaved() {
        main();
        InventeActivity invente = open(InventeActivity.class, null, "7");
        // Opened directly with category 7 and no file; an empty text and a 25-letter word are each
        // refused with their own toast, and the long word never reaches the page.
        assertEquals(invente.getString(R.string.unPetitTexteAllez), ajouter(invente, "", R.id.boutonPerso1));
        assertEquals(invente.getString(R.string.utiliseMotsPlusCourts), ajouter(invente, "anticonstitutionnellement", R.id.boutonElle));
        assertFalse(html(invente, R.id.eltWebViewInvente).contains("anticonstitutionnellement"));
        // Back before saving shows a confirmation dialog instead of finishing, and answering yes
        // leaves without creating mesVannes.txt.
        invente.onBackPressed();
        assertFalse(invente.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOui).performClick();
        assertTrue(invente.isFinishing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "vannesEnregistrees/mesVannes.txt").exists());
    }

    @Test
    public void myCreationsShowsTheSavedJokesAndDeletesTheCurrentOne() throws Exception {
        main();
        // Writes three jokes, each ended by finV, the second opening with a CONTEXTE : vulgaire
        // line; the screen hides that one, so it counts two and shows 1/2.
        InventeActivity.writeToFile("mesVannes.txt", "Paul : Premiere blague\nfinV\nCONTEXTE : vulgaire\nPaul : Gros mot\nfinV\nMarie : Deuxieme blague\nfinV\n");
        MainActivity activity = main();
        click(activity, R.id.layoutBoutonMesCreations);
        MesCreationsActivity creations = opened(MesCreationsActivity.class);
        assertEquals("1/2", text(creations, R.id.numeroBlague));
        assertTrue(html(creations, R.id.eltWebView).contains("<div class=\"text-left\"><p class=\"white-shadow\"> Premiere blague</p></div>"));
        // Granting the storage the screen asked for keeps it open.
        creations.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertFalse(creations.isFinishing());

        // Deleting the last shown joke keeps the hidden vulgar one, and the screen comes back on
        // the joke that is left.
        MesCreationsActivity.seekBar.setProgress(1);
        click(creations, R.id.ImageViewfavorisNul);
        assertEquals("Paul : Premiere blague\nfinV\nCONTEXTE : vulgaire\nPaul : Gros mot\nfinV\n", lire("vannesEnregistrees/mesVannes.txt"));
        MesCreationsActivity encore = opened(MesCreationsActivity.class);
        assertEquals("1/1", text(encore, R.id.numeroBlague));
    }

    @Test
    public void screensOpenedBeforeTheMainOneUseTheDefaultSettings() {
        // MainActivity is never set up here, so MainActivity.preferences is still null from
        // freshApp, and the header falls back to rgb(255,127,0).
        for (Activity activity : new Activity[] {open(FavorisActivity.class, null, null), open(MesCreationsActivity.class, null, null)}) {
            assertEquals(Color.rgb(255, 127, 0), ((ColorDrawable) activity.findViewById(R.id.header).getBackground()).getColor());
        }
    }
}
