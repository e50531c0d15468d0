/*
 * Screen for composing a framed picture: a frame drawable chosen by an intent extra, photos placed
 * in a PhotoSortView, and emoji or text stickers added to saveArea. Photos pass through tempFile:
 * gallery content is copied into it, the camera is asked to write to it, the crop screen receives
 * its path, and the cropped result is decoded from it, using request codes 1, 2 and 3. Text
 * stickers are drawn with an asset font and textColor into a bitmap. Saving captures saveArea into
 * a timestamped PNG, asks the media scanner to index it, and opens Activity2. onCreate must set
 * the views and tempFile before any handler runs.
 */
package today.lovelocketphotoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import today.lovelocketphotoframe.Splash.Activity2;
import today.lovelocketphotoframe.Splash.AppUtils;
import today.lovelocketphotoframe.simplecropimage.CropImage;
import yuku.ambilwarna.AmbilWarnaDialog;

public class Edit_Activity extends Activity {
    public RelativeLayout saveArea = null;
    ImageView backImage = null;
    Gallery emojiGallery = null;
    /**
     * Each new sticker takes the current value and increments it, so stickers get distinct ids
     * counting up from 1000.
     */
    int nextViewId = 1000;
    int frameIndex = 0;
    PhotoSortView photoSortView = null;
    /**
     * Passed to the PhotoSortView constructor; onCreate replaces the starting value before it is
     * used.
     */
    int sortMode = 101;
    ImageView saveButton = null, backButton = null;
    File tempFile = null;
    private ImageView colorButton = null;
    EditText textField = null;
    int textColor = Color.BLUE;
    RelativeLayout sortContainer;
    RelativeLayout sortLayoutOne;
    /**
     * Asset file names. A position in this array is the font index that the FontAdapter grid
     * reports to drawTextSticker.
     */
    String[] fontFiles = {"f.ttf", "d.TTF", "i.TTF", "a.ttf", "b.ttf", "e.TTF", "g.TTF",
            "h.TTF", "c.ttf", "j.TTF", "k.TTF", "n.OTF", "o.TTF", "l.TTF", "m.TTF"};
    /**
     * Twenty entries indexed by frameIndex, which is the "data" extra minus 1, so valid extras run
     * from 1 to 20.
     */
    Integer[] frameDrawables = {R.drawable.big_f1,
            R.drawable.big_f2, R.drawable.big_f3,
            R.drawable.big_f4, R.drawable.big_f5,
            R.drawable.big_f6, R.drawable.big_f7,
            R.drawable.big_f8, R.drawable.big_f9,
            R.drawable.big_f10, R.drawable.big_f11,
            R.drawable.big_f12, R.drawable.big_f13,
            R.drawable.big_f14, R.drawable.big_f15,
            R.drawable.big_f16, R.drawable.big_f17,
            R.drawable.big_f18, R.drawable.big_f19,
            R.drawable.big_f20};

    RelativeLayout layoutThree;
    RelativeLayout layoutTwo;

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count actually read so a
     * short last chunk is not padded. Neither stream is closed here; the caller owns both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bytes = new byte[1024];
        while (true) {
            int count = inputStream.read(bytes);
            if (count == -1) {
                return;
            }
            outputStream.write(bytes, 0, count);
        }
    }

    private void drawTextSticker(String text, int font) {
        try {
            // font is a grid position. FontAdapter is built from the same fontFiles array, so
            // positions line up. Any failure drops the sticker and is logged.
            Typeface tf = Typeface.createFromAsset(getAssets(), fontFiles[font]);
            Paint paint = new Paint();
            paint.setTextSize(100.0f);
            paint.setTypeface(tf);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(textColor);
            // ascent() is negative, so its negation is the distance from the bitmap's top to the
            // baseline, and adding 0.5 before the int cast rounds it. For example, an ascent of
            // -92.8 gives a baseline of 93.
            int baseline = (int) (-paint.ascent() + 0.5f);
            // Width is the measured text width rounded to the nearest pixel. Height adds the
            // descent plus 50 spare pixels below the baseline. showTextDialog refuses empty text,
            // which would give a width of 0.
            Bitmap bMap = Bitmap.createBitmap((int) (paint.measureText(text) + 0.5f), (int) (baseline + paint.descent() + 50.0f), Bitmap.Config.ARGB_8888);
            new Canvas(bMap).drawText(text, 0.0f, baseline, paint);

            BitmapDrawable bitmapDrawableForStickers = new BitmapDrawable(getResources(), bMap);
            StickerView stickerView = new StickerView(Edit_Activity.this);
            StickerView.imageView.setImageDrawable(bitmapDrawableForStickers);

            saveArea.addView(stickerView);
            stickerView.setId(nextViewId++);
            stickerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping any sticker deselects every sticker in saveArea.
                    clearSelection();
                }
            });
        } catch (Exception e) {
            Log.e("exceptions", "exceptions" + e);
        }

    }

    private void saveImage() {
        try {
            // Stickers are deselected before the drawing cache is read, so the capture shows them
            // unselected.
            clearSelection();
            saveArea.setDrawingCacheEnabled(true);
            Bitmap bitmapForSave = saveArea.getDrawingCache();
            String root = Environment.getExternalStorageDirectory().toString();
            File folder = new File(root + "/" + AppUtils.folderName);
            folder.mkdirs();
            // The current time in milliseconds makes the name unique per millisecond, so the
            // exists-and-delete step below only acts if that exact name is already taken.
            File imageFile = new File(folder, "Love " + System.currentTimeMillis() + ".png");
            // This is recorded before writing, so it holds the path even when the write then
            // fails.
            AppUtils.savedImagePath = imageFile.getPath();
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try {
                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(imageFile);
                // PNG is lossless, so Bitmap.compress ignores the quality value of 10.
                boolean written = bitmapForSave.compress(Bitmap.CompressFormat.PNG, 10, out);
                saveArea.setDrawingCacheEnabled(false);
                out.close();
                // A false return from compress becomes an IOException, so it gives the same "Image
                // not saved" toast and early return as a stream failure.
                if (!written) {
                    throw new IOException();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Edit_Activity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // Tells the media scanner about the new file so gallery apps can list it.
            Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScannerIntent.setData(Uri.fromFile(new File(AppUtils.savedImagePath)));
            sendBroadcast(mediaScannerIntent);


            Intent ishare = new Intent(Edit_Activity.this, Activity2.class);
            // If Activity2 is already in the task, the activities above it are closed rather than
            // a new copy being stacked.
            ishare.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ishare);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Log.e("Memory exceptions", "exceptions" + e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exceptions", "exceptions" + e);
        }
    }

    private void showEmojiGallery() {
        // The adapter and the click listener are rebuilt every time the strip is shown.
        EmojiAdapter emojiGalleryImageAdapter = new EmojiAdapter(this, AppUtils.emojiResources);
        emojiGallery.setAdapter(emojiGalleryImageAdapter);

        emojiGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // position indexes AppUtils.emojiResources, the same array the adapter was built
                // from, so the tapped cell and the resource match.
                StickerView stickerView = new StickerView(Edit_Activity.this);
                StickerView.imageView
                        .setImageResource(AppUtils.emojiResources[position]);

                saveArea.addView(stickerView);
                stickerView.setId(nextViewId++);
                stickerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clearSelection();
                        // Tapping an emoji sticker also hides the emoji strip.
                        emojiGallery.setVisibility(View.GONE);
                    }
                });

            }
        });
    }

    private void showTextDialog() {
        try {
            final Dialog dialog = new Dialog(Edit_Activity.this, android.R.style.Theme_Translucent_NoTitleBar);

            dialog.setCancelable(true);
            dialog.setContentView(R.layout.text_tab_text_dialog);
            // Kept in fields because pickTextColor's OK callback writes the chosen colour into
            // textField.
            textField = dialog.findViewById(R.id.edtText);
            colorButton = dialog.findViewById(R.id.bcolor);
            textField.setTextColor(textColor);
            colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickTextColor();
                }
            });

            FontAdapter fontAdapter = new FontAdapter(Edit_Activity.this, fontFiles);
            GridView gridview = dialog.findViewById(R.id.list);
            gridview.setAdapter(fontAdapter);

            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // Empty text only shows a toast and adds no sticker; in both branches the
                    // dialog closes after a font is tapped.
                    if (textField.getText().toString().equals("")) {
                        Toast.makeText(Edit_Activity.this, "Add Text", Toast.LENGTH_SHORT).show();
                    } else {
                        drawTextSticker(textField.getText().toString(), position);
                    }
                    dialog.cancel();
                }
            });

            dialog.show();
        } catch (Exception e) {
        }
    }

    private void cropPhoto() {
        // Request code 3 sends the result to onActivityResult, which decodes tempFile again rather
        // than a returned path.
        Intent cropPhotoIntent = new Intent(this, CropImage.class);
        cropPhotoIntent.putExtra("image-path", this.tempFile.getPath());
        cropPhotoIntent.putExtra("scale", true);
        cropPhotoIntent.putExtra("aspectX", 0);
        cropPhotoIntent.putExtra("aspectY", 0);
        startActivityForResult(cropPhotoIntent, 3);
    }

    public void pickTextColor() {
        try {
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(Edit_Activity.this, textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                }

                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    textField.setTextColor(color);
                    // Stored so later text stickers and the next dialog use it. Stickers already
                    // added keep their colour because their text was drawn into a bitmap.
                    textColor = color;
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    public void clearSelection() {
        // Only StickerView children are deselected; the frame and any other children of saveArea
        // are skipped.
        for (int i = 0; i < saveArea.getChildCount(); i++) {
            if (saveArea.getChildAt(i) instanceof StickerView) {
                ((StickerView) saveArea.getChildAt(i)).deselect();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled pick or crop, are ignored for every
        // request code.
        if (resultCode == RESULT_OK) {
            // 1: picked from gallery, 2: taken with camera, 3: returned from cropping
            switch (requestCode) {
                case 1:
                    try {
                        // The picked image is copied into tempFile because cropPhoto passes the
                        // crop screen a file path. Any failure, including null data, ends the flow
                        // with a toast.
                        try (InputStream in = getContentResolver().openInputStream(data.getData());
                             FileOutputStream out = new FileOutputStream(this.tempFile)) {
                            copyStream(in, out);
                        }
                        cropPhoto();
                        return;
                    } catch (Exception e) {
                        Toast.makeText(this, "Photo not loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                case 2:
                    // The camera intent asked for output into tempFile when storage was mounted,
                    // so cropping starts straight from that file.
                    cropPhoto();
                    return;
                case 3:
                    // The returned path is only checked for presence; the photo itself is decoded
                    // from tempFile.
                    String path = data.getStringExtra("image-path");
                    if (path != null) {
                        BitmapDrawable photo = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(this.tempFile.getPath()));
                        this.photoSortView.addPhoto(getApplicationContext(), photo);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // Sends a broadcast with the action string "ACTION_CLOSE" before this screen finishes.
        sendBroadcast(new Intent("ACTION_CLOSE"));
        finish();
    }

    @SuppressLint("NewApi")
    public void onClickbtn(View v) {
        // Dispatches on the clicked view's id; any other id does nothing.
        switch (v.getId()) {
            case R.id.bgallery:
                clearSelection();
                try {
                    Intent galleryIntent = new Intent("android.intent.action.PICK");
                    galleryIntent.setType("image/*");
                    startActivityForResult(galleryIntent, 1);
                } catch (Exception e) {
                }

                // The ad check runs after the gallery request, even if starting the picker threw
                // and was ignored.
                if (AppUtils.interstitialAd.a()) {
                    AppUtils.interstitialAd.b();
                }
                return;
            case R.id.bcamera:
                clearSelection();
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                try {
                    // Storage state is checked again at click time. When storage is not mounted,
                    // the camera writes to OutputUris.defaultUri instead of tempFile.
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        intent.putExtra("output", Uri.fromFile(this.tempFile));
                    } else {
                        intent.putExtra("output", OutputUris.defaultUri);
                    }
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 2);
                    return;
                } catch (ActivityNotFoundException e) {
                    // With no camera app installed, the tap does nothing.
                    return;
                }
            case R.id.bRemove:
                this.photoSortView.removePhoto();
                return;
            case R.id.ivtext:
                clearSelection();
                showTextDialog();
                if (AppUtils.interstitialAd.a()) {
                    AppUtils.interstitialAd.b();
                    return;
                }
                return;
            case R.id.ivemogies:


                // Toggles the emoji strip; each time it is opened, showEmojiGallery rebuilds its
                // adapter.
                if (emojiGallery.getVisibility() == View.GONE) {
                    showEmojiGallery();
                    emojiGallery.setVisibility(View.VISIBLE);
                } else {
                    emojiGallery.setVisibility(View.GONE);
                }
                if (AppUtils.interstitialAd.a()) {
                    AppUtils.interstitialAd.b();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);

        // Interstitial and banner ads are requested each time this screen is created.
        AppUtils.showAdMobInterstitial(this, AppUtils.interstitialAdId);
        AppUtils.showAdMobBanner(this, findViewById(R.id.adViewContainer_Banner));


        backImage = findViewById(R.id.imgBack);
        saveButton = findViewById(R.id.ivsave);
        // saveArea must be set before any sticker, save or clearSelection runs.
        saveArea = findViewById(R.id.relsave);
        emojiGallery = findViewById(R.id.gview);
        sortContainer = findViewById(R.id.photosortr);
        layoutTwo = findViewById(R.id.bdv2);
        layoutThree = findViewById(R.id.bdv3);
        sortLayoutOne = findViewById(R.id.photosortr1);

        backButton = findViewById(R.id.imgback_share);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The initial value 101 falls back to mode 1
        if (this.sortMode == 101) {
            this.sortMode = 1;
        }
        this.photoSortView = new PhotoSortView(getApplicationContext(), null
                , this.sortLayoutOne, this.layoutTwo, this.layoutThree, this.sortMode);
        this.sortContainer.addView(this.photoSortView);
        // A missing extra defaults to 1, giving index 0, the first frame.
        this.frameIndex = getIntent().getIntExtra("data", 1) - 1;
        backImage.setImageResource(this.frameDrawables[this.frameIndex]);
        // tempFile goes on external storage when it is mounted, otherwise in the app's private
        // files directory; the gallery, camera and crop steps all share this one file.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            this.tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            this.tempFile = new File(getFilesDir(), "temp_photo.jpg");
        }


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveImage calls clearSelection again itself, so this first call only deselects
                // earlier.
                clearSelection();
                saveImage();
                if (AppUtils.interstitialAd.a()) {
                    AppUtils.interstitialAd.b();
                }
            }
        });

    }
}
