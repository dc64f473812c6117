/*
 * Shows employer job openings in a RecyclerView, one row per index across five parallel string
 * lists (employer name, job role, location, vacancy, salary) handed in by the caller. The row
 * count comes from the employer-name list alone, so every other list must hold at least that many
 * entries. While the skeleton library's config reports skeleton mode on, rows stay as
 * placeholders. Once it is off, binding hides the placeholder and fills the text views.
 */
package zenrilin.jobportald.DataJobCompany;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zenrilin.jobportald.HomePage.DataJobFair.DataObjectEmployeerComp;
import zenrilin.jobportald.R;

import io.rmiri.skeleton.Master.AdapterSkeleton;
import io.rmiri.skeleton.Master.IsCanSetAdapterListener;
import io.rmiri.skeleton.SkeletonGroup;

import java.util.ArrayList;

/**
 * The lists are kept by reference, so changes the caller makes later show up once the adapter is
 * told to refresh.
 */
public class AdapterEmployeerJobs extends AdapterSkeleton<DataObjectEmployeerComp, AdapterEmployeerJobs.ViewHolder> {
    Context contextfff;
ArrayList<String>location;
ArrayList<String>salary;
ArrayList<String>jobrole;
ArrayList<String>vacancy;


    ArrayList<String>employername;


    public AdapterEmployeerJobs(Context context,ArrayList<String>employername,ArrayList<String>jobrole,
                                ArrayList<String>location,ArrayList<String>vacancy,ArrayList<String>salary,
                                RecyclerView rv, IsCanSetAdapterListener isCanSetAdapterListener){
        // context and isCanSetAdapterListener are not declared here but inherited from
        // AdapterSkeleton, and both are set before the measuring call below.
        this.context=context;

        this.employername=employername;
        this.jobrole=jobrole;
        this.location=location;
        this.vacancy=vacancy;
        this.salary=salary;
        this.contextfff=context;
        this.isCanSetAdapterListener = isCanSetAdapterListener;

        // Uses the same item layout that onCreateViewHolder inflates, so both refer to one row
        // design.
        measureHeightRecyclerViewAndItem(rv, R.layout.item_employeerjobs);

    }

    @Override
    public AdapterEmployeerJobs.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        getContext().getResources().getConfiguration();
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_employeerjobs, viewGroup, false);
        return new AdapterEmployeerJobs.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return employername.size();
    }

    @Override
    public void onBindViewHolder(final AdapterEmployeerJobs.ViewHolder viewHolder, int position) {

        // In skeleton mode the row keeps its placeholder and no list entry is read for it.
        if (skeletonConfig.isSkeletonIsOn()) {
            return;
        }

        // The skeleton is turned off and its animation ended before any text is set, so the real
        // content replaces the placeholder on this row.
        viewHolder.skeletonGroup.setShowSkeleton(false);
        viewHolder.skeletonGroup.finishAnimation();


        viewHolder.employername.setText(employername.get(position));
        // Location and salary share one view, so location "North" with salary "20000" reads
        // "Location : North | Salary : 20000".
        viewHolder.location.setText("Location : "+location.get(position) +" | "+"Salary : "+salary.get(position));
        // The shown number is 1-based, so position 0 with role "Tester" shows "1. Tester".
        viewHolder.jobrole.setText((position+1)+". "+jobrole.get(position));
        viewHolder.vacancy_salary.setText("No.of Vacancies : "+vacancy.get(position));


    }
    class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout cardView;
        private TextView employername;
        private TextView location;
        private Button registerjobfair;
        private ImageView imageView;
        private SkeletonGroup skeletonGroup;
        private TextView jobrole;
        private TextView vacancy_salary;

        ViewHolder(View itemView){
            super(itemView);

            // Each field is bound to the id given here, not to one matching its name: the employer
            // name goes to the jobrole-text id and the location line goes to the company-name id.
            cardView = (RelativeLayout)itemView.findViewById(R.id.cardViewemployeerjobs);

            employername = (TextView)itemView.findViewById(R.id.jobroletextemployeerjobs);
            location = (TextView)itemView.findViewById(R.id.companynameemployeerjobs);
            skeletonGroup = (SkeletonGroup)itemView.findViewById(R.id.skeletonGroupemployeerjobs);
            jobrole = (TextView)itemView.findViewById(R.id.jobtitleemployeerjobs);
            vacancy_salary = (TextView)itemView.findViewById(R.id.experienceemployeerjobs);

        }
    }
}
