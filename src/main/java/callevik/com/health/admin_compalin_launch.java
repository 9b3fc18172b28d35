/*
 * Activity that lists the locally stored complaints and routes the user by role. onResume reloads
 * every row from MySQLiteHelper, newest first, into a CustomAdapter, so the list refreshes each
 * time the screen comes back. Tapping a row copies the texts shown in it into extras for
 * complaint_detal. The add button opens Admin_add_complain for the admin role and addcompalin for
 * anyone else.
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

public class admin_compalin_launch extends AppCompatActivity {
    ListView lv;
    MySQLiteHelper db ;
    SharedPreferences sharedPreferences_login;
    String get_emp_role;
    CustomAdapter adapter;
    /**
     * Must match the file and key that addcompalin defines, or the stored role will not be found.
     */
    public static final String MyPREFERENCES_login="Health" ;
    public static final String emp_role="e_role";
    List<Lead> list;
     Button btn_add_complain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_launch);
        lv=findViewById(R.id.comp_list);
        btn_add_complain=findViewById(R.id.btn_add_complain);
        sharedPreferences_login = getSharedPreferences(MyPREFERENCES_login, Context.MODE_PRIVATE);
        // Read once, in onCreate. A missing role gives an empty string, which takes the non-admin
        // path.
        get_emp_role=sharedPreferences_login.getString(emp_role,"");
        Log.e("EMP Role",""+get_emp_role);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These values come from the row's TextViews, not from list, so they are whatever
                // CustomAdapter displayed.
                String get_id = ((TextView) view.findViewById(R.id.txt_complaint_id)).getText().toString();
                String get_subject=((TextView) view.findViewById(R.id.txt_complaint_subject)).getText().toString();
                String get_to=((TextView) view.findViewById(R.id.txt_complaint_deaprt)).getText().toString();
                String get_from=((TextView) view.findViewById(R.id.txt_complaint_from)).getText().toString();
                String get_msg=((TextView) view.findViewById(R.id.txt_complaint_msg)).getText().toString();
                String get_status=((TextView) view.findViewById(R.id.txt_complaint_status)).getText().toString();
              Intent  intent=new Intent(admin_compalin_launch.this,complaint_detal.class);
                intent.putExtra("id",get_id);
                intent.putExtra("subject",get_subject);
                intent.putExtra("to",get_to);
                intent.putExtra("from",get_from);
                intent.putExtra("msg",get_msg);
                intent.putExtra("status",get_status);
                admin_compalin_launch.this.startActivity(intent);
                finish();
                Log.e("Complaint ID ",""+get_id);
            }

        });

          btn_add_complain.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Admins keep this screen underneath and return to it, and onResume then reloads
                  // it. For other users this screen is finished.
                  if(get_emp_role.equals("admin") ){
                      Intent intent =new Intent(admin_compalin_launch.this,Admin_add_complain.class);
                      admin_compalin_launch.this.startActivity(intent);
                  }else {
                      Intent intent = new Intent(admin_compalin_launch.this, addcompalin.class);
                      admin_compalin_launch.this.startActivity(intent);
                      finish();
                  }
              }
          });
    }

    @Override
    public void onResume(){
        super.onResume();
        Log.e("Complain Launch", "Active");
        db = new MySQLiteHelper(this); //create database object//
        list =db.getAllleads();
        Log.i("Reuslt: ",""+list);
        // A new adapter replaces the old one on each resume instead of updating it.
        adapter = new CustomAdapter(this,list);
        lv.setAdapter(adapter);
    }
    @Override
    public void onBackPressed(){
        // Back goes to mainpage_activity and finishes this screen.
        startActivity(new Intent(admin_compalin_launch.this,mainpage_activity.class));
        finish();
        super.onBackPressed();
    }
}
