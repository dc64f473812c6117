/*
 * Displays a read-only list of skill names in a RecyclerView. onCreateViewHolder inflates a
 * viewskillspage row, the ViewHolder finds its text and image views, and onBindViewHolder writes
 * the name at each position into the text view. The row count comes from arrskiid while the names
 * come from arrskillsid, so the caller must pass an arrskillsid with at least as many entries.
 */
package zenrilin.jobportald.DataProfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zenrilin.jobportald.R;

import java.util.ArrayList;

public class SkillsAdapterBefore extends RecyclerView.Adapter<SkillsAdapterBefore.ViewHolder> {

     ArrayList<String> arrskiid;
    ArrayList<String> arrskillsid;
    ArrayList<String> Skillidarr;

    Context context;

    public SkillsAdapterBefore(Context context, ArrayList<String> arrskiid, ArrayList<String> arrskillsid, ArrayList<String> Skillidarr) {
        this.arrskiid = arrskiid;
        this.arrskillsid = arrskillsid;
        this.Skillidarr = Skillidarr;
        this.context=context;
     }

    @Override
    public void onBindViewHolder(SkillsAdapterBefore.ViewHolder holder, int position) {
        // Reads arrskillsid by adapter position, so if it is shorter than arrskiid this throws
        // IndexOutOfBoundsException once binding reaches the missing index.
        holder.skillstxt.setText(arrskillsid.get(position));


    }

    @Override
    public SkillsAdapterBefore.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewskillspage,parent,false);
        return new SkillsAdapterBefore.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // With an empty arrskiid the list shows no rows and onBindViewHolder is never called.
        return arrskiid.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView skillstxt;
        ImageView deleteskills;
        public ViewHolder(View itemView)
        {
            super(itemView);
            skillstxt=(TextView)itemView.findViewById(R.id.skillstxt);
            deleteskills=(ImageView)itemView.findViewById(R.id.closetxt);
        }
    }
}
