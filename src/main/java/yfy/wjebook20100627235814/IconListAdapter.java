/*
 * Binds the book lists to rows of list_item_icon_text. getCount follows ids, so titles and authors
 * must be at least as long, and position n of all three lists is one book. getView reuses a
 * recycled row through the ViewHolder kept in its tag. It reads the cover from the assets on every
 * call and prefixes title and author with the two strings loaded once in the constructor.
 */
package yfy.wjebook20100627235814;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows one book per row: its cover from the assets (face<id>.png, as wjebook names it), its
 * title and its author. The three lists are parallel, as list_book returns them.
 */
public class IconListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Kept for the asset manager that getView opens the covers from.
     */
    Context context;
    ArrayList<String> ids;
    ArrayList<String> titles;
    ArrayList<String> authors;
    String book_list_title;
    String book_list_author;

    public IconListAdapter(Context context,ArrayList<String> ids,
    			ArrayList<String> titles,
    			ArrayList<String> authors) {
        mInflater = LayoutInflater.from(context);

        this.context = context;
        this.ids = ids;
        this.titles = titles;
        this.authors = authors;

        // Read once here rather than on each getView. The row text is the prefix plus the value,
        // as in "书名：山居小记".
        book_list_title = context.getString(R.string.book_list_title_txt);
        book_list_author = context.getString(R.string.book_list_author_txt);
    }

    public int getCount() {
        return ids.size();
    }

    /**
     * Returns the position itself, so callers use it to index the parallel lists.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three child views are looked up only once, and a recycled
        // row gets them back from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_icon_text, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.title = convertView.findViewById(R.id.title);
            holder.author = convertView.findViewById(R.id.author);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        try {
            // The file name is "face" plus the id plus ".png", so id "2" opens "face2.png". The
            // stream is reopened and decoded on every bind, including rebinds of a row already
            // seen.
            InputStream face = context.getAssets().open("face" + ids.get(position) + ".png");
            holder.icon.setImageBitmap(BitmapFactory.decodeStream(face));
            face.close();
        } catch (IOException e) {
            // A missing cover leaves the icon empty, also on a recycled row.
            e.printStackTrace();
            holder.icon.setImageBitmap(null);
        }
        // Text is always set, so a recycled row never keeps the previous book's title or author.
        holder.title.setText(book_list_title + titles.get(position));
        holder.author.setText(book_list_author + authors.get(position));

        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView author;
    }
}
