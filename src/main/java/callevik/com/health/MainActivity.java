/*
 * Each of the three buttons starts its own screen; only the login button also closes this one.
 */
package callevik.com.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The launcher's landing screen: Login, Verify Code and Takaful Products.
 */
public class MainActivity extends AppCompatActivity {
    Button btn_login, btn_verify, btn_products;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btn_login = findViewById(R.id.btn_main_login);
        btn_verify = findViewById(R.id.btn_main_verify);
        btn_products = findViewById(R.id.btn_main_products);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, login_activity.class));
                // Finishing here means Back from the login screen does not return to this screen.
                finish();
            }
        });
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No finish here, so Back from verification returns to this screen; the same holds
                // for products.
                startActivity(new Intent(MainActivity.this, verification_activity.class));
            }
        });
        btn_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, takafulproducts.class));
            }
        });
    }
}
