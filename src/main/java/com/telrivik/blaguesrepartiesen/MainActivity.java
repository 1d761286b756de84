/*
 * Builds the home screen: a scrolling list of joke categories with two banner ads between them, a
 * side navigation drawer, and several hidden unlocks kept as flags in the default
 * SharedPreferences. onCreate wires every view and dialog once, builds the category views and,
 * while the stored count version is below 2, saves each category's joke counts. onResume then
 * reapplies the user's colours, closes the drawer, locks or unlocks each category from its flag
 * and refreshes the percentage label. Locking and counting address categories by their position in
 * listeCategoriesViewGroup. The hidden unlocks are ten taps on the percentage label, three
 * refusals of the exit dialog, and coming back from the rating page.
 */
package com.telrivik.blaguesrepartiesen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {


	/**
	 * Request code for the store rating page; onActivityResult compares against it to grant the
	 * friends/enemies category.
	 */
	private static final int CODE_NOTER_APPLICATION = 1001;
	/**
	 * Static, so other screens can reach the category views through the getter; its positions must
	 * match the fixed indices used in bloquerCategories and in the count loops.
	 */
	private static ArrayList<CategorieViewGroup> listeCategoriesViewGroup;
	FloatingActionButton floatingActionButton;
	/**
	 * Screen size in pixels, filled by initWidthHeight; height is handed to each
	 * CategorieViewGroup and width sizes the drawer.
	 */
	static int height,width;
	Dialog dialogueFermeture,dialogueCombles,myDialog;
	EditText blagueur;
	LinearLayout layoutMenu,layoutBlaguesSmsCom,layoutReglages,layoutThemes,layoutMesCreations,layoutAleatoires,layoutAndroid,layoutNoterApplication,layoutBoutonFacebook
			,layoutCategories;
	Context context;
	List<LinearLayout> layoutsBoutonsMenus;
	Button layoutImageDessus;
	/**
	 * Number of "no" answers in the exit dialog for this activity instance only; it is not saved,
	 * so it restarts at 0 when the activity is recreated.
	 */
	int nombreQuitter;
	/**
	 * Taps on the percentage label; the combles dialog buttons and the eleventh tap set it back to
	 * 0.
	 */
	int nombreToucheBlaguesDebloquees;
	static SharedPreferences preferences;
	Utils utils;

	public static ArrayList<CategorieViewGroup> getListeCategoriesViewGroup() {
		return listeCategoriesViewGroup;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// A new list on every onCreate, so the static getter hands out the views of the newest
		// instance.
		listeCategoriesViewGroup=new ArrayList<>();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		nombreToucheBlaguesDebloquees=0;
		context=getApplicationContext();
		layoutCategories = (LinearLayout) findViewById(R.id.layoutCategories);
		layoutsBoutonsMenus =new ArrayList<>();
		layoutImageDessus=(Button) findViewById(R.id.layoutImageDessus);

		nombreQuitter=0;

		utils=new Utils(this);


		// Order matters: width must be known before the drawer is sized, and the nav-menu fields
		// must be set before cacherBoutonsVersionAnglais and the colour pass in onResume use them.
		initWidthHeight();
		initFloatActionButtonInvent();
		ajusterTailleNavigationMenu();
		ajouterListenersBoutonsNavigationMenu();
		ajouterListenerAstuces();
		ajouterListenerFavoris();
		// The combles dialog is built here, before the label listener can show it.
		creationBoiteDialogueConfirmerCombles();

		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// Category views must exist before remplirNbBlagues reads their counts and before onResume
		// locks them by index.
		ajouterBoutonsCategories();
		ajouterListenerAfficherMenu();
		ajouterListenerBoutonFermeture();
		ajouterListenerFermeture();
		gestionTextViewBlaguesDebloquees();
		gestionDialogNomsBlagueurs();
		// Runs after ajouterBoutonsCategories because it reads the counts through
		// listeCategoriesViewGroup.
		remplirNbBlagues();
		cacherBoutonsVersionAnglais();
	}

	private void cacherBoutonsVersionAnglais() {
		// Only hides the entry; it stays in layoutsBoutonsMenus, so it is still recoloured.
		layoutBlaguesSmsCom.setVisibility(View.GONE);
	}

	private void setPourcentageNbBlagues() {
		// Grand total saved by remplirNbBlagues; if it is 0, the division below gives NaN or
		// infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
		double nbBlaguesTotal = preferences.getInt("nbBlaguesTotal", 0);
		//blagues vulgaires
		boolean vulgairesDebloquees=preferences.getBoolean("vannesVulgaires", false);
		double nbBlaguesActuelles= getNbBlaguesActuel(vulgairesDebloquees);
		// Example: 150 reachable jokes out of a stored total of 200 gives (150 / 200) * 100 = 75,
		// shown as "75 %".
		int intPourcentage=(int) ((nbBlaguesActuelles / nbBlaguesTotal) * 100);
		TextView tv= (TextView) findViewById(R.id.blaguesDebloquees);
		tv.setText(getString(R.string.blagues_debloquees_100) + " " + intPourcentage + " %");
	}

	private int getNbBlaguesActuel(boolean vulgairesDebloquees) {
		int somme=0;
		for (int i=0; i<listeCategoriesViewGroup.size();i++){
			// Index 1 is left out here, just as remplirNbBlagues leaves it out of the total, so
			// both sides of the percentage count the same categories; locked categories add
			// nothing.
			if (i!=1 && !listeCategoriesViewGroup.get(i).isBloque){
				// The value is a "total,vulgar" string written by enregistrerNbBlagues; a category
				// never counted reads as "0,0". Example: "12,3" adds 12 when vulgar jokes are
				// unlocked and 9 otherwise.
				String nbBlague=preferences.getString(listeCategoriesViewGroup.get(i).getCategorie().getCategorieNameForEditor(), "0,0");
				int nbBlaguesTotal=Integer.parseInt(nbBlague.split(",")[0].trim());
				int nbBlaguesVulgaires=Integer.parseInt(nbBlague.split(",")[1].trim());
				if (vulgairesDebloquees){
					somme+=nbBlaguesTotal;
				}else {
					somme+=nbBlaguesTotal-nbBlaguesVulgaires;
				}
			}

		}
		return somme;
	}

	private void gestionTextViewBlaguesDebloquees() {
		TextView blaguesDebloquees= (TextView) findViewById(R.id.blaguesDebloquees);
		blaguesDebloquees.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nombreToucheBlaguesDebloquees++;
				boolean blagueComble=preferences.getBoolean("vannesComble", false);
				// The dialog opens only on exactly the tenth tap, and only while the combles
				// category is still locked.
				if (nombreToucheBlaguesDebloquees==10 && (!blagueComble)){
					changerBackgroundDialog(dialogueCombles);
					dialogueCombles.show();
				}
				else if (nombreToucheBlaguesDebloquees>10){
					nombreToucheBlaguesDebloquees=0;
				}
			}
		});
	}

	private void gestionDialogNomsBlagueurs() {

		myDialog= new Dialog(this, R.style.AlertDialogCustom);
		myDialog.setTitle(R.string.avantDeCommencer);
		View v = getLayoutInflater().inflate(R.layout.boite_dialogue_layout, null);
		myDialog.setContentView(v);
		// premiereFois defaults to true and is cleared only once both names pass the checks below,
		// so the dialog comes back on each start until then.
		boolean premiereFois=preferences.getBoolean("premiereFois",true);
		if (premiereFois){
			utils.chargerThemeprincipal();
			myDialog.show();
		}
		// Backing out of the name dialog closes the home screen, so it cannot be used without
		// names.
		myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		// Only a touch outside is blocked; the back key still cancels and ends the activity
		// through the listener above.
		myDialog.setCanceledOnTouchOutside(false);

		Button boutonValiderDialogue = (Button)v.findViewById(R.id.boutonValiderDialogue);


		boutonValiderDialogue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences.Editor editor=preferences.edit();
				// The name fields are looked up on every click from the dialog's own view.
				blagueur = (EditText) myDialog.findViewById(R.id.nomBlagueur);
				EditText ami=(EditText) myDialog.findViewById(R.id.nomAmi);
				String b=blagueur.getText().toString();
				// Each name must be non-empty and at most 15 characters; a failing name only shows
				// a toast and leaves the dialog open.
				if (b.equals("")){
					Toast.makeText(MainActivity.this,R.string.tonNomOuAlors,Toast.LENGTH_SHORT).show();
				}
				else if (b.length()>15){
					Toast.makeText(MainActivity.this,R.string.nomTropLong,Toast.LENGTH_SHORT).show();
				}
				else {
					// The player's name is committed before the friend's name is checked, so a
					// rejected friend's name still leaves the player's name saved.
					editor.putString("nomBlagueur", b);
					editor.commit();
					b=ami.getText().toString();
					if (b.equals("")){
						Toast.makeText(MainActivity.this,R.string.TasPasUnPote,Toast.LENGTH_SHORT).show();
					}
					else if (b.length()>15){
						Toast.makeText(MainActivity.this,R.string.nomBlagueurTropLongFautPasAbuser,Toast.LENGTH_SHORT).show();
					}
					else {
						editor.putString("nomAmi", b);
						editor.commit();
						// Clearing this flag last means the dialog is skipped on later starts only
						// when both names are stored.
						editor.putBoolean("premiereFois", false);
						editor.commit();
						getDialog().dismiss();
					}
				}
			}
		});

	}


	public Dialog getDialog() {
		return myDialog;
	}

	private void ajouterListenerBoutonFermeture() {
		Button sortie= (Button) findViewById(R.id.imageViewSortie);
		sortie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changerBackgroundDialog(dialogueFermeture);
				dialogueFermeture.show();
			}
		});
	}

	private void changerBackgroundDialog(Dialog dialogue){
		if (dialogue!=null){
			LinearLayout layoutContainer= (LinearLayout) dialogue.findViewById(R.id.containerDialog);
			// Panel colour chosen in the themes, falling back to the colorPrimaryDark resource.
			int couleurPanneaux = preferences.getInt("couleurPanneaux",getResources().getColor(R.color.colorPrimaryDark));
			try {
				// Looks up the platform's dialog title view by name; if either view is missing,
				// the exception is swallowed and the dialog keeps its default colours. Because the
				// title is coloured first, a missing title also leaves the container uncoloured.
				dialogue.findViewById(getResources().getIdentifier("title", "id", "android")).setBackgroundColor(couleurPanneaux);
				layoutContainer.setBackgroundColor(couleurPanneaux);
			}
			catch (Exception e){

			}
		}
	}

	private void ajouterListenerFavoris() {
		ImageView favoris= (ImageView) findViewById(R.id.imageViewFavoris);
		favoris.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MainActivity.this, FavorisActivity.class);
				startActivity(intent);
			}
		});
	}

	private void ajouterListenerFermeture() {
		// Built once here; the exit button only recolours and shows this instance.
		dialogueFermeture = new Dialog(this, R.style.AlertDialogCustom);
		dialogueFermeture.setTitle(R.string.vraiment);
		View v = getLayoutInflater().inflate(R.layout.dialogue_confirmer, null);
		dialogueFermeture.setContentView(v);
		TextView textViewDialogue=(TextView) dialogueFermeture.findViewById(R.id.textViewDialogueConfirmer);
		textViewDialogue.setText(R.string.veuxTuQuitter);
		Button boutonConfirmer = (Button)dialogueFermeture.findViewById(R.id.buttonOui);
		Button boutonNon=(Button) dialogueFermeture.findViewById(R.id.buttonNon);
		boutonConfirmer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming just finishes this activity.
				finish();
			}
		});
		boutonNon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The vulgar unlock fires only when the count reaches exactly 3; further refusals
				// pass it by, and an already set flag skips the toast.
				nombreQuitter++;
				if (nombreQuitter==3) {
					SharedPreferences.Editor editor = preferences.edit();
					boolean blagueVulgaire = preferences.getBoolean("DebloquerVulgaire", false);
					if (!blagueVulgaire) {
						editor.putBoolean("DebloquerVulgaire", true);
						editor.commit();
						Toast.makeText(MainActivity.this, R.string.vousEtesSurPointDebloquer, Toast.LENGTH_SHORT).show();
					}
				}
				// Every refusal, including the third, closes the dialog.
				dialogueFermeture.dismiss();
			}
		});


	}

	private void ajouterListenerAstuces() {
		ImageView imageViewAstuces=(ImageView) findViewById(R.id.imageViewAstuces);
		imageViewAstuces.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MainActivity.this,VannesActivity.class);
				// The tips screen reuses VannesActivity with its own joke file and category "0".
				intent.putExtra("fichier","vannesAstuces.txt");
				intent.putExtra("categorie","0");
				startActivity(intent);
			}
		});
	}


	private void changerCouleurs() {

		// Each colour is read from preferences and falls back to a colour resource when it was
		// never set.
		int couleurPanneaux = preferences.getInt("couleurPanneaux",getResources().getColor(R.color.colorPrimaryDark));
		int couleurArrierePlan = preferences.getInt("couleurArrierePlan",getResources().getColor(R.color.colorAccent));
		int couleurPrimaire=preferences.getInt("couleurCategories",getResources().getColor(R.color.colorPrimary));
		int couleurPoliceCategorie=preferences.getInt("couleurPoliceCategorie",getResources().getColor(R.color.colorPrimary));
		int couleurSelectionCategorie=preferences.getInt("couleurSelectionCategorie",getResources().getColor(R.color.colorPrimary));
		int couleurFloatButtonCategorie=preferences.getInt("couleurFloatButtonCategorie",getResources().getColor(R.color.colorPrimaryDark));
		int couleurNavMenu=preferences.getInt("couleurNavMenu",getResources().getColor(R.color.colorPrimary));
		int imageDessus=preferences.getInt("imageDessus",0);
		changerCouleursBackGround(couleurPanneaux);
		RelativeLayout header= (RelativeLayout)findViewById(R.id.header);
		RelativeLayout footer= (RelativeLayout)findViewById(R.id.footer);
		DrawerLayout	arrierePlan=(DrawerLayout) findViewById(R.id.arrierePlan);
		header.setBackgroundColor(couleurPanneaux);
		footer.setBackgroundColor(couleurPanneaux);
		arrierePlan.setBackgroundColor(couleurArrierePlan);
		layoutMenu= (LinearLayout)findViewById(R.id.navList);
		layoutMenu.setBackgroundColor(couleurNavMenu);

		// ColorStateList uses the first state set that matches, so an enabled button gets
		// couleurFloatButtonCategorie from the first entry and a disabled one gets it from the
		// second.
		int[][] states = new int[][] {
				new int[] { android.R.attr.state_enabled}, // enabled
				new int[] {-android.R.attr.state_enabled}, // disabled
				new int[] {-android.R.attr.state_checked}, // unchecked
				new int[] { android.R.attr.state_pressed}
		};

		int[] colors = new int[] {
				couleurFloatButtonCategorie,
				couleurFloatButtonCategorie,
				Color.GREEN,
				Color.BLUE
		};

		ColorStateList colorStateList = new ColorStateList(states, colors);


		floatingActionButton.setBackgroundTintList(colorStateList);

		// View.setBackground needs API 16, so below that the categories, menu entries and
		// separators keep their layout colours.
		if (Build.VERSION.SDK_INT>=16){
			for (CategorieViewGroup categorieViewGroup : listeCategoriesViewGroup) {
				// A fresh drawable per view: pressed shows the selection colour, any other enabled
				// state the category colour.
				StateListDrawable res = new StateListDrawable();
				res.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(couleurSelectionCategorie));
				res.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(couleurPrimaire));

				categorieViewGroup.setBackground(res);
				categorieViewGroup.setColorTextViews(couleurPoliceCategorie, couleurPoliceCategorie);
				categorieViewGroup.setCouleurFloatButton(couleurFloatButtonCategorie);
			}


			for (LinearLayout layout : layoutsBoutonsMenus) {
				StateListDrawable res = new StateListDrawable();
				res.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(couleurSelectionCategorie));
				res.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(couleurNavMenu));
				layout.setBackground(res);
				// Assumes child 1 of each menu entry is its label TextView.
				TextView textView=(TextView) layout.getChildAt(1);
				textView.setTextColor(couleurPoliceCategorie);
			}

			Resources res=getResources();
			// The nine separators are found by name, separateur1 to separateur9, and take the
			// panel colour.
			for (int i=1;i<=9;i++) {
				int id = res.getIdentifier("separateur"+i, "id", getPackageName());
				TextView tv = (TextView) findViewById(id);
				tv.setBackgroundColor(couleurPanneaux);
			}
		}

		boolean afficherImageDessus=preferences.getBoolean("afficherImageDessus",true);
		try {
			// imageDessus holds a drawable resource id; 0 or a hidden image gives a transparent
			// background.
			if (imageDessus!=0 && afficherImageDessus){
				layoutImageDessus.setBackgroundResource(imageDessus);
			}
			else {
				layoutImageDessus.setBackgroundColor(Color.parseColor("#00000000"));
			}
		}
		catch (Exception e) {
			//image de fond supprimee
			SharedPreferences.Editor editor=preferences.edit();
			// If the stored resource can no longer be set, the image is switched off so later
			// resumes take the transparent branch.
			editor.putBoolean("afficherImageDessus",false);
			editor.commit();
			super.onRestart();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void changerCouleursBackGround(int couleurPanneaux){
		// Status bar colouring exists only from Lollipop; older devices skip it.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(couleurPanneaux);
		}
	}

	private void ajusterTailleNavigationMenu() {
		LinearLayout navMenu=(LinearLayout) findViewById(R.id.navList);
		// The drawer takes three quarters of the screen width, e.g. 1080 px gives 810 px, at full
		// height on the start side.
		DrawerLayout.LayoutParams params=new DrawerLayout.LayoutParams(3 * width / 4 , DrawerLayout.LayoutParams.MATCH_PARENT);
		params.gravity= Gravity.START;
		navMenu.setLayoutParams(params);
	}

	private void ajouterListenersBoutonsNavigationMenu() {
		layoutBlaguesSmsCom =(LinearLayout) findViewById(R.id.layoutBoutonBlagueSms);
		layoutReglages=(LinearLayout) findViewById(R.id.layoutBoutonReglages);
		layoutThemes=(LinearLayout) findViewById(R.id.layoutBoutonThemes);
		layoutMesCreations=(LinearLayout) findViewById(R.id.layoutBoutonMesCreations);
		layoutAleatoires=(LinearLayout)findViewById(R.id.layoutBoutonAleatoire);
		layoutBoutonFacebook=(LinearLayout) findViewById(R.id.layoutBoutonFacebook);
		layoutAndroid=(LinearLayout) findViewById(R.id.layoutBoutonAndroid);
		layoutNoterApplication=(LinearLayout)findViewById(R.id.layoutBoutonAndroidNoterApplication);

		// This list drives the recolouring loop in changerCouleurs.
		layoutsBoutonsMenus.add(layoutBlaguesSmsCom);
		layoutsBoutonsMenus.add(layoutReglages);
		layoutsBoutonsMenus.add(layoutThemes);
		layoutsBoutonsMenus.add(layoutMesCreations);
		layoutsBoutonsMenus.add(layoutAleatoires);
		layoutsBoutonsMenus.add(layoutBoutonFacebook);
		layoutsBoutonsMenus.add(layoutAndroid);
		layoutsBoutonsMenus.add(layoutNoterApplication);

		// TouchListenerVide returns false, so touches are not consumed and the click listeners
		// below still fire.
		layoutBlaguesSmsCom.setOnTouchListener(new TouchListenerVide());
		layoutReglages.setOnTouchListener(new TouchListenerVide());
		layoutThemes.setOnTouchListener(new TouchListenerVide());
		layoutMesCreations.setOnTouchListener(new TouchListenerVide());
		layoutAleatoires.setOnTouchListener(new TouchListenerVide());
		layoutBoutonFacebook.setOnTouchListener(new TouchListenerVide());
		layoutAndroid.setOnTouchListener(new TouchListenerVide());
		layoutNoterApplication.setOnTouchListener(new TouchListenerVide());

		layoutBlaguesSmsCom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens an external web page in whatever app handles ACTION_VIEW.
				String url = "https://www.jokes.example";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		layoutReglages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MainActivity.this,OptionActivity.class);
				startActivity(intent);
			}
		});
		layoutThemes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MainActivity.this,ThemesActivity.class);
				startActivity(intent);
			}
		});
		layoutBoutonFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String url = "https://www.facebook.com/example-page/";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		layoutMesCreations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MainActivity.this,MesCreationsActivity.class);
				startActivity(intent);
			}
		});
		layoutAleatoires.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MainActivity.this,AleatoireActivity.class);
				startActivity(intent);
			}
		});

		layoutAndroid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Tries the store app's market: URI first and falls back to the store's web
					// page when no app can open it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDeveloper")));
				}
				catch (ActivityNotFoundException e){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
				}
			}
		});
		layoutNoterApplication.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Started for a result so that coming back, whatever the result code, triggers the
				// unlock in onActivityResult.
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())), CODE_NOTER_APPLICATION);
			}
		});
	}

	private void initFloatActionButtonInvent() {
		floatingActionButton=(FloatingActionButton)findViewById(R.id.fab);


		floatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int themeActuel = preferences.getInt("themeActuel",0);
				// Theme 7 swaps the invent screen for a character joke screen with its own bubble
				// colours, joke file and category "105".
				if (themeActuel==7){
					Intent intent=new Intent(context,VannesPersonnageActivity.class);
					intent.putExtra("couleurBullesDegrade1","#E4C631");
					intent.putExtra("couleurBullesDegrade2","#CAAE23");
					intent.putExtra("couleurBullesDroite","#FFB340");
					intent.putExtra("couleurBullesDroite2","#F79B10");
					intent.putExtra("fichier","vannesCaca.txt");
					intent.putExtra("categorie","105");
					// The start goes through the application context, not the activity, which
					// needs FLAG_ACTIVITY_NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else {
					Intent intent=new Intent(MainActivity.this,InventeActivity.class);
					intent.putExtra("categorie","7");
					startActivity(intent);
				}

			}
		});
	}

	private void ajouterListenerAfficherMenu() {

		ImageView boutonMenu= (ImageView) findViewById(R.id.boutonMenu);
		boutonMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawer and its menu are looked up again on each click.
				DrawerLayout drawer = (DrawerLayout) findViewById(R.id.arrierePlan);
				layoutMenu=(LinearLayout) findViewById(R.id.navList);

				drawer.openDrawer(layoutMenu);
			}
		});
	}

	private void bloquerCategorie(String categorie, int numero) {
		// A category whose flag was never set counts as locked.
		boolean blague=preferences.getBoolean(categorie, false);
		if (!blague){
			listeCategoriesViewGroup.get(numero).bloquer();
		}
		else {
			listeCategoriesViewGroup.get(numero).debloquer();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the rating page unlocks the friends/enemies category once; later returns
		// find the flag already set.
		if (requestCode==CODE_NOTER_APPLICATION){
			boolean vannesAmiesEnnemies=preferences.getBoolean("vannesAmiesEnnemies",false);
			if (!vannesAmiesEnnemies){
				SharedPreferences.Editor editor=preferences.edit();
				editor.putBoolean("vannesAmiesEnnemies",true);
				editor.commit();
			}
		}
	}

	private void bloquerCategories() {
		// Each flag is paired with a fixed position in the order built by ajouterBoutonsCategories
		// (e.g. 7 is the combles file, 9 the football one), so reordering or inserting categories
		// there shifts these pairings.
		bloquerCategorie("vannesFootball", 9);
		bloquerCategorie("vannesComble", 7);
		bloquerCategorie("vannesEcole", 5);
		bloquerCategorie("vannesNoir", 12);
		bloquerCategorie("vannesGeek", 10);
		bloquerCategorie("vannesReflexions", 11);
		bloquerCategorie("vannesCon", 13);
		bloquerCategorie("vannesZombies",14);
		bloquerCategorie("vannesMedecin",15);
		bloquerCategorie("vannesHomer", 19);
		bloquerCategorie("vannesRaciste", 18);
		bloquerCategorie("vannesMysogine", 16);
		// The percentage is refreshed last because getNbBlaguesActuel reads the isBloque state
		// just set.
		setPourcentageNbBlagues();
	}

	private void remplirNbBlagues(){

		int versionNumberEnregistree=preferences.getInt("numberVersion",0);
		// Counts are saved only while the stored version is below 2; bumping versionActuelle makes
		// the next start recount.
		int versionActuelle=2;
		if (versionNumberEnregistree<versionActuelle){
			SharedPreferences.Editor editor=preferences.edit();
			int nbBlaguesTotal=0;
			int nbBlaguesVulgaires=0;

			// Index 0, then 2 onwards: index 1 is left out of the total, matching
			// getNbBlaguesActuel.
			String nbBlagues=enregistrerNbBlagues(editor, 0);
				nbBlaguesTotal+=Integer.parseInt(nbBlagues.split(",")[0].trim());
				nbBlaguesVulgaires+=Integer.parseInt(nbBlagues.split(",")[1].trim());

				for (int i = 2; i < listeCategoriesViewGroup.size(); i++) {
					nbBlagues = enregistrerNbBlagues(editor, i);
					nbBlaguesTotal += Integer.parseInt(nbBlagues.split(",")[0].trim());
					nbBlaguesVulgaires += Integer.parseInt(nbBlagues.split(",")[1].trim());
				}

			// Version, total and vulgar total are committed together with the per-category strings
			// queued by enregistrerNbBlagues.
			editor.putInt("numberVersion",versionActuelle);
			editor.putInt("nbBlaguesTotal",nbBlaguesTotal);
			//	vulgaires
			editor.putInt("nbBlaguesVulgaires",nbBlaguesVulgaires);
			editor.commit();

		}
	}

	private void ajouterBoutonsCategories() {
		// The last argument is the number given to Categorie; the order on screen comes from the
		// list below, not from these numbers.
		Categorie categorie1=new Categorie(getString(R.string.entre_potes),getString(R.string.descriptionCateorie1),R.drawable.entre_potes,"vannesEntrePotes.txt",1);
		Categorie categorie2=new Categorie(getString(R.string.enCouple),getString(R.string.descriptionCateorie2),R.drawable.couple,"vannesEnCouple.txt",2);
		Categorie categorie3=new Categorie(getString(R.string.celibataires),getString(R.string.descriptionCateorie3),R.drawable.celibataire,"VannesCelibataires.txt",3);
		Categorie categorie4=new Categorie(getString(R.string.anecdote),getString(R.string.descriptionCateorie4),R.drawable.anecdote,"vannesAnecdotes.txt",4);
		Categorie categorie5=new Categorie(getString(R.string.parentsEnfants),getString(R.string.descriptionCateorie5),R.drawable.parents,"vannesParentsEnfant.txt",5);
		Categorie categorie6=new Categorie(getString(R.string.ecole),getString(R.string.descriptionCateorie6),R.drawable.ecole,"vannesEcole.txt",6);
		Categorie categorie8=new Categorie(getString(R.string.tuSaisCeQuiEstArrive),getString(R.string.descriptionCateorie7),R.drawable.comble,"vannesCombles.txt",8);
		Categorie categorie14=new Categorie(getString(R.string.blonde),getString(R.string.descriptionCateorie14),R.drawable.blonde,"vannesBlondes.txt",14);
		Categorie categorie15=new Categorie(getString(R.string.animaux),getString(R.string.descriptionCateorie15),R.drawable.animaux,"vannesAnimaux.txt",15);
		Categorie categorie9=new Categorie(getString(R.string.foot),getString(R.string.descriptionCateorie9),R.drawable.foot,"vannesFoot.txt",9);
		Categorie categorie10=new Categorie(getString(R.string.geek),getString(R.string.descriptionCateorie10),R.drawable.geek,"vannesGeek.txt",10);
		Categorie categorie11=new Categorie(getString(R.string.reflexions),getString(R.string.descriptionCateorie11),R.drawable.reflexion,"vannesReflexions.txt",11);
		Categorie categorie12=new Categorie(getString(R.string.humournoir),getString(R.string.descriptionCateorie12),R.drawable.humoirnoir,"vannesNoir.txt",12);
		Categorie categorie13=new Categorie(getString(R.string.lecon),getString(R.string.descriptionCateorie13),R.drawable.lecon,"vannesLeCon.txt",13);
		Categorie categorie16=new Categorie(getString(R.string.zombie),getString(R.string.descriptionCateorie16),R.drawable.zombie,"vannesZombies.txt",16);
		Categorie categorie17=new Categorie(getString(R.string.medecin),getString(R.string.descriptionCateorie17),R.drawable.medecin,"vannesMedecine.txt",17);
		Categorie categorie19=new Categorie(getString(R.string.misogyne),getString(R.string.descriptionCateorie19),R.drawable.misogyne,"vannesMysogine.txt",19);
		Categorie categorie20=new Categorie(getString(R.string.jeuxdemots),getString(R.string.descriptionCateorie20),R.drawable.jeuxdemots,"vannesJeuxDeMots.txt",20);
		Categorie categorie22=new Categorie(getString(R.string.raciste),getString(R.string.descriptionCateorie22),R.drawable.raciste,"vannesRaciste.txt",22);
		Categorie categorie24=new Categorie(getString(R.string.simpson),getString(R.string.descriptionCateorie24),R.drawable.simpson,"vannesHomer.txt",24);
		Categorie categorie26=new Categorie(getString(R.string.vannesDuJour),getString(R.string.descriptionCateorie26),R.drawable.vannes_du_jour,"vannesDuJour.txt",26);
		Categorie categorie25=new Categorie(getString(R.string.bonus),getString(R.string.descriptionCateorie25),R.drawable.bonus,"vannesVide.txt",25);

		List<Categorie> listeCategories;
		listeCategories = new ArrayList<>();
		// This insertion order sets each category's index in listeCategoriesViewGroup, 22 entries
		// from 0 to 21, which bloquerCategories and the count loops depend on.
		listeCategories.add(categorie1);
		listeCategories.add(categorie2);
		listeCategories.add(categorie3);
		listeCategories.add(categorie4);
		listeCategories.add(categorie5);
		listeCategories.add(categorie6);
		listeCategories.add(categorie14);
		listeCategories.add(categorie8);
		listeCategories.add(categorie15);
		listeCategories.add(categorie9);
		listeCategories.add(categorie10);
		listeCategories.add(categorie11);
		listeCategories.add(categorie12);
		listeCategories.add(categorie13);
		listeCategories.add(categorie16);
		listeCategories.add(categorie17);
		listeCategories.add(categorie19);
		listeCategories.add(categorie20);
		listeCategories.add(categorie22);
		listeCategories.add(categorie24);
		listeCategories.add(categorie26);
		listeCategories.add(categorie25);
		int i=0;
		for (Categorie categorie : listeCategories) {
			CategorieViewGroup categorie1View = new CategorieViewGroup(context, categorie, height);
			//pub
			if (i==11){
				List<String> keywords = new ArrayList<String>();
				keywords.add("humour");
				keywords.add("blagues");
				keywords.add("fun");
				LinearLayout adContainerZombie=addViewProgrammatically(keywords,R.string.idPubPrincipalHaut);
				layoutCategories.addView(adContainerZombie);
			}
			if (i==16){
				List<String> keywords = new ArrayList<String>();
				keywords.add("zombies");
				keywords.add("jeu");
				keywords.add("fun");

				LinearLayout adContainerZombie=addViewProgrammatically(keywords,R.string.idPubPrincipalZombies);
				layoutCategories.addView(adContainerZombie);
			}
			listeCategoriesViewGroup.add(categorie1View);
			layoutCategories.addView(categorie1View);
			i++;
		}

	}

	private LinearLayout addViewProgrammatically(List<String> keywords,int unitAd){
		// Wraps a banner AdView in its own LinearLayout at full width; the keywords are added to
		// the request and the unit id comes from the given string resource.
		LinearLayout adContainer=new LinearLayout(this);
		AdView adView  = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(unitAd));
		AdRequest.Builder adRequestBuilder=new AdRequest.Builder();
		for (String s:keywords){
			adRequestBuilder.addKeyword(s);
		}
		AdRequest adRequest=adRequestBuilder.build();
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		adContainer.addView(adView,params);
		// The load is started at once; the container is returned before the ad arrives.
		adView.loadAd(adRequest);
		return adContainer;
	}

	/**
	 * Public way for holders of this activity to start another activity from it.
	 */
	public void demarreActivite(Intent intent){
		startActivity(intent);
	}

	private void initWidthHeight() {
		// Display.getSize fills the point with the display size in pixels.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is reported as handled without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Action d'indexation de la page principale.
	 */
	public Action getIndexApiAction() {
		// Builds an indexing action that marks the main page as viewed and completed.
		Thing object = new Thing.Builder()
				.setName("Main Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
	public void onResume(){
		super.onResume();

		// Runs on every return to the screen, so colour and unlock changes made elsewhere show up
		// without recreating the activity.
		changerCouleurs();
		closeNavMen();
		bloquerCategories();

	}
	private String enregistrerNbBlagues(SharedPreferences.Editor editor,int i){
		// getNbBlagues gives the "total,vulgar" string; it is only queued in the editor, and the
		// caller commits.
		String retour=listeCategoriesViewGroup.get(i).getNbBlagues();
		editor.putString(listeCategoriesViewGroup.get(i).getCategorie().getCategorieNameForEditor(), retour);
		return retour;
	}

	private void closeNavMen(){
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.arrierePlan);
		layoutMenu = (LinearLayout) findViewById(R.id.navList);

		// Closes the drawer if it was left open when the user came back.
		if (drawer.isDrawerOpen(layoutMenu)) {
			drawer.closeDrawer(layoutMenu);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void creationBoiteDialogueConfirmerCombles(){
		// Built once in onCreate; the label tap listener recolours and shows it.
		dialogueCombles=new Dialog(this,R.style.AlertDialogCustom);
		dialogueCombles.setTitle("Question");
		View v = getLayoutInflater().inflate(R.layout.dialogue_confirmer, null);
		dialogueCombles.setContentView(v);
		TextView textViewDialogue=(TextView) dialogueCombles.findViewById(R.id.textViewDialogueConfirmer);
		textViewDialogue.setText(R.string.asTuMontre);
		Button boutonConfirmer = (Button)dialogueCombles.findViewById(R.id.buttonOui);
		Button boutonNon=(Button)dialogueCombles.findViewById(R.id.buttonNon);
		boutonConfirmer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either answer sets the tap counter back to 0.
				nombreToucheBlaguesDebloquees=0;
				SharedPreferences.Editor editor=preferences.edit();
				boolean blagueComble=preferences.getBoolean("vannesComble",false);
				if (!blagueComble){
					// Unlocks the combles category once; the toast appears only when the flag
					// changes.
					editor.putBoolean("vannesComble",true);
					editor.commit();
					Toast.makeText(MainActivity.this,R.string.categorieDebloquee, Toast.LENGTH_SHORT).show();
				}
				dialogueCombles.dismiss();
				// Reapplies locks at once so the combles category and the percentage update
				// without waiting for onResume.
				bloquerCategories();
			}
		});
		boutonNon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nombreToucheBlaguesDebloquees=0;
				dialogueCombles.dismiss();
			}
		});
	}

	/**
	 * Touch listener that never consumes events, leaving the click listeners to react.
	 */
	private class TouchListenerVide implements View.OnTouchListener{
		@Override
		public boolean onTouch(View view,MotionEvent motionEvent) {
			return false;
		}
	}

}
