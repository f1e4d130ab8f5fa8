/*
 * Turns each ImageItem into a cell of layoutId. It inflates a cell only when no view is handed
 * back, then sets the title text and a bitmap decoded from the item's path.
 */
package com.pelvolin.loveframes.galleryadapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.loveframes.R;

import java.util.ArrayList;

/** Fills each grid cell with the item's title and a picture decoded from its file. */
public class GridViewAdapter extends ArrayAdapter<ImageItem> {

    private final int layoutId;

    public GridViewAdapter(Context context, int layoutId, ArrayList<ImageItem> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        ImageItem item = getItem(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and height, a quarter of the pixels: a 60x40 file gives 30x20.
        options.inSampleSize = 2;
        ((TextView) cell.findViewById(R.id.text)).setText(item.getTitle());
        ((ImageView) cell.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(item.getImagePath(), options));
        // The bitmap is decoded on every call, so a recycled cell shows its new item; decodeFile
        // returns null for an unreadable file, which clears the image.
        return cell;
    }
}
