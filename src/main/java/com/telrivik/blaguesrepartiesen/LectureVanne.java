package com.telrivik.blaguesrepartiesen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a joke file from the assets. Each joke is a block of lines ending with a line that starts
 * with "finV".
 */
public class LectureVanne {

    //attribut du nom du fichier
    String fichier="",equipe1;

    //attribut ou les deux persos sont stockés
    String perso1,perso2;
    Context context;
    //list qui contient les vannes
    public static List blagues;

    public LectureVanne(String fichier1, String perso1, String perso2, Context context, List blagues)
    {
        this.fichier=fichier1;

        this.perso1=perso1;
        this.perso2=perso2;
        this.context=context;
        // blagues is static, so every instance shares it. lectureDuFichier replaces it with a new
        // list, so the list passed in here is not the one that gets filled; use the return value.
        this.blagues=blagues;

        // preferences
        SharedPreferences preferences;

        // récupere les préférences si pas déjà initialisé
        preferences = MainActivity.preferences != null ? MainActivity.preferences : PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=preferences.edit();

        // When no team name is stored, the default is the literal "equipe1", so that placeholder
        // is left unchanged in the text.
        equipe1=preferences.getString("equipe1","equipe1");
    }

    public void lectureDuFichier2()
    {
        File dir;
        // getDir creates this private directory if it does not exist.
        dir = context.getDir("ToutMesFichiers", Context.MODE_PRIVATE);

        File newfile = new File(dir.getAbsolutePath()+File.separator+
                fichier);
        BufferedReader input = null;



        Toast.makeText(context, "Je suis ici", Toast.LENGTH_LONG).show();


        try {

            input = new BufferedReader(new InputStreamReader(new FileInputStream(newfile), "utf8"));
            StringBuffer buffer = new StringBuffer();
            String ligne;
            while ((ligne = input.readLine()) != null) {


                // Lines are joined without separators, e.g. "ab" and "cd" become "abcd".
                buffer.append(ligne);
            }
            ligne=buffer.toString();

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            // fermeture propre
            if (input != null) {
                try {
                    input.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }



    }
    /**
     * Line format: "perso1 " or "perso2 " followed by text, "ELLE" plus 2 characters, "LUI" plus 2
     * characters, or any other line, which is context. Each kept joke is added as plain text with
     * "\n" after every line. The ELLE/LUI left-right alternation is never reset at finV, so it
     * carries over from one joke to the next.
     */
    public  List lectureDuFichier()
    {
        blagues=new ArrayList();


        String chaine = "";
        String chaineHtml="<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> ";


        // The asset stream is closed however the reading ends.
        try (InputStream stream = context.getAssets().open(fichier)) {

            final InputStreamReader ipsr = new InputStreamReader(stream, "UTF-8");

            // pour lire avec un buffer plus performant
            final BufferedReader br = new BufferedReader(ipsr);

            boolean contexte=false;

            String ligneHtml="";



            // c'est l'index du tableau de blagues

            int i=0;

            // variable booléenne pour styler la vanne , true si a gauche et false si a droite
            boolean gauche=true;


            // preferences
            SharedPreferences preferences;

            // récupere les préférences si pas déjà initialisé
            preferences = MainActivity.preferences != null ? MainActivity.preferences : PreferenceManager.getDefaultSharedPreferences(context);

            // si true , on affiche les blagues vulgaires
            boolean vulgaire = preferences.getBoolean("vulgaires",false);

            String ligne;


            while ((ligne = br.readLine()) != null) {


                    // on verifie que la vanne n'est pas fini ; une ligne plus courte que les
                    // marqueurs, même vide, est du contexte
                    if (ligne.startsWith("finV"))
                    {

                        // Fin de vanne

                        // permet d'ajouter le style du chat
                        chaineHtml=chaineHtml+"</div></body></html>";
                        blagues.add(chaine);


                        // permet de réinitialiser la variable chaine à vide pour récupere la prochaine vanne
                        chaine="";
                        chaineHtml="<html><head><link rel=stylesheet href='css/styleIphone.css'> </head> <body> <div class=\"container\"> ";

                        // Only kept jokes increment i; skipped vulgar jokes do not.
                        i++;

                    }
                    else
                    {

                        if (ligne.startsWith("perso1"))
                        {
                            String s=ligne.substring(7,ligne.length());

                            // The order matters: if a name substituted for perso1 contains
                            // "perso2", the next replace rewrites it as well.
                            s=s.replace("perso1",perso1);
                            s=s.replace("perso2",perso2);
                            s=s.replace("equipe1",equipe1);

                            ligne=perso1+" "+s;
                            // The HTML drops the first two characters of s, e.g. "perso1 : Salut"
                            // gives s = ": Salut" and the HTML text "Salut". The plain line
                            // becomes the perso1 value followed by " : Salut".
                            ligneHtml="<div class=\"text-left\"><p class=\"white-shadow\">"+s.substring(2,s.length())+"</p></div> ";


                        }
                        else if (ligne.startsWith("perso2"))
                        {
                            String s=ligne.substring(7,ligne.length());
                            s=s.replace("perso1",perso1);
                            s=s.replace("perso2",perso2);
                            s=s.replace("equipe1",equipe1);

                            ligne=perso2+" "+s;
                           ligneHtml="<div class=\"text-right\"><p class=\"white-shadow\">"+s.substring(2,s.length())+"</p> </div> ";

                        }
                        else
                        {
                            if (ligne.toUpperCase().startsWith("ELLE"))
                            {

                                if (gauche)
                                {

                                    String s=ligne.substring(6,ligne.length());

                                    s=s.replace("perso1",perso1);
                                    s=s.replace("perso2",perso2);
                                    s=s.replace("equipe1",equipe1);

                                    ligneHtml="<div class=\"text-left-meuf\"><p class=\"white-shadow\">"+s+"</p></div> ";
                                    gauche=false;
                                }
                                else
                                {
                                    String s=ligne.substring(6,ligne.length());
                                    s=s.replace("perso1",perso1);
                                    s=s.replace("perso2",perso2);
                                    s=s.replace("equipe1",equipe1);

                                    ligneHtml="<div class=\"text-right-meuf\"><p class=\"white-shadow\">"+s+"</p></div> ";
                                    gauche=true;
                                }
                            }
                            else if (ligne.toUpperCase().startsWith("LUI"))
                            {
                                if (gauche)
                                {
                                    String s=ligne.substring(5,ligne.length());
                                    s=s.replace("perso1",perso1);
                                    s=s.replace("perso2",perso2);
                                    s=s.replace("equipe1",equipe1);

                                    ligneHtml="<div class=\"text-left-mec\" ><p class=\"white-shadow\">"+s+"</p></div> ";
                                    gauche=false;
                                }
                                else
                                {
                                    String s=ligne.substring(5,ligne.length());
                                    s=s.replace("perso1",perso1);
                                    s=s.replace("perso2",perso2);
                                    s=s.replace("equipe1",equipe1);

                                    ligneHtml="<div class=\"text-right-mec\" bgcolor=\"#2C75FF\"><p class=\"white-shadow\">"+s+"</p></div> ";
                                   gauche=true;
                                }
                            }

                            else
                            {
                                contexte=true;
                            }

                        }


                        if (contexte)
                        {
                            // Si elle contient le mot vulgaire , et elle est au tout début , on ne l'affiche pas
                            if (!vulgaire)
                            {
                                // This matches only the whole word "vulgaire" between spaces,
                                // unlike getNbBlagues, which uses contains.
                                String[] separateurContexte=ligne.split(" ");

                                boolean continuer=false;

                                // si on ne cherche pas la vanne vulgaire
                                for (String st : separateurContexte)
                                {
                                   if (st.equals("vulgaire"))
                                   {
                                       // on ajoute pas la ligne dans la variable "chaine"
                                       continuer=true;
                                       break;
                                   }

                                }

                                // si on a trouver le mot vulgaire dans la ligne, on saute toute la vanne jusqu'au finV
                                if (continuer)
                                {
                                    // Skips the rest of the joke, so it is never added. At end of
                                    // file the loop simply stops.
                                    while ((ligne = br.readLine()) != null) {

                                        if (ligne.startsWith("finV"))
                                        {
                                            chaine="";
                                            break;
                                        }

                                    }
                                    // The next outer readLine resumes just after the finV line,
                                    // at the next joke, whose first line is not context yet.
                                    contexte=false;
                                    continue;

                                }
                                else
                                    ligneHtml="<div class=\"text-contexte\"><p class=\"white-shadow\">"+ligne+"</p></div> ";
                            }
                            else
                            {
                                // on affiche la ligne avec le mot vulgaire

                                ligne=ligne.replace("vulgaire","");
                                String[] separateurContexte=ligne.split(" ");

                                // Lines that had only the tag are dropped, e.g. "vulgaire Titre"
                                // becomes " Titre", which splits into ["", "Titre"] (length 2).
                                // "Titre vulgaire" becomes "Titre ", which splits into ["Titre"],
                                // so it is kept.
                                if (separateurContexte.length==2)
                                {
                                    // on ignore la ligne
                                    contexte=false;
                                    continue;
                                }
                                else
                                {
                                    ligneHtml="<div class=\"text-contexte\"><p class=\"white-shadow\">"+ligne+"</p></div> ";
                                }

                            }
                            chaine=chaine+ligne;
                            chaine=chaine+"\n";

                            chaineHtml=chaineHtml+ligneHtml+"\n";;

                            // permet d'écrire que à chaque vanne la première ligne dans la variable "chaine"
                            contexte=false;
                        }
                        else
                        {
                            chaine=chaine+ligne;
                            chaine=chaine+"\n";

                            chaineHtml=chaineHtml+ligneHtml+"\n";
                        }

                    }




            }
            br.close();
            ipsr.close();



        } catch (final FileNotFoundException e) {
            Toast.makeText(context, "Echec pendant la lecture du fichier", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }



        return blagues;
    }
    /**
     * Builds a fixed two-line exchange and only prints it to standard output.
     */
    public void enchainerVanne()
    {
        Replique replique=new Replique(perso1,perso2);

        String ligne="Tu ne devineras jamais ce ? quoi je suis en train de penser";

        // ajout du texte compte tenu du contexte
        replique.ajouterTexte(perso1+" : "+ligne);

        ligne="Je ne sais pas , tu cherches une bonne adresse de coiffeur ?";

        // ajout du texte compte tenu du contexte
        replique.ajouterTexte(perso2+" : "+ligne);
        System.out.println(replique.toString());

    }
}
