/*
 * Drives MainActivity through Robolectric: the first-launch name dialog, the category rows and
 * their locks, the unlocked-jokes percentage, the theme colours, the hidden dialogs reached by
 * repeated taps or refusals, and the intents started by its drawer entries and icons. Each unlock
 * is a boolean preference. Tests either set one and build a fresh activity to see the effect, or
 * act in the UI and read the preference back. Dialogs are reached through public fields of the
 * activity or through ShadowDialog's latest dialog.
 */
package com.telrivik.blaguesrepartiesen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class MainActivityTest extends AppTest {

    /**
     * Fills both name fields of the first-launch dialog, presses validate and returns the latest
     * toast, which names the check that refused the input.
     */
    private String valider(Dialog dialog, String blagueur, String ami) {
        ((EditText) dialog.findViewById(R.id.nomBlagueur)).setText(blagueur);
        ((EditText) dialog.findViewById(R.id.nomAmi)).setText(ami);
        dialog.findViewById(R.id.boutonValiderDialogue).performClick();
        return toast();
    }

    @Test
    public void firstLaunchRefusesBadNamesThenSavesBoth() {
        // Clearing every preference removes premiereFois, so setup shows the name dialog as on a
        // first install.
        prefs().edit().clear().commit();
        MainActivity activity = main();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // First launch stores colorPrimaryDark as the panel colour; 0 is only the default the read
        // would give if nothing were written.
        assertEquals(activity.getResources().getColor(R.color.colorPrimaryDark), prefs().getInt("couleurPanneaux", 0));

        // Each bad case gets its own toast: an empty or 16-character joker name, then an empty or
        // 16-character friend name; the 15-character name accepted below places the limit at
        // fifteen.
        assertEquals(activity.getString(R.string.tonNomOuAlors), valider(dialog, "", "Marie"));
        assertEquals(activity.getString(R.string.nomTropLong), valider(dialog, "Paulounetdesbois", "Marie"));
        assertEquals(activity.getString(R.string.TasPasUnPote), valider(dialog, "Paul", ""));
        assertEquals(activity.getString(R.string.nomBlagueurTropLongFautPasAbuser), valider(dialog, "Paul", "Mariedesbois1234"));
        assertTrue(dialog.isShowing());
        // The getBoolean default is true, so this shows a refusal leaves premiereFois unwritten
        // and the dialog open.
        assertTrue(prefs().getBoolean("premiereFois", true));

        valider(dialog, "Paulounetdesboi", "Marie");
        assertFalse(dialog.isShowing());
        assertEquals("Paulounetdesboi", prefs().getString("nomBlagueur", ""));
        assertEquals("Marie", prefs().getString("nomAmi", ""));
        assertFalse(prefs().getBoolean("premiereFois", true));
    }

    @Test
    public void cancellingTheFirstDialogClosesTheApp() {
        prefs().edit().clear().commit();
        MainActivity activity = main();
        ShadowDialog.getLatestDialog().cancel();
        // Dialog.cancel posts its cancel message, so the main looper must be idled before the
        // listener runs and the activity finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowsShowTheirTextsAndLockedRowsOnlyToast() {
        MainActivity activity = main();
        // The static list holds one row per category, 22 in all, and row 0 is the entre potes one.
        List<CategorieViewGroup> rows = MainActivity.getListeCategoriesViewGroup();
        assertEquals(22, rows.size());
        CategorieViewGroup potes = rows.get(0);
        assertEquals(activity.getString(R.string.entre_potes), potes.textViewName.getText().toString());
        assertEquals(activity.getString(R.string.descriptionCateorie1), potes.textViewDescription.getText().toString());
        assertEquals(R.drawable.entre_potes, shadowOf(potes.floatingActionButton.getDrawable()).getCreatedFromResId());

        // Row 9 is locked by default: its name is invisible, the padlock replaces the icon, and a
        // click only shows a toast, starting no activity.
        CategorieViewGroup foot = rows.get(9);
        assertTrue(foot.isBloque);
        assertEquals(View.INVISIBLE, foot.textViewName.getVisibility());
        assertEquals(R.drawable.cadenas, shadowOf(foot.floatingActionButton.getDrawable()).getCreatedFromResId());
        foot.performClick();
        assertEquals(activity.getString(R.string.pourDebloquer), toast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Rows are built from the preferences on setup, so a new activity sees the vannesFootball
        // flag and unlocks row 9.
        prefs().edit().putBoolean("vannesFootball", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(MainActivity.getListeCategoriesViewGroup().get(9).isBloque);
    }

    @Test
    public void percentageCountsUnlockedJokesAndVulgarOnesOnceUnlocked() {
        MainActivity activity = main();
        // With no flags set, the text starts with the blagues_debloquees_100 label.
        String debut = text(activity, R.id.blaguesDebloquees);
        assertTrue(debut.startsWith(activity.getString(R.string.blagues_debloquees_100)));

        // Unlocking these twelve categories changes the text but does not reach 100 %; only adding
        // vannesVulgaires does, so vulgar jokes weigh in the percentage.
        for (String cle : new String[] {"vannesFootball", "vannesComble", "vannesEcole", "vannesNoir", "vannesGeek", "vannesReflexions",
                "vannesCon", "vannesZombies", "vannesMedecin", "vannesHomer", "vannesRaciste", "vannesMysogine"}) {
            prefs().edit().putBoolean(cle, true).commit();
        }
        // A fresh activity is built because the percentage is computed on setup from the
        // preferences.
        MainActivity tout = Robolectric.buildActivity(MainActivity.class).setup().get();
        String sansVulgaires = text(tout, R.id.blaguesDebloquees);
        assertNotEquals(debut, sansVulgaires);
        assertFalse(sansVulgaires.endsWith(" 100 %"));

        prefs().edit().putBoolean("vannesVulgaires", true).commit();
        tout = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(text(tout, R.id.blaguesDebloquees).endsWith(" 100 %"));
    }

    @Test
    public void coloursAndTopImageFollowTheSavedThemeOnResume() {
        // The controller is kept so that the same activity can pause and resume, which is where
        // the panel colour and top image are read again.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The header takes couleurPanneaux as is, and the top layout takes the imageDessus
        // drawable.
        prefs().edit().putInt("couleurPanneaux", 0xFF123456).putInt("imageDessus", R.drawable.ete).commit();
        controller.pause().resume();
        assertEquals(0xFF123456, ((ColorDrawable) activity.findViewById(R.id.header).getBackground()).getColor());
        assertEquals(R.drawable.ete, shadowOf(activity.findViewById(R.id.layoutImageDessus).getBackground()).getCreatedFromResId());

        // With afficherImageDessus false, the top layout gets colour 0 instead of the image.
        prefs().edit().putBoolean("afficherImageDessus", false).commit();
        controller.pause().resume();
        assertEquals(0, ((ColorDrawable) activity.findViewById(R.id.layoutImageDessus).getBackground()).getColor());
    }

    @Test
    public void tenTapsOnThePercentageAskTheQuestionAndYesUnlocksCombles() {
        MainActivity activity = main();
        // Nine taps do nothing and the tenth shows dialogueCombles, so the count must reach ten.
        for (int i = 0; i < 9; i++) {
            click(activity, R.id.blaguesDebloquees);
        }
        assertFalse(activity.dialogueCombles.isShowing());
        click(activity, R.id.blaguesDebloquees);
        assertTrue(activity.dialogueCombles.isShowing());
        // The dialog's container is tinted with colorPrimaryDark.
        assertEquals(activity.getResources().getColor(R.color.colorPrimaryDark),
                ((ColorDrawable) activity.dialogueCombles.findViewById(R.id.containerDialog).getBackground()).getColor());
        // Yes sets vannesComble and unlocks row 7 in the static list at once, without rebuilding
        // the activity.
        activity.dialogueCombles.findViewById(R.id.buttonOui).performClick();
        assertTrue(prefs().getBoolean("vannesComble", false));
        assertFalse(MainActivity.getListeCategoriesViewGroup().get(7).isBloque);
    }

    @Test
    public void thirdNoToQuittingUnlocksTheVulgarOptionAndYesQuits() {
        MainActivity activity = main();
        // Two refusals of the quit dialog leave DebloquerVulgaire unset; the third sets it, and
        // the app stays open.
        for (int i = 0; i < 2; i++) {
            click(activity, R.id.imageViewSortie);
            activity.dialogueFermeture.findViewById(R.id.buttonNon).performClick();
        }
        assertFalse(prefs().getBoolean("DebloquerVulgaire", false));
        click(activity, R.id.imageViewSortie);
        activity.dialogueFermeture.findViewById(R.id.buttonNon).performClick();
        assertTrue(prefs().getBoolean("DebloquerVulgaire", false));
        assertFalse(activity.isFinishing());

        // Yes in the same dialog finishes the activity.
        click(activity, R.id.imageViewSortie);
        activity.dialogueFermeture.findViewById(R.id.buttonOui).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOpenAsViewsAndTheStorePageUnlocksAmiesEnnemies() {
        MainActivity activity = main();
        // These three drawer entries each start an ACTION_VIEW intent; their targets are not
        // checked.
        for (int entree : new int[] {R.id.layoutBoutonBlagueSms, R.id.layoutBoutonFacebook, R.id.layoutBoutonAndroid}) {
            click(activity, entree);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
        }
        // The rating entry opens a view whose URI ends with the package name; vannesAmiesEnnemies
        // is set only when that activity returns, even with a cancelled result.
        click(activity, R.id.layoutBoutonAndroidNoterApplication);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith(app.getPackageName()));
        assertFalse(prefs().getBoolean("vannesAmiesEnnemies", false));
        shadowOf(activity).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertTrue(prefs().getBoolean("vannesAmiesEnnemies", false));
    }

    @Test
    public void drawerAndIconsOpenTheirScreens() {
        MainActivity activity = main();
        // Entries and screens are paired by index, so each click must start the screen at the same
        // position.
        int[] entrees = {R.id.layoutBoutonReglages, R.id.layoutBoutonThemes, R.id.layoutBoutonMesCreations, R.id.layoutBoutonAleatoire,
                R.id.imageViewFavoris, R.id.fab};
        Class<?>[] ecrans = {OptionActivity.class, ThemesActivity.class, MesCreationsActivity.class, AleatoireActivity.class,
                FavorisActivity.class, InventeActivity.class};
        for (int i = 0; i < entrees.length; i++) {
            click(activity, entrees[i]);
            assertEquals(ecrans[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // With themeActuel 7, the fab starts VannesPersonnageActivity on vannesCaca.txt instead of
        // InventeActivity.
        prefs().edit().putInt("themeActuel", 7).commit();
        click(activity, R.id.fab);
        Intent caca = shadowOf(app).getNextStartedActivity();
        assertEquals(VannesPersonnageActivity.class.getName(), caca.getComponent().getClassName());
        assertEquals("vannesCaca.txt", caca.getStringExtra("fichier"));
    }
}
