/*
 * Backs an emoji picker with drawable resource ids, drawing each id as a bare image.
 */
package today.lovelocketphotoframe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/** One ImageView for each emoji drawable id. */
public class EmojiAdapter extends ArrayAdapter<Integer> {
    public EmojiAdapter(Context context, int[] emojiResources) {
        // Resource 0 is never inflated because getView makes its own views; the loop then adds the
        // ids in array order, so position i holds emojiResources[i].
        super(context, 0);
        for (int id : emojiResources) {
            add(id);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(getItem(position));
        return imageView;
    }
}
