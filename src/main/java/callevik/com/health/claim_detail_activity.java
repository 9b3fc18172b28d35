/*
 * Shows the signed-in user's profile header, a list of policy members, and a list of claims for
 * the member chosen. onCreate reads profile values and URL inputs from the "Health" shared
 * preferences and then starts two request chains. In the first, DownloadTask fetches the member
 * list and ListViewLoaderTask parses it with PolicyJsonParser into mListView. In the second,
 * DownloadTask1 fetches claim detail and ListViewLoaderTask1 parses it with
 * claim_detail_jsonparser into mListView1. Tapping the name header or a member row reruns only the
 * claim chain, with another cert_no, and the search box filters only the member list through the
 * shared adapter field.
 */
package callevik.com.health;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class claim_detail_activity extends AppCompatActivity {
    /**
     * Name of the shared preferences file; the constants below are keys into it, and this class
     * only reads them.
     */
    public static final String MyPREFERENCES_login = "Health";
    public static final String certificate_no = "cert_no";
    public static final String cnic = "cnic";
    public static final String emp_age = "e_age";
    public static final String emp_code = "e_code";
    public static final String emp_company = "e_company";
    public static final String emp_image = "e_img";
    public static final String emp_name = "e_name";
    public static final String emp_role = "e_role";
    public static final String f_query = "f_query";
    public static final String policy_no = "policy_no";
    public static final String verfication = "verification";
    /**
     * mListView holds policy members; mListView1 holds the claims of the selected member.
     */
    ListView mListView, mListView1;
    RoundedImageView Image_View;
    /**
     * Member-list adapter, assigned by ListViewLoaderTask in its background step and filtered by
     * the search view; it stays null until that task has run.
     */
    SimpleAdapter adapter;
    TextView txt_mm_name, txt_list_detail_status;
    LinearLayout linear_layout_desc;
    ProgressBar progree_bar;
    TextView txt_sp_name, txt_sp_age, txt_sp_company, txt_claim_title;
    SharedPreferences sharedpreferences;
    String get_sp_name, get_sp_age, get_sp_company, get_emp_image, get_emp_role;
    /**
     * URL of the member list, chosen in onCreate by role.
     */
    String strUrl;

    /**
     * Short toast that the download tasks show when a reply fails the callevik check.
     */
    void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.claim_detail_activity);
        mListView = findViewById(R.id.list_Policy_detail);
        mListView1 = findViewById(R.id.list_policy_desc);

        progree_bar = findViewById(R.id.progressBar_policy);
        txt_mm_name = findViewById(R.id.txt_policy_mm_title);


        linear_layout_desc = findViewById(R.id.layout_policy_desc);
        txt_list_detail_status = findViewById(R.id.txt_list_detail_status);
        txt_claim_title = findViewById(R.id.txt_claim_title);

        Image_View = findViewById(R.id.Image_View);

        // The claim status text and the claim panel stay hidden until a claim request succeeds or
        // fails.
        txt_list_detail_status.setVisibility(View.INVISIBLE);
        linear_layout_desc.setVisibility(View.INVISIBLE);


        sharedpreferences = getSharedPreferences(MyPREFERENCES_login, Context.MODE_PRIVATE);

        get_sp_name = sharedpreferences.getString(emp_name, "");
        get_sp_age = sharedpreferences.getString(emp_age, "");
        // The company label is filled from the value stored under the e_code key, not e_company.
        get_sp_company = sharedpreferences.getString(emp_code, "");
        get_emp_role = sharedpreferences.getString(emp_role, "");
        get_emp_image = sharedpreferences.getString(emp_image, "");
        Log.e("Employee Role", get_emp_role);

        Calendar now = Calendar.getInstance();   // Gets the current date and time
        int year = now.get(Calendar.YEAR);       // The current year
        // The stored e_age is read as a number and subtracted from the current year to give the
        // shown age, so a stored value 30 below the current year shows "30 yr". An empty or
        // non-numeric value makes parseInt throw NumberFormatException, which onCreate does not
        // catch.
        int age = Integer.parseInt(get_sp_age);

        txt_sp_name = findViewById(R.id.txt_name_result);
        txt_sp_age = findViewById(R.id.txt_age_result);
        txt_sp_company = findViewById(R.id.txt_employee_result);

        Log.e("Employee Name.  ", get_sp_name + " " + "Current Age. " + (year - age));

        txt_sp_name.setText(get_sp_name);
        txt_sp_age.setText((year - age) + " " + "yr");
        txt_sp_company.setText(get_sp_company);

        // The picture is decoded only when a file name is stored. It is read from
        // /sdcard/saved_images/, and decodeFile returns null for a missing or unreadable file,
        // which leaves the view without a bitmap.
        if(!get_emp_image.equalsIgnoreCase("")) {
            String imageInSD = "/sdcard/saved_images/"+get_emp_image;
            BitmapFactory.Options bOptions = new BitmapFactory.Options();
            // 16 KB scratch buffer that the decoder uses while decoding.
            bOptions.inTempStorage = new byte[16 * 1024];
            Image_View.setImageBitmap(BitmapFactory.decodeFile(imageInSD, bOptions));
        }



        // Admins keep the action bar, which carries the search menu, and lose the in-layout title;
        // other users get the title in place of the bar.
        if (get_emp_role.equalsIgnoreCase("admin")) {
            txt_claim_title.setVisibility(View.GONE);
        } else {
            getSupportActionBar().hide();
            txt_claim_title.setVisibility(View.VISIBLE);
        }

        txt_sp_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the name header reloads the signed-in user's own claims, with the stored
                // cnic value sent as the cert_no parameter.
                String mm_id = sharedpreferences.getString(cnic, "");

                // Scrolls the member list back to its first row.
                mListView.setSelection(0);
                linear_layout_desc.setVisibility(View.VISIBLE);

                txt_mm_name.setVisibility(View.VISIBLE);

                String strUrl_detail = getString(R.string.asp_url) + "/Elaaj/claim_detail.aspx?cert_no=" + mm_id;


                Log.e("url 1..", "" + strUrl_detail);
                // The header label shows whose claims are being loaded.
                txt_mm_name.setText(txt_sp_name.getText().toString());
                DownloadTask1 downloadTask1 = new DownloadTask1();
                downloadTask1.execute(strUrl_detail);

            }
        });
        /* When Clicked on Select Policy Member Action with listview Row Click */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    view.setSelected(true);
                    // The claim list stays hidden until DownloadTask1 gets a valid reply and shows
                    // it again.
                    mListView1.setVisibility(View.GONE);

                    // These views were bound by ListViewLoaderTask from the mm_name, policy_no and
                    // mm_cnic keys; the cnic text becomes the cert_no of the claim request.
                    final String mm_name = ((TextView) view.findViewById(R.id.txt_member_name))
                            .getText().toString();
                    final String mm_policy_no = ((TextView) view.findViewById(R.id.txt_member_policy_no))
                            .getText().toString();
                    final String mm_id = ((TextView) view.findViewById(R.id.txt_mm_cnic))
                            .getText().toString();

                    linear_layout_desc.setVisibility(View.VISIBLE);

                    txt_mm_name.setVisibility(View.VISIBLE);
                    String url = URLEncoder.encode(mm_id, "UTF-8");
                    String strUrl_detail = getString(R.string.asp_url) + "/Elaaj/claim_detail.aspx?cert_no=" + mm_id;


                    Log.e("url 2..", "" + strUrl_detail);

                    txt_mm_name.setText(mm_name);

                    DownloadTask1 downloadTask1 = new DownloadTask1();
                    downloadTask1.execute(strUrl_detail);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });


        try {
            // Admins get the member list from admin_url keyed by the stored policy number; all
            // other roles get it from asp_url keyed by the stored certificate number.
            if (get_emp_role.equals("admin")) {
                /*Admin URLs Start*/

                String pl_no = sharedpreferences.getString(policy_no, "");
                strUrl = getString(R.string.admin_url) + "/MobileApp/Health/demo/policy_detail_admin.php?mm_policy_no=" + pl_no;
                Log.e("url 3..", "" + strUrl);
            } else {

                String cert_no = sharedpreferences.getString(certificate_no, "");
                strUrl = getString(R.string.asp_url) + "/Elaaj/Default.aspx?cert_no=" + cert_no;

                Log.e("url 4..", "" + strUrl);
           }

            // Both requests start at once: the member list, and the signed-in user's own claims
            // keyed by the stored cnic.
            String mm_id = sharedpreferences.getString(cnic, "");

            DownloadTask downloadTask = new DownloadTask();
            downloadTask.execute(strUrl);

            String url = URLEncoder.encode(mm_id, "UTF-8");

            String strUrl_detail = getString(R.string.asp_url) + "/Elaaj/claim_detail.aspx?cert_no=" + mm_id;

            // The header starts with the signed-in user's name, to match the claims requested
            // below.
            txt_mm_name.setText(txt_sp_name.getText());

            Log.e("url 5..", "" + strUrl_detail);

            DownloadTask1 downloadTask1 = new DownloadTask1();
            downloadTask1.execute(strUrl_detail);

        } catch (Exception e) {
            // Failures here are only logged, and no request after the failing step is started.
            Log.e("Error For Accur", e.toString());
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A search intent delivered to a running instance only logs its query; the list is
        // filtered through the SearchView listener.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Log.e("Query Search", "adsads" + query);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // Filtering runs on every keystroke against the member-list adapter; the claim list is
        // never filtered, because its adapter is not stored in the field.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // this is your adapter that will be filtered
                try {
                    // Before the member list has loaded, adapter is null, and the resulting
                    // NullPointerException is caught and printed.
                    adapter.getFilter().filter(newText);
                    System.out.println("on text chnge text: " + newText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The adapter is null until the member list has loaded.
                if (adapter != null) adapter.getFilter().filter(query);
                System.out.println("on query submit: " + query);
                return true;
            }


        };
        searchView.setOnQueryTextListener(textChangeListener);
        return true;
    }

    /**
     * A method to download json data from url
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Returns the whole response body with its line breaks removed, since readLine strips them
        // and none are added back. Any failure while opening or reading is logged and gives an
        // empty string; only an IOException from closing the stream reaches the caller.
        String data = "";
        InputStream iStream = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communcate with url
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        } catch (Exception e) {
            Log.d("Exception while downloading url", e.toString());
        } finally {
            if (iStream != null) iStream.close();
        }
        return data;
    }

    /**
     * Same behaviour as downloadUrl, used by the claim chain: the body is joined without line
     * breaks, and any failure gives an empty string.
     */
    private String downloadUrl1(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communcate with url
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        } catch (Exception e) {
            Log.d("Exception while downloading url", e.toString());
        } finally {
            if (iStream != null) iStream.close();
        }
        return data;
    }


    /**
     * A class, to download data from url
     */
    private class DownloadTask1 extends AsyncTask<String, Integer, String> {

        /**
         * Left null only when downloadUrl1 throws, which happens only if closing the stream fails;
         * otherwise it holds at least an empty string.
         */
        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                data = downloadUrl1(url[0]);
            } catch (Exception e) {
                Log.e("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("Result Set", "" + result);
            // Start parsing data
            ListViewLoaderTask1 listViewLoaderTask = new ListViewLoaderTask1();

            // The reply must be a JSON object holding a callevik array. A null or empty reply,
            // invalid JSON or a missing array all go to the catch, which shows the status text,
            // hides the spinner and shows a toast.
            try {
                /* Check Policy Holder all Data */
                JSONObject json_data = new JSONObject(result);
                json_data.getJSONArray("callevik");
                // The loader gets the raw text and parses it again on its own background thread.
                listViewLoaderTask.execute(result);

                txt_list_detail_status.setVisibility(View.INVISIBLE);
                // The list is shown before the loader finishes, so its previous rows stay visible
                // until the loader's onPostExecute sets the new adapter.
                mListView1.setVisibility(View.VISIBLE);
                Log.e("Result..", result);
            } catch (Exception EX) {

                EX.printStackTrace();
                txt_list_detail_status.setVisibility(View.VISIBLE);

                progree_bar.setVisibility(View.INVISIBLE);
                showToast("No Result Found!");

            }

        }
    }


    /**
     * A class to parse the json data in background thread
     * and update the ListView
     */
    private class ListViewLoaderTask1 extends AsyncTask<String, Void, SimpleAdapter> {
        /**
         * Parsed reply shared by both parsing steps in doInBackground; it stays null if the text
         * is not valid JSON.
         */
        JSONObject jObject;

        // Doing the parsing of json data in a non-ui thread
        @Override
        protected SimpleAdapter doInBackground(String... strJson) {
            try {
                // Builds the jObject that the parse call further down reads.
                jObject = new JSONObject(strJson[0]);
                claim_detail_jsonparser jsonParser = new claim_detail_jsonparser();
                jsonParser.parse(jObject);

            } catch (Exception e) {
                Log.d("JSON Exception1", e.toString());
            }

            claim_detail_jsonparser jsonParser = new claim_detail_jsonparser();

            // A list object to store the parsed json data
            List<HashMap<String, Object>> records = null;

            // If parsing throws, records stays null and the adapter below is built with that null.
            try {
                // Getting the parsed data as a List construct
                records = jsonParser.parse(jObject);
            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }
            // Keys used in Hashmap
            String[] from = {"clm_no", "clm_status", "clm_type", "clm_amount", "clm_cheque"};

            // Ids of views in each row
            int[] to = {R.id.txt_claim_no, R.id.txt_claim_status, R.id.txt__claim_type, R.id.txt_claim_approv_amount, R.id.txt_claim_chq_date};

            // The keys in from fill the view ids in to by position, so clm_no goes to txt_claim_no
            // and clm_cheque goes to txt_claim_chq_date; the two arrays must keep the same length
            // and order.
            SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), records, R.layout.claim_status_detail,
                    from, to);

            return adapter;
        }

        // Invoked by the Android system on "doInBackground" is executed
        @Override
        protected void onPostExecute(SimpleAdapter adapter) {

            // Setting adapter for the listview
            mListView1.setAdapter(adapter);
            // Shows the claim panel and header and hides the spinner once the rows are bound.
            mListView1.setVisibility(View.VISIBLE);
            progree_bar.setVisibility(View.INVISIBLE);
            linear_layout_desc.setVisibility(View.VISIBLE);
            txt_mm_name.setVisibility(View.VISIBLE);

        }
    }


    /**
     * A class, to download data from url
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Left null only when downloadUrl throws while closing the stream.
         */
        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.e("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("Data", "Content " + result);
            // Start parsing data

            ListViewLoaderTask listViewLoaderTask = new ListViewLoaderTask();
            // Same callevik check as DownloadTask1, but a failure here only shows a toast and
            // leaves the claim views as they are.
            try {
                JSONObject json_data = new JSONObject(result);
                json_data.getJSONArray("callevik");
                listViewLoaderTask.execute(result);
                Log.e("Result..", result);
            } catch (Exception EX) {
              EX.printStackTrace();
                showToast("No Result Found!");
            }


        }
    }


    /**
     * A class to parse the json data in background thread
     * and update the ListView
     */
    private class ListViewLoaderTask extends AsyncTask<String, Void, SimpleAdapter> {
        /**
         * Parsed member-list reply; it stays null if the text is not valid JSON.
         */
        JSONObject jObject;

        // Doing the parsing of json data in a non-ui thread
        @Override
        protected SimpleAdapter doInBackground(String... strJson) {
            try {
                jObject = new JSONObject(strJson[0]);
                PolicyJsonParser jsonParser = new PolicyJsonParser();
                jsonParser.parse(jObject);

            } catch (Exception e) {
                Log.d("JSON Exception1", e.toString());
            }

            PolicyJsonParser jsonParser = new PolicyJsonParser();

            // A list object to store the parsed json data
            List<HashMap<String, Object>> records = null;

            try {
                // Getting the parsed data as a List construct
                records = jsonParser.parse(jObject);
            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }
            // Keys used in Hashmap
            String[] from = {"mm_name", policy_no, "mm_id", "rl_id", "mm_eid", "mm_cnic"};

            // Ids of views in each row
            int[] to = {R.id.txt_member_name, R.id.txt_member_policy_no, R.id.txt_mm_id,
                    R.id.txt_mm_rlid, R.id.txt_member_ecode, R.id.txt_mm_cnic
            };

            // Instantiating an adapter to store each items
            // R.layout.policy_list defines the layout of each item
            adapter = new SimpleAdapter(getBaseContext(), records, R.layout.policy_list,
                    from, to);

            // The adapter is stored in the activity field before it is returned, which is what
            // lets the search listener filter this list. The row click handler reads
            // txt_member_name, txt_member_policy_no and txt_mm_cnic back, so mm_name, policy_no
            // and mm_cnic must stay mapped to those views.
            return adapter;
        }

        // Invoked by the Android system on "doInBackground" is executed
        @Override
        protected void onPostExecute(SimpleAdapter adapter) {

            // Setting adapter for the listview
            mListView.setAdapter(adapter);


            // Both loaders hide the same spinner, so it disappears as soon as either one
            // completes.
            progree_bar.setVisibility(View.INVISIBLE);

        }
    }
}
