/*
 * Shows a screen of twelve selectable colour themes laid out as four rows of three tiles, with two
 * banner ads between the rows, and repaints its own toolbar, background, title and status bar from
 * colours kept in the default shared preferences. onCreate measures the screen, builds the rows
 * and ad containers in display order, builds each Theme from literal or resource colours, and
 * wraps each one in a ThemeView added to a row. onResume reads the saved colours back and outlines
 * whichever tile matches the saved "themeActuel" number, so the screen reflects changes made while
 * it was paused.
 */
package com.telrivik.blaguesrepartiesen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Point;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ThemesActivity extends Activity {

    /**
     * Vertical container from the layout into which every theme row and ad container is appended,
     * in the order they are added.
     */
    LinearLayout layoutThemes ;
    /**
     * Theme rows indexed 0 to 3 in creation order; ajouterBoutonLigne addresses a row by this
     * index.
     */
    List<LinearLayout> layoutLignes;
    SharedPreferences preferences;
    /**
     * Every ThemeView built in onCreate, kept so the outline can be cleared and reset across all
     * tiles regardless of row.
     */
    List<ThemeView> listThemesView;
    /**
     * Screen size in pixels, filled by initWidthHeight; height drives the row height and the size
     * passed to each ThemeView.
     */
    int width;
    int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_themes);

        // Must run before any row or tile is built, since both divide height; with height still 0
        // the rows and tiles would get zero size.
        initWidthHeight();

        // Looked up before ajouterLigneBoutonsThemes runs, which appends straight into this
        // container.
        layoutThemes = (LinearLayout) findViewById(R.id.layoutThemes);
        layoutLignes = new ArrayList<LinearLayout>();
        listThemesView = new ArrayList<ThemeView>();

        // Shared with every ThemeView and read in changerCouleurs, so colours stored under the
        // same keys elsewhere show up here.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Targeting keywords added one by one to both ad requests.
        List<String> keywords = new ArrayList<String>();
        keywords.add("couleurs");
        keywords.add("colors");
        keywords.add("création");
        // Each call starts its own ad load; the containers are only attached to the screen further
        // down.
        LinearLayout adContainerPub1 = addViewProgrammatically(keywords, R.string.idPubThemes1);
        LinearLayout adContainerPub2 = addViewProgrammatically(keywords, R.string.idPubThemes2);


        Theme themePrincipal = getThemePrincipal();
        Theme themeMatrix = getThemeMatrix();
        Theme themeNature = getThemeNature();
        Theme themeEte = getThemeEte();
        Theme themeEgypte = getThemeEgypte();
        Theme themeRose = getThemeRose();
        Theme themeNoel = getThemeNoel();
        Theme themeCaca = getThemeCaca();
        Theme themeMetallique= getThemeMetallique();
        Theme themeNoirEtBlanc= getThemeNoirEtBlanc();
        Theme themeBleuCiel=getThemeBlaugrana();
        Theme themeKitt=getThemeKitt();


        // The order of these calls sets the screen order, because each new row is appended at
        // once: row 0, row 1, first ad, row 2, row 3, second ad.
        layoutLignes.add(ajouterLigneBoutonsThemes());
        layoutLignes.add(ajouterLigneBoutonsThemes());
        layoutThemes.addView(adContainerPub1);
        layoutLignes.add(ajouterLigneBoutonsThemes());
        layoutLignes.add(ajouterLigneBoutonsThemes());
        layoutThemes.addView(adContainerPub2);

        // Three tiles per row; the first argument must be an existing row index from 0 to 3, or
        // layoutLignes.get throws.
        ajouterBoutonLigne(0,themePrincipal);
        ajouterBoutonLigne(0,themeMatrix);
        ajouterBoutonLigne(0,themeNature);

        ajouterBoutonLigne(1,themeEte);
        ajouterBoutonLigne(1,themeEgypte);
        ajouterBoutonLigne(1,themeRose);

        ajouterBoutonLigne(2,themeNoel);
        ajouterBoutonLigne(2,themeCaca);
        ajouterBoutonLigne(2,themeMetallique);
        ajouterBoutonLigne(3,themeNoirEtBlanc);
        ajouterBoutonLigne(3,themeBleuCiel);
        ajouterBoutonLigne(3,themeKitt);

        ((ThemeView)layoutLignes.get(0).getChildAt(0)).setChecked(true);

    }



    /**
     * Six-digit hex strings parse as fully opaque colours; eight-digit ones carry alpha first, as
     * in "#FF0BD92D".
     */
    private Theme getThemeMatrix() {
        int couleurPanneaux = android.graphics.Color.parseColor("#FF0BD92D");
        int couleurArrierePlan = android.graphics.Color.parseColor("#000000");
        int couleurPrimaire = android.graphics.Color.parseColor("#000000");
        int couleurPolice = android.graphics.Color.parseColor("#000000");

        int couleurSelectionCategorie = android.graphics.Color.parseColor("#FF294616");
        int coueleurPoliceCategorie = android.graphics.Color.parseColor("#ff00ff00");
        int couleurFloatButtonCategorie = android.graphics.Color.parseColor("#FF294616");
        int couleurNavMenu = android.graphics.Color.parseColor("#000000");

        // Argument order matches getThemePrincipal; the trailing integers passed across the twelve
        // themes are all different, 0 to 12 with 3 unused.
        Theme theme = new Theme(getString(R.string.themeMatrix), R.drawable.screen2, 0 , couleurPrimaire, couleurPanneaux, couleurArrierePlan, couleurPolice, couleurSelectionCategorie,coueleurPoliceCategorie, couleurFloatButtonCategorie, couleurNavMenu, 1);

        return theme;
    }


    /**
     * Colours come from resources rather than literals, and the same values are built in
     * Utils.getThemePrincipal, so a change to one must be copied to the other or the reset and the
     * tile disagree.
     */
    private Theme getThemePrincipal() {

        int couleurPanneaux =  getResources().getColor(R.color.colorPrimaryDark);
        int couleurArrierePlan =  getResources().getColor(R.color.colorAccent);
        int couleurPrimaire =  getResources().getColor(R.color.colorPrimary);
        int couleurPolice = getResources().getColor(R.color.colorTextWhite);

        int couleurSelectionCategorie = getResources().getColor(R.color.colorPrimaryDark);
        int coueleurPoliceCategorie = getResources().getColor(R.color.colorTextWhite);
        int couleurFloatButtonCategorie = getResources().getColor(R.color.colorPrimaryDark);
        int couleurNavMenu = getResources().getColor(R.color.colorPrimary);

        Theme theme = new Theme(getString(R.string.themePrincipal), R.drawable.screen1,  0 , couleurPrimaire, couleurPanneaux, couleurArrierePlan, couleurPolice, couleurSelectionCategorie, coueleurPoliceCategorie, couleurFloatButtonCategorie, couleurNavMenu,0);

        return theme;
    }


    private Theme getThemeNature() {
        int couleurPanneaux = android.graphics.Color.parseColor("#22ac38");
        int couleurArrierePlan = android.graphics.Color.parseColor("#8fc31f");
        int couleurPrimaire = android.graphics.Color.parseColor("#22ac38");
        int couleurPolice = android.graphics.Color.parseColor("#FFF9FAFF");

        int couleurSelectionCategorie = android.graphics.Color.parseColor("#FF088130");
        int coueleurPoliceCategorie = android.graphics.Color.parseColor("#FFF9FAFF");
        int couleurFloatButtonCategorie = android.graphics.Color.parseColor("#22ac38");
        // The leading 80 is the alpha byte: 0x80 = 128 of 255, so the nav menu colour is drawn
        // about half transparent.
        int couleurNavMenu = android.graphics.Color.parseColor("#8022ac38");


        // Unlike most themes here, the third argument is a drawable rather than 0; only Nature,
        // Ete, Egypte and Noel pass one.
        Theme theme = new Theme(getString(R.string.themeNature), R.drawable.screen3, R.drawable.feuilles2 , couleurPrimaire, couleurPanneaux, couleurArrierePlan, couleurPolice, couleurSelectionCategorie, coueleurPoliceCategorie, couleurFloatButtonCategorie, couleurNavMenu, 4);

        return theme;
    }


    private Theme getThemeEte() {
        int couleurPanneaux = android.graphics.Color.parseColor("#0086d1");
        int couleurArrierePlan = android.graphics.Color.parseColor("#4198d9");
        int couleurPrimaire = android.graphics.Color.parseColor("#FF025EC7");
        int couleurPolice = android.graphics.Color.parseColor("#000000");

        int couleurSelectionCategorie = android.graphics.Color.parseColor("#00479d");
        int coueleurPoliceCategorie = android.graphics.Color.parseColor("#ffffeb3b");
        int couleurFloatButtonCategorie = android.graphics.Color.parseColor("#ffffeb3b");
        // Same half-transparent alpha trick as Nature, over the background colour #4198d9.
        int couleurNavMenu = android.graphics.Color.parseColor("#804198d9");


        Theme theme = new Theme(getString(R.string.themeEte), R.drawable.screen4,  R.drawable.ete , couleurPrimaire, couleurPanneaux, couleurArrierePlan, couleurPolice, couleurSelectionCategorie, coueleurPoliceCategorie, couleurFloatButtonCategorie, couleurNavMenu, 2);

        return theme;
    }

    private Theme getThemeEgypte() {


        int couleurPanneaux = android.graphics.Color.parseColor("#FFC78419");
        int couleurArrierePlan = android.graphics.Color.parseColor("#FFFFC634");
        int couleurPrimaire = android.graphics.Color.parseColor("#FFDEB220");
        int couleurPolice = android.graphics.Color.parseColor("#000000");

        int couleurSelectionCategorie = android.graphics.Color.parseColor("#FFC78419");
        int coueleurPoliceCategorie = android.graphics.Color.parseColor("#ffff0000");
        int couleurFloatButtonCategorie = android.graphics.Color.parseColor("#ffda35");
        int couleurNavMenu = android.graphics.Color.parseColor("#FFFFC634");



        Theme theme = new Theme(getString(R.string.themeEgypte), R.drawable.screen5 ,  R.drawable.egypte , couleurPrimaire, couleurPanneaux, couleurArrierePlan, couleurPolice, couleurSelectionCategorie, coueleurPoliceCategorie, couleurFloatButtonCategorie, couleurNavMenu,8);

        return theme;
    }

    private Theme getThemeRose() {
        int couleurPanneaux = android.graphics.Color.parseColor("#FFF238E9");
        int couleurArrierePlan = android.graphics.Color.parseColor("#FFF76CF1");
        int couleurPrimaire = android.graphics.Color.parseColor("#FFDA25D2");
        int couleurPolice = android.graphics.Color.parseColor("#000000");

        int couleurSelectionCategorie = android.graphics.Color.parseColor("#FFA628A1");
        int coueleurPoliceCategorie = android.graphics.Color.parseColor("#FFFFDE4D");
        int couleurFloatButtonCategorie = android.graphics.Color.parseColor("#FFB109B4");
        // Alpha 0x50 = 80 of 255, roughly a third opaque.
        int couleurNavMenu = android.graphics.Color.parseColor("#50DA25D2");



        Theme theme = new Theme(getString(R.string.themeRose), R.drawable.screen6 , 0 , couleurPrimaire, couleurPanneaux, couleurArrierePlan, couleurPolice, couleurSelectionCategorie, coueleurPoliceCategorie, couleurFloatButtonCategorie, couleurNavMenu,5);

        return theme;
    }


    private Theme getThemeNoel() {

        int couleurPanneaux = android.graphics.Color.parseColor("#FFFF0808");
        int couleurArrierePlan = android.graphics.Color.parseColor("#FFF24242");
        int couleurPrimaire = android.graphics.Color.parseColor("#FFE21A1A");
        int couleurPolice = android.graphics.Color.parseColor("#000000");

        int couleurSelectionCategorie = android.graphics.Color.parseColor("#FFC83131");
        int coueleurPoliceCategorie = android.graphics.Color.parseColor("#FFFFFF");
        int couleurFloatButtonCategorie = android.graphics.Color.parseColor("#FFFFFF");
        // Alpha 0x7E = 126, just under half opaque.
        int couleurNavMenu = android.graphics.Color.parseColor("#7EDD0D0D");

        Theme theme = new Theme(getString(R.string.themeNoel), R.drawable.screen7, R.drawable.neige , couleurPrimaire, couleurPanneaux, couleurArrierePlan, couleurPolice, couleurSelectionCategorie, coueleurPoliceCategorie, couleurFloatButtonCategorie, couleurNavMenu,6);

        return theme;
    }




    private Theme getThemeCaca() {
        int couleurPanneaux = android.graphics.Color.parseColor("#FFB56B2E");
        int couleurArrierePlan = android.graphics.Color.parseColor("#FFD3792F");
        int couleurPrimaire = android.graphics.Color.parseColor("#FFA57537");
        int couleurPolice = android.graphics.Color.parseColor("#000000");

        int couleurSelectionCategorie = android.graphics.Color.parseColor("#FFC68910");
        int coueleurPoliceCategorie = android.graphics.Color.parseColor("#FFBAAF09");
        int couleurFloatButtonCategorie = android.graphics.Color.parseColor("#FFBAAF09");
        // Alpha 0x64 = 100 of 255, about 39 percent opaque.
        int couleurNavMenu = android.graphics.Color.parseColor("#64D59516");

        Theme theme = new Theme(getString(R.string.themeCaca), R.drawable.screen8 , 0 , couleurPrimaire, couleurPanneaux, couleurArrierePlan, couleurPolice, couleurSelectionCategorie, coueleurPoliceCategorie, couleurFloatButtonCategorie, couleurNavMenu,7);

        return theme;
    }

    private Theme getThemeMetallique() {

        int couleurPanneaux = android.graphics.Color.parseColor("#FFAEABAB");
        int couleurArrierePlan = android.graphics.Color.parseColor("#FFCCC2C2");
        int couleurPrimaire = android.graphics.Color.parseColor("#FFAEABAB");
        int couleurPolice = android.graphics.Color.parseColor("#000000");

        int couleurSelectionCategorie = android.graphics.Color.parseColor("#FF938787");
        int coueleurPoliceCategorie = android.graphics.Color.parseColor("#00a0e9");
        int couleurFloatButtonCategorie = android.graphics.Color.parseColor("#FF7A9DAD");
        // Alpha 0x66 = 102, about 40 percent opaque.
        int couleurNavMenu = android.graphics.Color.parseColor("#6670A2B9");

        Theme theme = new Theme(getString(R.string.themeMetallique), R.drawable.screen9, 0 , couleurPrimaire, couleurPanneaux, couleurArrierePlan, couleurPolice, couleurSelectionCategorie, coueleurPoliceCategorie, couleurFloatButtonCategorie, couleurNavMenu,9);

        return theme;
    }


    private Theme getThemeNoirEtBlanc() {
        int couleurPanneaux = android.graphics.Color.parseColor("#000000");
        int couleurArrierePlan = android.graphics.Color.parseColor("#000000");
        int couleurPrimaire = android.graphics.Color.parseColor("#000000");
        int couleurPolice = android.graphics.Color.parseColor("#000000");

        // White at alpha 0x30 = 48, a faint highlight over the all-black panels and background.
        int couleurSelectionCategorie = android.graphics.Color.parseColor("#30FFFFFF");
        int coueleurPoliceCategorie = android.graphics.Color.parseColor("#FFFFFF");
        int couleurFloatButtonCategorie = android.graphics.Color.parseColor("#FFFFFF");
        int couleurNavMenu = android.graphics.Color.parseColor("#80000000");


        // String resource name differs from the method name; the string comes from themeNoirBlanc.
        Theme theme = new Theme(getString(R.string.themeNoirBlanc), R.drawable.screen10 , 0 , couleurPrimaire, couleurPanneaux, couleurArrierePlan, couleurPolice, couleurSelectionCategorie, coueleurPoliceCategorie, couleurFloatButtonCategorie, couleurNavMenu,10);
        return theme;
    }

    private Theme getThemeBlaugrana() {
        int couleurPanneaux = android.graphics.Color.parseColor("#FF3580D4");
        int couleurArrierePlan = android.graphics.Color.parseColor("#FFFF1111");
        int couleurPrimaire = android.graphics.Color.parseColor("#FF386FDD");
        int couleurPolice = android.graphics.Color.parseColor("#FF1FCA58");

        int couleurSelectionCategorie = android.graphics.Color.parseColor("#80386FDD");
        int coueleurPoliceCategorie = android.graphics.Color.parseColor("#FFFFFFAA");
        int couleurFloatButtonCategorie = android.graphics.Color.parseColor("#FFFF1111");
        int couleurNavMenu = android.graphics.Color.parseColor("#80599AE3");


        // Built from the themeBlaugrana string although the caller stores it as themeBleuCiel.
        Theme theme = new Theme(getString(R.string.themeBlaugrana), R.drawable.screen11 , 0 , couleurPrimaire, couleurPanneaux, couleurArrierePlan, couleurPolice, couleurSelectionCategorie, coueleurPoliceCategorie, couleurFloatButtonCategorie, couleurNavMenu,11);
        return theme;
    }

    private Theme getThemeKitt() {
        int couleurPanneaux = android.graphics.Color.parseColor("#FFFFFF");
        int couleurArrierePlan = android.graphics.Color.parseColor("#FFFFFF");
        int couleurPrimaire = android.graphics.Color.parseColor("#FFFFFF");
        int couleurPolice = android.graphics.Color.parseColor("#000000");

        int couleurSelectionCategorie = android.graphics.Color.parseColor("#66FFFFFF");
        int coueleurPoliceCategorie = android.graphics.Color.parseColor("#000000");
        int couleurFloatButtonCategorie = android.graphics.Color.parseColor("#FFFFDA35");
        int couleurNavMenu = android.graphics.Color.parseColor("#80000000");


        // Uses the themeMaisonBlanche string; panels, background and primary are all opaque white,
        // with black text.
        Theme theme = new Theme(getString(R.string.themeMaisonBlanche), R.drawable.screen12 , 0 , couleurPrimaire, couleurPanneaux, couleurArrierePlan, couleurPolice, couleurSelectionCategorie, coueleurPoliceCategorie, couleurFloatButtonCategorie, couleurNavMenu,12);
        return theme;
    }

    /**
     * Uses the default display's size in pixels, so on a 1080 by 1920 screen width is 1080 and
     * height 1920.
     */
    private void initWidthHeight() {
        // get screen dimensions
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
    }


    /**
     * Wraps the theme in a ThemeView sized from a tenth of the screen height (1920 gives 192) and
     * records it in listThemesView before attaching it, so onResume's outline pass sees it.
     */
    private void ajouterBoutonLigne(int idLigne, Theme theme) {
        LinearLayout layoutLigne = layoutLignes.get(idLigne);
        ThemeView thView = new ThemeView(this,theme,preferences,height/10);
        listThemesView.add(thView);
        layoutLigne.addView(thView);
    }



    /**
     * Each row spans the full width and a quarter of the screen height, for example 480 px on a
     * 1920 px screen, and is attached to layoutThemes immediately.
     */
    private LinearLayout ajouterLigneBoutonsThemes() {
        LinearLayout layoutLigne = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height / 4);

        layoutLigne.setLayoutParams(layoutParams);

        layoutThemes.addView(layoutLigne);

        return layoutLigne;
    }


    /**
     * Reads the current colours back from preferences and paints the status bar, toolbar, content
     * background and title; when a key has never been written, the fallback is the matching app
     * resource colour.
     */
    private void changerCouleurs() {

        // These key names must match those written by Utils.changerCouleur, or this screen keeps
        // showing the fallback colours.
        int couleurPanneaux = preferences.getInt("couleurPanneaux", getResources().getColor(R.color.colorPrimaryDark));
        int couleurArrierePlan = preferences.getInt("couleurArrierePlan", getResources().getColor(R.color.colorAccent));
        int couleurCategories = preferences.getInt("couleurCategories", getResources().getColor(R.color.colorPrimary));
        int couleurPoliceCategorie = preferences.getInt("couleurPoliceCategorie", getResources().getColor(R.color.colorPrimary));
        int couleurSelectionCategorie = preferences.getInt("couleurSelectionCategorie", getResources().getColor(R.color.colorPrimary));
        int couleurFloatButtonCategorie = preferences.getInt("couleurFloatButtonCategorie", getResources().getColor(R.color.colorPrimaryDark));
        int couleurNavMenu = preferences.getInt("couleurNavMenu", getResources().getColor(R.color.colorPrimary));
        int imageDessus = preferences.getInt("imageDessus", 0);

        // The status bar takes the panel colour, the same value as the toolbar below.
        changerCouleursBackGround(couleurPanneaux);

        // Both views must exist in activity_themes; a missing id gives null and the
        // setBackgroundColor calls throw.
        Toolbar header = (Toolbar) findViewById(R.id.toolbar);
        RelativeLayout arrierePlan = (RelativeLayout) findViewById(R.id.content_themes);


        header.setBackgroundColor(couleurPanneaux);
        arrierePlan.setBackgroundColor(couleurArrierePlan);

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };

        int[] colors = new int[]{
                couleurFloatButtonCategorie,
                couleurFloatButtonCategorie,
                android.graphics.Color.GREEN,
                android.graphics.Color.BLUE
        };

        ColorStateList myList = new ColorStateList(states, colors);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
        }

        TextView tv1 = (TextView) findViewById(R.id.textViewTitreActivity);

        // The title text uses the category font colour, not the general font colour.
        tv1.setTextColor(couleurPoliceCategorie);


    }

    /**
     * Public entry point so code outside this class can trigger the same repaint that onResume
     * performs.
     */
    public void changerCouleursFromOutside(){
        changerCouleurs();
    }

    /**
     * Clears the green outline on every tile built in onCreate; setContourVertToActuelTheme calls
     * it first so at most the matching tiles stay outlined.
     */
    public void enleverLesContoursVerts(){
        for (ThemeView th:listThemesView){
            th.cacherContourVert();
        }

    }



    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void changerCouleursBackGround(int couleurPanneaux) {

        // setStatusBarColor only exists from API 21; on older devices the status bar is left
        // unchanged.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();

//                 let the window draw the status bar background:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


//                 finally change the color
            window.setStatusBarColor(couleurPanneaux);
        }
    }

    /**
     * Runs after onCreate and on each return to the screen, so colours and outline pick up any
     * preference changes made meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Repaint comes before the outline pass, and both rely on listThemesView and the views
        // built in onCreate.
        changerCouleurs();
        //on continue a configurer le theme courant
        setContourVertToActuelTheme();

    }

    /**
     * Builds a banner AdView inside a fresh LinearLayout and starts loading it; the container is
     * returned detached, so the caller decides where it sits in layoutThemes.
     */
    private LinearLayout addViewProgrammatically(List<String> keywords, int unitAd) {
        LinearLayout adContainer = new LinearLayout(this);
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);


        // The unit id is read from the string resource whose id is passed in, so each call can
        // target a different unit.
        adView.setAdUnitId(getString(unitAd));

        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        //gerer les mots clés de targeting
        for (String str : keywords) {
            adRequestBuilder.addKeyword(str);
        }

        AdRequest adRequest = adRequestBuilder.build();

        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Full width, wrap-content height: the container takes no vertical space until an ad
        // arrives.
        adContainer.addView(adView, params);


        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // Loading is asynchronous, so the container can be returned and attached before any ad has
        // been received.
        return adContainer;
    }

    /**
     * Outlines every tile whose theme number equals the saved "themeActuel"; if no tile matches,
     * none is outlined after the clear.
     */
    private void setContourVertToActuelTheme() {
        enleverLesContoursVerts();
        // If nothing has been saved, the main theme, numbered 0, is outlined, as it is the one in
        // effect.
        int numTheme =preferences.getInt("themeActuel", 0);
        // All tiles are checked rather than stopping at the first match, so two themes sharing a
        // number would both be outlined.
        for (ThemeView th:listThemesView){
            if (th.getTheme().getNumTheme() == numTheme){
                th.afficherContourVert();
            }
        }
    }

}
