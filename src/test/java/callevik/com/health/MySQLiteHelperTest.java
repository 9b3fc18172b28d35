/*
 * Tests the SQLite helper that stores complaints. Rows return newest first. An update changes only
 * the status. Deletes work by id. Ids restart at 1 in each test, so the fixed ids below depend on
 * a fresh database.
 */
package callevik.com.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteHelperTest {
    /**
     * A new helper is created for each test instance on Robolectric's application context, so each
     * test starts from an empty table.
     */
    MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());

    void add(String subject) {
        // The "99" passed as id is not kept: the first row reads back with id "1", so the table
        // assigns ids itself.
        db.addLead(new Lead("99", "Claims", subject, "01/Jan/2026", "msg " + subject, "claims@insurer.example", "open", "GH200800003751"));
    }

    @Test
    public void rowsComeBackNewestFirstWithEveryColumnInPlace() {
        add("First");
        add("Second");
        add("Third");
        List<Lead> leads = db.getAllleads();
        assertEquals(3, db.rows_count());
        assertEquals("Third", leads.get(0).getsubject());
        assertEquals("First", leads.get(2).getsubject());
        // The oldest row is last in the list; its id, parsed to an int, fetches the same row again
        // with every column in place.
        Lead first = db.getLead(Integer.parseInt(leads.get(2).getId()));
        assertEquals("1", first.getId());
        assertEquals("Claims", first.getdepartment());
        assertEquals("claims@insurer.example", first.getfrom());
        assertEquals("01/Jan/2026", first.getdate());
        assertEquals("open", first.getstatus());
        assertEquals("msg First", first.getmsg());
        assertEquals("GH200800003751", first.getpolicy_no());
    }

    @Test
    public void updateChangesOnlyTheStatusAndDeleteGoesById() {
        add("First");
        add("Second");
        // updatelead returns the number of changed rows: 1 for an existing id, 0 for one that does
        // not exist.
        assertEquals(1, db.updatelead(new Lead("1", "", "", "", "", "", "Withdraw", "")));
        assertEquals(0, db.updatelead(new Lead("42", "", "", "", "", "", "Withdraw", "")));
        Lead first = db.getLead(1);
        assertEquals("Withdraw", first.getstatus());
        // Blank fields in the update object leave the subject and message untouched; only the
        // status changes.
        assertEquals("First", first.getsubject());
        assertEquals("msg First", first.getmsg());

        assertTrue(db.deleteRecord(1));
        // deleteRecord reports whether a row was removed, so a second delete of id 1 gives false.
        assertFalse(db.deleteRecord(1));
        db.deletelead(new Lead("2", "", "", "", "", "", "", ""));
        assertEquals(0, db.rows_count());
    }
}
