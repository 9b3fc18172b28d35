/*
 * Signs a user in with a certificate number and verification code typed into two fields, and on
 * success caches the returned member profile in private shared preferences before opening the next
 * screen. A click on the login button runs validate(), which also copies the field text into
 * get_edt_user and get_edt_pass. Only if validate() passes is a new task started; its background
 * step posts those two values and keeps the response body in result. onPostExecute then parses
 * result on the UI thread, writes the profile under the key constants below and picks the next
 * screen. The back key and the back link both return to MainActivity and finish this screen.
 */
package callevik.com.health;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class login_activity extends AppCompatActivity {

    EditText edt_user,edt_pass;
    Button btn_login;
    /**
     * Snapshot of the two fields taken by validate(). doInBackground reads these fields rather
     * than the views, so they must be set before the task starts.
     */
    String get_edt_user,get_edt_pass;
    /**
     * Profile values copied out of the first object of the server's JSON array. They are only
     * written to preferences when the account status is active.
     */
    String get_emp_name,get_emp_age,get_emp_company,get_emp_policy,get_emp_role,get_emp_ecode,get_cnic,get_emp_image,get_email,get_contact,get_status,get_verf_code,get_certificate_no,get_pol_strat_date,get_pol_end_date;
    TextView txt_main_back,txt_forgot_pass;
    /**
     * Opened in onCreate on the "Health" file in private mode. onPostExecute writes the login
     * result through it.
     */
    SharedPreferences sharedpreferences;

    /**
     * Preference keys under which the login result is stored. Any screen reading the same file
     * must use these exact strings, and changing a value orphans data saved under the old key.
     * f_query holds the user name exactly as typed.
     */
    public static final String f_query = "f_query";
    public static final String MyPREFERENCES = "Health" ;

    public static final String emp_age = "e_age";
    public static final String emp_name = "e_name";
    public static final String emp_company = "e_company";
    public static final String policy_no = "policy_no";
    public static final String emp_role = "e_role";
    public static final String emp_code = "e_code";
    public static final String certificate_no = "cert_no";

    public static final String cnic = "cnic";
    public static final String emp_image = "e_img";
    /**
     * On every active login this key receives the fixed value "Succes".
     */
    public static final String verfication = "verification";

    public static final String emp_email = "e_email";
    public static final String emp_contact = "e_contact";
    public static final String emp_verf_code = "e_verf_code";
    public static final String emp_pol_str_date = "e_pol_str_date";
    public static final String emp_pol_end_date = "e_pol_end_date";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edt_user = findViewById(R.id.edt_login_user_name);
        edt_pass = findViewById(R.id.edt_log_pass);
        btn_login = findViewById(R.id.btn_login);
        txt_main_back = findViewById(R.id.txt_main_back);
        txt_forgot_pass = findViewById(R.id.txt_forgot_pass);

        // Loaded from the app's assets folder; createFromAsset throws if the font file is absent,
        // which would stop onCreate.
        Typeface tf = Typeface.createFromAsset(getAssets(), "myraidpro.ttf");
        edt_user.setTypeface(tf);
        edt_pass.setTypeface(tf);
        btn_login.setTypeface(tf);
        txt_main_back.setTypeface(tf);

        sharedpreferences =  getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // A fresh task is built per click because an AsyncTask instance can run only
                    // once.
                    new task().execute();
                }
            }
        });
        txt_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(login_activity.this,MainActivity.class);
                startActivity(intent);
                // The screen is finished so that back from MainActivity does not return here.
                finish();
            }
        });
        txt_forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(login_activity.this,Forgot_activity.class);
              startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Back goes to MainActivity explicitly and finishes, instead of popping to whatever screen
     * launched the login.
     */
    @Override
    public void onBackPressed(){

        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Returns true only when the user name is 5 to 20 characters inclusive and the password is
     * exactly 8. Both checks always run, so both fields can show an error at once. For example,
     * "abcd" fails and "abcde" passes. The field text is stored as a side effect.
     */
    public boolean validate() {
        boolean valid = true;
        String email = edt_user.getText().toString();
        String password = edt_pass.getText().toString();

       get_edt_user = edt_user.getText().toString();
       get_edt_pass = edt_pass.getText().toString();

        if (email.length() < 5 || email.length() > 20) {
            edt_user.setError("enter a valid user name");
            valid = false;
        } else {
            edt_user.setError(null);
        }

        if (password.length() !=8){
            edt_pass.setError("Please Enter Valid Password");
            valid = false;
        }
        return valid;
    }
    /**
     * Holds no parameters or result of its own. It passes data through the fields is and result:
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
     * thread.
     */
    class task extends AsyncTask<String,String,Void>
    {
        private ProgressDialog progressDialog = new ProgressDialog(login_activity.this);
        InputStream is = null;
        /**
         * Starts empty. If the request or read fails, onPostExecute sees length 0, so the JSON
         * parse below throws and the retry warning is shown.
         */
        String result = "";

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Processing ...");
            // The dialog blocks the screen so a second click cannot start another request while
            // this one is open.
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    // Flags the task as cancelled without interrupting a running request;
                    // AsyncTask then calls onCancelled instead of onPostExecute.
                    task.this.cancel(false);
                }
            });
        }

        @Override
        protected Void doInBackground(String... strings) {
            //http post
            String url_select ="";
            HttpClient httpClient = new DefaultHttpClient();

            // Post Data
            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

            //login request with the certificate number and verification code
            url_select = getString(R.string.asp_url) + "/Elaaj/TIMSlogin_CNIC.aspx";
            // The two values go as URL-encoded form fields named cert_no and verify_code.
            nameValuePairList.add(new BasicNameValuePair("cert_no", get_edt_user));
            nameValuePairList.add(new BasicNameValuePair("verify_code", get_edt_pass));
            HttpPost httpPost = new HttpPost(url_select);
            try
            {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
            }catch (Exception e)
            {
                // A connection failure is only logged; is stays null, so the read block below
                // fails too and leaves result empty.
                Log.e("log_tag", "Error in http connection "+e.toString());
            }
            //read the response body
            try
            {
                // Reads the whole body line by line and re-adds "\n" after each line. The length
                // of result therefore counts those newlines: a one-line body of 21 characters
                // gives 22.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line ="";
                while((line = reader.readLine()) != null)
                {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            }catch (Exception e)
            {
                Log.e("log_tag", "Error converting result "+e.toString());
            }
            // The outcome travels in result, not in the return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // parse data
            Log.e("Result Length..",""+result.length());
            try
            {
                // A body exactly 22 characters long, counting appended newlines, is treated as the
                // unknown-user reply; any other length goes to JSON parsing.
                if(result.length()== 22) {
                    AlertDialogManager alert = new AlertDialogManager();
                    alert.showAlertDialog(login_activity.this, "Warning..!",
                            "This User Does not Exists...", false);
                }
                else {
                    try {
                        // Expects an array whose first element carries all fifteen keys below.
                        // getString throws on a missing key, which lands in the catch below, shows
                        // the retry warning and saves nothing.
                        JSONArray array = new JSONArray(result);
                        JSONObject jObject = array.getJSONObject(0);
                        get_emp_name = jObject.getString("mm_ename");
                        get_emp_age = jObject.getString("DOB");
                        get_emp_company = jObject.getString("policy_pname");
                        get_emp_policy = jObject.getString("policy_no");
                        get_emp_role = jObject.getString("mm_role");
                        get_emp_ecode = jObject.getString("mm_eid");
                        get_cnic = jObject.getString("mm_id");
                        get_emp_image = jObject.getString("mm_im");
                        get_email = jObject.getString("m_email");
                        get_status = jObject.getString("m_status");
                        get_verf_code = jObject.getString("m_verify_cont");
                        get_certificate_no = jObject.getString("m_certificate_no");
                        get_contact = jObject.getString("m_mobile_no");
                        get_pol_strat_date = jObject.getString("POL_SDATE");
                        get_pol_end_date = jObject.getString("POL_EDATE");

                        Log.e("Employe Role", " " + get_emp_role);

                        // Only a status equal to "active", ignoring case, saves the profile. Any
                        // other status shows the deactivated warning and writes nothing.
                        if (get_status.equalsIgnoreCase("active")) {
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(f_query, edt_user.getText().toString());
                            editor.putString(emp_age, get_emp_age);
                            editor.putString(emp_name, get_emp_name);
                            editor.putString(emp_company, get_emp_company);
                            editor.putString(certificate_no, get_certificate_no);
                            editor.putString(policy_no, get_emp_policy);
                            editor.putString(emp_role, get_emp_role);
                            editor.putString(cnic, get_cnic);
                            editor.putString(emp_code, get_emp_ecode);
                            editor.putString(verfication, "Succes");
                            editor.putString(emp_image, get_emp_image);
                            editor.putString(emp_email, get_email);
                            editor.putString(emp_contact, get_contact);
                            editor.putString(emp_verf_code, get_verf_code);
                            editor.putString(emp_pol_str_date, get_pol_strat_date);
                            editor.putString(emp_pol_end_date, get_pol_end_date);

                            // commit writes synchronously, so the saved values are already on disk
                            // when the next activity starts and reads them.
                            editor.commit();

                            // An empty verification code sends the user to Forgot_activity;
                            // otherwise mainpage_activity opens. Either way this screen is
                            // finished.
                            if (get_verf_code.isEmpty()) {
                                Intent intent = new Intent(login_activity.this, Forgot_activity.class);
                                startActivity(intent);
                                finish();
                            }
                            else
                            {
                                Intent intent = new Intent(login_activity.this, mainpage_activity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                     else {
                            AlertDialogManager alert = new AlertDialogManager();
                            alert.showAlertDialog(login_activity.this, "Warning..!",
                                    "your account has been Deactivated...", false);
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        AlertDialogManager alert = new AlertDialogManager();
                        alert.showAlertDialog(login_activity.this, "Warning..!",
                                "Please Try Again...", false);
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }

                // Runs after every inner branch. This covers the unknown-user and success paths,
                // which do not dismiss the dialog themselves.
                progressDialog.dismiss();
            }catch (Exception e){
                // Catches anything thrown outside the inner try, such as from the unknown-user
                // alert, so the dialog still closes.
                progressDialog.dismiss();
                Log.e("log_tag", "Error parsing data "+e.toString());
            }

        }
    }

}
