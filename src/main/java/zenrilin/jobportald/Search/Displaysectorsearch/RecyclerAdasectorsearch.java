/*
 * Turns a list of Searchsec sectors into rows that each show an icon and a title, and reuses
 * recycled rows through a ViewHolder stored in each row's tag. Tapping a row's container swaps a
 * SectorSearchParticular fragment into content_frame with the sector's topic as its "topic"
 * argument, and adds that change to the back stack.
 */
package zenrilin.jobportald.Search.Displaysectorsearch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import zenrilin.jobportald.R;
import zenrilin.jobportald.Search.SearchDataObject.SectorSearchParticular;

import java.util.ArrayList;

public class RecyclerAdasectorsearch extends BaseAdapter {

    private ArrayList<Searchsec> nameslist;
    private Context context;
    private int layout;
    ArrayList<Searchsec> sectorlist;
    private Bundle bundle;
    /**
     * Stores the caller's list by reference in both sectorlist and nameslist, and getCount and
     * getItem read sectorlist, so later changes to that list appear after notifyDataSetChanged.
     */
    public RecyclerAdasectorsearch(Context context, int layout, ArrayList<Searchsec> sectorlist) {
        this.context=context;
        this.layout=layout;
        this.sectorlist=sectorlist;
        this.nameslist=sectorlist;
    }

    @Override
    public int getCount() {
        return sectorlist.size();
    }

    @Override
    public Object getItem(int position) {
        return sectorlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes whenever items are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, but it is replaced by the stored one when a
        // recycled row arrives.
        ViewHolder holder=new ViewHolder();

        if(convertView==null){

            LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root element's layout params from the layout
            // file are not applied.
            convertView=layoutInflater.inflate(layout,null);
            holder.imgsector=(ImageView)convertView.findViewById(R.id.imgsector);
            holder.textsector=(TextView)convertView.findViewById(R.id.textsector);
            holder.linearsector=(LinearLayout)convertView.findViewById(R.id.linearsector);


            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }
        final Searchsec career=sectorlist.get(position);
        // The image field holds a drawable resource id as text
        String image=career.getImage();
        // Integer.parseInt throws NumberFormatException if the stored text is not a plain integer,
        // and that breaks drawing the row.
        holder.imgsector.setImageResource(Integer.parseInt(image));
        holder.textsector.setText(career.getTopic());
        // The listener is set again on every bind because rows are recycled; this makes a reused
        // row open the sector it shows now.
        holder.linearsector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new SectorSearchParticular();
                Bundle bundle=new Bundle();
                bundle.putString("topic",career.getTopic());
                fragment.setArguments(bundle);
                // The context passed to the constructor must be an AppCompatActivity, or a tap
                // throws ClassCastException.
                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                FragmentTransaction ft=fragmentManager.beginTransaction();
                // The replacement is added to the back stack, so pressing back returns to this
                // sector list.
                ft.replace(R.id.content_frame,fragment).addToBackStack(null);
                ft.commit();
            }
        });
        return convertView;

    }
    private class ViewHolder{
        ImageView imgsector;
        TextView textsector;
        LinearLayout linearsector;
    }
}
