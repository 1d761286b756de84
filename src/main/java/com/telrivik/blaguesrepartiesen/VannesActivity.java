/*
 * Shows one joke at a time from a text file as HTML in a WebView. A SeekBar, two arrow images and
 * touch gestures move between jokes, and floating buttons share a captured image of the joke or
 * append its text to a favourites file on external storage. onCreate reads the file through
 * LectureVanne into the static list blagues, sets the SeekBar range to its last index and restores
 * the index saved for the intent's "categorie" extra. Every later move goes through
 * onProgressChanged, which sets blagueNumero, may show an interstitial ad and renders the joke in
 * the "iPhone" or "chat" style. The list, the index, the names and most views are static, so the
 * static methods miseAjourGraphique and relecture act on whatever the last onCreate stored.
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
import android.graphics.Point;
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
import android.view.Display;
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
import java.util.StringTokenizer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * VannesActivity , l'activité qui s'occupe la lecture d'un fichier de vannes.
 * Cette activité utilise à la base une WebView  android pour afficher la vanne.
 * Le système de swipe (Droite , gauche ) à été mis en place ici.
 */

public class VannesActivity extends Activity implements SeekBar.OnSeekBarChangeListener  {


    // la liste des vannes lues dans le fichier
    public static List blagues;
    String line = null;
    BufferedReader reader = null;
    /**
     * Reader built in onCreate from the file name, the two names and the list. It is static so
     * that relecture can change its names and read the file again without an activity instance.
     */
    static LectureVanne lVannes;
    //variable qui gere le numero de la vanne
    static int blagueNumero = 0;
    /**
     * Shows the 1-based position as "n/total". It is also the view whose repeated taps drive the
     * hidden codes in afficherVannesPoulet.
     */
    static TextView numeroBlague;
    /**
     * Name of the joke file, taken from the intent extra "fichier" and set to vannes2.txt when
     * that extra is absent.
     */
    static String fichier;
    // variable qui gere le seekbar
    static SeekBar seekBar;
    /**
     * Last valid index of blagues, that is the list size minus one, used as the SeekBar maximum.
     * With 120 jokes max is 119 and the counter runs up to "120/120". It is also part of the
     * favourites id built in ajouterAuxFavoris.
     */
    static int max;
    /**
     * Name read from the "nomBlagueur" preference. It replaces the placeholder perso1 when a joke
     * is rendered and is turned back into that placeholder when a joke is saved to favourites.
     */
    static String perso1;
    /**
     * Same role as perso1 for the "nomAmi" preference and the placeholder perso2.
     */
    static String perso2;
    /**
     * Same role for the "equipe1" preference and placeholder.
     */
    static String equipe1;
    /**
     * Rendering style read from the "styleVanne" preference. "chat" selects transformeToDTC,
     * "iPhone" selects transformeToIphone, and any other value loads the raw joke text as HTML.
     */
    static String styleVannes="iPhone";
    /**
     * Style picker, inflated once in onCreate and shown from the Style menu item.
     */
    static Dialog myDialog;
    static RadioButton radioButtonChat, radioButtonIphone;
    static  Button boutonValiderStyle ;
    // l'objet webview qui affiche la vanne à l'utilisateur
    static WebView objetview;
    /**
     * Background of the joke area. miseAjourGraphique recolours it through this static reference.
     */
    static ScrollView scrollView;
    /**
     * Top and bottom panels, coloured with the "couleurPanneaux" preference in onCreate,
     * miseAjourGraphique and onResume(Bundle).
     */
    static RelativeLayout footer,header;
    /**
     * Shared gesture detector. The touch listeners on the text layout, the scroll view, the
     * WebView and the inner layout all feed it, so a gesture is recognised on whichever of them it
     * starts.
     */
    private GestureDetectorCompat mDetector;
    private CheckBox mFacebookBtn;
    private ProgressDialog mProgress;
    static int widthEcran;
    /**
     * Written by loadBitmapFromView with the size of the view it last captured.
     */
    int width,height , heightEcran;
    Display display;
    //la classe qui s'occupe d'afficher les pub
    protected InterstitialAd interstitial;
    AdView adViewHaut;
    //Widget ShareDialog qui vas nous permettre de poster dans mur facebook
    ShareDialog shareDialog;
    //Objet qui va gerer les resultats de l'intention sur FB  , comme le bouton partager ou envoyer ...
    CallbackManager callbackManager ;
    //Autorisations Facebook
    public static final String[] permissions = new String[] {
            "publish_stream" , "read_stream" , "offline_access"
    } ;

    /**
     * True while the three sub-buttons are spread out. The main button's listener flips it after
     * each show or hide, so the margin offsets added on show are removed exactly once on the next
     * hide.
     */
    boolean boutonsFabAffiches ;
    FloatingActionButton fab1 , fab2,fab3 ;

    /**
     * Builds the whole screen. The order matters: the FAB references come first, the ad request
     * needs the intent's category, the SeekBar listener is set before any setProgress call, and
     * the Facebook SDK is initialised before the CallbackManager and ShareDialog are created.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vannes);

        //initialisation largeur et taille de l'écran
        display = getWindowManager().getDefaultDisplay();
        // Screen size in pixels from the default display; widthEcran is static and heightEcran
        // belongs to this instance.
        Point size = new Point();
        display.getSize(size);
        widthEcran = size.x;
        heightEcran = size.y;

        //parametrage des floating buttons
        boutonsFabAffiches = false ;
        // Must run before ajouterListenerPartagerFacebook and before onResume, because both use
        // fab1 to fab3 directly.
        initFabButton();
        ajouterListenersFabButton();

        // The banner's ad unit and keywords depend on the "categorie" intent extra, read inside
        // getAdRequest.
        gestionPubs();

        // initialisation du seekbar par rapport au nombre de blogues dans la liste.
        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        // This activity is the listener, so every later setProgress call that changes the value
        // renders a joke through onProgressChanged.
        seekBar.setOnSeekBarChangeListener(this);
        numeroBlague = (TextView) findViewById( R.id.numeroBlague );

        //initialisation des fleches gauches et droites
        ImageView flecheGauche = (ImageView) findViewById( R.id.fleche_gauche );
        // ajout listener
        flecheGauche.setOnClickListener( new monClickListenerDiminuer() );

        // bouton droite avec listener
        ImageView flecheDroite = (ImageView) findViewById( R.id.fleche_droite );
        // ajout de listener pour augmenter la blogue
        flecheDroite.setOnClickListener( new monClickListenerAugmenter() );

        // initialisation du gestureListener
        mDetector = new GestureDetectorCompat(this,new MonGestureListener());
        //gestes sur la zone de texte de la vanne
        LinearLayout sclV = (LinearLayout ) findViewById(R.id.linearayoutTextedeLaVanne) ;
        // Returns the detector's answer. When the touch is not part of a gesture, false lets the
        // layout handle the event itself.
        sclV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });

        scrollView = (ScrollView) findViewById( R.id.scrollVanne ) ;
        // Returning the detector's result rather than true leaves normal scrolling working when no
        // fling is detected.
        scrollView.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mDetector.onTouchEvent(motionEvent) ;
            }
        }) ;

        // lisnter clic sur image fleche retour en arriere
        ImageView flecheRetour = (ImageView) findViewById(R.id.fleche_retour);
        // Back arrow. It stores the index reached under the same "index"+categorie key that
        // onCreate reads, then closes the screen, as onBackPressed does.
        flecheRetour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //enregistrement au memento , en memorisant l'index reached dans l'activité courante
                SharedPreferences preferences = MainActivity.preferences ;
                // The shared MainActivity.preferences may be null when this screen starts first,
                // so the app's default SharedPreferences are used instead. The same fallback
                // appears throughout the class.
                if( preferences == null)
                    preferences = PreferenceManager.getDefaultSharedPreferences(VannesActivity.this
                    );
                SharedPreferences.Editor editor = preferences.edit();

                String categorie = getIntent().getStringExtra("categorie") ;
                String indexVanne  ;
                // For category "15" and joke index 7, this writes the pair index15 = 7.
                indexVanne = "index"+categorie ;
                editor.putInt(indexVanne,blagueNumero);
                // commit writes synchronously, so the index is stored before finish runs.
                editor.commit();
                VannesActivity.this.finish();
            }
        });

        //Recuperation depuis les parametres des conféguration  : nom du mec , nom de la meuf si l'equipe en question est un couple
        // ainsi les couleurs
        SharedPreferences preferences = MainActivity.preferences ;
        if( preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(this
            );
        // A single space is the default name when the user never set one.
        perso1 = preferences.getString("nomBlagueur", " ");
        perso2 = preferences.getString("nomAmi", " ");
        equipe1 = preferences.getString("equipe1", "equipe1");
        styleVannes = preferences.getString( "styleVanne" , "iPhone") ;
        // Background colour for the joke area, with a fixed default colour when none is saved.
        int col = preferences.getInt("couleurArrierePlan", Color.parseColor("#FCD21C"));
        ScrollView scrollView1 = (ScrollView) findViewById(R.id.scrollVanne);
        scrollView1.setBackgroundColor(col);

        // la liste des blogues en mémoire
        if (blagues == null) {
            blagues = new ArrayList();
        }
        fichier = getIntent().getStringExtra( "fichier") ;

        // Both branches read the file the same way; only the file name differs when the intent
        // gives none.
        if ( fichier == null ){
            //a charger la premier fois seulement si fichier est null
            fichier = "vannes2.txt" ;
           lVannes = new LectureVanne( fichier , perso1 ,  perso2 , this ,blagues);
            // From here on the list is the reader's blagues field, which replaces the value that
            // lectureDuFichier returned.
            blagues = lVannes.lectureDuFichier() ;
            blagues = lVannes.blagues ;
            // An empty file gives -1 here, and the get on blagueNumero further down then has no
            // element to return.
            max = blagues.size() - 1;
            seekBar.setMax(max);

        } else {
            lVannes = new LectureVanne( fichier , perso1 ,  perso2 , this ,blagues);
            blagues = lVannes.lectureDuFichier() ;
            blagues = lVannes.blagues ;
            max = blagues.size() - 1;
            seekBar.setMax(max);
        }
        // initialisation des élements views
        seekBar.setProgress(blagueNumero) ;


        //initialisation du webview
        objetview = (WebView) findViewById(R.id.eltWebView);

        StringBuilder html=new StringBuilder();
        html.append("<html>");
        html.append("<head>");
        html.append("<link rel=stylesheet href='css/styleIphone.css'>");
        html.append("</head>");
        html.append("<body>");
        html.append("<div class=\"container\"> <div class=\"text-right\"><p class=\"white-shadow\">Aujourd'hui , je suis allй а un speed-dating</p> </div> ");
        html.append("<div class=\"text-left\"><p class=\"white-shadow\">C'est quoi un speed-dating ?</p></div>" );
        html.append(" <div class=\"text-right\"><p class=\"white-shadow\">C'est comme un rencard , sauf que le rendez-vous ne dure que 5 minutes.</p></div>");

        html.append("<div class=\"text-left\"> <p class=\"white-shadow\">Et en quoi c'est diffйrent de tes autres rencards ?</p> </div> "  );
        html.append("</body></html>");

        // Renders the current joke once without going through onProgressChanged, so the WebView
        // has content even when no setProgress below changes the value.
        String test = blagues.get(blagueNumero).toString();

        if (styleVannes.equals("chat")) {
            test = transformeToDTC(test);
        } else if ( styleVannes.equals( "iPhone" )) {
            test = transformeToIphone(test);
        }

        // The base URL points to the app's assets folder, so the relative stylesheet link in the
        // generated HTML (css/styleIphone.css or css/styleDTC.css) is loaded from assets.
        objetview.loadDataWithBaseURL("file:///android_asset/", test,
                "text/html", "UTF-8", null);
        int couleur = preferences.getInt("couleurArrierePlan", Color.parseColor("#FCD21C"));
        objetview.setBackgroundColor( couleur );

        // Always returns true, so the WebView never handles touches itself. Every touch goes only
        // to the gesture detector.
        objetview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mDetector.onTouchEvent(event);
                return true;
            }
        });

        LinearLayout linearLayoutDuscroll = (LinearLayout) findViewById(R.id.linearLayoutDuscroll) ;
        // Same as the WebView listener: touches are consumed after being passed to the detector.
        linearLayoutDuscroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);

                return true;
            }
        });
        // Built with a custom style and the boite_dialogue_style layout. Its buttons are looked up
        // only when it is shown from the menu.
        myDialog = new Dialog(this , R.style.AlertDialogCustom );
        myDialog.setTitle("Change le style");
        LayoutInflater inflater = getLayoutInflater();
        View v;
        v=inflater.inflate( R.layout.boite_dialogue_style , null );
        myDialog.setContentView( v );

        //chargement des couleurs des panneaux
        header = (RelativeLayout) findViewById(R.id.header);
        footer = (RelativeLayout) findViewById(R.id.footer);
        // Panel colour for the header and footer, with a fixed default colour when none is saved.
        couleur = preferences.getInt("couleurPanneaux", Color.rgb(255, 127, 0));
        header.setBackgroundColor(couleur);
        footer.setBackgroundColor(couleur);
        //recuperation du type de categorie
        String categorie = getIntent().getStringExtra("categorie") ;
        //on déclare un autre string qui nous permettra d'utiliser dans les preferences  pour chaque catégorie d'enregistrer son index
        String indexVanne ;
        // Same per-category key that the back arrow and onBackPressed write.
        indexVanne = "index"+categorie ;
        //recuperation du dernier numero enregistré
        int numeroBlagueAtteint = preferences.getInt(indexVanne , 0);
        // If the saved index differs from the current progress, this fires onProgressChanged,
        // which renders that joke and may show an ad. SeekBar clamps a value above max, so a saved
        // index from a longer file lands on the last joke.
        seekBar.setProgress(numeroBlagueAtteint);

        // Registers the click handlers for the favourites icon, the joke counter and the two share
        // buttons that go through MediaStore.
        ajouterListenerFavoris() ;
        afficherVannesPoulet() ;
        ajouterListenerPartagerGeneral() ;
        ajouterListenerPartagerSms() ;
        // The SDK has to be initialised before CallbackManager.Factory.create and the ShareDialog
        // constructor run.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create() ;
        shareDialog = new ShareDialog(this) ;
        // Results of the Facebook share dialog are received through callbackManager, which
        // onActivityResult feeds, and each outcome is accepted without any action.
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

        // Uses fab2, so it relies on initFabButton having run above.
        ajouterListenerPartagerFacebook();


    }

    /**
     * For indices 0 to 4 in turn, it sets the progress (which loads that joke), sleeps one second
     * on the thread that handles the click, captures the WebView picture, passes it to
     * Utils.dessinerSignature with a canvas over a new bitmap, and inserts the bitmap into
     * MediaStore. A null path from insertImage ends the handler at once, so the "Fait" toast is
     * not shown.
     */
    private void ajouterListenerCapturer(){//Enregistre dans la galerie une capture des cinq premières vannes
        Button boutonCapturer = (Button) findViewById(R.id.boutonCaptuer) ;

        boutonCapturer.setOnClickListener( new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                for(int i=0 ; i<5 ; i++){
                    seekBar.setProgress(i);
                    try {
                        Thread.sleep( 1000 );
                        Picture picture = objetview.capturePicture();
                        Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(b);
                        Utils.dessinerSignature(c, getResources(), b, picture);
                        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
                        if (pathofBmp == null) return;

                        Uri bmpUri = Uri.parse(pathofBmp);


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(VannesActivity.this , "Fait" , Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * The banner is created in code and added to the containerAdViewHaut layout; getAdRequest sets
     * its ad unit before loadAd is called. The interstitial's listener loads a new ad each time
     * one is closed, so displayInterstitial finds one ready for the next trigger.
     */
    private void gestionPubs(){
        adViewHaut = new AdView(this);
        adViewHaut.setAdSize(AdSize.BANNER);
        AdRequest adRequest = getAdRequest(adViewHaut);
        adViewHaut.loadAd(adRequest);
        LinearLayout layoutContainerAdView = (LinearLayout) findViewById(R.id.containerAdViewHaut);
        layoutContainerAdView.addView( adViewHaut );

        //INTERSTITIAL

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.idPubInterstitielInventeActivity));
        AdRequest adR = new AdRequest.Builder().build() ;
        interstitial.loadAd( adR);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                AdRequest adR = new AdRequest.Builder().build() ;
                interstitial.loadAd( adR );
            }
        });
    }
    /**
     * Called on every progress change. It shows the interstitial only when progress+1 is a
     * multiple of 66 and progress is above 30, which is at progress 65, 131, 197 and so on (jokes
     * 66, 132, 198), and only if an ad has finished loading.
     */
    public void displayInterstitial(int progress) {
        // If Ads are loaded, show Interstitial else show nothing.
        /*la pub s'affiche une fois toutes les 66 vannes , comme c'est un seekBar ,
         le numero de progress est aussi le numero de blogue - 1 ,
         et rien avant la vanne 31 , le temps que la pub soit chargée.*/
        if (progress > 30 && ((progress + 1) % 66) == 0 ) {
            if (interstitial!=null && interstitial.isLoaded())
                interstitial.show();// à fin d'évité les nullPointerException
        }
    }
    /**
     * Maps the category string from the intent to a banner ad unit and a few targeting keywords.
     * It sets the ad unit on the given view as a side effect and returns the built request. Any
     * category not listed, such as the hidden ones "101" to "104", gets the default unit and
     * keywords.
     */
    private AdRequest getAdRequest(AdView adView) {
        AdRequest.Builder adRequest;
        adRequest = new AdRequest.Builder();
        String categorie = getIntent().getStringExtra("categorie") ;
        if( categorie.equals("2") ) {
            adView.setAdUnitId(getString(R.string.idPubVannesEnCouple));
            adRequest.addKeyword("couple");
            adRequest.addKeyword("mari");
        } else if( categorie.equals("3") ) {
            adView.setAdUnitId(getString(R.string.idPubVannesCelibataires));
            adRequest.addKeyword("celibataire");
            adRequest.addKeyword("rencontre");
            adRequest.addKeyword("beauté");
        } else if( categorie.equals("5") ) {
            adView.setAdUnitId(getString(R.string.idPubVannesParentsEnfants));
            adRequest.addKeyword("parents");
            adRequest.addKeyword("enfants");
            adRequest.addKeyword( "jeux" );
        } else if( categorie.equals("6") ) {
            adView.setAdUnitId(getString(R.string.idPubVannesEcole));
            adRequest.addKeyword("ecole");
            adRequest.addKeyword("professeur");
            adRequest.addKeyword( "cours" );
        } else if( categorie.equals("14") ) {
            adView.setAdUnitId(getString(R.string.idPubVannesBlonde));
            adRequest.addKeyword("blonde");
            adRequest.addKeyword("blagues");
            adRequest.addKeyword( "brunes" );
        } else if( categorie.equals("15") ) {
            adView.setAdUnitId(getString(R.string.idPubVannesAnimaux));
            adRequest.addKeyword("animal");
            adRequest.addKeyword("chien");
            adRequest.addKeyword( "chat" );
        } else if( categorie.equals("9") ) {
            adView.setAdUnitId(getString(R.string.idPubVannesFootball));
            adRequest.addKeyword("champions");
            adRequest.addKeyword("football");
            adRequest.addKeyword( "fifa" );
        } else if( categorie.equals("10") ) {
            adView.setAdUnitId(getString(R.string.idPubVannesGeek));
            adRequest.addKeyword("geek");
            adRequest.addKeyword("ordinateur");
            adRequest.addKeyword( "high-tech" );

        } else if( categorie.equals("12")) {
            adView.setAdUnitId( getString( R.string.idPubVannesHumourNoir ) );
            adRequest.addKeyword("geek");
            adRequest.addKeyword("ordinateur");
            adRequest.addKeyword( "high-tech" );
        }else if( categorie.equals("16")) {
            adView.setAdUnitId( getString( R.string.idPubPrincipalZombies ) );
            adRequest.addKeyword("zombie");
            adRequest.addKeyword("walking dead");
            adRequest.addKeyword("invasion");
        }else if( categorie.equals("17")) {
            adView.setAdUnitId( getString( R.string.idPubVannesMedecin ) );
            adRequest.addKeyword("medecin");
            adRequest.addKeyword("docteur");
            adRequest.addKeyword("medicament");
        }else if( categorie.equals("19")) {
            adView.setAdUnitId( getString( R.string.idPubVannesMisogyne ) );
            adRequest.addKeyword("misogyne");
            adRequest.addKeyword("livre");
        }else if( categorie.equals("24")) {
            adView.setAdUnitId( getString( R.string.idPubVannesHomer ) );
            adRequest.addKeyword("simpson");
            adRequest.addKeyword("jeu");
            adRequest.addKeyword("homer");
            adRequest.addKeyword("ps4");
        } else if( categorie.equals("28")) {
            adView.setAdUnitId( getString( R.string.idPubVannesChuckNorris ) );
            adRequest.addKeyword("chuck norris");
            adRequest.addKeyword("blague");
        }else if( categorie.equals("30")) {
            adView.setAdUnitId( getString( R.string.idPubVannesPirate) );
            adRequest.addKeyword("pirate");
            adRequest.addKeyword("jeu");
        }else if( categorie.equals("34")) {
            adView.setAdUnitId( getString( R.string.idPubVannesNoel ) );
            adRequest.addKeyword("noel");
            adRequest.addKeyword("christmas");
            adRequest.addKeyword("decembre");
        } else {
            adView.setAdUnitId( getString(R.string.idPubVannesActivityhaut));
            adRequest.addKeyword("blague");
            adRequest.addKeyword("jeu");
        }
        return adRequest.build();
    }

    /**
     * Passes the result on to the Facebook CallbackManager so that the share dialog's outcome
     * reaches the callback registered in onCreate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        callbackManager.onActivityResult(requestCode,resultCode,data);
    }
    /**
     * fab2 shares the joke as a photo. The image comes from loadBitmapFromView, which holds only
     * the WebView's current size, and the dialog opens only when ShareDialog reports it can show
     * photo content.
     */
    private void ajouterListenerPartagerFacebook(){//Celle ci nous permet de partager la vanne à travers FB
        fab2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objetview.setDrawingCacheEnabled( true );
                objetview.buildDrawingCache();

               Bitmap image = loadBitmapFromView( objetview ) ;

                Picture picture = objetview.capturePicture();
                Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                        Bitmap.Config.ARGB_8888);

                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap( image )
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto( photo )
                        .build();
                if( ShareDialog.canShow( SharePhotoContent.class )){
                    shareDialog.show(content);
                }
            }
        });

    }
    /**
     * Draws the view into a new ARGB bitmap of its current width and height after laying it out at
     * (0,0). A view that is not yet laid out has width 0, and Bitmap.createBitmap then throws
     * IllegalArgumentException.
     */
    public Bitmap loadBitmapFromView(View v) {
        width=v.getWidth();
        height=v.getHeight();
        Bitmap b = Bitmap.createBitmap( width , height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0,0, width, height);
        v.draw(c);
        return b;
    }
    /**
     * Captures the WebView's whole content as a Picture and passes it to Utils.dessinerSignature
     * with a canvas over a bitmap of the same size. It inserts the bitmap into MediaStore and
     * sends the returned content URI in an ACTION_SEND intent typed image/png. If insertImage
     * returns null, nothing is sent. Callers check WRITE_EXTERNAL_STORAGE before calling it.
     */
    private void shareImageSms() {
        Picture picture = objetview.capturePicture();
        Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Utils.dessinerSignature(c, getResources(), b, picture);
        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
        if (pathofBmp == null) return;

        Uri bmpUri = Uri.parse(pathofBmp);

        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_STREAM, bmpUri);
        i.setType("image/png");
        startActivity(i);
    }
    /**
     * Same capture and MediaStore insert as shareImageSms, but the send intent is wrapped in a
     * chooser titled with R.string.partager and carries FLAG_ACTIVITY_NEW_TASK.
     */
    private void shareImageGeneral(){

        Picture picture = objetview.capturePicture();
        Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Utils.dessinerSignature(c, getResources(), b, picture);
        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
        if (pathofBmp == null) return;

        Uri bmpUri = Uri.parse(pathofBmp);

        final Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent1.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
        emailIntent1.setType("image/png");

// le message qui s'affiche sur le bouyon de menu "choisir piece jointe":
        startActivity(Intent.createChooser(emailIntent1, getString(R.string.partager)));
    }
    /**
     * fab_1 (the same view as fab1) sends the image directly. Without the storage permission it
     * asks for it with request code 2, and onRequestPermissionsResult then continues the share.
     */
    private void ajouterListenerPartagerSms(){//Celle ci nous permet de partager la vanne par sms
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_1);
        fab.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( ContextCompat.checkSelfPermission( VannesActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ){

                    ActivityCompat.requestPermissions( VannesActivity.this,
                            new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE } ,
                            2 );
                } else {
                    VannesActivity.this.shareImageSms();

                }

            }
        });
    }
    /**
     * fab_3 opens the chooser share. Without the storage permission it asks for it with request
     * code 3.
     */
    private void ajouterListenerPartagerGeneral() {//Celle ci nous permet de partager la vanne en général , par email , sms , facebook , google+ . ...
        FloatingActionButton fab = (FloatingActionButton) findViewById( R.id.fab_3 );
        fab.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( ContextCompat.checkSelfPermission( VannesActivity.this ,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ){
                    ActivityCompat.requestPermissions( VannesActivity.this ,
                            new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE} ,3 ) ;
                } else {
                    VannesActivity.this.shareImageGeneral() ;
                }

            }
        });
    }
    /**
     * Resumes the action that triggered the permission request. The request code tells which one:
     * 2 for the direct image send, 3 for the chooser share, 4 for favourites. An empty
     * grantResults (a cancelled request) counts as refused, and only the favourites case tells the
     * user with a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        //CODE PERMISSIONS WRITE_EXTERNAL_STORAGE : 2 (sms) , 3 (partage général) , 4 (favoris)
        switch (requestCode) {

            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    shareImageSms() ;
                }
                return;
            }
            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    shareImageGeneral() ;
                }
                return;
            }
            case 4: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    ajouterAuxFavoris() ;
                } else {
                    Toast.makeText( VannesActivity.this , R.string.impossibleSansPermissions , Toast.LENGTH_SHORT ).show();
                }
                return;
            }
        }
    }
    /**
     * The main button toggles the three sub-buttons. Each one is moved by a multiple of its own
     * size: fab1 by 1.7 widths right and 0.25 heights up, fab2 by 1.25 heights up, and fab3 by
     * -1.7 widths. For a 56 px button, fab1's right margin grows by 95 px (56*1.7 = 95.2,
     * truncated) and its bottom margin by 14 px.
     */
    private void ajouterListenersFabButton(){//Celle ci met des listeners sur le premier bouton sur l'écran puis caché , puis l'affiche en enclenchent les autres
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if( boutonsFabAffiches ) {
                    //Utilisation d'une animation pour une belle transition
                    Animation hide_fab_1 = AnimationUtils.loadAnimation( getApplication(), R.anim.fab1_hide) ;
                    Animation hide_fab_2 = AnimationUtils.loadAnimation( getApplication(), R.anim.fab2_hide) ;
                    Animation hide_fab_3 = AnimationUtils.loadAnimation( getApplication(), R.anim.fab3_hide) ;
                    cacherSousFabButton(hide_fab_1,fab1,1.7,0.25);
                    cacherSousFabButton( hide_fab_2,fab2,0.0,1.25 );
                    cacherSousFabButton(hide_fab_3,fab3,-1.7,0.25);



                } else {
                    //Utilisation d'une animation pour une belle transition
                    Animation show_fab_1 = AnimationUtils.loadAnimation( getApplication(), R.anim.fab1_show) ;
                    Animation show_fab_2 = AnimationUtils.loadAnimation( getApplication(), R.anim.fab2_show) ;
                    Animation show_fab_3 = AnimationUtils.loadAnimation( getApplication(), R.anim.fab3_show) ;
                    afficherSousFabButton(show_fab_1,fab1,1.7,0.25);
                    afficherSousFabButton( show_fab_2,fab2,0.0,1.25 );
                    afficherSousFabButton(show_fab_3,fab3,-1.7,0.25);

                }
                boutonsFabAffiches = !boutonsFabAffiches ;

            }
        });
    }
    private void initFabButton(){//Florating buttons
        fab1 = (FloatingActionButton) findViewById(R.id.fab_1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab_2);
        fab3 = (FloatingActionButton) findViewById(R.id.fab_3);
    }
    /**
     * Adds the offsets to the button's margins, then plays the show animation at 250 ms,
     * overriding the duration from the resource, and makes the button clickable. The cast requires
     * the button's parent to be a FrameLayout.
     */
    private void afficherSousFabButton( Animation show_fab ,  FloatingActionButton fab , double w , double h){
        show_fab.setDuration(250);
        //rendre visible le bouton
        FrameLayout.LayoutParams layoutParams =  (FrameLayout.LayoutParams) fab.getLayoutParams();
        layoutParams.rightMargin += (int) (fab.getWidth() * w) ;
        layoutParams.bottomMargin += (int) (fab.getHeight() * h );
        fab.setLayoutParams(layoutParams);
        fab.startAnimation(show_fab);
        fab.setClickable(true);

    }
    /**
     * Subtracts the same truncated offsets that afficherSousFabButton added, so the margins return
     * to their starting values as long as the button's size has not changed. It then plays the
     * hide animation and disables clicks.
     */
    private void cacherSousFabButton(Animation hide_fab , FloatingActionButton fab , double w , double h ){
        FrameLayout.LayoutParams layoutParams =  (FrameLayout.LayoutParams) fab.getLayoutParams();
        layoutParams.rightMargin -= (int) (fab.getWidth() * w);
        layoutParams.bottomMargin -= (int) (fab.getHeight() * h);
        fab.setLayoutParams(layoutParams);
        fab.startAnimation(hide_fab);
        fab.setClickable(false);
    }
    /**
     * Counts taps on the joke counter with one nombreTouche shared by every code, so 3 taps at
     * index 4 in category "1" followed by taps at index 65 need only 9 more to reach 12. Indices
     * are 0-based, so index 5 is shown as "6/...". Some codes reopen this activity or
     * VannesPersonnageActivity with a hidden file and category "101" to "104"; others set an
     * unlock flag in preferences once and show a toast.
     */
    public void afficherVannesPoulet(){// codes secrets : plusieurs clics sur le numéro de certaines vannes ouvrent ou débloquent des catégories cachées
        numeroBlague.setOnClickListener( new View.OnClickListener() {
            // Reset only when a code reaches its target; taps where no condition matches leave it
            // unchanged.
            int nombreTouche = 0 ;
            @Override
            public void onClick(View v) {
                String categorie = VannesActivity.this.getIntent().getStringExtra("categorie") ;
                if(categorie.equals( "15" )&& blagueNumero == 5 ){
                    nombreTouche++ ;
                    if( nombreTouche == 6 ){
                        nombreTouche = 0 ;
                        Intent intent = new Intent( VannesActivity.this , VannesActivity.class ) ;
                        intent.putExtra( "fichier", "vannesPoulet.txt" ) ;
                        intent.putExtra( "categorie" , "101" ) ;
                        // finish comes before startActivity, so the new screen replaces this one
                        // instead of stacking on it.
                        VannesActivity.this.finish();
                        startActivity( intent ) ;
                    }
                }
                if(categorie.equals( "1" )&& blagueNumero == 4 ){
                    nombreTouche++ ;
                    if( nombreTouche == 5 ){
                        nombreTouche = 0 ;
                        SharedPreferences  preferences = MainActivity.preferences ;
                        if( preferences == null )
                            preferences = PreferenceManager.getDefaultSharedPreferences(VannesActivity.this
                            );
                        SharedPreferences.Editor editor = preferences.edit();
                        boolean blagueComble = preferences.getBoolean("vannesEcole" , false) ;
                        if(!blagueComble)
                        {
                            editor.putBoolean("vannesEcole" , true);
                            editor.commit();
                            Toast.makeText(VannesActivity.this , R.string.categorieDebloquee, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if(categorie.equals( "1" )&& blagueNumero == 65 ){
                    nombreTouche++ ;
                    if( nombreTouche == 12 ){
                        nombreTouche = 0 ;
                        SharedPreferences preferences = MainActivity.preferences ;
                        if( preferences == null )
                            preferences = PreferenceManager.getDefaultSharedPreferences(VannesActivity.this
                            );
                        SharedPreferences.Editor editor = preferences.edit();
                        boolean blagueNoir = preferences.getBoolean("vannesNoir1" , false) ;
                        if(!blagueNoir)
                        {
                            editor.putBoolean("vannesNoir1" , true);
                            editor.commit();
                            Toast.makeText(VannesActivity.this , R.string.seraisTuLelu , Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if(categorie.equals( "9" ) && blagueNumero == 2 ){
                    nombreTouche++ ;
                    if( nombreTouche == 10 ){
                        nombreTouche = 0 ;
                        Intent intent = new Intent( VannesActivity.this ,  VannesActivity.class ) ;
                        intent.putExtra( "fichier", "vannesZlatan.txt" ) ;
                        intent.putExtra( "categorie" , "102" ) ;
                        VannesActivity.this.finish();
                        startActivity( intent ) ;
                    }
                }
                if(categorie.equals( "22" )&& blagueNumero == 5 ){
                    nombreTouche++ ;
                    if( nombreTouche == 6 ){
                        nombreTouche = 0 ;
                        Intent intent = new Intent( VannesActivity.this ,  VannesPersonnageActivity.class ) ;
                        intent.putExtra( "couleurBullesDegrade1" , "#ff3232" );
                        intent.putExtra( "couleurBullesDegrade2" , "#FF0000" );
                        intent.putExtra( "couleurBullesDroite" , "#ff8000" );
                        intent.putExtra( "couleurBullesDroite2" , "#ff9932" );
                        intent.putExtra( "fichier", "vannesCartman.txt" ) ;
                        intent.putExtra( "categorie" , "103" ) ;
                        VannesActivity.this.finish();

                        startActivity( intent ) ;
                    }
                }
                if(categorie.equals( "24" )&& blagueNumero == 5 ){
                    nombreTouche++ ;
                    if( nombreTouche == 6 ){
                        SharedPreferences  preferences = MainActivity.preferences ;
                        if( preferences == null )
                            preferences = PreferenceManager.getDefaultSharedPreferences(VannesActivity.this);
                        preferences.edit();
                        // The Bender file opens only when the "themeActuel" preference equals 3.
                        boolean theme = preferences.getInt( "themeActuel" , 0 ) == 3 ;
                        if ( theme ) {
                            nombreTouche = 0 ;
                            Intent intent = new Intent( VannesActivity.this , VannesPersonnageActivity.class ) ;
                            intent.putExtra( "couleurBullesDegrade1" , "#EFEFEF" );
                            intent.putExtra( "couleurBullesDegrade2" , "#A9A9A9" );
                            intent.putExtra( "couleurBullesDroite" , "#FAFAD2" );
                            intent.putExtra( "couleurBullesDroite2" , "#FFFF00" );
                            intent.putExtra( "fichier", "vannesBender.txt" ) ;
                            intent.putExtra( "categorie" , "104" ) ;
                            VannesActivity.this.finish();

                            startActivity( intent ) ;
                        }
                    }
                }

            }
        });
    }
    /**
     * Called only after the storage permission is granted. It first applies two side unlocks
     * (category "4" at index 11, category "11" at index 5), then appends the joke to
     * favorisBlagues/favoris.txt unless its id is already in the file.
     */
    private void ajouterAuxFavoris(){

        String categorie = getIntent().getStringExtra("categorie") ;
        if( categorie.equals( "4" )&& blagueNumero == 11 ){
            SharedPreferences preferences = MainActivity.preferences ;
            if( preferences == null )
                preferences = PreferenceManager.getDefaultSharedPreferences(VannesActivity.this
                );
            SharedPreferences.Editor editor = preferences.edit();
            boolean blagueReflexions = preferences.getBoolean("vannesReflexions", false) ;
            if(!blagueReflexions){
                editor.putBoolean("vannesReflexions", true);
                editor.commit();
                Toast.makeText(VannesActivity.this , R.string.categorieDebloquee, Toast.LENGTH_SHORT).show();
            }

        }
        if( categorie.equals( "11" )&& blagueNumero == 5 ){
            SharedPreferences preferences = MainActivity.preferences ;
            if( preferences == null )
                preferences = PreferenceManager.getDefaultSharedPreferences(VannesActivity.this);
            SharedPreferences.Editor editor = preferences.edit();
            boolean blagueCon = preferences.getBoolean("vannesCon1" , false) ;
            if(!blagueCon){
                editor.putBoolean("vannesCon1" , true);
                editor.commit();
                Toast.makeText(VannesActivity.this , R.string.ajouterBlagueConneFavoris, Toast.LENGTH_SHORT).show();
            }

        }
        // String concatenation rather than addition: category "3", index 12 and max 199 give the
        // id "312199".
        String id = categorie + blagueNumero + max ;
        dejaDansFavoris = checkSiDansFavoris(id) ;
        if( dejaDansFavoris ){
            Toast.makeText( VannesActivity.this , R.string.VanneDejaDansFavoris , Toast.LENGTH_SHORT ).show(); ;

        } else {
            // Each entry is written as the id line, then the joke lines, then a "finV" line.
            this.appendToFile("favoris.txt", id + "\n");
            String mots[] = blagues.get(blagueNumero).toString().split("\n");
            String blague = "";

            int u = 0;
            for (; u < mots.length; u++) {
                // The user's names are turned back into placeholders so the saved joke is rendered
                // with whatever names are set when it is read back. perso2 is replaced before
                // perso1, then equipe1.
                mots[u] = mots[u].replace(perso2, "perso2");
                mots[u] = mots[u].replace(perso1, "perso1");
                mots[u] = mots[u].replace(equipe1, "equipe1");
                blague = blague + mots[u] + "\n";
            }
            this.appendToFile("favoris.txt", blague);
            this.appendToFile("favoris.txt", "finV" + "\n");
            Toast.makeText(VannesActivity.this , R.string.BlagueAjouteeFavoris, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Result of the last checkSiDansFavoris call, kept as a field.
     */
    boolean dejaDansFavoris = false ;
    /**
     * Favourites icon. Without the storage permission it asks for it with request code 4;
     * otherwise it saves at once.
     */
    private void ajouterListenerFavoris(){
        ImageView favoris = (ImageView ) findViewById(R.id.ImageViewfavoris) ;

        favoris.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourites file is read and written on external storage.
                if( ContextCompat.checkSelfPermission( VannesActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ){
                    ActivityCompat.requestPermissions( VannesActivity.this ,
                            new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE } ,
                            4 ) ;
                } else {
                    VannesActivity.this.ajouterAuxFavoris() ;
                }

            }
        });

    }
    /**
     * Reads favoris.txt line by line and stops at the first line exactly equal to id. A missing or
     * unreadable file is logged and gives false, so the first save creates the file through
     * appendToFile.
     */
    private boolean checkSiDansFavoris( String id ){
        File fl = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/favorisBlagues/" + "favoris.txt");
        dejaDansFavoris = false ;
        try {
            FileInputStream fin = new FileInputStream(fl);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fin)) ;
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                if( line.equals(id))
                {
                    dejaDansFavoris = true ;
                    break ;
                }


            }
            reader.close();
            fin.close();
        }   catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch( Exception e ){
            e.printStackTrace();
        }
        return dejaDansFavoris ;
    }
    /**
     * Reads the whole stream line by line, replaces the placeholders with the current static
     * names, and ends every line, the last one included, with "\n". It closes the reader before
     * returning.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            line = line.replace( "perso1" , perso1 );
            line = line.replace( "perso2" , perso2 );
            line = line.replace( "equipe1" , equipe1 );
            sb.append(line).append("\n");

        }
        reader.close();
        return sb.toString();
    }
    /**
     * Returns the placeholder-substituted text of a file in favorisBlagues, or "" if opening or
     * reading fails.
     */
    private String readFromFile(String fileName) {
        String ret = "";
        File fl = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/favorisBlagues/" + fileName);
        try {
            FileInputStream fin = new FileInputStream(fl);
            ret = convertStreamToString(fin);
            fin.close();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch( Exception e ){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Creates the favorisBlagues directory and the file when they are missing, then appends body
     * in the platform's default charset. IO errors are printed, not thrown, so the caller cannot
     * tell whether the write happened.
     */
    public void appendToFile(String fileName, String body) {
        try {
            File dir = new File (Environment.getExternalStorageDirectory().getAbsolutePath() + "/favorisBlagues/");
            if(!dir.exists()){
                dir.mkdirs();
            }
            File myFile = new File(dir, fileName );
            if( myFile.exists() == false ){
                myFile.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(myFile, true)) {
                fos.write(body.getBytes());
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as appendToFile, but in the imagesBlagues directory and without the append flag, so the
     * file is truncated and replaced by body.
     */
    public static void writeToFile(String fileName, String body) {
        try {
            File dir = new File (Environment.getExternalStorageDirectory().getAbsolutePath() + "/imagesBlagues/");
            if(!dir.exists()){
                dir.mkdirs();
            }
            File myFile = new File(dir, fileName );
            if( myFile.exists() == false ){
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
     * Renders HTML in w and copies it into a containerWidth x containerHeight bitmap. The work is
     * posted to w's thread and the caller blocks on the latch, so it must not run on that thread
     * or it waits forever. onPageFinished sets ready, and the first onNewPicture after that draws
     * the view into the bitmap, removes the listener and releases the latch.
     */
    public Bitmap getBitmap(final WebView w, int containerWidth, int containerHeight, final String baseURL, final String content){
        final CountDownLatch signal = new CountDownLatch(1);
        final Bitmap b = Bitmap.createBitmap(containerWidth, containerHeight, Bitmap.Config.ARGB_8888);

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
                            w.setPictureListener(null);
                            signal.countDown();
                        }
                    }
                });
                // The WebView is laid out at a fixed 200x200 before loading, whatever the bitmap
                // size.
                w.layout( 0, 0, 200, 200);
                w.loadDataWithBaseURL(baseURL, content, "text/html", "UTF-8", null);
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
     * Writes the bitmap as PNG under a directory on external storage. The quality of 100 has no
     * effect because PNG is lossless. It returns true only when the compress, flush and close all
     * finish without an IO exception.
     */
    private boolean storeImage(Bitmap imageData, String filename) {
        // get path to external storage (SD card)
        boolean result = false;
        String iconsStoragePath = Environment.getExternalStorageDirectory() + "/myAppDir/myImages/";
        File sdIconStorageDir = new File(iconsStoragePath);

        // create storage directories, if they don't exist
        sdIconStorageDir.mkdirs();

        try {
            String filePath = sdIconStorageDir.toString() + filename;
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);

            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

            // choose another format if PNG doesn't suit you
            imageData.compress(Bitmap.CompressFormat.PNG, 100, bos);

            bos.flush();
            bos.close();
            result = true;
        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
        }
        return result;
    }
    /**
     * Long toast using the application context.
     */
    public void afficher( String message)
    {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    /**
     * Applies colours changed elsewhere to the screen last built by onCreate. It reads
     * MainActivity.preferences with no fallback, so that reference must be set, and it needs the
     * static views set in onCreate.
     */
    public static void miseAjourGraphique()
    {  //mise à jour de la couleur de l'arriere plan
        int couleur = MainActivity.preferences.getInt("couleurArrierePlan", Color.parseColor("#FCD21C")) ;
        scrollView.setBackgroundColor(couleur) ;
        objetview.setBackgroundColor(couleur);

        //mise a jour de la couleur du header et du footer
        couleur = MainActivity.preferences.getInt("couleurPanneaux", Color.rgb(255, 127, 0));
        header.setBackgroundColor(couleur);
        footer.setBackgroundColor(couleur);

        // A SeekBar only calls its listener when the progress really changes, so the activity that
        // owns the bar rebuilds the current joke with the new settings itself.
        ((SeekBar.OnSeekBarChangeListener) seekBar.getContext()).onProgressChanged(seekBar, blagueNumero, false);
    }
    /*========================SECTION WEBVIEW===============================================*/
    public String transformeToIphone(String texte){
        // Builds the chat-bubble HTML from a joke whose lines are split on "\n". Lines starting
        // with LUI, ELLE or CONTEXTE lose a fixed prefix of 5, 6 or 10 characters ("LUI: ", "ELLE:
        // ", "CONTEXTE: ") and get their placeholders replaced. Any other line must hold a ":" and
        // is shown as a left bubble when its speaker equals the "nomBlagueur" preference,
        // otherwise as a right bubble.
        SharedPreferences preferences = MainActivity.preferences ;
        String retour = "<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> " ;
        StringTokenizer strTokenizer = new StringTokenizer(texte, "\n");
        String tmp,perso, lePerso , st;


        while (strTokenizer.hasMoreTokens()) {

            tmp = strTokenizer.nextToken();
            // Prefixes are compared after toUpperCase, so "lui", "Lui" and "LUI" all match, as
            // does any speaker name whose first three letters are those.
            if( tmp.toUpperCase().startsWith("LUI"))
            {

                st = tmp.substring(5, tmp.length());
                st = st.replace( "perso1" , perso1 );
                st = st.replace("perso2", perso2);
                st = st.replace( "equipe1" , equipe1 );
                retour +="<div class=\"text-left-mec\" ><p class=\"white-shadow\">"+st+"</p></div> ";


            } else if( tmp.toUpperCase().startsWith("ELLE"))
            {

                st = tmp.substring( 6 ,tmp.length() );
                st = st.replace("perso1", perso1);
                st = st.replace("perso2", perso2);
                st = st.replace( "equipe1" , equipe1 );
                retour +="<div class=\"text-right-meuf\"><p class=\"white-shadow\">"+st+"</p></div> ";


            }
            else if( tmp.toUpperCase().startsWith("CONTEXTE"))
            {

                st = tmp.substring( 10 ,tmp.length() );
                st = st.replace("perso1", perso1);
                st = st.replace("perso2", perso2);
                st = st.replace( "equipe1" , equipe1 );
                retour +="<div class=\"text-contexte\"><p class=\"white-shadow\">"+st+"</p></div> ";

            }
            else
            {

                perso = "";
                int i=0;
                // A line with no ':' runs past its end and charAt throws
                // StringIndexOutOfBoundsException; onProgressChanged catches that for this style
                // and closes the screen.
                while( tmp.charAt(i)!=':')
                {
                    perso = perso + tmp.charAt(i);
                    i++;
                }

                preferences = MainActivity.preferences ;
                if( preferences == null)
                    preferences = PreferenceManager.getDefaultSharedPreferences(this
                    );
                String nomBlagueur = preferences.getString("nomBlagueur", " ");
                // Drops the character just before the colon, expected to be a space. For "Paul :
                // salut", i is 5, perso is "Paul ", lePerso is "Paul" and the text shown starts at
                // index 6, " salut".
                lePerso = perso.substring( 0  , i-1 );
                if (lePerso.equals( nomBlagueur )) {
                    // Only the three fixed prefixes get placeholder replacement; text after a
                    // named speaker is inserted as it is.
                    retour +="<div class=\"text-left\"><p class=\"white-shadow\">"+tmp.substring( ( i + 1 ) , tmp.length() )+"</p></div> ";

                } else{

                    retour +="<div class=\"text-right\"><p class=\"white-shadow\">"+tmp.substring( ( i + 1 ) ,tmp.length() ) +"</p> </div> ";
                }
            }
        }
        retour +="</div></body></html>";
        return retour ;
    }//transform vanne into iPhone

    /**
     * Same line parsing as transformeToIphone, but with the styleDTC stylesheet and text lines
     * that carry a speaker label span. The LUI and ELLE labels use textMec and textMeuf. A named
     * speaker uses class perso1 when it equals the "nomBlagueur" preference, otherwise perso2. A
     * line without ':' throws here too, and onProgressChanged does not catch it for this style.
     */
    public String transformeToDTC(String texte ) {

        String retour = "<html><head><link rel=stylesheet href='css/styleDTC.css'> </head> <body> <div class=\"container\"> " ;
        StringTokenizer strTokenizer = new StringTokenizer(texte, "\n");
        String tmp,perso, lePerso , st;


        while (strTokenizer.hasMoreTokens()) {

            tmp = strTokenizer.nextToken();
            if( tmp.toUpperCase().startsWith("LUI"))
            {

                st = tmp.substring( 5 ,tmp.length() );
                st = st.replace("perso1", perso1);
                st = st.replace("perso2", perso2);
                st = st.replace( "equipe1" , equipe1 );
                retour +="<div ><p\"> <span class=\"textMec\">LUI</span> : "+ st+"</p></div> ";


            }
            else if( tmp.toUpperCase().startsWith("ELLE"))
            {

                st = tmp.substring( 6,tmp.length()) ;
                st = st.replace( "perso1" , perso1 );
                st = st.replace("perso2", perso2);
                st = st.replace( "equipe1" , equipe1 );
                retour +="<div ><p\"> <span class=\"textMeuf\">ELLE</span> : "+st+"</p></div> ";


            }
            else if( tmp.toUpperCase().startsWith("CONTEXTE"))
            {

                st = tmp.substring( 10 ,tmp.length() );
                st = st.replace("perso1", perso1);
                st = st.replace("perso2", perso2);
                st = st.replace( "equipe1" , equipe1 );
                retour +="<div class=\"contexte\"><p\">"+st+"</p></div> ";

            }
            else
            {

                perso="";
                int i=0;
                while( tmp.charAt(i)!=':')
                {
                    perso = perso + tmp.charAt(i);
                    i++;
                }

                SharedPreferences preferences = MainActivity.preferences ;
                if( preferences == null)
                    preferences = PreferenceManager.getDefaultSharedPreferences(this
                    );
                String nomBlagueur = preferences.getString("nomBlagueur", " ");
                lePerso = perso.substring( 0  , i-1 );
                if (lePerso.equals( nomBlagueur )) {
                    retour +="<div ><p\"> <span class=\"perso1\">"+lePerso+"</span> : "+tmp.substring( ( i + 1 ) ,tmp.length() ) +"</p></div> ";

                }
                else
                    retour +="<div ><p\"> <span class=\"perso2\">"+lePerso + "</span> : "+ tmp.substring( ( i + 1 ) ,tmp.length() ) +"</p></div> ";

            }



        }
        retour +="</div></body></html>";
        return retour ;
    }//transform vanne into DTC
    /*========================SECTION OPTIONS MENU===============================================*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // pas de menu affiché
        return false;

    }

    /**
     * The Style item shows the dialog, then looks up its radio buttons and OK button and gives
     * them to ClickValiderStyle with this activity. Moptions is accepted with no action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.Moptions:
                return true;
            case R.id.Style:

                myDialog.show();
                boutonValiderStyle = (Button) myDialog.findViewById(R.id.boutonValiderDialogueStyle);
                radioButtonChat = (RadioButton) myDialog.findViewById(R.id.radioButtonChat);
                radioButtonIphone = (RadioButton) myDialog.findViewById(R.id.radioButtonIphone);
                boutonValiderStyle.setOnClickListener(new ClickValiderStyle(this));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After names change, it updates the reader's names, reads the file again and re-renders the
     * current index through the activity that owns the SeekBar. It reads MainActivity.preferences
     * directly, so that reference must be set, and it leaves max and the SeekBar range as they
     * are.
     */
    public static void relecture(){
        perso1 =  MainActivity.preferences.getString("nomBlagueur", " ");
        perso2 = MainActivity.preferences.getString("nomAmi", " ");
        lVannes.perso1 = perso1 ;
        lVannes.perso2 = perso2 ;
        lVannes.lectureDuFichier();
        blagues = lVannes.blagues ;
        // Redraws the current joke from the reread list, as miseAjourGraphique does.
        ((SeekBar.OnSeekBarChangeListener) seekBar.getContext()).onProgressChanged(seekBar, blagueNumero, false);
    }

    /**
     * The single path that renders a joke after any position change, whether from setProgress, the
     * user or the static refresh methods. For progress 9 and max 119 the counter reads "10/120".
     * An exception in the iPhone transform closes the activity; objetview is checked for null
     * before loading.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int numero = progress + 1;
        String numeroTexte = numero + "/" + (max+1);
        numeroBlague.setText( numeroTexte );
        blagueNumero = progress ;

        // condition d'affichege de la pub
        displayInterstitial(progress);

        String test = blagues.get(blagueNumero).toString();
        if (styleVannes.equals("chat")) {
            test = transformeToDTC(test);
        } else if (styleVannes.equals("iPhone")) {
            try{
                test = transformeToIphone(test);
            }catch (Exception e){
                this.finish();
            }
        }
        if( objetview!= null)
            objetview.loadDataWithBaseURL("file:///android_asset/", test,
                    "text/html", "UTF-8", null);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStop()
    {
        super.onStop();

    }

    public boolean OnTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    protected void onResume(Bundle savedInstanceState) {


        numeroBlague.setText(blagueNumero);
        SharedPreferences  preferences= MainActivity.preferences ;
        if( preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(this
            );

        perso1 = preferences.getString("nomBlagueur" , " ");
        perso2 = preferences.getString("nomAmi", " ");

        int couleur = MainActivity.preferences.getInt("couleurArrierePlan", Color.parseColor("#FCD21C"));
        objetview.setBackgroundColor(couleur);


        couleur = MainActivity.preferences.getInt("couleurPanneaux", Color.rgb(255, 127, 0));
        header.setBackgroundColor(couleur);
        footer.setBackgroundColor(couleur);
        blagues = new ArrayList();
        lVannes = new LectureVanne( fichier , perso1 ,  perso2 , this ,blagues);
        blagues = lVannes.blagues ;


        fichier = getIntent().getStringExtra( "fichier") ;
        if ( fichier == null ){
            //a charger la premier fois seulement si fichier est null
            fichier = "vannes2.txt" ;

        }



    }
    /**
     * Runs on every return to the screen, so colours changed on other screens apply at once. It
     * tints the four floating buttons, colours the status bar and sets the background layout from
     * preferences; the defaults here come from colour resources, not the fixed values used in
     * onCreate.
     */
    @Override
    public void onResume(){
        super.onResume();
        SharedPreferences preferences= MainActivity.preferences ;
        if( preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(this
            );
        int couleurFloatButtonCategorie = preferences.getInt( "couleurFloatButtonCategorie" , getResources().getColor(R.color.colorPrimaryDark));
        int couleurPanneaux = preferences.getInt("couleurPanneaux" , getResources().getColor( R.color.colorPrimaryDark ));
        changerCouleursFabButtons( couleurFloatButtonCategorie );
        changerCouleursBackGround( couleurPanneaux );

        int couleurArrierePlan = preferences.getInt("couleurArrierePlan" , getResources().getColor( R.color.colorAccent )) ;
        RelativeLayout layoutArrierePlan = (RelativeLayout) findViewById( R.id.layoutArrierePlan );


        layoutArrierePlan.setBackgroundColor( couleurArrierePlan );



    }

    /**
     * ColorStateList picks the first entry whose state set matches, checked in order. An enabled
     * button matches the first entry and a disabled one the second, so both take the category
     * colour.
     */
    private void changerCouleursFabButtons( int couleurFloatButtonCategorie ){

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

        ColorStateList colorStateList =  new ColorStateList(states, colors);

        FloatingActionButton fab = (FloatingActionButton) findViewById( R.id.fab );
        //Texture
        fab1.setBackgroundTintList( colorStateList );
        fab2.setBackgroundTintList( colorStateList );
        fab3.setBackgroundTintList( colorStateList );
        fab.setBackgroundTintList( colorStateList );

    }
    /**
     * The status bar colour can be set only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
     * needed for setStatusBarColor to take effect.
     */
    @SuppressLint("NewApi")
    private void changerCouleursBackGround(int couleurPanneaux) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(couleurPanneaux);
        }
    }

    /**
     * Stores the index reached under "index"+categorie before closing, the same key onCreate reads
     * to restore the position on the next visit to this category.
     */
    @Override
    public void onBackPressed(){
        //enregistrement de l'index atteint pour cette catégorie
        SharedPreferences preferences = MainActivity.preferences ;
        if( preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(this
            );
        SharedPreferences.Editor editor = preferences.edit();

        String categorie = getIntent().getStringExtra("categorie") ;
        String indexVanne  ;
        indexVanne = "index"+categorie ;
        editor.putInt(indexVanne,blagueNumero);
        editor.commit();
        this.finish();
    }
}
