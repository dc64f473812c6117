/*
 * Shows a list of job skill strings in a RecyclerView, one skillsdisplayjob row per entry, with a
 * bullet before each one.
 */
package zenrilin.jobportald.DataJobCompany;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zenrilin.jobportald.R;

import java.util.ArrayList;

public class AdapterSkillsJobs extends RecyclerView.Adapter<AdapterSkillsJobs.ViewHolder> {
    /**
     * The list is held by reference, so the caller's changes appear once the adapter is notified.
     */
    private ArrayList<String> arrjob_skill;
    Context context;

    public AdapterSkillsJobs(Context context, ArrayList<String> arrjob_skill) {
        this.arrjob_skill = arrjob_skill;
        this.context = context;
    }

    @Override
    public AdapterSkillsJobs.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.skillsdisplayjob, parent, false);
        return new AdapterSkillsJobs.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterSkillsJobs.ViewHolder holder, final int position) {
        // Example: "Java" shows as a bullet, two spaces, then "Java".
        holder.skillsjob.setText("\u2022  "+arrjob_skill.get(position));
    }


    @Override
    public int getItemCount() {

        // The row count equals the list size, so an empty list shows no rows.
        return arrjob_skill.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView skillsjob;
        public ViewHolder(View itemView) {
            super(itemView);
            skillsjob = (TextView)itemView.findViewById(R.id.skillsjob);
        }
    }
}
