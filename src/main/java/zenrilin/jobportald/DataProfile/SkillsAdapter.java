/*
 * Shows a list of skill names, one row per entry, from the lists the caller hands in.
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

public class SkillsAdapter extends RecyclerView.Adapter<SkillsAdapter.ViewHolder> {
    ArrayList<String> arrskiid;
    ArrayList<String> arrskillsid;
    ArrayList<String> Skillidarr;
    Context context;

    public SkillsAdapter(Context context, ArrayList<String> arrskiid, ArrayList<String> arrskillsid, ArrayList<String> skillidarr) {
        this.arrskiid = arrskiid;
        this.arrskillsid = arrskillsid;
        this.Skillidarr = skillidarr;
        this.context = context;

    }

    @Override
    public SkillsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, since RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewskillspage, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Row text comes from arrskillsid while the count comes from arrskiid, so arrskillsid
        // needs at least as many entries as arrskiid.
        holder.skillstxt.setText(arrskillsid.get(position));
    }

    @Override
    public int getItemCount() {
        return arrskiid.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView skillstxt;
        ImageView deleteskills;

        public ViewHolder(View itemView) {
            super(itemView);

            skillstxt = itemView.findViewById(R.id.skillstxt);
            deleteskills = itemView.findViewById(R.id.closetxt);
        }
    }
}
