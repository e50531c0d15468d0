/*
 * Displays the image file at AppUtils.savedImagePath and offers it to other apps through a share
 * chooser; the path must be set before this activity starts.
 */
package today.lovelocketphotoframe.Splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import today.lovelocketphotoframe.R;

/** Shows the picture just saved, at AppUtils.savedImagePath, and shares it. */
public class Activity2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2);
        ((ImageView) findViewById(R.id.savedImage)).setImageBitmap(BitmapFactory.decodeFile(AppUtils.savedImagePath));
    }

    public void share(View button) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        // The saved image is sent as a file Uri with a generic image type, and the chooser lets
        // the user pick the receiving app.
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppUtils.savedImagePath)));
        startActivity(Intent.createChooser(send, "Share"));
    }
}
