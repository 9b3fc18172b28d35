package callevik.com.health;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "callevik" array of claim_detail.aspx: one map of clm_* keys per claim, the cheque
 * date cut to its date part. As in PolicyJsonParser, a record that lacks a field becomes an empty
 * map.
 */
public class claim_detail_jsonparser extends PolicyJsonParser {

    @Override
    protected HashMap<String, Object> getRecord(JSONObject jClaim) {
        HashMap<String, Object> claim = new HashMap<String, Object>();
        try {
            String get_clm_no = jClaim.getString("CLAIM_NO");
            String get_clm_status = jClaim.getString("CLAIM_STATUS");
            String get_clm_type = jClaim.getString("CLAIM_TYPE");
            String get_clm_amount = jClaim.getString("APPROVED_AMOUNT");
            // keep only the date part, dropping the time
            String get_clm_cheque = jClaim.getString("CHEQUE_DATE").split(" ")[0];

            claim.put("clm_no", get_clm_no);
            claim.put("clm_status", get_clm_status);
            claim.put("clm_type", get_clm_type);
            claim.put("clm_amount", get_clm_amount);
            claim.put("clm_cheque", get_clm_cheque);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return claim;
    }
}
