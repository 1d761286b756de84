/*
 * Shows twelve bonus joke categories as tiles in a four-by-three grid, locks some of them
 * according to boolean preference flags, and offers a Facebook share button whose first successful
 * share unlocks one of them. onCreate measures the screen, builds the rows and tiles, and wires
 * the share dialog to a CallbackManager. onResume then reapplies the stored color theme and
 * re-reads the lock flags each time the screen comes back, so flags stored elsewhere take effect
 * without recreating the activity. The share result reaches the registered callback only because
 * onActivityResult forwards it to the CallbackManager. The title shows how many tiles are unlocked
 * and is recounted after every lock pass.
 */
package com.telrivik.blaguesrepartiesen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class BonusActivity extends Activity {
    /**
     * Tiles in display order. bloquerCategories reaches them by index, so changing the order of
     * the adds in onCreate changes which tile each preference key controls.
     */
    List<BonusView> listeCategorieBonus;
    /**
     * Row layouts from top to bottom, indexed by ajouterBoutonLigne.
     */
    List<LinearLayout> layoutLignes;
    /**
     * Screen size in pixels, filled by initWidthHeight. It is 0 until that call, and all row and
     * label heights are derived from it.
     */
    int width;
    int height;
    LinearLayout layoutBonus;
    SharedPreferences preferences;
    FloatingActionButton fabFacebook;
    ShareDialog shareDialog;
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        listeCategorieBonus = new ArrayList<>();
        fabFacebook = (FloatingActionButton) findViewById(R.id.fab);

        fabFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnFacebook();
            }
        });


        // The button is visible only when a current AccessToken exists. This is checked only here,
        // so a login made later shows the button only after the activity is created again.
        cacherFabFacebook();
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Create a callbackManager to handle the share dialog responses.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // This flag is also the key that bloquerCategorie reads for tile index 8.
                        // The first successful share therefore unlocks that tile, and later shares
                        // find the flag already true and do nothing.
                        boolean vannesTaMere = preferences.getBoolean("vannesTaMere", false);
                        if (!vannesTaMere) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("vannesTaMere", true);
                            // The flag is stored before bloquerCategories re-reads the
                            // preferences, so the unlock and the recount show at once.
                            editor.commit();

                            Toast.makeText(BonusActivity.this, R.string.categorieDebloquee, Toast.LENGTH_SHORT).show();
                            bloquerCategories();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });

        // Must run before any sizing below. Otherwise height is still 0 and every row and label
        // gets zero height.
        initWidthHeight();
        layoutBonus = (LinearLayout) findViewById(R.id.layoutBonus);
        layoutLignes = new ArrayList<>();
        //Ajouter toutes les catégories de blagues.
        Categorie categorieFarceur = new Categorie(getString(R.string.farceur), getString(R.string.descriptionCateorie27), R.drawable.farceur2, "vannesFarceur.txt", 27);
        Categorie categorieChuckNorris = new Categorie(getString(R.string.chuckNorris), getString(R.string.descriptionCateorie28), R.drawable.chucknorris, "vannesChuckNorris.txt", 28);
        Categorie categorieAmiesEnnemies = new Categorie(getString(R.string.amiesEnnemies), getString(R.string.descriptionCateorie29), R.drawable.amiesennemies, "vannesAmiesEnnemies.txt", 29);
        Categorie categoriePirate = new Categorie(getString(R.string.pirate), getString(R.string.descriptionCateorie30), R.drawable.pirate, "vannesPirate.txt", 30);
        Categorie categorieEpitaphe = new Categorie(getString(R.string.epitaphe), getString(R.string.descriptionCateorie31), R.drawable.epitaphe, "vannesEpitaphe.txt", 31);
        Categorie categoriePolice = new Categorie(getString(R.string.police), getString(R.string.descriptionCateorie32), R.drawable.policier, "vannesPolice.txt", 32);
        Categorie categorieHuitDouzeDouze = new Categorie(getString(R.string.huitDouzeDouze), getString(R.string.descriptionCateorie33), R.drawable.phone, "vannesHuitDouzeDouze.txt", 33);
        Categorie categorieNoel = new Categorie(getString(R.string.noel), getString(R.string.descriptionCateorie34), R.drawable.perenoel, "vannesNoel.txt", 34);
        Categorie categorieTaMere = new Categorie(getString(R.string.taMere), getString(R.string.descriptionCateorie35), R.drawable.mere, "vannesTaMere.txt", 35);
        Categorie categoriePerlesJoueurs = new Categorie(getString(R.string.perlesJoueurs), getString(R.string.descriptionCateorie36), R.drawable.joueurfoot, "vannesPerlesJoueurs.txt", 36);
        Categorie categoriePerlesCommentateurs = new Categorie(getString(R.string.perlesCommentateurs), getString(R.string.descriptionCateorie37), R.drawable.commentateur, "vannesCommentateurs.txt", 37);
        Categorie categorieUnJourDieu = new Categorie(getString(R.string.unJourDieu), getString(R.string.descriptionCateorie38), R.drawable.stars, "vannesUnJourDieu.txt", 38);


        // The label strip is one twentieth of the screen height, e.g. 96 px on a 1920 px tall
        // display.
        BonusView bonusView = new BonusView(this, categorieFarceur, height / 20);
        BonusView bonusView2 = new BonusView(this, categorieChuckNorris, height / 20);
        BonusView bonusView3 = new BonusView(this, categorieAmiesEnnemies, height / 20);
        BonusView bonusView4 = new BonusView(this, categoriePirate, height / 20);
        BonusView bonusView5 = new BonusView(this, categorieEpitaphe, height / 20);
        BonusView bonusView6 = new BonusView(this, categoriePolice, height / 20);
        BonusView bonusView7 = new BonusView(this, categorieHuitDouzeDouze, height / 20);
        BonusView bonusView8 = new BonusView(this, categorieNoel, height / 20);
        BonusView bonusView9 = new BonusView(this, categorieTaMere, height / 20);
        BonusView bonusView10 = new BonusView(this, categoriePerlesJoueurs, height / 20);
        BonusView bonusView11 = new BonusView(this, categoriePerlesCommentateurs, height / 20);
        BonusView bonusView12 = new BonusView(this, categorieUnJourDieu, height / 20);


        // The add order fixes the indices 0 to 11 that bloquerCategories uses, so it must match
        // the positions given to bloquerCategorie.
        listeCategorieBonus.add(bonusView);
        listeCategorieBonus.add(bonusView2);
        listeCategorieBonus.add(bonusView3);
        listeCategorieBonus.add(bonusView4);
        listeCategorieBonus.add(bonusView5);
        listeCategorieBonus.add(bonusView6);
        listeCategorieBonus.add(bonusView7);
        listeCategorieBonus.add(bonusView8);
        listeCategorieBonus.add(bonusView9);
        listeCategorieBonus.add(bonusView10);
        listeCategorieBonus.add(bonusView11);
        listeCategorieBonus.add(bonusView12);



        //4 lignes de boutons
        layoutLignes.add(ajouterLigneBoutonsBonus());
        // Rows are appended to layoutBonus as they are created, so index 0 is the top row.
        layoutLignes.add(ajouterLigneBoutonsBonus());
        layoutLignes.add(ajouterLigneBoutonsBonus());
        layoutLignes.add(ajouterLigneBoutonsBonus());


        //ajouter les catégories aux lignes.
        ajouterBoutonLigne(0, bonusView);
        // Each row holds three tiles, and their equal layout weight splits the row width evenly.
        ajouterBoutonLigne(0, bonusView2);
        ajouterBoutonLigne(0, bonusView3);

        ajouterBoutonLigne(1, bonusView4);
        ajouterBoutonLigne(1, bonusView5);
        ajouterBoutonLigne(1, bonusView6);

        ajouterBoutonLigne(2, bonusView7);
        ajouterBoutonLigne(2, bonusView8);
        ajouterBoutonLigne(2, bonusView9);

        ajouterBoutonLigne(3, bonusView10);
        ajouterBoutonLigne(3, bonusView11);
        ajouterBoutonLigne(3, bonusView12);

        // No tile has been locked yet at this point, so the title first reads 12/12 until onResume
        // runs bloquerCategories and recounts.
        setNombresBonusDebloques();

        // chargement des publicités:
        gestionPubs();

    }

    private void gestionPubs() {
        final AdView adViewHaut = (AdView) findViewById(R.id.adViewBonus);
        // The keywords only steer ad targeting. The request is sent to the banner declared in the
        // layout.
        AdRequest adRequest = new AdRequest.Builder().addKeyword("humour").addKeyword("blagues").build();

        adViewHaut.loadAd(adRequest);

    }



    /**
     * Counts the tiles whose isBloque is false and writes the bonus label followed by
     * unlocked/total, e.g. "7/12" when five tiles are locked.
     */
    private void setNombresBonusDebloques() {
        TextView textViewBonus = (TextView) findViewById(R.id.textViewTitreActivity);
        int nbDebloques = 0;
        for (int i = 0; i < listeCategorieBonus.size(); i++) {
            if (!listeCategorieBonus.get(i).isBloque()) {
                nbDebloques++;
            }
        }
        textViewBonus.setText(getString(R.string.bonus) + " : " + nbDebloques + "/" + listeCategorieBonus.size());
    }

    /**
     * Uses INVISIBLE rather than GONE, so the button keeps its place in the layout while hidden.
     */
    private void cacherFabFacebook() {
        boolean connecteAFacebook = isConnected();
        if (connecteAFacebook) {
            fabFacebook.setVisibility(View.VISIBLE);
        } else {
            fabFacebook.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isConnected() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        return !(accessToken==null);
    }

    // Return true if we have the permission to "publish"
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        return (accessToken != null) &&
                accessToken.getPermissions().contains("publish_actions");

    }

    private void shareOnFacebook(){
        // Does nothing when the share dialog cannot present link content. The link points to this
        // app's store page and is built from the package name.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(getString(R.string.app_name))
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))
                    .setContentDescription(
                            "Cool")
                    .build();

            shareDialog.show(linkContent);
        }
    }

    /**
     * Syncs the lock state of six tiles (indices 1, 2, 3, 5, 6 and 8) with their preference flags.
     * No code here locks the other six, so they keep the unlocked state they were built with. The
     * count label is refreshed afterwards.
     */
    private void bloquerCategories() {
        bloquerCategorie("vannesChuckNorris", 1);
        bloquerCategorie("vannesAmiesEnnemies", 2);
        bloquerCategorie("vannesPirate", 3);
        bloquerCategorie("vannesPolicier", 5);
        bloquerCategorie("vannes81212", 6);
        bloquerCategorie("vannesTaMere", 8);



        setNombresBonusDebloques();
    }

    /**
     * A missing key reads as false, so a tile stays locked until its flag has been stored as true.
     * A true flag reverses an earlier lock, because this runs on every resume.
     */
    private void bloquerCategorie(String categorie, int numero) {
        boolean blague = preferences.getBoolean(categorie, false);
        if (!blague) {
            listeCategorieBonus.get(numero).bloquer();
        }
        else {
            listeCategorieBonus.get(numero).debloquer();

        }
    }

    /**
     * Throws IndexOutOfBoundsException if row i has not been created yet, so the rows must be
     * added first.
     */
    private void ajouterBoutonLigne(int i, BonusView bonusView) {
        LinearLayout layoutLigne = layoutLignes.get(i);
        layoutLigne.addView(bonusView);
    }

    private void initWidthHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
    }


    /**
     * Creates an empty full-width row one quarter of the screen high and appends it to
     * layoutBonus, so four rows fill the screen height, e.g. 480 px each on a 1920 px tall
     * display.
     */
    private LinearLayout ajouterLigneBoutonsBonus() {

        LinearLayout layoutLigne = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 4);
        layoutLigne.setLayoutParams(layoutParams);
        layoutBonus.addView(layoutLigne);
        return layoutLigne;
    }


    private void changerCouleurs() {
        // Each color comes from the stored theme, and the matching color resource is used when no
        // value has been stored.
        int couleurPanneaux = preferences.getInt("couleurPanneaux", getResources().getColor(R.color.colorPrimaryDark));
        int couleurArrierePlan = preferences.getInt("couleurArrierePlan", getResources().getColor(R.color.colorAccent));
        int couleurPrimaire = preferences.getInt("couleurCategories", getResources().getColor(R.color.colorPrimary));
        int couleurPoliceCategorie = preferences.getInt("couleurPoliceCategorie", getResources().getColor(R.color.colorPrimary));
        int couleurSelectionCategorie = preferences.getInt("couleurSelectionCategorie", getResources().getColor(R.color.colorPrimary));
        int couleurFloatButtonCategorie = preferences.getInt("couleurFloatButtonCategorie", getResources().getColor(R.color.colorPrimaryDark));
        int couleurNavMenu = preferences.getInt("couleurNavMenu", getResources().getColor(R.color.colorPrimary));
        int imageDessus = preferences.getInt("imageDessus", 0);

        changerCouleursBackGround(couleurPanneaux);

        Toolbar header = (Toolbar) findViewById(R.id.toolbar);
        RelativeLayout arrierePlan = (RelativeLayout) findViewById(R.id.content_bonus);

        header.setBackgroundColor(couleurPanneaux);
        arrierePlan.setBackgroundColor(couleurArrierePlan);

        // The states and colors arrays are paired by position, so they must keep the same length
        // and order.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] { android.R.attr.state_pressed}  // pressed
        };

        int[] colors = new int[] {
                couleurFloatButtonCategorie,
                couleurFloatButtonCategorie,
                Color.GREEN,
                Color.BLUE
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        fabFacebook.setBackgroundTintList(colorStateList);

        if (Build.VERSION.SDK_INT >= 16) {

            // Pressed is added before enabled because StateListDrawable uses the first entry that
            // matches. In the reverse order the enabled entry would also match a pressed tile, and
            // the selection color would never appear. The SDK check guards
            // setBackground(Drawable), which needs API 16.
            for (BonusView bonusView : listeCategorieBonus){
                StateListDrawable res = new StateListDrawable();
                res.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(couleurSelectionCategorie));
                res.addState(new int[] {android.R.attr.state_enabled}, new ColorDrawable(couleurPrimaire));
                bonusView.setBackground(res);
            }

        }

        TextView tv1 = (TextView) findViewById(R.id.textViewTitreActivity);

        tv1.setTextColor(couleurPoliceCategorie);


    }

    private void changerCouleursBackGround(int couleurPanneaux) {
        // setStatusBarColor needs API 21 and takes effect only with the system-bar-background flag
        // set, so older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= 21) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(couleurPanneaux);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colors are applied before the lock pass. Both run on every return to this screen, so
        // settings changed on other screens and unlocks earned meanwhile take effect.
        changerCouleurs();
        bloquerCategories();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the share dialog's outcome never reaches the callback registered
        // in onCreate, and a share would unlock nothing.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
