package callevik.com.health;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "callevik" array of rider_detail.aspx: one map of bf_* keys per benefit. As in
 * PolicyJsonParser, a record that lacks a field becomes an empty map.
 */
public class policy_detail_jsonparser extends PolicyJsonParser {

    @Override
    protected HashMap<String, Object> getRecord(JSONObject jBenefit) {
        HashMap<String, Object> benefit = new HashMap<String, Object>();
        try {
            String get_bf_name = jBenefit.getString("RIDER_NAME");
            String get_bf_sum = jBenefit.getString("SUM_INSURED");
            String get_bf_rnb = jBenefit.getString("ROOM_LIMIT");
            String get_bf_bal = jBenefit.getString("BALANCE");

            benefit.put("bf_name", get_bf_name);
            benefit.put("bf_sum", get_bf_sum);
            benefit.put("bf_rnb", get_bf_rnb);
            benefit.put("bf_bal", get_bf_bal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return benefit;
    }
}
