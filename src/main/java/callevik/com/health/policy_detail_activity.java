package callevik.com.health;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class policy_detail_activity extends AppCompatActivity {
    ListView mListView;
    ListView mListView1;
    ProgressBar progree_bar;
    TextView txt_mm_name;
    String strUrl;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES_login = "Health";
    public static final String cnic = "cnic";
    public static final String certificate_no = "cert_no";
    public static final String policy_no = "policy_no";
    public static final String verfication = "verification";
    public static final String emp_name = "e_name";
    public static final String f_query = "f_query";
    public static final String emp_pol_str_date = "e_pol_str_date";
    public static final String emp_pol_end_date = "e_pol_end_date";
    public static final String emp_age = "e_age";
    public static final String emp_code = "e_code";
    public static final String emp_company = "e_company";
    public static final String emp_role = "e_role";
    public static final String emp_image = "e_img";
    TextView txt_ptitle, txt_sp_name, txt_sp_age, txt_sp_company, txt_policy_year, txt_list_detail_status;

    RoundedImageView Image_View;

    String get_pol_str_date, get_pol_end_date, get_sp_name, get_sp_age, get_sp_company, get_policy_year, get_emp_role, get_emp_name, get_emp_image;
    LinearLayout linear_layout_desc;
    TextView txt_date_time;
    SimpleAdapter adapter;

    void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_detail_activity);
        mListView = findViewById(R.id.list_Policy_detail);
        mListView1 = findViewById(R.id.list_policy_desc);
        progree_bar = findViewById(R.id.progressBar_policy);
        txt_mm_name = findViewById(R.id.txt_policy_mm_title);
        linear_layout_desc = findViewById(R.id.layout_policy_desc);

        txt_list_detail_status = findViewById(R.id.txt_list_detail_status);

        txt_list_detail_status.setVisibility(View.INVISIBLE);
        linear_layout_desc.setVisibility(View.INVISIBLE);
        sharedpreferences = getSharedPreferences(MyPREFERENCES_login, Context.MODE_PRIVATE);
        get_pol_str_date = sharedpreferences.getString(emp_pol_str_date, "");
        get_pol_end_date = sharedpreferences.getString(emp_pol_end_date, "");
        get_sp_name = sharedpreferences.getString(emp_name, "");
        get_sp_age = sharedpreferences.getString(emp_age, "");
        // The company label is filled from the emp_code key, not emp_company.
        get_sp_company = sharedpreferences.getString(emp_code, "");
        get_emp_role = sharedpreferences.getString(emp_role, "");
        get_emp_name = sharedpreferences.getString(emp_name, "");
        get_emp_image = sharedpreferences.getString(emp_image, "");
        Image_View = findViewById(R.id.Image_View);

        int year;

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        // The stored age must be a whole number. An empty or non-numeric value makes parseInt
        // throw here, before any view below is set up.
        int age = Integer.parseInt(get_sp_age);
        // An empty image name skips decoding, so the view keeps its layout default.
        if (!get_emp_image.equalsIgnoreCase("")) {
            // The file is read from a fixed folder, using the stored name as given.
            String imageInSD = "/sdcard/saved_images/" + get_emp_image;
            final BitmapFactory.Options bOptions = new BitmapFactory.Options();
            // Gives the decoder a 16 KB (16 * 1024 bytes) scratch buffer. It is only used when a
            // stored image name exists.
            bOptions.inTempStorage = new byte[16 * 1024];
            Bitmap myBitmap = BitmapFactory.decodeFile(imageInSD, bOptions);
            Image_View.setImageBitmap(myBitmap);
        }
        txt_ptitle = findViewById(R.id.txt_ptitle);
        txt_sp_name = findViewById(R.id.txt_name_result);
        txt_sp_age = findViewById(R.id.txt_age_result);
        txt_sp_company = findViewById(R.id.txt_employee_result);
        txt_policy_year = findViewById(R.id.txt_txt_policy_year_result);
        txt_date_time = findViewById(R.id.textcurrentDT);
        // The same subtraction as the age label, written to the log.
        Log.e("Employee Name.  ", get_sp_name + " Current Age. " + (year - age));
        txt_ptitle.setText("Benefits & Detail");
        txt_policy_year.setText(get_pol_str_date + " " + get_pol_end_date);
        Log.e("POL DATESS", get_pol_str_date + " " + get_pol_end_date);
        txt_date_time.setText(currentDateTimeString);
        // Tapping the name reloads the benefit list for the logged-in certificate. The number is
        // put into the URL without encoding.
        txt_sp_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls the member list back to the top while the new benefits load.
                mListView.setSelection(0);
                txt_mm_name.setText(txt_sp_name.getText().toString());
                String mm_cert_no = sharedpreferences.getString(certificate_no, "");
                String strUrl = getString(R.string.asp_url) + "/Elaaj/rider_detail.aspx?cert_no=" + mm_cert_no;
                Log.e("URL 1", "" + strUrl);
                DownloadTask1 downloadTask1 = new DownloadTask1();
                // Initiate task for asynchrounous download and parsing
                downloadTask1.execute(strUrl);
            }
        });
        Log.e("Employee Role", get_emp_role);
        // Role matching here ignores case, but the URL branch below uses equals. "Admin" therefore
        // hides the title here and takes the else branch there.
        if (get_emp_role.equalsIgnoreCase("admin")) {
            txt_ptitle.setVisibility(View.GONE);
        } else {
            // Non-admin users get no action bar, so the in-layout title stands in for it.
            getSupportActionBar().hide();
            txt_ptitle.setVisibility(View.VISIBLE);
        }
        txt_sp_name.setText(get_sp_name);
        // The stored value is treated as a birth year, so the age shown is the current year minus
        // it. A stored 1990 with a current year of 2030 shows "40 yr".
        txt_sp_age.setText((year - age) + " yr");
        txt_sp_company.setText(get_sp_company);
        txt_mm_name.setText("" + get_emp_name);

        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {

                v.setSelected(true);
                String mm_Name = ((TextView) v.findViewById(R.id.txt_member_name)).getText().toString();
                String policy_no = ((TextView) v.findViewById(R.id.txt_member_policy_no)).getText().toString();
                String mm_id = ((TextView) v.findViewById(R.id.txt_mm_id)).getText().toString();
                String tempUrl= "";
                try {
                    // The member id goes into a query string, so it is URL-encoded. If encoding
                    // fails, tempUrl stays empty and the request is sent with an empty cert_no.
                    tempUrl = URLEncoder.encode(mm_id, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String strUrl = getString(R.string.asp_url) + "/Elaaj/rider_detail.aspx?cert_no=" + tempUrl;
                Log.e("URL 2", "" + strUrl);
                txt_mm_name.setText(mm_Name);
                DownloadTask1 downloadTask1 = new DownloadTask1();
                // Initiate task for asynchrounous download and parsing
                downloadTask1.execute(strUrl);
                // The description area is shown at once. It is also shown when the benefit list
                // finishes loading.
                linear_layout_desc.setVisibility(View.VISIBLE);
                txt_mm_name.setVisibility(View.VISIBLE);
            }
        });


        try {
            String MM_CERT_NO;
            // Both branches build the same Default.aspx URL from the stored certificate number.
            // Only the log tag differs.
            if (get_emp_role.equals("admin")) {

                MM_CERT_NO = sharedpreferences.getString(certificate_no, "");
                strUrl = getString(R.string.asp_url) + "/Elaaj/Default.aspx?cert_no=" + MM_CERT_NO;
                Log.e("URL 3", "" + strUrl);
            } else {
                String mm_cert_no = sharedpreferences.getString(certificate_no, "");

                strUrl = getString(R.string.asp_url) + "/Elaaj/Default.aspx?cert_no=" + mm_cert_no;
                Log.e("URL 4", "" + strUrl);
            }
            // Two requests start together, the member list and the benefits for the logged-in
            // member. Either may finish first.
            DownloadTask downloadTask = new DownloadTask();
            // Initiate task for asynchrounous download and parsing
            downloadTask.execute(strUrl);

            //Download 1st Child For Rider Detail
            String mm_cert_no = sharedpreferences.getString(certificate_no, "");
            // This local strUrl shadows the field of the same name. The field keeps the
            // Default.aspx URL.
            String strUrl = getString(R.string.asp_url) + "/Elaaj/rider_detail.aspx?cert_no=" + mm_cert_no;
            Log.e("URL 5", "" + strUrl);
            DownloadTask1 downloadTask1 = new DownloadTask1();
            // Initiate task for asynchrounous download and parsing
            downloadTask1.execute(strUrl);
        } catch (Exception e) {
            Log.e("Error For Accur", e.toString());
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Search intents reaching an existing instance are only logged. Filtering is done by the
        // query listener in onCreateOptionsMenu.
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
        // The braces after inflate only group the lookups. The method continues through the
        // closing brace further down.
        getMenuInflater().inflate(R.menu.search, menu); {

            SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();


        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener()
        {

            @Override
            public boolean onQueryTextChange(String newText)
            {                    // this is your adapter that will be filtered
                // adapter is null until ListViewLoaderTask has built the member list. Typing
                // before then throws, and the exception is caught and printed.
                try {
                    adapter.getFilter().filter(newText);
                    System.out.println("on text chnge text: "+newText);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {    // this is your adapter that will be filtered

                // Submitting uses the same member adapter as typing, which is null until the list
                // has loaded.
                if (adapter != null) adapter.getFilter().filter(query);
                System.out.println("on query submit: "+query);
                return true;
            }
        };
        searchView.setOnQueryTextListener(textChangeListener);

        return true;
    }
    }

    /**
     * Fetches the member list, then passes the raw text on to ListViewLoaderTask for parsing.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        String data = null;

        // Background Task
        @Override
        protected String doInBackground(String... url) {

            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.e("Background Task",e.toString());
            }
            return data;
        }

        // Parsing the downloaded data which is in JSON format and adding it to
        // ListView
        @Override
        protected void onPostExecute(String result) {

            ListViewLoaderTask listViewLoaderTask = new ListViewLoaderTask();


            try {
                // The text is parsed here only to check that a "callevik" array exists. Null,
                // empty or malformed text, or a missing array, throws and shows the toast instead
                // of loading the list.
                JSONObject jsonObject = new JSONObject(result);
                jsonObject.getJSONArray("callevik");
                    // The list loader parses the same text again on its own thread.
                    listViewLoaderTask.execute(result);
                    Log.e("Result..", result);
            }catch (Exception ex)
            {
                ex.printStackTrace();
                showToast("No Result Found!");
            }
        }
    }


    // Downloading data asynchronously
    private class DownloadTask1 extends AsyncTask<String, Integer, String> {

        String data = null;

        // Background Task
        @Override
        protected String doInBackground(String... url) {

            try {
                // Fetching the data from web service
                data = downloadUrl1(url[0]);
            } catch (Exception e) {
                Log.e("Background Task",e.toString());
            }
            return data;
        }

        // Parsing the downloaded data which is in JSON format and adding it to
        // ListView
        @Override
        protected void onPostExecute(String result) {

            try {
               ListViewLoaderTask1 listViewLoaderTask = new ListViewLoaderTask1();

                // The "callevik" array must be present before the list is shown. On failure, the
                // status text replaces the list and the spinner is hidden.
                JSONObject jsonObject = new JSONObject(result);
                jsonObject.getJSONArray("callevik");
                    listViewLoaderTask.execute(result);
                    // The status text is hidden here, even though the loader is still running.
                    txt_list_detail_status.setVisibility(View.INVISIBLE);
                    mListView1.setVisibility(View.VISIBLE);
                    Log.e("Result..", result);
            }catch (Exception ex)
            {
                ex.printStackTrace();
                txt_list_detail_status.setVisibility(View.VISIBLE);
                mListView1.setVisibility(View.INVISIBLE);
                progree_bar.setVisibility(View.INVISIBLE);
                showToast("No Result Found!");
            }
        }
    }


    // A class to load the parsed member data into the ListView
    private class ListViewLoaderTask extends AsyncTask<String, Void, SimpleAdapter> {

        JSONObject jObject;
        // Doing the parsing of json data in a non-ui thread
        @Override
        protected SimpleAdapter doInBackground(String... strJson) {
            try{
                // The first parse only serves to read policy_year. If building jObject throws,
                // jObject stays null for the second parse below.
                jObject = new JSONObject(strJson[0]);
                PolicyJsonParser jsonParser = new PolicyJsonParser();
                jsonParser.parse(jObject);
                get_policy_year = jsonParser.policy_year;
            }catch(Exception e){
                Log.d("JSON Exception1",e.toString());
            }

            // Instantiating json parser class
            PolicyJsonParser jsonParser = new PolicyJsonParser();

            // A list object to store the parsed list
            List<HashMap<String, Object>> records = null;

            try{
                // Getting the parsed data as a List construct
                records = jsonParser.parse(jObject);
            }catch(Exception e){
                Log.d("Exception",e.toString());
            }

            // Keys used in Hashmap
            String[] from = { "mm_name", "policy_no","mm_id","rl_id", "mm_eid", "mm_cnic"};

            // Ids of views in policy_list
            int[] to = { R.id.txt_member_name, R.id.txt_member_policy_no,R.id.txt_mm_id,R.id.txt_mm_rlid, R.id.txt_member_ecode, R.id.txt_mm_cnic};

            // Instantiating an adapter to store each items
            // R.layout.policy_list defines the layout of each item
            adapter = new SimpleAdapter(getBaseContext(), records, R.layout.policy_list, from, to);


            return adapter;
        }

        // Invoked by the Android system on "doInBackground" is executed completely
        // This will be executed in ui thread
        @Override
        protected void onPostExecute( SimpleAdapter adapter) {

            // Setting adapter for the listview
            mListView.setAdapter(adapter);
            // The spinner is hidden by whichever list finishes first. The other list may still be
            // loading.
            progree_bar.setVisibility(View.INVISIBLE);
        }
    }


    // A class to load the parsed benefit data into the ListView
    private class ListViewLoaderTask1 extends AsyncTask<String, Void, SimpleAdapter> {

        JSONObject jObject;
        // Doing the parsing of json data in a non-ui thread
        @Override
        protected SimpleAdapter doInBackground(String... strJson) {
            try{
                jObject = new JSONObject(strJson[0]);
                policy_detail_jsonparser jsonParser = new policy_detail_jsonparser();
                jsonParser.parse(jObject);
            }catch(Exception e){
                Log.d("JSON Exception1",e.toString());
            }

            // Instantiating json parser class
            policy_detail_jsonparser jsonParser = new policy_detail_jsonparser();

            // A list object to store the parsed list
            List<HashMap<String, Object>> records = null;

            try{
                // Getting the parsed data as a List construct
                records = jsonParser.parse(jObject);
            }catch(Exception e){
                Log.d("Exception",e.toString());
            }

            // Keys used in Hashmap
            String[] from = { "bf_name", "bf_sum","bf_rnb", "bf_bal"};

            // Ids of views in policy_list_detail
            int[] to = { R.id.txt_rider_name, R.id.txt_total_amount,R.id.txt_room_limit, R.id.txt_balance_amount};

            // Instantiating an adapter to store each items
            // R.layout.policy_list_detail defines the layout of each item
            SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), records, R.layout.policy_list_detail, from, to);

            return adapter;
        }

        // Invoked by the Android system on "doInBackground" is executed completely
        // This will be executed in ui thread
        @Override
        protected void onPostExecute(SimpleAdapter adapter) {

            // Setting adapter for the listview
            mListView1.setAdapter(adapter);
            progree_bar.setVisibility(View.INVISIBLE);
            // Shows the selected member's name and the description area once benefits are loaded.
            txt_mm_name.setVisibility(View.VISIBLE);
            linear_layout_desc.setVisibility(View.VISIBLE);
        }
    }



    // A method to download json data from url
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        try {
            URL url = new URL(strUrl);
            // Creating an http connection to communicate with url
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();

            // The reader uses the platform default charset, not one taken from the response
            // headers.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception while downloading url", e.toString());
        } finally {
            // iStream is null when the connection failed before a stream was opened.
            if (iStream != null) {
                iStream.close();
            }
        }
        return data;
    }


    /**
     * Same behaviour as downloadUrl: body lines are joined without separators, and failures return
     * "".
     */
    private String downloadUrl1(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        try {
            URL url = new URL(strUrl);
            // Creating an http connection to communicate with url
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception while downloading url", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
        }
        return data;
    }
}
