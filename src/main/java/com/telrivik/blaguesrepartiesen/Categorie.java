package com.telrivik.blaguesrepartiesen;

/**
 * Une catégorie de blagues : son nom, sa description, son icône, son fichier dans les assets et
 * son numéro.
 */
public class Categorie {

    String name;
    String description;
    int image;
    String filename;
    int numCategorie;

    public Categorie(String name, String description, int image, String filename, int numCategorie)
    {
        this.name = name;
        this.description = description;
        this.image = image;
        this.filename = filename;
        this.numCategorie = numCategorie;
    }

    public String getName()
    {
        return name;
    }

    public int getImage()
    {
        return image;
    }

    public String getFilename()
    {
        return filename;
    }

    public int getNumCategorie()
    {
        return numCategorie;
    }

    /**
     * Clé des préférences sous laquelle MainActivity garde le "total,vulgaires" de la catégorie,
     * par exemple "nbBlagues15".
     */
    public String getCategorieNameForEditor()
    {
        return "nbBlagues" + numCategorie;
    }
}
