/*
 * Sets a new password once the code has been verified. The user enters the password twice; both
 * entries must be exactly eight characters and must match. A background task then posts them,
 * together with stored identity fields and the verification code, to the verify_user page.
 * Identity fields come from the "Health" shared preferences through getvalue, which both the click
 * handler and the task call, and the code comes from the "verfication_code" extra. A JSON array
 * reply whose first object has a non-empty "cnicno" confirms the change, stores the code and opens
 * mainpage_activity; a 22-character reply or one that fails to parse shows a retry warning.
 */
package callevik.com.health;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

@SuppressWarnings({ "unchecked", "deprecation" })
public class Change_Password extends Activity {

	Button btn_submit;
	EditText edt_pass,edt_confrm_pass;
	SharedPreferences sharedpreferences;
	// Preferences file and keys: cnic, e_email, e_contact and cert_no are read for the request,
	// and e_verf_code is written after a confirmed change.
	public static final String MyPREFERENCES = "Health" ;
	public static final String cnic = "cnic";
	public static final String emp_cnic = "emp_cnic";
	public static final String emp_email = "e_email";
	public static final String emp_mob_no = "e_contact";
	public static final String emp_verf_code = "e_verf_code";
	public static final String certificate_no = "cert_no";
	// Filled by getvalue, except verf_code, which the task takes from the intent.
	String shr_get_cert_no,shr_get_cnic,shr_get_email,shr_get_mob_no;
	String get_cnic,get_pass,get_change_pass,verf_code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		edt_pass=findViewById(R.id.edt_pass);
		edt_confrm_pass=findViewById(R.id.edt_confrm_pass);
		btn_submit=findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				getvalue();
				if (validate()) {
					// The length checks come first, and this match check is case-sensitive, so
					// "Abcd1234" and "abcd1234" do not match.
					if (get_pass.equals(get_change_pass)) {
						new task().execute();
					}else{
						AlertDialogManager alert=new AlertDialogManager();
	  					alert.showAlertDialog(Change_Password.this, "Warning..!", "Your password and confirmation password do not match", false);
					}
				}
			}
		});
	}
	// The password must be exactly eight characters: a length of 7 or 9 sets the error, and a
	// length of 8 clears any earlier one. The confirmation field is flagged whenever its own
	// length is not eight. Both checks always run, so both errors can show at once.
	public boolean validate()
	{
		boolean valid = true;
		String chan_pass,password;
		chan_pass =edt_confrm_pass.getText().toString();
		password =edt_pass.getText().toString();
		
		if ( password.length()!=8 || password.length()<8) {

			edt_pass.setError("Password Length Must Be Eight Character");
			valid = false;
		}
		else
		{
			edt_pass.setError(null);
		}
		
		if (chan_pass.length()!=8 || password.length()<8) {

			edt_confrm_pass.setError("Password Length Must Be Eight Character");
			valid = false;
		}
		else
		{
			edt_confrm_pass.setError(null);
		}
		
		return valid;
	}
	// Reloads the identity values from preferences and both password fields on every call, so the
	// task sends whatever is stored and typed at the moment it runs.
	public void getvalue(){
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		shr_get_cnic=sharedpreferences.getString(cnic, "");
		shr_get_email=sharedpreferences.getString(emp_email, "");
		shr_get_mob_no=sharedpreferences.getString(emp_mob_no, "");
		shr_get_cert_no=sharedpreferences.getString(certificate_no, "");
		get_pass=edt_pass.getText().toString();
		get_change_pass=edt_confrm_pass.getText().toString();
		Log.e("EMAIL", ""+shr_get_email);
	}
	// Posts the change in the background and interprets the reply; result starts empty and is
	// replaced only when the whole reply has been read.
	class task  extends AsyncTask<String, String, Void> {

	    private ProgressDialog progressDialog = new ProgressDialog(Change_Password.this);
	    InputStream is = null;
	    String result = "";

	    @Override
	    protected void onPreExecute() {
	    	
	        progressDialog.setMessage("Processing ...");
	        // Because the back key cannot cancel this dialog, the listener below runs only if
	        // cancel is called on the dialog directly, and cancel(false) then lets the request
	        // finish without interruption.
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
	      
	        // Set up HTTP post
	       
	        HttpClient httpClient = new DefaultHttpClient();				

	        HttpPost httpPost = new HttpPost(url_select);
	        
	       

	        // Add your data
	        List<NameValuePair> param = new ArrayList<NameValuePair>();
	        // Refreshes the preference and field values before the request body is built.
	        getvalue();
	        
	        Intent intent=getIntent();
			// The code arrives in the "verfication_code" extra, which Account_Verification sets
			// after a matching entry.
			verf_code=intent.getStringExtra("verfication_code");
	        // Execute HTTP Post Request

		           url_select = getString(R.string.asp_url)+"/Elaaj/verify_user.aspx";
		           // Unlike the complaint request, these fields go in a URL-encoded form body. The
		           // confirmation value is sent as pass; it equals get_pass once the click
		           // handler's match check has passed.
		           param.add(new BasicNameValuePair("cnic_no", shr_get_cnic));
		           param.add(new BasicNameValuePair("cert_no", shr_get_cert_no));
		           param.add(new BasicNameValuePair("email", shr_get_email));
		           param.add(new BasicNameValuePair("mobile_no", shr_get_mob_no));
		           param.add(new BasicNameValuePair("pass", get_change_pass));
		           param.add(new BasicNameValuePair("ver_code", verf_code));
		           httpPost = new HttpPost(url_select);
	        try {
	            httpPost.setEntity(new UrlEncodedFormEntity(param));
	            HttpResponse httpResponse = httpClient.execute(httpPost);
	            HttpEntity httpEntity = httpResponse.getEntity();
	            is = httpEntity.getContent();

	        } catch (Exception e) {
	            Log.e("log_tag", "Error in http connection " + e.toString());
	        }

	        // Convert response to string
	        try {
	            // A failed connection leaves is null, so the reader throws here. The catch logs it
	            // and result stays "", whose length of 0 sends onPostExecute down the JSON path,
	            // where parsing fails and the retry warning appears.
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
	        // parse JSON data

	        Log.e("Void Post" , result);
	        Log.e("Result Length..", ""+result.length());
	        try {
	        	// A reply of exactly 22 characters, counting the newline the read loop appends, is
	        	// treated as a failure without any parsing.
	        	if (result.length()==22) {
	        		AlertDialogManager alert=new AlertDialogManager();
					alert.showAlertDialog(Change_Password.this, "Warning..!", "Please Try Again...", false);
				}else{
	        	try {
					// Only the first element is read; an empty array, a reply that is not an
					// array, or a missing "cnicno" key throws and reaches the catch below.
					JSONArray jAray = new JSONArray(result);
					JSONObject jObject = jAray.getJSONObject(0);
					
					get_cnic=jObject.getString("cnicno");
					// An empty cnicno shows nothing, and only the outer dismiss runs.
					if (!get_cnic.isEmpty()) {
						 AlertDialog.Builder builder = new AlertDialog.Builder(Change_Password.this);
		                    builder.setMessage("Your Pasword has been Changed")
		                    .setCancelable(false)
		                    .setPositiveButton("OK",
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
		                      
		                        	// The code is saved under e_verf_code only when the user
		                        	// confirms with OK, right before moving to mainpage_activity;
		                        	// commit writes it synchronously.
		                        	SharedPreferences.Editor editor=sharedpreferences.edit();
		                    		editor.putString(emp_verf_code, verf_code);
		                    		editor.commit();
		                        	startActivity(new Intent(Change_Password.this,mainpage_activity.class));
		            				finish();
		                        	
		                        }
		                    });
		                    final AlertDialog alert = builder.create();
		                    alert.show();
					}
	        	} catch (Exception e) {
	        		AlertDialogManager alert=new AlertDialogManager();
					alert.showAlertDialog(Change_Password.this, "Warning..!", "Please Try Again...", false);
					e.printStackTrace();
					
					progressDialog.dismiss();
				}
				}
	        	// Runs on the 22-character path and on every path that reaches the parsing block,
	        	// including after the inner catch has already dismissed once.
	        	progressDialog.dismiss();
	            
	           
	        } catch (Exception e) {
	            progressDialog.dismiss();
	            Log.e("log_tag", "Error parsing data " + e.toString());
	        }
	    }
	}
}
