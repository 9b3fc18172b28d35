/*
 * Tapping the member name opens coverd_member with the tag reim; unlike the admin version, it
 * sends no certificate number.
 */
package callevik.com.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Claim reimbursement: the covered member the claim is for, picked through coverd_member.
 */
public class claimreimbursement extends AppCompatActivity {
    /**
     * Static, so they stay reachable from other classes after this screen starts; they refer to
     * the most recently created one.
     */
    public static TextView txt_covered_member_name;
    public static String set_policy_no, set_ecode, set_name, set_ename, set_realtion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_member);
        txt_covered_member_name = findViewById(R.id.txt_covered_member_name);
        txt_covered_member_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(claimreimbursement.this, coverd_member.class);
                intent.putExtra("cover", "reim");
                startActivity(intent);
            }
        });
    }
}
