/*
 * Shows jokes picked at random from every unlocked category as a chat-style page in a WebView, and
 * lets the user share a picture of that page. onCreate reads each unlocked category's asset file
 * through lectureDuFichier into vannes. After that, every seek bar progress change runs
 * onProgressChanged, which picks a random category and joke, converts it with transformeToIphone
 * or transformeToDTC and loads the result. Changes come from the arrows, horizontal flings, the
 * bar itself, and the static refresh methods miseAjourGraphique and relecture. Static fields hold
 * the views, names and position, so those static methods need onCreate to have run first. Floating
 * buttons expand into three share actions, and an interstitial ad is considered on every 26th
 * progress callback.
 */
package com.telrivik.blaguesrepartiesen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("deprecation")
public class AleatoireActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Counts onProgressChanged calls since the last interstitial check; displayInterstitial resets
     * it once it reaches 26.
     */
    private int nbBlagueLue;
    ShareDialog shareDialog;

    List<String>[] copyVannes;
    /**
     * One list of stored joke texts per unlocked category, in category order; onProgressChanged
     * picks from it at random, so its index does not match the category index once a category is
     * skipped.
     */
    List<List<String>> vannes;
    List<CategorieViewGroup> listeCategories;
    static String fichier;
    BufferedReader reader;
    String line;
    /**
     * Current bar position, kept static so it outlives this instance; the arrows and flings move
     * it within 0..max with wrap-around, and onProgressChanged overwrites it with whatever
     * progress the bar reports.
     */
    static int blagueNumero=0;
    static TextView numeroBlague;
    private GestureDetectorCompat mDetector;
    /**
     * This and the other static view fields point at the views of the last created instance, which
     * is what lets the static refresh methods reach the screen.
     */
    static WebView objetview;
    static SharedPreferences preferences;
    static RelativeLayout header;
    static RelativeLayout footer;
    /**
     * Upper end of the bar and of the arrow and fling wrap-around; it bounds the position only,
     * since the joke shown is chosen at random.
     */
    static int max;
    static SeekBar seekBar;
    static RadioButton radioButtonChat;
    static RadioButton radioButtonIphone;
    static Button boutonValiderStyle;
    static Dialog myDialog;
    /**
     * Either "chat" or "iPhone"; any other value makes onProgressChanged load the raw joke text as
     * the page.
     */
    static String styleVannes="iPhone";
    /**
     * Replaced by a new list on each lectureDuFichier call, so after onCreate it holds only the
     * last category read; onProgressChanged uses its size only as a guard.
     */
    public static List blagues;
    static String perso1;
    static String perso2;
    static String equipe1;
    private ProgressDialog mProgress;
    private CheckBox mFacebookBtn;
    static ScrollView scrollView;

    CallbackManager callbackManager;
    public static final String[] permissions={
            "publish_stream",
            "read_stream",
            "offline_access"
    };

    int width;
    int height;

    private GoogleApiClient client;

    private com.google.android.gms.ads.AdView adViewHaut;

    protected InterstitialAd interstitial;

    /**
     * True while the three sub-buttons are spread out; every tap on the main button flips it after
     * moving them.
     */
    boolean boutonsFabAffiches;
    FloatingActionButton fab1,fab2,fab3,fab;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoris);

        // Ads are set up before anything else, putting the banner into its container at the top of
        // the layout.
        gestionPubs();

        seekBar=(SeekBar) findViewById(R.id.seekBar1);
        // With this activity as listener, every progress change, from the user or from
        // setProgress, runs onProgressChanged.
        seekBar.setOnSeekBarChangeListener(this);

        numeroBlague=(TextView) findViewById(R.id.numeroBlague);
        ImageView flecheGauche=(ImageView) findViewById(R.id.fleche_gauche);
        flecheGauche.setOnClickListener(new monClickListenerDiminuer());
        ImageView flecheDroite=(ImageView) findViewById(R.id.fleche_droite);
        flecheDroite.setOnClickListener(new monClickListenerAugmenter());
        // One detector serves the outer layout, the WebView and the inner scroll layout, so a
        // fling anywhere on them reaches MonGestureListener.
        mDetector = new GestureDetectorCompat(this,new MonGestureListener());
        nbBlagueLue=0;

        RelativeLayout sclV= (RelativeLayout) findViewById(R.id.relativeLayoutFavoris);

        sclV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's answer comes from MonGestureListener; since onDown returns true,
                // the layout keeps receiving the rest of each gesture.
                return mDetector.onTouchEvent(event);
            }
        });

        ImageView flecheRetour=(ImageView) findViewById(R.id.fleche_retour);

        flecheRetour.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }

        });

        SharedPreferences preferences = MainActivity.preferences;
        // MainActivity.preferences may not be set yet, so the default preferences of this context
        // are used instead.
        if (preferences == null) preferences = PreferenceManager.getDefaultSharedPreferences(this);
        perso1 = preferences.getString("nomBlagueur", " ");
        perso2 = preferences.getString("nomAmi", " ");
        equipe1 = preferences.getString("equipe1", "equipe1");
        // The saved style decides which converter onProgressChanged uses.
        styleVannes=preferences.getString("styleVanne","iPhone");

        int col = preferences.getInt("couleurArrierePlan", Color.parseColor("#FCD21C"));

        scrollView = (ScrollView) findViewById(R.id.scrollVanne);
        scrollView.setBackgroundColor(col);

        boutonsFabAffiches = false;

        // Starting from an empty list makes the guard in onProgressChanged skip drawing, so the
        // setProgress call just below cannot reach vannes while it is still null.
        blagues=new ArrayList();
        if(blagues==null) blagues=new ArrayList();
        fichier=getIntent().getStringExtra("fichier");
        fichier="vannes2.txt";
        max=200;
        if(max>=0) seekBar.setMax(max);
        seekBar.setProgress(blagueNumero);

        objetview = (WebView) findViewById(R.id.eltWebView);
        StringBuilder html=new StringBuilder();
        html.append("<html>");
        html.append("<head>");
        html.append("<link rel=stylesheet href='css/styleIphone.css'>");
        html.append("</head>");
        html.append("<body>");
        html.append("<div class=\"container\"> <div class=\"text-right\"><p class=\"white-shadow\">Aujourd'hui , je suis allй а un speed-dating</p> </div> ");
        html.append("<div class=\"text-left\"><p class=\"white-shadow\">C'est quoi un speed-dating ?</p></div> <div class=\"text-right\"><p class=\"white-shadow\">C'est comme un rencard , sauf que le rendez-vous ne dure que 5 minutes.</p></div><div class=\"text-left\"> <p class=\"white-shadow\">Et en quoi c'est diffйrent de tes autres rencards ?</p> </div> ");
        html.append("</body></html>");

        // blagues is empty at this point, so test stays an empty string and the WebView first
        // receives an empty styled page.
        String test = "";
        if(blagues.size()!=0) test=blagues.get(blagueNumero).toString();

        if(styleVannes.equals("chat")) test=transformeToDTC(test);
        else if(styleVannes.equals("iPhone")) test=transformeToIphone(test);

        // The asset base URL lets the css links in the generated page resolve against the app's
        // assets folder.
        objetview.loadDataWithBaseURL("file:///android_asset/", test,"text/html", "UTF-8", null);

        if (preferences == null) preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int couleur = preferences.getInt("couleurArrierePlan", Color.parseColor("#FCD21C"));
        objetview.setBackgroundColor(couleur);

        objetview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                // Returning true keeps the WebView's own touch handling from running, so touches
                // on it go only to the gesture detector.
                return true;
            }
        });

        LinearLayout linearLayoutDuscroll = (LinearLayout) findViewById(R.id.linearLayoutDuscroll);

        linearLayoutDuscroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                // Like the WebView, the inner layout consumes every touch and hands it to the
                // detector.
                return true;
            }
        });

        ImageView partager=(ImageView) findViewById(R.id.partager);
        partager.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SdCardPath")
            @Override
            public void onClick(View v) {
                // The image goes to the media store, so this asks for the permission first, as
                // the share buttons do.
                if (ContextCompat.checkSelfPermission(AleatoireActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AleatoireActivity.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    return;
                }

                    // The whole captured page is drawn into a bitmap of the same size, with no
                    // signature added, unlike the picture built by the share buttons.
                    Picture picture = objetview.capturePicture();
                    Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    picture.draw(c);

                // insertImage returns null when the image cannot be stored, and then nothing is
                // shared.
                String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
                if (pathofBmp == null) return;
                Uri bmpUri = Uri.parse(pathofBmp);
                Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
                emailIntent1.setType("image/png");
                startActivity(Intent.createChooser(emailIntent1, "Share Image"));
            }

        });


        // The style dialog is built once here; its radio buttons and confirm button are looked up
        // each time the Style menu item opens it.
        myDialog = new Dialog(this, R.style.AlertDialogCustom);
        myDialog.setTitle("Change le style");
        LayoutInflater inflater = getLayoutInflater();
        View v= inflater.inflate(R.layout.boite_dialogue_style, null);

        myDialog.setContentView(v);
        header = (RelativeLayout) findViewById(R.id.header);
        footer= (RelativeLayout) findViewById(R.id.footer);
        // The panel colour is applied to both the header and the footer.
        couleur = preferences.getInt("couleurPanneaux",Color.rgb(255,127,0));
        header.setBackgroundColor(couleur);
        footer.setBackgroundColor(couleur);

        // One slot per category; slots 1 and 21 are never filled or read, and locked categories
        // get their file name but are not loaded.
        String[] fichiers=new String[MainActivity.getListeCategoriesViewGroup().size()];
        vannes=new ArrayList<>(10);
        listeCategories=MainActivity.getListeCategoriesViewGroup();
        int nbDebloquees = 0;
        for(int i=0;i<listeCategories.size();i++){
            if(i!=1 && i!=21) {
                fichiers[i] = listeCategories.get(i).getCategorie().getFilename();
                if ((listeCategories.get(i).isBloque)==false) {
                    nbDebloquees++;
                    // Each unlocked category's file is read in turn and a copy of its list
                    // appended; if every category is locked, vannes stays empty and blagues stays
                    // the empty list, so the display guard still holds.
                    vannes.add(new ArrayList(lectureDuFichier(fichiers[i])));
                }
            }
        }
        // onProgressChanged fires only on a change, so going to 0 then 1 forces at least one call
        // whatever the old position was: from 0 only the second call fires, from 1 both do. This
        // shows the first random joke now that vannes is filled.
        seekBar.setProgress(0);
        seekBar.setProgress(1);

        ImageView imageNul=(ImageView) findViewById(R.id.ImageViewfavorisNul);
        imageNul.setVisibility(View.INVISIBLE);

        // The app indexing client built here is connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // The fab fields must be set before the listener methods below use fab2 and before
        // onResume tints all four buttons.
        initFabButton();

        // The SDK is initialised before the CallbackManager and ShareDialog are created; all three
        // callback handlers are empty, so the share outcome is ignored.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        callbackManager=CallbackManager.Factory.create();
        shareDialog= new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

        // fab2 shares to Facebook, fab1 sends the picture through ACTION_SEND, fab3 offers a
        // chooser, and the main fab only spreads or folds the other three.
        ajouterListenerPartagerFacebook();
        ajouterListenersFabButton();

        ajouterListenerPartagerSms();
        ajouterListenerPartagerGeneral();
    }

    private void initFabButton() {
        fab1 = (FloatingActionButton) findViewById(R.id.fab_1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab_2);
        fab3 = (FloatingActionButton) findViewById(R.id.fab_3);
        fab = (FloatingActionButton) findViewById(R.id.fab);
    }

    private void ajouterListenersFabButton() {
        // Same view as the fab field, looked up again by id.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(boutonsFabAffiches) {

                    Animation hide_fab_1 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_hide);
                    Animation hide_fab_2 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_hide);
                    Animation hide_fab_3 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_hide);

                    // The factors scale each button's own size into margin changes: for a 56 px
                    // button, 1.7 gives (int) 95.2 = 95 px of right margin and 0.25 gives 14 px of
                    // bottom margin. fab2 moves only vertically by 1.25 of its height, and fab3's
                    // negative factor sends it the opposite horizontal way to fab1.
                    cacherSousFabButton(hide_fab_1,fab1,1.7,0.25);
                    cacherSousFabButton(hide_fab_2,fab2,0,1.25);
                    cacherSousFabButton(hide_fab_3,fab3,-1.7,0.25);
                }else{

                    Animation show_fab_1 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_show);
                    Animation show_fab_2 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_show);
                    Animation show_fab_3 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_show);

                    afficherSousFabButton(show_fab_1,fab1,1.7,0.25);
                    afficherSousFabButton(show_fab_2,fab2,0,1.25);
                    afficherSousFabButton(show_fab_3,fab3,-1.7,0.25);
                }
                boutonsFabAffiches =!boutonsFabAffiches;
            }
        });
    }

    /**
     * Subtracts exactly what afficherSousFabButton added, so a button returns to its start only if
     * its measured size has not changed in between; making it unclickable stops taps on the hidden
     * button.
     */
    private void cacherSousFabButton(Animation hide_fab, FloatingActionButton fab, double w, double h) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fab.getLayoutParams();
        layoutParams.rightMargin -= (int) (fab.getWidth() * w);
        layoutParams.bottomMargin -= (int) (fab.getHeight() * h);
        fab.setLayoutParams(layoutParams);
        fab.startAnimation(hide_fab);
        fab.setClickable(false);
    }

    private void afficherSousFabButton(Animation show_fab, FloatingActionButton fab, double w, double h) {
        // The show duration is forced to 250 ms whatever the animation resource says, while the
        // hide animations keep their own duration.
        show_fab.setDuration(250);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fab.getLayoutParams();
        layoutParams.rightMargin += (int) (fab.getWidth() * w);
        layoutParams.bottomMargin += (int) (fab.getHeight() * h);
        fab.setLayoutParams(layoutParams);
        fab.startAnimation(show_fab);
        fab.setClickable(true);

    }

    class MonGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // Accepting the down event is what lets the touch listeners, which return the
            // detector's answer, keep getting the events that make up a fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,float velocityX, float velocityY) {
            double differenceY=Math.abs(event1.getY()-event2.getY());
            double differenceX=Math.abs(event1.getX()-event2.getX());


            // Only mostly horizontal flings count. A leftward move of more than 165 px shows the
            // next joke, a rightward one goes back, if either has under 200 px of vertical
            // travel. Both ends wrap: next after max is 0, and previous before 0 is max.
            if(differenceX>differenceY){ // On regarde si c'est un mouvement vertical ou horizontal
                if(event1.getX() - event2.getX() > 165 && Math.abs(event1.getY()-event2.getY())<200  ){
                    if(blagueNumero>=max) blagueNumero=0;
                    else blagueNumero++;
                    seekBar.setProgress(blagueNumero);
                }
                else if(event1.getX()-event2.getX() < -165 && Math.abs(event1.getY()-event2.getY())<200){
                    if(blagueNumero<=0) blagueNumero=max;
                    else blagueNumero--;
                    seekBar.setProgress(blagueNumero);
                }
            }
            // Every fling is reported as handled, including ones too short or too vertical to
            // change the joke.
            return true;
        }
    }

    /**
     * Raw touch handler: action 0 is down, 2 is move and 1 is up. A drag that passes 15 px right
     * of the down point arms it, and the following release advances one joke. There is no wrap
     * here; SeekBar clamps a progress above max to max.
     */
    class MonToucherListner implements View.OnTouchListener{

        double x=0;
        boolean leve=false;

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getActionMasked() ;
            double y=0;
            if(action==0){
                x=event.getX();
                y=event.getY();
                // The touch coordinates are shown in the joke number view while this handler is in
                // use.
                numeroBlague.setText("x = "+x+" y = "+y);
            }
            if (action==2 && event.getX()>x+15){
                leve=true;
                numeroBlague.setText(""+event.getX());
            }
            if(action==1 && leve==true){
                    leve=false;
                    blagueNumero++;
                    seekBar.setProgress(blagueNumero);
                }

            return true;
        }

    }

    class monClickListenerAugmenter implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // With max at 200, pressing next on 200 gives 0, and on 5 gives 6.
            if(blagueNumero>=max) blagueNumero=0;
            else blagueNumero++;
            seekBar.setProgress(blagueNumero);

        }

    }

    class monClickListenerDiminuer implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // With max at 200, pressing previous on 0 gives 200, and on 5 gives 4.
            if(blagueNumero<=0) blagueNumero=max;
            else blagueNumero--;
            seekBar.setProgress(blagueNumero);
        }

    }

    /**
     * Reads one joke asset file line by line and returns a new list holding one plain-text string
     * per joke, each line ending in a newline. A line beginning with finV closes a joke, so text
     * after the last finV is never added. perso1 and perso2 lines are rewritten with the user's
     * names, and LUI, ELLE and other lines are kept as they are. When crude jokes are not allowed,
     * any joke with a vulgaire word is dropped whole. The converters later turn each stored string
     * into HTML.
     */
    public List lectureDuFichier(String fichier) {

        // The static list is replaced on every call, so the copy taken in onCreate is what keeps
        // each category's jokes.
        blagues=new ArrayList();
        String chaine="";
        String chaineHtml="<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> ";
        try {
            InputStream ips = getAssets().open(fichier);
            InputStreamReader ipsr=new InputStreamReader(ips,"UTF-8");
            String ligne=null;

            BufferedReader br=new BufferedReader(ipsr);
            String finVanne="";
            boolean contexte=false;
            boolean gauche=true;
            int a=0;
            String ligneHtml="";

            SharedPreferences preferences = MainActivity.preferences;
            if (preferences == null) preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // false, the default, means jokes marked vulgaire are filtered out.
            Boolean vulgaire = preferences.getBoolean("vulgaires", false);

            while (( ligne = br.readLine() ) != null){
                // Lines shorter than four characters are compared whole, so a short line can never
                // end a joke.
                finVanne=ligne.substring(0, Math.min(4, ligne.length()));
                if(finVanne.equals("finV")){
                    chaineHtml=chaineHtml+"</div></body></html>" ;
                    blagues.add(chaine);
                    a++;
                   chaine="";
                    chaineHtml="<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> ";
                    continue;
                }


                String p1=ligne.substring(0, Math.min(6, ligne.length()));
                if (p1.equals("perso1")) {
                    // A line needs at least nine characters here, or substring throws. Example:
                    // "perso1 : Salut" gives st ": Salut", ligne "<nomBlagueur> : Salut", and the
                    // HTML text "Salut". transformeToIphone later splits that stored line at its
                    // colon.
                    String st=ligne.substring(7, ligne.length());
                    st=st.replace("perso1",perso1);
                    st=st.replace("perso2",perso2);
                    st=st.replace("equipe1",equipe1);
                    ligne = perso1+" "+st;
                    ligneHtml="<div class=\"text-left\"><p class=\"white-shadow\">" + st.substring(2, st.length())+"</p></div> ";

                }
                else if (p1.equals("perso2")) {
                    String st=ligne.substring(7, ligne.length());
                    st=st.replace("perso1",perso1);
                    st=st.replace("perso2",perso2);
                    st=st.replace("equipe1",equipe1);
                    ligne= perso2 +" "+st;
                    ligneHtml="<div class=\"text-right\"><p class=\"white-shadow\">" + st.substring(2, st.length())+"</p> </div> ";
                }
                else if (p1.toUpperCase().startsWith("ELLE")) {
                    if(gauche){
                        String st=ligne.substring(6, ligne.length());
                        st=st.replace("perso1",perso1);
                        st=st.replace("perso2",perso2);
                        st=st.replace("equipe1",equipe1);
                        ligneHtml="<div class=\"text-left-meuf\"><p class=\"white-shadow\">" + st+"</p></div> ";
                        gauche=false;}
                    else{
                        String st=ligne.substring(6, ligne.length());
                        st=st.replace("perso1",perso1);
                        st=st.replace("perso2",perso2);
                        st=st.replace("equipe1",equipe1);
                        ligneHtml="<div class=\"text-right-meuf\"><p class=\"white-shadow\">" + st+"</p></div> ";
                        gauche=true;}
                }

                else if (p1.toUpperCase().startsWith("LUI")) {
                    if(gauche){
                        String st=ligne.substring(5, ligne.length());
                        st=st.replace("perso1",perso1);
                        st=st.replace("perso2",perso2);
                        st=st.replace("equipe1",equipe1);
                        ligneHtml="<div class=\"text-left-mec\" ><p class=\"white-shadow\">" + st+"</p></div> ";
                        gauche=false;}
                    else{
                        String st=ligne.substring(5, ligne.length());
                        st=st.replace("perso1",perso1);
                        st=st.replace("perso2",perso2);
                        st=st.replace("equipe1",equipe1);
                        ligneHtml="<div class=\"text-right-mec\" bgcolor=\"#2C75FF\"><p class=\"white-shadow\">" + st+"</p></div> ";
                        gauche=true;}
                }
                else contexte=true;
                if(contexte){
                    if(!vulgaire){
                        // Matching is on whole space-separated words, so "vulgaire." or
                        // "vulgaire," would not mark the joke.
                        String[] arr=ligne.split(" ");
                        boolean trouve=false;
                        for (String s: arr) {
                            if(s.equals("vulgaire")){
                                trouve=true;
                                break;
                            }
                        }
                        if (trouve){
                            // On saute la vanne vulgaire jusqu'a sa fin
                            do {
                                ligne=br.readLine();
                            } while(ligne!=null && !ligne.startsWith("finV"));
                            // At end of file the outer readLine returns null and the loop ends.
                            if(ligne==null) continue;
                            chaine="";
                            contexte=false;
                            continue;
                        }
                        else ligneHtml="<div class=\"text-contexte\"><p class=\"white-shadow\">" + ligne+"</p></div> ";
                    }
                    else{
                        // Example: "CONTEXTE : vulgaire" becomes "CONTEXTE : ", which splits into
                        // two words, so the line is dropped; a longer context line is kept with
                        // the word removed.
                        ligne=ligne.replace("vulgaire","");
                        String[] separateurContexte=ligne.split(" ");
                        if(separateurContexte.length==2){
                            contexte=false;
                            continue;
                        }
                        else ligneHtml="<div class=\"text-contexte\"><p class=\"white-shadow\">" + ligne+"</p></div> ";
                    }

                    contexte=false;
                }

                // Every kept line joins the joke with a trailing newline, which the converters
                // later split on.
                chaine+=ligne+"\n";
                chaineHtml=chaineHtml+ligneHtml+"\n";

            }
            br.close();
            ipsr.close();
        }
        catch (java.io.FileNotFoundException e)
        {
            // A missing file shows a toast and returns an empty list; a read error later returns
            // the jokes gathered up to that point.
            Toast.makeText(this,"Echec pendant la lecture du fichier",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return blagues;
    }

    /**
     * Adds body to the end of a file in the favorisBlagues folder on external storage, creating
     * the folder and file when missing; bytes use the platform default charset and any IOException
     * is only printed.
     */
    public void appendToFile(String fileName,String body){
        try{
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/favorisBlagues/");
            if (!dir.exists()){
                dir.mkdirs();
            }
            File myFile = new File(dir, fileName);
            if (!myFile.exists()){
                myFile.createNewFile();
            }

            try (FileOutputStream fos = new FileOutputStream(myFile,true)) {
                fos.write(body.getBytes());
            }

        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like appendToFile, but opening the stream without append replaces the file's previous
     * contents with body.
     */
    public static void writeToFile(String fileName,String body){
        try{

            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/favorisBlagues/");
            if (!dir.exists()){
                dir.mkdirs();
            }
            File myFile = new File(dir, fileName);
            if (!myFile.exists()){
                myFile.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(myFile)) {
                fos.write(body.getBytes());
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a stream line by line, replacing perso1, perso2 and equipe1 with the stored names, and
     * returns all kept lines joined by newlines. Along the way it appends each finished joke to
     * the static blagues list, which must already exist. A skipped vulgar joke is left out of
     * blagues.
     */
    public static String convertStreamToString(InputStream is)
            throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        String blague="";
        String finVanne="";
        String chaine="";
        String chaineHtml="<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> ";
        int a=0;
        String p1="";
        String ligneHtml="";

        Boolean vulgaire = preferences.getBoolean("vulgaires", false);
        boolean contexte=false;
        boolean gauche=true;
        while((line = reader.readLine()) != null) {
            // A line beginning with a digit is dropped and the line after it is used in its place.
            char c=line.isEmpty() ? ' ' : line.charAt(0);
            if(Character.isDigit(c)){
                line=reader.readLine();
            }

            line=line.replace("perso1",perso1);
            line=line.replace("perso2",perso2);
            line=line.replace("equipe1",equipe1);
            sb.append(line).append("\n");
            blague+=line;

            finVanne=line.substring(0, Math.min(4, line.length()));
            if(finVanne.equals("finV")){
                chaineHtml=chaineHtml+"</div></body></html>" ;
                // Jokes are added to whatever blagues already holds rather than to a new list.
                blagues.add(chaine);
                a++;
                chaine="";
                chaineHtml="<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> ";
                continue;
            }

            p1=line.substring(0, Math.min(6, line.length()));
            if (p1.equals("perso1")) {
                String s=line.substring(7, line.length());
                s=s.replace("perso1",perso1);
                s=s.replace("perso2",perso2);
                s=s.replace("equipe1",equipe1);
                line = perso1+" "+s;
                ligneHtml="<div class=\"text-left\"><p class=\"white-shadow\">" + s.substring(2, s.length())+"</p></div> ";
            }
            else if (p1.equals("perso2")) {
                String s=line.substring(7, line.length());
                s=s.replace("perso1",perso1);
                s=s.replace("perso2",perso2);
                s=s.replace("equipe1",equipe1);
                line= perso2 +" "+s;
                ligneHtml="<div class=\"text-right\"><p class=\"white-shadow\">" + s.substring(2, s.length())+"</p> </div> ";
            }
            else if (p1.toUpperCase().startsWith("ELLE")) {
                if(gauche){
                    String s=line.substring(6, line.length());
                    s=s.replace("perso1",perso1);
                    s=s.replace("perso2",perso2);
                    s=s.replace("equipe1",equipe1);
                    ligneHtml="<div class=\"text-left-meuf\"><p class=\"white-shadow\">" + s+"</p></div> ";
                    gauche=false;}
                else{
                    String s=line.substring(6, line.length());
                    s=s.replace("perso1",perso1);
                    s=s.replace("perso2",perso2);
                    s=s.replace("equipe1",equipe1);
                    ligneHtml="<div class=\"text-right-meuf\"><p class=\"white-shadow\">" + s+"</p></div> ";
                    gauche=true;}
            }

            else if (p1.toUpperCase().startsWith("LUI")) {
                if(gauche){
                    String s=line.substring(5, line.length());
                    s=s.replace("perso1",perso1);
                    s=s.replace("perso2",perso2);
                    s=s.replace("equipe1",equipe1);
                    ligneHtml="<div class=\"text-left-mec\" ><p class=\"white-shadow\">" + s+"</p></div> ";
                    gauche=false;}
                else{
                    String s=line.substring(5, line.length());
                    s=s.replace("perso1",perso1);
                    s=s.replace("perso2",perso2);
                    s=s.replace("equipe1",equipe1);
                    ligneHtml="<div class=\"text-right-mec\" bgcolor=\"#2C75FF\"><p class=\"white-shadow\">" + s+"</p></div> ";
                    gauche=true;}
            }
            else contexte=true;

            if(contexte){
                if(!vulgaire){
                    String[] arr=line.split(" ");
                    boolean trouve=false;
                    for (String s: arr) {
                        if(s.equals("vulgaire")){
                            trouve=true;
                            break;
                        }
                    }
                    if (trouve){
                        // On saute la vanne vulgaire jusqu'a sa fin
                        do {
                            line=reader.readLine();
                        } while(line!=null && !line.startsWith("finV"));
                        if(line==null) continue;
                        chaine="";
                        contexte=false;
                        continue;
                    }
                    else ligneHtml="<div class=\"text-contexte\"><p class=\"white-shadow\">" + line+"</p></div> ";
                }
                else{
                    line=line.replace("vulgaire","");
                    String[] separateurContexte=line.split(" ");
                    if(separateurContexte.length==2){
                        contexte=false;
                        continue;
                    }
                    else ligneHtml="<div class=\"text-contexte\"><p class=\"white-shadow\">" + line+"</p></div> ";
                }

                contexte=false;
            }

            chaine+=line+"\n";
            chaineHtml=chaineHtml+ligneHtml+"\n";

        }
        reader.close();
        return sb.toString();
    }

    /**
     * Reads a file from the favorisBlagues folder through convertStreamToString; on any exception
     * the stack trace is printed and the empty string is returned.
     */
    private static String readFromFile(String fileName) {

        String ret="";
        File fl = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/favorisBlagues/"+fileName);
        try (FileInputStream fin = new FileInputStream(fl)) {
            ret = convertStreamToString(fin);
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Loads content into the WebView and returns a bitmap of the given size drawn once the page
     * has finished loading and a new picture arrives. The posted work runs on the view's thread
     * while this method waits on the latch, so it has to be called from another thread. If the
     * wait is interrupted, the bitmap is returned as it is.
     */
    public Bitmap getBitmap(final WebView w, int containerWidth,
                            int containerHeight, final String baseURL, final String content) {

        final CountDownLatch signal = new CountDownLatch(1);
        final Bitmap b = Bitmap.createBitmap(containerWidth, containerHeight,
                Bitmap.Config.ARGB_8888);
        final AtomicBoolean ready = new AtomicBoolean(false);
        w.post(new Runnable() {
            @Override
            public void run() {
                w.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        ready.set(true);
                    }
                });
                w.setPictureListener(new WebView.PictureListener() {
                    @Override
                    public void onNewPicture(WebView view, Picture picture) {
                        if (ready.get()) {
                            Canvas c = new Canvas(b);
                            view.draw(c);
                            // Removing the listener and counting down once means only the first
                            // picture after loading is drawn.
                            w.setPictureListener(null);
                            signal.countDown();
                        }
                    }
                });
                // The view is laid out at 200 by 200 whatever the bitmap size, so the page is
                // drawn at that layout size.
                w.layout(0, 0, 200, 200);
                w.loadDataWithBaseURL(baseURL, content, "text/html","UTF-8", null);

            }
        });
        try {
            signal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return b;

    }

    /**
     * Writes the bitmap as PNG into myAppDir/myImages on external storage and returns true only
     * when the write finished; PNG is lossless, so the quality of 100 has no effect, and errors
     * are logged.
     */
    private boolean storeImage(Bitmap imageData, String filename) {

        boolean s=false;

        //get path to external storage (SD card)
        String iconsStoragePath = Environment.getExternalStorageDirectory() + "/myAppDir/myImages/";
        File sdIconStorageDir = new File(iconsStoragePath);

        //create storage directories, if they don't exist
        sdIconStorageDir.mkdirs();

        try {
            String filePath = sdIconStorageDir.toString() + File.separator + filename;
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);

            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

            imageData.compress(Bitmap.CompressFormat.PNG, 100, bos);

            bos.flush();
            bos.close();
            s=true;

        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());

        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());

        }
        return s;

    }

    /**
     * Shows s as a long toast.
     */
    public void afficher(String s){
        Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
    }

    /**
     * Needs MainActivity.preferences to be set and onCreate to have run, since it reads the
     * preferences without a fallback and uses the static views. The seek bar's context is the
     * activity that inflated it, which is why the cast works.
     */
    public static void miseAjourGraphique() {
        int couleur = MainActivity.preferences.getInt("couleurArrierePlan", Color.parseColor("#FCD21C"));
        scrollView.setBackgroundColor(couleur);
        objetview.setBackgroundColor(couleur);
        couleur = MainActivity.preferences.getInt("couleurPanneaux",Color.rgb(255,127,0));
        header.setBackgroundColor(couleur);
        footer.setBackgroundColor(couleur);
        // The bar calls back only on a change, so the screen that owns it redraws the joke itself
        // with the current colours. This counts once toward the interstitial.
        ((SeekBar.OnSeekBarChangeListener) seekBar.getContext()).onProgressChanged(seekBar, blagueNumero, false);

    }

    /**
     * Turns a stored joke, lines joined by \n, into an HTML page for the iPhone stylesheet.
     * StringTokenizer skips empty lines. LUI lines go left, ELLE lines go right, and CONTEXTE
     * lines are shown as context. Every other line must be "name : text", with a colon after its
     * first character, or substring and charAt throw.
     */
    public String transformeToIphone(String s){
        // The page opens here and closes after the loop, and each line adds one styled div
        // between.
        String retour="<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> ";

        StringTokenizer strTokenizer= new StringTokenizer(s,"\n");
        while((strTokenizer.hasMoreTokens())){
            String tmp=strTokenizer.nextToken();
            String st;
            if(tmp.toUpperCase().startsWith("LUI")){
                // Example: "LUI : Salut" gives " Salut"; any line starting with LUI in any case
                // takes this branch, including a speaker whose name starts with those letters.
                st=tmp.substring(5, tmp.length());
                st=st.replace("perso1",perso1);
                st=st.replace("perso2",perso2);
                st=st.replace("equipe1",equipe1);
                retour=retour+"<div class=\"text-left-mec\" ><p class=\"white-shadow\">" + st+"</p></div> ";
            }

            else if(tmp.toUpperCase().startsWith("ELLE")){
                st=tmp.substring(6, tmp.length());
                st=st.replace("perso1",perso1);
                st=st.replace("perso2",perso2);
                st=st.replace("equipe1",equipe1);
                retour=retour+"<div class=\"text-right-meuf\"><p class=\"white-shadow\">" + st +"</p></div> ";
            }

            else if(tmp.toUpperCase().startsWith("CONTEXTE")) {
                // Example: "CONTEXTE : Au bar" gives " Au bar", skipping the label, the space and
                // the colon.
                st=tmp.substring(10, tmp.length());
                st=st.replace("perso1",perso1);
                st=st.replace("perso2",perso2);
                st=st.replace("equipe1",equipe1);
                retour=retour+"<div class=\"text-contexte\"><p class=\"white-shadow\">" + st +"</p></div> ";
            }
            else{
                int i=0;
                String perso="";
                // Collects the speaker up to the first colon. Example: "Paul : Salut" gives perso
                // "Paul " and i 5; dropping the last character gives "Paul". The line goes left
                // when that matches nomBlagueur, otherwise right, with " Salut" as its text.
                while(tmp.charAt(i)!=':'){
                    perso=perso+tmp.charAt(i);
                    i++;
                }

                SharedPreferences preferences = MainActivity.preferences;
                if (preferences == null) preferences = PreferenceManager.getDefaultSharedPreferences(this);
                String nomBlagueur = preferences.getString("nomBlagueur", " ");
                String lePerso=perso.substring(0, i-1);
                if(lePerso.equals(nomBlagueur)){
                    retour=retour+"<div class=\"text-left\"><p class=\"white-shadow\">" + tmp.substring(i+1, tmp.length())+"</p></div> ";
                }
                else{
                    retour=retour+"<div class=\"text-right\"><p class=\"white-shadow\">" + tmp.substring(i+1, tmp.length())+"</p> </div> ";
                }
            }
        }

        retour=retour+"</div></body></html>";
        return retour;
    }

    public String transformeToDTC(String s){
        // Same line parsing as transformeToIphone, but with the DTC stylesheet, and each line is
        // shown as a labelled speaker followed by its text instead of a bubble.
        String retour="<html><head><link rel=stylesheet href='css/styleDTC.css'> </head> <body> <div class=\"container\"> ";

        StringTokenizer strTokenizer= new StringTokenizer(s,"\n");
        while((strTokenizer.hasMoreTokens())){
            String tmp=strTokenizer.nextToken();
            String st;
            if(tmp.toUpperCase().startsWith("LUI")){
                st=tmp.substring(5, tmp.length());
                st=st.replace("perso1",perso1);
                st=st.replace("perso2",perso2);
                st=st.replace("equipe1",equipe1);
                retour=retour+"<div ><p\"> <span class=\"textMec\">LUI</span> : " + st+"</p></div> ";
            }

            else if(tmp.toUpperCase().startsWith("ELLE")){
                st=tmp.substring(6, tmp.length());
                st=st.replace("perso1",perso1);
                st=st.replace("perso2",perso2);
                st=st.replace("equipe1",equipe1);
                retour=retour+"<div ><p\"> <span class=\"textMeuf\">ELLE</span> : " + st +"</p></div> ";
            }

            else if(tmp.toUpperCase().startsWith("CONTEXTE")) {
                st=tmp.substring(10, tmp.length());
                st=st.replace("perso1",perso1);
                st=st.replace("perso2",perso2);
                st=st.replace("equipe1",equipe1);
                retour=retour+"<div class=\"contexte\"><p\">" + st +"</p></div> ";
            }
            else{
                int i=0;
                String perso="";
                while(tmp.charAt(i)!=':'){
                    perso=perso+tmp.charAt(i);
                    i++;
                }

                SharedPreferences preferences = MainActivity.preferences;
                if (preferences == null) preferences = PreferenceManager.getDefaultSharedPreferences(this);
                String nomBlagueur = preferences.getString("nomBlagueur", " ");
                String lePerso=perso.substring(0, i-1);

                if(lePerso.equals(nomBlagueur)){
                    // The speaker's name is kept here, with a style that depends on whether it
                    // matches nomBlagueur.
                    retour=retour+"<div ><p\"> <span class=\"perso1\">" +lePerso+ "</span> : " + tmp.substring(i+1, tmp.length())+"</p></div> ";
                }
                else{
                    retour=retour+"<div ><p\"> <span class=\"perso2\">" +lePerso+ "</span> : " + tmp.substring(i+1, tmp.length())+"</p></div> ";
                }
            }
        }

        retour=retour+"</div></body></html>";
        return retour;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means the options menu is not shown.
        return false;
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        boolean retour=false;
        switch (item.getItemId()){
            case R.id.Moptions:
            {
                Intent intent = new Intent(this,OptionActivity.class);
                // The caller extra tells OptionActivity which screen opened it.
                intent.putExtra("caller", "AleatoireActivity");
                startActivity(intent);
                retour = true;

                break;
            }

            case R.id.Style:{
                myDialog.show();
                // The dialog's views are looked up after it is shown, and its confirm button gets
                // a new listener each time.
                boutonValiderStyle=(Button) myDialog.findViewById(R.id.boutonValiderDialogueStyle);
                radioButtonChat=(RadioButton) myDialog.findViewById(R.id.radioButtonChat);
                radioButtonIphone=(RadioButton) myDialog.findViewById(R.id.radioButtonIphone);
                boutonValiderStyle.setOnClickListener(new ClickValiderStyle());
                retour=true;
                break;
            }
            default:
                retour = super.onOptionsItemSelected(item);
        }

        return retour;
    }

    /**
     * Saves the chosen style with commit so it is on disk before the dialog closes, then refreshes
     * the page. Any state other than the chat button checked counts as iPhone.
     */
    class ClickValiderStyle implements View.OnClickListener{

        public void onClick(View v){
            if(radioButtonChat.isChecked()){
                SharedPreferences preferences = MainActivity.preferences;
                if (preferences == null) preferences = PreferenceManager.getDefaultSharedPreferences(AleatoireActivity.this);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("styleVanne", "chat");
                editor.commit();
                styleVannes="chat";
            }
            else{
                SharedPreferences preferences = MainActivity.preferences;
                if (preferences == null) preferences = PreferenceManager.getDefaultSharedPreferences(AleatoireActivity.this);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("styleVanne", "iPhone");
                editor.commit();
                styleVannes="iPhone";
            }
            myDialog.dismiss();
            // The refresh goes through onProgressChanged, so the page shows a newly drawn random
            // joke in the new style and the call counts toward the interstitial.
            onProgressChanged(seekBar, blagueNumero, false);
        }

    }

    /**
     * Re-reads only the two names; the team name keeps its earlier value. The refresh then draws a
     * new random joke and needs onCreate to have run and MainActivity.preferences to be set.
     */
    public static void relecture(){

        perso1 = MainActivity.preferences.getString("nomBlagueur", " ");
        perso2 = MainActivity.preferences.getString("nomAmi", " ");

        ((SeekBar.OnSeekBarChangeListener) seekBar.getContext()).onProgressChanged(seekBar, blagueNumero, false);


    }

    @Override

    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        numeroBlague.setText(" ");

        // The position is only recorded; the joke shown does not depend on it.
        blagueNumero=progress;

        nbBlagueLue++;

        // Every call counts, whether it came from the user, the arrows, flings or a refresh.
        displayInterstitial(progress);
        // Guards the random draw: a non-empty blagues means the last lectureDuFichier call also
        // appended a list to vannes, so vannes is not empty.
        if(blagues.size()!=0){

            String[] fichiers={"vannesEntrePotes.txt","vannesEnCouple.txt","VannesCelibataires.txt","vannesAnecdotes.txt","vannesParentsEnfant.txt","vannesEcole.txt","vannesCombles.txt","vannesFoot.txt","vannesGeek.txt","vannesReflexions.txt","vannesNoir.txt","vannesLeCon.txt","vannesAnimaux.txt","vannesMedecine.txt","vannesZombies.txt"};

            Random r=new Random();
            // Each category is equally likely whatever its size: with three categories, each is
            // drawn one time in three, and then a joke is drawn uniformly inside it.
            int aleaCategorie=r.nextInt(vannes.size());

            Random r1=new Random();
            int aleaVanne=r1.nextInt(vannes.get(aleaCategorie).size());

            String test=vannes.get(aleaCategorie).get(aleaVanne).toString();

            if(styleVannes.equals("chat")) test=transformeToDTC(test) ;
            else if(styleVannes.equals("iPhone")) test=transformeToIphone(test) ;

            if(objetview!=null) objetview.loadDataWithBaseURL("file:///android_asset/", test,"text/html", "UTF-8", null);
        }

    }

    @Override

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public boolean OnTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    protected void onResume(Bundle savedInstanceState) {
        Toast.makeText(this,"Resume",Toast.LENGTH_LONG).show();
        // Shows the current position and reloads the names and colours from the preferences.
        numeroBlague.setText(""+blagueNumero);

        preferences=MainActivity.preferences;
        if(preferences==null) preferences = PreferenceManager.getDefaultSharedPreferences(this);
        perso1 = preferences.getString("nomBlagueur", " ");
        perso2 = preferences.getString("nomAmi", " ");

        int couleur = MainActivity.preferences.getInt("couleurArrierePlan", Color.parseColor("#FCD21C"));
        objetview.setBackgroundColor(couleur);

        couleur = MainActivity.preferences.getInt("couleurPanneaux",Color.rgb(255,127,0));
        header.setBackgroundColor(couleur);
        footer.setBackgroundColor(couleur);

        blagues=new ArrayList();



        // When the intent carries no fichier extra, the name falls back to vannes2.txt.
        fichier=getIntent().getStringExtra("fichier");
        if(fichier==null) {
            fichier = "vannes2.txt";
            Toast.makeText(this, "oui cйtй null", Toast.LENGTH_LONG).show();
        }

    }

    public Action getIndexApiAction() {
        // Describes this screen as a completed view action for app indexing.
        Thing object = new Thing.Builder().setName("Aleatoire Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        // Indexing of the view starts only after the client connects.
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The end of the view is reported while the client is still connected.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Forwarding the result to the callback manager lets the share dialog's callback see what
        // happened.
        callbackManager.onActivityResult(requestCode,resultCode,data);
    }

    private void ajouterListenerPartagerFacebook(){
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                objetview.setDrawingCacheEnabled(true);
                objetview.buildDrawingCache();
                // The picture shared is the WebView's current visible area, drawn through
                // loadBitmapFromView.
                Bitmap image = loadBitmapFromView(objetview);

                Picture picture = objetview.capturePicture();
                Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);

                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(image)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();

                // The dialog is shown only when photo sharing is available; otherwise the tap does
                // nothing.
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    shareDialog.show(content);
                }
            }
        });
    }

    /**
     * Draws the view at its current size into a new bitmap and records that size in width and
     * height; a view with zero width or height makes createBitmap throw.
     */
    public Bitmap loadBitmapFromView(View v){
        width=v.getWidth();
        height=v.getHeight();
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, width, height);
        v.draw(c);

        return b;
    }

    private void shareImageSms(){
        // The bitmap takes the full size of the captured page, not just the visible part.
        Picture picture = objetview.capturePicture();
        Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        // The canvas, bitmap and captured picture are handed to Utils.dessinerSignature before the
        // image is stored.
        Utils.dessinerSignature(c,getResources(),b,picture);

        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
        if (pathofBmp == null) return;
        Uri bmpUri = Uri.parse(pathofBmp);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_STREAM, bmpUri);
        i.setType("image/png");
        // With no chooser, the system resolves ACTION_SEND for the image on its own.
        startActivity(i);
    }

    private void shareImageGeneral(){
        Picture picture = objetview.capturePicture();
        Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        Utils.dessinerSignature(c,getResources(),b,picture);

        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
        if (pathofBmp == null) return;
        Uri bmpUri = Uri.parse(pathofBmp);
        Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
        emailIntent1.setType("image/png");
        // Same image as shareImageSms, but always through a chooser titled with the partager
        // string, in a new task.
        startActivity(Intent.createChooser(emailIntent1, getString(R.string.partager)));
    }

    private void ajouterListenerPartagerSms() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_1);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ContextCompat.checkSelfPermission(AleatoireActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    // Request code 3 is used for every storage request here; after asking, this
                    // tap shares nothing, and a later tap with the permission granted does.
                    ActivityCompat.requestPermissions(AleatoireActivity.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                }
                else {
                    shareImageSms();
                }
            }
        });
    }

    private void ajouterListenerPartagerGeneral() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_3);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(AleatoireActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    // Same flow as the SMS button, for the chooser share.
                    ActivityCompat.requestPermissions(AleatoireActivity.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                }
                else {
                    shareImageGeneral();
                }
            }

        });
    }

    private void gestionPubs() {
        adViewHaut = new com.google.android.gms.ads.AdView(this);
        adViewHaut.setAdSize(AdSize.BANNER);

        // getAdRequest also sets the banner's ad unit id, and that has to happen before loadAd is
        // called.
        AdRequest adRequest=getAdRequest(adViewHaut);

        adViewHaut.loadAd(adRequest);

        LinearLayout layoutContainerAdView=(LinearLayout) findViewById(R.id.containerAdViewHaut);  //On choisit le layout qui va contenir la banieres
        // The banner is built in code and added to its container, not declared in the layout.
        layoutContainerAdView.addView(adViewHaut); //et on met notre banniere dedans

        interstitial= new InterstitialAd(this);
        // The interstitial is loaded as soon as the screen is created, so it can be ready by the
        // 26th progress callback.
        interstitial.setAdUnitId(getString((R.string.idPubInterstitielInventeActivity)));
        AdRequest adR=new AdRequest.Builder().build();
        interstitial.loadAd(adR);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Loading a new ad when one closes keeps an interstitial ready for the next count
                // of 26.
                AdRequest adR=new AdRequest.Builder().build();
                interstitial.loadAd(adR);
            }

        });
    }

    /**
     * On the 26th counted call the ad is shown if loaded, and the counter resets either way, so at
     * most one ad appears per 26 calls; the progress argument plays no part.
     */
    public void displayInterstitial(int progress) {
            if(nbBlagueLue==26) {
                if (interstitial != null) {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }
                nbBlagueLue=0;
            }
    }

    /**
     * Sets the banner's unit id and builds a request carrying two keywords.
     */
    private AdRequest getAdRequest(AdView adView) {
        AdRequest.Builder adRequest=new AdRequest.Builder();
        adView.setAdUnitId(getString(R.string.idPubVannesActivityhaut));

        adRequest.addKeyword("blague");
        adRequest.addKeyword("jeu");
        return adRequest.build();
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences preferences = MainActivity.preferences;
        if (preferences == null) preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // These defaults come from the app's colour resources, not from the literal colours
        // onCreate uses.
        int couleurFloatButtonCategorie = preferences.getInt("couleurFloatButtonCategorie", getResources().getColor(R.color.colorPrimaryDark));
        int couleurPanneaux = preferences.getInt("couleurPanneaux", getResources().getColor(R.color.colorPrimaryDark));

        changerCouleursFabButtons(couleurFloatButtonCategorie);
        changerCouleursBackGround(couleurPanneaux);

        int couleurArrierePlan = preferences.getInt("couleurArrierePlan",getResources().getColor(R.color.colorAccent));

        RelativeLayout layoutArrierePlan=(RelativeLayout) findViewById(R.id.relativeLayoutFavoris);
        // The outer layout takes the saved background colour each time the screen comes back.
        layoutArrierePlan.setBackgroundColor(couleurArrierePlan);
    }

    private void changerCouleursBackGround(int couleurPanneaux) {
        if(Build.VERSION.SDK_INT >= 21){
            Window window = this.getWindow();
            // The flag is needed for setStatusBarColor to take effect; on versions before 21 the
            // status bar keeps its colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(couleurPanneaux);
        }
    }

    private void changerCouleursFabButtons(int couleurFloatButtonCategorie) {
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
        // A ColorStateList takes the first state set a view matches, so an enabled button and a
        // disabled one both get the chosen colour.
        ColorStateList colorStateList = new ColorStateList(states, colors);
        fab1.setBackgroundTintList(colorStateList);
        fab2.setBackgroundTintList(colorStateList);
        fab3.setBackgroundTintList(colorStateList);
        fab.setBackgroundTintList(colorStateList);
    }


}
