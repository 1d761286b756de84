package com.telrivik.blaguesrepartiesen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

 /**
  * Saves the chosen bubble style: "chat" when the chat radio button is checked, otherwise
  * "iPhone". It is written both to the preferences and to VannesActivity.styleVannes.
  */
 class ClickValiderStyle implements View.OnClickListener {

    Context context;

    public ClickValiderStyle(Context context)
    {
        this.context=context;
    }


    @Override
    public void onClick(View v) {
        // enregistre le style choisi : chat ou iPhone dans les préférences

        if (VannesActivity.radioButtonChat.isChecked())
        {
            // si CHAT
            SharedPreferences preferences;

// récupere les préférences si pas déjà initialisé
            preferences = MainActivity.preferences != null ? MainActivity.preferences : PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("styleVanne","chat");

            // commit writes synchronously, so the style is stored before the joke is redrawn
            // below.
            editor.commit();

            VannesActivity.styleVannes="chat";
        }

        else
        {
            SharedPreferences preferences;

// récupere les préférences si pas déjà initialisé
            preferences = MainActivity.preferences != null ? MainActivity.preferences : PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("styleVanne","iPhone");

            editor.commit();

            VannesActivity.styleVannes="iPhone";
        }


        // setProgress notifies only when the value changes, so the activity redraws the same joke
        // itself.
        VannesActivity.myDialog.dismiss();
        ((VannesActivity) context).onProgressChanged(VannesActivity.seekBar, VannesActivity.blagueNumero, false);
    }
}
