/*
 * Lists the complaints stored in the local SQLite database and opens either their detail view or a
 * new-complaint screen. The list is reloaded from MySQLiteHelper.getAllleads in onResume, so
 * changes made on other screens, such as a withdrawal, appear when this screen comes back to the
 * front. A row tap copies the row's visible texts into extras for complaint_detal, and the add
 * button picks its target screen by the stored role.
 */
package callevik.com.health;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class complain_launch extends AppCompatActivity {
    MySQLiteHelper db;
    ListView lv;
    Button btn_add_complain;
    List<Lead> list;
    String get_emp_role;
    SharedPreferences sharedPreferences_login;
    /**
     * Same preferences file and role key as the claim screen; the role is read once, in onCreate.
     */
    public static final String MyPREFERENCES_login = "Health";
    public static final String emp_role = "e_role";
    /* Variable Used for Creating ADApter */
    CustomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_launch);
        lv = findViewById(R.id.comp_list);
        btn_add_complain = findViewById(R.id.btn_add_complain);

        sharedPreferences_login = getSharedPreferences(MyPREFERENCES_login, Context.MODE_PRIVATE);
        get_emp_role = sharedPreferences_login.getString(emp_role, "");

        Log.e("EMP Role", "" + get_emp_role);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Values are read from the row's TextViews as CustomAdapter displayed them; the
                // extra keys id, subject, to, from, msg and status must match the keys
                // complaint_detal reads.
                String get_id = ((TextView) view.findViewById(R.id.txt_complaint_id))
                        .getText().toString();

                String get_subject = ((TextView) view.findViewById(R.id.txt_complaint_subject))
                        .getText().toString();
                String get_to = ((TextView) view.findViewById(R.id.txt_complaint_deaprt))
                        .getText().toString();
                String get_from = ((TextView) view.findViewById(R.id.txt_complaint_from))
                        .getText().toString();
                String get_msg = ((TextView) view.findViewById(R.id.txt_complaint_msg))
                        .getText().toString();

                String get_status = ((TextView) view.findViewById(R.id.txt_complaint_status))
                        .getText().toString();

                Intent intent = new Intent(complain_launch.this, complaint_detal.class);
                intent.putExtra("id", get_id);
                intent.putExtra("subject", get_subject);
                intent.putExtra("to", get_to);
                intent.putExtra("from", get_from);
                intent.putExtra("msg", get_msg);


                intent.putExtra("status", get_status);

                startActivity(intent);
                // This screen is finished, so complaint_detal comes back here by starting it anew.
                finish();
                Log.e("Complaint ID ", get_id);
            }
        });
        btn_add_complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Admins open Admin_add_complain and keep this screen on the stack; other roles
                // open addcompalin and this screen is finished. The role must equal admin exactly,
                // with case counted.
                if (get_emp_role.equals("admin")) {
                    Intent intent = new Intent(complain_launch.this, Admin_add_complain.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(complain_launch.this, addcompalin.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Complain Launch", "Active");
        // The helper, list and adapter are rebuilt on every resume, so the list shows the current
        // table.
        db = new MySQLiteHelper(this);

        list = db.getAllleads();
        Log.i("Reuslt: ", "" + list);

        // Binding Array List data with a list view using custom Adapter class
        adapter = new CustomAdapter(this, list);
        lv.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        // Back always leads to mainpage_activity, not to the previous screen on the stack.
        startActivity(new Intent(this, mainpage_activity.class));
        finish();
        super.onBackPressed();

    }
}
