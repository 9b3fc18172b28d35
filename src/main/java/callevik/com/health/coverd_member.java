/*
 * Loads the covered members for one certificate number into a searchable list and, when a row is
 * tapped, copies that member's details into static fields and views of the screen named by the
 * "cover" extra, then closes. onCreate builds the request URL and starts DownloadTask1. That task
 * fetches the JSON through downloadUrl and checks for a "callevik" array before starting
 * ListViewLoaderTask1. ListViewLoaderTask1 parses the records and stores a SimpleAdapter in the
 * shared adapter field, which both the list and the search box use. The click listener reads the
 * tapped row's bound TextViews rather than the underlying records, so the adapter's key-to-view
 * mapping decides which value ends up in which field.
 */
package callevik.com.health;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class coverd_member extends AppCompatActivity
{
    /**
     * Shows a short toast with this activity as context; the download tasks use it to report an
     * empty or unusable response.
     */
    void showToast(CharSequence msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * mListView is the list that the loader tasks fill and whose rows the click listener reads.
     */
    ListView mListView,mListView1;
    String strUrl;
    ProgressBar progree_bar;
    /**
     * Filled from the tapped row in the click listener and then copied to the target screen; each
     * tap overwrites the values from the previous tap.
     */
    String mm_name ="", mm_ename="", adm_dob="", policy_no_1;
    String mm_id = "", policy_no_2;
    String dob;
    String cnic_2;
    String relation;
    String mm_fol_id;
    String mm_rlid = "";
    String emp_name_2;
    String mm_cnic = "";
    String covered_mem_name;
    String emp_code = "";
    /**
     * No statement in this file assigns it, so the "record" branch writes an empty string to the
     * phone field and to its validate copy.
     */
    String phone_no = "";
    /**
     * The "cover" extra; the click listener compares it case-insensitively against fixed names to
     * choose which screen receives the selection.
     */
    String check_activty;
    /**
     * Public and static, so it keeps the last "set_pol_no" extra across instances; only the admin
     * branch puts it into the URL.
     */
    public static String set_policy_no;
    SharedPreferences sharedpreferences;
    /**
     * Keys into the "Health" preferences file; this activity reads only emp_role and
     * certificate_no.
     */
    public static final String f_query = "f_query";
    public static final String emp_name = "e_name";
    public static final String emp_age = "e_age";
    public static final String emp_company = "e_company";
    public static final String cnic = "cnic";
    public static final String policy_no = "policy_no";
    public static final String emp_role = "e_role";
    public static final String verfication = "verification";
    public static final String certificate_no = "cert_no";
    public static final String MyPREFERENCES_login = "Health" ;
    /**
     * Built on the loader task's worker thread and kept here so the search listener can filter the
     * same rows the list shows; it stays null until a load finishes.
     */
    SimpleAdapter adapter;
    String get_emp_role;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coverd_member);

            mListView = findViewById(R.id.covered_listview);
            progree_bar = findViewById(R.id.progressBar_covered);
            Intent intent = getIntent();
            check_activty = intent.getStringExtra("cover");
            sharedpreferences = getSharedPreferences(MyPREFERENCES_login, Context.MODE_PRIVATE);
            get_emp_role = sharedpreferences.getString(emp_role, "");
        // Read for every role. getExtras() is called on the launching intent directly, so the
        // caller must supply a bundle.
        set_policy_no = intent.getExtras().getString("set_pol_no");
        Log.e("Polllll No", ""+set_policy_no);
        try
            {
                // Admins look up the certificate passed in by the caller, and other users look up
                // the one saved at login. For a certificate 123 either branch requests asp_url +
                // "/Elaaj/covered_member.aspx?cert_no=123".
                if (get_emp_role.equals("admin"))
                {
                    strUrl = getString(R.string.asp_url) + "/Elaaj/covered_member.aspx?cert_no=" + set_policy_no;
                    Log.e("ADMIN set_policy_no", ""+set_policy_no);
                    Log.e("URL ADMIN ROLE", ""+strUrl);
                    DownloadTask1 downloadTask = new DownloadTask1();
                    downloadTask.execute(strUrl);
                } else {

                    // Falls back to "" when nothing is stored, which sends a request ending in
                    // "cert_no=".
                    String cert_no = sharedpreferences.getString(certificate_no, "");
                    Log.e("Normal certificate_no", "" + cert_no);
                    strUrl = getString(R.string.asp_url) + "/Elaaj/covered_member.aspx?cert_no=" + cert_no;
                    Log.e("URL Normal User", "" + strUrl);
                    DownloadTask1 downloadTask = new DownloadTask1();
                    downloadTask.execute(strUrl);
                }
            }
            catch (Exception e) {
                // Only exceptions raised while building the URL or starting the task land here;
                // download and parse failures are handled inside the tasks.
                Log.e("Error For Accur",""+e.toString());
            }
        // Each tap reads the row, writes into the target screen selected by check_activty, and
        // then closes this activity.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Both branches read the same eight TextViews and differ only in what they
                        // log.
                        if (get_emp_role.equals("admin"))
                        {
                            mm_name = ((TextView) view.findViewById(R.id.txt_member_name)).getText().toString();
                            policy_no_1 = ((TextView) view.findViewById(R.id.txt_member_policy_no)).getText().toString();
                            mm_id = ((TextView) view.findViewById(R.id.txt_mm_id)).getText().toString();
                            mm_fol_id = ((TextView) view.findViewById(R.id.txt_mm_fol_id)).getText().toString();
                            mm_rlid = ((TextView) view.findViewById(R.id.txt_mm_rlid)).getText().toString();
                            mm_cnic = ((TextView) view.findViewById(R.id.txt_mm_cnic)).getText().toString();
                            // txt_adm_dob is bound to the "mm_eid" key by ListViewLoaderTask1, so
                            // adm_dob holds that record's "mm_eid" value, which the record
                            // branches parse as a date.
                            adm_dob = ((TextView) view.findViewById(R.id.txt_adm_dob)).getText().toString();
                            mm_ename = ((TextView) view.findViewById(R.id.txt_ename1)).getText().toString();
                            Log.e("ADM INTIMITE cert no",""+policy_no_1);
                            Log.e("ADM INTIMITE",""+mm_fol_id);
                            Log.e("ADM adm_dob",""+adm_dob);
                            Log.e("ADM INTIMITE",""+check_activty);
                        }
                        else
                        {
                            mm_name = ((TextView) view.findViewById(R.id.txt_member_name)).getText().toString();
                            policy_no_1 = ((TextView) view.findViewById(R.id.txt_member_policy_no)).getText().toString();
                            mm_id = ((TextView) view.findViewById(R.id.txt_mm_id)).getText().toString();
                            mm_fol_id = ((TextView) view.findViewById(R.id.txt_mm_fol_id)).getText().toString();
                            mm_rlid = ((TextView) view.findViewById(R.id.txt_mm_rlid)).getText().toString();
                            mm_cnic = ((TextView) view.findViewById(R.id.txt_mm_cnic)).getText().toString();
                            mm_ename = ((TextView) view.findViewById(R.id.txt_ename1)).getText().toString();
                            adm_dob = ((TextView) view.findViewById(R.id.txt_adm_dob)).getText().toString();
                            Log.e("SIMPLE INTIMITE",""+check_activty);
                        }
                        // Each recognised value fills a different screen's static fields. An
                        // unrecognised value writes nothing, but the activity still closes.
                        if(check_activty.equalsIgnoreCase("record"))
                        {
                                // Converts "dd/MM/yyyy" to "dd-MM-yyyy", for example "05/03/1990"
                                // becomes "05-03-1990". SimpleDateFormat is lenient by default, so
                                // "31/02/1990" rolls over to "03-03-1990". Text that cannot be
                                // parsed leaves reformattedStr as "", and the stack trace is
                                // printed.
                                String reformattedStr = "";
                                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                                SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy");
                                try {
                                    reformattedStr = myFormat.format(fromUser.parse(adm_dob));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // These are static members of the other screen, so its views must
                                // already be assigned when a row is tapped, and the writes show up
                                // there once this activity closes.
                                recordcorrection_activity.txt_select_covered_member.setText(mm_name);
                                recordcorrection_activity.validate_name=mm_name;
                                recordcorrection_activity.edt_rec_phone.setText(phone_no);
                                recordcorrection_activity.validate_phone = phone_no;
                                recordcorrection_activity.edt_rec_cnic.setText(mm_cnic);
                                recordcorrection_activity.validate_cnic=mm_cnic;
                                recordcorrection_activity.txt_rec_dob_date.setText(reformattedStr);
                                recordcorrection_activity.validate_dob= reformattedStr;
                                recordcorrection_activity.set_policy_no = policy_no_1;
                                recordcorrection_activity.set_eid=mm_fol_id;
                                recordcorrection_activity.set_ename = mm_name;
                                recordcorrection_activity.set_relation_public=mm_rlid;
                                recordcorrection_activity.validate_relation=mm_rlid;
                                recordcorrection_activity.edt_rec_name.setText(mm_name);
                                // Maps the relation text to a spinner position: SELF 1, WIFE 2,
                                // SON 3, DAUGHTER 4. Any other value leaves the current selection
                                // unchanged.
                                if(mm_rlid.equalsIgnoreCase("SELF"))
                                {
                                    recordcorrection_activity.gender.setSelection(1);
                                }
                                else if(mm_rlid.equalsIgnoreCase("WIFE"))
                                {
                                    recordcorrection_activity.gender.setSelection(2);
                                }
                                else if(mm_rlid.equalsIgnoreCase("SON"))
                                {
                                    recordcorrection_activity.gender.setSelection(3);
                                }
                                else if(mm_rlid.equalsIgnoreCase("DAUGHTER"))
                                {
                                    recordcorrection_activity.gender.setSelection(4);
                                }
                        }
                        else
                            if(check_activty.equalsIgnoreCase("intimate"))
                            {
                                claimintimate.txt_covered_member_name.setText(mm_name);
                                claimintimate.set_policy_no = policy_no_1;
                                claimintimate.set_ecode = mm_fol_id;
                                claimintimate.set_name = mm_name;
                                claimintimate.set_realtion = mm_rlid;
                            }
                        else
                                if(check_activty.equalsIgnoreCase("adm_intimate"))
                                {
                                    Log.e("Data Downloads",""+mm_name);
                                    admin_claim_intimate.txt_covered_member_name.setText(mm_name);
                                    admin_claim_intimate.set_policy_no_1 = policy_no_1;
                                    admin_claim_intimate.set_ecode = mm_fol_id;
                                    admin_claim_intimate.set_realtion = mm_rlid;
                                }
                            else
                                    if(check_activty.equalsIgnoreCase("reim"))
                                    {
                                        claimreimbursement.txt_covered_member_name.setText(mm_name);
                                        claimreimbursement.set_policy_no = policy_no_1;
                                        claimreimbursement.set_ecode = mm_fol_id;
                                        claimreimbursement.set_name = mm_name;
                                        claimreimbursement.set_ename = mm_ename;
                                        claimreimbursement.set_realtion = mm_rlid;
                                        Log.e("EMPLOYE NAME>>",""+mm_ename);
                                        Log.e("NAME>>..",""+mm_name);
                                    }
                                else
                                        if(check_activty.equalsIgnoreCase("adm_reim"))
                                        {
                                            Log.e("Data Downloads",""+mm_name);
                                            admin_claim_reimbursment.txt_covered_member_name.setText(mm_name);
                                            admin_claim_reimbursment.set_policy_no_1 = policy_no_1;
                                            admin_claim_reimbursment.set_ecode = mm_fol_id;
                                            admin_claim_reimbursment.set_emp_name = mm_ename;
                                            admin_claim_reimbursment.set_realtion = mm_rlid;
                                        }
                                        else
                                            if(check_activty.equalsIgnoreCase("adm_add_comp"))
                                            {
                                                    Log.e("Data Downloads",""+mm_name);
                                                    Admin_add_complain.txt_select_covered_member.setText(mm_name);
                                                    Admin_add_complain.set_policy_no_1 = policy_no_1;
                                                    Admin_add_complain.set_ecode = mm_fol_id;
                                                    Admin_add_complain.set_name = mm_name;
                                            }
                                            else
                                                if(check_activty.equalsIgnoreCase("adm_record"))
                                                {
                                                            String reformattedStr = "";
                                                            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                            SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy");
                                                            try {
                                                                reformattedStr = myFormat.format(fromUser.parse(adm_dob));
                                                            }
                                                            catch (ParseException e) {
                                                                e.printStackTrace();
                                                            }
                                                            Log.e("Data Downloads",""+mm_name);
                                                            Log.e("CHECK ACTIVITY",""+check_activty);
                                                            admin_record_correction.txt_select_covered_member.setText(mm_name);
                                                            admin_record_correction.validate_name=mm_name;
                                                            admin_record_correction.set_policy_no_1 = policy_no_1;
                                                            admin_record_correction.set_eid = mm_fol_id;
                                                            admin_record_correction.set_name = mm_name;
                                                            admin_record_correction.set_relation_public=mm_rlid;
                                                            admin_record_correction.edt_rec_cnic.setText(mm_cnic);
                                                            admin_record_correction.validate_cnic=mm_cnic;
                                                            admin_record_correction.txt_rec_dob_date.setText(reformattedStr);
                                                            admin_record_correction.validate_dob=reformattedStr;
                                                            admin_record_correction.edt_rec_name.setText(mm_name);
                                                            admin_record_correction.validate_relation=mm_rlid;
                                                            Log.e("FOLIO ID111",""+mm_fol_id);
                                                            Log.e("ADMIN DATE111",""+adm_dob);
                                                    if(mm_rlid.equalsIgnoreCase("SELF"))
                                                    {
                                                        admin_record_correction.gender.setSelection(1);
                                                    }
                                                    else if(mm_rlid.equalsIgnoreCase("WIFE"))
                                                    {
                                                        admin_record_correction.gender.setSelection(2);
                                                    }
                                                    else if(mm_rlid.equalsIgnoreCase("SON"))
                                                    {
                                                        admin_record_correction.gender.setSelection(3);
                                                    }
                                                    else if(mm_rlid.equalsIgnoreCase("DAUGHTER"))
                                                    {
                                                        admin_record_correction.gender.setSelection(4);
                                                    }
                                                    Log.e("POLICY NO",""+policy_no_1);
                                                }
                        // Returns to the calling screen, which by now has its static fields
                        // updated from the tapped row.
                        onBackPressed();
                    }
                });
    }
    @Override
    protected void onNewIntent(Intent intent)
    {
        // Search intents delivered to an already running instance arrive here. handleIntent only
        // logs the query, and filtering is done by the SearchView listener instead.
        handleIntent(intent);
    }
    private void handleIntent(Intent intent)
    {
        // Intents with any other action are ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Log.e("Query Search", "adsads" + query);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the search menu and attaches a listener to its action view. Nothing else is
        // added, so true is returned to show the menu.
        getMenuInflater().inflate(R.menu.search, menu);

        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // Filters the member list as the user types or submits a query
        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String newText)
            {
                try {
                    // SimpleAdapter's filter lowercases the text and keeps rows where any bound
                    // value, or any space-separated word in it, starts with that text, so "ali"
                    // matches both "Ali Khan" and "Sara Ali". The filtering runs asynchronously
                    // and refreshes the list. If the adapter is still null, the exception is
                    // caught below.
                    adapter.getFilter().filter(newText);
                    System.out.println("on text chnge text: " + newText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true marks the change as handled, so the SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // The adapter is null until a member list has loaded.
                if (adapter != null) adapter.getFilter().filter(query);
                System.out.println("on query submit: " + query);
                return true;
            }
        };

        searchView.setOnQueryTextListener(textChangeListener);

        return true;
    }

    /**
     * Performs a GET with default connection settings and joins the response lines with no
     * separators. Any failure inside the try is logged and leaves data as "", so callers see an
     * empty string instead of an exception. Only closing the stream can throw IOException.
     */
    private String downloadUrl(String strUrl) throws IOException
    {
        String data = "";
        InputStream iStream = null;
        try{
            URL url = new URL(strUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb  = new StringBuffer();
            String line = "";
            // Dropping the line breaks does not change JSON content, because newlines outside
            // strings are only whitespace.
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        }
        catch(Exception e){
            Log.d("Exception while downloading url", e.toString());
        }finally{
            // Closes the stream even when reading failed partway, as long as a stream was
            // obtained.
            if (iStream != null) iStream.close();
        }
        return data;
    }
    /**
     * Runs on a worker thread: it turns the downloaded JSON string into records with
     * PolicyJsonParser and builds the list adapter, and the UI thread then attaches it.
     */
    private class  ListViewLoaderTask1 extends AsyncTask<String, Void, SimpleAdapter>
    {
        JSONObject jObject;
        @Override
        protected SimpleAdapter doInBackground(String... strJson) {
            // This block sets jObject, which the second parse below reads. If the string is not
            // valid JSON, jObject stays null and the failure is only logged.
            try{
                jObject = new JSONObject(strJson[0]);
                PolicyJsonParser jsonParser = new PolicyJsonParser();
                jsonParser.parse(jObject);
            }catch(Exception e){
                Log.d("JSON Exception1", e.toString());
            }
            PolicyJsonParser jsonParser = new PolicyJsonParser();
            List<HashMap<String, Object>> records = null;

            try{
                // If parsing throws, records stays null and the adapter is still built from it.
                records = jsonParser.parse(jObject);
            }catch(Exception e){
                Log.d("Exception", e.toString());
            }
            // Keys and view ids pair by position, so "rl_id" fills txt_mm_rlid and "mm_eid" fills
            // txt_adm_dob. The click listener depends on this exact pairing.
            String[] from = { "mm_name","policy_no","mm_id","rl_id","mm_eid","mm_fol_id","mm_cnic","mm_ename"};
            // Assigned to the activity's field as well as returned, so the search listener filters
            // this same adapter.
            adapter = new SimpleAdapter(getBaseContext(), records,R.layout.policy_list, from,new int[] { R.id.txt_member_name,R.id.txt_member_policy_no,R.id.txt_mm_id,R.id.txt_mm_rlid,R.id.txt_adm_dob,R.id.txt_mm_fol_id,R.id.txt_mm_cnic,R.id.txt_ename1});
            return adapter;
        }
        @Override
        protected void onPostExecute(SimpleAdapter adapter)
        {
            try {
                // Runs on the UI thread. Any exception while attaching is printed, and the
                // progress bar may then stay visible.
                mListView.setAdapter(adapter);
                progree_bar.setVisibility(View.INVISIBLE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the member JSON. It starts the parse only if the response has a "callevik" array;
     * otherwise it hides the list and shows "No Result Found!".
     */
    private class DownloadTask1 extends AsyncTask<String, Integer, String>
    {
        /**
         * Stays null if downloadUrl throws, and that null reaches onPostExecute as the result.
         */
        String data = null;
        @Override
        protected String doInBackground(String... url) {
            try{
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.e("Background Task",e.toString());
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                ListViewLoaderTask1 listViewLoaderTask = new ListViewLoaderTask1();
                // Throws when the response lacks the expected array
                JSONObject object = new JSONObject(result);
                object.getJSONArray("callevik");
                // Starts the background parse only after the check above passes, so a missing
                // array never reaches the loader.
                listViewLoaderTask.execute(result);

                // The progress bar stays visible until ListViewLoaderTask1 attaches the adapter
                // and hides it.
                mListView.setVisibility(View.VISIBLE);
                progree_bar.setVisibility(View.VISIBLE);
                Log.e("Result..",result);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A null, empty or non-JSON result, or one without the array, hides both the list
                // and the progress bar and shows the toast.
                mListView.setVisibility(View.INVISIBLE);
                progree_bar.setVisibility(View.INVISIBLE);
                showToast("No Result Found!");
            }
        }
    }
    /**
     * Builds the same kind of adapter from coveredmemberparsing records, bound to the
     * cover_member_cell layout. The click listener looks up ids from the policy_list layout
     * instead.
     */
    private class  ListViewLoaderTask extends AsyncTask<String, Void, SimpleAdapter>
    {
        JSONObject jObject;
        @Override
        protected SimpleAdapter doInBackground(String... strJson) {
            try{
                // As in ListViewLoaderTask1, this assignment of jObject is what the second parse
                // reads.
                jObject = new JSONObject(strJson[0]);
                coveredmemberparsing jsonParser = new coveredmemberparsing();
                jsonParser.parse(jObject);
            }catch(Exception e){
                Log.d("JSON Exception1", e.toString());
            }
            coveredmemberparsing jsonParser = new coveredmemberparsing();
            List<HashMap<String, Object>> records = null;
            try{
                records = jsonParser.parse(jObject);
            }catch(Exception e){
                Log.d("Exception", e.toString());
            }
            // The "policy_no" and "mm_eid" keys each appear twice, so one value fills two views:
            // "mm_eid" fills both txt_coverd_emp_code and txt_emp_ecode. Note that "mm_id" is
            // shown in the CNIC view.
            String[] from = { "mm_name","policy_no","mm_id","rl_id","mm_eid","mm_ename","mm_dob","mm_phone","policy_no","mm_eid"};
            adapter = new SimpleAdapter(getBaseContext(), records,R.layout.cover_member_cell, from,
                    new int[] { R.id.txt_coverd_member_name,R.id.txt_covered_member_policy_no,
                            R.id.txt_covered_member_cnic,R.id.txt_coverd_realtion,R.id.txt_coverd_emp_code,
                            R.id.txt_coverd_emp_name,R.id.txt_covered_member_dob,R.id.txt_covered_member_phone,R.id.txt_cover_cert_no,R.id.txt_emp_ecode
                    });
            return adapter;
        }
        @Override
        protected void onPostExecute(SimpleAdapter adapter)
        {
            // Unlike ListViewLoaderTask1, nothing catches an exception thrown while attaching the
            // adapter.
            mListView.setAdapter(adapter);
            progree_bar.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Same flow as DownloadTask1, but the response must contain a "pakqtar" array, and the parsing
     * goes to ListViewLoaderTask.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String>
    {
        String data = null;
        @Override
        protected String doInBackground(String... url) {
            try{
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.e("Background Task",e.toString());
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result)
        {
            try
            {
                ListViewLoaderTask listViewLoaderTask = new ListViewLoaderTask();
                // Throws when the response lacks the expected array
                JSONObject object = new JSONObject(result);
                object.getJSONArray("pakqtar");
            // Reached only when the array exists. The list and progress bar are shown until the
            // loader hides the bar.
            listViewLoaderTask.execute(result);
                mListView.setVisibility(View.VISIBLE);
                progree_bar.setVisibility(View.VISIBLE);
                Log.e("Result..",result);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any missing, empty or malformed response hides both views and shows "No Result
                // Found!".
                progree_bar.setVisibility(View.INVISIBLE);
                mListView.setVisibility(View.INVISIBLE);
                showToast("No Result Found!");
            }
        }
    }
}
