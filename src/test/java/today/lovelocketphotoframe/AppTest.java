/*
 * Robolectric tests of the photo-frame editor that drive it as a user would. Each test opens
 * Edit_Activity through Start.launch and plays the other apps the editor calls, such as the
 * gallery, camera and media store, by writing picture files and handing results back with
 * receiveResult. What the save area shows is checked by sampling pixel colours with at. pick
 * writes a two-colour picture and returns the crop screen, endCrop taps a button and forwards the
 * result, and shot renders any view. open resets the editor field, so each test opens first.
 */
package today.lovelocketphotoframe;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.*;

import today.lovelocketphotoframe.Splash.*;
import today.lovelocketphotoframe.simplecropimage.CropImage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    /**
     * Set by open; every helper reads the editor through this field.
     */
    Edit_Activity editor;

    /** Plays the device's media store, which turns a camera's file Uri into a content Uri. */
    public static class Media extends OutputUris {
        /**
         * Answers any call with a content Uri under the media authority whose path is the path
         * argument.
         */
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media" + path));
            return out;
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file at the Uri's path directly, so a Uri made by call leads back to a
            // real file on disk.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** A 200 x 100 picture, its halves in the two colours. */
    static void write(OutputStream out, int left, int right) throws IOException {
        // PNG is lossless, so each half keeps its exact colour; the size 200 x 100 is what the
        // crop test's arithmetic assumes.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        Canvas canvas = new Canvas(bitmap);
        // The clip to the right half, x 100 to 200, makes drawColor fill only that half.
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(right);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static Bitmap shot(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour at x on the middle row of relsave, near enough after JPEG: 'R', 'G', 'B' or 'W'. */
    char at(int x) {
        int c = shot(editor.findViewById(R.id.relsave)).getPixel(x, 131);
        // Each channel becomes 0 or 1 at the 128 threshold, and the three bits index the string.
        // Pure green gives 0 * 4 + 1 * 2 + 0 = 2, which is 'G', and white gives 7, which is 'W'.
        // Other mixes land on '?'.
        return "?BG?R??W".charAt(Color.red(c) / 128 * 4 + Color.green(c) / 128 * 2 + Color.blue(c) / 128);
    }

    static MotionEvent touch(int action, float... xy) {
        // xy holds x,y pairs, one pair per finger, and the pointer ids are 0, 1 and so on in
        // order.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Times, meta and button state, device, edge flags, source and flags are all 0, and the x
        // and y precision are 1.
        return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void drag(View view, float x, float y, float toX, float toY) {
        // One down, one move straight to the target and one up make a single-step drag, so equal
        // points make a tap.
        view.dispatchTouchEvent(touch(ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(ACTION_MOVE, toX, toY));
        view.dispatchTouchEvent(touch(ACTION_UP, toX, toY));
    }

    void open(Integer frame) throws Exception {
        editor = (Edit_Activity) Start.launch(frame);
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the gallery app, which hands back a picture; returns the crop screen that follows. */
    CropImage pick(int left, int right) throws Exception {
        File picture = new File(editor.getCacheDir(), "picked.png");
        write(new FileOutputStream(picture), left, right);
        click(R.id.bgallery);
        // The editor's gallery request is read back and answered with a file Uri of the written
        // picture.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return crop();
    }

    CropImage crop() {
        // The crop screen is built from the intent the editor started, then set up and made
        // visible, so it has decoded the picture and its views get a size.
        return Robolectric.buildActivity(CropImage.class, shadowOf(editor).getNextStartedActivity()).setup().visible().get();
    }

    /** Taps the crop screen's Save (0) or Cancel (1); its result goes back to the editor. */
    void endCrop(CropImage crop, int button) {
        // This is the root LinearLayout CropImage built: child 0 is the picture view and child 1
        // the button row.
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(button).performClick();
        // The crop screen's own intent is passed back so the editor matches the result to the
        // request it made.
        shadowOf(editor).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    static Bitmap image(ImageView view) {
        // The view must hold a BitmapDrawable, or the cast throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    Dialog typeText(String text, int font) {
        click(R.id.ivtext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        GridView fonts = dialog.findViewById(R.id.list);
        // The font cell comes from the adapter itself and is clicked with its position, which also
        // serves as the id.
        fonts.performItemClick(fonts.getAdapter().getView(font, null, fonts), font, font);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    StickerView addEmoji(int position) {
        // The emoji strip toggles on each click, so it is clicked only when hidden; another click
        // would hide it again.
        if (editor.findViewById(R.id.gview).getVisibility() == View.GONE) {
            click(R.id.ivemogies);
        }
        // The view argument is null, so the listener is expected to use only the position.
        editor.<Gallery>findViewById(R.id.gview).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The new sticker is found through the static imageView that the newest StickerView
        // publishes.
        return (StickerView) StickerView.imageView.getParent();
    }

    Bitmap resource(int id) {
        return BitmapFactory.decodeResource(editor.getResources(), id);
    }

    @Test
    public void opensOnTheFrameTheDataExtraNames() throws Exception {
        // 0 opens the editor with null, which is expected to show big_f1; 20 checks a frame that
        // is passed in.
        for (int frame : new int[]{0, 20}) {
            open(frame == 0 ? null : frame);
            assertTrue(image(editor.findViewById(R.id.imgBack)).sameAs(resource(frame == 0 ? R.drawable.big_f1 : R.drawable.big_f20)));
            ViewGroup banner = editor.findViewById(R.id.adViewContainer_Banner);
            assertTrue(banner.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void galleryPhotoShowsBehindTheFrame() throws Exception {
        open(null);
        // The frame area is white before any photo and green once a plain green picture has been
        // cropped and saved.
        assertEquals('W', at(160));
        endCrop(pick(Color.GREEN, Color.GREEN), 0);
        assertEquals('G', at(160));
    }

    @Test
    public void cameraPhotoShowsWithStorageMountedOrNot() throws Exception {
        // Media is registered under the media authority, so content Uris there resolve to real
        // files.
        Robolectric.setupContentProvider(Media.class, "media");
        for (String state : new String[]{Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED}) {
            ShadowEnvironment.setExternalStorageState(state);
            open(null);
            click(R.id.bcamera);
            Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
            Uri output = camera.getParcelableExtra("output");
            // Mounted storage is expected to give a media-store Uri, and removed storage the
            // OutputUris one.
            assertEquals(state.equals(Environment.MEDIA_MOUNTED) ? "media" : OutputUris.defaultUri.getAuthority(), output.getAuthority());
            // Plays the camera: it writes the picture through whichever Uri the editor passed.
            write(editor.getContentResolver().openOutputStream(output), Color.GREEN, Color.GREEN);
            // The result carries no data, so the editor has to find the picture by the Uri it
            // passed.
            shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
            endCrop(crop(), 0);
            assertEquals('G', at(160));
        }
    }

    @Test
    public void cropSavesTheChosenPartAndCancelChangesNothing() throws Exception {
        open(null);
        CropImage crop = pick(Color.RED, Color.BLUE);
        View view = ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The 200 x 100 picture, fitted into the view; the rectangle starts at 20,10 - 180,90.
        float s = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        // These are the offsets of the fitted picture in the view, the same ones CropImage's
        // onSizeChanged computes.
        float x = (view.getWidth() - 200 * s) / 2, y = (view.getHeight() - 100 * s) / 2;
        // The drag grabs 100,50, inside the rectangle, and moves it 20 left; left reaches exactly
        // 0, so the clamp does not cut the step.
        drag(view, x + 100 * s, y + 50 * s, x + 80 * s, y + 50 * s);  // moved: 0,10 - 160,90
        // The drag starts at 160,10, the top-right corner, and pulls the right edge to 100; the
        // top stays at 10 because the finger's y does not change.
        drag(view, x + 160 * s, y + 10 * s, x + 100 * s, y + 10 * s);  // resized: 0,10 - 100,90
        endCrop(crop, 0);
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        // 100 x 80 follows from the rectangle 0,10 - 100,90.
        assertEquals("100x80", cropped.getWidth() + "x" + cropped.getHeight());
        // Only the red left half survived, so both sample points show red.
        assertEquals("RR", "" + at(160) + at(270));

        CropImage cancelled = pick(Color.GREEN, Color.GREEN);
        endCrop(cancelled, 1);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // A cancelled crop must leave the earlier red photo showing.
        assertEquals('R', at(160));
    }

    @Test
    public void dragMovesAndPinchResizesThePhoto() throws Exception {
        open(null);
        endCrop(pick(Color.GREEN, Color.GREEN), 0);
        View photos = editor.findViewById(R.id.photosortr);
        assertEquals("GG", "" + at(160) + at(250));  // 272 wide, centred on 160
        // After a 100 px drag left, the photo's right edge is at 60 + 136 = 196, so x 250 shows
        // the white frame.
        drag(photos, 160, 131, 60, 131);
        assertEquals("GW", "" + at(160) + at(250));
        // The first finger at 50,131 lands on the moved photo, centred at 60, and makes it active.
        photos.dispatchTouchEvent(touch(ACTION_DOWN, 50, 131));
        // The second finger's pointer index sits in bits 8 and up of the action.
        photos.dispatchTouchEvent(touch(ACTION_POINTER_DOWN | 1 << 8, 50, 131, 70, 131));
        // The span grows from 20 to 60, so the scale triples. The photo stays centred at 60, and
        // its right edge passes 250 again.
        photos.dispatchTouchEvent(touch(ACTION_MOVE, 30, 131, 90, 131));
        assertEquals('G', at(250));
    }

    @Test
    public void removeTakesTheTopPhotoAway() throws Exception {
        open(null);
        endCrop(pick(Color.GREEN, Color.GREEN), 0);
        endCrop(pick(Color.RED, Color.RED), 0);
        // The red photo was added last, so it is drawn on top.
        assertEquals('R', at(160));
        click(R.id.bRemove);
        assertEquals('G', at(160));
        click(R.id.bRemove);
        // This third remove finds an empty stack, and only the white frame must remain.
        click(R.id.bRemove);
        assertEquals('W', at(160));
    }

    @Test
    public void textStickerTakesTheChosenFontAndColour() throws Exception {
        open(null);
        click(R.id.ivtext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bcolor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        hue.dispatchTouchEvent(touch(ACTION_DOWN, 5, hue.getHeight() * 2 / 3f));  // hue 120: green
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GREEN, ((EditText) dialog.findViewById(R.id.edtText)).getCurrentTextColor());
        // The dialog is closed so typeText opens a fresh one; the chosen colour is expected to
        // carry over to it.
        dialog.cancel();

        // The dialog is expected to close once a font is picked.
        assertFalse(typeText("Hi", 0).isShowing());
        Bitmap first = image(StickerView.imageView);
        typeText("Hi", 1);
        // Font 1 must render the same text differently from font 0.
        assertFalse(first.sameAs(image(StickerView.imageView)));
        int[] pixels = new int[first.getWidth() * first.getHeight()];
        first.getPixels(pixels, 0, first.getWidth(), 0, 0, first.getWidth(), first.getHeight());
        // Some pixel of the first sticker must be exactly the chosen green.
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.GREEN));
    }

    @Test
    public void emptyTextAddsNoSticker() throws Exception {
        open(null);
        assertFalse(typeText("", 0).isShowing());
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertEquals(5, editor.<ViewGroup>findViewById(R.id.relsave).getChildCount());  // its layouts alone
    }

    @Test
    public void emojiStickerAndItsTap() throws Exception {
        open(null);
        View gallery = editor.findViewById(R.id.gview);
        click(R.id.ivemogies);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        click(R.id.ivemogies);
        assertEquals(View.GONE, gallery.getVisibility());
        StickerView sticker = addEmoji(2);
        assertTrue(image(StickerView.imageView).sameAs(resource(AppUtils.emojiResources[2])));
        assertTrue(sticker.isSelected());
        // A drag of 0 px is a tap, and the test expects it to deselect the sticker and keep the
        // strip hidden.
        drag(sticker, 5, 5, 5, 5);
        assertFalse(sticker.isSelected());
        assertEquals(View.GONE, gallery.getVisibility());
    }

    @Test
    public void dragKeepsTheSelectionAndClearSelectionEndsIt() throws Exception {
        open(null);
        StickerView first = addEmoji(0), sticker = addEmoji(1);
        // Pixel 1,1 lies inside the 4 px outline, so it is magenta while the sticker is selected.
        assertEquals(Color.MAGENTA, shot(sticker).getPixel(1, 1));
        drag(sticker, 5, 5, 105, 5);
        // The raw x moves from 5 to 105, so the translation grows by 100.
        assertEquals(100f, sticker.getTranslationX(), 0.1f);
        // Adding a second sticker leaves the first one selected too.
        assertTrue(sticker.isSelected() && first.isSelected());
        editor.clearSelection();
        assertFalse(sticker.isSelected() || first.isSelected());
        // Without the outline, pixel 1,1 is transparent, because the padding keeps the image away
        // from it.
        assertEquals(0, shot(sticker).getPixel(1, 1));
    }

    @Test
    public void saveWritesTheFramedPictureAndOpensActivity2AndTwoSavesMakeTwoFiles() throws Exception {
        open(7);
        addEmoji(0);
        File folder = new File(Environment.getExternalStorageDirectory(), AppUtils.folderName);
        // A plain file where the folder should be makes the save fail.
        folder.createNewFile();  // a file blocks the folder
        click(R.id.ivsave);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // A failed save must not open Activity2.
        assertNull(shadowOf(editor).getNextStartedActivity());
        folder.delete();
        click(R.id.ivsave);
        File file = new File(AppUtils.savedImagePath);
        assertEquals(folder, file.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        View saveArea = editor.findViewById(R.id.relsave);
        assertEquals(saveArea.getWidth() + "x" + saveArea.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        assertEquals(resource(R.drawable.big_f7).getPixel(0, 0), picture.getPixel(1, 1));  // and no selection border
        assertEquals(Activity2.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Delayed work runs and the clock moves on a second before the second save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(R.id.ivsave);
        // Two saves must leave two files in the folder, not one overwritten file.
        assertEquals(2, file.getParentFile().list().length);
    }

    @Test
    public void activity2ShowsAndSharesTheSavedPicture() throws Exception {
        open(null);
        click(R.id.ivsave);
        // Activity2 is built from the intent the editor started, so it reads the path the save
        // just wrote.
        Activity2 share = Robolectric.buildActivity(Activity2.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        assertTrue(image(share.findViewById(R.id.savedImage)).sameAs(BitmapFactory.decodeFile(AppUtils.savedImagePath)));
        share.findViewById(R.id.share).performClick();
        // The chooser wraps the share intent in EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/*", send.getAction() + " " + send.getType());
        assertEquals(Uri.fromFile(new File(AppUtils.savedImagePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backBroadcastsCloseAndFinishes() throws Exception {
        open(null);
        click(R.id.imgback_share);
        List<Intent> sent = shadowOf(editor.getApplication()).getBroadcastIntents();
        // The last broadcast is expected to carry the literal action ACTION_CLOSE.
        assertEquals("ACTION_CLOSE", sent.get(sent.size() - 1).getAction());
        assertTrue(editor.isFinishing());
    }
}
