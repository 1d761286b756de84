/*
 * Holds a theme's name, its two image values and its set of colours for one theme. The constructor
 * sets every field once, and the getters only read them back. ThemeView uses these values to draw
 * its tile and copies them into the preferences when the user picks the theme.
 */
package com.telrivik.blaguesrepartiesen;

/**
 * Contient les couleurs et les images d'un thème.
 */

public class Theme
{
	/**
	 * Passed to setBackgroundResource in ThemeView, so this is the drawable resource id for the
	 * tile's background.
	 */
	int drawable;
	String name;

	private int couleurPrimaire;
	private int couleursPanneau;
	private int couleursArrierePlan;

	/**
	 * Saved by ThemeView under the preference key "imageDessus" along with the colours.
	 */
	private int image;


	public int getImage()
	{
		return image;
	}

	private int couleurPolice;
	/**
	 * Saved under the preference key "themeActuel" when the theme is chosen.
	 */
	private int numTheme;

	public int getCouleurNavMenu()
	{
		return couleurNavMenu;
	}

	private int couleurNavMenu;

	public int getCouleurFloatButtonCategorie()
	{
		return couleurFloatButtonCategorie;
	}

	public int getCouleurSelectionCategorie()
	{
		return couleurSelectionCategorie;
	}

	public int getCouleurPoliceCategorie()
	{
		return couleurPoliceCategorie;
	}

	private int couleurPoliceCategorie;
	private int couleurSelectionCategorie;
	private int couleurFloatButtonCategorie;

	public int getCouleurPolice()
	{
		return couleurPolice;
	}

	public int getCouleursArrierePlan()
	{
		return couleursArrierePlan;
	}

	public int getCouleursPanneau()
	{
		return couleursPanneau;
	}

	public int getCouleurPrimaire()
	{
		return couleurPrimaire;
	}

	public int getDrawable()
	{
		return drawable;
	}

	public String getName()
	{
		return name;
	}

	public int getNumTheme()
	{
		return numTheme;
	}

	/**
	 * Every argument after name is an int, so two values passed in the wrong order still compile.
	 * Callers must follow this order, which is not the order the fields are declared in.
	 */
	public Theme (String name, int drawable, int image, int couleurPrimaire, int couleursPanneau, int couleursArrierePlan, int couleurPolice, int couleurSelectionCategorie, int couleurPoliceCategorie, int couleurFloatButtonCategorie, int couleurNavMenu, int numTheme)
	{
		this.couleurPrimaire = couleurPrimaire;
		this.couleursPanneau = couleursPanneau;
		this.couleursArrierePlan = couleursArrierePlan;
		this.couleurPolice = couleurPolice;
		this.numTheme = numTheme;
		this.couleurPoliceCategorie = couleurPoliceCategorie;
		this.couleurSelectionCategorie = couleurSelectionCategorie;
		this.couleurFloatButtonCategorie = couleurFloatButtonCategorie;
		this.couleurNavMenu = couleurNavMenu;
		this.name = name;
		this.drawable = drawable;
		this.image = image;
	}
}
