/*
 * Shows a list of EduType options as checkboxes labelled with their job counts. Each tick or
 * untick updates a set of selected education-type ids, and the whole set is saved through
 * SessionManager.setFilterEdutype after every change. Checked state is rebuilt from that set
 * whenever a row is bound, so recycled row views show the tick of the row they now display.
 */
package zenrilin.jobportald.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RecyclerAdapterEdutype extends BaseAdapter {

    ArrayList<EduType> jobedutypelist;
    private Context context;
    private int layout;
    /**
     * Selected education-type ids, stored as the decimal text of getLocid. The set starts empty
     * for each adapter instance and is not loaded from the session here.
     */
    Set<String> selecteditem = new HashSet<>();
    SessionManager sessionManager;

    public RecyclerAdapterEdutype(Context context, int layout, ArrayList<EduType> joblist) {
        this.context= context;
        this.layout= layout;
        this.jobedutypelist = joblist;
    }

    @Override
    public int getCount() {
        return this.jobedutypelist.size();
    }
    @Override
    public Object getItem(int position) {
        return jobedutypelist.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable if the list changes.
        return position;
    }
    private class ViewHolder {
        public CheckBox checkBox;
        public TextView itemid;
        public RelativeLayout relid;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new SessionManager is created on every bind, and the listener below uses the one
        // current at the time it fires.
        sessionManager = new SessionManager(context);
        final ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout,null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The views are looked up on every bind, whether the row view is new or recycled.
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkboxall);
        holder.itemid = (TextView) convertView.findViewById(R.id.itemid);
        holder.relid = (RelativeLayout) convertView.findViewById(R.id.relid);

        EduType jobedutypeobject = jobedutypelist.get(position);
        // The label is the education type followed by its count in brackets, so a count of "9"
        // shows as "type (9)".
        holder.checkBox.setText(jobedutypeobject.getloc()+" ("+jobedutypeobject.getjobcount()+")");
        // The id is kept as text in the row so the listener can read back which option this view
        // currently shows.
        holder.itemid.setText(jobedutypeobject.getLocid()+"");
        // A recycled view shows this row's own tick; the old listener is dropped first so the
        // change does not reach the row the view showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selecteditem.contains(jobedutypeobject.getLocid()+""));


        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The box's own state is read here; it matches the isChecked argument.
                if(holder.checkBox.isChecked())
                {
                    selecteditem.add(holder.itemid.getText().toString());
                    // The whole set is saved on each change: ticking ids 1 and 4 stores {"1","4"},
                    // and unticking 1 then stores {"4"}.
                    sessionManager.setFilterEdutype(selecteditem);

                }else if(!holder.checkBox.isChecked()){

                    selecteditem.remove(holder.itemid.getText().toString());
                    sessionManager.setFilterEdutype(selecteditem);
                }
            }
        });
        return convertView;
    }


}
