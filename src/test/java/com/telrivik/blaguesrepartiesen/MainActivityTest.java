package com.telrivik.blaguesrepartiesen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstLaunchShowsRowsAndAsksBothNames() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.entre_potes), MainActivity.getListeCategoriesViewGroup().get(0).textViewName.getText().toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.boutonValiderDialogue).performClick();
        assertEquals(activity.getString(R.string.tonNomOuAlors), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.nomBlagueur)).setText("Paul");
        ((EditText) dialog.findViewById(R.id.nomAmi)).setText("Marie");
        dialog.findViewById(R.id.boutonValiderDialogue).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Marie", MainActivity.preferences.getString("nomAmi", ""));
        assertFalse(MainActivity.preferences.getBoolean("premiereFois", true));
    }
}
