/*
 * Tests the four JSON parsers. Each reads an array of records and maps the fields it needs to
 * short keys. It cuts the time part off date-time values. It keeps an empty map for a record that
 * lacks a needed field. Without the expected array it returns an empty list.
 */
package callevik.com.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Written with single quotes, which org.json's parser accepts. The dates carry a time part
     * that the parsers are expected to drop.
     */
    static final String MEMBER = "{'EMP_SR_NO':'MEM2001-1','EMP_NAME':'Hina Ali','EMP_FOLIO_NAME':'Ali Raza','RELATION':'WIFE',"
            + "'EMP_DOB':'10/07/1988 00:00:00','EMP_CNIC':'42101-2000002-2','EMP_FOLIO_ID':'E2001',"
            + "'POL_START_DT':'01/01/2026 00:00:00','POL_END_DT':'31/12/2026 00:00:00'}";

    @Test
    public void policyParserTrimsDatesAndHandlesIncompleteReplies() throws Exception {
        PolicyJsonParser parser = new PolicyJsonParser();
        // Member records are read from the "callevik" array. The second entry has no dates, so it
        // fails the parse.
        List<HashMap<String, Object>> members = parser.parse(new JSONObject(
                "{'callevik':[" + MEMBER + ",{'EMP_SR_NO':'X1','EMP_NAME':'No Dates'}]}"));
        assertEquals(2, members.size());
        HashMap<String, Object> wife = members.get(0);
        assertEquals("MEM2001-1", wife.get("mm_id"));
        // EMP_SR_NO fills both mm_id and policy_no.
        assertEquals("MEM2001-1", wife.get("policy_no"));
        assertEquals("Ali Raza", wife.get("mm_ename"));
        // mm_eid holds the date of birth, with " 00:00:00" removed.
        assertEquals("10/07/1988", wife.get("mm_eid"));
        assertEquals("01/01/2026", wife.get("mm_pol_start_dt"));
        // The incomplete record still takes a slot in the list, as an empty map, so indexes stay
        // aligned with the input.
        assertTrue(members.get(1).isEmpty());
        // policy_year is the trimmed start and end dates joined by three spaces; the parser keeps
        // it as a field after parse.
        assertEquals("01/01/2026   31/12/2026", parser.policy_year);
        assertTrue(new PolicyJsonParser().parse(new JSONObject("{'message':'No Record Found'}")).isEmpty());
    }

    @Test
    public void benefitParserMapsEachRiderAndEmptiesAnIncompleteOne() throws Exception {
        List<HashMap<String, Object>> benefits = new policy_detail_jsonparser().parse(new JSONObject(
                "{'callevik':[{'RIDER_NAME':'Maternity','SUM_INSURED':'50000','ROOM_LIMIT':'0','BALANCE':'20000'},{'RIDER_NAME':'OPD'}]}"));
        assertEquals("Maternity", benefits.get(0).get("bf_name"));
        assertEquals("50000", benefits.get(0).get("bf_sum"));
        assertEquals("0", benefits.get(0).get("bf_rnb"));
        assertEquals("20000", benefits.get(0).get("bf_bal"));
        assertTrue(benefits.get(1).isEmpty());
    }

    @Test
    public void claimParserKeepsTheChequeDateOnly() throws Exception {
        List<HashMap<String, Object>> claims = new claim_detail_jsonparser().parse(new JSONObject(
                "{'callevik':[{'CLAIM_NO':'CLM-0001','CLAIM_STATUS':'Paid','CLAIM_TYPE':'OPD','APPROVED_AMOUNT':'45000','CHEQUE_DATE':'14/02/2026 10:30:00'},"
                        + "{'CLAIM_NO':'CLM-0002','CLAIM_STATUS':'In Process','CLAIM_TYPE':'OPD','APPROVED_AMOUNT':'0','CHEQUE_DATE':''},"
                        + "{'CLAIM_NO':'CLM-0003'}]}"));
        assertEquals("CLM-0001", claims.get(0).get("clm_no"));
        assertEquals("Paid", claims.get(0).get("clm_status"));
        assertEquals("45000", claims.get(0).get("clm_amount"));
        // "14/02/2026 10:30:00" becomes "14/02/2026". An empty cheque date stays empty rather than
        // failing the record.
        assertEquals("14/02/2026", claims.get(0).get("clm_cheque"));
        assertEquals("", claims.get(1).get("clm_cheque"));
        assertTrue(claims.get(2).isEmpty());
    }

    @Test
    public void coveredMemberParserReadsThePakqtarArray() throws Exception {
        List<HashMap<String, Object>> members = new coveredmemberparsing().parse(new JSONObject(
                "{'pakqtar':[" + MEMBER.replace("}", ",'EMP_PHONE':'03002000001'}") + "," + MEMBER + "]}"));
        assertEquals("Hina Ali", members.get(0).get("mm_name"));
        assertEquals("42101-2000002-2", members.get(0).get("mm_id"));
        assertEquals("10/07/1988", members.get(0).get("mm_dob"));
        assertEquals("03002000001", members.get(0).get("mm_phone"));
        assertTrue(members.get(1).isEmpty());
        // This parser reads only "pakqtar", so input holding only "callevik" gives an empty list.
        assertTrue(new coveredmemberparsing().parse(new JSONObject("{'callevik':[]}")).isEmpty());
    }
}
