/*
 * Shows one complaint passed in through intent extras and lets the user withdraw it. The withdraw
 * button writes the new status through MySQLiteHelper.updatelead and reopens complain_launch,
 * which reloads its list on resume; a complaint already showing Withdraw only gets a dialog.
 */
package callevik.com.health;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class complaint_detal extends AppCompatActivity {

    EditText edt_comp_com_msg;
    TextView txt_comp_detail_subject, txt_comp_detail_from, txt_comp_detail_status, txt_comp_detail_to;
    Button btn_comp_withdraw;
    MySQLiteHelper db;
    String set_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_detal);
        /* DATabase */

        db = new MySQLiteHelper(this);
        txt_comp_detail_subject = findViewById(R.id.txt_comp_detail_subject);
        txt_comp_detail_from = findViewById(R.id.txt_comp_detail_from);
        txt_comp_detail_to = findViewById(R.id.txt_comp_detail_to);
        txt_comp_detail_status = findViewById(R.id.txt_comp_detail_status);
        edt_comp_com_msg = findViewById(R.id.edt_add_com_msg);
        btn_comp_withdraw = findViewById(R.id.btn_comp_withdraw);

        Intent intent = getIntent();

        txt_comp_detail_subject.setText(intent.getStringExtra("subject"));

        txt_comp_detail_to.setText(intent.getStringExtra("to"));

        txt_comp_detail_from.setText(intent.getStringExtra("from"));

        txt_comp_detail_status.setText(intent.getStringExtra("status"));

        edt_comp_com_msg.setText(intent.getStringExtra("msg"));
        // The id is kept for the update; it is the text that the list row displayed.
        set_id = intent.getStringExtra("id");

        btn_comp_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status check ignores case, so Withdraw in any casing counts as already
                // withdrawn.
                if (!txt_comp_detail_status.getText().toString().equalsIgnoreCase("Withdraw")) {
                    // Only the id and the status Withdraw carry values; every other Lead field is
                    // an empty string.
                    db.updatelead(new Lead(set_id, "", "", "", "", "", "Withdraw", ""));

                    txt_comp_detail_status.setText("Withdraw");
                    Toast.makeText(complaint_detal.this, "Your Complaint With Draw has been Successfully.!", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(complaint_detal.this, complain_launch.class);
                    startActivity(intent);
                    finish();
                }else{
                    Dialog withdrawnDialog = new Dialog(complaint_detal.this);
                    withdrawnDialog.setTitle("Compliant has Already Withdraw");
                    withdrawnDialog.show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back always opens a new complain_launch, which reloads the list.
        startActivity(new Intent(this, complain_launch.class));
        finish();
        super.onBackPressed();
    }

}
