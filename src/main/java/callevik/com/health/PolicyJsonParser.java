/*
 * Turns a JSON reply that holds a "callevik" array of member records into a list of maps, one per
 * element, keyed by short names such as mm_name and policy_no. parse pulls out the array,
 * getRecords walks it, and getRecord copies and trims each record's fields. Each record also
 * overwrites policy_year, so after parse it holds the start and end dates of the last element.
 */
package callevik.com.health;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolicyJsonParser {


    /**
     * Public and overwritten for every record, so it is meaningful only after parse returns.
     */
    public String policy_year;
    // This function parses json data into HashMap
    public List<HashMap<String, Object>> parse(JSONObject jObject){

        // Initializing
        JSONArray jRecords = null;
        try {
            // Getting the parent node
            jRecords = jObject.getJSONArray("callevik");

        } catch (JSONException e) {
            e.printStackTrace();
            // a reply without the array holds no records
            jRecords = new JSONArray();
        }

        // Invoking getRecords with the array of json object
        // where each json object represents a record
        return getRecords(jRecords);
    }

    /**
     * Keeps input order. An element whose get throws JSONException is skipped and the loop moves
     * on to the next one.
     */
    protected List<HashMap<String, Object>> getRecords(JSONArray jRecords){
        int recordCount = jRecords.length();
        List<HashMap<String, Object>> recordList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> record = null;

        // Taking each record, parses and adds to list object
        for(int i=0; i<recordCount;i++){
            try {
                // Call getRecord with the record's JSON object to parse it
                record = getRecord((JSONObject)jRecords.get(i));

                recordList.add(record);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return recordList;
    }


    protected HashMap<String, Object> getRecord(JSONObject jMember) {

        HashMap<String, Object> member = new HashMap<String, Object>();

        try {

            // getString throws on a missing key, and every read runs before any put, so a record
            // that lacks any one of these ten fields becomes an empty map in the list.
            String get_mm_id= jMember.getString("EMP_SR_NO");
            // mm_id and policy_no both take the EMP_SR_NO value.
            String get_policy_no = jMember.getString("EMP_SR_NO");
            String get_mm_name= jMember.getString("EMP_NAME");
            String get_mm_ename =jMember.getString("EMP_FOLIO_NAME");
            String get_relation_id =jMember.getString("RELATION");
            String get_dob = jMember.getString("EMP_DOB");
            String get_cnic = jMember.getString("EMP_CNIC");
            String get_folio_id = jMember.getString("EMP_FOLIO_ID");

            String get_policy_start_date= jMember.getString("POL_START_DT");
            String get_policy_end_date= jMember.getString("POL_END_DT");

            Log.e("DOB",get_dob);
            Log.e("FOLIO NAME",get_mm_ename);
            // keep only the date part, dropping the time
            try{
                 // Keeps only the text before the first space. A value with no space is kept
                 // whole.
                 get_dob=get_dob.split(" ")[0];
                 get_policy_start_date=get_policy_start_date.split(" ")[0];
                get_policy_end_date=get_policy_end_date.split(" ")[0];
                 }catch (Exception e){
                 e.printStackTrace(); }


            member.put("mm_name", get_mm_name);
            member.put("mm_cnic", get_cnic);
            member.put("policy_no", get_policy_no);
            member.put("mm_id", get_mm_id);
            member.put("mm_ename",get_mm_ename);
            member.put("rl_id", get_relation_id);
            // mm_eid carries the trimmed date of birth.
            member.put("mm_eid",get_dob);
            member.put("mm_fol_id",get_folio_id);
            member.put("mm_pol_start_dt",get_policy_start_date);
            member.put("mm_pol_end_dt",get_policy_end_date);


            Log.e("Member Name folllio id",get_folio_id);

            // Start and end dates joined by three spaces.
            policy_year =get_policy_start_date+"   "+get_policy_end_date;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return member;
    }

}
