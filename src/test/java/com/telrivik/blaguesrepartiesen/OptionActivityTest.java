/*
 * Tests OptionActivity, reached through MainActivity's settings entry. It covers the two names,
 * the option check boxes, the optional password dialog, and the ways of unlocking categories:
 * typed phrase, keypad code, speech result and login. Every unlock is checked through the boolean
 * it writes to the default preferences, and several depend on flags set beforehand, such as
 * DebloquerVulgaire, vannesNoir1 or themeActuel. Results of started activities are fed back with
 * receiveResult, so the speech recogniser and the login screen never run.
 */
package com.telrivik.blaguesrepartiesen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.AccessToken;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@Config(shadows = ToastAvecVue.class)
public class OptionActivityTest extends AppTest {

    /**
     * Opens the settings the way a user does, so OptionActivity starts from MainActivity's intent
     * after the main preferences are loaded.
     */
    private OptionActivity options() {
        MainActivity activity = main();
        click(activity, R.id.layoutBoutonReglages);
        return opened(OptionActivity.class);
    }

    private static void ecrire(Activity activity, int champ, String texte) {
        ((EditText) activity.findViewById(champ)).setText(texte);
    }

    /**
     * Fills both name fields, validates and returns the toast that reports the outcome.
     */
    private String noms(OptionActivity options, String blagueur, String ami) {
        ecrire(options, R.id.editTextPerso1, blagueur);
        ecrire(options, R.id.editTextPerso2, ami);
        click(options, R.id.boutonValiderNom);
        return toast();
    }

    private String phrase(OptionActivity options, String phrase) {
        ecrire(options, R.id.editTextPhrase, phrase);
        click(options, R.id.boutonValiderCode);
        return toast();
    }

    @Test
    public void namesAreRefusedEmptyOrTooLongThenChanged() {
        OptionActivity options = options();
        // A blank joker name is refused, and so is a 16-character name on either side; the
        // accepted " Jean " is stored trimmed as Jean.
        assertEquals(options.getString(R.string.choisisNomDesJoueurs), noms(options, "  ", "Lea"));
        assertEquals(options.getString(R.string.nomBlagueurTropLong), noms(options, "Jeanchristophe12", "Lea"));
        assertEquals(options.getString(R.string.nomVictimeTropLong), noms(options, "Jean", "Leaetsesamies123"));
        // Refused attempts leave the name written by freshApp untouched.
        assertEquals("Paul", prefs().getString("nomBlagueur", ""));
        assertEquals(options.getString(R.string.nomsChanges), noms(options, " Jean ", "Lea"));
        assertEquals("Jean", prefs().getString("nomBlagueur", ""));
        assertEquals("Lea", prefs().getString("nomAmi", ""));
    }

    @Test
    public void checkBoxesAreSavedAndTheVulgarOneShowsOnceUnlocked() {
        OptionActivity options = options();
        CheckBox vulgaires = options.findViewById(R.id.checkBoxBlaguesVulgaires);
        // The vulgar check box stays invisible until DebloquerVulgaire is set, so a new settings
        // screen is opened to see it.
        assertEquals(View.INVISIBLE, vulgaires.getVisibility());
        ((CheckBox) options.findViewById(R.id.checkBoxImageDessus)).setChecked(false);
        // Check boxes are saved only by the validate button, which then toasts optionsChangees.
        click(options, R.id.boutonValiderCheckBox);
        assertFalse(prefs().getBoolean("afficherImageDessus", true));
        assertEquals(options.getString(R.string.optionsChangees), toast());

        prefs().edit().putBoolean("DebloquerVulgaire", true).commit();
        options = options();
        vulgaires = options.findViewById(R.id.checkBoxBlaguesVulgaires);
        assertEquals(View.VISIBLE, vulgaires.getVisibility());
        vulgaires.setChecked(true);
        click(options, R.id.boutonValiderCheckBox);
        assertTrue(prefs().getBoolean("vulgaires", false));
    }

    @Test
    public void aPasswordGuardsTheScreenAnd666UnlocksHumourNoirOnceTheSpotIsFound() {
        // vannesNoir1 is the flag a hidden tap sets in SecretsTest; when it is present, choosing
        // 666 as the password also writes vannesNoir.
        prefs().edit().putBoolean("vannesNoir1", true).commit();
        OptionActivity options = options();
        ((CheckBox) options.findViewById(R.id.checkBoxMotDePasse)).setChecked(true);
        click(options, R.id.boutonValiderCheckBox);
        // Ticking the password box and validating opens a dialog to choose the code; validating
        // that dialog stores passeOptions and password.
        Dialog creation = ShadowDialog.getLatestDialog();
        ((EditText) creation.findViewById(R.id.editTextPassword)).setText("666");
        creation.findViewById(R.id.boutonValiderPass).performClick();
        assertTrue(prefs().getBoolean("passeOptions", false));
        assertEquals("666", prefs().getString("password", ""));
        assertTrue(prefs().getBoolean("vannesNoir", false));

        options = options();
        // With passeOptions set, a new settings screen shows dialoguePasse first; a wrong code
        // keeps it open and the stored code closes it.
        Dialog garde = options.dialoguePasse;
        assertTrue(garde.isShowing());
        ((EditText) garde.findViewById(R.id.editTextPassword)).setText("0000");
        garde.findViewById(R.id.boutonValiderPass).performClick();
        assertTrue(garde.isShowing());
        ((EditText) garde.findViewById(R.id.editTextPassword)).setText("666");
        garde.findViewById(R.id.boutonValiderPass).performClick();
        assertFalse(garde.isShowing());

        options = options();
        // Cancelling the guard finishes the screen instead; the looper is idled because the cancel
        // listener runs from a posted message.
        options.dialoguePasse.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(options.isFinishing());
    }

    @Test
    public void phrasesUnlockTheirCategories() {
        OptionActivity options = options();
        // The first team phrase unlocks the football category and stores the team in lowercase; a
        // second team phrase only changes equipe1 and gives a different toast.
        assertEquals(options.getString(R.string.categorieDebloquee), phrase(options, "I'm a supporter of PSG"));
        assertTrue(prefs().getBoolean("vannesFootball", false));
        assertEquals("psg", prefs().getString("equipe1", ""));
        assertEquals(options.getString(R.string.nomEquipechange), phrase(options, "I'm a supporter of OM"));
        assertEquals("om", prefs().getString("equipe1", ""));

        phrase(options, "Joke 404, doesn't exist");
        assertTrue(prefs().getBoolean("vannesGeek", false));
        // This phrase leaves vannesMysogine unset until themeActuel is 5.
        phrase(options, "Pufff calling me a macho women's attitude");
        assertFalse(prefs().getBoolean("vannesMysogine", false));
        prefs().edit().putInt("themeActuel", 5).commit();
        phrase(options, "Pufff calling me a macho women's attitude");
        assertTrue(prefs().getBoolean("vannesMysogine", false));
        // A phrase that matches nothing answers with aucuneCategorieDebloquee.
        assertEquals(options.getString(R.string.aucuneCategorieDebloquee), phrase(options, "Ouvre-toi sésame"));

        // The vulgar phrase needs DebloquerVulgaire before it shows a confirmation, and only yes
        // sets vannesVulgaires.
        phrase(options, "I have humor");
        assertFalse(options.dialogueConfirmerVulgaires.isShowing());
        prefs().edit().putBoolean("DebloquerVulgaire", true).commit();
        phrase(options, "I have humor");
        assertTrue(options.dialogueConfirmerVulgaires.isShowing());
        options.dialogueConfirmerVulgaires.findViewById(R.id.buttonOui).performClick();
        assertTrue(prefs().getBoolean("vannesVulgaires", false));
    }

    @Test
    public void theTeamIsShownInTheFootballJokes() {
        // The team stored by the phrase is written into the football jokes, and joke 0 of
        // vannesFoot.txt shows it.
        phrase(options(), "I'm a supporter of PSG");
        VannesActivity foot = open(VannesActivity.class, "vannesFoot.txt", "9");
        assertTrue(html(foot, R.id.eltWebView).contains(" psg, évidemment, même quand ils perdent."));
    }

    @Test
    public void theKeypadCodeUnlocksItsBonusAndDeleteRemovesADigit() {
        OptionActivity options = options();
        // split("") gives one string per digit, and each one names its button id, such as
        // boutonNumero8.
        for (String chiffre : "812129".split("")) {
            click(options, options.getResources().getIdentifier("boutonNumero" + chiffre, "id", options.getPackageName()));
        }
        // Calling 812129 unlocks nothing; deleting the last digit leaves 81212, and calling that
        // sets vannes81212.
        click(options, R.id.boutonNumeroAppeler);
        assertFalse(prefs().getBoolean("vannes81212", false));
        click(options, R.id.buttonDeleteNumero);
        assertEquals("81212", text(options, R.id.textViewNumero));
        click(options, R.id.boutonNumeroAppeler);
        assertTrue(prefs().getBoolean("vannes81212", false));
    }

    @Test
    public void speechResultsUnlockTheirCategories() {
        OptionActivity options = options();
        // Each pair is a recognised sentence and the flag it must set.
        String[][] phrases = {{"Une blague pour les achever tous", "vannesPirate"}, {"Je suis un grand débile", "vannesPolicier"},
                {"Spider pig spider pig", "vannesHomer"}, {"Chuck Norris autorise cette application", "vannesChuckNorris"}};
        for (String[] p : phrases) {
            // The speak button starts a recogniser intent, which is answered with the sentence as
            // the only result; the screen also shows it in txtSpeak.
            click(options, R.id.btnSpeak);
            Intent demande = shadowOf(options).getNextStartedActivity();
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, demande.getAction());
            Intent resultat = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(p[0])));
            shadowOf(options).receiveResult(demande, Activity.RESULT_OK, resultat);
            assertTrue(p[1], prefs().getBoolean(p[1], false));
        }
        assertEquals("Chuck Norris autorise cette application", text(options, R.id.txtSpeak));
    }

    @Test
    public void theLoginButtonSignsInThroughTheStandIn() {
        OptionActivity options = options();
        // The login button starts an activity for its result. The assert defaults to true, so
        // false proves a cancelled result wrote connecteAFacebook; an OK result writes true and
        // leaves a current access token.
        click(options, R.id.login_button);
        Intent login = shadowOf(options).getNextStartedActivity();
        shadowOf(options).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertFalse(prefs().getBoolean("connecteAFacebook", true));
        click(options, R.id.login_button);
        shadowOf(options).receiveResult(shadowOf(options).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(prefs().getBoolean("connecteAFacebook", false));
        assertNotNull(AccessToken.getCurrentAccessToken());
    }
}
