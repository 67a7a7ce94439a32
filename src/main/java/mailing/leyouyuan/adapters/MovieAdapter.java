/*
 * Shows each TagMenu's tagname as the text of a Button, one list entry per tag, using the position
 * as the item id.
 */
package mailing.leyouyuan.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SearchForRouteActivity;
import mailing.leyouyuan.objects.TagMenu;

public class MovieAdapter extends BaseAdapter{
    /**
     * Public and read on every call, so callers may change it and then call notifyDataSetChanged.
     */
    public ArrayList<TagMenu> array_tags;
    private SearchForRouteActivity context;
    private LayoutInflater layoutinflat;
    public MovieAdapter(SearchForRouteActivity context, ArrayList<TagMenu> array_tags){
        this.context = context;
        this.array_tags=array_tags;
        this.layoutinflat = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.array_tags.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.array_tags.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup vg) {
        // A new view is inflated on every call and convertView is never reused, so each visible
        // entry gets its own Button.
        View view = this.layoutinflat.inflate(R.layout.movie,null);
        Button text = (Button) view.findViewById(R.id.movie_text);
        text.setText(array_tags.get(pos).tagname);
        return view;
    }
}
