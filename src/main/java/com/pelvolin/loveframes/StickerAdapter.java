/*
 * Gives a Gallery one square ImageView per drawable id and reuses views handed back. The item is
 * the id; the item id is the position.
 */
package com.pelvolin.loveframes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/** Adapter of the edit screen's galleries: an ImageView for each drawable id. */
public class StickerAdapter extends BaseAdapter {

    private final Context context;
    private final int[] drawableIds;

    public StickerAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views are cast back to ImageView, since this adapter only makes those.
        ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // 72 dp in pixels: at density 2.0 each cell is 144x144.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        // Set on every call, so reused views get the Gallery's params too.
        image.setLayoutParams(new Gallery.LayoutParams(size, size));
        // FIT_CENTER keeps the drawable's aspect ratio inside the square.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(drawableIds[position]);
        return image;
    }
}
