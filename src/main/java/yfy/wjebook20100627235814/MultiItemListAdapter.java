/*
 * Renders bookmark rows from three parallel lists, holding bookmark titles, book titles and
 * chapter titles, in the shape list_userbookmark produces. Each line gets a localized label prefix
 * that is loaded once in the constructor. Views are recycled through a ViewHolder kept in each
 * row's tag. getItem and getItemId both return the position itself rather than row data.
 */
package yfy.wjebook20100627235814;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MultiItemListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    Context context;
    ArrayList<String> titles;
    ArrayList<String> book_titles;
    ArrayList<String> chapter_titles;
    String book_list_title;
    String title_txt;
    String chapter_txt;
    
    public MultiItemListAdapter(Context context,ArrayList<String> titles,
    			ArrayList<String> book_titles,
    			ArrayList<String>  chapter_titles) {
        mInflater = LayoutInflater.from(context);
        
        this.context = context;
        this.titles = titles;
        this.book_titles = book_titles;
        this.chapter_titles = chapter_titles;
        
        // The labels are fetched once here, so getView only joins each label with the row's text.
        book_list_title = context.getString(R.string.book_list_title_txt);
        title_txt = context.getString(R.string.title_txt);
        chapter_txt = context.getString(R.string.chapter_txt);
    }

    public int getCount() {
        // The row count comes from titles alone, so book_titles and chapter_titles must be at
        // least as long, or getView throws IndexOutOfBoundsException.
        return titles.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.multi_item_text, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.bookmark_title);
            holder.book_title = convertView.findViewById(R.id.book_title);
            holder.chapter_title = convertView.findViewById(R.id.chapter_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.title.setText(title_txt + titles.get(position));
        holder.book_title.setText(book_list_title + book_titles.get(position));
        holder.chapter_title.setText(chapter_txt + chapter_titles.get(position));

        return convertView;
    }

    /**
     * Caches the three TextViews of one row so that rebinding a recycled row skips the view
     * lookups.
     */
    static class ViewHolder {
        TextView title;
        TextView book_title;
        TextView chapter_title;
    }
}
