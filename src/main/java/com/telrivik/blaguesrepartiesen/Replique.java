/*
 * Builds up dialogue text: each ajouterTexte call appends its argument and a newline, and toString
 * returns everything added so far, in call order.
 */
package com.telrivik.blaguesrepartiesen;

public class Replique {

    String perso1,perso2;
    String texte;

    public Replique(String perso1,String perso2)
    {
        this.perso1 = perso1;
        this.perso2=perso2;
        texte="";
    }

    public void setPerso1(String perso1)
    {
        this.perso1=perso1;
    }

    public void setPerso2(String perso2)
    {
        this.perso2=perso2;
    }

    public void ajouterTexte(String texte)
    {
        // An empty string still adds a line, so adding "a" then "" gives "a\n\n".
        this.texte=this.texte+texte+"\n";
    }

    @Override
    public String toString() {
        return texte;
    }
}
