/*
 * Tests the joke-of-the-day screen and the random screen. A local socket server answers with a
 * chosen Date header, and its URL is stored under "serveurDate" so the screen asks it for the day.
 * The feuVert latch can hold that answer back, letting a test look at the screen before the date
 * arrives. vannesDuJour() idles the main looper until the six jokes appear, and attendues()
 * recomputes the six from the stored sequence. The random test checks that every drawn page
 * renders some joke from an unlocked category.
 */
package com.telrivik.blaguesrepartiesen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class VannesDuJourAleatoireTest extends AppTest {

    /**
     * The socket is closed in arreter after each test, which also ends the server thread.
     */
    private ServerSocket serveur;
    /** The date server answers once this is open. */
    private CountDownLatch feuVert = new CountDownLatch(0);

    /**
     * A local date server: every answer is a 200 with the Date header of the given day (the JDK's
     * HttpServer writes its own Date, so the answer is written by hand).
     */
    private void serveurDate(String date) throws Exception {
        // Port 0 takes any free port on the loopback address, and the real port is written into
        // the URL below.
        serveur = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket client = serveur.accept()) {
                    BufferedReader requete = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // The request lines are read up to the blank line that ends the headers. If
                    // the client closes early, readLine returns null and the resulting exception
                    // ends the thread.
                    while (!requete.readLine().isEmpty()) {
                    }
                    feuVert.await();
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nDate: " + date
                            + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
                } catch (Exception e) {
                    // Any failure, including accept throwing once arreter closes the socket, stops
                    // the loop for good.
                    return;
                }
            }
        });
        // As a daemon, the thread never keeps the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
        // The URL is committed before the screen opens, so the date request goes to this server.
        prefs().edit().putString("serveurDate", "http://127.0.0.1:" + serveur.getLocalPort() + "/").commit();
    }

    @After
    public void arreter() throws Exception {
        if (serveur != null) {
            serveur.close();
        }
    }

    private VannesDuJourActivity ouvrir() {
        main();
        // Row 20 of the main list opens the joke-of-the-day screen.
        MainActivity.getListeCategoriesViewGroup().get(20).performClick();
        return opened(VannesDuJourActivity.class);
    }

    private VannesDuJourActivity vannesDuJour() throws Exception {
        VannesDuJourActivity activity = ouvrir();
        // Waits at most 100 × 50 ms = 5 s, idling the main looper each round so that results
        // posted from the background reach the list.
        for (int i = 0; i < 100 && VannesActivity.blagues.size() != 6; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * The six jokes the stored sequence picks for a day: entries 3(day-1) to 3(day-1)+5, and on
     * the 1st of January of a year after a common year, the last three entries as yesterday.
     */
    private List<String> attendues(int jour) {
        String[] suite = prefs().getString("suiteVannesDuJour", "").split(",");
        List<String> toutes = new LectureVanne("vannesDuJour.txt", "Paul", "Marie", app, null).lectureDuFichier();
        List<String> six = new ArrayList<>();
        for (int i = 3 * (jour - 1); i < 3 * (jour - 1) + 6; i++) {
            // Trace for day 10: i runs from 27 to 32, and sequence entries 27 to 32 give the six
            // indexes. For day 1, i runs from 0 to 5: i = 0, 1, 2 read entries 1095, 1096 and 1097
            // (the last three of the 1098), then i = 3, 4, 5 read entries 3, 4 and 5.
            int index = Integer.parseInt(suite[jour == 1 && i < 3 ? 1095 + i : i]);
            // A sequence index past the end of the joke list falls back to joke 0.
            six.add(toutes.get(index < toutes.size() ? index : 0));
        }
        return six;
    }

    @Test
    public void grantedTheScreenShowsTheDaysSixJokesLabelledYesterdayAndToday() throws Exception {
        serveurDate("Sat, 10 Jan 2026 12:00:00 GMT");
        // The latch of 1 holds the server's answer until countDown, so the screen is certainly
        // opened before any date arrives.
        feuVert = new CountDownLatch(1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        VannesDuJourActivity activity = ouvrir();
        feuVert.countDown();
        activity.retrieveDate.get();
        // The date came in the background; the list changes only on the main thread.
        assertEquals(2, VannesActivity.blagues.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(attendues(10), VannesActivity.blagues);
        // The first three jokes are labelled "hier" and the last three "aujourdhui": progress 3
        // shows aujourdhui + "4/6".
        assertEquals(activity.getString(R.string.hier) + "1/6", text(activity, R.id.numeroBlague));
        VannesActivity.seekBar.setProgress(3);
        assertEquals(activity.getString(R.string.aujourdhui) + "4/6", text(activity, R.id.numeroBlague));
    }

    @Test
    public void theSequenceIsMadeOnceAndKeptAndDayOneShowsTheLastDayBefore() throws Exception {
        serveurDate("Thu, 1 Jan 2026 08:00:00 GMT");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        vannesDuJour();
        String suite = prefs().getString("suiteVannesDuJour", "");
        assertEquals(1098, suite.split(",").length);
        List<Integer> tous = new ArrayList<>();
        for (String n : suite.split(",")) {
            tous.add(Integer.parseInt(n));
        }
        for (int n = 0; n < 1098; n++) {
            // 1098 entries that include every value from 0 to 1097 hold each value exactly once,
            // so the sequence is a permutation.
            assertTrue(tous.contains(n));
        }
        assertEquals(attendues(1), VannesActivity.blagues);

        // Sequences of full length are kept as stored even with their first entry changed to 0.
        // "1,2,3", which has the wrong length, is replaced, and the new sequence equals the first
        // one, so generation gives the same result each time for the same device.
        prefs().edit().putString("suiteVannesDuJour", suite.replaceFirst("^\\d+,", "0,")).commit();
        vannesDuJour();
        assertEquals(suite.replaceFirst("^\\d+,", "0,"), prefs().getString("suiteVannesDuJour", ""));
        prefs().edit().putString("suiteVannesDuJour", "1,2,3").commit();
        vannesDuJour();
        assertEquals(suite, prefs().getString("suiteVannesDuJour", ""));

        // A device id that starts with hexadecimal letters also seeds a sequence.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("A1000012345678");
        // Removing the key forces a new sequence from the hexadecimal-led device id.
        prefs().edit().remove("suiteVannesDuJour").commit();
        vannesDuJour();
        assertEquals(1098, prefs().getString("suiteVannesDuJour", "").split(",").length);
    }

    @Test
    public void withoutAnAnswerFromTheDateServerTheWaitingJokesStay() throws Exception {
        // The server closes before any connection, so no date ever arrives. The two waiting jokes
        // stay, and the counter reads aujourdhui + "2/2".
        serveurDate("");
        serveur.close();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        VannesDuJourActivity activity = vannesDuJour();
        assertEquals(2, VannesActivity.blagues.size());
        assertTrue(VannesActivity.blagues.get(0).toString().contains("Tu attends quoi ?"));
        assertEquals(activity.getString(R.string.aujourdhui) + "2/2", text(activity, R.id.numeroBlague));
    }

    @Test
    public void refusedThePermissionToastsAndLoadsNothing() throws Exception {
        VannesDuJourActivity activity = ouvrir();
        // Request code 3 is the phone-state request. A denial shows the toast, stores no sequence
        // and leaves the page on its connecting text.
        activity.onRequestPermissionsResult(3, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permissionsVannesDuJour), toast());
        assertEquals("", prefs().getString("suiteVannesDuJour", ""));
        assertTrue(html(activity, R.id.eltWebView).contains("Connexion en cours"));
    }

    @Test
    public void randomDrawsFromTheUnlockedCategoriesAndArrowsDrawAgain() {
        MainActivity activity = main();
        List<String> debloquees = new ArrayList<>();
        for (CategorieViewGroup row : MainActivity.getListeCategoriesViewGroup()) {
            // Locked rows and category 25 are skipped, and every joke of the remaining categories
            // is collected.
            if (!row.isBloque && row.getCategorie().getNumCategorie() != 25) {
                debloquees.addAll(new LectureVanne(row.getCategorie().getFilename(), "Paul", "Marie", app, null).lectureDuFichier());
            }
        }
        click(activity, R.id.layoutBoutonAleatoire);
        AleatoireActivity aleatoire = opened(AleatoireActivity.class);
        Set<String> vues = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            String page = html(aleatoire, R.id.eltWebView);
            vues.add(page);
            boolean connue = false;
            for (String blague : debloquees) {
                // A page counts as valid only if it equals the iPhone rendering of one collected
                // joke.
                connue |= page.equals(aleatoire.transformeToIphone(blague));
            }
            assertTrue(page, connue);
            // Arrows alternate right and left for 20 draws, and more than one distinct page must
            // appear.
            click(aleatoire, i % 2 == 0 ? R.id.fleche_droite : R.id.fleche_gauche);
        }
        assertTrue(vues.size() > 1);

        // Sharing the joke as an image first asks for the storage the image goes to.
        click(aleatoire, R.id.partager);
        // Sharing asks for WRITE_EXTERNAL_STORAGE, which the saved image needs.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(aleatoire).getLastRequestedPermission().requestedPermissions[0]);
    }
}
