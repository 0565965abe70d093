/*
 * Shows several child adapters as one list with a header row before each section. The sections are
 * swapped either for database search results or back to the full site list held in DiveSites.
 * Position methods walk the insertion-ordered sections map, subtracting each section's item count
 * plus one header. Each added child is observed so that its changes refresh the whole list. The
 * filter reads site ids, then site rows, then per-site points, and publishResults rebuilds the
 * sections and the flat tap data in DiveSites.mItemClickData under the same lock the search takes.
 */
package com.velridor.utility;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.elleno.DiveSites;
import com.elleno.MyApplication;
import com.elleno.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SeparatedListAdapter_new extends BaseAdapter implements ObservableAdapter,Filterable {

    public final static int TYPE_SECTION_HEADER = 0;

    /**
     * Insertion order is section order; headers receives its entries in the same order, so a
     * section's index in one matches its place in the other.
     */
    public final Map<String,Adapter> sections = new LinkedHashMap<String,Adapter>();
    public final ArrayAdapter<String> headers;

    // forwards change notifications of the section adapters
    private DataSetObserver mDataSetObserver
            = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            // Reported as a change of the whole list, since a child growing or shrinking shifts
            // every later position.
            notifyDataSetChanged();
        }
    };

    /**
     * Passes removal on to each child that is itself an ObservableAdapter; other children are left
     * as they are.
     */
    @Override
    public void removeObserver()
    {
        for (Map.Entry<String, Adapter> entry : sections.entrySet())
        {
            if (entry.getValue() instanceof ObservableAdapter)
            {
                ObservableAdapter adapter = (ObservableAdapter) entry.getValue();
                adapter.removeObserver();
            }
        }
    }

    public SeparatedListAdapter_new(Context context)
    {

        this.context=context;
        headers = new ArrayAdapter<String>(context,R.layout.header);


    }

    //constructor taking a custom header layout
    public SeparatedListAdapter_new(Context context,int resId)
    {

        this.context=context;
        // resId is the layout each header row uses in place of R.layout.header.
        headers = new ArrayAdapter<String>(context,resId);


    }

    public void addSection(String section, Adapter adapter)
    {
        headers.add(section);
        sections.put(section, adapter);
        // Registered so that updates from this child reach mDataSetObserver.
        adapter.registerDataSetObserver(mDataSetObserver);
    }

    public void clear()
    {
        headers.clear();
        sections.clear();
        // Invalidated rather than changed, because every old position is gone.
        notifyDataSetInvalidated();
    }

    @Override
    public Object getItem(int position)
    {
        // Walks the sections, subtracting each block's size. With A holding 2 items and B holding
        // 3, position 3 becomes 0 and gives "B", while 5 becomes 2 and gives B's item 1. A
        // position past the end gives null.
        for(Object section : this.sections.keySet())
        {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if(position == 0)
                return (section);
            if(position < size)
                return (adapter.getItem(position - 1));

            position -= size;
        }
        return (null);
    }

    @Override
    public int getCount()
    {
        // One extra row per section for its header, so sections of 2 and 3 items give 7.
        int total = 0;
        for(Adapter adapter : this.sections.values())
            total += adapter.getCount() + 1;
        return (total);
    }

    @Override
    public int getViewTypeCount()
    {
        // 1 is reserved for the header type, and each child then adds its own count of types.
        int total = 1;
        for(Adapter adapter : this.sections.values())
            total += adapter.getViewTypeCount();
        return (total);
    }

    @Override
    public int getItemViewType(int position)
    {
        // type marks where the current section's range starts: with two children of one type each,
        // A's items get 1 and B's get 2.
        int type = 1;
        for(Object section : this.sections.keySet())
        {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if(position == 0)
                return (TYPE_SECTION_HEADER);
            if(position < size)
                return (type + adapter.getItemViewType(position - 1));

            position -= size;
            type += adapter.getViewTypeCount();
        }
        // Reached only for a position at or beyond getCount().
        return (-1);
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return (true);
    }

    @Override
    public boolean isEnabled(int position)
    {
        return (true);
    }

    @Override
    public boolean isEmpty()
    {
        // Headers are counted, so even one section with an empty child makes this false.
        return getCount() == 0;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent)
    {
        int sectionnum = 0;
        for(Object section : this.sections.keySet())
        {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // sectionnum indexes headers, which matches section order because addSection appends
            // to both.
            if(position == 0)
                return (headers.getView(sectionnum, convertView,
                        parent));
            if(position < size)
                return (adapter.getView(position - 1,
                        convertView, parent));

            position -= size;
            sectionnum++;
        }
        return (null);
    }

    @Override
    public long getItemId(int position)
    {
        return (position);
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids are positions, and these move whenever the sections are rebuilt.
        return (false);
    }

    //for filter
    Context context ;
    /**
     * Filter state, shared by the worker-thread search and the UI-thread publishResults.
     */
    ArrayList<String> mSites ,mSite_id;
    ArrayList<ArrayList<String>>  mSiteData;
    HashMap<String,ArrayList<ArrayList<String>>> mData;

    @Override
    public Filter getFilter() {
        Filter filter = new Filter()
        {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence searchword) {
                FilterResults results = new FilterResults();
                // performFiltering runs on the Filter's worker thread and publishResults on the UI
                // thread.
                if (searchword != null && searchword.length()  > 0)
                {
                    // One pass at a time, and none while publishResults reads the fields it fills.
                    synchronized (SeparatedListAdapter_new.this) {
                        // A HashMap keeps no order, so publishResults takes section order from
                        // mSites instead.
                        mData= new HashMap<String, ArrayList<ArrayList<String>>>();
                        String searchTerm = searchword.toString().toLowerCase();
                        // Each call reads the field the previous one fills, so this order must
                        // hold.
                        accessFilterDataFromDb( searchTerm);
                        accessFilteredSitesfromDb();
                        // The search term is passed on so that the point query receives it along
                        // with each site id.
                        accessFilteredPointsfromDb( searchTerm);
                        results.values = mData;
                        results.count =  mData.size();
                    }
                }else{
                    // A null result marks an empty search, which publishResults answers by
                    // restoring the full site list.
                    results=null;

                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence searchword, FilterResults results) {
               synchronized (SeparatedListAdapter_new.this) {
                   // Restore branch: adds one section per entry of DiveSites.mSiteData, named by
                   // the entry at the same index in DiveSites.mSites, so those two lists must
                   // share length and order.
                   if(results==null){
                        clear();

                        for(int i=0; i<DiveSites.mSiteData.size();i++){
                            addSection(DiveSites.mSites.get(i),new ListAdapter(context,DiveSites.mData.get(DiveSites.mSites.get(i))));
                        }
                        // the rows that a tap reads come back with the sites
                        mSiteData = DiveSites.mSiteData;
                        mData = DiveSites.mData;
                        // Must come after the two assignments above, since it reads mSiteData and
                        // mData.
                        setItemclickData();
                        notifyDataSetChanged();
                    }else{
                        clear();
                        // Reads only mSiteData and mData, so running it before the sections are
                        // added changes nothing.
                        setItemclickData();
                        for(int i=0; i<mSites.size();i++){
                            // Sites whose points query returned no rows have no entry in mData and
                            // get no section.
                            if(  mData.get(mSites.get(i))!= null){
                                addSection(mSites.get(i),new ListAdapter(context,mData.get(mSites.get(i))));
                            }
                        }
                        notifyDataSetChanged();
                    }
               }
            }
        };
        return filter;
    }

    /**
     * Fills mSite_id with the site ids matching searchConstraint, opening the helper for this read
     * and closing it afterwards.
     */
    public void accessFilterDataFromDb(String searchConstraint) {
        // access database and read filter value
        MyApplication.mDbHelper.open();
        Cursor cPoints=MyApplication.mDbHelper.getDiveScreenPointsFilter(searchConstraint);
        // start empty so a search without matches does not reuse the previous site ids
        mSite_id = new ArrayList<String>();
        if(cPoints.moveToFirst()){
            do{
                // The query gives each site id once, so each site is read once.
                mSite_id.add(cPoints.getString(0));
            }while(cPoints.moveToNext());
        }
        cPoints.close();
        MyApplication.mDbHelper.close();

    }

        private void accessFilteredSitesfromDb() {
            // Access data from database
            mSites = new ArrayList<String>();
            // Both lists start empty on every search, so a search with no matches leaves no sites
            // from an earlier one.
            mSiteData= new ArrayList<ArrayList<String>>();

            // access database and read filter value
            MyApplication.mDbHelper.open();
            for(int i=0;i<mSite_id.size();i++){
                Cursor cSites=MyApplication.mDbHelper.getFilteredDiveScreenSites(mSite_id.get(i));

                if(cSites.moveToFirst()){
                    do{
                        // Each row read adds a 7-string list to mSiteData and its name to mSites
                        // in the same step, so index i of one matches index i of the other.
                        ArrayList<String> mSingleRow= new ArrayList<String>();

                        // add site data
                        mSingleRow.add(cSites.getString(0));// point_type
                        mSingleRow.add(cSites.getString(1)); // site_id (db_id)
                        mSingleRow.add(cSites.getString(2)); // site-names
                        mSingleRow.add(cSites.getString(3)); // latitude
                        mSingleRow.add(cSites.getString(4)); // longitude
                        mSingleRow.add(cSites.getString(5)); // thumb_image
                        mSingleRow.add(cSites.getString(6)); // full_image

                        // add site names
                        mSites.add(cSites.getString(2));
                        mSiteData.add(mSingleRow);
                    }while ( cSites.moveToNext());
                }// if condition
                cSites.close();
            }
            MyApplication.mDbHelper.close(); //close database connection at the end
        }


    /**
     * For each site row, reads its points by the site id at index 1 and stores them in mData under
     * the site name at index 2.
     */
    private void accessFilteredPointsfromDb(String searchConstraint) {
        MyApplication.mDbHelper.open();

        for(int i=0; i<mSiteData.size();i++){
            Cursor cPoints=MyApplication.mDbHelper.getDiveFilteredScreenPoints(mSiteData.get(i).get(1),searchConstraint);

            ArrayList<ArrayList<String>> mPoints = new ArrayList<ArrayList<String>>() ;
            if(cPoints.moveToFirst()){
                do{
                    ArrayList<String>singlepoint = new  ArrayList<String>();
                    // add points data
                    singlepoint.add(cPoints.getString(0));// point_type
                    singlepoint.add(cPoints.getString(1)); // site_id (db_id)
                    singlepoint.add(cPoints.getString(2)); // point_name

                    singlepoint.add(cPoints.getString(3)); // Lat
                    singlepoint.add(cPoints.getString(4));//Lon
                    singlepoint.add(cPoints.getString(5));// pointsnormal
                    singlepoint.add(cPoints.getString(6));// points_pressed
                    singlepoint.add(cPoints.getString(7));// Macro
                    singlepoint.add(cPoints.getString(8));// Wideangle
                    mPoints.add(singlepoint);
                    // Stores the same growing list for every point, so the name maps to all of the
                    // site's points; two sites with the same name keep only the later site's
                    // points.
                    mData.put(mSiteData.get(i).get(2),mPoints);
                }while(cPoints.moveToNext());
            }
            cPoints.close();
        }
        MyApplication.mDbHelper.close();
    }


    /**
     * Rebuilds DiveSites.mItemClickData as one flat list: each site contributes a 3-string row of
     * id, name and the marker "site", followed by a copy of each of its 9-string point rows. A
     * site with 2 points adds 3 rows: site, point, point.
     */
    private void setItemclickData(){
          DiveSites.mItemClickData = new ArrayList<ArrayList<String>>();

        // While mSiteData is still null, before any search or restore has run, the list is left
        // empty.
        if(mSiteData!=null){
            for(int i =0;i< mSiteData.size();i++){
                //add SiteName
                ArrayList<String>mSingleRow = new  ArrayList<String>();
                mSingleRow.add(mSiteData.get(i).get(1));
                mSingleRow.add(mSiteData.get(i).get(2));
                mSingleRow.add("site");
                DiveSites.mItemClickData.add(mSingleRow);

                //add Points

                ArrayList<ArrayList<String>> pointsData= mData.get(mSiteData.get(i).get(2));

                // A site with no points contributes only its site row.
                if(pointsData!=null){
                    for(int j=0;j<pointsData.size();j++){
                        ArrayList<String>mSingleRow1 = new  ArrayList<String>();
                        mSingleRow1.addAll(pointsData.get(j));
                        DiveSites.mItemClickData.add(mSingleRow1);
                    }
                }
            }
    }
}

}
