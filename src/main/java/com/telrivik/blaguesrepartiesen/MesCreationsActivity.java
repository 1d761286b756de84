/*
 * Shows the user's own jokes, read from mesVannes.txt in the vannesEnregistrees folder on external
 * storage, one at a time in a WebView as HTML chat bubbles in one of two styles. onCreate reads
 * names and colours from preferences, then readFromFile hands the file to convertStreamToString,
 * which fills blagues with the visible jokes and keeps raw copies for rewriting the file. Every
 * move of the seek bar, the arrows or a horizontal fling changes blagueNumero and ends in
 * onProgressChanged, which renders that joke through transformeToDTC or transformeToIphone. Views
 * and state sit in static fields so the static methods miseAjourGraphique and relecture can redraw
 * without an instance. Sharing captures the web view into a bitmap and sends it, deleting rewrites
 * the file from the raw copies and restarts the screen, and storage permissions are requested on
 * resume and before a share.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebView.PictureListener;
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
import android.widget.SeekBar.OnSeekBarChangeListener;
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

public class MesCreationsActivity extends Activity implements OnSeekBarChangeListener
{
	/**
	 * Index of the joke on screen, both in blagues and on the seek bar. It is static, so it
	 * outlives one instance and a new screen opens on the same position.
	 */
	static int blagueNumero = 0;
	/**
	 * Names from the preferences "nomBlagueur" and "nomAmi" (default one space), written wherever
	 * a joke line holds the tokens perso1 or perso2.
	 */
	static String perso1, perso2;
	/**
	 * Text of each visible joke, one dialogue line per text line, filled by convertStreamToString.
	 * Hidden vulgar jokes are not in it. Each reader creates a new list first, because the parser
	 * only appends.
	 */
	static public List blagues;
	/**
	 * Every joke of the file as written there, hidden ones included, and for each entry of
	 * blagues the position of its joke in that list; deleting rewrites the file from them.
	 */
	static List<String> vannesBrutes = new ArrayList<>();
	static List<Integer> rangsBruts = new ArrayList<>();
	static String fichier;
	static String styleVannes = "chat"; // chat: DTC , iPhone: iPhone

	static SharedPreferences preferences;
	BufferedReader reader;

	static WebView objetview;
	/**
	 * Last valid index of blagues, its size minus one, so -1 when the file gives no joke. The
	 * arrows and flings wrap between 0 and this value.
	 */
	static int max;

	/**
	 * Views are static so the static methods can reach them; they hold the views set by the most
	 * recent onCreate.
	 */
	static SeekBar seekBar;
	static TextView numeroBlague;
	private GestureDetectorCompat mDetector;
	FloatingActionButton fab;
	FloatingActionButton fab1;
	FloatingActionButton fab2;
	FloatingActionButton fab3;
	/**
	 * Whether the three small share buttons are spread out. onCreate sets it false and each tap on
	 * the main button flips it.
	 */
	boolean boutonsFabAffiches;
	static Dialog myDialog;
	static Button boutonValiderStyle;
	static RadioButton radioButtonChat;
	static RadioButton radioButtonIphone;
	static RelativeLayout header;
	static RelativeLayout footer;
	private ProgressDialog mProgress;
	static ScrollView scrollView;
	private CheckBox mFacebookBtn;
	public static final String[] permissions =
	{ "publish_stream", "read_stream", "offline_access" };
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	/**
	 * Size of the view last drawn by loadBitmapFromView.
	 */
	int width;
	int height;
	private AdView adViewHaut;
	String line;

	/**
	 * Builds the screen: ad banner, navigation, colours, the joke list and the first rendering,
	 * then the share, delete and style controls. initFabButton must run before
	 * ajouterListenerPartagerFacebook, which reads fab2, and before onResume tints the buttons.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favoris);
		gestionPubs();
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(this);
		numeroBlague = (TextView) findViewById(R.id.numeroBlague);
		ImageView flecheGauche = (ImageView) findViewById(R.id.fleche_gauche);
		flecheGauche.setOnClickListener(new monClickListenerDiminuer());
		ImageView flecheDroite = (ImageView) findViewById(R.id.fleche_droite);
		flecheDroite.setOnClickListener(new monClickListenerAugmenter());
		// Touches on the joke area are turned into flings handled by MonGestureListener; three
		// views feed this detector below.
		mDetector = new GestureDetectorCompat(this, new MonGestureListener());
		LinearLayout sclV = (LinearLayout) findViewById(R.id.linearayoutTextedeLaVanne);
		sclV.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// onDown returns true, so the detector reports ACTION_DOWN as consumed and this
				// layout keeps receiving the rest of the gesture.
				return mDetector.onTouchEvent(event);
			}
		});
		boutonsFabAffiches = false;
		ImageView flecheRetour = (ImageView) findViewById(R.id.fleche_retour);
		flecheRetour.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// the static preferences are also needed by convertStreamToString
		preferences = MainActivity.preferences;
		if (preferences == null)
		{
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
		}
		perso1 = preferences.getString("nomBlagueur", " ");
		perso2 = preferences.getString("nomAmi", " ");
		styleVannes = preferences.getString("styleVanne", "iPhone");
		int col = preferences.getInt("couleurArrierePlan", Color.parseColor("#FCD21C"));
		scrollView = (ScrollView) findViewById(R.id.scrollVanne);
		scrollView.setBackgroundColor(col);
		// readFromFile only appends to blagues, so a fresh list is needed before reading.
		blagues = new ArrayList();
		if (blagues == null)
		{
			blagues = new ArrayList();
		}
		fichier = getIntent().getStringExtra("fichier");
		fichier = "vannes2.txt";
		readFromFile("mesVannes.txt");
		// Example: a file with 3 visible jokes gives max 2. With none, max is -1 and setMax is
		// skipped, leaving the bar's range as it was.
		max = blagues.size() - 1;
		if (max >= 0)
		{
			seekBar.setMax(max);
		}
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
		String test = "";
		// On an empty list test stays empty, and either renderer then returns a page holding only
		// the style sheet link and an empty container.
		if (blagues.size() != 0)
		{
			test = blagues.get(blagueNumero).toString();
		}
		// Any style value other than "chat" or "iPhone" leaves the plain joke text, which is then
		// loaded as HTML as it stands.
		if (styleVannes.equals("chat"))
		{
			test = transformeToDTC(test);
		}
		else if (styleVannes.equals("iPhone"))
		{
			test = transformeToIphone(test);
		}
		// The base URL points at the app's assets, so the relative links css/styleIphone.css and
		// css/styleDTC.css in the generated pages load from there.
		objetview.loadDataWithBaseURL("file:///android_asset/", test, "text/html", "UTF-8", null);
		int couleur = preferences.getInt("couleurArrierePlan", Color.parseColor("#FCD21C"));
		objetview.setBackgroundColor(couleur);
		// Returning true keeps the web view from handling touches itself; each event is only fed
		// to the gesture detector.
		objetview.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				mDetector.onTouchEvent(event);
				return true;
			}
		});
		LinearLayout linearLayoutDuscroll = (LinearLayout) findViewById(R.id.linearLayoutDuscroll);
		linearLayoutDuscroll.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				mDetector.onTouchEvent(event);
				return true;
			}
		});

		ImageView partager = (ImageView) findViewById(R.id.partager);
		// The top share icon shares the page without the signature drawing, through a chooser
		// titled "Share Image".
		partager.setOnClickListener(new View.OnClickListener()
		{
			@SuppressLint("SdCardPath")
			public void onClick(View v)
			{
				if (ContextCompat.checkSelfPermission(MesCreationsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				{
					// A grant comes back with code 3, which shares the image through the chooser.
					ActivityCompat.requestPermissions(MesCreationsActivity.this, new String[]
					{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
					return;
				}
				// capturePicture records the whole document, so the bitmap takes the page's full
				// width and height, not only the part on screen.
				Picture picture = objetview.capturePicture();
				Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				picture.draw(c);

				// insertImage stores the bitmap in the shared image collection and returns a
				// content URI string for it. The permission is checked above.
				String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
				if (pathofBmp == null) return;
				Uri bmpUri = Uri.parse(pathofBmp);
				final Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
				emailIntent1.setType("image/png");
				startActivity(Intent.createChooser(emailIntent1, "Share Image"));
			}
		});
		// The dialog and its content view are made once here; its button and radio buttons are
		// looked up each time the Style menu item shows it.
		myDialog = new Dialog(this, R.style.AlertDialogCustom);
		myDialog.setTitle("Change le style");
		View v = getLayoutInflater().inflate(R.layout.boite_dialogue_style, null);
		myDialog.setContentView(v);
		header = (RelativeLayout) findViewById(R.id.header);
		footer = (RelativeLayout) findViewById(R.id.footer);
		couleur = preferences.getInt("couleurPanneaux", Color.rgb(255, 127, 0));
		header.setBackgroundColor(couleur);
		footer.setBackgroundColor(couleur);
		ajouterListenerNonFavoris();
		initFabButton();
		ajouterListenersFabButton();
		ajouterListenerPartagerGeneral();
		ajouterListenerPartagerSms();
		// The SDK is initialised before the callback manager and the share dialog are created. All
		// three callbacks are empty, so the outcome of a share is ignored.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
		{
			@Override
			public void onSuccess(Sharer.Result result)
			{
			}

			@Override
			public void onCancel()
			{
			}

			@Override
			public void onError(FacebookException error)
			{
			}
		});
		ajouterListenerPartagerFacebook();
	}

	/**
	 * Adds a banner ad to the top container. getAdRequest sets the ad unit id on the view as a
	 * side effect, and that id must be set before loadAd.
	 */
	private void gestionPubs()
	{
		adViewHaut = new AdView(this);
		adViewHaut.setAdSize(AdSize.BANNER);
		AdRequest adRequest = getAdRequest(adViewHaut);
		adViewHaut.loadAd(adRequest);
		LinearLayout layoutContainerAdView = (LinearLayout) findViewById(R.id.containerAdViewHaut);
		layoutContainerAdView.addView(adViewHaut);
	}

	private AdRequest getAdRequest(AdView adView)
	{
		AdRequest.Builder adRequest = new AdRequest.Builder();
		adView.setAdUnitId(getString(R.string.idPubVannesActivityhaut));
		adRequest.addKeyword("blague");
		adRequest.addKeyword("jeu");
		return adRequest.build();
	}

	/**
	 * Results are passed on to the callback manager so the share dialog can complete and reach its
	 * callbacks.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The second small button shares the joke as a photo through the SDK share dialog, using the
	 * on-screen drawing from loadBitmapFromView. When canShow is false the tap does nothing.
	 */
	private void ajouterListenerPartagerFacebook()
	{
		fab2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				objetview.setDrawingCacheEnabled(true);
				objetview.buildDrawingCache();
				Bitmap image = loadBitmapFromView(objetview);
				Picture picture = objetview.capturePicture();
				Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
				SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
				SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
				if (ShareDialog.canShow(SharePhotoContent.class))
				{
					shareDialog.show(content);
				}
			}
		});
	}

	/**
	 * Lays the view out at the origin with its current size and draws it into a bitmap of that
	 * size, keeping the size in width and height. A view not yet measured has width or height 0,
	 * and createBitmap then throws.
	 */
	public Bitmap loadBitmapFromView(View v)
	{
		width = v.getWidth();
		height = v.getHeight();
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(0, 0, width, height);
		v.draw(c);
		return b;
	}

	/**
	 * Captures the page into a bitmap drawn through Utils.dessinerSignature, stores it with
	 * MediaStore and sends its content URI as image/png. Unlike shareImageGeneral it starts the
	 * intent without a chooser. A null result from insertImage ends it without a message.
	 */
	private void shareImageSms()
	{
		Picture picture = objetview.capturePicture();
		Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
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
	 * Same capture and storing steps as shareImageSms, but the intent runs in a new task and
	 * through a chooser titled with R.string.partager.
	 */
	private void shareImageGeneral()
	{
		Picture picture = objetview.capturePicture();
		Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Utils.dessinerSignature(c, getResources(), b, picture);
		String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
		if (pathofBmp == null) return;
		Uri bmpUri = Uri.parse(pathofBmp);
		final Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
		emailIntent1.setType("image/png");
		startActivity(Intent.createChooser(emailIntent1, getString(R.string.partager)));
	}

	/**
	 * Without write permission the first small button asks with code 2; onRequestPermissionsResult
	 * then runs shareImageSms on a grant, so no second tap is needed.
	 */
	private void ajouterListenerPartagerSms()
	{
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_1);
		fab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (ContextCompat.checkSelfPermission(MesCreationsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				{
					ActivityCompat.requestPermissions(MesCreationsActivity.this, new String[]
					{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
				}
				else
				{
					shareImageSms();
				}
			}
		});
	}

	/**
	 * Same as the first small button, but with code 3, which leads to shareImageGeneral after a
	 * grant.
	 */
	private void ajouterListenerPartagerGeneral()
	{
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_3);
		fab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (ContextCompat.checkSelfPermission(MesCreationsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				{
					ActivityCompat.requestPermissions(MesCreationsActivity.this, new String[]
					{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
				}
				else
				{
					shareImageGeneral();
				}
			}
		});
	}

	private void ajouterListenersFabButton()
	{
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Showing and hiding use the same factors per button, so a hide returns each
				// margin to its value before the show.
				if (boutonsFabAffiches)
				{
					Animation hide_fab_1 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_hide);
					Animation hide_fab_2 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_hide);
					Animation hide_fab_3 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_hide);
					cacherSousFabButton(hide_fab_1, fab1, 1.7, 0.25);
					cacherSousFabButton(hide_fab_2, fab2, 0, 1.25);
					cacherSousFabButton(hide_fab_3, fab3, -1.7, 0.25);
				}
				else
				{
					Animation show_fab_1 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_show);
					Animation show_fab_2 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_show);
					Animation show_fab_3 = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_show);
					// Example for a 56 px button: fab1 gets rightMargin plus (int)(56 × 1.7) = 95
					// and bottomMargin plus (int)(56 × 0.25) = 14; fab2 only bottomMargin plus 70;
					// fab3 rightMargin minus 95 and bottomMargin plus 14.
					afficherSousFabButton(show_fab_1, fab1, 1.7, 0.25);
					afficherSousFabButton(show_fab_2, fab2, 0, 1.25);
					afficherSousFabButton(show_fab_3, fab3, -1.7, 0.25);
				}
				boutonsFabAffiches = !boutonsFabAffiches;
			}
		});
	}

	/**
	 * Takes back the margin shift of afficherSousFabButton, plays the hide animation and makes the
	 * button unclickable so a hidden button cannot be tapped.
	 */
	private void cacherSousFabButton(Animation hide_fab, FloatingActionButton fab, double w, double h)
	{
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fab.getLayoutParams();
		layoutParams.rightMargin -= (int) (fab.getWidth() * w);
		layoutParams.bottomMargin -= (int) (fab.getHeight() * h);
		fab.setLayoutParams(layoutParams);
		fab.startAnimation(hide_fab);
		fab.setClickable(false);
	}

	/**
	 * Forces the show animation to 250 ms whatever the resource says, shifts the margins by the
	 * given multiples of the button size and makes it clickable again.
	 */
	private void afficherSousFabButton(Animation show_fab, FloatingActionButton fab, double w, double h)
	{
		show_fab.setDuration(250);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fab.getLayoutParams();
		layoutParams.rightMargin += (int) (fab.getWidth() * w);
		layoutParams.bottomMargin += (int) (fab.getHeight() * h);
		fab.setLayoutParams(layoutParams);
		fab.startAnimation(show_fab);
		fab.setClickable(true);
	}

	/**
	 * Caches the four buttons in fields; later tinting and the photo share listener read these
	 * fields.
	 */
	private void initFabButton()
	{
		fab1 = (FloatingActionButton) findViewById(R.id.fab_1);
		fab2 = (FloatingActionButton) findViewById(R.id.fab_2);
		fab3 = (FloatingActionButton) findViewById(R.id.fab_3);
		fab = (FloatingActionButton) findViewById(R.id.fab);
	}

	/**
	 * The delete icon removes the joke on screen from the file.
	 */
	private void ajouterListenerNonFavoris()
	{
		ImageView favoris = (ImageView) findViewById(R.id.ImageViewfavorisNul);
		favoris.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SupprimerFavorisDansFavoris(blagueNumero);
			}
		});
	}

	private void SupprimerFavorisDansFavoris(int n)
	{
		// Rewrites the file without joke n. It is truncated first, then every other joke is
		// appended as the file held it, with its "finV" terminator, hidden ones included.
		writeToFile("mesVannes.txt", "");
		// Example: jokes A, hidden B and C give vannesBrutes [A, B, C] and rangsBruts [0, 2];
		// deleting visible joke 1 skips raw index 2 and the file ends as A then B.
		for (int i = 0; i < vannesBrutes.size(); i++)
		{
			if (i != rangsBruts.get(n))
			{
				appendToFile("mesVannes.txt", vannesBrutes.get(i));
			}
		}
		// Restarting with the same intent makes onCreate read the rewritten file; blagueNumero is
		// static and keeps its value.
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	/**
	 * Appends to the file under vannesEnregistrees on external storage, creating folder and file
	 * when absent. Text is written with the default charset. An IOException is printed and
	 * swallowed, so the caller cannot tell a write failed.
	 */
	public void appendToFile(String fileName, String body)
	{
		try
		{
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/vannesEnregistrees/");
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			File myFile = new File(dir, fileName);
			if (!myFile.exists())
			{
				myFile.createNewFile();
			}
			try (FileOutputStream fos = new FileOutputStream(myFile, true)) {
				fos.write(body.getBytes());
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same as appendToFile but opens the file for overwriting, so writing "" empties it.
	 */
	public static void writeToFile(String fileName, String body)
	{
		try
		{
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/vannesEnregistrees/");
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			File myFile = new File(dir, fileName);
			if (!myFile.exists())
			{
				myFile.createNewFile();
			}
			try (FileOutputStream fos = new FileOutputStream(myFile)) {
				fos.write(body.getBytes());
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Parses the joke file into blagues, vannesBrutes and rangsBruts, and returns every line read
	 * after name substitution. A joke is a run of lines closed by a line starting with "finV". The
	 * two raw lists are reset here while blagues is only appended to. The static preferences,
	 * perso1 and perso2 must be set before the call.
	 */
	public static String convertStreamToString(InputStream is) throws Exception
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = null;
		StringBuilder sb = new StringBuilder();
		String blague = "";
		String chaine = "";
		String chaineHtml = "<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> ";
		int i = 0;
		String ligneHtml = "";

		boolean vulgaire = preferences.getBoolean("vulgaires", false);
		boolean contexte = false;
		boolean gauche = true;
		vannesBrutes = new ArrayList<>();
		rangsBruts = new ArrayList<>();
		String brute = "";
		while ((line = reader.readLine()) != null)
		{
			// brute collects the file text of the current joke exactly as read, with a newline
			// after each line.
			brute += line + "\n";
			// A line starting with a digit is kept in brute but replaced by the next line.
			// Example: "2" then "LUI: salut" gives only "LUI: salut" in the joke.
			if (line.length() > 0 && Character.isDigit(line.charAt(0)))
			{
				line = reader.readLine();
				brute += line + "\n";
			}
			line = line.replace("perso1", perso1);
			line = line.replace("perso2", perso2);

			sb.append(line).append("\n");
			blague += line;
			// A line shorter than four characters is compared whole, so an empty line never ends a
			// joke.
			String finVanne = line.substring(0, Math.min(4, line.length()));
			if (finVanne.equals("finV"))
			{
				chaineHtml += "</div></body></html>";
				// The position is taken before adding, so rangsBruts.get(k) is the raw index of
				// the k-th visible joke.
				rangsBruts.add(vannesBrutes.size());
				vannesBrutes.add(brute);
				brute = "";
				// chaine holds the joke's lines without the closing "finV" line.
				blagues.add(chaine);
				i++;
				chaine = "";
				chaineHtml = "<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> ";
			}
			else
			{
				String p1 = line.substring(0, Math.min(6, line.length()));
				if (p1.equals("perso1"))
				{
					// The offsets expect "perso1 : text": substring(7) leaves ": text" and
					// substring(2) leaves "text". The line becomes the name, a space and ": text",
					// the form the renderers split at the colon.
					String s = line.substring(7, line.length());
					s = s.replace("perso1", perso1);
					s = s.replace("perso2", perso2);
					line = perso1 + " " + s;
					ligneHtml = "<div class=\"text-left\"><p class=\"white-shadow\">" + s.substring(2, s.length()) + "</p></div> ";
				}
				else if (p1.equals("perso2"))
				{
					String s = line.substring(7, line.length());
					s = s.replace("perso1", perso1);
					s = s.replace("perso2", perso2);
					line = perso2 + " " + s;
					ligneHtml = "<div class=\"text-right\"><p class=\"white-shadow\">" + s.substring(2, s.length()) + "</p> </div> ";
				}
				else if (p1.toUpperCase().startsWith("ELLE"))
				{
					// gauche alternates bubble sides across ELLE and LUI lines and is not reset
					// between jokes, so a joke may start on either side.
					if (gauche)
					{
						// "ELLE: " is six characters long and "LUI: " five, hence the offsets 6
						// and 5.
						String s = line.substring(6, line.length());
						s = s.replace("perso1", perso1);
						s = s.replace("perso2", perso2);
						ligneHtml = "<div class=\"text-left-meuf\"><p class=\"white-shadow\">" + s + "</p></div> ";
						gauche = false;
					}
					else
					{
						String s = line.substring(6, line.length());
						s = s.replace("perso1", perso1);
						s = s.replace("perso2", perso2);
						ligneHtml = "<div class=\"text-right-meuf\"><p class=\"white-shadow\">" + s + "</p></div> ";
						gauche = true;
					}
				}
				else if (p1.toUpperCase().startsWith("LUI"))
				{
					if (gauche)
					{
						String s = line.substring(5, line.length());
						s = s.replace("perso1", perso1);
						s = s.replace("perso2", perso2);
						ligneHtml = "<div class=\"text-left-mec\" ><p class=\"white-shadow\">" + s + "</p></div> ";
						gauche = false;
					}
					else
					{
						String s = line.substring(5, line.length());
						s = s.replace("perso1", perso1);
						s = s.replace("perso2", perso2);
						ligneHtml = "<div class=\"text-right-mec\" bgcolor=\"#2C75FF\"><p class=\"white-shadow\">" + s + "</p></div> ";
						gauche = true;
					}
				}
				else
				{
					// Any other line counts as a context line.
					contexte = true;
				}
				if (contexte == true)
				{
					// Unless the preference "vulgaires" is true, a context line marking the joke
					// as vulgar hides the whole joke.
					if (vulgaire == false)
					{
						// The word must stand alone between spaces: "vulgaire," or "vulgaires"
						// does not hide the joke.
						String[] arr = line.split(" ");
						boolean trouve = false;
						for (String s : arr)
						{
							if (s.equals("vulgaire"))
							{
								trouve = true;
								break;
							}
						}
						if (trouve == true)
						{
							// skip the whole joke up to its "finV" line
							while (true)
							{
								// The skipped lines still go into brute, so the hidden joke keeps
								// a raw copy and survives a rewrite of the file; it gets no
								// rangsBruts entry and no place in blagues.
								line = reader.readLine();
								if (line == null)
								{
									break;
								}
								brute += line + "\n";
								String finV = line.substring(0, Math.min(4, line.length()));
								if (finV.equals("finV"))
								{
									break;
								}
							}
							vannesBrutes.add(brute);
							brute = "";
							chaine = "";
							contexte = false;
							continue;
						}
						ligneHtml = "<div class=\"text-contexte\"><p class=\"white-shadow\">" + line + "</p></div> ";
					}
					else
					{
						// When vulgar jokes are allowed the marker word is only removed from the
						// line.
						line = line.replace("vulgaire", "");
						String[] separateurContexte = line.split(" ");
						// Example: "CONTEXTE: soir" splits into two pieces and is dropped, while
						// "CONTEXTE: le soir" gives three and is kept.
						if (separateurContexte.length == 2)
						{
							contexte = false;
							continue;
						}
						ligneHtml = "<div class=\"text-contexte\"><p class=\"white-shadow\">" + line + "</p></div> ";
					}
					contexte = false;
				}
				// ELLE and LUI lines are stored with their prefix; the renderers strip it again.
				chaine += line + "\n";
				chaineHtml += ligneHtml + "\n";
			}
		}
		// Lines after the last "finV" belong to no entry of vannesBrutes, so a rewrite by
		// SupprimerFavorisDansFavoris drops them.
		reader.close();
		return sb.toString();
	}

	/**
	 * Reads the named file from vannesEnregistrees on external storage. Any exception, a missing
	 * file included, is printed and gives "", leaving blagues with whatever was added before the
	 * failure.
	 */
	private static String readFromFile(String fileName)
	{
		String ret = "";
		File fl = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/vannesEnregistrees/" + fileName);
		try (FileInputStream fin = new FileInputStream(fl))
		{
			ret = convertStreamToString(fin);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Loads content into w and returns it drawn into a new bitmap of the given size. It blocks on
	 * the latch until the posted code has drawn, so it must be called off the thread that owns w;
	 * there the posted Runnable could never run.
	 */
	public Bitmap getBitmap(WebView w, final int containerWidth, final int containerHeight, final String baseURL, final String content)
	{
		final CountDownLatch signal = new CountDownLatch(1);
		final Bitmap b = Bitmap.createBitmap(containerWidth, containerHeight, Bitmap.Config.ARGB_8888);
		final AtomicBoolean ready = new AtomicBoolean(false);
		w.post(new Runnable()
		{
			public void run()
			{
				w.setWebViewClient(new WebViewClient()
				{
					public void onPageFinished(WebView view, String url)
					{
						// Pictures arriving before the page has finished are ignored; the first
						// one after it is drawn into b.
						ready.set(true);
					}
				});
				w.setPictureListener(new PictureListener()
				{
					@Override
					public void onNewPicture(WebView view, Picture picture)
					{
						if (ready.get())
						{
							Canvas c = new Canvas(b);
							view.draw(c);
							// Removing the listener means the latch is counted down only once.
							w.setPictureListener(null);
							signal.countDown();
						}
					}
				});
				w.layout(0, 0, 200, 200);
				w.loadDataWithBaseURL(baseURL, content, "text/html", "UTF-8", null);
			}
		});
		try
		{
			// If the wait is interrupted, b is returned as it is, possibly still blank.
			signal.await();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Writes the bitmap as PNG under myAppDir/myImages on external storage; the quality 100 does
	 * not matter for lossless PNG. Returns true only when compress, flush and close ran without an
	 * IOException.
	 */
	private boolean storeImage(Bitmap imageData, String filename)
	{
		boolean z = false;
		String iconsStoragePath = Environment.getExternalStorageDirectory() + "/myAppDir/myImages/";
		File sdIconStorageDir = new File(iconsStoragePath);
		sdIconStorageDir.mkdirs();
		try
		{
			String filePath = sdIconStorageDir.toString() + filename;
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			imageData.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			z = true;
		}
		catch (FileNotFoundException e)
		{
			Log.w("TAG", "Error saving image file: " + e.getMessage());
		}
		catch (IOException e)
		{
			Log.w("TAG", "Error saving image file: " + e.getMessage());
		}
		return z;
	}

	/**
	 * Shows s in a long toast.
	 */
	public void afficher(String s)
	{
		Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
	}

	/**
	 * Applies the background colour (default #FCD21C) to scroll view and web view and the panel
	 * colour (default 255, 127, 0) to header and footer. It reads MainActivity.preferences
	 * directly, so that must be set.
	 */
	public static void miseAjourGraphique()
	{
		int couleur = MainActivity.preferences.getInt("couleurArrierePlan", Color.parseColor("#FCD21C"));
		scrollView.setBackgroundColor(couleur);
		objetview.setBackgroundColor(couleur);
		couleur = MainActivity.preferences.getInt("couleurPanneaux", Color.rgb(255, 127, 0));
		header.setBackgroundColor(couleur);
		footer.setBackgroundColor(couleur);
		// The screen that owns the bar draws the current joke again with the new colours. This
		// needs the views of a created instance, since it only reaches them through static fields.
		((SeekBar.OnSeekBarChangeListener) seekBar.getContext()).onProgressChanged(seekBar, blagueNumero, false);
	}

	/**
	 * Renders one joke as bubbles styled by styleIphone.css: LUI lines as left "mec" bubbles, ELLE
	 * lines as right "meuf" bubbles, CONTEXTE lines as context blocks. Any other line must read
	 * "name : text"; it goes left when the name equals the preference nomBlagueur, right
	 * otherwise.
	 */
	public String transformeToIphone(String s)
	{
		String retour = "<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> ";
		StringTokenizer strTokenizer = new StringTokenizer(s, "\n");
		while (strTokenizer.hasMoreTokens())
		{
			String tmp = strTokenizer.nextToken();
			// Lines are expected as "LUI: text", "ELLE: text" or "CONTEXTE: text", and the fixed
			// offsets 5, 6 and 10 skip those prefixes.
			if (tmp.toUpperCase().startsWith("LUI"))
			{
				String st = tmp.substring(5, tmp.length());
				st = st.replace("perso1", perso1);
				st = st.replace("perso2", perso2);
				retour += "<div class=\"text-left-mec\" ><p class=\"white-shadow\">" + st + "</p></div> ";
			}
			else if (tmp.toUpperCase().startsWith("ELLE"))
			{
				String st = tmp.substring(6, tmp.length());
				st = st.replace("perso1", perso1);
				st = st.replace("perso2", perso2);
				retour += "<div class=\"text-right-meuf\"><p class=\"white-shadow\">" + st + "</p></div> ";
			}
			else if (tmp.toUpperCase().startsWith("CONTEXTE"))
			{
				String st = tmp.substring(10, tmp.length());
				st = st.replace("perso1", perso1);
				st = st.replace("perso2", perso2);
				retour += "<div class=\"text-contexte\"><p class=\"white-shadow\">" + st + "</p></div> ";
			}
			else
			{
				// Example: "Zed : hi" stops at the colon at i = 4, so perso is "Zed " and lePerso
				// drops its last character to "Zed"; the bubble text is substring(5), " hi". A
				// line with no colon runs charAt past its end and throws.
				String perso = "";
				int i = 0;
				while (tmp.charAt(i) != ':')
				{
					perso += tmp.charAt(i);
					i++;
				}

				SharedPreferences preferences = MainActivity.preferences;
				if (preferences == null)
				{
					preferences = PreferenceManager.getDefaultSharedPreferences(this);
				}
				String nomBlagueur = preferences.getString("nomBlagueur", " ");
				String lePerso = perso.substring(0, i - 1);
				if (lePerso.equals(nomBlagueur))
				{
					retour += "<div class=\"text-left\"><p class=\"white-shadow\">" + tmp.substring(i + 1, tmp.length()) + "</p></div> ";
				}
				else
				{
					retour += "<div class=\"text-right\"><p class=\"white-shadow\">" + tmp.substring(i + 1, tmp.length()) + "</p> </div> ";
				}
			}
		}
		retour += "</div></body></html>";
		return retour;
	}

	/**
	 * Same line rules as transformeToIphone, but styled by styleDTC.css: each line becomes a
	 * paragraph with a speaker label, LUI, ELLE, or the name in a span of class perso1 for the
	 * joker and perso2 for anyone else.
	 */
	public String transformeToDTC(String s)
	{
		String retour = "<html><head><link rel=stylesheet href='css/styleDTC.css'> </head> <body> <div class=\"container\"> ";
		StringTokenizer strTokenizer = new StringTokenizer(s, "\n");
		while (strTokenizer.hasMoreTokens())
		{
			String tmp = strTokenizer.nextToken();
			if (tmp.toUpperCase().startsWith("LUI"))
			{
				String st = tmp.substring(5, tmp.length());
				st = st.replace("perso1", perso1);
				st = st.replace("perso2", perso2);
				retour += "<div ><p\"> <span class=\"textMec\">LUI</span> : " + st + "</p></div> ";
			}
			else if (tmp.toUpperCase().startsWith("ELLE"))
			{
				String st = tmp.substring(6, tmp.length());
				st = st.replace("perso1", perso1);
				st = st.replace("perso2", perso2);
				retour += "<div ><p\"> <span class=\"textMeuf\">ELLE</span> : " + st + "</p></div> ";
			}
			else if (tmp.toUpperCase().startsWith("CONTEXTE"))
			{
				String st = tmp.substring(10, tmp.length());
				st = st.replace("perso1", perso1);
				st = st.replace("perso2", perso2);
				retour += "<div class=\"contexte\"><p\">" + st + "</p></div> ";
			}
			else
			{
				String perso = "";
				int i = 0;
				while (tmp.charAt(i) != ':')
				{
					perso += tmp.charAt(i);
					i++;
				}
				SharedPreferences preferences = MainActivity.preferences;
				if (preferences == null)
				{
					preferences = PreferenceManager.getDefaultSharedPreferences(this);
				}
				String nomBlagueur = preferences.getString("nomBlagueur", " ");
				String lePerso = perso.substring(0, i - 1);
				if (lePerso.equals(nomBlagueur))
				{
					retour += "<div ><p\"> <span class=\"perso1\">" + lePerso + "</span> : " + tmp.substring(i + 1, tmp.length()) + "</p></div> ";
				}
				else
				{
					retour += "<div ><p\"> <span class=\"perso2\">" + lePerso + "</span> : " + tmp.substring(i + 1, tmp.length()) + "</p></div> ";
				}
			}
		}
		retour += "</div></body></html>";
		return retour;
	}

	/**
	 * Returning false keeps the options menu from being shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		return false;
	}

	/**
	 * Moptions opens OptionActivity and tells it the caller through the "caller" extra; Style
	 * shows the style dialog.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retourSwitch;
		switch (item.getItemId())
		{
		case R.id.Moptions:
			Intent intent = new Intent(this, OptionActivity.class);
			intent.putExtra("caller", "MesCreationsActivity");
			startActivity(intent);
			retourSwitch = true;
			break;
		case R.id.Style:
			myDialog.show();
			// The dialog's views exist once it has its content view; the button listener is set
			// again on each show, replacing the previous one.
			boutonValiderStyle = (Button) myDialog.findViewById(R.id.boutonValiderDialogueStyle);
			radioButtonChat = (RadioButton) myDialog.findViewById(R.id.radioButtonChat);
			radioButtonIphone = (RadioButton) myDialog.findViewById(R.id.radioButtonIphone);
			boutonValiderStyle.setOnClickListener(new ClickValiderStyle());
			retourSwitch = true;
			break;
		default:
			retourSwitch = super.onOptionsItemSelected(item);
			break;
		}
		return retourSwitch;
	}

	/**
	 * Saves the chosen style under "styleVanne" with commit, which writes it before returning, and
	 * updates styleVannes, which every render reads. Anything but the chat button selects
	 * "iPhone".
	 */
	class ClickValiderStyle implements OnClickListener
	{
		public void onClick(View v)
		{
			if (radioButtonChat.isChecked())
			{
				SharedPreferences preferences = MainActivity.preferences;
				if (preferences == null)
				{
					preferences = PreferenceManager.getDefaultSharedPreferences(MesCreationsActivity.this);
				}
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("styleVanne", "chat");
				editor.commit();
				styleVannes = "chat";
			}
			else
			{
				SharedPreferences preferences = MainActivity.preferences;
				if (preferences == null)
				{
					preferences = PreferenceManager.getDefaultSharedPreferences(MesCreationsActivity.this);
				}
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("styleVanne", "iPhone");
				editor.commit();
				styleVannes = "iPhone";
			}
			myDialog.dismiss();
			// SeekBar notifies its listener only when the value actually changes, so
			// onProgressChanged is called here to render the current joke again with the new style.
			onProgressChanged(seekBar, blagueNumero, false);
		}
	}

	/**
	 * Counts a drag of more than 15 px to the right of where the finger went down, and on lift
	 * moves to the next joke without wrapping. It also writes the coordinates and state into
	 * numeroBlague's text.
	 */
	class MonToucherListner implements View.OnTouchListener
	{
		double x = 0;
		boolean leve = false;

		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN)
			{
				x = event.getX();
				double y = event.getY();
				numeroBlague.setText("x = " + x + " y = " + y);
			}
			if (action == MotionEvent.ACTION_MOVE && event.getX() > 15 + x)
			{
				leve = true;
				numeroBlague.setText("" + event.getX());
			}
			if (action == MotionEvent.ACTION_UP && leve)
			{
				blagueNumero++;
				seekBar.setProgress(blagueNumero);
				leve = false;
				numeroBlague.setText("leve = " + leve);
			}
			return true;
		}
	}

	/**
	 * Reloads the names and mesVannes.txt, resets the bar's range and redraws the current joke. It
	 * needs MainActivity.preferences and the static views of a created instance.
	 */
	public static void relecture()
	{
		perso1 = MainActivity.preferences.getString("nomBlagueur", " ");
		perso2 = MainActivity.preferences.getString("nomAmi", " ");
		// readFromFile appends, so the old list is replaced first.
		blagues = new ArrayList();
		readFromFile("mesVannes.txt");
		max = blagues.size() - 1;
		if (max >= 0)
			seekBar.setMax(max);
		((SeekBar.OnSeekBarChangeListener) seekBar.getContext()).onProgressChanged(seekBar, blagueNumero, false);
	}

	/**
	 * Previous joke with wrap-around: at 0 it jumps to max, e.g. to 4 with five jokes.
	 */
	class monClickListenerDiminuer implements OnClickListener
	{
		public void onClick(View v)
		{
			if (blagueNumero <= 0)
			{
				blagueNumero = max;
			}
			else
			{
				blagueNumero--;
			}
			seekBar.setProgress(blagueNumero);
		}
	}

	/**
	 * Next joke with wrap-around: at max it goes back to 0. With one joke max is 0, so the value
	 * stays 0 and nothing is redrawn.
	 */
	class monClickListenerAugmenter implements OnClickListener
	{
		public void onClick(View v)
		{
			if (blagueNumero >= max)
			{
				blagueNumero = 0;
			}
			else
			{
				blagueNumero++;
			}
			seekBar.setProgress(blagueNumero);
		}
	}

	class MonGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * Returning true on down lets the detector follow the gesture and later report the fling.
		 */
		@Override
		public boolean onDown(MotionEvent event)
		{
			return true;
		}

		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
		{
			double differenceY = Math.abs(event1.getY() - event2.getY());
			double differenceX = Math.abs(event1.getX() - event2.getX());
			// Only mostly-horizontal flings count. Here dx is start x minus end x: dx = 40 goes to
			// the next joke and dx = -40 to the previous one. dx from -15 to 15 does
			// nothing.
			if (differenceX > differenceY)
			{
				if (event1.getX() - event2.getX() > 15)
				{
					if (blagueNumero >= max)
					{
						blagueNumero = 0;
					}
					else
					{
						blagueNumero++;
					}
					seekBar.setProgress(blagueNumero);
				}
				else if (event1.getX() - event2.getX() < -15)
				{
					if (blagueNumero <= 0)
					{
						blagueNumero = max;
					}
					else
					{
						blagueNumero--;
					}
					seekBar.setProgress(blagueNumero);
				}
			}
			return true;
		}
	}

	/**
	 * Called by the bar on each change and directly by the style dialog, miseAjourGraphique and
	 * relecture. Example: progress 2 with max 4 shows "3/5". On an empty list the web view gets a
	 * message and blagueNumero still takes the progress.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		int numero = progress + 1;
		numeroBlague.setText(numero + "/" + (max + 1));
		if (blagues.size() == 0)
		{
			objetview.loadDataWithBaseURL("file:///android_asset/", "Create jokes before read them.", "text/html", "UTF-8", null);
		}
		blagueNumero = progress;
		if (blagues.size() != 0)
		{
			String test = blagues.get(blagueNumero).toString();
			if (styleVannes.equals("chat"))
			{
				test = transformeToDTC(test);
			}
			else if (styleVannes.equals("iPhone"))
			{
				test = transformeToIphone(test);
			}
			if (objetview != null)
			{
				objetview.loadDataWithBaseURL("file:///android_asset/", test, "text/html", "UTF-8", null);
			}
		}
	}

	/**
	 * Both tracking callbacks are required by the listener interface; all work happens in
	 * onProgressChanged.
	 */
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}

	/**
	 * Passes the event to the gesture detector and returns whether it consumed it.
	 */
	public boolean OnTouchEvent(MotionEvent event)
	{
		return mDetector.onTouchEvent(event);
	}

	/**
	 * Reloads the names, colours and jokes, reading favoris.txt instead of mesVannes.txt, and
	 * takes fichier from the intent with "vannes2.txt" as default.
	 */
	protected void onResume(Bundle savedInstanceState)
	{
		Toast.makeText(this, "Resume", Toast.LENGTH_LONG).show();
		numeroBlague.setText(blagueNumero);
		preferences = MainActivity.preferences;
		if (preferences == null)
		{
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
		}
		perso1 = preferences.getString("nomBlagueur", " ");
		perso2 = preferences.getString("nomAmi", " ");
		int couleur = MainActivity.preferences.getInt("couleurArrierePlan", Color.parseColor("#FCD21C"));
		objetview.setBackgroundColor(couleur);
		couleur = MainActivity.preferences.getInt("couleurPanneaux", Color.rgb(255, 127, 0));
		header.setBackgroundColor(couleur);
		footer.setBackgroundColor(couleur);
		blagues = new ArrayList();
		readFromFile("favoris.txt");
		fichier = getIntent().getStringExtra("fichier");
		if (fichier == null)
		{
			fichier = "vannes2.txt";
		}
	}

	/**
	 * Tints the four buttons, colours the status bar and the background layout, then asks for read
	 * permission with code 1 if missing; on a grant the result handler recreates the screen so the
	 * file is read.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		preferences = MainActivity.preferences;
		if (preferences == null)
		{
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
		}
		final int couleurFloatButtonCategorie = preferences.getInt("couleurFloatButtonCategorie", getResources().getColor(R.color.colorPrimaryDark));
		final int couleurPanneaux = preferences.getInt("couleurPanneaux", getResources().getColor(R.color.colorPrimaryDark));
		changerCouleursFabButtons(couleurFloatButtonCategorie);
		changerCouleursBackGround(couleurPanneaux);
		int couleurArrierePlan = preferences.getInt("couleurArrierePlan", getResources().getColor(R.color.colorAccent));
		RelativeLayout layoutArrierePlan = (RelativeLayout) findViewById(R.id.relativeLayoutFavoris);
		layoutArrierePlan.setBackgroundColor(couleurArrierePlan);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]
			{ Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
		}
	}

	/**
	 * From API 21 the status bar takes the panel colour; the flag lets the window draw the system
	 * bar backgrounds, which setStatusBarColor needs. Older versions stay unchanged.
	 */
	private void changerCouleursBackGround(final int couleurPanneaux)
	{
		if (Build.VERSION.SDK_INT >= 21)
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(couleurPanneaux);
		}
	}

	/**
	 * Lookup picks the first row whose states match, and both enabled and disabled buttons get the
	 * chosen colour.
	 */
	private void changerCouleursFabButtons(final int couleurFloatButtonCategorie)
	{
		int[][] states = new int[][] {
		{ android.R.attr.state_enabled },
		{ -android.R.attr.state_enabled },
		{ -android.R.attr.state_checked },
		{ android.R.attr.state_pressed }
		};
		int[] colors = new int[] {
				couleurFloatButtonCategorie,
				couleurFloatButtonCategorie,
				Color.GREEN,
				Color.BLUE
		};
		ColorStateList colorStateList = new ColorStateList(states, colors);
		fab1.setBackgroundTintList(colorStateList);
		fab2.setBackgroundTintList(colorStateList);
		fab3.setBackgroundTintList(colorStateList);
		fab.setBackgroundTintList(colorStateList);
	}

	/**
	 * Code 1 is read permission from onResume, codes 2 and 3 write permission for the share
	 * buttons. A dialog closed without an answer gives empty grantResults: for code 1 the screen
	 * then shows a toast and closes, for 2 and 3 nothing happens.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
		case 1:
		{
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
			{
				// The file was read before the grant: read it again.
				recreate();
			}
			else
			{
				Toast.makeText(this, R.string.impossibleSansPermissions, Toast.LENGTH_SHORT).show();
				finish();
			}
			return;
		}
		case 2:
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				shareImageSms();
			}
			break;
		}
		case 3:
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				shareImageGeneral();
			}
			break;
		}
		}
	}
}
