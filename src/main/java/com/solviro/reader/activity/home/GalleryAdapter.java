/*
 * Adapts a fixed list of ImageViews for an AdapterView: each row is a freshly inflated gallery
 * item whose own image shows the drawable taken from the ImageView at the same position, so the
 * listed ImageViews only supply drawables and are not shown themselves.
 */
package com.solviro.reader.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solviro.reader.R;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<ImageView> images;

    public GalleryAdapter(Context context, List<ImageView> images){
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public ImageView getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_home_gallery_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.home_gallery_item_img);
        image.setImageDrawable(images.get(position).getDrawable());
        return view;
    }
}
