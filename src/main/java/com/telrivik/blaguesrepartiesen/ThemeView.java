/*
 * Builds one selectable tile for ThemesActivity. The tile is a white rounded frame around the
 * theme's drawable, with a dark bar at the bottom that shows the theme name and a hidden green
 * outline on top. A click saves each theme value into SharedPreferences, then asks the activity to
 * recolour and clear the other tiles' outlines, and then shows this tile's outline. The context
 * passed in must be a ThemesActivity, because the click handler casts it.
 */
package com.telrivik.blaguesrepartiesen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Permet de contrôler la vue des boutons
 */

public class ThemeView extends RelativeLayout
{
	Theme theme;
	/**
	 * Only setChecked reads or writes this flag. The click handler shows the outline directly and
	 * leaves the flag unchanged.
	 */
	boolean checked;
	SharedPreferences preferences;
	int drawable;
	RelativeLayout relativeLayoutVert;
	/**
	 * Used as the name bar's height in pixels.
	 */
	int heightTextView;

	public Theme getTheme()
	{
		return theme;
	}

	public ThemeView(final Context context, final Theme theme, SharedPreferences preferences, int heightTextView)
	{
		super(context);
		this.theme = theme;
		this.preferences = preferences;
		checked = false;
		drawable = theme.getDrawable();
		this.heightTextView = heightTextView;


		// Weight 1 lets the tiles in a LinearLayout parent share its space equally. The 10-pixel
		// margin leaves a gap between neighbouring tiles.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		int marge = 10;
		layoutParams.setMargins(marge, marge, marge, marge);
		setLayoutParams(layoutParams);

		setBackgroundResource(R.drawable.rounded_corners_blanc);

		// Returning false leaves the touch unconsumed, so the click listener below still runs.
		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return false;
			}
		});

		// le listener applique le theme choisi
		this.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each value is committed on its own before the activity is told to recolour. The
				// primary colour goes under the key "couleurCategories".
				changerCouleur("couleurPanneaux", theme.getCouleursPanneau());
				changerCouleur("couleurCategories", theme.getCouleurPrimaire());
				changerCouleur("couleurArrierePlan", theme.getCouleursArrierePlan());
				changerCouleur("couleurPoliceCategorie", theme.getCouleurPoliceCategorie());
				changerCouleur("couleurSelectionCategorie", theme.getCouleurSelectionCategorie());
				changerCouleur("couleurPolice", theme.getCouleurPolice());
				changerCouleur("couleurFloatButtonCategorie", theme.getCouleurFloatButtonCategorie());
				changerCouleur("couleurNavMenu", theme.getCouleurNavMenu());
				changerCouleur("imageDessus", theme.getImage());
				setNumeroTheme(theme.getNumTheme());
				((ThemesActivity) context).changerCouleursFromOutside();
				// cache le contour vert sur tous les themes (sauf celui sur lequel le user a clique)
				((ThemesActivity) context).enleverLesContoursVerts();
				// This runs last, so this tile's outline ends up visible after the activity clears
				// the others.
				afficherContourVert();
			}
		});

		RelativeLayout.LayoutParams layoutParamsBouton = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The 4-pixel inset leaves the white rounded background showing as a thin border around
		// the theme drawable.
		layoutParamsBouton.setMargins(4, 4, 4, 4);
		RelativeLayout boutonDuTheme = new RelativeLayout(context);
		boutonDuTheme.setBackgroundResource(drawable);
		boutonDuTheme.setLayoutParams(layoutParamsBouton);

		boutonDuTheme.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return false;
			}
		});

		// The order children are added sets the drawing order: the drawable first, then the name
		// bar, then the green outline on top of both.
		addView(boutonDuTheme);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		relativeLayoutVert = new RelativeLayout(context);
		relativeLayoutVert.setLayoutParams(layoutParams2);
		relativeLayoutVert.setBackgroundResource(R.drawable.rounded_corners_vert);
		relativeLayoutVert.setVisibility(View.INVISIBLE);

		relativeLayoutVert.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return false;
			}
		});

		TextView tv = new TextView(context);
		tv.setText(theme.getName());

		// The rule is added after setLayoutParams, but it goes on the same params object, so it
		// still applies at layout.
		RelativeLayout.LayoutParams layoutParamsTV = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightTextView);
		tv.setLayoutParams(layoutParamsTV);
		layoutParamsTV.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Alpha aa over black gives a translucent dark bar, so the white text stays readable over
		// any drawable.
		tv.setBackgroundColor(Color.parseColor("#aa000000"));
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(Color.WHITE);

		addView(tv);

		addView(relativeLayoutVert);
	}


	public void cacherContourVert()
	{
		relativeLayoutVert.setVisibility(View.INVISIBLE);
	}

	public void afficherContourVert()
	{
		relativeLayoutVert.setVisibility(View.VISIBLE);
	}


	/**
	 * Lets the activity show or hide the outline, for example on the current theme, without
	 * writing any preferences.
	 */
	public void setChecked(boolean checked)
	{
		this.checked = checked;
		afficherCacherBordureVert();
	}


	private void afficherCacherBordureVert()
	{
		if(checked)
			relativeLayoutVert.setVisibility(View.VISIBLE);
		else
			relativeLayoutVert.setVisibility(View.INVISIBLE);
	}

	// enregistre une couleur du theme dans les preferences
	private void changerCouleur(String pref, int couleur)
	{
		// Each call opens a new editor, and commit writes it synchronously before returning.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(pref, couleur);
		editor.commit();
	}


	private void setNumeroTheme(int numTheme)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("themeActuel", numTheme);
		editor.commit();

	}
}
