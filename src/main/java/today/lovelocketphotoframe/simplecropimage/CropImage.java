/*
 * Lets the user pick a rectangle of a picture and overwrites the picture with that part. onCreate
 * decodes the file, starts the rectangle on the middle 80 percent, and builds a picture view above
 * Save and Cancel buttons. The picture view keeps crop in bitmap pixels. Touch points are mapped
 * back through the scale and offset set in onSizeChanged, so moves and resizes clamp against the
 * bitmap's size. onClick ends the activity either way, with RESULT_OK and the path only when the
 * JPEG was written.
 */
package today.lovelocketphotoframe.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;

/**
 * Crops the picture at "image-path" freely: a drag inside the rectangle moves it, a drag at a
 * corner resizes it. Save writes the chosen part back to that path as a JPEG.
 */
public class CropImage extends Activity implements View.OnClickListener {
    private String path;
    private Bitmap bitmap;
    private Button save;
    private final RectF crop = new RectF();
    private final Paint paint = new Paint();
    /**
     * scale, left and top map bitmap pixels to view pixels; lastX and lastY are the previous touch
     * in bitmap pixels.
     */
    private float scale, left, top, lastX, lastY;
    // 1: a corner is held, with 8 for a right one and 16 for a bottom one; 4: the inside.
    private int held;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("image-path");
        bitmap = BitmapFactory.decodeFile(path);
        // A missing or undecodable file ends the activity at once with RESULT_CANCELED, before any
        // view is built.
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final float w = bitmap.getWidth(), h = bitmap.getHeight();
        // For a 200 x 100 picture this gives 20,10 to 180,90.
        crop.set(w / 10, h / 10, w * 0.9f, h * 0.9f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.YELLOW);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new View(this) {
            @Override
            protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
                // This fits the whole bitmap and centres it: a 400 x 400 view and a 200 x 100
                // bitmap give scale min(2, 4) = 2, left 0 and top (400 - 200) / 2 = 100.
                scale = Math.min(width / w, height / h);
                left = (width - w * scale) / 2;
                top = (height - h * scale) / 2;
            }

            @Override
            protected void onDraw(Canvas canvas) {
                canvas.translate(left, top);
                canvas.scale(scale, scale);
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.drawRect(crop, paint);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Touch points go back to bitmap pixels. near keeps the grab zone at 32 view
                // pixels at any zoom, which is 16 bitmap pixels at scale 2.
                float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale, near = 32 / scale;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    boolean r = Math.abs(x - crop.right) < near, b = Math.abs(y - crop.bottom) < near;
                    boolean sideX = r || Math.abs(x - crop.left) < near, sideY = b || Math.abs(y - crop.top) < near;
                    // A corner needs both an x edge and a y edge within near, and right and bottom
                    // win over left and top. Otherwise a touch inside moves the rectangle, and a
                    // touch elsewhere holds nothing. Take the rectangle 20,10 - 180,90 with near
                    // 16 and a touch at 178,12: the right edge and the top are close, so held = 1
                    // | 8 = 9.
                    held = sideX && sideY ? 1 | (r ? 8 : 0) | (b ? 16 : 0) : crop.contains(x, y) ? 4 : 0;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && held == 4) {
                    // The step is clamped so the rectangle stays inside the bitmap: at left 20, a
                    // move of -30 becomes -20.
                    crop.offset(Math.max(-crop.left, Math.min(w - crop.right, x - lastX)),
                            Math.max(-crop.top, Math.min(h - crop.bottom, y - lastY)));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && held != 0) {
                    // A clear bit 8 means the left edge follows the finger, and a set bit means
                    // the right edge does. Each edge stays at least near from its opposite edge
                    // and inside the bitmap, so the rectangle never inverts.
                    if ((held & 8) == 0) {
                        crop.left = Math.max(0, Math.min(x, crop.right - near));
                    } else {
                        crop.right = Math.min(w, Math.max(x, crop.left + near));
                    }
                    if ((held & 16) == 0) {
                        crop.top = Math.max(0, Math.min(y, crop.bottom - near));
                    } else {
                        crop.bottom = Math.min(h, Math.max(y, crop.top + near));
                    }
                }
                invalidate();
                // These are stored after every event, so the first move after a down measures from
                // the down point.
                lastX = x;
                lastY = y;
                return true;
            }
        }, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        save = new Button(this);
        save.setText("Save");
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        for (Button button : new Button[]{save, cancel}) {
            button.setOnClickListener(this);
            buttons.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void onClick(View button) {
        // Cancelled is the default result, and only a successful save replaces it.
        setResult(RESULT_CANCELED);
        if (button == save) {
            Rect r = new Rect();
            // round turns the float rectangle into whole pixels for createBitmap; the clamps in
            // the touch handler keep it inside the bitmap.
            crop.round(r);
            try {
                // The source file is overwritten in place, so the caller gets back the same path
                // it sent.
                FileOutputStream out = new FileOutputStream(path);
                boolean written = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height()).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                if (written) {
                    setResult(RESULT_OK, new Intent().putExtra("image-path", path));
                }
            } catch (Exception e) {
                // Any failure leaves the RESULT_CANCELED set above.
                e.printStackTrace();
            }
        }
        finish();
    }
}
