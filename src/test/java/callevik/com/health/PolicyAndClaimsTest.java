/*
 * Tests the policy detail and claim detail screens. Each shows a list of people and, below it, the
 * benefits or claims of the selected person. Lists fill asynchronously, so assertions wait on
 * column contents. The search field sits in the action bar and is found by walking the window's
 * view tree. Members see their family; admins see participants, can filter them and pick one.
 */
package callevik.com.health;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PolicyAndClaimsTest extends AppTest {

    /**
     * Waits until the column equals the expected values in order, so neither extra nor missing
     * rows pass.
     */
    static void waitForColumn(ListView list, int id, String... expected) {
        waitFor(() -> column(list, id).equals(Arrays.asList(expected)));
    }

    /**
     * Depth-first walk of the view tree that returns the first SearchView found, or null if there
     * is none.
     */
    static SearchView searchView(View view) {
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void memberSeesFamilyAndEachPersonsBenefits() {
        mainpage_activity home = loginAs("MEM2001", "pass2001");
        tap(home, R.id.btn_policy_detail);
        policy_detail_activity policy = follow(home, policy_detail_activity.class);
        ListView members = loaded(policy, R.id.list_Policy_detail);
        ListView benefits = policy.findViewById(R.id.list_policy_desc);
        assertEquals(Arrays.asList("Ali Raza", "Hina Ali", "Omar Ali"), column(members, R.id.txt_member_name));
        // The ecode column shows each person's date of birth.
        assertEquals(Arrays.asList("05/03/1985", "10/07/1988", "15/09/2012"), column(members, R.id.txt_member_ecode));
        // The main member's benefits load first, without a tap.
        waitForColumn(benefits, R.id.txt_balance_amount, "250000", "50000");
        // Age is the current year minus the birth year: in 2026 that is 2026 - 1985 = 41, shown as
        // "41 yr". Month and day are not considered.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1985) + " yr", ((TextView) policy.findViewById(R.id.txt_age_result)).getText().toString());

        tapRow(members, R.id.txt_member_name, "Hina Ali");
        waitForColumn(benefits, R.id.txt_balance_amount, "300000", "20000");
        assertEquals("Hina Ali", ((TextView) policy.findViewById(R.id.txt_policy_mm_title)).getText().toString());
        // Tapping the member's name switches the benefits back to the main member.
        tap(policy, R.id.txt_name_result);
        waitForColumn(benefits, R.id.txt_balance_amount, "250000", "50000");
        assertEquals(Arrays.asList("Hospitalization", "Maternity"), column(benefits, R.id.txt_rider_name));
    }

    @Test
    public void adminSearchFiltersTheParticipants() {
        loginAs("ADM1001", "admin123");
        policy_detail_activity policy = open(policy_detail_activity.class, null);
        ListView members = loaded(policy, R.id.list_Policy_detail);
        waitForColumn(members, R.id.txt_member_name, "Sara Ahmed", "Ali Raza", "Bilal Khan", "Kamran Shah");
        // The search view appears only once the action bar menu is built, so the test waits for it
        // before using it.
        waitFor(() -> searchView(policy.getWindow().getDecorView()) != null);
        searchView(policy.getWindow().getDecorView()).setQuery("bil", false);
        // "bil" keeps only "Bilal Khan", so the filter ignores case.
        waitFor(() -> members.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Bilal Khan"), column(members, R.id.txt_member_name));
    }

    @Test
    public void searchWithNoListLoadedDoesNothing() throws Exception {
        loginAs("ADM1001", "admin123");
        withoutServer(() -> {
            // These extras open the picker in its admin-complaint mode for the participant
            // MEM2001.
            Intent picker = new Intent().putExtra("cover", "adm_add_comp").putExtra("set_pol_no", "MEM2001");
            for (Activity screen : new Activity[]{open(policy_detail_activity.class, null), open(claim_detail_activity.class, null),
                    open(coverd_member.class, picker)}) {
                waitFor(() -> searchView(screen.getWindow().getDecorView()) != null);
                searchView(screen.getWindow().getDecorView()).setQuery("ali", true);
            }
        });
    }

    @Test
    public void memberSeesEachPersonsClaims() {
        loginAs("MEM2001", "pass2001");
        claim_detail_activity claims = open(claim_detail_activity.class, null);
        ListView members = loaded(claims, R.id.list_Policy_detail);
        ListView list = claims.findViewById(R.id.list_policy_desc);
        waitForColumn(list, R.id.txt_claim_no, "CLM-0001", "CLM-0002");
        // A claim with an empty cheque date shows an empty cell.
        assertEquals(Arrays.asList("14/02/2026", ""), column(list, R.id.txt_claim_chq_date));

        tapRow(members, R.id.txt_member_name, "Hina Ali");
        waitForColumn(list, R.id.txt_claim_no, "CLM-0003");
        tapRow(members, R.id.txt_member_name, "Omar Ali");
        // A person with no claims gets the toast and the visible status text instead of rows.
        waitFor(() -> "No Result Found!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, claims.findViewById(R.id.txt_list_detail_status).getVisibility());
        // Tapping the main member's name reloads the main member's claims.
        tap(claims, R.id.txt_name_result);
        waitForColumn(list, R.id.txt_claim_no, "CLM-0001", "CLM-0002");
    }

    @Test
    public void adminPicksAParticipantAndSeesTheirClaims() {
        mainpage_activity home = loginAs("ADM1001", "admin123");
        tap(home, R.id.btn_claim_detail);
        claim_detail_activity claims = follow(home, claim_detail_activity.class);
        ListView members = loaded(claims, R.id.list_Policy_detail);
        ListView list = claims.findViewById(R.id.list_policy_desc);
        waitForColumn(members, R.id.txt_member_name, "Sara Ahmed", "Ali Raza", "Bilal Khan", "Kamran Shah");

        // An admin sees no claims until a participant is picked; the picked name also becomes the
        // title above the list.
        tapRow(members, R.id.txt_member_name, "Ali Raza");
        waitForColumn(list, R.id.txt_claim_no, "CLM-0001", "CLM-0002");
        assertEquals("Ali Raza", ((TextView) claims.findViewById(R.id.txt_policy_mm_title)).getText().toString());
    }
}
