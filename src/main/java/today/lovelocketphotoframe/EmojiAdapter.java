package today.lovelocketphotoframe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** One ImageView for each emoji drawable id. */
public class EmojiAdapter extends BaseAdapter {
    private final Context context;
    private final int[] emojiResources;

    public EmojiAdapter(Context context, int[] emojiResources) {
        this.context = context;
        this.emojiResources = emojiResources;
    }

    @Override
    public int getCount() {
        return emojiResources.length;
    }

    @Override
    public Object getItem(int position) {
        return emojiResources[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(emojiResources[position]);
        return imageView;
    }
}
