/*
 * Draws a stack of photos behind the frame and lets touches move and scale them. addPhoto centres
 * each new photo on the chosen layout area, fitted inside it. onDraw paints the list first to
 * last, so later photos cover earlier ones. onTouchEvent picks the topmost photo under the first
 * finger, then drags or pinches it. lastX, lastY and lastSpan carry state from one touch event to
 * the next, so events must arrive in gesture order.
 */
package today.lovelocketphotoframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/** The photos behind the frame, the last one on top: one finger drags a photo, two pinch it. */
public class PhotoSortView extends View {
    private final ArrayList<Photo> photos = new ArrayList<Photo>();
    private final View area;
    private Photo active;
    /**
     * These hold the finger position and the two-finger distance from the previous event, the base
     * for the next drag or pinch step.
     */
    private float lastX, lastY, lastSpan;

    /** mode picks the area that new photos are fitted into: 1 the first layout, 2 the second, 3 the third. */
    public PhotoSortView(Context context, AttributeSet attrs, RelativeLayout one, RelativeLayout two,
                         RelativeLayout three, int mode) {
        super(context, attrs);
        // Any mode other than 1 or 2 falls through to the third layout.
        area = mode == 1 ? one : mode == 2 ? two : three;
    }

    public void addPhoto(Context context, Drawable drawable) {
        Photo photo = new Photo();
        photo.drawable = drawable;
        // This is the centre of the area in its parent's coordinates. Before layout all the bounds
        // are 0, so the photo would land at 0,0 with scale 0.
        photo.x = (area.getLeft() + area.getRight()) / 2f;
        photo.y = (area.getTop() + area.getBottom()) / 2f;
        // The smaller ratio fits the whole photo inside the area: a 200 x 100 photo in a 272 x 272
        // area scales by min(1.36, 2.72) = 1.36 and shows as 272 x 136.
        photo.scale = Math.min(area.getWidth() / (float) drawable.getIntrinsicWidth(),
                area.getHeight() / (float) drawable.getIntrinsicHeight());
        photos.add(photo);
        invalidate();
    }

    public void removePhoto() {
        if (!photos.isEmpty()) {
            // Removes the photo added last, the one drawn on top; on an empty list nothing
            // happens.
            photos.remove(photos.size() - 1);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Photo photo : photos) {
            int w = photo.drawable.getIntrinsicWidth(), h = photo.drawable.getIntrinsicHeight();
            canvas.save();
            canvas.translate(photo.x, photo.y);
            canvas.scale(photo.scale, photo.scale);
            // The bounds are centred on the origin, so the translate puts the photo's middle at
            // x,y and the scale grows it about that middle. w - w / 2 keeps odd sizes whole: w = 5
            // gives -2 to 3.
            photo.drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
            photo.drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int keep = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = null;
                // Every photo is tested and the last hit wins, so the topmost photo under the
                // finger is chosen. A touch on no photo leaves active null, and later moves change
                // nothing.
                for (Photo photo : photos) {
                    if (Math.abs(event.getX() - photo.x) <= photo.drawable.getIntrinsicWidth() * photo.scale / 2
                            && Math.abs(event.getY() - photo.y) <= photo.drawable.getIntrinsicHeight() * photo.scale / 2) {
                        active = photo;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // This is the base distance for the pinch; span reads pointers 0 and 1, so only
                // the first two fingers count.
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on with a finger that stays down.
                keep = event.getActionIndex() == 0 ? 1 : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (active != null && event.getPointerCount() > 1) {
                    // The scale is multiplied by the ratio of new span to old: fingers going from
                    // 40 to 60 px apart grow the photo by 1.5.
                    active.scale *= span(event) / lastSpan;
                    lastSpan = span(event);
                } else if (active != null) {
                    // A drag follows pointer 0 only, measured from the last event's position.
                    active.x += event.getX() - lastX;
                    active.y += event.getY() - lastY;
                }
                invalidate();
                break;
        }
        // This runs for every action, so the next move measures from here, using the finger that
        // stays down after a pointer lifts.
        lastX = event.getX(keep);
        lastY = event.getY(keep);
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static class Photo {
        Drawable drawable;
        float x, y, scale;
    }
}
