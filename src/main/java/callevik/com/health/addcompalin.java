/*
 * Activity where a member writes a complaint subject and message, picks a department, sends the
 * complaint to a web service and keeps a local copy. A click reads the inputs, checks connectivity
 * and runs validate to fill the get_* fields. Only if both checks pass does it store a row through
 * MySQLiteHelper with status "open", start task, and return to complain_launch. task runs on a
 * worker thread, builds the request URL from the inputs and from profile values in the "Health"
 * SharedPreferences, and reports the reply in a toast or dialog. The get_* fields are shared:
 * validate sets them, and task overwrites several with URL-encoded text.
 */
package callevik.com.health;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class addcompalin extends AppCompatActivity {
    /**
     * The preference file and key names must match those the values were saved under.
     * admin_compalin_launch reads the same file and the same e_role key.
     */
    public static final String MyPREFERENCES_login="Health" ;
  public static final String emp_name="e_name";
    public static final String emp_role="e_role";
    public static final String emp_company="e_company";
  public static final String emp_age="e_age";
   public static final String emp_email="e_email";
    public static final String emp_contact="e_contact";
    public static final String policy_no="policy_no";
   public static final String cnic="cnic";
    public static final String certificate_no="cert_no";
    public static final String verfication="verification";
    public static final String f_query="f_query";
    JSONParser jsonParser = new JSONParser();
    MySQLiteHelper db;
    Button btn_add_complaint;
    EditText edt_msg,edt_subject;
    Spinner sp_to;
       SharedPreferences sharedpreferences;
    String get_from,get_subject,get_date,get_status,get_to,get_policy_no,get_message,get_id,get_cc_email,get_contact_no;
    private ProgressDialog pDialog;
    /**
     * Static, so these fields keep the last encoded values across activity instances.
     */
    public static String get_company_name,get_cert_no,get_emp_name;
    String mag,sub,spiner_to;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcompalin);
        sharedpreferences = getSharedPreferences(MyPREFERENCES_login, Context.MODE_PRIVATE);
        db = new MySQLiteHelper(this);
        edt_msg=findViewById(R.id.edt_add_com_msg);
        edt_subject=findViewById(R.id.edt_add_comp_subject);
        sp_to=findViewById(R.id.sp_add_comp_to);
        btn_add_complaint=findViewById(R.id.btn_add_complain);
        btn_add_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the raw inputs into mag, sub and spiner_to, which task encodes later.
                values_get();
            if(checkInternetConenction())
            {
                if(validate()) {
                    // The Lead id comes from Random_number, but addLead does not store it.
                    // The row is stored before task starts, as task overwrites the get_* fields
                    // with URL-encoded text.
                    db.addLead(new Lead(get_id, get_to, get_subject, get_date,get_message, get_from, get_status, get_policy_no));
                    // task runs asynchronously. The toast below shows right away; task's reply
                    // then leads back to the list.
                    new task().execute();
                    Toast.makeText(addcompalin.this, "Your Request has been sent.", Toast.LENGTH_SHORT).show();
                }
            }
                else {
                    AlertDialogManager alert = new AlertDialogManager();
                    // Showing Alert Message
                    alert.showAlertDialog(addcompalin.this, "Network Connection",
                            "Internet Connection not Found", false);
                }
       
            }
        });

        };
 /**
  * Fills the get_* fields before checking them, so it must run before addLead reads them.
  * Subject and message each need at least four characters: "abc" sets an error on its field and
  * "abcd" passes. Both checks always run, so both fields can show errors at once.
  */
 public boolean validate() {
     boolean valid = true;
  get_id=""+Random_number();
     get_subject=edt_subject.getText().toString();
     get_date=Get_Date();
     // New complaints always start as open. updatelead can later change only this column.
     get_status="open";
    get_from=sharedpreferences.getString(emp_email, "");
     get_to=sp_to.getSelectedItem().toString();
     get_policy_no=sharedpreferences.getString(policy_no, "");
     get_message=edt_msg.getText().toString();

        if (get_subject.isEmpty() || get_subject.length() < 4) {
            edt_subject.setError("Please Enter Subject");
            valid = false;
        }
        if (get_message.isEmpty() || get_message.length() < 4) {
            edt_msg.setError("Please Enter Message");
            valid = false;
        }
     if (sp_to.getSelectedItemPosition() == 0) {
        }

        return valid;
    }
    public String Get_Date() {
        Calendar c = Calendar.getInstance();
        System.out.println("Current time =&gt; " + c.getTime());

        // A two-digit day, the short month name in the default locale and a four-digit year,
        // separated by slashes.
        SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }
    public int Random_number() {
        int min = 0;
        Random r = new Random();
        // Uniform in 0 to 99,999,999, and min adds nothing. Values can repeat, so the result is
        // not a unique key.
        int i1 = r.nextInt(100000000)+min;
        return i1;
    }
    //Getting EditText and Spinner values
   public void values_get(){
       mag=edt_msg.getText().toString();
       sub=edt_subject.getText().toString();
       spiner_to=sp_to.getSelectedItem().toString();

   }

    // An AsyncTask class that sends the complaint to the web service
    class task extends AsyncTask<String, String, Void> {

        /**
         * Created on the UI thread with the activity as its context when task is constructed.
         */
        private ProgressDialog progressDialog = new ProgressDialog(addcompalin.this);
        InputStream is=null;
        /**
         * Starts empty and stays empty if the request or the read fails. onPostExecute tests its
         * length.
         */
        String result="";

        // can use UI thread here
        protected void onPreExecute() {
           progressDialog.setMessage("Email Processing ...");

           progressDialog.show();

            // Cancelling the dialog cancels the task with interruption allowed. A cancelled
            // AsyncTask skips onPostExecute.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface arg0) {
                    task.this.cancel(true);
                }
            });
        }

        // automatically done on worker thread (separate from UI thread)
        protected Void doInBackground(String... args) {

            String url_select = "";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url_select);
            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

            try{
                // Re-reads the inputs, then URL-encodes every value in UTF-8 so spaces and symbols
                // survive in the query string. Missing preferences fall back to empty strings.
                values_get();
                 get_company_name = sharedpreferences.getString(emp_company, "");
                get_company_name=URLEncoder.encode(get_company_name, "UTF-8");
                get_emp_name =sharedpreferences.getString(emp_name, "");
                get_emp_name=URLEncoder.encode( get_emp_name, "UTF-8");
                 get_cert_no= sharedpreferences.getString(certificate_no, "");
                 get_cert_no=URLEncoder.encode(get_cert_no, "UTF-8");
                 get_message=URLEncoder.encode(mag, "UTF-8");
                get_subject=URLEncoder.encode(sub, "UTF-8");
                get_to=URLEncoder.encode(spiner_to, "UTF-8");
                 get_cc_email =sharedpreferences.getString(emp_email, "");
                get_cc_email=URLEncoder.encode(get_cc_email, "UTF-8");
                get_contact_no =sharedpreferences.getString(emp_contact, "");
                get_contact_no=URLEncoder.encode(get_contact_no, "UTF-8");

                // All the data travels in the URL query, and the base address comes from the
                // asp_url string resource.
                url_select = getString(R.string.asp_url)+"/Elaaj/add_complaint.aspx?mag="+get_message+"&sub="+get_subject+"&spin_to="+get_to+"&comp_name="+get_company_name+"&c_ename="+get_emp_name+
                        "&cert_no="+get_cert_no+"&cc_email="+get_cc_email+"&contact_no="+get_contact_no;
                httpPost = new HttpPost(url_select);


                Log.e("Massage",""+mag);
                Log.e("Subject",""+sub);
                Log.e("comp_name",""+get_company_name);
                Log.e("cert No",""+get_cert_no);
                Log.e("Spiner",""+spiner_to);}
            catch(Exception e){
            }
            try{
                // param is empty, so the POST body is an empty form.
                httpPost.setEntity(new UrlEncodedFormEntity(param));
                // A failure here is only logged and leaves is null. The read below then throws and
                // result stays empty.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();     }
            catch(Exception e){
                Log.e("log_tag", "Error in http connection "+e.toString());
            }
            //convert response to string
            try{
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
                    // A newline is added after every line, so a one-line reply of 21 characters
                    // gives a result of length 22.
                    sb.append(line + "\n");
                }
                is.close();
                result=sb.toString();
                Log.d("Request Reply", result);
            }catch(Exception e){
                Log.e("log_tag", "Error converting result "+e.toString());
            }
            return null;
        }

        protected void onPostExecute(Void v) {
            Log.i("Void Post",""+result);
            Log.d("Result Length..",""+result);
            try{
                // An empty result (no reply) or a length of 25 or more shows the retry toast, so 30
                // means "Please Try again!". Any other length under 25, such as 22, shows the sent
                // dialog. Either way the screen then gives way to the list, and finishing takes it
                // off the back stack.
                if(result.isEmpty() || (result.length()!=22 && result.length() >=25)) {
                              Toast.makeText(addcompalin.this,"Please Try again!",Toast.LENGTH_SHORT).show();
                              startActivity(new Intent(addcompalin.this, complain_launch.class));
                              finish(); }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(addcompalin.this);
                    builder.setMessage("Your Query has been Sent").setCancelable(
                            false).setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    startActivity(new Intent(addcompalin.this, complain_launch.class));
                                    finish();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();              }

                // The dialog is dismissed on both branches, and the catch also dismisses it if
                // showing the alert throws.
                progressDialog.dismiss();
            }catch(Exception e){
                try{progressDialog.dismiss();}
                catch (Exception e2){}
                Log.e("log_tag", "Error parsing data "+e.toString());
            }


        }
    }


    /**
     * Returns true when network type 0 or 1 is connected or connecting. Every other combination of
     * states, a type that the device lacks included, returns false.
     */
    private boolean checkInternetConenction() {
        // get Connectivity Manager object to check connection
        ConnectivityManager connec =
                (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        NetworkInfo.State wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        // Check for network connections
        if ( mobile == NetworkInfo.State.CONNECTED ||
                mobile == NetworkInfo.State.CONNECTING ||
                wifi == NetworkInfo.State.CONNECTING ||
                wifi == NetworkInfo.State.CONNECTED ) {

            // if connected with internet
            return true;

        } else if (
                mobile == NetworkInfo.State.DISCONNECTED ||
                        wifi == NetworkInfo.State.DISCONNECTED ) {

            // not connected to the internet
            return false;
        }
        return false;
    }
    @Override
    public void onBackPressed(){
       // Back always leads to complain_launch, and this screen is finished so the user does not
       // return to it.
       startActivity(new Intent(addcompalin.this,complain_launch.class));
          finish();
        super.onBackPressed();
    }
}
