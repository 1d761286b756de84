/*
 * Builds the main theme from app colour resources and writes each of its colours, its image value
 * and its number into the default shared preferences under the keys the themes screen reads back.
 * Also holds two static helpers that draw text and a Picture onto a Canvas sized from a Bitmap.
 */
package com.telrivik.blaguesrepartiesen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.preference.PreferenceManager;

public class Utils {

    Context context;
    SharedPreferences preferences;

    /**
     * Keeps the context for resource lookups and opens the same default preferences file used by
     * the themes screen.
     */
    public Utils(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

//########################################  chargement theme principal ##################################################

    private Theme getThemePrincipal(){

        // Same resource colours and argument order as ThemesActivity.getThemePrincipal; the two
        // must stay in step.
        int couleurPanneaux =  context.getResources().getColor(R.color.colorPrimaryDark);
        int couleurArrierePlan =  context.getResources().getColor(R.color.colorAccent);
        int couleurPrimaire =  context.getResources().getColor(R.color.colorPrimary);
        int couleurPolice = context.getResources().getColor(R.color.colorTextWhite);

        int couleurSelectionCategorie = context.getResources().getColor(R.color.colorPrimaryDark);
        int coueleurPoliceCategorie = context.getResources().getColor(R.color.colorTextWhite);
        int couleurFloatButtonCategorie = context.getResources().getColor(R.color.colorPrimaryDark);

        int couleurNavMenu = context.getResources().getColor(R.color.colorPrimary);


        Theme theme = new Theme(context.getString(R.string.themePrincipal), R.drawable.screen1,  0 , couleurPrimaire, couleurPanneaux, couleurArrierePlan, couleurPolice, couleurSelectionCategorie, coueleurPoliceCategorie, couleurFloatButtonCategorie, couleurNavMenu,0);

        return theme;
    }

    /**
     * Writes nine values and then the theme number, each with its own commit, so a reader between
     * calls can briefly see a mix of old and new values.
     */
    public void chargerThemeprincipal(){

        Theme theme =getThemePrincipal();


        changerCouleur("couleurPanneaux",theme.getCouleursPanneau());
        // The primary colour is stored under "couleurCategories", the key ThemesActivity reads
        // with colorPrimary as fallback.
        changerCouleur("couleurCategories",theme.getCouleurPrimaire());
        changerCouleur("couleurArrierePlan",theme.getCouleursArrierePlan());
        changerCouleur("couleurPoliceCategorie",theme.getCouleurPoliceCategorie());
        changerCouleur("couleurSelectionCategorie",theme.getCouleurSelectionCategorie());
        changerCouleur("couleurPolice",theme.getCouleurPolice());
        changerCouleur("couleurFloatButtonCategorie",theme.getCouleurFloatButtonCategorie());
        changerCouleur("couleurNavMenu", theme.getCouleurNavMenu());
        changerCouleur("imageDessus", theme.getImage());

        // Stores the number under "themeActuel", which ThemesActivity compares with each tile's
        // number to place the outline.
        setNumeroTheme(theme.getNumTheme());

    }

    private void changerCouleur(String prefName, int couleur) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(prefName, couleur);
        // commit writes synchronously; its success result is ignored.
        editor.commit();
    }

    private void setNumeroTheme(int num){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("themeActuel", num);
        editor.commit();
    }

//####################################   PROCEDURE POUR DESSINER LA SIGNATURE SUR LA BLAGUE ###############################################

    public static Canvas dessinerSignature(Canvas c, Resources resources, Bitmap b, Picture picture) {

        //Déterminer la signification de la densité

        float scale = resources.getDisplayMetrics().density;


        //Paint à passer en paramètre de Canvas
        Paint paint = new Paint();


        //Configurer Paint
        paint.setColor(Color.rgb(0, 0, 0));
        //taille text en px
        paint.setStrokeWidth(20 * scale);
        paint.setTextSize(12);
        // Positions are offsets from the bitmap's bottom-right corner in canvas pixels; for a 1080
        // by 1920 bitmap this baseline starts at (980, 1900).
        c.drawText("watermark-site.example", b.getWidth() - 100, b.getHeight() - 20, paint);
        // The picture is drawn between the two text passes, so it can cover the first text but not
        // the second.
        picture.draw(c);
        // Same baseline 50 px further left, at (930, 1900) for a 1080 by 1920 bitmap.
        c.drawText("watermark-site.example", b.getWidth() - 150, b.getHeight() - 20, paint);

        return c;
    }

    /**
     * Returns the canvas without drawing anything on it.
     */
    public static Canvas dessinerSignature(Canvas c, Resources resources, Bitmap b) {

        return c;
    }
}
