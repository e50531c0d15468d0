/*
 * Backs a font picker: each asset font path becomes a cell that draws the same sample word in that
 * typeface, so the cells differ only in how the word looks.
 */
package today.lovelocketphotoframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** One cell for each font file of the assets: a sample word drawn in that font. */
public class FontAdapter extends ArrayAdapter<String> {
    public FontAdapter(Context context, String[] fontFiles) {
        // The array becomes the item list directly, so position i names fontFiles[i], a path
        // relative to the assets folder.
        super(context, 0, fontFiles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = new TextView(getContext());
        cell.setText("Love");
        cell.setTextSize(24);
        cell.setTextColor(Color.BLACK);
        cell.setPadding(8, 16, 8, 16);
        // The font file is loaded again on every getView call, and a path that is not in the
        // assets makes createFromAsset throw.
        cell.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return cell;
    }
}
