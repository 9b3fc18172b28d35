/*
 * Checks a six-character code the user types against a server, and records success locally. The
 * button handler checks the input's length and then starts the inner AsyncTask. That task posts
 * the stored email and the code as a form to verify.aspx on a background thread and collects the
 * reply text in result. On the UI thread it chooses by the reply's length between storing "Succes"
 * under the "verification" key and opening mainpage_activity, or showing a warning. The task reads
 * get_verify_code and sharedpreferences from the activity, so both must be set before execute is
 * called.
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
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class verification_activity  extends AppCompatActivity {
    EditText edt_verification_code;
    Button btn_verfication;
    /**
     * get_verify_code keeps the text typed at the last button tap, and the background task sends
     * it; query_form receives the stored email when the request is built.
     */
    String get_verify_code = "",query_form;
    /**
     * Preferences file that holds both the email read under f_query and the verification flag
     * written on success.
     */
    public static final String MyPREFERENCES = "Health";
    public static final String verfication = "verification";
    SharedPreferences sharedpreferences;
    /**
     * Key of the stored email; when it is absent, getString returns "" and an empty email is sent.
     */
    public static final String f_query = "f_query";
    String verification;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_activity);
        edt_verification_code = findViewById(R.id.edt_verification_code);
        btn_verfication = findViewById(R.id.btn_verfication_code);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        btn_verfication.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            get_verify_code = edt_verification_code.getText().toString();
                            // Only input of exactly six characters starts a request: "" and
                            // "12345" both show the same warning, while "123456" is sent.
                            // Characters are not checked, so six letters also pass.
                            if (get_verify_code.isEmpty())
                            {
                                AlertDialogManager alert = new AlertDialogManager();
                                alert.showAlertDialog(verification_activity.this, "Warning..!", "Please Enter Valid Code..", false);
                            }
                            else if(get_verify_code.length() == 6)
                            {
                                // A fresh task is created on every tap because an AsyncTask
                                // instance can be executed only once.
                                new task().execute();

                            }
                            else{
                                AlertDialogManager alert = new AlertDialogManager();
                                alert.showAlertDialog(verification_activity.this, "Warning..!", "Please Enter Valid Code..", false);
                            }
                        }catch (Exception e)
                        {
                            Log.e("Error For Async", e.toString());
                        }
                    }
                }
        );

    }

        /**
         * Runs the network call off the UI thread; the fields is and result carry the reply from
         * doInBackground to onPostExecute.
         */
        class task extends AsyncTask<String, String, Void> {
            /**
             * The dialog is created with the activity as its context when the task object is
             * built, before onPreExecute shows it.
             */
            private ProgressDialog progressDialog = new ProgressDialog(verification_activity.this);
            InputStream is = null;
            String result = "";


            @Override
            protected void onPreExecute() {
                progressDialog.setMessage("Verification Processing ...");
                // Back presses and outside taps cannot dismiss the spinner, so it stays up until
                // onPostExecute closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();

                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        task.this.cancel(false);
                    }
                });
            }

            @Override
            protected Void doInBackground(String... params) {
                String url_select = "";
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url_select);
                ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
                // The endpoint is the base address from the asp_url string resource followed by
                // the fixed path "/Elaaj/verify.aspx".
                url_select = getString(R.string.asp_url) + "/Elaaj/verify.aspx";
                httpPost = new HttpPost(url_select);
                // The stored email is copied into query_form as it is added to the form.
                param.add(new BasicNameValuePair("email", query_form = sharedpreferences.getString(f_query, "")));
                param.add(new BasicNameValuePair("verify_code", get_verify_code));


                try {
                    // The body is form-encoded as email=...&verify_code=..., with both values
                    // URL-escaped.
                    httpPost.setEntity(new UrlEncodedFormEntity(param));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    // an error page is no reply to the code
                    if (httpResponse.getStatusLine().getStatusCode() == 200) is = httpEntity.getContent();
                } catch (Exception e) {
                    Log.e("log_tag", "Error in http connection " + e.toString());
                }

                try {
                    // If the connection failed or the status was not 200, is is still null and
                    // building the reader throws; the catch below logs it and result stays "",
                    // which onPostExecute reports as "Please Try Again...".
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        // A newline is appended after every line, so the length compared later
                        // includes these newlines: a one-line reply of 11 characters gives a
                        // result of length 12.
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
                // Runs on the UI thread after doInBackground returns, so it can show dialogs and
                // start activities.
                Log.e("Void Post", result);
                Log.e("Result Length..", "" + result.length());
                try {
                    // the server's success replies are recognised by their length
                    if (result.length() == 12) {
                        // commit writes synchronously, so the flag is already saved when
                        // mainpage_activity starts.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(verfication, "Succes");
                        editor.commit();
                        Intent intent = new Intent(verification_activity.this, mainpage_activity.class);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so Back from the main
                        // page does not return to code entry.
                        finish();

                    }
                    else if (result.length() == 520) {
                        // The second accepted reply length takes the same path as the first.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(verfication, "Succes");
                        editor.commit();
                        Intent intent = new Intent(verification_activity.this, mainpage_activity.class);
                        startActivity(intent);
                        finish();
                    } else if (result.isEmpty()) {
                        // An empty result means no readable reply arrived, which is treated as a
                        // connection problem rather than a wrong code.
                        AlertDialogManager alert = new AlertDialogManager();
                        alert.showAlertDialog(verification_activity.this, "Warning..!", "Please Try Again...", false);
                    } else {
                        // Any non-empty reply whose length matches neither accepted value is
                        // reported as a wrong code.
                        AlertDialogManager alert = new AlertDialogManager();
                        alert.showAlertDialog(verification_activity.this, "Warning..!", "Verification Code Doesn't Match..", false);

                    }
                    // The spinner is dismissed after every branch, including the success branch
                    // where finish has already been called.
                    progressDialog.dismiss();
                } catch (Exception e2) {
                    // The spinner is also dismissed here, so an exception in the branches above
                    // cannot leave it on screen.
                    progressDialog.dismiss();
                    Log.e("log_tag", "Error parsing data " + e2.toString());
                }

            }
        }
    }
