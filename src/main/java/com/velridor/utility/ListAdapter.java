/*
 * Adapts a list of dive-point rows to list rows showing name, depth and level, reusing inflated
 * rows through a view holder. The constructor copies the given rows, so later changes to the
 * caller's list do not appear in this adapter. Columns 2, 3 and 4 of each row fill the three text
 * fields. The separator is hidden only under the last row.
 */
package com.velridor.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elleno.R;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {

    /**
     * Created at declaration and filled by the constructor, so the adapter owns its own copy of
     * the rows.
     */
    ArrayList<ArrayList<String>> dataString = new ArrayList<ArrayList<String>>();

    Context ctx;

    LayoutInflater lInflater;

    public ListAdapter(Context context,ArrayList<ArrayList<String>> mItems) {
        ctx = context;

        dataString.addAll(mItems);
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {

        return dataString == null ? 0 :  dataString.size() ;
    }

    @Override
    public Object getItem(int position) {

        return  position;
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Viewholder holder;

        if(convertView == null) {
            holder = new Viewholder();
            convertView = lInflater.inflate(R.layout.dive_list_row,parent, false);
            holder.mtitle = (TextView) convertView.findViewById(R.id.point_title);
            holder.mDepth = (TextView) convertView.findViewById(R.id.depth);
            holder.mLevel = (TextView) convertView.findViewById(R.id.level);
            holder.sep = (ImageView) convertView.findViewById(R.id.separator);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        holder.mtitle.setText(dataString.get(position).get(2));
        holder.mDepth.setText(dataString.get(position).get(3));
        holder.mLevel.setText(dataString.get(position).get(4));

        // Visibility is set in both branches because rows are recycled: a view that was last shown
        // as the final row would otherwise keep its separator hidden when reused higher up.
        if(position == dataString.size() -1){
            holder.sep.setVisibility(View.GONE);
        } else {
            holder.sep.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    static class Viewholder {
        TextView mtitle;
        TextView mDepth;
        TextView mLevel;
        ImageView sep;
    }
}
