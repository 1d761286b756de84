/*
 * Lets the user build a short dialogue line by line, each line stored as "speaker : text" or
 * "contexte : text" in texteVanne, and shows it as chat bubbles in a WebView. Every change to the
 * list re-renders it through miseAjourWebView and transformeToIphone, and clears the
 * modificationsEnregistrees flag. The save button sets the flag again. Leaving with the flag set
 * appends the lines to mesVannes.txt, ending them with "finV". Leaving with it cleared asks for
 * confirmation first. Sharing draws the WebView into a bitmap that goes to the media store. Colors
 * come from SharedPreferences in onCreate and onResume, and ads load in onCreate.
 */
package com.telrivik.blaguesrepartiesen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Screen for composing a conversation. The list of lines, the saved flag and the two character
 * names are shared by every button listener and by the render and file methods.
 */
public class InventeActivity extends Activity {

    /**
     * Static so the static miseAjourGraphique can color them. onCreate must assign them before
     * calling it.
     */
    static RelativeLayout header , footer;
    /**
     * Default shared preferences, also read by the static miseAjourGraphique. They hold the
     * character names and the interface colors.
     */
    static SharedPreferences preferences;
    static ScrollView sclV;
    /**
     * Both fields are bound to the same view id in onCreate, so the view that is rendered is also
     * the one captured for sharing.
     */
    static WebView webview , objetview ;
    Dialog dialogueConversation , dialogueContexte , dialogueAnnuler ;
    /**
     * One entry per conversation line, kept in display order. Each entry is a single line because
     * the add buttons replace newlines with spaces. Undo removes the last entry.
     */
    ArrayList<String> texteVanne= new ArrayList<String>();
    RadioButton radioButtonPerso1 , radioButtonPerso2 , radioButtonLui , radioButtonElle ;
    EditText editText;
    /**
     * Names from the "nomBlagueur" and "nomAmi" preferences, defaulting to a single space. They
     * prefix lines and replace the literal words perso1 and perso2 in rendered text.
     */
    String perso1 , perso2 ;

    int couleurPanneaux , couleurArrierePlan;

    /**
     * Cleared by every miseAjourWebView call and set by the save button. When it is false, leaving
     * the screen opens the confirmation dialog instead of appending to mesVannes.txt.
     */
    boolean modificationsEnregistrees = true ;

    /**
     * The views and preferences are looked up first because miseAjourGraphique and
     * miseAjourWebView read them through fields. The confirm dialog is built before the back
     * listener can show it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invente);

        // initialisations
        header = (RelativeLayout)findViewById(R.id.header);
        footer = (RelativeLayout)findViewById(R.id.footer);
        sclV = (ScrollView)findViewById(R.id.scrollInvente);
        webview = (WebView)findViewById(R.id.eltWebViewInvente);
        preferences =PreferenceManager.getDefaultSharedPreferences(this);

            if(preferences==null){
                preferences =PreferenceManager.getDefaultSharedPreferences(this);

            }

        // A missing name falls back to " ". transformeToIphone also uses " " as the default
        // blagueur name, so an unnamed perso1 still renders on the left.
        perso1 = preferences.getString("nomBlagueur", " ");
        perso2 = preferences.getString("nomAmi", " ");

        editText = (EditText)findViewById(R.id.editTextConversation);
        // Uses the static header, footer, sclV, webview and preferences assigned just above, so it
        // must stay after those lookups.
        miseAjourGraphique() ;
        ajouterListenerBoutons();
        creationBoiteDialogueAnnuler();
        ajouterListenerBack();
        // Same id as webview, so shareImageGeneral captures exactly what miseAjourWebView loaded.
        objetview = (WebView)findViewById(R.id.eltWebViewInvente);
        // The first render happens with an empty list, yet it still clears
        // modificationsEnregistrees. Leaving before any save therefore asks for confirmation.
        miseAjourWebView();

        Button partager = (Button)findViewById(R.id.boutonShare);
        partager.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SdCardPath")
            @Override
            public void onClick(View v) {

                // Without the write permission, this tap only requests it (request code 3) and
                // shares nothing. Once it is granted, the next tap shares.
                if (ContextCompat.checkSelfPermission(InventeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(InventeActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            3);
                }
                else
                {
                    shareImageGeneral();
                }

            }

        });

        // Keeps the keyboard hidden on entry so the rendered conversation stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        gestionPubs();

    }

    /**
     * Created and loaded in gestionPubs. displayInterstitial shows it.
     */
    private InterstitialAd interstitial;
    /**
     * Loads the banner with keyword targeting. It also loads a full-screen ad whose listener shows
     * it as soon as loading finishes.
     */
    private void gestionPubs() {
        AdView adViewHaut = (AdView)findViewById(R.id.adViewInventeActivity);

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword("humour")
                .addKeyword("blagues")
                .build();

        // Load ads into Banner Ads
        adViewHaut.loadAd(adRequest);

        // Prepare an Interstitial Ad
        interstitial = new InterstitialAd(this);
        // Set default Insterstitial Adunit
        interstitial.setAdUnitId(getString(R.string.idPubInterstitielInventeActivity));

        // Prepare an Ad Request for Interstitial Ad
        AdRequest adR = new AdRequest.Builder().build();
        // Load Interstitial Ad
        interstitial.loadAd(adR);

        // Show the interstitial Ad as soon as it is loaded
        interstitial.setAdListener(new AdListener() {
            // The interstitial appears as soon as it is ready, without waiting for any user
            // action.
            @Override
            public void onAdLoaded() { displayInterstitial(); }

            @Override
            public void onAdClosed() { }
        });
    }

    /** Called on load an interstitial ad  */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial !=null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Renders the WebView's recorded picture into a bitmap of the same size and stores it through
     * MediaStore. It then offers the returned content URI to any app that accepts ACTION_SEND. At
     * ARGB_8888 the bitmap takes 4 bytes per pixel, so a 1080 by 3000 picture needs about 13 MB.
     */
    private void shareImageGeneral() {
        Picture picture = objetview.capturePicture();
        Bitmap b = Bitmap.createBitmap( picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas( b );

        picture.draw( c );
        String pathofBmp =
                MediaStore.Images.Media.insertImage(getContentResolver(), b,"title", null);
        // insertImage returns null when it cannot store the image. Sharing then stops silently.
        if (pathofBmp == null) return;
        Uri bmpUri = Uri.parse(pathofBmp);
        final Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
        // The chooser is started with a new-task flag on the intent. The stream extra carries the
        // media-store URI, not a file path.
        emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);

        emailIntent1.setType("image/png");


        startActivity(Intent.createChooser(emailIntent1, getString(R.string.partager)));
    }


    /**
     * Same logic as onBackPressed. If the content is saved and non-empty, it is appended to
     * mesVannes.txt before finishing. Otherwise the discard dialog appears.
     */
    private void ajouterListenerBack() {
        ImageView flecheRetour = (ImageView)findViewById(R.id.fleche_retour);
        flecheRetour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!modificationsEnregistrees) {

                    changerBackgroundDialog(dialogueAnnuler);
                    dialogueAnnuler.show();
                }
                else
                {
                    // Example: entries "Marc : salut" and "Lui : ok" give "Marc : salut\nLui :
                    // ok\nfinV\n". The finV line separates one conversation from the next in the
                    // appended file.
                    String s="";
                    for (String a : texteVanne)
                        s += a + "\n";

                    s+= "finV\n";
                    // An empty conversation writes nothing, not even the finV terminator.
                    if(texteVanne.size()!= 0 )
                        appendToFile("mesVannes.txt", s);
                    finish();
                }
            }
        });
    }

    /**
     * Paints the dialog's system title view and its containerDialog layout with the panel color,
     * falling back to colorPrimaryDark. A null dialog is skipped.
     */
    private void changerBackgroundDialog(Dialog dialogue) {

        // applique la couleur des panneaux au titre et au contenu de la boite de dialogue
        if(dialogue!= null ) {
            LinearLayout layoutContainer= (LinearLayout)dialogue.findViewById(R.id.containerDialog);
            int couleurPanneaux = preferences.getInt("couleurPanneaux", getResources().getColor(R.color.colorPrimaryDark));

            try {
                // The title is found by the platform id "title". If that lookup or the cast fails,
                // the exception is swallowed. Because the container is painted after the title, it
                // then keeps its original color too.
                View titre = dialogue.findViewById(getResources().getIdentifier("title", "id", "android"));
                titre.setBackgroundColor(couleurPanneaux);
                layoutContainer.setBackgroundColor(couleurPanneaux);

            }
            catch (Exception e)
            {

            }

        }

    }

    /**
     * Builds the discard-changes dialog once. The back arrow and onBackPressed reuse it,
     * recoloring it each time before showing it.
     */
    private void creationBoiteDialogueAnnuler() {

        dialogueAnnuler = new Dialog(InventeActivity.this, R.style.AlertDialogCustom);
        dialogueAnnuler.setTitle(R.string.annulerModifs);
        View v = getLayoutInflater().inflate(R.layout.dialogue_confirmer, null);
        dialogueAnnuler.setContentView(v);

        Button boutonConfirmer = (Button)dialogueAnnuler.findViewById(R.id.buttonOui);
        Button boutonNon = (Button)dialogueAnnuler.findViewById(R.id.buttonNon);


        // quitter sans enregistrer
        boutonConfirmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Leaves without writing either file, so every unsaved line is lost.
               finish();
                dialogueAnnuler.dismiss();

            }
        });

        // rester sur l'ecran
        boutonNon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Closes the dialog and keeps the screen and its list unchanged.
               dialogueAnnuler.dismiss();
            }
        });

    }


    // On ajoute les listeners des boutons suivant une action
    private void ajouterListenerBoutons() {

        // bouton sauvegarder la vanne
        Button boutonAjouterConversation = (Button)findViewById(R.id.boutonSauvegarder);
        boutonAjouterConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The save button overwrites vannesCrees.txt with the current conversation only,
                // unlike the append on exit. Writing needs the permission: without it, it is asked
                // for and nothing is saved yet.
                if (ContextCompat.checkSelfPermission(InventeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(InventeActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            3);
                    return;
                }
                // With an empty list, the file is not touched, yet the toast still appears and the
                // flag is still set. Leaving afterwards then exits without a prompt.
                if(texteVanne.size()>0 ) {

                    String s="";
                    for (String a : texteVanne)
                        s += a + "\n";

                    s+= "finV\n";
                    // writeToFile truncates, so vannesCrees.txt only ever holds the most recently
                    // saved conversation.
                    writeToFile("vannesCrees.txt", s);
                }
                Toast.makeText(InventeActivity.this, R.string.modifsEnregistrees, Toast.LENGTH_SHORT).show();
                modificationsEnregistrees = true ;

            }
        });


        // bouton ajouter texte a la vanne pour le perso 1
        Button boutonAjouterPerso1 = (Button)findViewById(R.id.boutonPerso1);
        // Adds the typed text as a perso1 line after two checks: no word longer than 20
        // characters, and a non-empty field.
        boutonAjouterPerso1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean motLong = false ;
                // The speaker name is part of the check, and words are split on single spaces
                // only. A name over 20 characters blocks every line. "Marc :
                // supercalifragilisticexpialidocious" is refused because its last word has 34
                // characters.
                String [] mots = (perso1 + " : "  + editText.getText().toString()).split(" ");
                for(String mot : mots )
                {
                    if(mot.length()> 20)
                    {
                        motLong = true ;
                        break;
                    }
                }

                if(motLong)
                {
                    Toast.makeText(InventeActivity.this , R.string.utiliseMotsPlusCourts , Toast.LENGTH_SHORT).show();
                }
                else if(editText.getText().toString().equals("")) {
                    Toast.makeText(InventeActivity.this, R.string.unPetitTexteAllez, Toast.LENGTH_SHORT).show();
                } else {


                    // The " : " separator is what transformeToIphone scans for. Replacing newlines
                    // keeps the entry on a single tokenizer line.
                    String s = perso1 + " : " + editText.getText().toString().replace("\n", " ");
                    texteVanne.add(s);
                    // JE REFAIS LA WEB VIEW
                    miseAjourWebView();
                }
            }
        });

        // bouton ajouter texte a la vanne pour le perso 2
        Button boutonAjouterPerso2 = (Button)findViewById(R.id.boutonPerso2);
        // Same checks and format as the perso1 button, using the perso2 name.
        boutonAjouterPerso2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean motLong = false ;
                String [] mots = (perso2 + " : "  + editText.getText().toString()).split(" ");
                for(String mot : mots )
                {
                    if(mot.length()> 20)
                    {
                        motLong = true ;
                        break;
                    }
                }

                if(motLong)
                {
                    Toast.makeText(InventeActivity.this , R.string.utiliseMotsPlusCourts , Toast.LENGTH_SHORT).show();
                }
                else if(editText.getText().toString().equals("")) {
                    Toast.makeText(InventeActivity.this, R.string.unPetitTexteAllez, Toast.LENGTH_SHORT).show();
                } else {

                    String s = perso2 + " : " + editText.getText().toString().replace("\n", " ");
                    texteVanne.add(s);
                    miseAjourWebView();
                }
            }
        });

        // bouton ajouter texte a la vanne pour le mec
        Button boutonAjouterLui = (Button)findViewById(R.id.boutonLui);
        // Uses the fixed prefix "Lui". transformeToIphone matches it through its "LUI :" branch,
        // so this line uses the left-side male bubble style.
        boutonAjouterLui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean motLong = false ;
                String [] mots = ("Lui" + " : "  + editText.getText().toString()).split(" ");
                for(String mot : mots )
                {
                    if(mot.length()> 20)
                    {
                        motLong = true ;
                        break;
                    }
                }

                if(motLong)
                {
                    Toast.makeText(InventeActivity.this , R.string.utiliseMotsPlusCourts , Toast.LENGTH_SHORT).show();
                }

                else if(editText.getText().toString().equals("")) {
                    Toast.makeText(InventeActivity.this, R.string.unPetitTexteAllez, Toast.LENGTH_SHORT).show();
                } else {

                    String s = "Lui" + " : " + editText.getText().toString().replace("\n", " ");
                    texteVanne.add(s);
                    miseAjourWebView();
                }
            }
        });

        // bouton ajouter texte a la vanne pour la meuf
        Button boutonAjouterElle = (Button)findViewById(R.id.boutonElle);
        // Uses the fixed prefix "Elle". It matches the "ELLE :" branch and renders in the
        // right-side female bubble style.
        boutonAjouterElle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean motLong = false ;
                String [] mots = ("Elle" + " : "  + editText.getText().toString()).split(" ");
                for(String mot : mots )
                {
                    if(mot.length()> 20)
                    {
                        motLong = true ;
                        break;
                    }
                }

                if(motLong)
                {
                    Toast.makeText(InventeActivity.this , R.string.utiliseMotsPlusCourts , Toast.LENGTH_SHORT).show();
                }
                else if(editText.getText().toString().equals("")) {
                    Toast.makeText(InventeActivity.this, R.string.unPetitTexteAllez, Toast.LENGTH_SHORT).show();
                } else {

                    String s = "Elle" + " : " + editText.getText().toString().replace("\n", " ");
                    texteVanne.add(s);
                    miseAjourWebView();
                }
            }
        });

        // bouton effacer le texte saisi
        Button boutonEffacer = (Button)findViewById(R.id.boutonEffacer);
        // Clears only the input field. The conversation list and the saved flag are untouched.
        boutonEffacer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editText.setText("");

            }
        });


        // bouton annuler la derniere modif de la conversation
        Button boutonAnnulerConversation = (Button)findViewById(R.id.button_annuler_conversation);
        // Removes the last line, if any, and re-renders, which also marks the conversation as
        // unsaved.
        boutonAnnulerConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(texteVanne.size()>0)
                {

                    // on elimine le dernier elt et on reactualise le web view
                    texteVanne.remove(texteVanne.size()-1);
                    miseAjourWebView();

                }
            }
        });
    }


    /**
     * Creates the vannesEnregistrees folder and the file in external storage when needed. The file
     * is opened without append, so its previous content is replaced. Bytes use the platform
     * default charset. An IOException is only printed, so callers cannot tell that the write
     * failed.
     */
    public static void writeToFile(String fileName, String body ){
        final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/vannesEnregistrees/");
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final File myFile = new File(dir,fileName );
            if (!myFile.exists()) {
                myFile.createNewFile();
            }

            try (FileOutputStream fos = new FileOutputStream(myFile)) {
                fos.write(body.getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Applies couleurPanneaux to the header and footer, defaulting to orange rgb(255,127,0). It
     * applies couleurArrierePlan to the scroll view and web view, defaulting to 0, which is fully
     * transparent.
     */
    public static void miseAjourGraphique()
    {
        int couleur ;

        // changement couleur des panneaux pour l'interface
        couleur = preferences.getInt("couleurArrierePlan" , Color.parseColor("#FCD21C"));
        couleur = preferences.getInt("couleurPanneaux" , Color.rgb(255,127,0));

        header.setBackgroundColor(couleur);
        footer.setBackgroundColor(couleur);

        // changement couleur de l'arriere plan pour l'interface
        couleur = preferences.getInt("couleurArrierePlan", 0 );
        sclV.setBackgroundColor(couleur);
        webview.setBackgroundColor(couleur);

    }

    /**
     * Builds two dialogs: one picks a speaker with radio buttons and adds a line, the other adds a
     * context line. Both re-render on confirm.
     */
    public void creationBoiteDialogue()
    {
        // boites de dialogue pour ajouter une replique ou un contexte a la conversation
        dialogueConversation = new Dialog(this , R.style.AlertDialogCustom);

        View v = getLayoutInflater().inflate(R.layout.boite_dialogue_conversation, null);
        dialogueConversation.setContentView(v);
        Button validerChoix = (Button)dialogueConversation.findViewById(R.id.boutonValiderDialogueConversation);

        radioButtonPerso1 = (RadioButton)dialogueConversation.findViewById(R.id.radioButtonPerso1);
        radioButtonPerso2 = (RadioButton)dialogueConversation.findViewById(R.id.radioButtonPerso2);
        radioButtonLui = (RadioButton)dialogueConversation.findViewById(R.id.radioButtonLui);
        radioButtonElle = (RadioButton)dialogueConversation.findViewById(R.id.radioButtonElle);
        // The radio labels show the current names. A name changed in preferences later is not
        // reflected here.
        radioButtonPerso1.setText(perso1);
        radioButtonPerso2.setText(perso2);

        validerChoix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pour deja pouvoir recuperer l'edit text de la boite de dialogue
                EditText editText = (EditText)dialogueConversation.findViewById(R.id.editTextConversation);
                String s = "";

                // The first checked button decides the prefix, tested in this order. If none is
                // checked, the line gets no "speaker : " prefix at all.
                if(radioButtonPerso1.isChecked())
                {
                    s+= perso1 + " : ";
                }
                else if (radioButtonPerso2.isChecked())
                {
                    s+= perso2 + " : ";
                }
                else if(radioButtonLui.isChecked())
                {
                    s += "Lui : " ;
                }
                else if(radioButtonElle.isChecked())
                {
                    s += "Elle : " ;

                }
                s+= editText.getText().toString().replace("\n", " ");

                // The empty check runs after the prefix is built, but an empty field still adds
                // nothing and leaves the dialog open.
                if(editText.getText().toString().equals("")) {
                    Toast.makeText(InventeActivity.this, "Allez , un petit texte , n'aie pas peur", Toast.LENGTH_SHORT).show();
                } else {

                    texteVanne.add(s);
                    // JE REFAIS LA WEB VIEW
                    miseAjourWebView();
                    dialogueConversation.dismiss();

                }
            }
        });


        dialogueContexte = new Dialog(this , R.style.AlertDialogCustom);

        v = getLayoutInflater().inflate(R.layout.boite_dialogue_contexte, null);
        dialogueContexte.setContentView(v);
        Button validerChoix1 = (Button)dialogueContexte.findViewById(R.id.boutonValiderDialogueContexte);

        validerChoix1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pour deja pouvoir recuperer l'edit text de la boite de dialogue
                EditText editText = (EditText)dialogueContexte.findViewById(R.id.editTextContexte);
                // The "contexte : " prefix is 11 characters. transformeToIphone cuts at index 10,
                // so the rendered text keeps one leading space.
                String s = "contexte : " + editText.getText().toString().replace("\n", " ") ;

                    texteVanne.add(s);
                    // JE REFAIS LA WEB VIEW
                    miseAjourWebView();
                    dialogueContexte.dismiss();

            }
        });
    }

    /**
     * Joins the list with newlines, converts it to HTML and loads it. The asset base URL lets the
     * relative css/styleIphone.css link resolve inside the app's assets.
     */
    public void miseAjourWebView()

    {
        // je charge mon html
        String s="";
        for(String texte : texteVanne)
        {
            s+= texte + "\n" ;
        }

                s= transformeToIphone(s);
        webview.loadDataWithBaseURL("file:///android_asset/", s, "text/html", "UTF-8", null);
        // Every render counts as an unsaved change, including undo and the initial render in
        // onCreate.
        modificationsEnregistrees =false;

        // Scrolls to the bottom so the newest line is visible.
        sclV.fullScroll(ScrollView.FOCUS_DOWN);


    }

    /**
     * Turns newline-separated entries into HTML divs whose CSS class depends on the speaker. It
     * returns a full page linking css/styleIphone.css.
     */
    public String transformeToIphone(String s) {
        String retour = "<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> ";
        // StringTokenizer skips empty tokens, so blank lines produce no bubble. The add buttons
        // turn a typed newline into a space, so each entry stays one line.
        StringTokenizer strTokenizer = new StringTokenizer(s, "\n");

        while (strTokenizer.hasMoreTokens()) {
            String tmp = strTokenizer.nextToken();
            // Prefixes are compared in upper case, so "lui", "Lui" and "LUI" all match, with the
            // " :" the add buttons put after them, so a speaker named "Luis" stays a speaker.
            // These three branches are tested before the generic speaker branch.
            if (tmp.toUpperCase().startsWith("LUI :")) {
                // Cuts the 5-character "Lui :" prefix and keeps the following space. "Lui : ok"
                // becomes " ok".
                String st = tmp.substring(5, tmp.length());
                // Literal words perso1 and perso2 in the text are replaced with the current names,
                // but only in the Lui, Elle and contexte branches.
                st = st.replace("perso1", perso1);
                st = st.replace("perso2", perso2);

                retour += "<div class=\"text-left-mec\" ><p class=\"white-shadow\">" + st + "</p></div> ";
            } else if (tmp.toUpperCase().startsWith("ELLE :")) {
                // "Elle :" is 6 characters long, so the text starts at index 6.
                String st = tmp.substring(6, tmp.length());
                st = st.replace("perso1", perso1);
                st = st.replace("perso2", perso2);

                retour += "<div class=\"text-right-meuf\"><p class=\"white-shadow\">" + st + "</p></div> ";

            } else if (tmp.toUpperCase().startsWith("CONTEXTE")) {

                String st = tmp.substring(10, tmp.length());
                st = st.replace("perso1", perso1);
                st = st.replace("perso2", perso2);

                retour += "<div class=\"text-contexte\"><p class=\"white-shadow\">" + st + "</p></div> ";
            } else {
                // Lines from the named-speaker buttons reach this branch. The scan stops at the
                // first ':', so it needs a colon in the line, and a name containing ':' would be
                // cut there.
                int i = 0;
                String perso = "";
                while (tmp.charAt(i) != ':') {
                    perso += tmp.charAt(i);
                    i++;
                }
                // Reads the blagueur name from MainActivity's static preferences, falling back to
                // this activity's defaults when that field is null.
                SharedPreferences preferences = MainActivity.preferences;
                if (preferences == null) preferences = PreferenceManager.getDefaultSharedPreferences(this);
                String nomBlagueur = preferences.getString("nomBlagueur", " ");
                // Drops the space before the colon. "Marc : salut" gives i = 5, "Marc" as the
                // speaker and " salut" as the text. The line goes on the left only when the
                // speaker equals nomBlagueur exactly, otherwise on the right.
                String lePerso = perso.substring(0, i - 1);

                if (lePerso.equals(nomBlagueur)) {
                    retour += "<div class=\"text-left\"><p class=\"white-shadow\">" + tmp.substring(i + 1, tmp.length()) + "</p></div> ";

                } else {
                    retour += "<div class=\"text-right\"><p class=\"white-shadow\">" + tmp.substring(i + 1, tmp.length()) + "</p> </div> ";


                }
            }

        }
        retour += "</div></body></html>";

        return retour;
    }


    /**
     * Uses the same line parsing as transformeToIphone but links css/styleDTC.css. The speaker
     * appears as a labeled span before the text instead of choosing the bubble side.
     */
    public String transformeToDTC(String s) {
        String retour = "<html><head><link rel=stylesheet href='css/styleDTC.css'> </head> <body> <div class=\"container\"> ";
        StringTokenizer strTokenizer = new StringTokenizer(s, "\n");
        while (strTokenizer.hasMoreTokens()) {
            String tmp = strTokenizer.nextToken();
            if (tmp.toUpperCase().startsWith("LUI :")) {
                String st = tmp.substring(5, tmp.length());
                st = st.replace("perso1", perso1);
                st = st.replace("perso2", perso2);
                retour += "<div ><p\"> <span class=\"textMec\">LUI</span> : " + st + "</p></div> ";

            } else if (tmp.toUpperCase().startsWith("ELLE :")) {
                String st = tmp.substring(6, tmp.length());
                st = st.replace("perso1", perso1);
                st = st.replace("perso2", perso2);
                retour += "<div ><p\"> <span class=\"textMeuf\">ELLE</span> : " + st + "</p></div> ";

            } else if (tmp.toUpperCase().startsWith("CONTEXTE")) {
                String st = tmp.substring(10, tmp.length());
                st = st.replace("perso1", perso1);
                st = st.replace("perso2", perso2);
                retour += "<div class=\"contexte\"><p\">" + st + "</p></div> ";

            } else {
                int i = 0;
                String perso = "";
                while (tmp.charAt(i) != ':') {
                    perso += tmp.charAt(i);
                    i++;
                }
                SharedPreferences preferences = MainActivity.preferences;
                if (preferences == null) preferences = PreferenceManager.getDefaultSharedPreferences(this);
                String nomBlagueur = preferences.getString("nomBlagueur", " ");
                // As in transformeToIphone, it needs a character before the colon. The speaker's
                // span class is perso1 when the name equals nomBlagueur and perso2 for anyone
                // else.
                String lePerso = perso.substring(0, i - 1);
                if (lePerso.equals(nomBlagueur)) {
                    retour += "<div ><p\"> <span class=\"perso1\">" + lePerso + "</span> : " + tmp.substring(i + 1, tmp.length()) + "</p></div> ";

                } else {

                    retour += "<div ><p\"> <span class=\"perso2\">" + lePerso + "</span> : " + tmp.substring(i + 1, tmp.length()) + "</p></div> ";
                }
            }

        }
        retour += "</div></body></html>";
        return retour;
    }


    /**
     * Same folder and file creation as writeToFile, but the stream opens in append mode. Each call
     * adds one finV-terminated block after the existing ones.
     */
    public void appendToFile(String fileName, String body )
    {
        final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/vannesEnregistrees/");
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final File myFile = new File(dir,fileName );
            if (!myFile.exists()) {
                myFile.createNewFile();
            }

            try (FileOutputStream fos = new FileOutputStream(myFile , true)) {
                fos.write(body.getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();

        }


    }

    /**
     * Handles the system back button. A saved, non-empty conversation is appended to mesVannes.txt
     * before finishing. Otherwise the discard dialog is shown.
     */
    @Override
    public void onBackPressed() {

        if(!modificationsEnregistrees) {

            changerBackgroundDialog(dialogueAnnuler);
            dialogueAnnuler.show();
        }
        else
        {
            String s="";
            for (String a : texteVanne)
                s += a + "\n";

            s+= "finV\n";
            if(texteVanne.size()!= 0 )
                appendToFile("mesVannes.txt", s);
            finish();
        }
    }


    /**
     * Reads the color preferences, each with a resource default. It applies the panel color to the
     * status bar and the background color to layoutArrierePlan. Here couleurArrierePlan falls back
     * to colorAccent, while miseAjourGraphique uses 0 for the same key.
     */
    private void changerCouleurs() {

        int couleurNavMenu, couleurCategorie ;

        int couleurPanneaux = preferences.getInt("couleurPanneaux", getResources().getColor(R.color.colorPrimaryDark));
        int couleurArrierePlan = preferences.getInt("couleurArrierePlan", getResources().getColor(R.color.colorAccent));
        couleurCategorie = preferences.getInt("couleurCategories", getResources().getColor(R.color.colorPrimary));
        int couleurPoliceCategorie = preferences.getInt("couleurPoliceCategorie", getResources().getColor(R.color.colorPrimary));
        int couleurSelectionCategorie = preferences.getInt("couleurSelectionCategorie", getResources().getColor(R.color.colorPrimary));
        int couleurFloatButtonCategorie = preferences.getInt("couleurFloatButtonCategorie", getResources().getColor(R.color.colorPrimaryDark));

        couleurNavMenu = preferences.getInt("couleurNavMenu", getResources().getColor(R.color.colorPrimary));
        int imageDessus = preferences.getInt("imageDessus", 0);

        changerCouleursBackGround(couleurPanneaux);
        // A ColorStateList uses the first state set that matches a view's state. Since enabled
        // comes first, every enabled view takes the first color.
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

        ColorStateList myColorStateList = new ColorStateList(states,colors);

        if (Build.VERSION.SDK_INT >= 16) {
        }
        RelativeLayout layoutArrierePlan = (RelativeLayout)findViewById(R.id.layoutArrierePlan);

        layoutArrierePlan.setBackgroundColor(couleurArrierePlan);


    }

    /**
     * setStatusBarColor exists only from API 21. Older devices keep their default status bar.
     */
    private void changerCouleursBackGround(int couleurPanneaux) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
// let the window draw the status bar background:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
            window.setStatusBarColor(couleurPanneaux);
        }
    }

    /**
     * Runs on every return to the screen, so status bar and background colors changed elsewhere
     * show up. Header and footer colors are applied only in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        changerCouleurs();
    }
}
