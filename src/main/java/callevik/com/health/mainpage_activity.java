/*
 * Reads the stored role once in onCreate and binds eight buttons, each to start one screen. Four
 * of them pick the admin or regular screen from that role.
 */
package callevik.com.health;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The home menu after login: one button a screen. An admin (stored role "admin") is sent to the
 * admin screens where there are two.
 */
public class mainpage_activity extends AppCompatActivity {
    public static final String MyPREFERENCES_login = "Health";
    public static final String emp_role = "e_role";
    SharedPreferences sharedpreferences;
    boolean admin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainpage);
        sharedpreferences = getSharedPreferences(MyPREFERENCES_login, Context.MODE_PRIVATE);
        // The match is exact and case-sensitive; a missing role reads as empty and counts as not
        // admin.
        admin = sharedpreferences.getString(emp_role, "").equals("admin");

        open(R.id.btn_policy_detail, policy_detail_activity.class);
        open(R.id.btn_claim_detail, claim_detail_activity.class);
        // The role is read only at creation, so a role change while this screen is open takes
        // effect only when it is created again.
        open(R.id.btn_complaints, admin ? admin_compalin_launch.class : complain_launch.class);
        open(R.id.btn_claim_intimate, admin ? admin_claim_intimate.class : claimintimate.class);
        open(R.id.btn_claim_reimbursement, admin ? admin_claim_reimbursment.class : claimreimbursement.class);
        open(R.id.btn_record_correction, admin ? admin_record_correction.class : recordcorrection_activity.class);
        open(R.id.btn_takaful_products, takafulproducts.class);
        open(R.id.btn_track_status, trackstatus.class);
    }

    /**
     * The screen class is final so the click listener can capture it; this menu is not finished,
     * so Back returns to it.
     */
    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mainpage_activity.this, screen));
            }
        });
    }
}
