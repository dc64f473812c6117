/*
 * Shows gender filter options as a checkbox list labelled with name and job count, and keeps the
 * ticked ones as a set of id strings. getView binds a row from jobgenderlist, sets its tick from
 * selecteditem, then adds a listener that adds or removes the row's id and passes the whole set to
 * SessionManager.setFilterGender. The set starts empty for each new adapter and is not read back
 * from the session here.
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

public class RecyclerAdapterGender extends BaseAdapter {

    private int layout;
    private Context context;
    ArrayList<Gender> jobgenderlist;

    /**
     * Ids of ticked rows, stored as the text of getLocid(); being a HashSet, ticking the same id
     * twice keeps one entry.
     */
    Set<String> selecteditem = new HashSet<String>();

    SessionManager sessionManager;

    public RecyclerAdapterGender(Context context, int layout, ArrayList<Gender> jobgenderlist) {
        this.context = context;
        this.layout = layout;
        this.jobgenderlist = jobgenderlist;
    }


    public int getCount() {
        return jobgenderlist.size();
    }

    public Object getItem(int position) {
        return jobgenderlist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        sessionManager = new SessionManager(context);
        // This fresh holder is tagged onto a newly inflated view; for a recycled view it is
        // replaced by the holder stored in the tag.
        RecyclerAdapterGender.ViewHolder holder = new RecyclerAdapterGender.ViewHolder();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout, null);
            convertView.setTag(holder);
        } else {
            holder = (RecyclerAdapterGender.ViewHolder) convertView.getTag();
        }


        // Lookups run on every call, so the holder always points at the widgets of the view being
        // returned.
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkboxall);
        holder.itemid = (TextView) convertView.findViewById(R.id.itemid);
        holder.relid = (RelativeLayout) convertView.findViewById(R.id.relid);

        Gender jobgenderobject = jobgenderlist.get(position);

        // Example: getloc() "A", getjobcount() 12 and getLocid() 3 give the label "A (12)" and the
        // hidden id text "3".
        holder.checkBox.setText(jobgenderobject.getloc() + " (" + jobgenderobject.getjobcount() + ")");
        holder.itemid.setText(jobgenderobject.getLocid()+"");
        // A recycled view shows this row's own tick; the old listener is dropped first so the
        // change does not reach the row the view showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selecteditem.contains(jobgenderobject.getLocid()+""));


        final RecyclerAdapterGender.ViewHolder finalHolder = holder;
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The id comes from the hidden text rather than position, so the change applies to
                // whichever row this view shows; the session copy is rewritten after each add or
                // remove.
                if(finalHolder.checkBox.isChecked()){
                    selecteditem.add(finalHolder.itemid.getText().toString());
                    sessionManager.setFilterGender(selecteditem);
                }else if(!finalHolder.checkBox.isChecked()){
                    selecteditem.remove(finalHolder.itemid.getText().toString());
                    sessionManager.setFilterGender(selecteditem);
                }

            }
        });
        return convertView;
    }

    private class ViewHolder {
        public CheckBox checkBox;
        public TextView itemid;
        public RelativeLayout relid;
    }

}
