/*
 * Tests the complaint feature for members and admins end to end: filling the add-complaint form,
 * the mail line the app sends, the row it keeps in the local SQLite table, the confirmation dialog
 * and the complaint list shown afterwards. Further tests cover field validation, offline and
 * failed-server cases, and withdrawing a complaint once. The static helpers sentMail, fill and
 * wifiOnly drive the forms and the network state, and the methods of the AppTest base drive login,
 * taps and screen changes.
 */
package callevik.com.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class ComplaintsTest extends AppTest {

    /**
     * Waits until the outbox file exists and holds a line containing "sub: " plus the subject,
     * then returns the first such line. If several mails share a subject, the earliest line wins.
     */
    static String sentMail(String subject) throws Exception {
        waitFor(() -> {
            try {
                // The existence check comes before outbox() so the wait does not read a file the
                // app has not written yet.
                return OUTBOX.toFile().exists() && outbox().stream().anyMatch(l -> l.contains("sub: " + subject));
            } catch (Exception e) {
                // The condition lambda cannot throw checked exceptions, so a read failure is
                // rethrown unchecked and ends the wait with an error.
                throw new RuntimeException(e);
            }
        });
        // get() relies on waitFor having returned only once a match was present.
        return outbox().stream().filter(l -> l.contains("sub: " + subject)).findFirst().get();
    }

    /**
     * Types the subject and message, then picks the second entry of the recipient spinner, which
     * later shows as the Claims department in the mail and the list.
     */
    static void fill(Activity screen, String subject, String message) {
        type(screen, R.id.edt_add_comp_subject, subject);
        type(screen, R.id.edt_add_com_msg, message);
        ((Spinner) screen.findViewById(R.id.sp_add_comp_to)).setSelection(1);
    }

    /** Makes the device one without mobile data, on a connected Wi-Fi. */
    static ConnectivityManager wifiOnly(Activity screen) {
        // Setting mobile info to null models a device without mobile data. The manager is returned
        // so a test can later switch Wi-Fi off as well.
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return connectivity;
    }

    @Test
    public void memberFilesAComplaintThatTheListShows() throws Exception {
        mainpage_activity home = loginAs("MEM2001", "pass2001");
        tap(home, R.id.btn_complaints);
        complain_launch complaints = follow(home, complain_launch.class);
        tap(complaints, R.id.btn_add_complain);
        addcompalin add = follow(complaints, addcompalin.class);
        fill(add, "Late payment", "Claim CLM-0002 is still waiting");
        tap(add, R.id.btn_add_complain);
        // The toast appears at once, while the screen is still open (not finishing) until the user
        // confirms the dialog.
        assertEquals("Your Request has been sent.", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        String mail = sentMail("Late payment");
        // The mail line is tab-separated, with the chosen department as its first field.
        assertEquals("Claims", mail.split("\t")[0]);
        assertTrue(mail.contains("comp_name: Callevik Textiles Ltd | c_ename: Ali Raza | cert_no: MEM2001 | cc_email: ali.raza@callevik.example"));
        // The message is the last field, under the key "mag".
        assertTrue(mail.endsWith("mag: Claim CLM-0002 is still waiting"));
        // The confirmation dialog comes only after the send completes, so the test waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView sent = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your Query has been Sent", sent.getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming the dialog moves to the list, where the new complaint is the first row with
        // status "open".
        ListView list = loaded(follow(add, complain_launch.class), R.id.comp_list);
        assertEquals("open", column(list, R.id.txt_complaint_status).get(0));
        assertEquals("Late payment", column(list, R.id.txt_complaint_subject).get(0));
        assertEquals("Claims", column(list, R.id.txt_complaint_deaprt).get(0));
    }

    @Test
    public void addComplaintChecksTheFieldsTheNetworkAndTheReply() throws Exception {
        loginAs("MEM2001", "pass2001");
        addcompalin add = open(addcompalin.class, null);
        // Three-letter text in both fields is rejected: each field gets an error and no row is
        // stored.
        fill(add, "abc", "abc");
        tap(add, R.id.btn_add_complain);
        assertNotNull(((EditText) add.findViewById(R.id.edt_add_comp_subject)).getError());
        assertNotNull(((EditText) add.findViewById(R.id.edt_add_com_msg)).getError());
        assertEquals(0, new MySQLiteHelper(add).rows_count());

        // a Wi-Fi-only device, and no reply from the server
        ConnectivityManager connectivity = wifiOnly(add);
        // add is reassigned at 177, so the lambda needs this effectively final copy.
        addcompalin offline = add;
        // With no server reply, the app shows "Please Try again!" and still moves on to the
        // complaint list.
        withoutServer(() -> {
            fill(offline, "Late payment", "Still waiting");
            tap(offline, R.id.btn_add_complain);
            waitFor(() -> "Please Try again!".equals(ShadowToast.getTextOfLatestToast()));
            follow(offline, complain_launch.class);
        });

        add = open(addcompalin.class, null);
        // Marking both mobile and Wi-Fi as disconnected makes the app find no connection at all.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        fill(add, "Late payment", "Still waiting");
        tap(add, R.id.btn_add_complain);
        assertEquals("Internet Connection not Found", alertMessage());
        // After the failed-server attempt and this offline attempt, the table holds exactly one
        // row.
        assertEquals(1, new MySQLiteHelper(add).rows_count());
        // The offline branch only shows the alert and starts no other screen.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void adminFilesAComplaintForAParticipantsMember() throws Exception {
        // Admin flow: a participant must be picked before the covered member, and both before the
        // form can be sent.
        mainpage_activity home = loginAs("ADM1001", "admin123");
        tap(home, R.id.btn_complaints);
        admin_compalin_launch complaints = follow(home, admin_compalin_launch.class);
        tap(complaints, R.id.btn_add_complain);
        Admin_add_complain add = follow(complaints, Admin_add_complain.class);
        tap(add, R.id.txt_rec_select_member);
        assertEquals("Please Select Participant First", alertMessage());
        fill(add, "Room charges", "Room limit was applied wrongly");
        tap(add, R.id.btn_add_complain);
        // Sending without a covered member puts the error on the member field and stores nothing.
        assertEquals("Please Select Covered Member", ((TextView) add.findViewById(R.id.txt_rec_select_member)).getError().toString());
        assertEquals(0, new MySQLiteHelper(add).rows_count());

        tap(add, R.id.txt_policy_participant);
        admin_covered_member participants = follow(add, admin_covered_member.class);
        tapRow(loaded(participants, R.id.covered_listview), R.id.txt_member_name, "Ali Raza");
        // The second pick lists the covered members of the participant chosen just before.
        CoveredMemberTest.pick(add, R.id.txt_rec_select_member, "Hina Ali");
        wifiOnly(add);
        tap(add, R.id.btn_add_complain);
        assertFalse(add.isFinishing());
        String mail = sentMail("Room charges");
        // The mail carries the participant's name, the covered member's name and that member's
        // certificate number.
        assertTrue(mail.contains("c_ename: Ali Raza | cover_mem_name: Hina Ali | cert_no: MEM2001-1 | cc_email: sara.ahmed@callevik.example"));
        // The stored row keeps the participant's policy number, MEM2001, not the covered member's
        // MEM2001-1 sent in the mail.
        assertEquals("MEM2001", new MySQLiteHelper(add).getAllleads().get(0).getpolicy_no());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = loaded(follow(add, admin_compalin_launch.class), R.id.comp_list);
        assertEquals("Room charges", column(list, R.id.txt_complaint_subject).get(0));
    }

    /**
     * Rows are inserted directly into the table, so this test needs no login or server for the
     * list.
     */
    @Test
    public void complaintsListNewestFirstAndWithdrawOnce() {
        MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        db.addLead(new Lead("", "Claims", "First", "01/Jan/2026", "one", "claims@insurer.example", "open", "GH200800003751"));
        db.addLead(new Lead("", "Finance", "Second", "02/Jan/2026", "two", "claims@insurer.example", "open", "GH200800003751"));
        complain_launch complaints = open(complain_launch.class, null);
        ListView list = loaded(complaints, R.id.comp_list);
        // The list shows the newest row first: the row added second appears at the top.
        assertEquals("Second", column(list, R.id.txt_complaint_subject).get(0));
        tapRow(list, R.id.txt_complaint_subject, "Second");
        complaint_detal detail = follow(complaints, complaint_detal.class);
        assertEquals("Finance", ((TextView) detail.findViewById(R.id.txt_comp_detail_to)).getText().toString());
        assertEquals("two", ((TextView) detail.findViewById(R.id.edt_add_com_msg)).getText().toString());
        tap(detail, R.id.btn_comp_withdraw);
        follow(detail, complain_launch.class);
        // getAllleads also returns newest first, so index 0 is "Second" and index 1 is the
        // untouched "First".
        List<Lead> rows = db.getAllleads();
        assertEquals("Withdraw", rows.get(0).getstatus());
        assertEquals("Second", rows.get(0).getsubject());
        assertEquals("open", rows.get(1).getstatus());

        admin_compalin_launch adminList = open(admin_compalin_launch.class, null);
        tapRow(loaded(adminList, R.id.comp_list), R.id.txt_complaint_subject, "Second");
        detail = follow(adminList, complaint_detal.class);
        // Withdrawing the same complaint again from the admin list only shows a dialog titled as
        // already withdrawn and starts no screen.
        tap(detail, R.id.btn_comp_withdraw);
        Dialog already = ShadowDialog.getLatestDialog();
        assertEquals("Compliant has Already Withdraw", shadowOf(already).getTitle().toString());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
