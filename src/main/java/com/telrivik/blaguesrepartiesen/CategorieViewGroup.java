package com.telrivik.blaguesrepartiesen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * One category row: the floating button with its icon sits in a frame of layout weight 3, and the
 * title and description are stacked in a column of weight 1. A click opens the screen chosen by
 * the category number, unless the row is locked.
 */
public class CategorieViewGroup extends LinearLayout {
    FloatingActionButton floatingActionButton;
    String name, description;
    int height;
    Context context;
    Categorie categorie;
    TextView textViewName,textViewDescription;
    int imageFloatButton;
    boolean isBloque; // indique si la categorie est bloquée


    public Categorie getCategorie()
    {
        return categorie;
    }

    /**
     * This constructor leaves categorie null and height at 0. The click listener, debloquer and
     * getNbBlagues all read categorie, so they need the constructor that takes a Categorie.
     */
    public CategorieViewGroup(Context context,String name,String description,int image) {
        super(context);

        this.context=context;
        this.name=name;
        this.description=description;
        this.imageFloatButton=image;
        isBloque= false;
        init();
    }

    // changer la couleur du boutton flottant
    public void setCouleurFloatButton(int couleurFloatButton)
    {
        // ColorStateList uses the first row whose states match the view. The order of these rows
        // therefore decides which colour wins, and the first two rows between them cover both
        // enabled and disabled.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] { android.R.attr.state_pressed}  // pressed
        };

        // colors[i] goes with states[i], so both arrays must keep the same length and order.
        int[] colors = new int[] {             //le premier estle couleur lorsque le boutton est activé
                couleurFloatButton,             // Lorsque le boutton n'est pas activé
                couleurFloatButton,
                Color.GREEN ,        // couleur difference si case à cocher
                Color.BLUE
        };

        ColorStateList colorStateList = new ColorStateList(states,colors);

        this.floatingActionButton.setBackgroundTintList(colorStateList);
    }

    /**
     * All fields must be set before init(), which reads name, description, imageFloatButton and
     * height.
     */
    public CategorieViewGroup(Context context, Categorie categorie,int height) {
        super(context);

        this.context=context;
        this.name=categorie.getName();
        this.description=categorie.description;
        this.imageFloatButton=categorie.getImage();
        this.height=height;
        this.categorie=categorie;
        isBloque= false;
        init();
    }

    // changer la couleur du titre et de la description
    public void setColorTextViews(int couleur1,int couleur2)
    {
        textViewName.setTextColor(couleur1);
        textViewDescription.setTextColor(couleur2);

    }

    // rend la categorie innacessible
    public void bloquer()
    {
        isBloque=true;
        textViewName.setVisibility(INVISIBLE);      //rend le titre et la description invisible
        textViewDescription.setVisibility(INVISIBLE);
        // The category icon is overwritten here. debloquer restores it from categorie.getImage(),
        // not from a saved value.
        imageFloatButton=R.drawable.cadenas;              // change le bouton flotant par une petite cadenas
        floatingActionButton.setImageResource(imageFloatButton);

    }

    // debloque la categorie
    //on rend visible le titre et la description et on change l'icone par celui par defaut
    public void debloquer()
    {
        isBloque=false;
        textViewName.setVisibility(VISIBLE);
        textViewDescription.setVisibility(VISIBLE);
        imageFloatButton=categorie.getImage();
        floatingActionButton.setImageResource(imageFloatButton);
    }

    private void init()
    {

        float dimension=this.getResources().getDimensionPixelSize(R.dimen.category_margin_first);

        // The row is one eighth of the given height, e.g. 1600 gives 200 px. setMargins takes
        // pixels, so the 32 is not scaled by screen density.
        LinearLayout.LayoutParams layoutParamsPrincipal = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                this.height / 8);

        //margin dptop
        layoutParamsPrincipal.setMargins(0,32,0,0);

        setLayoutParams(layoutParamsPrincipal);
        this.setClickable(true);

        // images pour le bouton lorsqu'il est apppuyé et lorsqu'i lest relevé
        this.setBackgroundResource(R.drawable.button);

        this.setOrientation(LinearLayout.HORIZONTAL);


        // ne consomme pas l'event, le click reste traité par l'ecouteur de click
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // ecouteur d'event pour intercepter le click
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The lock check comes first, so a locked row never opens anything, even for
                // categories 24, 25 or 26.
                if (isBloque)
                {
                    // si la categorie est bloquée
                    Toast.makeText(context, R.string.pourDebloquer, Toast.LENGTH_SHORT).show();
                }
                else if (categorie.getNumCategorie()==24)
                {
                    Intent i=new Intent(context,VannesPersonnageActivity.class);
                    i.putExtra("couleurBullesDegrade1","#FFCC00");
                    i.putExtra("couleurBullesDegrade2","#FFFF00");
                    i.putExtra("couleurBullesDroite","#9999ff");
                    i.putExtra("couleurBullesDroite2","#3232ff");
                    i.putExtra("fichier","vannesHomer.txt");
                    i.putExtra("categorie","24");

                    // Without FLAG_ACTIVITY_NEW_TASK, startActivity from a context that is not an
                    // Activity throws.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                }
                else if (categorie.getNumCategorie()==25)
                {
                    Intent i=new Intent(context,BonusActivity.class);

                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                }
                else
                {
                    // Category 26 uses a fixed file name instead of categorie.getFilename().
                    if (categorie.getNumCategorie()==26) {
                        Intent i = new Intent(context, VannesDuJourActivity.class);
                        //appel de la prochaine activité par un intent
                        i.putExtra("fichier", "vannesVide.txt");

                        // The category number is sent as a String extra, e.g. 7 becomes "7".
                        i.putExtra("categorie", categorie.getNumCategorie() + "");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                    else
                    {
                        Intent i = new Intent(context, VannesActivity.class);
                        //appel de la prochaine activité par un intent
                        i.putExtra("fichier", categorie.getFilename());


                        i.putExtra("categorie", categorie.getNumCategorie() + "");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }

                }


            }

        });

        // Raw pixels, not dp.
        int marginFloationButton=16;

        LinearLayout.LayoutParams layoutParamsFrameLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 3);

        FrameLayout frameLayout =new FrameLayout(context);
        layoutParamsFrameLayout.setMargins(marginFloationButton,marginFloationButton,marginFloationButton,marginFloationButton);
        frameLayout.setLayoutParams(layoutParamsFrameLayout);

        this.addView(frameLayout);

        // boutton flottant
        Context contextWrapper = new ContextThemeWrapper(context, R.style.AppTheme);
        // Design library widgets check for an AppCompat theme, so the button is built from a
        // context wrapped in AppTheme.
        floatingActionButton=new FloatingActionButton(contextWrapper);
        FrameLayout.LayoutParams layoutParamsFloatingButton = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        floatingActionButton.setLayoutParams(layoutParamsFloatingButton);
        floatingActionButton.setBackgroundTintList(ContextCompat.getColorStateList(contextWrapper, R.color.colorPrimaryDark));

        // Elevation is in pixels.
        floatingActionButton.setCompatElevation(2);
        floatingActionButton.setImageResource(imageFloatButton);


        frameLayout.addView(floatingActionButton);

        // pour afficher le titre et la description
        LinearLayout layoutTextViews=new LinearLayout(context);
        LinearLayout.LayoutParams layoutParamsLinearLayoutTV = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);

        layoutTextViews.setLayoutParams(layoutParamsLinearLayoutTV);
        layoutTextViews.setOrientation(LinearLayout.VERTICAL);
        this.addView(layoutTextViews);

        // ajout d'un textViews pour représenter le titre
        textViewName=new TextView(context);

        textViewName.setTextColor(ContextCompat.getColor(context,R.color.colorTextWhite));
        textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        LinearLayout.LayoutParams layoutParamsTV1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);

        textViewName.setLayoutParams(layoutParamsTV1);
        textViewName.setText(name);
        layoutTextViews.addView(textViewName);

        // ajout d'un textviews pour la description
        textViewDescription=new TextView(context);
        textViewDescription.setTextColor(ContextCompat.getColor(context,R.color.colorTextWhite));
        textViewDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        // Both TextViews share one LayoutParams object with weight 1, so they split the column
        // height equally. Changing these params changes both views.
        textViewDescription.setLayoutParams(layoutParamsTV1);
        textViewDescription.setText(description);
        layoutTextViews.addView(textViewDescription);
    }

    /**
     * Returns "jokes,vulgarContextLines", e.g. "12,3". A joke is any line starting with "finV". A
     * context line is any line that does not start with perso1 or perso2 (exact case) or with ELLE
     * or LUI (any case). It is counted when it contains "vulgaire" anywhere, so "vulgaires" counts
     * too. After an IOException the counts read so far are returned.
     */
    public String getNbBlagues()
    {
        // on lit le fichier blague et on renvoit le nombre de finv et le nombre de lignes de contexte vulgaires
        int nbBlagues=0;
        int nbBlaguesVulgaires=0;

        try {
            final InputStream stream = context.getAssets().open(categorie.getFilename());
            final InputStreamReader ipsr = new InputStreamReader(stream, "UTF-8");

            // pour lire avec un buffer plus performant
            final BufferedReader br = new BufferedReader(ipsr);



            // preferences
            SharedPreferences preferences;

            // récupere les préférences si pas déjà initialisé
            preferences = MainActivity.preferences != null ? MainActivity.preferences : PreferenceManager.getDefaultSharedPreferences(context);

            preferences.getBoolean("vulgaires",false);

            String ligne;


            while ((ligne = br.readLine()) != null) {


                String finVanne=ligne.substring(0, Math.min(4, ligne.length()));

                // on verifie que la vanne n'est pas fini
               if (finVanne.equals("finV"))
                {
                    nbBlagues++;

                }
                else
                {
                    String p1=ligne.substring(0, Math.min(6, ligne.length()));
                    boolean contexte=true;


                    // ELLE and LUI are upper-cased before comparing, so "Elle" and "lui" match
                    // too.
                    if (p1.equals("perso1") || p1.equals("perso2") || p1.toUpperCase().startsWith("ELLE") || p1.toUpperCase().startsWith("LUI"))
                    {
                        contexte=false;

                    }

                    if (contexte)
                    {
                        // on compte les lignes de contexte contenant le mot vulgaire
                        if (ligne.contains("vulgaire"))
                        {
                            nbBlaguesVulgaires++;

                        }

                    }
                }

            }


            br.close();
            ipsr.close();


        } catch (final FileNotFoundException e) {
            Toast.makeText(context, "Echec pendant la lecture du fichier", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }


        return nbBlagues+","+nbBlaguesVulgaires;
    }
}
