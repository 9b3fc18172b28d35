/*
 * Lets a user compose a complaint, pick a participant and a covered member through other screens,
 * save the complaint locally and send it to a server page as query-string parameters. A click on
 * the add button reads the form, checks connectivity and validates. It then stores a Lead through
 * MySQLiteHelper and runs the background task, which URL-encodes the fields, posts to the asp_url
 * page and reads the reply as text. Participant and covered-member choices travel through static
 * fields, and the company, email and contact values come from the "Health" shared preferences. A
 * reply containing the success phrase shows a confirmation dialog; otherwise a toast appears and
 * the user returns to admin_compalin_launch.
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings({ "deprecation"})
public class Admin_add_complain extends AppCompatActivity {
	// Name of the shared preferences file opened in onCreate; the key constants below index into
	// it.
	public static final String MyPREFERENCES_login = "Health" ;
	public static final String verfication = "verification";
	public static final String certificate_no = "cert_no";
	public static final String policy_no = "policy_no";
	
	public static final String f_query = "f_query";
	
	JSONParser jsonParser = new JSONParser();
	Button btn_add_complaint;
	MySQLiteHelper db;
	EditText edt_msg,edt_subject;
	private ProgressDialog pDialog;
	SharedPreferences sharedpreferences;
	String mag;
	String sub;
	Spinner sp_to;
	String spiner_to;
	String get_id,get_status,get_from,
	get_to,get_date,get_message,get_subject,get_policy_no;
	
	// Preference keys; this class reads only emp_email, emp_company and emp_contact.
	public static final String emp_name = "e_name"
	,emp_email="e_email", cnic="cnic",emp_age="e_age"
	,emp_company="e_company",emp_contact="e_contact"
	,emp_role="e_role";
	 // These fields are static, so any code with access to the class can read or set them; this
	 // class itself only reads set_policy_no, set_name and set_policy_no_1.
	 public static TextView txt_select_participant;
	public static String get_emp_name;
	String set_participant_name;
	public static String set_name; 
	public static String set_policy_no_1;
	public static  TextView txt_select_covered_member;
	public static  String set_policy_no,set_ecode;
	// Assigned only inside the task, where each holds a URL-encoded copy rather than raw input.
	String   get_cov_mem_name,get_contact_no,get_cc_email;
	public static String get_company_name,get_cert_no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_add_complain);	
		
		sharedpreferences = getSharedPreferences(MyPREFERENCES_login,
				Context.MODE_PRIVATE);
		db=new MySQLiteHelper(this);
		edt_msg =findViewById(R.id.edt_add_com_msg);
		
		edt_subject =findViewById(R.id.edt_add_comp_subject);
		sp_to=findViewById(R.id.sp_add_comp_to);
		txt_select_covered_member=findViewById(R.id.txt_rec_select_member);
		txt_select_participant=findViewById(R.id.txt_policy_participant);
		btn_add_complaint =findViewById(R.id.btn_add_complain);
		
		Log.e("Policy No 123456", ""+set_policy_no);
		
		txt_select_participant.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Any earlier covered-member choice is cleared whenever the participant is picked
				// again, so the member has to be chosen anew.
				txt_select_covered_member.setText("");
				Intent intent=new Intent(Admin_add_complain.this,admin_covered_member.class);
				intent.putExtra("admin_cover", "adm_add_comp");
				startActivity(intent);
			}
		});
		 txt_select_covered_member.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The covered-member picker opens only once a participant name is shown, and
					// it receives set_policy_no under "set_pol_no".
					if (txt_select_participant.getText().toString().equalsIgnoreCase("")) {
						AlertDialogManager alert=new AlertDialogManager();
	  					alert.showAlertDialog(Admin_add_complain.this, "Warning", "Please Select Participant First", false);
					}else{
					Intent intent=new Intent(Admin_add_complain.this,coverd_member.class);
					intent.putExtra("cover", "adm_add_comp");
					intent.putExtra("set_pol_no", set_policy_no);
					startActivity(intent);
					}
				}
			});
		     
		 
		 
		  btn_add_complaint.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// values_get runs before the checks, and validate then fills the get_* fields
					// used by the stored Lead. The Lead therefore keeps raw, unencoded text, even
					// though the task later overwrites several of those fields with encoded
					// copies.
					values_get();
					// Validation runs only when a network is found. The Lead is saved locally
					// before the request is sent, and the toast appears at once without waiting
					// for the server reply.
					if (checkInternetConenction()) {
						if (validate()) {
							db.addLead(new Lead(get_id,get_to,get_subject,get_date,get_message,get_from,get_status,get_policy_no));
							new task().execute();
						Toast.makeText(Admin_add_complain.this, "Your Request has been sent.",
								Toast.LENGTH_SHORT).show();
						
					}
				}else{
				 		AlertDialogManager alert=new AlertDialogManager();
	  					alert.showAlertDialog(Admin_add_complain.this, "Network Connection", "Internet Connection not Found", false);
				}
				}
			});

	}

	// Fills every get_* field the Lead needs: a fresh random id, the current date, status "open",
	// the sender email from preferences and the selected recipient. It then checks the form.
	// Subject and message each need at least four characters, so "abc" is rejected and "abcd"
	// passes, and the covered-member text must not be empty. Each failed check sets an error on
	// its own view, and all checks run, so several errors can show together.
	public boolean validate()
	{
		boolean valid = true;
		get_id=""+Random_number();
		get_subject =edt_subject.getText().toString();
		get_date= Get_Date();
		get_status="open";
		get_from=sharedpreferences.getString(emp_email, "");
		// getSelectedItem must return an item here, so the spinner needs entries before this runs.
		get_to=sp_to.getSelectedItem().toString();
		get_policy_no=set_policy_no;
		get_message =edt_msg.getText().toString();
		String cov_mem_name =txt_select_covered_member.getText().toString();
		if (get_subject.isEmpty() || get_subject.length()<4) {

			edt_subject.setError("Please Enter Subject");
			valid = false;
		}
		if (cov_mem_name.isEmpty()) {
			txt_select_covered_member.setError("Please Select Covered Member");
			valid=false;
		}
		
		if (get_message.isEmpty() || get_message.length()<4) {

			edt_msg.setError("Please Enter Message");
			valid = false;
		}
		if (sp_to.getSelectedItemPosition()== 0) {
		}
		return valid;
	}
	
	// Formats the current device time as a two-digit day, an abbreviated month name and a
	// four-digit year separated by slashes, using the default locale.
	public  String Get_Date (){
	    
	     
	   
	    Calendar c = Calendar.getInstance();
	    System.out.println("Current time =&gt; "+c.getTime());
	    SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy");
	    String formattedDate = df.format(c.getTime());
	    return formattedDate;
	     
	}
	// Returns a value from 0 up to 99,999,999 inclusive, because nextInt(100000000) excludes its
	// bound and start adds 0.
	public  int Random_number() {
	      int start = 0, end = 100000000;
	      Random rn = new Random();
	      int random_int = rn.nextInt(end - start) + start;
	     
	      return random_int;

	    }
	
	// Copies the raw form text into mag, sub, spiner_to and set_participant_name; the task
	// re-reads and encodes these copies, not the get_* values set by validate.
	public void values_get(){
		
		mag=edt_msg.getText().toString();
		
		sub=edt_subject.getText().toString();
		spiner_to=sp_to.getSelectedItem().toString();
		set_participant_name=txt_select_participant.getText().toString();
	}
	
	
	
	// Sends the complaint off the main thread. onPreExecute shows a progress dialog,
	// doInBackground builds the URL and reads the reply into result, and onPostExecute decides
	// success from that text.
	class task  extends AsyncTask<String, String, Void> {

		    private ProgressDialog progressDialog = new ProgressDialog(Admin_add_complain.this);
		    InputStream is = null;
		    String result = "";

		    @Override
		    protected void onPreExecute() {
		    	
		        progressDialog.setMessage("Email Processing ...");
		        progressDialog.show();
		        // Cancelling the dialog cancels the task with interruption allowed, and a
		        // cancelled AsyncTask does not run onPostExecute.
		        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		            @Override
		            public void onCancel(DialogInterface arg0) {
		                task.this.cancel(true);
		            }
		        });
		    }

		    @Override
		    protected Void doInBackground(String... params) {
		        String url_select = "";
		      
		        // Set up HTTP post
		       
		        HttpClient httpClient = new DefaultHttpClient();				

		        // This first request has an empty URL; it is replaced once the encoded URL is
		        // built below.
		        HttpPost httpPost = new HttpPost(url_select);
		        
		       

		        // Add your data
		        List<NameValuePair> param = new ArrayList<NameValuePair>();
		        
		        

		        // Execute HTTP Post Request
		        try {
		            // Each value is URL-encoded in UTF-8 before it joins the query string, so a
		            // subject such as "late claim & refund" becomes "late+claim+%26+refund" and
		            // cannot split into extra parameters. If any step here throws, for instance
		            // when a static value is still null, the exception is swallowed and httpPost
		            // keeps its empty URL, so the request below fails and is only logged.
		            values_get();
		        get_company_name=sharedpreferences.getString(emp_company, "");
		        	
		        	 get_company_name = URLEncoder.encode(get_company_name,"UTF-8");
			            get_message = URLEncoder.encode(mag,"UTF-8");
			            get_subject = URLEncoder.encode(sub,"UTF-8");
			            get_to = URLEncoder.encode(spiner_to,"UTF-8");
			            get_cov_mem_name = URLEncoder.encode(set_name,"UTF-8");
			            get_cert_no = URLEncoder.encode(set_policy_no_1,"UTF-8");
			            get_emp_name = URLEncoder.encode(set_participant_name,"UTF-8");
			            get_cc_email = URLEncoder.encode(sharedpreferences.getString(emp_email, ""),"UTF-8");
			            get_contact_no = URLEncoder.encode(sharedpreferences.getString(emp_contact, ""),"UTF-8");
			        
		        	
		        	
		            // All data travels in the query string; param stays empty, so the form entity
		            // set below carries no fields.
		            url_select = getString(R.string.asp_url)+"/Elaaj/admin_add_complain.aspx?cover_mem_name="+get_cov_mem_name+"&mag="+get_message+"&sub="+get_subject+"&spin_to="+get_to+"&comp_name="+get_company_name+"&c_ename="+get_emp_name+"&cert_no="+get_cert_no+"&cc_email="+get_cc_email+"&contact_no="+get_contact_no;
		            httpPost = new HttpPost(url_select);
		            Log.e("Massage", ""+mag);
		            Log.e("Subject", ""+sub);
		            Log.e("comp_name", ""+get_company_name);
		            Log.e("cert No", ""+get_cert_no);
		            Log.e("Spiner", ""+spiner_to);
		            Log.e("URL", ""+url_select);
		        } catch (Exception e) {
		        }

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
		            // If the request failed, is is still null and building the reader throws. The
		            // catch logs it and result stays "", which onPostExecute treats as a failure.
		            BufferedReader br = new BufferedReader(new InputStreamReader(is));
		            StringBuilder sb = new StringBuilder();
		            String line = null;
		            while ((line = br.readLine()) != null) {
		                // Each line gets a trailing newline, so a non-empty result always ends
		                // with one.
		                sb.append(line + "\n");
		            }
		            is.close();
		            result = sb.toString();
		            Log.d("Request Reply", result);
		        } catch (Exception e) {
		            Log.e("log_tag", "Error converting result " + e.toString());
		        }
				return null;
		    
		    }

		    @Override
		    protected void onPostExecute(Void v) {
		        Log.i("Void Post" , result);
		        Log.d("Result Length..", result);		        
		        try {

		                // Only the text before the first "<!" is searched. A reply like "Email Has
		                // Been Sent..<!DOCTYPE html>..." counts as success, while a phrase that
		                // appears only inside later markup does not. An empty result splits to a
		                // single empty string and falls to the else branch.
		                if (result.split("<!")[0].contains("Email Has Been Sent..")) {
		                	AlertDialog.Builder builder = new AlertDialog.Builder(Admin_add_complain.this);
		                    builder.setMessage("Your Query has been Sent")
		                    .setCancelable(false)
		                    .setPositiveButton("OK",
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
		                        	// Pressing OK returns to admin_compalin_launch and finishes
		                        	// this screen.
		                        	startActivity(new Intent(Admin_add_complain.this,admin_compalin_launch.class));
		                        	finish();
		                        }
		                    });
		                    final AlertDialog alert = builder.create();
		                    alert.show();
		                    
		              
		                    Log.e("length123", "ngth123"+result.length());
		                }
		                else
		                {
		                	Toast.makeText(Admin_add_complain.this, "Please Try again!", Toast.LENGTH_SHORT).show();
		                	startActivity(new Intent(Admin_add_complain.this,admin_compalin_launch.class));
		                	finish();
		                }
		                
		            	// Dismissed after the dialog or toast is shown; the catch below also
		            	// dismisses it if anything here throws.
		            	progressDialog.dismiss();
		           
		        } catch (Exception e) {
		            try {
		            	progressDialog.dismiss();
		            } catch (Exception ee) {
		            }
		            Log.e("log_tag", "Error parsing data " + e.toString());
		        }
		    }
		}
	// Returns true when either mobile or Wi-Fi is connected or connecting. A missing network type
	// is treated as UNKNOWN, and every other combination leaves the initial false.
	private boolean checkInternetConenction() {
		// get Connectivity Manager object to check connection
		boolean checking = false;
		ConnectivityManager connec =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		NetworkInfo.State wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		 
		        // Check for network connections
		        if ( mobile == NetworkInfo.State.CONNECTED ||
		                mobile == NetworkInfo.State.CONNECTING ||
		                wifi == NetworkInfo.State.CONNECTING ||
		                wifi == NetworkInfo.State.CONNECTED ) {
		checking = true;
		          
		        } else if (
		                mobile == NetworkInfo.State.DISCONNECTED ||
		                wifi == NetworkInfo.State.DISCONNECTED  ) {
		          checking = false;
		            
		        }
		 
		      return checking;
		     
		}
	
	  // Back always starts admin_compalin_launch and finishes this screen before the default back
	  // handling runs.
	  @Override
	  public void onBackPressed() {
			startActivity(new Intent(Admin_add_complain.this,admin_compalin_launch.class));
			finish();
			
		
	      
	      super.onBackPressed();
	  }
	
}
