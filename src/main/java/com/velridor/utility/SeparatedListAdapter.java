/*
 * Shows several child adapters as one scrolling list with a header row before each section, and
 * rebuilds those sections from database search results. Each section name goes into both the
 * headers adapter and the sections map. Every position method walks the map in insertion order,
 * subtracting each section's size, which is its item count plus one header. The filter runs three
 * database reads in a fixed order, each filling a field the next one reads: site ids, then site
 * rows, then point rows grouped by site name into mData. publishResults turns mData into the new
 * sections.
 */
package com.velridor.utility;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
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

public class SeparatedListAdapter extends BaseAdapter implements Filterable {

    /**
     * Insertion-ordered, so section order is the order addSection was called; this same order
     * keeps a section's index in headers in step with its place here.
     */
    public final Map<String,Adapter> sections = new LinkedHashMap<String,Adapter>();
    public final ArrayAdapter<String> headers;

    /**
     * Header rows always report this type; item types of the children are shifted up from 1 so
     * they never collide with it.
     */
    public final static int TYPE_SECTION_HEADER = 0;

    public SeparatedListAdapter(Context context)
    {

        headers = new ArrayAdapter<String>(context,R.layout.header);
        this.context=context;

    }

    /**
     * A repeated name replaces that section's adapter in place in the map but appends a second
     * header entry.
     */
    public void addSection(String section, Adapter adapter)
    {
        headers.add(section);
        sections.put(section, adapter);
    }

    public Object getItem(int position)
    {
        // Walks the sections, subtracting each block's size. With A holding 2 items and B holding
        // 3, position 0 gives "A" and 2 gives A's item 1, while 3 becomes 0 and gives "B", and 5
        // becomes 2 and gives B's item 1.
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


    /**
     * Each section adds one header row, so sections of 2 and 3 items give 7; a child with no items
     * still contributes its header.
     */
    public int getCount()
    {
        int total = 0;
        for(Adapter adapter : this.sections.values())
            total += adapter.getCount() + 1;
        return (total);
    }

    @Override
    public int getViewTypeCount()
    {
        // Starts at 1 to reserve the header type, then gives each child room for its own range of
        // types.
        int total = 1;
        for(Adapter adapter : this.sections.values())
            total += adapter.getViewTypeCount();
        return (total);
    }

    @Override
    public int getItemViewType(int position)
    {
        // type marks where the current section's range begins: with two children of one type each,
        // A's items get 1, B's get 2, and headers stay 0.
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

    public boolean areAllItemsSelectable()
    {
        return (true);
    }

    @Override
    public boolean isEnabled(int position)
    {
        return (true);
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

            // sectionnum is this section's index in headers, which lines up because addSection
            // appends to both in the same call.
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
        // The id is just the position, so it changes whenever filtering rebuilds the sections.
        return (position);
    }


    // for filter
    Context context ;
    /**
     * Filter state, rebuilt on each search and handed from one database step to the next.
     */
    ArrayList<String> mSites ,mSite_id;
    ArrayList<ArrayList<String>> mSiteData;
    HashMap<String,ArrayList<ArrayList<String>>> mData;

    @Override
    public Filter getFilter() {
        Filter filter = new Filter()
        {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence searchword) {
                FilterResults results = new FilterResults();
                // Runs on the Filter's worker thread; an empty or null search leaves
                // results.values null, so publishResults clears every section and shows nothing.
                if (searchword != null && searchword.length()  > 0)
                {
                    Log.v("constraint", "constraint : "+ searchword);
                    // A LinkedHashMap keeps sites in the order their points were stored, and that
                    // order becomes the section order.
                    mData= new LinkedHashMap<String, ArrayList<ArrayList<String>>>();
                    String searchTerm = searchword.toString().toLowerCase();
                    // These three calls must stay in this order, because each reads the field that
                    // the one before it fills.
                    accessFilterDataFromDb( searchTerm);
                    accessFilteredSitesfromDb();
                    accessFilteredPointsfromDb();
                    results.values = mData;
                    results.count =  mData.size();
                }

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence searchword, FilterResults results) {
                // The sections become the sites that the search found, in the order it read them.
                headers.clear();
                sections.clear();
                if (results.values != null) {
                    for (Map.Entry<String, ArrayList<ArrayList<String>>> site : ((Map<String, ArrayList<ArrayList<String>>>) results.values).entrySet()) {
                        addSection(site.getKey(), new ListAdapter(context, site.getValue()));
                    }
                }
                 
                Log.v("RESULT", "result : "+ results);

                // Makes the list re-read counts and views from the new sections.
                notifyDataSetChanged();

            }
        };
        return filter;
    }

    
    /**
     * Fills mSite_id with the ids matching searchConstraint, opening the helper for this read and
     * closing it afterwards.
     */
    public void accessFilterDataFromDb(String searchConstraint) {
	    
	    	// access database and read filter value
	    	MyApplication.mDbHelper.open();
	    	 
	       Cursor	cPoints=MyApplication.mDbHelper.getDiveScreenPointsFilter(searchConstraint);
	       // start empty so a search without matches does not reuse the previous site ids
	       mSite_id = new ArrayList<String>();
	       if(cPoints.moveToFirst()){
	    	   do{ 
	    	// Column 0 of each matching row is a site id; the query gives each site id once.
	    	mSite_id.add(cPoints.getString(0));
	    	Log.v("FILTER", "search filter : "+ cPoints.getString(0)+" ;; site_id : "+cPoints.getString(0));
	 
	    	   }while(cPoints.moveToNext());
	       }
	       cPoints.close();
		    MyApplication.mDbHelper.close();
	    
	    	}
		private void clearData(){
	    	
	    	for(int i=0; i<DiveSites.mSiteData.size();i++){
	    	   DiveSites.mData.remove(DiveSites.mSites.get(i));
	    	   notifyDataSetChanged(); 
	           notifyDataSetInvalidated();
	          }
	    	DiveSites.mData.clear();
	    	DiveSites.mSites.clear();
	    	DiveSites.mSiteData.clear();
			    	Log.v("Separated list adapter", "clear data");

		}



	/**
	 * For each matched site id, reads its site rows into mSiteData as 7-string lists; index 1
	 * holds the site id and index 2 the name, which the points step uses.
	 */
	private void accessFilteredSitesfromDb() {
		 // Access data from database
	  	     mSiteData= new ArrayList<ArrayList<String>>();
	  	    
	  	    	// access database and read filter value
	  	    	MyApplication.mDbHelper.open();
	  	    	for(int i=0;i<mSite_id.size();i++){
	  	         	Cursor cSites=MyApplication.mDbHelper.getFilteredDiveScreenSites(mSite_id.get(i));
	  	           
	  	         if(cSites.moveToFirst()){
	  	        	 mSites = new ArrayList<String>();
	   		         do{
	   		        	ArrayList<String> mSingleRow= new ArrayList<String>();
	   		 			Log.v("accessFilteredSitesfromDb", ""+cSites.getString(0)+";"+cSites.getString(1)+";"+cSites.getString(2)  );
	  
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
	 * For each site row, reads its points by the site id at index 1 and stores them under the site
	 * name at index 2; a site whose query returns no rows gets no entry in mData and therefore no
	 * section.
	 */
	private void accessFilteredPointsfromDb() {
		    MyApplication.mDbHelper.open();
	    	
	       for(int i=0; i<mSiteData.size();i++){
	    	    Cursor cPoints=MyApplication.mDbHelper.getDiveScreenPoints(mSiteData.get(i).get(1));
		
	     ArrayList<ArrayList<String>> mPoints = new ArrayList<ArrayList<String>>() ;
                    if(cPoints.moveToFirst()){
			    	do{
			    		 
			    		 ArrayList<String> singlepoint = new  ArrayList<String>();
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
		    		
				           // Runs once per point but stores the same growing list each time, so
				           // the name ends up mapped to all of the site's points; two sites with
				           // the same name leave only the later site's points.
				           mData.put(mSiteData.get(i).get(2), mPoints);	
				           Log.e("NEW data" ,"point name  : "+ cPoints.getString(2)+" ;; site_id : "+ mSiteData.get(i).get(1));
	
			    		 }while(cPoints.moveToNext());
			    	  
			    }
                    cPoints.close();
                    
	       }  
	       
	       MyApplication.mDbHelper.close();   
	}
    }
