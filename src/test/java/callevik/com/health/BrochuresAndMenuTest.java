/*
 * Robolectric tests for two features. Tapping a brochure copies the bundled PDF asset into a Pdfs
 * folder under the public Download directory and starts a viewer through the app's content
 * provider. The home menu sends each of its eight buttons to a screen chosen by the role stored in
 * the "Health" preferences. The brochure test must redirect external storage before the activity
 * is built. The menu helper must write the role before it builds the home screen.
 */
package callevik.com.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrochuresAndMenuTest {

    @Test
    public void brochureIsCopiedToDownloadsAndOpenedThroughTheProvider() throws Exception {
        // as on a device, the public Download folder lies inside the external storage
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Pointing external storage at the parent of Download makes the app's copy land in the
        // folder this test reads back; without it the paths would differ and the byte check would
        // fail.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        takafulproducts products = Robolectric.setupActivity(takafulproducts.class);
        products.findViewById(R.id.txt_motor_takaful).performClick();

        // The copy is expected at Download/Pdfs/<asset name>, with the same file name as the
        // asset.
        File copy = new File(downloads, "Pdfs/motor_takaful.pdf");
        try (InputStream asset = products.getAssets().open("motor_takaful.pdf")) {
            // Byte-for-byte comparison, so a partial or truncated copy fails here, not only a
            // missing one.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Intent viewer = shadowOf(products).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer gets a content URI under the app's provider authority rather than a file
        // path, and the read grant checked below lets the other app open it.
        assertEquals("content", viewer.getData().getScheme());
        assertEquals("callevik.com.health.provider", viewer.getData().getAuthority());
        assertTrue(viewer.getData().getPath().endsWith("/Download/Pdfs/motor_takaful.pdf"));
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // a folder in the way of the copy: no viewer for a file that is not there
        new File(downloads, "Pdfs/marine_takaful.pdf").mkdirs();
        // The marine brochure's target name is already taken by a directory, so the copy cannot
        // produce the file.
        products.findViewById(R.id.txt_marine_takaful).performClick();
        // Null means the click started no activity at all, not merely one with a different action.
        assertNull(shadowOf(products).getNextStartedActivity());
    }

    /**
     * commit() writes the role synchronously, so it is stored before setupActivity creates the
     * home screen. screens must list one class per button in the order of the buttons array; fewer
     * than eight throws ArrayIndexOutOfBoundsException.
     */
    static void assertMenu(String role, Class<?>... screens) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Health", 0).edit().putString("e_role", role).commit();
        mainpage_activity home = Robolectric.setupActivity(mainpage_activity.class);
        int[] buttons = {R.id.btn_policy_detail, R.id.btn_claim_detail, R.id.btn_complaints, R.id.btn_claim_intimate,
                R.id.btn_claim_reimbursement, R.id.btn_record_correction, R.id.btn_takaful_products, R.id.btn_track_status};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void homeMenuOpensTheScreensOfTheRole() {
        // Member role: complaints, intimation, reimbursement and record correction open the member
        // versions of those screens.
        assertMenu("member", policy_detail_activity.class, claim_detail_activity.class, complain_launch.class, claimintimate.class,
                claimreimbursement.class, recordcorrection_activity.class, takafulproducts.class, trackstatus.class);
        // Admin role differs only at positions 2 to 5; policy detail, claim detail, products and
        // track status are the same screens for both roles.
        assertMenu("admin", policy_detail_activity.class, claim_detail_activity.class, admin_compalin_launch.class, admin_claim_intimate.class,
                admin_claim_reimbursment.class, admin_record_correction.class, takafulproducts.class, trackstatus.class);
    }
}
