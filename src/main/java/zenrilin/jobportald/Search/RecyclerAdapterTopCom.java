/*
 * Lists company filter options as checkboxes with name and job count, and collects ticked ids in
 * selecteditem. getView binds a row from jobtopcomlist, sets its tick from the set, and adds a
 * listener that updates the set and passes it whole to SessionManager.setFilterTopcom. A new
 * adapter starts with nothing ticked, as the set is not read from the session in this class.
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

public class RecyclerAdapterTopCom extends BaseAdapter {

    private int layout;
    private Context context;
    ArrayList<TopCom> jobtopcomlist;

    /**
     * Ticked company ids as strings of getLocid(); duplicates collapse to one entry in the
     * HashSet.
     */
    Set<String> selecteditem = new HashSet<String>();

    SessionManager sessionManager;

    public RecyclerAdapterTopCom(Context context, int layout, ArrayList<TopCom> jobtopcomlist) {
        this.context = context;
        this.layout = layout;
        this.jobtopcomlist = jobtopcomlist;
    }


    public int getCount() {
        return jobtopcomlist.size();
    }

    public Object getItem(int position) {
        return jobtopcomlist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        sessionManager = new SessionManager(context);
        // Kept only for a newly inflated view; a recycled view supplies its tagged holder instead.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Done on every call, so the holder refers to the widgets of the view actually returned.
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkboxall);
        holder.itemid = (TextView) convertView.findViewById(R.id.itemid);
        holder.relid = (RelativeLayout) convertView.findViewById(R.id.relid);

        TopCom jobtopcomobject = jobtopcomlist.get(position);

        holder.checkBox.setText(jobtopcomobject.getloc() + " (" + jobtopcomobject.getjobcount() + ")");
        // Example: getLocid() 11 gives id text "11"; with getloc() "D" and getjobcount() 3 the
        // label reads "D (3)".
        holder.itemid.setText(jobtopcomobject.getLocid()+"");
        // A recycled view shows this row's own tick; the old listener is dropped first so the
        // change does not reach the row the view showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selecteditem.contains(jobtopcomobject.getLocid()+""));


        final ViewHolder finalHolder = holder;
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Reads the id from the hidden text set above; ticking adds "11", unticking
                // removes it, and the whole set then goes to the session.
                if(finalHolder.checkBox.isChecked()){
                    selecteditem.add(finalHolder.itemid.getText().toString());
                    sessionManager.setFilterTopcom(selecteditem);
                }else if(!finalHolder.checkBox.isChecked()){
                    selecteditem.remove(finalHolder.itemid.getText().toString());
                    sessionManager.setFilterTopcom(selecteditem);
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
