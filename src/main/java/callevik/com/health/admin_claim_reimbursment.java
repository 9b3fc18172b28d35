/*
 * Shows the claim member layout. Tapping the member name opens coverd_member with the tag adm_reim
 * and the certificate number from the "Health" preferences.
 */
package callevik.com.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Claim reimbursement for an admin: the covered member, picked through coverd_member from the
 * admin's certificate.
 */
public class admin_claim_reimbursment extends AppCompatActivity {
    /**
     * Static, so the view and values outlive this instance and other classes can set them; they
     * refer to the most recently created screen.
     */
    public static TextView txt_covered_member_name;
    public static String set_policy_no_1, set_ecode, set_emp_name, set_realtion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_member);
        txt_covered_member_name = findViewById(R.id.txt_covered_member_name);
        txt_covered_member_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(admin_claim_reimbursment.this, coverd_member.class);
                intent.putExtra("cover", "adm_reim");
                // Sends an empty string when no certificate is stored; unlike claimreimbursement,
                // this screen always passes set_pol_no.
                intent.putExtra("set_pol_no", getSharedPreferences("Health", Context.MODE_PRIVATE).getString("cert_no", ""));
                startActivity(intent);
            }
        });
    }
}
