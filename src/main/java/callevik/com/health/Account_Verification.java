/*
 * Checks a typed verification code against the "ver_code" extra the screen was started with. On a
 * case-insensitive match it opens Change_Password, carrying the code as "verfication_code"; a
 * mismatch only shows a warning dialog.
 */
package callevik.com.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Account_Verification extends Activity {
	EditText edt_verf_code;
	Button btn_submit;
	String verf_code,vrf_code;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.forget_pass_verification);
      edt_verf_code=findViewById(R.id.edt_verf_code);
      btn_submit=findViewById(R.id.btn_submit);
      btn_submit.setOnClickListener(new View.OnClickListener() {
  		
  		@Override
  		public void onClick(View v) {
  			
  			// The expected code is read again on each click, and the launching intent must carry a
  			// "ver_code" string extra because equalsIgnoreCase is called on it; for example,
  			// typing "ab12" matches an expected "AB12".
  			Intent intn= getIntent();
  			vrf_code=edt_verf_code.getText().toString();
  			verf_code=intn.getStringExtra("ver_code");
  			
  			if (verf_code.equalsIgnoreCase(vrf_code)) {
  				Intent intent=new Intent(Account_Verification.this,Change_Password.class);
  				intent.putExtra("verfication_code", verf_code);
  				startActivity(intent);
  				finish();
			}else{
				AlertDialogManager alert=new AlertDialogManager();
  				alert.showAlertDialog(Account_Verification.this, "Warning..!", "Incorrect Verification Code...", false);
			}
  			
  		}
  	});
  	}
  @Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
