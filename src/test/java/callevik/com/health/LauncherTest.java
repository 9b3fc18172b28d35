/*
 * Smoke test that reaches every screen by tapping through the launcher, login, both role menus and
 * the complaint lists. Each step only checks that the expected activity is started. The
 * first-login path shows how the verification code travels by intent into the set-password flow.
 * Two screens that nothing in the menus opens are started directly with an intent.
 */
package callevik.com.health;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

public class LauncherTest extends AppTest {

    /** Opens a screen from the home menu, then the covered-member picker from its member field. */
    static void opensThePicker(mainpage_activity home, int button, Class<? extends Activity> screen, int field) {
        tap(home, button);
        Activity opened = follow(home, screen);
        tap(opened, field);
        follow(opened, coverd_member.class);
    }

    @Test
    public void everyScreenOpensFromTheLauncherByTaps() {
        // The launcher stays open across its three taps; each tap starts a screen from the same
        // activity.
        MainActivity main = open(MainActivity.class, null);
        tap(main, R.id.btn_main_products);
        follow(main, takafulproducts.class);
        tap(main, R.id.btn_main_verify);
        follow(main, verification_activity.class);
        tap(main, R.id.btn_main_login);
        login_activity login = follow(main, login_activity.class);
        tap(login, R.id.txt_forgot_pass);
        follow(login, Forgot_activity.class);

        // a member who has never set a password: the first-login branch leads to the set-password flow
        Forgot_activity forgot = follow(login("MEM3001", "pass3001"), Forgot_activity.class);
        tap(forgot, R.id.btn_submit);
        Account_Verification verification = follow(forgot, Account_Verification.class);
        // The code the app passes in the "ver_code" extra is typed back in, which satisfies the
        // check and leads to Change_Password.
        type(verification, R.id.edt_verf_code, verification.getIntent().getStringExtra("ver_code"));
        tap(verification, R.id.btn_submit);
        follow(verification, Change_Password.class);

        mainpage_activity home = loginAs("MEM2001", "pass2001");
        tap(home, R.id.btn_policy_detail);
        follow(home, policy_detail_activity.class);
        tap(home, R.id.btn_claim_detail);
        follow(home, claim_detail_activity.class);
        tap(home, R.id.btn_takaful_products);
        follow(home, takafulproducts.class);
        tap(home, R.id.btn_track_status);
        follow(home, trackstatus.class);
        opensThePicker(home, R.id.btn_claim_intimate, claimintimate.class, R.id.txt_covered_member_name);
        opensThePicker(home, R.id.btn_claim_reimbursement, claimreimbursement.class, R.id.txt_covered_member_name);
        opensThePicker(home, R.id.btn_record_correction, recordcorrection_activity.class, R.id.txt_rec_select_member);
        tap(home, R.id.btn_complaints);
        complain_launch complaints = follow(home, complain_launch.class);
        tap(complaints, R.id.btn_add_complain);
        follow(complaints, addcompalin.class);
        // The row is inserted directly, then the list is opened again so it loads with that row
        // present and has something to tap.
        new MySQLiteHelper(complaints).addLead(new Lead("1", "Claims", "Late payment", "01/Jan/2026", "Still waiting", "claims@insurer.example", "open", "GH200800003751"));
        complaints = open(complain_launch.class, null);
        tapRow(loaded(complaints, R.id.comp_list), R.id.txt_complaint_subject, "Late payment");
        follow(complaints, complaint_detal.class);

        home = loginAs("ADM1001", "admin123");
        opensThePicker(home, R.id.btn_claim_intimate, admin_claim_intimate.class, R.id.txt_covered_member_name);
        opensThePicker(home, R.id.btn_claim_reimbursement, admin_claim_reimbursment.class, R.id.txt_covered_member_name);
        opensThePicker(home, R.id.btn_record_correction, admin_record_correction.class, R.id.txt_rec_select_member);
        tap(home, R.id.btn_complaints);
        admin_compalin_launch admComplaints = follow(home, admin_compalin_launch.class);
        tap(admComplaints, R.id.btn_add_complain);
        Admin_add_complain admAdd = follow(admComplaints, Admin_add_complain.class);
        tap(admAdd, R.id.txt_policy_participant);
        follow(admAdd, admin_covered_member.class);

        // the host opens these two by an intent
        pdfview brochure = open(pdfview.class, new Intent().putExtra("key", "1"));
        assertEquals("1", brochure.get_pdf_data);
        open(underconstruction.class, null);
    }
}
