/*
 * Lists product and claims leaflets, and opens each one as a PDF when its label is tapped.
 * onCreate binds every label and gives it a listener that passes one fixed asset name to
 * copyReadAssets. Below Android 10, copyReadAssets first checks the storage permission through
 * isStoragePermissionGranted. It then copies the asset through copyFile into a "Pdfs" folder under
 * the public Downloads directory and opens the copy in an external viewer through a FileProvider
 * content URI. The only state the steps share is the file name passed in and the file written to
 * disk.
 */
package callevik.com.health;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class takafulproducts extends AppCompatActivity {
    /**
     * Each label is bound in onCreate and tied to exactly one leaflet asset; they are fields only
     * so onCreate can assign them, and no other method reads them.
     */
    TextView txt_pro_supply_eng,txt_pro_supply_urdu,txt_investment__sheild,txt_share_ncare_english,txt_share_ncare_urdu,txt_abc_education_english,txt_abc_education_urdu,txt_sheild_decreasing_term_plan,
            txt_flexi_saving_takaful_plan,txt_family_health,txt_family_group_takaful,txt_complaint_grievance,txt_claim_method_grouphealth,
            txt_claim_method_grouplife,txt_claim_method_inlife,txt_motor_takaful,txt_property_takaful,txt_marine_takaful,txt_miscellaneous_takaful;

    /**
     * Request code that requestPermission sends with its request; isStoragePermissionGranted sends
     * 1 instead.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout, because findViewById would return
        // null and the setOnClickListener call on it would throw.
        setContentView(R.layout.activity_takafulproducts);


        txt_pro_supply_eng =findViewById(R.id.txt_supplymentry_eng);
        txt_pro_supply_urdu=findViewById(R.id.txt_supplymentry_urdu);
        txt_investment__sheild = findViewById(R.id.txt_investment_sheild);
        txt_share_ncare_english =findViewById(R.id.txt_share_n_care_leaflet);
        txt_share_ncare_urdu=findViewById(R.id.txt_share_n_care_leaflet_urdu);
        txt_abc_education_english=findViewById(R.id.txt_abc_education_takaful);
        txt_abc_education_urdu=findViewById(R.id.txt_abc_education_takaful_urdu);
        txt_sheild_decreasing_term_plan=findViewById(R.id.txt_sheild_decreasing_term_plan);
        txt_flexi_saving_takaful_plan=findViewById(R.id.txt_flexi_saving_takaful_plan);
        txt_family_health=findViewById(R.id.txt_family_health_brochure);
        txt_family_group_takaful=findViewById(R.id.txt_family_group_health_brochure);
        txt_complaint_grievance=findViewById(R.id.txt_complain_grievance_handling);
        txt_claim_method_grouphealth=findViewById(R.id.txt_claim_method_group_health);
        txt_claim_method_grouplife=findViewById(R.id.txt_claim_method_group_life);
        txt_claim_method_inlife=findViewById(R.id.txt_claim_method_individual_life);
        txt_motor_takaful=findViewById(R.id.txt_motor_takaful);
        txt_property_takaful=findViewById(R.id.txt_property_takaful);
        txt_marine_takaful=findViewById(R.id.txt_marine_takaful);
        txt_miscellaneous_takaful=findViewById(R.id.txt_miscellaneous_takaful);








        // The string passed here serves as both the asset path and the name of the copy in
        // Downloads/Pdfs, so it must match a file in the assets folder exactly, including case.
        txt_pro_supply_eng.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("supplymentry_tb_eng.pdf");
                    }
                }
        );
        txt_pro_supply_urdu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("supplementary_tb_urdu.pdf");

                    }
                }
        );
        txt_investment__sheild.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("investment_shield.pdf");
                    }
                }
        );
        txt_share_ncare_english.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("leaflet_sharencare_en_2014.pdf");
                    }
                }
        );
        txt_share_ncare_urdu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("leaflet_sharencare_ur_2014.pdf");
                    }
                }
        );


        txt_abc_education_english.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("leaflet_abc_en_2014.pdf");
                    }
                }
        );
        txt_abc_education_urdu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("leaflet_abc_ur_2014.pdf");
                    }
                }
        );
        txt_sheild_decreasing_term_plan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("leaflet_shield_takaful_en_2014.pdf");
                    }
                }
        );
        txt_flexi_saving_takaful_plan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("leaflet_flexisaving_en_2015.pdf");
                    }
                }
        );
        txt_family_health.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("family_health_brochure.pdf");
                    }
                }
        );
        txt_family_group_takaful.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("family_group_takaful_brochure.pdf");
                    }
                }
        );
        txt_complaint_grievance.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("complaint_grievance_handling.pdf");
                    }
                }
        );

        txt_claim_method_grouphealth.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        copyReadAssets("claim_method_group_health.pdf");
                    }
                }
        );
        txt_claim_method_grouplife.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("claim_method_group_life.pdf");
                    }
                }
        );
        txt_claim_method_inlife.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyReadAssets("claim_method_lndividual_life.pdf");
                    }
                }
        );


        // Same pattern as the listeners above: one tap opens one fixed asset.
        txt_motor_takaful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyReadAssets("motor_takaful.pdf");
            }
        });
        txt_property_takaful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyReadAssets("property_takaful.pdf");
            }
        });
        txt_marine_takaful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyReadAssets("marine_takaful.pdf");
            }
        });
        txt_miscellaneous_takaful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyReadAssets("misc_takaful.pdf");
            }
        });





    }

    /**
     * Runtime requests exist only from Android 6.0 (API 23); on older versions the permission
     * comes from the manifest at install, so nothing is asked.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        }
    }
    /**
     * Returns true when writing to shared storage may go ahead. When the permission is missing, it
     * starts the system prompt and returns false at once without waiting for the answer, so the
     * caller must stop and let the user tap again.
     */
    public  boolean isStoragePermissionGranted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("GARANTED","Permission is granted");
                return true;
            } else {
                Log.v("REVOKED","Permission is revoked");
                // The request is asynchronous: the dialog appears over this activity and the
                // answer comes back later to the activity's permission callback with request code
                // 1.
                ActivityCompat.requestPermissions(takafulproducts.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("GARANTED","Permission is granted");
            return true;
        }
    }
    /**
     * Copies one asset to external storage, then asks another app to display it. The order
     * matters: the viewer is started only after the copy is fully written and closed, so it never
     * reads a half-written file.
     */
    public  void copyReadAssets(String file_name)
    {
        // Below Android 10 the public Download folder needs the storage permission; it is asked
        // for here, and the leaflet opens on the next tap once it is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !isStoragePermissionGranted()) return;
        AssetManager assetManager = getAssets();
        // For "motor_takaful.pdf" the target folder is the public Downloads directory plus
        // "/Pdfs", and the file becomes Downloads/Pdfs/motor_takaful.pdf.
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ File.separator+"Pdfs";
        File path = new File(dirPath);
        // The boolean from mkdirs is not checked; it is false when the folder already exists, and
        // if the folder cannot be created the FileOutputStream below throws into the catch.
        path.mkdirs();
        File newFile = new File(path, file_name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(file_name);
            // FileOutputStream truncates an existing file, so each tap replaces any earlier copy
            // of the same leaflet instead of appending to it.
            out = new BufferedOutputStream(new FileOutputStream(newFile));
            copyFile(in, out);
            in.close();
            // Bytes still held in the BufferedOutputStream must reach the file before the viewer
            // opens it; flushing and then closing ensures that.
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            // no viewer for a missing or partial copy
            return;
        }
        Intent objPdfIntent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for this app, and the Downloads/Pdfs
        // location must be covered by its path configuration, or getUriForFile throws
        // IllegalArgumentException.
        Uri photoURI = FileProvider.getUriForFile(this, "callevik.com.health.provider",newFile);
        objPdfIntent.setDataAndType(photoURI, "application/pdf");
        // A content URI is readable by another app only with this grant, because the file is
        // exposed through the provider rather than by a raw file path.
        objPdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        objPdfIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // If no installed app handles application/pdf, startActivity throws
        // ActivityNotFoundException.
        startActivity(objPdfIntent);

    }

    /**
     * Moves the stream in 1024-byte chunks until read returns -1, writing only the count just
     * read; a 2500-byte asset is written as 1024, 1024 and 452 bytes. Neither stream is closed
     * here, so the caller owns both.
     */
    public void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
