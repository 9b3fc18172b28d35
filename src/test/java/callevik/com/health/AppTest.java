/*
 * Starts an external server process from stubs before each test class and stops it after;
 * withoutServer takes it down briefly. Tests then drive real activities in Robolectric: helpers
 * type into and tap views, follow started intents, and read list rows and alerts. They poll with
 * waitFor, which idles the main looper so AsyncTask results reach the UI. Lines the server writes
 * to the outbox file are read back with outbox().
 */
package callevik.com.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs each test class against a fresh stand-in server (stubs/InsurerServer.java on the port that
 * asp_url names) and drives the screens as a user does: typing, taps, and waiting for the
 * AsyncTasks and the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Absolute, so the server process and the tests name the same file whatever their working
     * directories.
     */
    static final Path OUTBOX = Paths.get("target/outbox.txt").toAbsolutePath();
    static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Deleted at every start, including restarts inside withoutServer, so outbox() sees only
        // lines written since the server last started.
        Files.deleteIfExists(OUTBOX);
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // Runs the source file directly with the same Java. The arguments are port 18089, the data
        // file and the outbox path, and output goes to a log under target.
        server = new ProcessBuilder(java, "stubs/InsurerServer.java", "18089", "stubs/insurer-data.tsv", OUTBOX.toString())
                .redirectErrorStream(true).redirectOutput(new File("target/insurer-server.log")).start();
        // Polls until a socket connects: roughly 300 tries 100 ms apart, about 30 seconds, failing
        // early if the process has exited.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("localhost", 18089)) {
                return;
            } catch (Exception e) {
                if (i > 300 || !server.isAlive()) throw new IllegalStateException("stand-in server did not start", e);
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.destroy();
        // Waiting for the exit frees the port before a later startServer binds it again.
        server.waitFor();
    }

    /** Takes the steps while the stand-in server is down, then starts it again. */
    static void withoutServer(Runnable steps) throws Exception {
        stopServer();
        try {
            steps.run();
        } finally {
            startServer();
        }
    }

    /**
     * Checks the condition after each idle of the main looper, 20 ms apart, and fails the test
     * after 20 seconds.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, as
        // when a user opens it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen that the activity starts, checks which it is and opens it. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // peek leaves the intent queued; the get below consumes it, so the next follow sees the
        // next started screen.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static ListView loaded(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        // Waits for at least one row, so a list that stays empty times out the test.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text that the view with the given id shows in each row of the list, in order. */
    static List<String> column(ListView list, int id) {
        List<String> shown = new ArrayList<String>();
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter build a fresh row on each call.
                shown.add(text(list.getAdapter().getView(i, null, list), id));
            }
        }
        return shown;
    }

    /** Taps the row whose view with the given id shows the text; returns the row's view. */
    static View tapRow(ListView list, int id, String shown) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, id).equals(shown)) {
                // performItemClick calls the list's item click listener with this row and
                // position, as a tap would.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return row;
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    static login_activity login(String cert_no, String password) {
        login_activity login = open(login_activity.class, null);
        type(login, R.id.edt_login_user_name, cert_no);
        type(login, R.id.edt_log_pass, password);
        tap(login, R.id.btn_login);
        return login;
    }

    static mainpage_activity loginAs(String cert_no, String password) {
        return follow(login(cert_no, password), mainpage_activity.class);
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and this is the same "Health" file that the app screens read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Health", 0);
    }

    /** The message of the alert now showing (not a progress dialog); the alert is then closed. */
    static String alertMessage() {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is an AlertDialog subclass, so it is excluded to wait for a real
            // alert rather than the progress dialog.
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissed before returning, so a later call waits for a new alert rather than reading
        // this one again.
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    static List<String> outbox() throws Exception {
        return Files.readAllLines(OUTBOX, StandardCharsets.UTF_8);
    }
}
