/*
 * Shows one of a fixed set of online PDF documents inside a WebView, chosen by a numeric string
 * passed in the launching intent's "key" extra. Each document is opened through a hosted document
 * viewer page rather than loaded directly. copyReadAssets and copyFile form a separate path: they
 * copy a bundled asset into a Pdfs folder under the public Downloads directory, then ask another
 * app to open it as a PDF.
 */
package callevik.com.health;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class pdfview extends AppCompatActivity {
WebView webview1;
    /**
     * Code read from the intent; "1" to "19" select a document.
     */
    String get_pdf_data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);

        webview1=findViewById(R.id.webview1);
        // These settings apply to the viewer page. Overview mode opens the page zoomed out to fit
        // the view's width.
        webview1.getSettings().setJavaScriptEnabled(true);
        webview1.getSettings().setLoadWithOverviewMode(true);
        webview1.getSettings().setAllowFileAccess(true);
        Intent intent= getIntent();
        // getStringExtra returns null when the extra is absent, and the log call and comparisons
        // below dereference the value. Callers must therefore always supply "key".
        get_pdf_data = intent.getStringExtra("key");
        Log.e("Get Values",get_pdf_data);

        // Each code from 1 to 19 maps to exactly one document. Any other value matches no branch
        // and leaves the WebView empty. For digit strings, equalsIgnoreCase behaves like equals.
        if (get_pdf_data.equalsIgnoreCase("1"))
        {
           webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/products/Supplementary-Takaful-Benefits.pdf");
        }
        else if (get_pdf_data.equalsIgnoreCase("2"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/products/Supplementary-Takaful-Benefits-urdu.pdf");
        }
        else if (get_pdf_data.equalsIgnoreCase("3"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/products/Investment_Shield.pdf");
        }
        else if (get_pdf_data.equalsIgnoreCase("4"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/family/products/Leaflet-SharenCare-En-2014.pdf");
        }
        else if (get_pdf_data.equalsIgnoreCase("5"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/family/products/Leaflet-SharenCare-Ur-2014.pdf");
        }
        else if (get_pdf_data.equalsIgnoreCase("6"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/family/products/Leaflet-ABC-En-2014.pdf");
        }
        else if (get_pdf_data.equalsIgnoreCase("7"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/family/products/Leaflet-ABC-Ur-2014.pdf");
        }
        else if (get_pdf_data.equalsIgnoreCase("8"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/family/products/Leaflet-Shield-Takaful-En-2014.pdf");
        }
        else if (get_pdf_data.equalsIgnoreCase("9"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/family/products/Leaflet-flexiSaving-En-2015.pdf");
        }
        else if (get_pdf_data.equalsIgnoreCase("10"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/products/family-health-brochure.pdf");
        }
        else if (get_pdf_data.equalsIgnoreCase("11"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/family/products/family-group-takaful-brochure.pdf");
        }
        else if (get_pdf_data.equalsIgnoreCase("12"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/products/Complaint-Grievance-Handling.pdf");
        }

        else if (get_pdf_data.equalsIgnoreCase("13"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/products/Claim-Method-Group-Health.pdf");
        }

        else if (get_pdf_data.equalsIgnoreCase("14"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/products/Claim-Method-Group-Life.pdf");
        }

        else if (get_pdf_data.equalsIgnoreCase("15"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/products/Claim-Method-Individual-Life.pdf");
        }
        else if (get_pdf_data.equalsIgnoreCase("16"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/products/motor-takaful.pdf");
        }

        else if (get_pdf_data.equalsIgnoreCase("17"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/products/property-takaful.pdf");
        }
        else if (get_pdf_data.equalsIgnoreCase("18"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/products/marine-takaful.pdf");
        }

        else if (get_pdf_data.equalsIgnoreCase("19"))
        {
            webview1.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.insurer.example/downloads/products/misc-takaful.pdf");
        }

    }
    /**
     * Copies the asset named file_name into Downloads/Pdfs, replacing any file of that name, then
     * launches an ACTION_VIEW intent typed application/pdf. If anything in the copy throws, it
     * logs and returns without launching a viewer.
     */
    public void copyReadAssets(String file_name)
    {
        AssetManager assetManager = getAssets();

        String strDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ File.separator+"Pdfs";

        File fileDir=new File(strDir);
        // mkdirs returns false when the folder already exists; the result is ignored, so an
        // existing folder is reused.
        fileDir.mkdirs(); // this will create folder.

        File file=new File(fileDir,file_name);

        try
        {
            InputStream in = assetManager.open(file_name);
            // FileOutputStream truncates an existing file, so a repeated copy overwrites rather
            // than appends.
            OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        }
        catch(Exception e)
        {
            Log.e("tag", e.getMessage());
            return;
        }


        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI is rebuilt from the same Downloads path plus "Pdfs/" and the name, so it points
        // at the file just written. It must stay in step with strDir above.
        intent.setDataAndType(Uri.parse("file://"+ Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+File.separator+"Pdfs/"+file_name), "application/pdf");
        startActivity(intent);

    }
    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read so
     * the last chunk is not padded. For example, a 2500-byte asset is written as 1024, 1024 and
     * 452 bytes. It closes neither stream; the caller does that.
     */
    public void copyFile(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, read);
        }
    }
}
