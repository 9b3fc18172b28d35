/*
 * Binds the record correction form, including a phone field. Tapping the member selector opens
 * coverd_member with the tag record and no certificate number.
 */
package callevik.com.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Record correction: the covered member's details, filled by coverd_member and then edited.
 */
public class recordcorrection_activity extends AppCompatActivity {
    /**
     * Static, so other classes can fill these views and values; they refer to the most recently
     * created screen.
     */
    public static TextView txt_select_covered_member, txt_rec_dob_date;
    public static EditText edt_rec_name, edt_rec_cnic, edt_rec_phone;
    public static Spinner gender;
    public static String validate_name, validate_phone, validate_cnic, validate_dob, validate_relation, set_policy_no, set_eid, set_ename, set_relation_public;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_correction);
        txt_select_covered_member = findViewById(R.id.txt_rec_select_member);
        edt_rec_name = findViewById(R.id.edt_rec_name);
        edt_rec_cnic = findViewById(R.id.edt_rec_cnic);
        edt_rec_phone = findViewById(R.id.edt_rec_phone);
        txt_rec_dob_date = findViewById(R.id.txt_rec_dob_date);
        // The spinner held as gender is the one with id sp_rec_relation.
        gender = findViewById(R.id.sp_rec_relation);
        txt_select_covered_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(recordcorrection_activity.this, coverd_member.class);
                intent.putExtra("cover", "record");
                startActivity(intent);
            }
        });
    }
}
