/*
 * Binds the record correction form. Tapping the member selector opens coverd_member with the tag
 * adm_record and the stored certificate number. This screen sets no field values itself.
 */
package callevik.com.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Record correction for an admin: the covered member's details, filled by coverd_member from
 * the admin's certificate.
 */
public class admin_record_correction extends AppCompatActivity {
    /**
     * Public static views and strings, so other classes can reach this form; they refer to the
     * most recently created screen.
     */
    public static TextView txt_select_covered_member, txt_rec_dob_date;
    public static EditText edt_rec_name, edt_rec_cnic;
    public static Spinner gender;
    public static String validate_name, validate_cnic, validate_dob, validate_relation, set_policy_no_1, set_eid, set_name, set_relation_public;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_correction);
        txt_select_covered_member = findViewById(R.id.txt_rec_select_member);
        edt_rec_name = findViewById(R.id.edt_rec_name);
        edt_rec_cnic = findViewById(R.id.edt_rec_cnic);
        txt_rec_dob_date = findViewById(R.id.txt_rec_dob_date);
        // The spinner kept as gender is the one with id sp_rec_relation.
        gender = findViewById(R.id.sp_rec_relation);
        txt_select_covered_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(admin_record_correction.this, coverd_member.class);
                intent.putExtra("cover", "adm_record");
                // Empty string when no certificate number is stored.
                intent.putExtra("set_pol_no", getSharedPreferences("Health", Context.MODE_PRIVATE).getString("cert_no", ""));
                startActivity(intent);
            }
        });
    }
}
