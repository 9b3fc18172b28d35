/*
 * Shows the activity_underconstruction layout and sets the font loaded from the asset
 * "myraidpro.ttf" on its textView label; Typeface.createFromAsset throws if that asset is missing.
 */
package callevik.com.health;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class underconstruction extends AppCompatActivity {
TextView txt_under_construction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_underconstruction);
        txt_under_construction=findViewById(R.id.textView);
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "myraidpro.ttf");
        txt_under_construction.setTypeface(tf);




    }
}
