/*
 * Tests the covered-member picker used by claim intimation, reimbursement, record correction and
 * complaint screens. Each pick writes its result into static fields of the calling screen's class,
 * so the assertions read those fields off the class rather than the instance. Member screens list
 * the member's family. Admin screens list covered persons and, for complaints, first a participant
 * and then that participant's family.
 */
package callevik.com.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;

public class CoveredMemberTest extends AppTest {

    /** Taps the field that opens the picker, picks the named person and checks the picker closes. */
    static void pick(Activity caller, int field, String name) {
        // The picker must finish after a pick. If it stayed open, the caller would not be back in
        // front and the static fields could not be read as its result.
        tap(caller, field);
        coverd_member picker = follow(caller, coverd_member.class);
        tapRow(loaded(picker, R.id.covered_listview), R.id.txt_member_name, name);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void memberPicksFillTheCallingScreens() {
        loginAs("MEM2001", "pass2001");
        claimintimate intimate = open(claimintimate.class, null);
        pick(intimate, R.id.txt_covered_member_name, "Omar Ali");
        // One pick fills the shown name plus the hidden certificate number and relation that the
        // claim form sends.
        assertEquals("Omar Ali", claimintimate.txt_covered_member_name.getText().toString());
        assertEquals("MEM2001-2", claimintimate.set_policy_no);
        assertEquals("SON", claimintimate.set_realtion);

        claimreimbursement reimbursement = open(claimreimbursement.class, null);
        pick(reimbursement, R.id.txt_covered_member_name, "Hina Ali");
        // The reimbursement screen also takes the employee's name and code from the picked
        // dependant's record.
        assertEquals("Hina Ali", claimreimbursement.set_name);
        assertEquals("Ali Raza", claimreimbursement.set_ename);
        assertEquals("E2001", claimreimbursement.set_ecode);

        recordcorrection_activity record = open(recordcorrection_activity.class, null);
        pick(record, R.id.txt_rec_select_member, "Hina Ali");
        assertEquals("Hina Ali", recordcorrection_activity.edt_rec_name.getText().toString());
        // Record correction is filled with the picked person's CNIC and date of birth. The date is
        // shown with dashes as day-month-year.
        assertEquals("42101-2000002-2", recordcorrection_activity.edt_rec_cnic.getText().toString());
        assertEquals("10-07-1988", recordcorrection_activity.txt_rec_dob_date.getText().toString());
        // The relation selects the gender spinner entry: WIFE sits at position 2, and Sara Ahmed's
        // entry at position 1 below.
        assertEquals(2, recordcorrection_activity.gender.getSelectedItemPosition());
        assertEquals("WIFE", recordcorrection_activity.gender.getSelectedItem());
    }

    @Test
    public void adminPicksFillTheAdminScreens() {
        loginAs("ADM1001", "admin123");
        admin_claim_intimate intimate = open(admin_claim_intimate.class, null);
        pick(intimate, R.id.txt_covered_member_name, "Sara Ahmed");
        // For the admin's own pick, the intimation form keeps the admin's id as the policy number.
        assertEquals("ADM1001", admin_claim_intimate.set_policy_no_1);

        admin_claim_reimbursment reimbursement = open(admin_claim_reimbursment.class, null);
        pick(reimbursement, R.id.txt_covered_member_name, "Sara Ahmed");
        assertEquals("Sara Ahmed", admin_claim_reimbursment.txt_covered_member_name.getText().toString());
        assertEquals("Sara Ahmed", admin_claim_reimbursment.set_emp_name);

        admin_record_correction record = open(admin_record_correction.class, null);
        pick(record, R.id.txt_rec_select_member, "Sara Ahmed");
        assertEquals("12-03-1980", admin_record_correction.txt_rec_dob_date.getText().toString());
        assertEquals(1, admin_record_correction.gender.getSelectedItemPosition());

        // Admin complaints take two steps: choose the participant from admin_covered_member, then
        // a covered member of that participant through the usual picker.
        Admin_add_complain complaint = open(Admin_add_complain.class, null);
        tap(complaint, R.id.txt_policy_participant);
        admin_covered_member participants = follow(complaint, admin_covered_member.class);
        ListView list = loaded(participants, R.id.covered_listview);
        tapRow(list, R.id.txt_member_name, "Ali Raza");
        assertTrue(participants.isFinishing());
        assertEquals("Ali Raza", Admin_add_complain.txt_select_participant.getText().toString());
        pick(complaint, R.id.txt_rec_select_member, "Hina Ali");
        assertEquals("Hina Ali", Admin_add_complain.txt_select_covered_member.getText().toString());
        // The policy number comes from the covered member (MEM2001-1), not from the participant.
        assertEquals("MEM2001-1", Admin_add_complain.set_policy_no_1);
    }
}
