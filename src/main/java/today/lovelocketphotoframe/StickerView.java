package today.lovelocketphotoframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** One image on the picture: a drag moves it, a tap calls its click listener. */
public class StickerView extends FrameLayout {
    /** The ImageView of the sticker created last; its creator sets the image through it. */
    public static ImageView imageView;
    private final Paint border = new Paint();
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public StickerView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPadding(4, 4, 4, 4);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4);
        border.setColor(Color.MAGENTA);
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
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + x - lastX);
                setTranslationY(getTranslationY() + y - lastY);
                if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    setSelected(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
