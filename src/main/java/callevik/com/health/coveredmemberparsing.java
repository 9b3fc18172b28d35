package callevik.com.health;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a "pakqtar" array of covered members into the mm_* maps of cover_member_cell. As in
 * PolicyJsonParser, a record that lacks a field becomes an empty map, and the date of birth keeps
 * only its date part.
 */
public class coveredmemberparsing extends PolicyJsonParser {

    @Override
    public List<HashMap<String, Object>> parse(JSONObject jObject) {
        try {
            return getRecords(jObject.getJSONArray("pakqtar"));
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<HashMap<String, Object>>();
        }
    }

    @Override
    protected HashMap<String, Object> getRecord(JSONObject jMember) {
        HashMap<String, Object> member = new HashMap<String, Object>();
        try {
            String get_mm_name = jMember.getString("EMP_NAME");
            String get_policy_no = jMember.getString("EMP_SR_NO");
            String get_cnic = jMember.getString("EMP_CNIC");
            String get_relation = jMember.getString("RELATION");
            String get_folio_id = jMember.getString("EMP_FOLIO_ID");
            String get_mm_ename = jMember.getString("EMP_FOLIO_NAME");
            String get_dob = jMember.getString("EMP_DOB").split(" ")[0];
            String get_phone = jMember.getString("EMP_PHONE");

            member.put("mm_name", get_mm_name);
            member.put("policy_no", get_policy_no);
            member.put("mm_id", get_cnic);
            member.put("rl_id", get_relation);
            member.put("mm_eid", get_folio_id);
            member.put("mm_ename", get_mm_ename);
            member.put("mm_dob", get_dob);
            member.put("mm_phone", get_phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return member;
    }
}
