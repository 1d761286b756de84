/*
 * A grid tile for one joke category, made of a rounded frame that stacks the category image, a
 * hidden green overlay and a bottom label with the category name, in that drawing order. Clicking
 * an unlocked tile starts a joke screen with the category's file name and number, while clicking a
 * locked tile only shows a toast. The owning screen changes the state through bloquer and
 * debloquer, which swap the image and label text.
 */
package com.telrivik.blaguesrepartiesen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BonusView extends RelativeLayout {
    String name;
    String fileName;
    TextView textView;
    Context context;
    SharedPreferences preferences;
    /**
     * Starts false, so a tile is open until bloquer is called, and the click handler reads it at
     * click time.
     */
    boolean bloque;
    int heightTextView;
    Categorie categorie;
    RelativeLayout boutonDuTheme;
    RelativeLayout relativeLayoutVert;
    public boolean isBloque() {
        return bloque;
    }

    boolean checked;

    public BonusView(Context context, Categorie categorie, int height) {
        super(context);
        this.context = context;
        this.categorie = categorie;
        this.name = categorie.getName();
        this.preferences = preferences;
        bloque = false;
        checked = false;
        heightTextView = height;

        // Weight 1 makes the three tiles of a row share its width equally. The 10 px margins
        // separate neighbouring tiles.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

        layoutParams.setMargins(10, 10, 10, 10);
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.rounded_corners_blanc);
        // Returning false leaves the touch unconsumed, so the click listener below still fires.
        // The child listeners do the same.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)

            {
                return false;
            }

        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bloque) {
                    Toast.makeText(context, R.string.pourDebloquer, Toast.LENGTH_SHORT).show();
                } else {
                    // Category 29 opens a different screen that also receives four bubble color
                    // strings. Every other category opens the default joke screen with only the
                    // file and the number.
                    if (categorie.getNumCategorie() == 29){

                        Intent intent = new Intent(context, VannesPersonnageActivity.class);

                        intent.putExtra("couleurBullesDegrade1", "#BA68C8");
                        intent.putExtra("couleurBullesDegrade2", "#F730FE");
                        intent.putExtra("couleurBullesDroite", "#FC6666");
                        intent.putExtra("couleurBullesDroite2", "#EC2020");
                        intent.putExtra("fichier", categorie.getFilename());
                        // The category number is sent as a String, so the receiving screen has to
                        // read it as a string extra.
                        intent.putExtra("categorie", "" + categorie.getNumCategorie());
                        context.startActivity(intent);

                    }else{
                        Intent intent = new Intent(context, VannesActivity.class);
                        intent.putExtra("fichier", categorie.getFilename());
                        intent.putExtra("categorie", "" + categorie.getNumCategorie());
                        context.startActivity(intent);
                    }

                }
            }
        });

        RelativeLayout.LayoutParams layoutParamsBouton = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The 4 px inset lets the frame's rounded background show around the image.
        layoutParamsBouton.setMargins(4, 4, 4, 4);

        boutonDuTheme = new RelativeLayout(context);

        boutonDuTheme.setBackgroundResource(categorie.getImage());
        boutonDuTheme.setLayoutParams(layoutParamsBouton);
        boutonDuTheme.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Children of a RelativeLayout are drawn in add order, so the overlay covers the image and
        // the label covers both.
        addView(boutonDuTheme);
        RelativeLayout.LayoutParams layoutParamsVert = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        relativeLayoutVert = new RelativeLayout(context);
        relativeLayoutVert.setLayoutParams(layoutParamsVert);
        relativeLayoutVert.setBackgroundResource(R.drawable.rounded_corners_vert);
        // Added hidden. Nothing in this class ever makes it visible.
        relativeLayoutVert.setVisibility(INVISIBLE);
        relativeLayoutVert.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        addView(relativeLayoutVert);


        textView = new TextView(context);
        textView.setText(name);
        RelativeLayout.LayoutParams layoutParamsTextView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        textView.setLayoutParams(layoutParamsTextView);
        // The rule pins the label strip to the bottom edge, where its height comes from the
        // constructor's height argument.
        layoutParamsTextView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView.setBackgroundColor(Color.parseColor("#aa000000"));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.WHITE);
        addView(textView);
    }



    /**
     * Shows the padlock image and a "-" label instead of the category, so a locked tile gives no
     * hint of its content.
     */
    public void bloquer(){
        bloque = true;
        boutonDuTheme.setBackgroundResource(R.drawable.cadenas2);
        textView.setText("-");
    }

    /**
     * Restores the category image and name that bloquer replaced. Calling it on a tile that is
     * already open changes nothing visible.
     */
    public void debloquer(){
        bloque = false;
        boutonDuTheme.setBackgroundResource(categorie.getImage());
        textView.setText(name);
    }
}
