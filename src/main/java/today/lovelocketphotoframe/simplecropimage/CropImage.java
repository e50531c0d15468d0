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
public class CropImage extends Activity {
    private String path;
    private Bitmap bitmap;
    private final RectF crop = new RectF();
    private float scale, left, top, lastX, lastY;
    private int corner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("image-path");
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        crop.set(w / 10f, h / 10f, w * 0.9f, h * 0.9f);
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button("Save", true), new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(button("Cancel", false), new LinearLayout.LayoutParams(0, -2, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new CropView(), new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(String text, final boolean save) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                if (save) {
                    Rect r = new Rect();
                    crop.round(r);
                    try {
                        FileOutputStream out = new FileOutputStream(path);
                        Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height())
                                .compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                        setResult(RESULT_OK, new Intent().putExtra("image-path", path));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finish();
            }
        });
        return button;
    }

    /** The picture fitted into the view, with the crop rectangle in the picture's pixels. */
    class CropView extends View {
        private final Paint paint = new Paint();

        CropView() {
            super(CropImage.this);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.YELLOW);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            left = (w - bitmap.getWidth() * scale) / 2;
            top = (h - bitmap.getHeight() * scale) / 2;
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
            float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
            float near = 32 / scale, w = bitmap.getWidth(), h = bitmap.getHeight();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 1: a corner is held, with 8 for a right one and 16 for a bottom one; 4: the inside.
                boolean r = Math.abs(x - crop.right) < near, b = Math.abs(y - crop.bottom) < near;
                boolean sideX = r || Math.abs(x - crop.left) < near, sideY = b || Math.abs(y - crop.top) < near;
                corner = sideX && sideY ? 1 | (r ? 8 : 0) | (b ? 16 : 0) : crop.contains(x, y) ? 4 : 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && corner == 4) {
                crop.offset(Math.max(-crop.left, Math.min(w - crop.right, x - lastX)),
                        Math.max(-crop.top, Math.min(h - crop.bottom, y - lastY)));
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && corner != 0) {
                if ((corner & 8) == 0) {
                    crop.left = Math.max(0, Math.min(x, crop.right - near));
                } else {
                    crop.right = Math.min(w, Math.max(x, crop.left + near));
                }
                if ((corner & 16) == 0) {
                    crop.top = Math.max(0, Math.min(y, crop.bottom - near));
                } else {
                    crop.bottom = Math.min(h, Math.max(y, crop.top + near));
                }
            }
            invalidate();
            lastX = x;
            lastY = y;
            return true;
        }
    }
}
