/*
 * Shows a list of Experience options as checkboxes labelled with their job counts. Each tick or
 * untick updates a set of selected experience ids, and the whole set is saved through
 * SessionManager.setFilterExperience after every change. Checked state is rebuilt from that set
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

public class RecyclerAdapterExperience extends BaseAdapter {

    ArrayList<Experience> jobexperlist;
    private Context context;
    private int layout;
    /**
     * Selected experience ids, stored as the decimal text of getLocid. The set starts empty for
     * each adapter instance and is not loaded from the session here.
     */
    Set<String> selecteditem = new HashSet<>();
    SessionManager sessionManager;

    public RecyclerAdapterExperience(Context context, int layout, ArrayList<Experience> joblist) {
        this.context= context;
        this.layout= layout;
        this.jobexperlist = joblist;
    }

    @Override
    public int getCount() {
        return this.jobexperlist.size();
    }
    @Override
    public Object getItem(int position) {
        return jobexperlist.get(position);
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
            convertView = inflater.inflate(layout, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The views are looked up on every bind, whether the row view is new or recycled.
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkboxall);
        holder.itemid = (TextView) convertView.findViewById(R.id.itemid);
        holder.relid = (RelativeLayout) convertView.findViewById(R.id.relid);

        Experience jobexperobject = jobexperlist.get(position);
        // The label is the experience level followed by its count in brackets, so a count of "6"
        // shows as "level (6)".
        holder.checkBox.setText(jobexperobject.getloc()+" ("+jobexperobject.getjobcount()+")");
        // The id is kept as text in the row so the listener can read back which option this view
        // currently shows.
        holder.itemid.setText(jobexperobject.getLocid()+"");
        // A recycled view shows this row's own tick; the old listener is dropped first so the
        // change does not reach the row the view showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selecteditem.contains(jobexperobject.getLocid()+""));


        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The box's own state is read here; it matches the isChecked argument.
                if(holder.checkBox.isChecked())
                {
                    selecteditem.add(holder.itemid.getText().toString());
                    // The whole set is saved on each change: ticking ids 2 and 8 stores {"2","8"},
                    // and unticking 8 then stores {"2"}.
                    sessionManager.setFilterExperience(selecteditem);

                }else if(!holder.checkBox.isChecked()){

                    selecteditem.remove(holder.itemid.getText().toString());
                    sessionManager.setFilterExperience(selecteditem);
                }
            }
        });
        return convertView;
    }


}
