/*
 * Shows the user's favourite jokes one at a time from a text file on external storage, and lets
 * the user browse, delete, restyle and share them. readFromFile hands the file to
 * convertStreamToString, which splits it at "finV" lines into the static list blagues, while
 * vannesBrutes and rangsBruts keep the raw text needed to rewrite the file. The arrows and flings
 * call seekBar.setProgress, and that call or a drag of the bar reaches onProgressChanged, which
 * sets blagueNumero and renders the joke as HTML with transformeToDTC or transformeToIphone. That
 * HTML goes into a WebView whose base URL points at the app assets. Views, lists and the current
 * index are static, so the static miseAjourGraphique and relecture can refresh the screen from
 * elsewhere once onCreate has run. Deleting rewrites the file without the entry and restarts the
 * activity, and sharing turns the WebView into a bitmap for the share chooser or a Facebook
 * ShareDialog.
 */
package com.telrivik.blaguesrepartiesen;

import android.Manifest;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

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

public class FavorisActivity extends Activity implements SeekBar.OnSeekBarChangeListener{
	/**
	 * Index into blagues of the joke on screen. It is static, so it survives the restart done
	 * after a deletion, and the next onCreate opens at the same position. The arrow and fling
	 * handlers keep it between 0 and max by wrapping.
	 */
	static int blagueNumero = 0;
	static SeekBar seekBar;
	static TextView numeroBlague;
	/**
	 * Holds one entry per visible favourite: that joke's lines, with placeholders replaced, joined
	 * by "\n". convertStreamToString appends to it, so every caller starts from a new list.
	 */
	public static List blagues;
	/**
	 * Every favourite of the file as written there, hidden ones included, and for each entry of
	 * blagues the position of its favourite in that list; deleting rewrites the file from them.
	 */
	static List<String> vannesBrutes = new ArrayList<>();
	static List<Integer> rangsBruts = new ArrayList<>();
	/**
	 * Equals blagues.size() - 1, so it is -1 when there are no favourites. The wrap-around code
	 * sends blagueNumero between 0 and this value.
	 */
	static int max;
	/**
	 * The views are static so that the static methods miseAjourGraphique and relecture can reach
	 * them. They hold the views found by the most recent onCreate.
	 */
	static WebView objetview;
	private GestureDetectorCompat mDetector;
	BufferedReader reader;
	/**
	 * These names replace the "perso1", "perso2" and "equipe1" placeholders during parsing and
	 * rendering. They must be set before readFromFile, because String.replace throws on a null
	 * replacement.
	 */
	static String perso1,perso2,equipe1;
	static SharedPreferences preferences;
	static String fichier;
	String line;
	/**
	 * "chat" renders through transformeToDTC and "iPhone" through transformeToIphone. Any other
	 * value loads the joke's plain text unchanged.
	 */
	static String styleVannes="chat";
	static Button boutonValiderStyle;
	static RadioButton radioButtonChat;
	static RadioButton radioButtonIphone;
	static Dialog myDialog;
	static ScrollView scrollView;
	private ProgressDialog mProgress;
	private CheckBox mFacebookBtn;
	static RelativeLayout header;
	static RelativeLayout footer;
	CallbackManager callbackManager;
	ShareDialog shareDialog;

	/******************************** emplacements de boutons ***********************************************/

	FloatingActionButton fab;
	FloatingActionButton fab1;
	FloatingActionButton fab2;
	FloatingActionButton fab3;
	/**
	 * True while the three sub buttons are out. The main button's handler reads it to choose
	 * between showing and hiding, so it has to match the margins the buttons currently carry.
	 */
	boolean boutonsFabAffiches;


	public static final String[] permissions = {
			"publish_stream",
			"read_stream",
			"offline_access"};
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favoris);
		// Runs after setContentView because it looks up the ad container in that layout.
		gestionPubs();

		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(this);
		numeroBlague=(TextView) findViewById(R.id.numeroBlague);

		ImageView flecheGauche=(ImageView) findViewById(R.id.fleche_gauche);
		flecheGauche.setOnClickListener(new monClickListenerDiminuer());

		ImageView flecheDroite=(ImageView) findViewById(R.id.fleche_droite);
		flecheDroite.setOnClickListener(new monClickListenerAugmenter());

		// The detector turns touches on the joke area into flings, which MonGestureListener
		// handles.
		mDetector = new GestureDetectorCompat(this,new MonGestureListener() );

		/******************************** initialisations ***********************************************/

		boutonsFabAffiches = false;

		/******************************** fin d'initialisations *****************************************/

		preferences = MainActivity.preferences;
		// Falls back to the default preferences when MainActivity has not filled its static field.
		if(preferences==null)
			preferences = PreferenceManager.getDefaultSharedPreferences(this);

		LinearLayout sclV = (LinearLayout) findViewById(R.id.linearayoutTextedeLaVanne);
		sclV.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns the detector's answer, which is true for a down event through
				// MonGestureListener.onDown. That makes the layout keep the gesture, so the later
				// moves reach onFling.
				return mDetector.onTouchEvent(event);
			}
		});

		ImageView flecheRetour=(ImageView) findViewById(R.id.fleche_retour);
		flecheRetour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Demande de la permission de lecture du stockage externe si elle n'est pas accordee
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
			.requestPermissions(
					this,
					new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
					3);
		}
		// Names and style are read before the file, since the parse substitutes the names into
		// each line.
		perso1 = preferences.getString("nomBlagueur", " ");
		perso2 = preferences.getString("nomAmi", " ");
		equipe1 = preferences.getString("equipe1", "equipe1");
		styleVannes=preferences.getString("styleVanne", "iPhone");
		int col=preferences.getInt("couleurArrierePlan",Color.parseColor("#FCD21C"));
		scrollView=(ScrollView) findViewById(R.id.scrollVanne);
		scrollView.setBackgroundColor(col);
		// Parsing appends to blagues, so it starts from a new list; otherwise a second read would
		// list every joke twice.
		blagues = new ArrayList();

		if (blagues == null) {
			blagues = new ArrayList();
		}

		fichier = getIntent().getStringExtra("fichier");
		fichier = "vannes2.txt";

		// Fills blagues, vannesBrutes and rangsBruts. If the file cannot be opened, blagues stays
		// empty and no joke is shown.
		readFromFile("favoris.txt");

		// With three favourites, max is 2 and the bar runs from 0 to 2. With none, max is -1 and
		// setMax is skipped.
		max = blagues.size() - 1;
		if(max>=0)
			seekBar.setMax(max);
		// This can reach onProgressChanged before objetview is assigned below. On a first start
		// objetview is still null at that point, and onProgressChanged skips loading in that case.
		seekBar.setProgress(blagueNumero);

		objetview = (WebView) findViewById(R.id.eltWebView);

		StringBuilder html = new StringBuilder();
		html.append("<html>");
		html.append("<head>");
		html.append("<link rel=stylesheet href='css/styleIphone.css'>");
		html.append("</head>");
		html.append("<body>");
		html.append("<div class=\"container\"> <div class=\"text-right\"><p class=\"white-shadow\">Aujourd'hui , je suis all\u0439 \u0430 un speed-dating</p> </div> ");
		html.append("<div class=\"text-left\"><p class=\"white-shadow\">C'est quoi un speed-dating ?</p></div> <div class=\"text-right\"><p class=\"white-shadow\">C'est comme un rencard , sauf que le rendez-vous ne dure que 5 minutes.</p></div><div class=\"text-left\"> <p class=\"white-shadow\">Et en quoi c'est diff\u0439rent de tes autres rencards ?</p> </div> ");
		html.append("</body></html>");
		String test="";
		// With no favourites, test stays empty and is rendered as a page with no lines.
		if(blagues.size()!=0)
			test = blagues.get(blagueNumero).toString();
		if(styleVannes.equals("chat")){
			test=transformeToDTC(test);
		}else if (styleVannes.equals("iPhone")){
			test=transformeToIphone(test);
		}
		objetview.loadDataWithBaseURL("file:///android_asset/",test
				, "text/html", "UTF-8", null);
		int couleur=preferences.getInt("couleurArrierePlan",Color.parseColor("#FCD21C"));
		objetview.setBackgroundColor(couleur);
		objetview.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mDetector.onTouchEvent(event);
				// Returning true keeps the touch from the WebView's own handling, so the page
				// neither scrolls nor selects text and every gesture goes to the detector.
				return true;
			}

		});

		LinearLayout linearLayoutDuscroll = (LinearLayout) findViewById(R.id.linearLayoutDuscroll);
		linearLayoutDuscroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mDetector.onTouchEvent(event);
				return true;
			}
		});

		ImageView partager=(ImageView) findViewById(R.id.partager);
		partager.setOnClickListener(new View.OnClickListener() {	

			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) {
				// Renders the whole page, not just the visible part, into a bitmap, stores it in
				// the media store and offers it through the share chooser. Storing needs the
				// permission, asked for first.
				if (ContextCompat.checkSelfPermission(FavorisActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(FavorisActivity.this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
					return;
				}
				Picture picture = objetview.capturePicture();
				// ARGB_8888 takes four bytes per pixel, so a page of 1080 by 3000 pixels needs
				// 12,960,000 bytes, about 13 MB.
				Bitmap b = Bitmap.createBitmap(picture.getWidth(),
						picture.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				picture.draw(c);


				// insertImage returns null when the media store does not take the image, and the
				// share then stops here.
				String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), b,"title", null);
				if (pathofBmp == null) return;

				Uri bmpUri = Uri.parse(pathofBmp);
				Intent emailIntent1 = new Intent(Intent.ACTION_SEND);
				emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
				emailIntent1.setType("image/png");
				startActivity(Intent.createChooser(emailIntent1, "Share Image"));

			}
		});
		// The style dialog is built once here and later shown from onOptionsItemSelected.
		myDialog=new Dialog(this,R.style.AlertDialogCustom);
		myDialog.setTitle("Change le style");
		View v = getLayoutInflater().inflate(
				R.layout.boite_dialogue_style, null);
		myDialog.setContentView(v);
		header=(RelativeLayout) findViewById(R.id.header);
		footer=(RelativeLayout) findViewById(R.id.footer);
		// The header and the footer share the panel colour, which is orange when none was saved.
		couleur=preferences.getInt("couleurPanneaux",Color.rgb(255, 127, 0));
		header.setBackgroundColor(couleur);
		footer.setBackgroundColor(couleur);

		ajouterListenerNonFavoris();
		initFabButton();
		ajouterListenersFabButton();

		/**************************** Gestion Facebook ***********************************************/
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		// The ShareDialog is built after FacebookSdk.sdkInitialize above, because the SDK has to
		// be initialised before its dialogs are created.
		shareDialog = new ShareDialog(this);
		// The three callbacks do nothing on success, on cancel or on error.
		shareDialog.registerCallback(
				callbackManager,
				new FacebookCallback<Sharer.Result>() {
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

		/**************************************************************************************************/

		/******************************partager facebook *************************************************/

		ajouterListenerPartagerFacebook();
	}

	/**
	 * Builds a banner ad view in code, loads a request into it and adds it to the top container of
	 * the layout.
	 */
	private void gestionPubs() {
		/********************************** PubAdmob en haut ******************************************/
		adViewHaut = new AdView(this);

		adViewHaut.setAdSize(AdSize.BANNER);

		// getAdRequest also sets the ad unit id on the view, so it has to run before loadAd.
		AdRequest adRequest = getAdRequest(adViewHaut);

		adViewHaut.loadAd(adRequest);

		LinearLayout layoutContainerAdView=(LinearLayout) findViewById(R.id.containerAdViewHaut);

		layoutContainerAdView.addView(adViewHaut);



		/********************************* fin du gestion des pubs Admob ********************************/
	}

	private AdView adViewHaut;

	/**
	 * Sets the ad unit id from a string resource as a side effect, then returns a request carrying
	 * two keywords.
	 */
	private AdRequest getAdRequest(AdView adView){
		AdRequest.Builder adRequest = new AdRequest.Builder();
		adView.setAdUnitId(getString(R.string.idPubVannesFavoris));
		adRequest.addKeyword("blague")
				.addKeyword("jeu");
		return adRequest.build();
	}

	private void initFabButton()
	{
        /* *********************************************************************************************
		*  *on initialise les fabButtons des categories
		*  */

		fab1 = (FloatingActionButton)findViewById(R.id.fab_1);
		fab2 = (FloatingActionButton)findViewById(R.id.fab_2);
		fab3 = (FloatingActionButton)findViewById(R.id.fab_3);
		fab = (FloatingActionButton)findViewById(R.id.fab);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// Request code 3 is used both for the read permission asked for in onCreate and for the
		// write permission asked for by the share icon. A grant of either recreates the activity,
		// so the share has to be tapped again afterwards.
		switch (requestCode) {
		case 3: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// The file was read before the grant: read it again.
				recreate();
			}
			return;
		}
		}
	}

	/**
	 * Wires the "remove from favourites" icon to delete the joke currently on screen.
	 */
	private void ajouterListenerNonFavoris(){
		ImageView favoris = (ImageView)findViewById(R.id.ImageViewfavorisNul);
		favoris.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                /* *********************************************************************************************
                *  *on supprime la blague de la liste de favoris
                *  */
				SupprimerFavorisDansFavoris(blagueNumero);
			}
		});
	}

	/**
	 * Supprime la blague n du fichier des favoris puis relance l'activite
	 * @param n numero de la blague a supprimer
     */
	private void SupprimerFavorisDansFavoris(int n){

		/* *********************************************************************************************
 		*  *on vide le fichier de blagues
 		*  */
		writeToFile("favoris.txt", "");
		// Rewrites every favourite except index n as the file held it: its id line, its lines
		// with the placeholders and its "finV" terminator, hidden ones included.
		for(int i = 0; i < vannesBrutes.size(); i ++){
			/* *********************************************************************************************
			 *  *on reecrit toutes les blagues sauf celle a supprimer
	 		*  */
			if(i != rangsBruts.get(n)) {
				// rangsBruts maps a shown index to its place in the file. Example: with A shown, B
				// hidden as vulgar and C shown, blagues is [A, C], rangsBruts is [0, 2] and
				// vannesBrutes is [A, B, C]. Deleting n = 1 then skips index 2 and writes back A
				// and B.
				appendToFile("favoris.txt", vannesBrutes.get(i));
			}
		}
		// max still counts from before the deletion, so 0 means the only shown favourite was just
		// removed. In that case "vannesCon" is set to true when "vannesCon1" is already true, and
		// a toast is shown.
		if(max == 0){
            /* *********************************************************************************************
             *  *on debloque la categorie si on supprime la derniere blague des favoris
             *  */
			SharedPreferences.Editor editor = preferences.edit();
			boolean blagueCon=preferences.getBoolean("vannesCon1",false);
			if(blagueCon){
				editor.putBoolean("vannesCon",true);
				editor.commit();
				Toast.makeText(FavorisActivity.this, R.string.categorieDebloquee, Toast.LENGTH_SHORT).show();
			}
		}
		// Restarting with the same intent runs onCreate again, which rereads the trimmed file.
		// blagueNumero keeps its value because it is static.
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	/**
	 * Opens the file in append mode, creating the folder and the file first if needed. The text is
	 * written in the platform's default charset.
	 */
	public void appendToFile(String fileName, String body){
		File myFile;
		try {
			File dir=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/favorisBlagues/");
			if(!dir.exists())
				dir.mkdirs();
			myFile = new File(dir,fileName);
			if(!myFile.exists()) myFile.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(myFile,true)) {
				fos.write(body.getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Works like appendToFile but truncates the file, so writeToFile(name, "") leaves it empty.
	 */
	public static void writeToFile(String fileName, String body){
		File myFile;
		try {
			File dir=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/favorisBlagues/");
			if(!dir.exists())
				dir.mkdirs();
			myFile = new File(dir,fileName);
			if(!myFile.exists()) myFile.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(myFile)) {
				fos.write(body.getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Lays v out at the origin with its current size and draws it into a new bitmap of that size.
	 * A view not yet measured has width or height 0, and Bitmap.createBitmap then throws.
	 */
	public Bitmap loadBitmapFromView(View v){
		width = v.getWidth();//Get the desired width of the screenshot
		height = v.getHeight();//Get the desired height of the screenshot
		final Bitmap  b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);//screenshot image (with desired width and height
		final Canvas c = new Canvas(b);    // create a canvas object from the screenshot image
		v.layout(0 , 0,width, height);
		v.draw(c);//Draw the view using a canvas created from the given Bitmap
		return b;
	}
	/**
	 * Size of the last view captured by loadBitmapFromView.
	 */
	int  width;
	int  height;
	/**
	 * fab2 shares the joke as a photo through Facebook's ShareDialog, but only when that dialog
	 * reports it can show photo content.
	 */
	private void ajouterListenerPartagerFacebook(){
		fab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				objetview.setDrawingCacheEnabled(true);
				objetview.buildDrawingCache();
				// loadBitmapFromView captures only the WebView's on-screen size, unlike
				// capturePicture used by the share icon, which covers the whole page.
				Bitmap image = loadBitmapFromView(objetview);

				Picture picture = objetview.capturePicture();
				Bitmap b = Bitmap.createBitmap(picture.getWidth(),
						picture.getHeight(), Bitmap.Config.ARGB_8888);

				SharePhoto photo = new SharePhoto.Builder()
						.setBitmap(image)
						.build();
				SharePhotoContent content = new SharePhotoContent.Builder()
						.addPhoto(photo)
						.build();
				if (ShareDialog.canShow(SharePhotoContent.class)) {
					shareDialog.show(content);
				}
			}
		});
	}
	private void ajouterListenersFabButton()
	{
        /* *********************************************************************************************
        *  *on initialise les evenements du fab button
        *  */
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each sub button moves by a multiple of its own size. 2.125 - 0.425 is 1.7, so a
				// 56 px wide fab1 gains 95 px of right margin (95.2 cut to int) and 14 px of
				// bottom margin. fab2 moves straight up by 70 px, and fab1 and fab3 move sideways
				// in opposite directions.
				if (boutonsFabAffiches) {
					Animation hide_fab_1 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_hide);
					Animation hide_fab_2 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_hide);
					Animation hide_fab_3 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_hide);
					cacherSousFabButton(hide_fab_1, fab1, 2.125 - 0.425, 0.25);
					cacherSousFabButton(hide_fab_2, fab2, 0, 1.25);
					cacherSousFabButton(hide_fab_3, fab3, -2.125 + 0.425, 0.25);
				} else {
					Animation show_fab_1 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_show);
					Animation show_fab_2 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_show);
					Animation show_fab_3 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_show);
					afficherSousFabButton(show_fab_1, fab1, 2.125 - 0.425, 0.25);
					afficherSousFabButton(show_fab_2, fab2, 0, 1.25);
					afficherSousFabButton(show_fab_3, fab3, -2.125 + 0.425, 0.25);
				}
				// The flag flips only after the moves, so it matches the margins. Hiding subtracts
				// what showing added, as long as the button sizes did not change in between.
				boutonsFabAffiches = !boutonsFabAffiches;
			}
		});
	}
	/**
	 * Cache le sous fabButton pare rapport au fab
	 * @param hide_fab
	 * @param fab
     */
	private void cacherSousFabButton(Animation hide_fab, FloatingActionButton fab, double w, double h){
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fab.getLayoutParams();
		layoutParams.rightMargin -= (int) (fab.getWidth() * w);
		layoutParams.bottomMargin -= (int) (fab.getHeight() * h);
		fab.setLayoutParams(layoutParams);
		fab.startAnimation(hide_fab);
		// The button is made unclickable while hidden, so taps where it rests do not trigger it.
		fab.setClickable(false);
	}
	/**
	 * Reverses cacherSousFabButton: it adds w times the width to the right margin and h times the
	 * height to the bottom margin. The duration is set to 250 ms whatever the animation resource
	 * says.
	 */
	private void afficherSousFabButton(Animation show_fab, FloatingActionButton fab, double w, double h){
		show_fab.setDuration(250);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fab.getLayoutParams();
		layoutParams.rightMargin += (int) (fab.getWidth() * w);
		layoutParams.bottomMargin += (int) (fab.getHeight() * h);
		fab.setLayoutParams(layoutParams);
		fab.startAnimation(show_fab);
		fab.setClickable(true);
	}

	/**
	 * Reads the favourites line by line and collects each joke until a line starting with "finV",
	 * which adds it to blagues. The static preferences, perso1, perso2 and equipe1 must already be
	 * set. vannesBrutes and rangsBruts are replaced with new lists, while blagues is appended to.
	 * The whole text, with substitutions, is returned.
	 */
	public static String convertStreamToString(InputStream is) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String blague = "";
		String line = "";
		int i = 0;
		String chaine="";
		String topBlague="<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> ";
		String chaineHtml=topBlague;
		String ligneHtml="";
		String endVanne="finV";
		boolean gauche=true;
		// When this preference is false, jokes whose context line carries the word "vulgaire" are
		// left out of blagues.
		boolean vulgaire=preferences.getBoolean("vulgaires",false);
		boolean contexte=false;
		vannesBrutes = new ArrayList<>();
		rangsBruts = new ArrayList<>();
		String brute = "";
		while ((line = reader.readLine()) != null) {//TantQue fin fichier
			// brute gathers the lines exactly as read, before any substitution, so rewriting the
			// file keeps the placeholders and the id lines.
			brute += line + "\n";
			// A line that starts with a digit is dropped and the following line is parsed in its
			// place.
			if(line.length() > 0 && Character.isDigit(line.charAt(0))){
				line=reader.readLine();
				brute += line + "\n";
			}
			// Placeholders are replaced before the line's prefix is tested.
			line=line.replace("perso1", perso1);
			line=line.replace("perso2", perso2);
			line=line.replace("equipe1", equipe1 );
			sb.append(line).append("\n");
			blague += line;
			// Math.min keeps the four-character test from throwing on short or empty lines. Any
			// line starting with "finV" closes the joke.
			String finVanne=line.substring(0, Math.min(4, line.length()));
			if(finVanne.equals(endVanne)){
				// The joke's index in vannesBrutes is recorded before the joke is added, so
				// rangsBruts.get(k) gives where blagues entry k sits among all favourites, hidden
				// ones counted.
				rangsBruts.add(vannesBrutes.size());
				vannesBrutes.add(brute);
				brute = "";
				blagues.add(chaine);
				i++;
				chaine="";
				chaineHtml=topBlague;
				continue;
			}else{
				// Speaker lines are tried in this order: "perso1", then "perso2", then "ELLE" and
				// "LUI" in any letter case. Any other line counts as context.
				String p1=line.substring(0, Math.min(6, line.length()));
				if(p1.equals("perso1")){//perso1
					String s=line.substring(7,line.length());
					s=s.replace("perso1", perso1);
					s=s.replace("perso2", perso2);
					s=s.replace("equipe1", equipe1 );
					line=perso1+" "+s;
					ligneHtml="<div class=\"text-left\"><p class=\"white-shadow\">"+(s.substring(2,s.length()))+"</p></div> ";
				}
				else if(p1.equals("perso2")){//perso2
					String s=line.substring(7,line.length());
					s=s.replace("perso1", perso1);
					s=s.replace("perso2", perso2);
					s=s.replace("equipe1", equipe1 );
					line=perso2+" "+s;
					ligneHtml="<div class=\"text-right\"><p class=\"white-shadow\">"+(s.substring(2,s.length()))+"</p> </div> ";
				}
				else if(p1.toUpperCase().startsWith("ELLE")){//Elle
					// gauche flips on every ELLE or LUI line and is not reset at the end of a
					// joke, so sides alternate across the whole file.
					if(gauche){
						String s=line.substring(6,line.length());
						s=s.replace("perso1", perso1);
						s=s.replace("perso2", perso2);
						s=s.replace("equipe1", equipe1 );
						ligneHtml="<div class=\"text-left-meuf\"><p class=\"white-shadow\">"+s+"</p></div> ";
						gauche=false;
					}else{
						String s=line.substring(6,line.length());
						s=s.replace("perso1", perso1);
						s=s.replace("perso2", perso2);
						s=s.replace("equipe1", equipe1 );
						ligneHtml="<div class=\"text-right-meuf\"><p class=\"white-shadow\">"+s+"</p></div> ";
						gauche=true;
					}
				}else if(p1.toUpperCase().startsWith("LUI")){//lui
					if(gauche){
						String s=line.substring(5,line.length());
						s=s.replace("perso1", perso1);
						s=s.replace("perso2", perso2);
						s=s.replace("equipe1", equipe1 );
						ligneHtml="<div class=\"text-left-mec\" ><p class=\"white-shadow\">"+s+"</p></div> ";
						gauche=false;
					}else{
						String s=line.substring(5,line.length());
						s=s.replace("perso1", perso1);
						s=s.replace("perso2", perso2);
						s=s.replace("equipe1", equipe1 );
						ligneHtml="<div class=\"text-right-mec\" bgcolor=\"#2C75FF\"><p class=\"white-shadow\">"+s+"</p></div> ";
						gauche=true;
					}
				}
				else{
					contexte=true;
				}
				if(contexte){
					if(!vulgaire){
						// Detection needs the exact word "vulgaire" between spaces, so "vulgaire,"
						// with a comma does not match.
						String[] arr =line.split(" ");
						boolean trouve =false;
						for(String ss : arr){
							if (ss.equals("vulgaire")){
								trouve=true;
								break;
							}
						}
						if(trouve){
							// on saute la blague vulgaire jusqu'a sa fin
							while((line=reader.readLine())!=null){
								brute += line + "\n";
								if(line.startsWith("finV"))
									break;
							}
							// A hidden joke enters vannesBrutes, so deleting another joke keeps it
							// in the file, but it gets no entry in blagues or rangsBruts. From
							// here on the two index sequences differ.
							vannesBrutes.add(brute);
							brute = "";
							chaine="";
							contexte=false;
							continue;
						}
						else
							ligneHtml="<div class=\"text-contexte\"><p class=\"white-shadow\">"+line+"</p></div> ";
					}
					else{
						// When vulgar jokes are allowed, the marker word is removed, and a line
						// that then splits into exactly two pieces is skipped.
						line=line.replace("vulgaire", "");
						String[] separateurContexte =line.split(" ");
						if(separateurContexte.length==2){
							contexte=false;
							continue;
						}
						ligneHtml="<div class=\"text-contexte\"><p class=\"white-shadow\">"+line+"</p></div> ";
					}
					contexte=false;
				}

				// Only chaine reaches blagues. For perso1 and perso2 lines it holds the name, a
				// space and the rest of the line.
				chaine=chaine+line+"\n";
				chaineHtml=chaineHtml+ligneHtml+"\n";
			}
		}
		reader.close();
		return sb.toString();
	}
	/**
	 * Opens the favourites file under favorisBlagues on external storage and parses it. Any
	 * failure is printed and "" is returned, with the lists left as the parse left them.
	 */
	private static String readFromFile(String fileName) {

		String ret = "";
		File fl = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/favorisBlagues/"+fileName);
		//Make sure you close all streams, also when parsing fails.
		try (FileInputStream fin = new FileInputStream(fl)) {
			ret = convertStreamToString(fin);
		} 	
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}        
		return ret;

	}

	/**
	 * Loads content into w on the WebView's thread and blocks the caller until the first picture
	 * after onPageFinished has been drawn into a bitmap of the given size. The caller must
	 * therefore run on another thread, since await would otherwise wait for a runnable that cannot
	 * start. There is no timeout, so it returns only after that picture or an interrupt.
	 */
	public Bitmap getBitmap(final WebView w, final int containerWidth,
							final int containerHeight, final String baseURL, final String content) {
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
						// Marking the page as ready makes the picture listener ignore pictures
						// drawn before loading finished.
						ready.set(true);
					}
				});
				w.setPictureListener(new WebView.PictureListener() {
					@Override
					public void onNewPicture(WebView view, Picture picture) {
						if (ready.get()) {
							Canvas c = new Canvas(b);
							view.draw(c);

							// Removing the listener stops later pictures from drawing into the
							// bitmap after the latch is released.
							w.setPictureListener(null);

							signal.countDown();
						}
					}
				});
				w.layout(0, 0, 200, 200);
				w.loadDataWithBaseURL(baseURL, content, "text/html", "UTF-8",
						null);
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
	 * Writes the bitmap as PNG under myAppDir/myImages on external storage. It returns true only
	 * if compressing, flushing and closing raised no IOException.
	 */
	@SuppressWarnings("unused")
	private boolean storeImage(Bitmap imageData, String filename) {
		// get path to external storage (SD card)
		boolean saved = false;
		String iconsStoragePath = Environment.getExternalStorageDirectory()
				+ "/myAppDir/myImages/";
		File sdIconStorageDir = new File(iconsStoragePath);

		// create storage directories, if they don't exist
		sdIconStorageDir.mkdirs();

		try {
			String filePath = sdIconStorageDir.toString() + filename;
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);

			BufferedOutputStream bos = new BufferedOutputStream(
					fileOutputStream);

			// choose another format if PNG doesn't suit you
			imageData.compress(Bitmap.CompressFormat.PNG, 100, bos);

			bos.flush();
			bos.close();
			saved = true;

		} catch (FileNotFoundException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
		} catch (IOException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
		}

		return saved;
	}

	/**
	 * Shows s in a long toast.
	 */
	public void afficher(String s) {
		Toast.makeText(getApplicationContext(), s,
				Toast.LENGTH_LONG).show();
	}
	/**
	 * SeekBar only calls onProgressChanged when the value changes, so the screen that owns the bar
	 * renders the current joke again itself with the new colours.
	 */
	public static void miseAjourGraphique(){
		// Needs onCreate to have set the static views, and MainActivity.preferences to be
		// non-null.
		int couleur=MainActivity.preferences.getInt("couleurArrierePlan",Color.parseColor("#FCD21C"));
		scrollView.setBackgroundColor(couleur);
		objetview.setBackgroundColor(couleur);
		couleur=MainActivity.preferences.getInt("couleurPanneaux",Color.rgb(255, 127, 0));
		header.setBackgroundColor(couleur);
		footer.setBackgroundColor(couleur);
		//Mise a jour de la blague
		((SeekBar.OnSeekBarChangeListener) seekBar.getContext()).onProgressChanged(seekBar, blagueNumero, false);
	}

	/**
	 * Turns one joke's plain text into chat-bubble HTML, one StringTokenizer token per line, so
	 * empty lines are skipped. LUI lines go left, ELLE lines go right and CONTEXTE lines get the
	 * context style. Any other line must contain a ':'.
	 */
	public String transformeToIphone(String s){
		String retour="<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> ";

		StringTokenizer strTokenizer = new StringTokenizer(s, "\n");
		while(strTokenizer.hasMoreTokens()){
			String tmp = strTokenizer.nextToken();
			// CONTEXTE lines drop ten characters, so "CONTEXTE: texte" gives
			// "texte".
			if(tmp.toUpperCase().startsWith("LUI")){
				// "LUI: salut" loses its first five characters and keeps "salut". ELLE lines lose
				// six characters in the same way.
				String st=tmp.substring(5,tmp.length());
				st=st.replace("perso1", perso1);
				st=st.replace("perso2", perso2);
				s=s.replace("equipe1", equipe1 );
				retour=retour+"<div class=\"text-left-mec\" ><p class=\"white-shadow\">"+st+"</p></div> ";
			}else
				if(tmp.toUpperCase().startsWith("ELLE")){
					String st=tmp.substring(6,tmp.length());
					st=st.replace("perso1", perso1);
					st=st.replace("perso2", perso2);
					s=s.replace("equipe1", equipe1 );
					retour=retour+"<div class=\"text-right-meuf\"><p class=\"white-shadow\">"+st+"</p></div> ";
				}else
					if(tmp.toUpperCase().startsWith("CONTEXTE")){
						String st=tmp.substring(10,tmp.length());
						st=st.replace("perso1", perso1);
						st=st.replace("perso2", perso2);
						s=s.replace("equipe1", equipe1 );
						retour=retour+"<div class=\"text-contexte\"><p class=\"white-shadow\">"+st+"</p></div> ";
					}else{
						// Other lines read "name : text": the characters before the first ':' form
						// perso, and its last character is dropped, so "Toto : salut" gives
						// lePerso "Toto" and the text " salut". A line with no ':' runs charAt
						// past its end and throws.
						int i=0;
						String perso="";
						while(tmp.charAt(i)!=':'){
							perso=perso+tmp.charAt(i);
							i++;
						}
						String nomBlagueur=preferences.getString("nomBlagueur", " ");
						String lePerso=perso.substring(0,(i-1));
						// Lines whose speaker equals the user's saved name go on the left, and all
						// others go on the right.
						if(lePerso.equals(nomBlagueur))
							retour=retour+"<div class=\"text-left\"><p class=\"white-shadow\">"+tmp.substring(i+1, tmp.length())+"</p></div> ";
						else
							retour=retour+"<div class=\"text-right\"><p class=\"white-shadow\">"+tmp.substring(i+1, tmp.length())+"</p> </div> ";

					}



		}
		retour=retour+"</div></body></html>";
		return retour;

	}
	/**
	 * Uses the same line rules as transformeToIphone, but writes a log with each speaker's label
	 * in a coloured span, styled by styleDTC.css.
	 */
	public String transformeToDTC(String s){
		String retour="<html><head><link rel=stylesheet href='css/styleDTC.css'> </head> <body> <div class=\"container\"> ";

		StringTokenizer strTokenizer = new StringTokenizer(s, "\n");
		while(strTokenizer.hasMoreTokens()){
			String tmp = strTokenizer.nextToken();
			if(tmp.toUpperCase().startsWith("LUI")){
				String st=tmp.substring(5,tmp.length());
				st=st.replace("perso1", perso1);
				st=st.replace("perso2", perso2);
				s=s.replace("equipe1", equipe1 );
				retour=retour+"<div ><p\"> <span class=\"textMec\">LUI</span> : "+st+"</p></div> ";
			}else
				if(tmp.toUpperCase().startsWith("ELLE")){
					String st=tmp.substring(6,tmp.length());
					st=st.replace("perso1", perso1);
					st=st.replace("perso2", perso2);
					s=s.replace("equipe1", equipe1 );
					retour=retour+"<div ><p\"> <span class=\"textMeuf\">ELLE</span> : "+st+"</p></div> ";
				}else
					if(tmp.toUpperCase().startsWith("CONTEXTE")){
						String st=tmp.substring(10,tmp.length());
						st=st.replace("perso1", perso1);
						st=st.replace("perso2", perso2);
						s=s.replace("equipe1", equipe1 );
						retour=retour+"<div class=\"contexte\"><p\">"+st+"</p></div> ";
					}else{
						int i=0;
						String perso="";
						while(tmp.charAt(i)!=':'){
							perso=perso+tmp.charAt(i);
							i++;
						}
						String nomBlagueur=preferences.getString("nomBlagueur", " ");
						String lePerso=perso.substring(0,(i-1));
						// A speaker matching nomBlagueur gets the span class perso1, and anyone
						// else gets perso2.
						if(lePerso.equals(nomBlagueur))
							retour=retour+"<div ><p\"> <span class=\"perso1\">"+lePerso+"</span> : "+tmp.substring(i+1, tmp.length())+"</p></div> ";
						else
							retour=retour+"<div ><p\"> <span class=\"perso2\">"+lePerso+"</span> : "+tmp.substring(i+1, tmp.length())+"</p></div> ";

					}



		}
		retour=retour+"</div></body></html>";
		return retour;

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retour = true;
		// Both menu items open the same style dialog. Its button and radio buttons are looked up
		// after show(), and each time a new listener replaces the old one.
		switch (item.getItemId())
		{
		case R.id.Moptions:
			myDialog.show();
			boutonValiderStyle=(Button) myDialog.findViewById(R.id.boutonValiderDialogueStyle);
			radioButtonChat=(RadioButton) myDialog.findViewById(R.id.radioButtonChat);
			radioButtonIphone=(RadioButton) myDialog.findViewById(R.id.radioButtonIphone);
			boutonValiderStyle.setOnClickListener(new ClickValiderStyle());
			break;
		case R.id.Style:
			myDialog.show();
			boutonValiderStyle=(Button) myDialog.findViewById(R.id.boutonValiderDialogueStyle);
			radioButtonChat=(RadioButton) myDialog.findViewById(R.id.radioButtonChat);
			radioButtonIphone=(RadioButton) myDialog.findViewById(R.id.radioButtonIphone);
			boutonValiderStyle.setOnClickListener(new ClickValiderStyle());

			break;
		default:
			retour = super.onOptionsItemSelected(item);
			break;
		}

		return retour;
	}
	class ClickValiderStyle implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Saves the chosen style, then redraws the current joke in that style.
			if(radioButtonChat.isChecked()){
				SharedPreferences preferences = FavorisActivity.preferences;
	     		SharedPreferences.Editor editor=preferences.edit();
	     		editor.putString("styleVanne","chat");
	     		editor.commit();
	     		styleVannes ="chat";
			}else{
				SharedPreferences preferences = FavorisActivity.preferences;
	     		SharedPreferences.Editor editor=preferences.edit();
	     		editor.putString("styleVanne","iPhone");
	     		editor.commit();
	     		styleVannes ="iPhone";
			}
			myDialog.dismiss();
			// The bar's progress does not change here, so onProgressChanged is called directly to
			// redraw in the new style.
			onProgressChanged(seekBar, blagueNumero, false);
		}

	}

	/**
	 * Tracks a rightward drag: the down event records x, a move more than 15 px to its right sets
	 * leve, and the up event then advances one joke through the bar. It also writes the
	 * coordinates into the counter text.
	 */
	class MonToucherListner  implements View.OnTouchListener{

		double lastX =0;
		boolean leve =false;

		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// lastY is local and restarts at 0 on each event; only lastX and leve carry over
			// between events.
			double lastY=0;
			if(event.getActionMasked()==MotionEvent.ACTION_DOWN){
				lastX = event.getX();
				lastY=event.getY();
				numeroBlague.setText("x = "+lastX+" y = "+lastY);
			}
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {

				if (event.getX() > (lastX + 15)){
					leve=true;
					numeroBlague.setText(""+event.getX());
				}

			}
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				if (leve) {
					blagueNumero++;
					seekBar.setProgress(blagueNumero);
					leve = false;
					numeroBlague.setText("leve = " + leve);

				}
			}
			return true;
		}
	}
	class monClickListenerAugmenter implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Wraps around: with max 4, pressing the right arrow on joke 4 goes to joke 0.
			if(blagueNumero>=max){
				blagueNumero=0;
			}else
				blagueNumero++;
			seekBar.setProgress(blagueNumero);

		}
	}

	class monClickListenerDiminuer implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Wraps the other way, from joke 0 to joke max.
			if(blagueNumero<=0){
				blagueNumero=max;
			}else
				blagueNumero--;
			seekBar.setProgress(blagueNumero);

		}
	}
	class MonGestureListener extends GestureDetector.SimpleOnGestureListener{

		private static final int SWIPE_MIN_DISTANCE=15;

		@Override
		public boolean onDown(MotionEvent event) {
			// Returning true on the down event lets GestureDetector go on to report the fling.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float
				velocityX, float velocityY) {
			// Example trace: a fling from (300, 100) to (200, 120) gives xdif 100 and difference
			// 20. Since 100 > 20 and 300 - 200 = 100 > 15, the next joke is shown.
			double difference=Math.abs(event1.getY()-event2.getY());
			double xdif=Math.abs(event1.getX()-event2.getX());

			// Only flings that are more horizontal than vertical change the joke. A leftward move
			// of more than 15 px goes to the next joke, and a rightward one to the previous one. Both directions wrap around at the ends.
			if(xdif>difference){
				if(event1.getX()-event2.getX()>SWIPE_MIN_DISTANCE){
					//left swipe
					if(blagueNumero>=max){
						blagueNumero=0;
					}else
						blagueNumero++;
					seekBar.setProgress(blagueNumero);
				}else if(event1.getX()-event2.getX()<-SWIPE_MIN_DISTANCE){
					//right swipe
					if(blagueNumero<=0){
						blagueNumero=max;
					}else
						blagueNumero--;
					seekBar.setProgress(blagueNumero);
				}
			}

			return true;
		}
	}
	/**
	 * Rereads the names and the file, then redraws. It needs seekBar from onCreate and a non-null
	 * MainActivity.preferences, and it keeps equipe1 and the style as they were.
	 */
	public static void relecture(){

		perso1 = MainActivity.preferences.getString("nomBlagueur", " ");
		perso2 = MainActivity.preferences.getString("nomAmi", " ");
		// Starts a new list because the parse appends to blagues.
		blagues = new ArrayList();
		readFromFile("favoris.txt");
		max = blagues.size() - 1;
		if(max>=0)
			seekBar.setMax(max);
		//Mise a jour de la blague
		((SeekBar.OnSeekBarChangeListener) seekBar.getContext()).onProgressChanged(seekBar, blagueNumero, false);
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {

		// The counter is one-based, so progress 2 with max 4 reads "3/5".
		int numero = progress + 1;
		numeroBlague.setText(numero + "/"+(max+1));
		// With no favourites, a message is loaded in place of a joke.
		if(blagues.size()==0){
			objetview.loadDataWithBaseURL("file:///android_asset/", "Ajoutez des blagues \u0430 vos favoris"
					, "text/html", "UTF-8", null);
		}
		// blagueNumero follows the bar here, so drags and setProgress calls all end by setting it.
		blagueNumero = progress;
		if(blagues.size()!=0){
			String test = blagues.get(blagueNumero).toString();
			if(styleVannes.equals("chat")){
				test=transformeToDTC(test);
			}else if (styleVannes.equals("iPhone")){
				test=transformeToIphone(test);
			}
			if(objetview!=null)
				objetview.loadDataWithBaseURL("file:///android_asset/",test
						, "text/html", "UTF-8", null);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * The name starts with a capital O, so this does not override Activity.onTouchEvent and runs
	 * only when called by that name.
	 */
	public boolean OnTouchEvent(MotionEvent event){

		return mDetector.onTouchEvent(event);
	}

	/**
	 * Takes a Bundle, so it is an overload and not the lifecycle onResume() below; the system does
	 * not call it.
	 */
	@SuppressLint("NewApi")
	protected void onResume(Bundle savedInstanceState) {
		Toast.makeText(this, "Resume", Toast.LENGTH_LONG).show();
		numeroBlague.setText(blagueNumero);
		SharedPreferences preferences=MainActivity.preferences;

		perso1 = preferences.getString("nomBlagueur", " ");
		perso2 = preferences.getString("nomAmi", " ");
		int couleur=MainActivity.preferences.getInt("couleurArrierePlan",Color.parseColor("#FCD21C"));
		objetview.setBackgroundColor(couleur);
		couleur=MainActivity.preferences.getInt("couleurPanneaux",Color.rgb(255, 127, 0));
		header.setBackgroundColor(couleur);
		footer.setBackgroundColor(couleur);
		blagues = new ArrayList();

		readFromFile("favoris.txt");

		fichier = getIntent().getStringExtra("fichier");
		if (fichier == null) {
			fichier = "vannes2.txt";
			Toast.makeText(this, "oui c\u0439t\u0439 null", Toast.LENGTH_LONG).show();
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		// Colours are read on every resume, so changes made in other screens show when the user
		// comes back.
		super.onResume();

		SharedPreferences preferences = MainActivity.preferences;

		if (preferences == null)
			preferences = PreferenceManager.getDefaultSharedPreferences(this);

		int couleurFloatButtonCategorie = preferences
				.getInt("couleurFloatButtonCategorie",
						getResources().getColor(
								R.color.colorPrimaryDark));
		int couleurPanneaux = preferences.getInt("couleurPanneaux",
				getResources().getColor(R.color.colorPrimaryDark));
		changerCouleursFabButtons(couleurFloatButtonCategorie);
		changerCouleursBackGround(couleurPanneaux);

		int couleurArrierePlan=preferences.getInt("couleurArrierePlan",getResources().getColor(R.color.colorAccent));
		RelativeLayout layoutArrierePlan=(RelativeLayout) findViewById(R.id.relativeLayoutFavoris);
		layoutArrierePlan.setBackgroundColor(couleurArrierePlan);
	}
	private void changerCouleursFabButtons(int couleurFloatButtonCategorie)
	{
		// ColorStateList uses the first row whose states match. A pressed enabled button therefore
		// matches the enabled row and takes the chosen colour.
		int[][] states = new int[][] {
				new int[] { android.R.attr.state_enabled}, // enabled
				new int[] {-android.R.attr.state_enabled}, // disabled
				new int[] {-android.R.attr.state_checked}, // unchecked
				new int[] { android.R.attr.state_pressed}  // pressed

		};

		int[] colors = new int[] {
				couleurFloatButtonCategorie
				,couleurFloatButtonCategorie
				,Color.GREEN
				,Color.BLUE
		};

		ColorStateList colorStateList = new ColorStateList(states, colors);
		fab1.setBackgroundTintList(colorStateList);
		fab2.setBackgroundTintList(colorStateList);
		fab3.setBackgroundTintList(colorStateList);
		fab.setBackgroundTintList(colorStateList);

	}
	private void changerCouleursBackGround(int couleurPanneaux)
	{
		// setStatusBarColor exists from API 21 and takes effect only with
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. Older versions keep their status bar colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(couleurPanneaux);
		}
	}
}
