package callevik.com.health;

/**
 * Kept as a field by the complaint screens; they send their requests themselves and call nothing
 * here.
 */
public class JSONParser {
}
