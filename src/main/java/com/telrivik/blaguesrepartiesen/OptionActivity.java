/*
 * Builds an options screen that saves the user's choices to the default SharedPreferences and
 * unlocks hidden joke categories as boolean flags. onCreate binds the views and then wires
 * listeners for player names, checkbox options (including an optional password gate checked each
 * time the screen is created), a ten-character keypad, typed and spoken unlock phrases, a Facebook
 * login button and three banner ads. Most unlock paths go through debloquerCategorie, which sets a
 * flag once and shows a toast. onActivityResult receives both speech recognition results and
 * Facebook login results, and onResume reapplies the stored colours each time the screen comes
 * back.
 */
package com.telrivik.blaguesrepartiesen;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Every piece of state lives in the view fields and in preferences; nothing is kept across
 * instances except what is committed to SharedPreferences.
 */
public class OptionActivity extends Activity{


    /**
     * The default SharedPreferences for this context; it is assigned in onCreate before any helper
     * reads or writes it.
     */
    SharedPreferences preferences;
    EditText editTextPerso1, editTextPerso2, editTextPhrase;
    FloatingActionButton boutonValiderBlauguer, boutonValiderCheckBox, boutonValiderPhrase;
    CheckBox checkBoxPasse, checkBoxImageDessus, checkBoxVulgaires;
    Dialog dialoguePasse, dialogueCreePasse, dialogueConfirmerVulgaires;
    /**
     * Keypad buffer, reset to empty on each creation and never saved; the digit, hash and star
     * buttons cap it at 10 characters.
     */
    String numeroTelephone;

    TextView txtSpeechInput;
    /**
     * Lets onActivityResult tell a speech result apart from other results, such as those meant for
     * the Facebook callback manager.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * Created once in onCreate and shared by both Facebook callbacks; it only learns of login
     * results because onActivityResult forwards them to it.
     */
    CallbackManager callBackManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before every findViewById below, or each lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        //Stockage temp
        numeroTelephone="";
        // The callback manager must exist before gestionBoutonLoginFacebook registers callbacks
        // against it.
        callBackManager = CallbackManager.Factory.create();
        txtSpeechInput = (TextView) findViewById(R.id.txtSpeak);
        editTextPerso1 = (EditText) findViewById(R.id.editTextPerso1);
        editTextPerso2 = (EditText) findViewById(R.id.editTextPerso2);
        boutonValiderBlauguer = (FloatingActionButton) findViewById(R.id.boutonValiderNom);
        boutonValiderCheckBox = (FloatingActionButton) findViewById(R.id.boutonValiderCheckBox);
        boutonValiderPhrase = (FloatingActionButton) findViewById(R.id.boutonValiderCode);
        checkBoxPasse = (CheckBox) findViewById(R.id.checkBoxMotDePasse);
        checkBoxImageDessus = (CheckBox) findViewById(R.id.checkBoxImageDessus);
        checkBoxVulgaires = (CheckBox) findViewById(R.id.checkBoxBlaguesVulgaires);
        editTextPhrase = (EditText) findViewById(R.id.editTextPhrase);
        // preferences is assigned before the helpers below, since almost all of them read it right
        // away.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ajouterHint();
        ajouterListenersFloatActionButtonValiderBlagueurs();
        ajouterListenersFloatActionButtonValiderChecksBox();
        ajouterListenerFloatActionButtonPhrases();
        // gestionDialogues creates dialoguePasse and dialogueCreePasse, so it has to run before
        // afficherDialogueMotDePasse and before any checkbox validation uses them.
        gestionDialogues();
        afficherDialogueMotDePasse();
        // The confirmation dialog is only built here, after its listener was registered, but it is
        // used only when a phrase is submitted, so it exists by then.
        ajouterDialogueConfirmerVulgaires();
        checkerLesCheckBox();
        ajouterListenersBoutonsNumero();
        ajouterListenerSupprimerNumero();
        gestionBoutonLoginFacebook();
        // Keeps the soft keyboard closed when the screen opens, even though several fields can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ajouterListenerBoutonSpeak();
        // Ads are requested last, after every other view has been set up.
        gestionPubs();

    }

    /**
     * A single request carrying two keywords is built once and passed to all three banners, so
     * they share the same targeting.
     */
    private void gestionPubs() {
        AdView adViewHaut1 = (AdView)findViewById(R.id.adViewOptionsHaut1);
        AdView adViewHaut2 = (AdView)findViewById(R.id.adViewOptionsHaut2);
        AdView adViewHaut3 = (AdView)findViewById(R.id.adViewOptionsHaut3);

        //ajout keywords
        AdRequest adRequest = new AdRequest.Builder().addKeyword("humour").addKeyword("blagues").build();
        adViewHaut1.loadAd(adRequest);
        adViewHaut2.loadAd(adRequest);
        adViewHaut3.loadAd(adRequest);
    }


    /**
     * Gère le bouton login de Facebook
     */
    private void gestionBoutonLoginFacebook() {
        LoginManager.getInstance().registerCallback(callBackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(com.facebook.login.LoginResult loginResult) {
                        loginResult.getAccessToken();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("connecteAFacebook", true);
                        editor.commit();

                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
        // The login button's callback sets the flag to true on success and to false when the user
        // cancels the login.
        LoginButton loginButton = (LoginButton) findViewById(R.id.login_button);

        loginButton.registerCallback(callBackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(com.facebook.login.LoginResult loginResult) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("connecteAFacebook", true);
                editor.commit();
            }

            @Override
            public void onCancel() {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("connecteAFacebook", false);
                editor.commit();
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }

    /**
     * Removes the last keypad character; pressing the button on an empty buffer does nothing. For
     * example, "8121" becomes "812".
     */
    private void ajouterListenerSupprimerNumero() {
        Button boutonSupprimerNumero = (Button)findViewById(R.id.buttonDeleteNumero);
        boutonSupprimerNumero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numeroTelephone.length()>0)
                {
                    numeroTelephone = numeroTelephone.substring(0, numeroTelephone.length() - 1);
                    mettreAjourNumeroTelephone();
                }
            }
        });
    }

    /**
     * Looks up buttons boutonNumero0 to boutonNumero9 by resource name at runtime, so every one of
     * those ids has to exist in the layout or findViewById returns null and setting the listener
     * throws.
     */
    private void ajouterListenersBoutonsNumero() {
        //boutons numéros 0 à 9
        Resources res = getResources();
        for (int i=0; i<=9;i++)
        {
           int id = res.getIdentifier("boutonNumero"+i, "id", getPackageName());
           FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(id);
           // The loop variable is copied into a final local so the anonymous listener can capture
           // the digit it stands for.
           final int finalI = i;
           floatingActionButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Presses after the buffer holds 10 characters are ignored. With "0123456789"
                   // shown, pressing 5 changes nothing.
                   if(numeroTelephone.length()<10){
                        numeroTelephone += finalI;
                        mettreAjourNumeroTelephone();
                    }
               }
           });
        }

        //Bouton diese
        FloatingActionButton floatingActionButtonDiese = (FloatingActionButton)findViewById(R.id.boutonNumeroDiese);
        floatingActionButtonDiese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(numeroTelephone.length()<10) {
                    numeroTelephone += "#";
                    mettreAjourNumeroTelephone();
                }
            }
        });

        //Bouton *
        FloatingActionButton floatingActionButtonEtoile = (FloatingActionButton)findViewById(R.id.boutonNumeroEtoile);
        floatingActionButtonEtoile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(numeroTelephone.length()<10){
                    numeroTelephone += "*";
                    mettreAjourNumeroTelephone();
                }
            }
        });

        //Bouton appeler
        FloatingActionButton floatingActionButtonAppeler = (FloatingActionButton)findViewById(R.id.boutonNumeroAppeler);
        // The call button places no call. It strips whitespace, lowercases the buffer and compares
        // it to a fixed code. A match unlocks one category, and any other number does nothing.
        floatingActionButtonAppeler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numeroTelephone.length()>0)
                {
                    String numeroCompare = numeroTelephone.replaceAll("\\s+","");
                    numeroCompare = numeroCompare.toLowerCase();
                    if (numeroCompare.equals("81212"))
                    {
                        SharedPreferences.Editor editor = preferences.edit();
                        // The editor is handed to debloquerCategorie, which writes the flag only
                        // if it is not set yet and commits.
                        debloquerCategorie(editor, "vannes81212");
                    }

                }
            }
        });

    }

    /**
     * The display is always rewritten from the whole buffer, so every edit to numeroTelephone must
     * be followed by this call for the screen to stay in sync.
     */
    private void mettreAjourNumeroTelephone() {
        TextView textViewNumero = (TextView)findViewById(R.id.textViewNumero);
        textViewNumero.setText("" + numeroTelephone);
    }

    /**
     * Built once and reused. Its Yes button writes through MainActivity's static preferences field
     * rather than this activity's own, so that field has to be initialised before the button is
     * pressed.
     */
    private void ajouterDialogueConfirmerVulgaires() {
        //Initialisation dialogue de confirmation pour les catégories vulgaires
        dialogueConfirmerVulgaires = new Dialog(this, R.style.AlertDialogCustom);
        dialogueConfirmerVulgaires.setTitle(getString(R.string.vraiment));
        View v = getLayoutInflater().inflate(R.layout.dialogue_confirmer, null);
        dialogueConfirmerVulgaires.setContentView(v);
        TextView textContenu = ((TextView)dialogueConfirmerVulgaires.findViewById(R.id.textViewDialogueConfirmer));
        textContenu.setText(R.string.confirmeAge);

        Button boutonConfirmer = (Button)dialogueConfirmerVulgaires.findViewById(R.id.buttonOui);
        Button boutonNon = (Button)dialogueConfirmerVulgaires.findViewById(R.id.buttonNon);
        boutonConfirmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = MainActivity.preferences.edit();
                editor.putBoolean("vannesVulgaires", true);
                editor.commit();

                Toast.makeText(OptionActivity.this, R.string.categorieDebloquee, Toast.LENGTH_SHORT).show();
                // Both buttons only dismiss the dialog; refusing leaves vannesVulgaires unchanged,
                // so the phrase can be entered again later.
                dialogueConfirmerVulgaires.dismiss();
            }
        });
        boutonNon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogueConfirmerVulgaires.dismiss();
            }
        });
    }

    private void ajouterListenerFloatActionButtonPhrases() {
        // Builds two normalised forms of the typed phrase. phraseSansEspaces is trimmed, has all
        // whitespace and commas removed and is lowercased. The folded form also maps é/è/ê to e, à
        // to a and ç to c, and drops periods, commas and exclamation marks. The first four
        // branches test phraseSansEspaces and the later ones test the folded form. For example,
        // "Joke 404 doesn't exist" becomes "joke404doesn'texist".
        boutonValiderPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phrase = editTextPhrase.getText().toString().trim(); // on enlève les espaces en trop avant et après la phrase
                SharedPreferences.Editor editor = preferences.edit();
                String phraseSansEspaces = phrase.replaceAll("\\s+", ""); //caractere spécial exprès pour enlever aussi tous les espaces
                phraseSansEspaces = phraseSansEspaces.replace(",", "");
                phraseSansEspaces = phraseSansEspaces.toLowerCase();
                String phraseSansEspacesSansAccents = phraseSansEspaces.replace("é", "e");
                phraseSansEspacesSansAccents = phraseSansEspacesSansAccents.replace("è", "e");
                phraseSansEspacesSansAccents = phraseSansEspacesSansAccents.replace("ê", "e");
                phraseSansEspacesSansAccents = phraseSansEspacesSansAccents.replace("à", "a");
                phraseSansEspacesSansAccents = phraseSansEspacesSansAccents.replace("ç", "c");
                phraseSansEspacesSansAccents = phraseSansEspacesSansAccents.toLowerCase();
                //Enlever les signes de ponctuation
                phraseSansEspacesSansAccents = phraseSansEspacesSansAccents.replace(".","");
                phraseSansEspacesSansAccents = phraseSansEspacesSansAccents.replace(",","");
                phraseSansEspacesSansAccents = phraseSansEspacesSansAccents.replace("!","");
                //Fin nettoyage
                if (phraseSansEspaces.contains("i'masupporterof")) //phrase déblocage Football
                {
                    // The toast differs depending on whether football was already unlocked, but
                    // the flag and team name are written either way, so entering the phrase again
                    // only replaces the team.
                    boolean blagueFoot = preferences.getBoolean("vannesFootball", false);
                    if (!blagueFoot)
                    {
                        Toast.makeText(OptionActivity.this, R.string.categorieDebloquee, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(OptionActivity.this, R.string.nomEquipechange, Toast.LENGTH_SHORT).show();
                    }

                    // limite -1 : garde la partie vide si rien ne suit la phrase
                    String nomEquipe = phraseSansEspaces.split("i'masupporterof", -1)[1];
                    editor.putBoolean("vannesFootball", true);
                    editor.putString("equipe1", nomEquipe);
                    editor.commit();
                }
                else if (phraseSansEspaces.equals("joke404doesn'texist")) //déblocage Geek
                {
                    boolean blagueGeek = preferences.getBoolean("vannesGeek", false);
                    if (!blagueGeek)
                    {
                        debloquerCategorie(editor, "vannesGeek");
                    }
                }
                else if (phraseSansEspaces.equals("ihavehumor")) //déblocage blagues vulgaires en 2 temps...
                {
                    boolean blagueVulgaires = preferences.getBoolean("DebloquerVulgaire", false);
                    if (blagueVulgaires)
                    {
                        boolean vulgaireDebloquees = preferences.getBoolean("vannesVulgaires", false);
                        if (!vulgaireDebloquees)
                        {
                            //demander confirmation que l'on a plus de 18 ans par exemple
                            changerBackgroundDialog(dialogueConfirmerVulgaires);
                            // The dialog is tinted just before show so that it uses the current
                            // panel colour.
                            dialogueConfirmerVulgaires.show();
                        }
                    }
                }
                else if (phraseSansEspaces.equals("fuckacodwithanawryface"))
                {
                    boolean blagueZombies = preferences.getBoolean("vannesZombies", false);
                    if (!blagueZombies)
                    {
                        debloquerCategorie(editor, "vannesZombies");
                    }
                }
                else if (phraseSansEspacesSansAccents.equals("pufffcallingmeamachowomen'sattitude"))
                {
                    // This phrase works only while themeActuel is exactly 5; with the default 0 it
                    // is accepted silently and nothing changes.
                    int themeActuel = preferences.getInt("themeActuel", 0);
                    if (themeActuel==5)
                    {
                        boolean blagueMysogine = preferences.getBoolean("vannesMysogine", false);
                        if (!blagueMysogine)
                            debloquerCategorie(editor, "vannesMysogine");
                    }
                }
                else if (phraseSansEspacesSansAccents.equals("thedoctorwouldbeinabadmoodifeveryoneisinagoodmood"))
                {
                    boolean blagueMedecin = preferences.getBoolean("vannesMedecin", false);
                    if (!blagueMedecin)
                        debloquerCategorie(editor, "vannesMedecin");
                }
                else if (phraseSansEspacesSansAccents.equals("allisaboutfuni'mnotshockedpeaceandlove"))
                {
                    boolean blagueRaciste = preferences.getBoolean("vannesRaciste", false);
                    if (!blagueRaciste)
                        debloquerCategorie(editor, "vannesRaciste");
                }
                else if (phraseSansEspacesSansAccents.equals("aforced'alleraucoinvotrefilsvapouvoirfairedelageometriesonmetier"))
                {
                    boolean blagueRaciste = preferences.getBoolean("vannesJeuxDemots", false);
                    if (!blagueRaciste)
                        debloquerCategorie(editor, "vannesJeuxDemots");
                }
                else
                {
                    // Reached only when no phrase matched at all; a phrase that matched but
                    // changed nothing does not show this message.
                    Toast.makeText(OptionActivity.this, R.string.aucuneCategorieDebloquee, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets the flag and commits only when it is still false, so a category that is already
     * unlocked is neither rewritten nor announced a second time.
     */
    private void debloquerCategorie(SharedPreferences.Editor editor, String categorie) {
        boolean blague = preferences.getBoolean(categorie, false);
        if (!blague)
        {
            editor.putBoolean(categorie, true);
            editor.commit();
            Toast.makeText(OptionActivity.this, R.string.categorieDebloquee, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Syncs the checkboxes with stored values. afficherImageDessus defaults to true and vulgaires
     * to false. The vulgar checkbox stays INVISIBLE, so it still takes up its space, until
     * DebloquerVulgaire is true.
     */
    private void checkerLesCheckBox() {
        boolean vulgaire = preferences.getBoolean("vulgaires", false);
        boolean afficherImageDessus = preferences.getBoolean("afficherImageDessus", true);
        boolean vulgairesDebloquees = preferences.getBoolean("DebloquerVulgaire", false);
        checkBoxVulgaires.setChecked(vulgaire);
        checkBoxImageDessus.setChecked(afficherImageDessus);
        if(vulgairesDebloquees)
            checkBoxVulgaires.setVisibility(View.VISIBLE);
        else
            checkBoxVulgaires.setVisibility(View.INVISIBLE);

    }

    /**
     * When passeOptions is true, shows the password dialog and closes it only on an exact,
     * case-sensitive match with the stored password; a wrong entry leaves it open. Cancelling the
     * dialog finishes the activity through the listener set in gestionDialogues.
     */
    private void afficherDialogueMotDePasse() {
        boolean passe = preferences.getBoolean("passeOptions", false);
        if (passe) //si le mot de passe a été activé dans les préférences
        {
            changerBackgroundDialog(dialoguePasse);
            checkBoxPasse.setChecked(true);
            dialoguePasse.show();
            //Listener du bouton valider du dialogue
            Button boutonValider = (Button)dialoguePasse.findViewById(R.id.boutonValiderPass);
            boutonValider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no password has been stored, the fixed default string is compared
                    // instead.
                    String passe = preferences.getString("password", "0000");
                    EditText editText = (EditText) dialoguePasse.findViewById(R.id.editTextPassword);
                    // Vérification du mot de passe rentré
                    if (passe.equals(editText.getText().toString()))
                    {
                        dialoguePasse.dismiss();
                    }
                    //Sinon il faut le retaper !
                }
            });
        }

    }

    /**
     * Modifie le background du Dialogue spécifié et le titre.
     * @param dialogue il est conseillé de toujours appeller cette méthode juste avant un show
     */
    private void changerBackgroundDialog(Dialog dialogue)
    {
        //Modification couleur fond
        LinearLayout layoutContainer = ((LinearLayout)dialogue.findViewById(R.id.containerDialog));
        // Falls back to colorPrimaryDark when no panel colour has been saved.
        int couleurPanneaux = preferences.getInt("couleurPanneaux", getResources().getColor(R.color.colorPrimaryDark));

        try
        {
            dialogue.findViewById(getResources().getIdentifier("title", "id", "android")).setBackgroundColor(couleurPanneaux);
            layoutContainer.setBackgroundColor(couleurPanneaux);

        }
        catch(Exception e)
        {
            // le titre du dialogue n'a pas pu être teinté
        }
    }

    /**
     * Both dialogs inflate the same dialog_pass layout but as separate instances, so each has its
     * own edit text and button with the same ids.
     */
    private void gestionDialogues() {
        //Initialisation dialogue de vérification du mot de passe
        dialoguePasse = new Dialog(this, R.style.AlertDialogCustom);
        dialoguePasse.setTitle(R.string.motDePasse);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_pass, null);
        dialoguePasse.setContentView(v);


        // Backing out of the password prompt closes the whole options screen, so the options
        // cannot be reached without the password.
        dialoguePasse.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        // Initialisation du premier dialogue de création de mot de passe:
        dialogueCreePasse = new Dialog(this, R.style.AlertDialogCustom);
        dialogueCreePasse.setTitle(R.string.motDePasse);
        View v2 = getLayoutInflater().inflate(R.layout.dialog_pass, null);
        dialogueCreePasse.setContentView(v2);


        // Repeats the check from afficherDialogueMotDePasse on the same dialoguePasse instance and
        // sets the same kind of validation listener, but shows the dialog without tinting it.
        boolean passe = preferences.getBoolean("passeOptions", false);
        if (passe) //si le mot de passe a été activé dans les préférences
        {
            checkBoxPasse.setChecked(true);
            dialoguePasse.show();
            //Listener du bouton valider du dialogue
            Button boutonValider = (Button)dialoguePasse.findViewById(R.id.boutonValiderPass);
            boutonValider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String passe = preferences.getString("password", "0000");
                    EditText editText = (EditText) dialoguePasse.findViewById(R.id.editTextPassword);
                    // Vérification du mot de passe rentré
                    if (passe.equals(editText.getText().toString()))
                    {
                        dialoguePasse.dismiss();
                    }
                    //Sinon il faut le retaper
                }
            });

        }
    }

    /**
     * Saves the three checkbox options. When the password box is ticked, passeOptions and the
     * password are written only when the creation dialog's button is pressed. The image and vulgar
     * options are committed at once, and the toast at the end appears even while that dialog is
     * still open.
     */
    private void ajouterListenersFloatActionButtonValiderChecksBox()
    {
        boutonValiderCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Declared final so the nested listener can reuse this same editor after the
                    // outer click has already returned.
                    final SharedPreferences.Editor editor = preferences.edit();

                    if(checkBoxPasse.isChecked()) //si l'option mot de passe a été cochée
                    {
                        changerBackgroundDialog(dialogueCreePasse);
                        dialogueCreePasse.show();

                        Button boutonValider = (Button) dialogueCreePasse.findViewById(R.id.boutonValiderPass);
                        boutonValider.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stores whatever was typed, an empty string included, as the new
                                // password, and records the checkbox state at the moment the
                                // button is pressed.
                                editor.putBoolean("passeOptions", checkBoxPasse.isChecked());
                                EditText editTextPass = (EditText) dialogueCreePasse.findViewById(R.id.editTextPassword);
                                String s = editTextPass.getText().toString();
                                editor.putString("password", s);
                                editor.commit();
                                //Debloquer une catégorie avec le mot de passe à trois chiffres 666 !
                                if (s.equals("666"))
                                {
                                    boolean blagueNoir = preferences.getBoolean("vannesNoir1", false);
                                    if (blagueNoir)
                                    {
                                        editor.putBoolean("vannesNoir", true);
                                        editor.commit();
                                        Toast.makeText(OptionActivity.this, R.string.categorieDebloquee, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                dialogueCreePasse.dismiss();
                            }
                        });
                    }
                    else //si l'option mot de passe est désactivée
                    {
                        // Unticking turns the gate off but leaves the stored password in place, so
                        // ticking again later asks for a new one anyway.
                        editor.putBoolean("passeOptions", checkBoxPasse.isChecked());
                        editor.commit();
                    }
                editor.putBoolean("afficherImageDessus", checkBoxImageDessus.isChecked());
                editor.commit();

                editor.putBoolean("vulgaires", checkBoxVulgaires.isChecked());
                editor.commit();

                afficherOptionsChangees();
            }
        });
    }

    public void afficherOptionsChangees(){
        Toast.makeText(this, R.string.optionsChangees, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both names are trimmed, must not be empty and must be 15 characters or fewer. "Jean" and
     * "Marie" are saved, while a 16-character first name is rejected with its own message and
     * nothing is written.
     */
    private void ajouterListenersFloatActionButtonValiderBlagueurs()
    {
        boutonValiderBlauguer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String perso1 = editTextPerso1.getText().toString().trim();
                String perso2 = editTextPerso2.getText().toString().trim();
                SharedPreferences.Editor editor = preferences.edit();

                if (perso1.equals("") || perso2.equals("")) //si les nouveaux nom saisis sont vides
                {
                    Toast.makeText(OptionActivity.this, R.string.choisisNomDesJoueurs, Toast.LENGTH_SHORT).show();
                }
                else if (perso1.length()>15)
                {
                    Toast.makeText(OptionActivity.this, R.string.nomBlagueurTropLong, Toast.LENGTH_SHORT).show();
                }
                else if (perso2.length()>15)
                {
                    Toast.makeText(OptionActivity.this, R.string.nomVictimeTropLong, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    editor.putString("nomBlagueur", perso1);
                    editor.putString("nomAmi", perso2);
                    editor.commit();
                    Toast toast =  Toast.makeText(OptionActivity.this, R.string.nomsChanges, Toast.LENGTH_SHORT);
                    // Recolours the toast by reaching into its default view for the platform
                    // message text view before showing it.
                    TextView view1 = (TextView) toast.getView().findViewById(android.R.id.message);
                    view1.setTextColor(Color.WHITE);
                    toast.getView().setBackgroundResource(R.drawable.rounded_button_perso2);
                    toast.show();
                }
            }
        });
    }

    /**
     * Cette méthode a pour effet d'ajouter en hint les nom des 2 joueurs
     */
    private void ajouterHint() {
        String nomBlagueur = preferences.getString("nomBlagueur", "perso1");
        String nomAmi = preferences.getString("nomAmi", "perso2");
        editTextPerso1.setHint(nomBlagueur);
        editTextPerso2.setHint(nomAmi);
    }

    /**
     * Each press starts a new recognition request; the result comes back through onActivityResult.
     */
    private void ajouterListenerBoutonSpeak() {
        FloatingActionButton btnSpeak = (FloatingActionButton) findViewById(R.id.btnSpeak);
        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });

    }

    /**
     * Showing google speech input dialog
     * */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    txtSpeechInput.setText(result.get(0));
                    debloquerCategorieFromSpeech(result.get(0));
                }
                break;
            }

        }
        // Every result, speech results included, is forwarded to the Facebook callback manager,
        // which is how the login callbacks registered earlier get called.
        callBackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Spoken phrases need an exact match after normalisation, and when nothing matches there is no
     * feedback, unlike the typed path. "Spider pig, spider pig" becomes "spiderpigspiderpig" and
     * unlocks vannesHomer.
     */
    private void debloquerCategorieFromSpeech(String s) {
        // Whitespace and commas are removed. Unlike typed phrases, "à" and "ç" are not folded
        // here.
        String phraseSansEspacesSansAccents = s.replaceAll("\\s+", "").replace(",", "").toLowerCase().replace("é", "e").replace("è", "e").replace("ê", "e");

        phraseSansEspacesSansAccents = phraseSansEspacesSansAccents.replace(".","");
        phraseSansEspacesSansAccents = phraseSansEspacesSansAccents.replace(",","");
        phraseSansEspacesSansAccents = phraseSansEspacesSansAccents.toLowerCase();

        SharedPreferences.Editor editor = preferences.edit();

        if (phraseSansEspacesSansAccents.equals("uneblaguepourlesachevertous"))
        {
            debloquerCategorie(editor, "vannesPirate");
        }
        else if (phraseSansEspacesSansAccents.equals("jesuisungranddebile"))
        {
            debloquerCategorie(editor, "vannesPolicier");
        }
        else if (phraseSansEspacesSansAccents.equals("spiderpigspiderpig"))
        {
            debloquerCategorie(editor, "vannesHomer");
        }
        else if (phraseSansEspacesSansAccents.equals("chucknorrisautorisecetteapplication"))
        {
            debloquerCategorie(editor, "vannesChuckNorris");
        }
    }

    /**
     * Reads the stored colours, each with a resource default, and applies the panel colour to the
     * status bar and toolbar, the background colour to the content layout, a tint list to the
     * speak button and the text colour to six labels, three edit texts and three checkboxes.
     */
    private void changerCouleurs()
    {
        //Couleur panneaux
        int couleurPanneaux = preferences.getInt("couleurPanneaux", getResources().getColor(R.color.colorPrimaryDark));
        int couleurArrierePlan = preferences.getInt("couleurArrierePlan", getResources().getColor(R.color.colorAccent));
        int couleurCategories = preferences.getInt("couleurCategories", getResources().getColor(R.color.colorPrimary));
        int couleurPoliceCategorie = preferences.getInt("couleurPoliceCategorie", getResources().getColor(R.color.colorPrimary));
        int couleurSelectionCategorie = preferences.getInt("couleurSelectionCategorie", getResources().getColor(R.color.colorPrimary));
        int couleurFloatButtonCategorie = preferences.getInt("couleurFloatButtonCategorie", getResources().getColor(R.color.colorPrimaryDark));
        int couleurNavMenu = preferences.getInt("couleurNavMenu", getResources().getColor(R.color.colorPrimary));
        int imageDessus = preferences.getInt("imageDessus",0);

        changerCouleursBackGround(couleurPanneaux);

        //Récupération du layout
        Toolbar header = (Toolbar) this.findViewById(R.id.toolbar);
        RelativeLayout arrierePlan = (RelativeLayout)findViewById(R.id.content_option);
        //Changement couleurs
        header.setBackgroundColor(couleurPanneaux);
        arrierePlan.setBackgroundColor(couleurArrierePlan);

        // ColorStateList takes the colour of the first row whose state set matches the view's
        // current state, so the order of these rows decides the result. The enabled and disabled
        // rows both map to the button colour.
        int[][] states = new int[4][];

        states[0] = new int[]{android.R.attr.state_enabled}; // enabled
        states[1] = new int[]{-android.R.attr.state_enabled}; // disabled
        states[2] = new int[]{-android.R.attr.state_checked}; // unchecked
        states[3] = new int[]{android.R.attr.state_pressed}; // pressed

        int[] colors = new int[] { couleurFloatButtonCategorie,couleurFloatButtonCategorie, Color.GREEN,Color.BLUE };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        FloatingActionButton floatingActionButton = (FloatingActionButton)findViewById(R.id.btnSpeak);
        // Only the speak button gets this tint; the keypad and validation buttons keep their
        // layout colours.
        floatingActionButton.setBackgroundTintList(colorStateList);

        TextView tv1 = (TextView)findViewById(R.id.textView1);
        TextView tv2 = (TextView)findViewById(R.id.textView2);
        TextView tv3 = (TextView)findViewById(R.id.textView3);
        TextView tv4 = (TextView)findViewById(R.id.textViewNumero);
        TextView tv5 = (TextView)findViewById(R.id.txtSpeak);
        TextView tv6 = (TextView)findViewById(R.id.textViewTitreActivity);

        EditText ed1 = (EditText)findViewById(R.id.editTextPerso1);
        EditText ed2 = (EditText)findViewById(R.id.editTextPerso2);
        EditText ed3 = (EditText)findViewById(R.id.editTextPhrase);

        CheckBox chb1 = (CheckBox)findViewById(R.id.checkBoxBlaguesVulgaires);
        CheckBox chb2 = (CheckBox)findViewById(R.id.checkBoxMotDePasse);
        CheckBox chb3 = (CheckBox)findViewById(R.id.checkBoxImageDessus);

        // All text elements share couleurPoliceCategorie, so one saved value recolours the whole
        // screen's text.
        tv1.setTextColor(couleurPoliceCategorie);
        tv2.setTextColor(couleurPoliceCategorie);
        tv3.setTextColor(couleurPoliceCategorie);
        tv4.setTextColor(couleurPoliceCategorie);
        tv5.setTextColor(couleurPoliceCategorie);
        tv6.setTextColor(couleurPoliceCategorie);

        ed1.setTextColor(couleurPoliceCategorie);
        ed2.setTextColor(couleurPoliceCategorie);
        ed3.setTextColor(couleurPoliceCategorie);


        chb1.setTextColor(couleurPoliceCategorie);
        chb2.setTextColor(couleurPoliceCategorie);
        chb3.setTextColor(couleurPoliceCategorie);

        }

    /**
     * Applique une couleur de fond sur la barre d'état si l'api le supporte
     */
    private void changerCouleursBackGround(int couleurPanneaux)
    {
        if(Build.VERSION.SDK_INT >= 21)
        {
                //MODIFICATION COULEUR BARRE D'ETAT

            Window window = this.getWindow();

                // la fenêtre dessine elle-même le fond des barres système
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(couleurPanneaux);
            }
        }

    /**
     * Runs after onCreate and again each time the screen comes back, so colour changes saved
     * elsewhere appear without recreating the activity.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        changerCouleurs();
    }
}
