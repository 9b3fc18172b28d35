/*
 * Takes a certificate number, makes a six-digit code on the device, and posts both to the server's
 * forgot_password page in a background task. The reply text decides the outcome: a reply
 * containing the sent-mail message opens Account_Verification with the same code, and anything
 * else shows a warning and keeps this screen. The certificate field is prefilled from the shared
 * "Health" preferences.
 */
package callevik.com.health;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the server to e-mail a new 6-digit verification code for a certificate, then opens
 * Account_Verification with that code under "ver_code".
 */
public class Forgot_activity extends AppCompatActivity {
    public static final String MyPREFERENCES = "Health";
    /**
     * Preference key for the stored certificate number; admin_covered_member reads the same key
     * from the same file.
     */
    public static final String certificate_no = "cert_no";
    EditText edt_cert_no;
    Button btn_submit;
    SharedPreferences sharedpreferences;
    String get_cert_no, verf_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        edt_cert_no = findViewById(R.id.edt_cert_no);
        btn_submit = findViewById(R.id.btn_submit);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        edt_cert_no.setText(sharedpreferences.getString(certificate_no, ""));

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_cert_no = edt_cert_no.getText().toString();
                // An empty field stops here with an inline error; no code is made and no request
                // is sent.
                if (get_cert_no.isEmpty()) {
                    edt_cert_no.setError("Please Enter Certificate No");
                } else {
                    // The code is fixed before the task starts, so the value posted and the value
                    // handed on afterwards are the same.
                    verf_code = "" + Random_number();
                    new task().execute();
                }
            }
        });
    }

    public int Random_number() {
        int start = 100000, end = 1000000;
        Random rn = new Random();
        // nextInt(900000) gives 0 to 899999, and adding 100000 gives 100000 to 999999, so the code
        // always has six digits.
        return rn.nextInt(end - start) + start;
    }

    class task extends AsyncTask<String, String, Void> {
        private ProgressDialog progressDialog = new ProgressDialog(Forgot_activity.this);
        InputStream is = null;
        String result = "";

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Processing ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    // cancel(false) flags the task without interrupting the request; a cancelled
                    // AsyncTask calls onCancelled instead of onPostExecute.
                    task.this.cancel(false);
                }
            });
        }

        @Override
        protected Void doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            try {
                // The certificate goes in the query string, URL-encoded as UTF-8, while the code
                // goes in the form body below.
                String url_select = getString(R.string.asp_url) + "/Elaaj/forgot_password.aspx?cert_no=" + URLEncoder.encode(get_cert_no, "UTF-8");
                param.add(new BasicNameValuePair("ver_code", verf_code));
                HttpPost httpPost = new HttpPost(url_select);
                httpPost.setEntity(new UrlEncodedFormEntity(param));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            } catch (Exception e) {
                // After a failure here, is stays null, so the read below throws and is logged, and
                // result stays empty.
                Log.e("log_tag", "Error in http connection " + e.toString());
            }
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
                Log.e("Request Reply", result);
            } catch (Exception e) {
                Log.e("log_tag", "Error converting result " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            progressDialog.dismiss();
            // Only a reply containing this exact text counts as success; an empty or different
            // reply, including the empty one after a network error, takes the warning branch.
            if (result.contains("Email Has Been Sent..")) {
                Intent intent = new Intent(Forgot_activity.this, Account_Verification.class);
                intent.putExtra("ver_code", verf_code);
                startActivity(intent);
                // Finishing removes this screen, so Back from the verification screen does not
                // return here.
                finish();
            } else {
                AlertDialogManager alert = new AlertDialogManager();
                alert.showAlertDialog(Forgot_activity.this, "Warning..!", "Please Try Again...", false);
            }
        }
    }
}
