/*
 * Renders a joke as chat bubbles whose colours come from the launching intent. transformeToIphone
 * builds an HTML page: a style block with left and right gradient colours, then one div per line
 * of the joke. Lines that start with LUI, ELLE or CONTEXTE get fixed classes and placeholder
 * replacement. Any other line is read as "name: text" and goes on the left when the name matches
 * the nomBlagueur preference, or else on the right.
 */
package com.telrivik.blaguesrepartiesen;

import android.annotation.SuppressLint;
import android.os.Bundle;

import java.util.StringTokenizer;

public class VannesPersonnageActivity extends VannesActivity {

    String couleurBulles;
    String couleurBulles2;


    String couleurBullesDroite;
    String couleurBullesDroite2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate runs; a missing extra leaves the field null, which the CSS
        // then contains as the text "null".
        couleurBulles = getIntent().getStringExtra("couleurBullesDegrade1");
        couleurBulles2 = getIntent().getStringExtra("couleurBullesDegrade2");

        couleurBullesDroite = getIntent().getStringExtra("couleurBullesDroite");
        couleurBullesDroite2 = getIntent().getStringExtra("couleurBullesDroite2");

        super.onCreate(savedInstanceState);
    }

    /**
     * Changes only the left bubble's top colour, which takes effect the next time
     * transformeToIphone builds a page.
     */
    public void setCouleur(String couleur) {
        couleurBulles = couleur;
    }


    @SuppressLint("DefaultLocale")
	@Override
    public String transformeToIphone(String s) {
        // Each gradient runs from the first colour at the top to the second by 17px, then stays on
        // the second colour to 92%.
        String retour = "<html><head>" +
                "<link rel=stylesheet href='css/styleIphone.css'>" +
                " <style type=\"text/css\">" +
                    ".text-left { " +
                            "background-color: " + couleurBulles + ";" +
                            "background-image: -webkit-linear-gradient(top, " + couleurBulles + "," + couleurBulles2 + " 17px," + couleurBulles2 + " 92%);" +
                    "}" +
                    ".text-left:before {" +
                            "  background: " + couleurBulles + ";" +
                    "}" +
                    ".text-left:after {" +
                            "  background: " +  couleurBulles + ";" +
                    "}" +
                    ".text-right{" +
                            " background-color: " + couleurBullesDroite + ";" +
                            "background-image: -webkit-linear-gradient(top, " + couleurBullesDroite + "," + couleurBullesDroite2+ " 17px," + couleurBullesDroite2 + " 92%);" +
                    "}" +
                    ".text-right:before, .text-right:after {" +
                            "  background: " + couleurBullesDroite + ";" +
                    "}" +
                 "</style>" +
                 "</head>" +
                 " <body> " +
                        "<div class=\"container\"> ";

        // A line shorter than a tag is a dialogue line.
        StringTokenizer strTokenizer = new StringTokenizer(s,"\n");
        while (strTokenizer.hasMoreTokens()) {
            String tmp = strTokenizer.nextToken();
            // Tags match in any case; the cut assumes "TAG: ", so "LUI: salut" keeps "salut", and
            // ELLE and CONTEXTE skip 6 and 10 characters.
            if (tmp.toUpperCase().startsWith("LUI")) {
                //Cas où la ligne commence par "LUI"
                String st = tmp.substring(5,tmp.length());
                // perso1, perso2 and equipe1 in the text become the names held by the base
                // activity.
                st = st.replace("perso1", perso1);
                st = st.replace("perso2", perso2);
                st = st.replace("equipe1", equipe1);
                retour += "<div class=\"text-left-mec\" ><p class=\"white-shadow\">" + st + "</p></div> ";
            }else if (tmp.toUpperCase().startsWith("ELLE")){
                // Cas où la ligme commence par "ELLE"
                String st = tmp.substring(6,tmp.length());
                st = st.replace("perso1", perso1);
                st = st.replace("perso2", perso2);
                st = st.replace("equipe1", equipe1);
                retour += "<div class=\"text-right-meuf\"><p class=\"white-shadow\">" + st + "</p></div> ";
            }else if (tmp.toUpperCase().startsWith("CONTEXTE")){
                // Cas où la ligne commence par "CONTEXTE"
                String st = tmp.substring(10,tmp.length());
                st = st.replace("perso1", perso1);
                st = st.replace("perso2", perso2);
                st = st.replace("equipe1", equipe1);
                retour += "<div class=\"text-contexte\"><p class=\"white-shadow\">" + st + "</p></div> ";

            }else{
                //Sinon on dis quil s'agit d'un dialogue
                int i=0;
                String perso = "";
                // Collects the speaker up to the first ':'; a line with no colon runs past its end
                // and throws StringIndexOutOfBoundsException.
                while(tmp.charAt(i)!=':'){
                    perso += tmp.charAt(i);
                    i=i+1;
                }
                // A space is the default, so with no stored name most dialogue lines go to the
                // right.
                String nomBlagueur = MainActivity.preferences.getString("nomBlagueur", " ");
                // Drops the character before the colon, so "X : hi" gives speaker "X"; a line
                // starting with ':' makes substring throw.
                String lePerso =  perso.substring(0, i-1);
                if (lePerso.equals(nomBlagueur)){
                    // Dialogue text keeps its leading space and gets no placeholder replacement.
                    retour +=  "<div class=\"text-left\"><p class=\"white-shadow\">" + tmp.substring(i+1,tmp.length()) + "</p></div> ";
                } else {
                    retour +=  "<div class=\"text-right\"><p class=\"white-shadow\">" + tmp.substring(i+1,tmp.length()) + "</p> </div> ";
                }
            }

        }
        retour +="</div></body></html>";
    return retour;
    }
}
