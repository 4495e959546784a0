/*
 * Feeds a grid with one tile per HomeMenuItem, in array order. getView builds each tile from
 * scratch as a vertical stack of the icon file, read from the data folder named in prefs, with the
 * item name below it.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tiles of the home grid: each menu item's icon (from the data folder) above its title, built in
 * code (no tile layout). Clicks are handled by MainActivity.
 */
public class HomeMenuItemAdapter extends BaseAdapter {

    private HomeMenuItem[] menuItems;
    private Context mCtxt;

    public HomeMenuItemAdapter(Context context, HomeMenuItem[] menuItems) {
        mCtxt = context;
        this.menuItems = menuItems;
    }

    public int getCount() {
        return menuItems.length;
    }

    public Object getItem(int position) {
        return menuItems[position];
    }

    public long getItemId(int position) {
        // The row id is just the position, not the item's menuItemID.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call creates new views and decodes the icon again.
        LinearLayout tile = new LinearLayout(mCtxt);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(mCtxt);
        // With full width and wrapped height, adjusting bounds lets the icon scale to the tile's
        // width while keeping its aspect ratio.
        icon.setAdjustViewBounds(true);
        icon.setImageDrawable(Drawable.createFromPath(mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", "") + menuItems[position].getItemIconImage()));
        tile.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(mCtxt);
        title.setGravity(Gravity.CENTER);
        title.setText(menuItems[position].getItemName());
        tile.addView(title);
        return tile;
    }
}
