/*
 * Fetches the participant list for the certificate in the shared preferences, parses its JSON on a
 * background thread and binds the result to the list view. A row tap copies the row's shown name
 * and id into Admin_add_complain's static fields when the "admin_cover" extra is adm_add_comp,
 * then goes back in every case. A failed request or parse leaves the list empty and shows a toast.
 */
package callevik.com.health;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the participants of the admin's policy (Default.aspx for the stored certificate). Tapping
 * one fills the participant and its certificate number in the screen named by the "admin_cover"
 * extra, then returns there.
 */
public class admin_covered_member extends AppCompatActivity {
    public static final String MyPREFERENCES_login = "Health";
    /**
     * This is the same preferences file and key that Forgot_activity uses for the certificate.
     */
    public static final String certificate_no = "cert_no";
    ListView mListView;
    ProgressBar progree_bar;
    String check_activty;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coverd_member);
        mListView = findViewById(R.id.covered_listview);
        progree_bar = findViewById(R.id.progressBar_covered);
        // This is null when the caller passes no extra; calling equalsIgnoreCase on the literal
        // below then just yields false.
        check_activty = getIntent().getStringExtra("admin_cover");
        sharedpreferences = getSharedPreferences(MyPREFERENCES_login, Context.MODE_PRIVATE);

        String strUrl = getString(R.string.asp_url) + "/Elaaj/Default.aspx?cert_no=" + sharedpreferences.getString(certificate_no, "");
        new DownloadTask().execute(strUrl);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Values come from the tapped row's views, so they are exactly what the list shows
                // for mm_name and mm_id.
                String mm_name = ((TextView) view.findViewById(R.id.txt_member_name)).getText().toString();
                String mm_id = ((TextView) view.findViewById(R.id.txt_mm_id)).getText().toString();
                if ("adm_add_comp".equalsIgnoreCase(check_activty)) {
                    Admin_add_complain.txt_select_participant.setText(mm_name);
                    Admin_add_complain.set_policy_no = mm_id;
                }
                // Returns to the calling screen whether or not a value was set.
                onBackPressed();
            }
        });
    }

    private class DownloadTask extends AsyncTask<String, Integer, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(url[0]).openConnection();
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    // Lines are joined with no separator, which JSON parsing does not need.
                    sb.append(line);
                }
                br.close();
                JSONObject jObject = new JSONObject(sb.toString());
                // throws when the reply has no "callevik" array
                jObject.getJSONArray("callevik");
                return new PolicyJsonParser().parse(jObject);
            } catch (Exception e) {
                Log.e("Background Task", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<HashMap<String, Object>> participants) {
            // Hidden on both outcomes, so the progress bar never stays after the task ends.
            progree_bar.setVisibility(View.INVISIBLE);
            if (participants == null) {
                Toast.makeText(admin_covered_member.this, "No Result Found!", Toast.LENGTH_SHORT).show();
                return;
            }
            String[] from = {"mm_name", "rl_id", "mm_eid", "mm_cnic", "mm_id"};
            // Keys and view ids pair by index: mm_name goes to txt_member_name, rl_id to
            // txt_mm_rlid, and so on. A key missing from a map leaves that view blank.
            int[] to = {R.id.txt_member_name, R.id.txt_mm_rlid, R.id.txt_member_ecode, R.id.txt_mm_cnic, R.id.txt_mm_id};
            mListView.setAdapter(new SimpleAdapter(getBaseContext(), participants, R.layout.policy_list, from, to));
        }
    }
}
