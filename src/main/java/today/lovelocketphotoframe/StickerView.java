/*
 * A movable overlay for one image. It follows raw screen touch movement through its translation
 * and draws a magenta outline while selected. It tells a tap, where the finger moves at most 16
 * px, from a drag. Creating one also publishes its ImageView through the static field, so the
 * caller fills in the newest sticker's image right after construction.
 */
package today.lovelocketphotoframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** One image on the picture, selected while its border shows: a drag moves it, a tap clicks it. */
public class StickerView extends FrameLayout {
    /** The ImageView of the sticker created last; its creator sets the image through it. */
    public static ImageView imageView;
    private final Paint border = new Paint();
    private float downX, downY, lastX, lastY;

    public StickerView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView);
        // The stroke is 4 px wide and centred 2 px in, so it covers pixels 0 to 4; the padding of
        // 4 keeps the image clear of it.
        setPadding(4, 4, 4, 4);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4);
        border.setColor(Color.MAGENTA);
        // FrameLayout skips onDraw by default; this turns it on so the border can be painted.
        setWillNotDraw(false);
        setSelected(true);
    }

    public void deselect() {
        setSelected(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isSelected()) {
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, border);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates stay steady while the view moves itself; view-local ones would
        // shift with each translation.
        float x = event.getRawX(), y = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setTranslationX(getTranslationX() + x - lastX);
            setTranslationY(getTranslationY() + y - lastY);
            // Selection turns on once the finger has gone more than 16 px from the down point, and
            // a drag never clears it.
            setSelected(isSelected() || Math.hypot(x - downX, y - downY) > 16);
        } else if (event.getAction() == MotionEvent.ACTION_UP && Math.hypot(x - downX, y - downY) <= 16) {
            performClick();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
