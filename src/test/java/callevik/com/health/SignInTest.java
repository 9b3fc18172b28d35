package callevik.com.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTest {

    @Test
    public void activeMemberLogsInWithProfileStored() {
        loginAs("MEM2001", "pass2001");
        assertEquals("Ali Raza", prefs().getString("e_name", ""));
        assertEquals("MEM2001", prefs().getString("cert_no", ""));
        assertEquals("42101-2000001-1", prefs().getString("cnic", ""));
        assertEquals("1985", prefs().getString("e_age", ""));
        assertEquals("member", prefs().getString("e_role", ""));
        assertEquals("ali.raza@callevik.example", prefs().getString("e_email", ""));
        assertEquals("03002000001", prefs().getString("e_contact", ""));
        assertEquals("222222", prefs().getString("e_verf_code", ""));
        assertEquals("01/01/2026 00:00:00", prefs().getString("e_pol_str_date", ""));
    }

    @Test
    public void wrongPasswordDeactivatedAccountAndNoServerGetTheirAlerts() throws Exception {
        login_activity login = login("MEM2001", "wrong123");
        assertEquals("This User Does not Exists...", alertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());

        login = login("MEM4001", "pass4001");
        assertEquals("your account has been Deactivated...", alertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());

        withoutServer(() -> {
            login_activity offline = login("MEM2001", "pass2001");
            assertEquals("Please Try Again...", alertMessage());
            assertNull(shadowOf(offline).getNextStartedActivity());
        });
    }

    @Test
    public void loginChecksTheFieldsBeforeAsking() {
        login_activity login = login("MEM2", "pass");
        assertNotNull(((EditText) login.findViewById(R.id.edt_login_user_name)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.edt_log_pass)).getError());
        assertFalse(login.validate());
        type(login, R.id.edt_login_user_name, "MEM2001");
        type(login, R.id.edt_log_pass, "pass2001");
        assertTrue(login.validate());
    }

    @Test
    public void firstLoginSetsAPasswordWithTheMailedCode() throws Exception {
        Forgot_activity forgot = follow(login("MEM3001", "pass3001"), Forgot_activity.class);
        assertEquals("MEM3001", ((EditText) forgot.findViewById(R.id.edt_cert_no)).getText().toString());
        tap(forgot, R.id.btn_submit);
        Account_Verification verification = follow(forgot, Account_Verification.class);
        List<String> mails = outbox();
        String mail = mails.get(mails.size() - 1);
        assertTrue(mail.startsWith("bilal.khan@callevik.example\t"));
        String code = mail.replaceAll(".*Your verification code is (\\d{6}).*", "$1");
        assertEquals(code, verification.getIntent().getStringExtra("ver_code"));

        type(verification, R.id.edt_verf_code, "000000");
        tap(verification, R.id.btn_submit);
        assertEquals("Incorrect Verification Code...", alertMessage());
        type(verification, R.id.edt_verf_code, code);
        tap(verification, R.id.btn_submit);
        Change_Password change = follow(verification, Change_Password.class);

        type(change, R.id.edt_pass, "short");
        type(change, R.id.edt_confrm_pass, "short");
        tap(change, R.id.btn_submit);
        assertEquals("Password Length Must Be Eight Character", ((EditText) change.findViewById(R.id.edt_pass)).getError().toString());
        type(change, R.id.edt_pass, "newpass1");
        type(change, R.id.edt_confrm_pass, "newpass2");
        tap(change, R.id.btn_submit);
        assertEquals("Your password and confirmation password do not match", alertMessage());
        type(change, R.id.edt_confrm_pass, "newpass1");
        tap(change, R.id.btn_submit);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog changed = ShadowDialog.getLatestDialog();
        ((AlertDialog) changed).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(change, mainpage_activity.class);
        assertEquals(code, prefs().getString("e_verf_code", ""));

        login("MEM3001", "pass3001");
        assertEquals("This User Does not Exists...", alertMessage());
        loginAs("MEM3001", "newpass1");
    }

    @Test
    public void verifyCodeMarksTheAccountVerified() {
        loginAs("MEM2001", "pass2001");
        prefs().edit().remove("verification").commit();
        verification_activity verify = open(verification_activity.class, null);
        type(verify, R.id.edt_verification_code, "2222");
        tap(verify, R.id.btn_verfication_code);
        assertEquals("Please Enter Valid Code..", alertMessage());
        type(verify, R.id.edt_verification_code, "123456");
        tap(verify, R.id.btn_verfication_code);
        assertEquals("Verification Code Doesn't Match..", alertMessage());
        assertNull(prefs().getString("verification", null));
        type(verify, R.id.edt_verification_code, "222222");
        tap(verify, R.id.btn_verfication_code);
        follow(verify, mainpage_activity.class);
        assertEquals("Succes", prefs().getString("verification", ""));
    }
}
