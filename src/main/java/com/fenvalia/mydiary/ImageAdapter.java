/*
 * Grid adapter for the note colour picker. Each of the eight cells is an ImageView filled with one
 * entry of colors, and the click handler uses only the position. colors and color_cards are
 * parallel arrays indexed by the same stored colour position, so both must keep the same order and
 * length.
 */
package com.fenvalia.mydiary;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;

    public ImageAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return colors.length;
    }

    /**
     * No item objects or ids are provided; callers work from the position alone.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    public static String colors[]={ "#ffffff", 
    								"#f56545",
									"#ffbb22",
									"#eeee22", 
									"#b5c5c5", 
									"#66ccdd",
									"#77ddbb",
									"#bbe535" };
    public static int color_cards[]={ R.drawable.card_layout_white, 
										R.drawable.card_layout_red,
										R.drawable.card_layout_orange,
										R.drawable.card_layout_yellow, 
										R.drawable.card_layout_grey, 
										R.drawable.card_layout_blue,
										R.drawable.card_layout_cyan,
										R.drawable.card_layout_green };

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        
        int mColors=Color.parseColor(colors[position]);
        if (convertView == null) { // if it's not recycled, initialize some
                                   // attributes
        	Display display = ((ActionBarActivity) mContext).getWindowManager().getDefaultDisplay(); 
    		int width = display.getWidth();  // deprecated
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(width/10, width/10));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
 
        // The colour and overlay are set on every call, so a recycled view shows the colour of its
        // new position.
        imageView.setBackgroundColor(mColors);
        imageView.setImageResource(R.drawable.color_selector_img); 
        return imageView;
    }

   
}
