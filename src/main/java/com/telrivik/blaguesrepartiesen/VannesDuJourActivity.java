/*
 * Shows six jokes, three for yesterday and three for today, chosen by the current day of the year.
 * A list of 1098 joke indices is built once from the phone's device ID and cached in preferences.
 * The date comes from the Date header of an HTTP response, fetched in a background task. onCreate
 * checks READ_PHONE_STATE and continues only once it is granted, either at once or later through
 * onRequestPermissionsResult. suitePermissionAcceptee shows placeholder jokes, then starts
 * RetrieveDate, whose onPostExecute calls setVannesFromDayOfYear to swap in the day's six jokes.
 */
package com.telrivik.blaguesrepartiesen;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VannesDuJourActivity extends VannesActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Taken from MainActivity's shared instance when there is one; editor writes the cached index
     * sequence back to it.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Written by RetrieveDate on its worker thread and read in onPostExecute once the task ends.
     */
    int dayOfYear;
    /**
     * Device ID string set by getIMEI; getIntegersFromString and genererSuiteAleatoireFromSeed
     * read it.
     */
    String seed;
    RetrieveDate retrieveDate;
    boolean permissionAcceptee;

    /**
     * Request code that onRequestPermissionsResult matches to continue setup.
     */
    final int REQUEST_FOR_READ_PHONE_STATE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = MainActivity.preferences;

        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }

        editor = preferences.edit();

        // On vérifie si on a l'autorisation d'accéder au téléphone, si c'est le cas on continue le code
        // Si non, on demande l'autorisation à l'utilisateur
        checkForPermissionsForReadingState();

        // si l'autorisation a déjà été accordée on continue
        if (permissionAcceptee)
            suitePermissionAcceptee();
    }

    private void suitePermissionAcceptee() {
        // On récupère la suite des vannes du jour si on l'a déjà générée
        String suiteAleatoire = preferences.getString("suiteVannesDuJour", "");

        // Si on n'a pas encore généré les vannes du jour on les génèrent
        if (suiteAleatoire.equals("") || suiteAleatoire.split(",").length != 1098) {
            // The cache is reused only if it has exactly 1098 entries (366 days × 3); otherwise it
            // is rebuilt, and the same device ID rebuilds the same sequence.
            String seed = getIMEI();
            suiteAleatoire = genererSuiteAleatoireFromSeed(seed);
            editor.putString("suiteVannesDuJour", suiteAleatoire);
            // Persisted so later visits skip regeneration; the string is also passed directly to
            // the task below.
            editor.commit();
        }


        //Lecture du fichier txt dans assets
        lVannes = new LectureVanne("vannesAttenteConnexion.txt",perso1, perso2,this, blagues);
        // The placeholder jokes stay on screen until the date arrives, or for good if fetching it
        // fails.
        blagues = lVannes.lectureDuFichier();
        blagues = lVannes.blagues;

        seekBar.setProgress(1);
        max = blagues.size() - 1;
        seekBar.setMax(max);


        // The reference is kept so onDestroy can cancel the task.
        retrieveDate = (RetrieveDate) new RetrieveDate(suiteAleatoire).execute();


    }

    /**
     * Day d (1 to 366) reads entries 3(d-1) to 3(d-1)+5: the first three are yesterday's triple,
     * the last three today's. Example: d=10 gives indices 27 to 32. Day 366 wraps to the first
     * triple for today, and day 1 shows as yesterday the triple of the previous year's last day.
     */
    public void setVannesFromDayOfYear(int dayOfYear, int year, String []sNombres) {

        int[] indices = new int[6];

        int increment = -3;
        int indiceTmp;
        for(int i = 0; i < 6; i++) {
            // increment runs from -3 to 2, so day d reads 3d-3 to 3d+2; for d=366, 1098 % 1098 =
            // 0, which gives the wrap to entries 0, 1, 2.
            indiceTmp = ((dayOfYear)*3) + increment;
            indices[i] = Integer.parseInt(sNombres[indiceTmp % sNombres.length]);
            increment++;
        }

        // The previous year counts as a leap year when year - 1 is divisible by 4; then yesterday
        // is 366×3 % 1098 = entries 0, 1, 2, otherwise 365×3 = entries 1095, 1096, 1097.
        if(dayOfYear == 1) {
            int bissextile = 0;
            if((year - 1)%4 == 0) {
                bissextile++;
            }

            indices[0] = Integer.parseInt(sNombres[(bissextile + 365) * 3 % sNombres.length]);
            indices[1] = Integer.parseInt(sNombres[((bissextile + 365) * 3 + 1) % sNombres.length]);
            indices[2] = Integer.parseInt(sNombres[((bissextile + 365) * 3 + 2) % sNombres.length]);

        }

        // Reads the full joke file; its list is then replaced by the six selected jokes.
        lVannes = new LectureVanne("vannesDuJour.txt", perso1, perso2, this, blagues);
        blagues = lVannes.lectureDuFichier();
        blagues = lVannes.blagues;

        List<String> listeBlaguesTmp = new ArrayList<>();

        for(int i = 0; i < 6; i++) {
            try {
                // An index beyond the file's list, up to 1097 here, falls back to the first joke.
                listeBlaguesTmp.add((String) blagues.get(indices[i]));
            } catch (Exception e) {
                listeBlaguesTmp.add((String) blagues.get(0));
            }
        }


        // From here blagues holds six jokes, yesterday's first, which onProgressChanged relies on
        // through size()/2.
        blagues = listeBlaguesTmp;

        // max becomes 5, so the bar covers indices 0 to 5.
        seekBar.setProgress(0);
        max = blagues.size() - 1;
        seekBar.setMax(max);


    }

    /**
     * Returns 1098 distinct numbers 0 to 1097 as a comma-separated string: the list is shuffled
     * with a small seed, then drawn three at a time, without replacement, by a Random seeded from
     * the digits of the device ID.
     */
    private String genererSuiteAleatoireFromSeed(String seed) {

        Random rand = new Random();
        // The digits come from the seed field set by getIMEI, not from this argument; a digit run
        // too long for a long makes parseLong throw.
        rand.setSeed(getIntegersFromString(seed));

        int nbBlagues = 1098;

        List<Integer> listeEntiers = new ArrayList<>();

        for(int i = 0; i < nbBlagues; i++) {
            listeEntiers.add(i);
        }

        int seedForShuffle = 66;

        if (seed == null)
            seed = this.seed;

        // The shuffle seed is the first two characters read as a number, so "123456" gives 12.
        // Seeds of two characters or fewer, or that do not start with two digits, keep 66.
        if (seed.length() > 2 && seed.substring(0,2).matches("\\d\\d"))
            seedForShuffle = Integer.parseInt(seed.substring(0,2)) ;

        // Collections.shuffle with a seeded Random gives the same order for the same seed.
        shuffleDeterministeListeEntiers(listeEntiers, seedForShuffle);

        int rand1, rand2, rand3, premierNombre, deuxiemeNombre, troisiemeNombre;

        String sNombres = "";

        // 366 × 3 removals use up all 1098 numbers, so no index repeats.
        for(int i = 0; i < 366; i++) {
            rand1 = rand.nextInt(listeEntiers.size());
            premierNombre = listeEntiers.remove(rand1);

            rand2 = rand.nextInt(listeEntiers.size());
            deuxiemeNombre = listeEntiers.remove(rand2);

            rand3 = rand.nextInt(listeEntiers.size());
            troisiemeNombre = listeEntiers.remove(rand3);

            sNombres += premierNombre + "," + deuxiemeNombre + "," + troisiemeNombre + ",";
        }

        // Drops the trailing comma so split(",") yields exactly 1098 entries, the count
        // suitePermissionAcceptee checks.
        sNombres = sNombres.substring(0,sNombres.length()-1);

        return sNombres;
    }

    private void shuffleDeterministeListeEntiers(List<Integer> listeEntiers, int seed) {
        Collections.shuffle(listeEntiers, new Random(seed));
    }


    /**
     * Joins every digit run of the seed field, so "12-34ab5" gives 12345; with no digits at all
     * parseLong throws.
     */
    public long getIntegersFromString(String s) {
        Pattern pattern = Pattern.compile("\\d+");
        // IMEI pour test
        if (seed == null){
            seed = "123456";
        }

        Matcher m = pattern.matcher(seed);

        String retour="";
        while (m.find()) {
            retour +=m.group();
        }

        return Long.parseLong(retour);
    }

    /**
     * When permission is missing, setup waits for onRequestPermissionsResult.
     */
    private void checkForPermissionsForReadingState() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionAcceptee = false;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_FOR_READ_PHONE_STATE);
        } else {
            permissionAcceptee = true;
        }
    }

    /**
     * Returns "123456" while permission is missing, asking for it again, or else the
     * TelephonyManager device ID; either value is also stored in seed.
     */
    private String getIMEI() {
        String retour = "123456";
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST_FOR_READ_PHONE_STATE);
        } else {
            TelephonyManager mngr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            retour = mngr.getDeviceId();
        }

        seed = retour;

        return retour;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FOR_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionAcceptee = true;
                    suitePermissionAcceptee();
                } else {
                    // L'utilisateur a refuse, on s'arrete
                    Toast.makeText(this, R.string.permissionsVannesDuJour, Toast.LENGTH_SHORT).show();
                    permissionAcceptee = false;
                }
            }
        }
    }

    /**
     * Parses an HTTP Date header and returns "day,year", such as "45,<year>"; the Calendar uses
     * the device's default time zone, so near midnight the day can differ from the server's.
     */
    public String getDayOfYear(String s) throws ParseException {

        SimpleDateFormat dt = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
        Date date = dt.parse(s);

        Calendar calendar = new GregorianCalendar(); // this would default to now
        calendar.setTime(date);

        return calendar.get(Calendar.DAY_OF_YEAR) + ","  + calendar.get(Calendar.YEAR);

    }

    class RetrieveDate extends AsyncTask<String, Void, Void> {
        String suiteAleatoire;

        public RetrieveDate(String suiteAleatoire) {
            this.suiteAleatoire = suiteAleatoire;
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Any failure here, whether network or parsing, is swallowed, leaving the
            // placeholder jokes.
            try {
                String dateStr = getDayOfYear();

                String dayAndYear = VannesDuJourActivity.this.getDayOfYear(dateStr);

                dayOfYear = Integer.parseInt(dayAndYear.split(",")[0]);
                year = Integer.parseInt(dayAndYear.split(",")[1]);

            } catch (Exception e) {
            }

            return null;
        }

        /**
         * Remains 0 unless the fetch and parse succeed, so onPostExecute treats 0 as failure.
         */
        int year;

        /** The list, the bar and the page belong to the main thread, so the day's jokes are set here. */
        @Override
        protected void onPostExecute(Void rien) {
            // Runs on the main thread only when the task was not cancelled.
            if (year != 0)
                setVannesFromDayOfYear(dayOfYear, year, suiteAleatoire.split(","));
        }

        private String getDayOfYear() throws IOException {

            HttpClient client = new DefaultHttpClient();

            // The date server is a setting ("serveurDate"), google.com unless one is stored.
            HttpResponse response = client.execute(new HttpGet(preferences.getString("serveurDate", "https://google.com/")));

            StatusLine statusLine = response.getStatusLine();

            // A non-200 status closes the body and throws; doInBackground catches this.
            if (statusLine.getStatusCode() != HttpURLConnection.HTTP_OK) {
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }


            // Only the Date header is used; the body is not read.
            String dateStr = response.getFirstHeader("Date").getValue();
            client.getConnectionManager().shutdown();

            String retour = dateStr;

            return retour;
        }
    }



    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // The label is 1-based while progress is 0-based.
        int numeroAffiche = progress + 1;

        String hierAujourdhui;

        // With six jokes, numbers 1 to 3 are labelled yesterday and 4 to 6 today.
        if (numeroAffiche > blagues.size()/2)
            hierAujourdhui = getString(R.string.aujourdhui);
        else
            hierAujourdhui = getString(R.string.hier);

        numeroBlague.setText(hierAujourdhui + (numeroAffiche) +  "/" + (max+1));

        // blagueNumero is the static index that the previous and next button listeners also
        // change.
        blagueNumero = progress;

        String test = blagues.get(blagueNumero).toString();


        // styleVannes chooses chat or iPhone rendering; any other value shows the raw text.
        if(styleVannes.equals("chat"))
            test = transformeToDTC(test);
        else if(styleVannes.equals("iPhone"))
            test = transformeToIphone(test);

        if(objetview != null)
            objetview.loadDataWithBaseURL("file:///android_asset/", test, "text/html", "UTF-8", null);

        displayInterstitial(progress);

    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask skips onPostExecute, so the jokes are not replaced after the
        // activity is gone.
        if(retrieveDate != null)
            retrieveDate.cancel(true);

        super.onDestroy();
    }

    @Override
    public void displayInterstitial(int progress) {
        // Affichage de la pub tous les 4 progress
        if(progress > 1 && progress%4 == 0) {
            if (interstitial != null) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        }
    }
}
