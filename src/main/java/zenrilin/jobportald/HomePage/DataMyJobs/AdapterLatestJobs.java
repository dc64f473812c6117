/*
 * Binds a list of job posts, held as parallel string lists indexed by row position, into the same
 * item_my_jobs cards that AdapterJobpost uses, but read-only: the bookmark toggle is hidden, no
 * status label is set and no network call is made. Each row shows the title, employer, role,
 * experience and salary, location and an uncached employer logo. Tapping a card stores the job id
 * in the secure session, sets the back marker to "3" and swaps in a JobDescription fragment.
 */
package zenrilin.jobportald.HomePage.DataMyJobs;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import zenrilin.jobportald.DataJobCompany.JobDescription;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;

import io.rmiri.skeleton.Master.AdapterSkeleton;
import io.rmiri.skeleton.Master.IsCanSetAdapterListener;
import io.rmiri.skeleton.SkeletonGroup;

import java.util.ArrayList;

public class AdapterLatestJobs extends AdapterSkeleton<DataObjectMyJobs, AdapterLatestJobs.ViewHolder> {

    /**
     * All lists are read at the same row index, so each needs at least job_id.size() entries,
     * because getItemCount counts only job_id.
     */
    private ArrayList<String> job_id;
    private ArrayList<String> empdistrict;
    private ArrayList<String> jobtitle;
    private ArrayList<String> minexperience;
    private ArrayList<String> monthlysalary;
    private ArrayList<String> employername;
    private ArrayList<String> jobrole;
    private ArrayList<String> employerid;
    private ArrayList<String> district;
    private ArrayList<String> sector;
    private ArrayList<String> arremployerimage;
    Context contextff;
    ProgressDialog progressBar;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;


    /**
     * sector is taken before district, the reverse of the field order. The lists are kept by
     * reference, not copied.
     */
    public AdapterLatestJobs(Context context, ArrayList<String> job_id, ArrayList<String> empdistrict, ArrayList<String> jobtitle
            , ArrayList<String> minexperience, ArrayList<String> monthlysalary, ArrayList<String> employername,
                             ArrayList<String> jobrole, ArrayList<String> employerid, ArrayList<String> sector, ArrayList<String> district
                             ,ArrayList<String> arremployerimage, RecyclerView recyclerView, IsCanSetAdapterListener isCanSetAdapterListener) {
        super();
        this.context = context;
        this.job_id = job_id;
        this.empdistrict = empdistrict;
        this.jobtitle = jobtitle;
        this.minexperience = minexperience;
        this.monthlysalary = monthlysalary;
        this.employername = employername;
        this.jobrole = jobrole;
        this.employerid = employerid;
        this.district = district;
        this.sector = sector;

        this.arremployerimage = arremployerimage;

        this.isCanSetAdapterListener = isCanSetAdapterListener;
        contextff =context;
        // Measures with the same item_my_jobs layout that onCreateViewHolder inflates, so the
        // skeleton matches real rows.
        measureHeightRecyclerViewAndItem(recyclerView, R.layout.item_my_jobs);
    }
    @Override
    public AdapterLatestJobs.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_jobs, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public int getItemCount() { return job_id.size();}

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        sessionManager=new SessionManager(getContext());
        secureSessionManager=new SecureSessionManager(getContext());
        progressBar= new ProgressDialog(getContext());
        holder.cardView.setPreventCornerOverlap(false);
        // Hidden before the skeleton check, so the star stays hidden in placeholder rows as well
        // and this adapter offers no bookmarking.
        holder.bookmarkidjp.setVisibility(View.GONE);

        // While the skeleton is on, the row gets no data, logo or click handler.
        if (skeletonConfig.isSkeletonIsOn()) {
            return;
        }
        holder.skeletonGroup.setShowSkeleton(false);
        holder.skeletonGroup.finishAnimation();

        // The logo skips the memory and network caches and is fetched again on each bind; on
        // failure only the background becomes jobscommon.
        Picasso.with((AppCompatActivity)contextff).load(Config.Can_Loc_employer+ arremployerimage.get(position)).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.companyimgmyjobs, new Callback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onError() {
                holder.companyimgmyjobs.setBackgroundResource(R.drawable.jobscommon);
            }
        });


        holder.jobtitle.setText(jobtitle.get(position));
        holder.companynamemyjobs.setText(employername.get(position));
        holder.jobroletext.setText(jobrole.get(position));
        // Example: minexperience "1" and monthlysalary "20000" show "Exp : 1 Years Salary :
        // 20000".
        holder.experiencejobre.setText("Exp : "+minexperience.get(position)+" Years Salary : "+monthlysalary.get(position));
        holder.locationsector.setText(district.get(position)+" | "+sector.get(position));


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike AdapterJobpost, no viewed request is sent and no applied flag is stored,
                // and the back marker written below is "3" rather than "1".
                secureSessionManager.setJobpostid(job_id.get(position));
                JobDescription jobdescription=new JobDescription();
                secureSessionManager.setbackjobdesc("3");
                // The cast throws ClassCastException unless the adapter was built with an
                // AppCompatActivity context.
                AppCompatActivity activity = (AppCompatActivity) context;
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame , jobdescription);
                transaction.commit();
            }
        });
    }

    /**
     * Looks up child views of item_my_jobs once per inflated row; the layout's viewedsta view is
     * left unbound here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private SkeletonGroup skeletonGroup;
        private TextView jobtitle;
        private TextView companynamemyjobs;
        private TextView jobroletext;
        private TextView experiencejobre;
        private TextView locationsector;
        ImageView companyimgmyjobs;
        ToggleButton bookmarkidjp;


        ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardViewmyjobs);
            skeletonGroup = itemView.findViewById(R.id.skeletonGroupmyjobs);
            jobtitle = itemView.findViewById(R.id.jobtitlemyjobs);
            companynamemyjobs = itemView.findViewById(R.id.companynamemyjobs);
            jobroletext = itemView.findViewById(R.id.jobroletext);
            experiencejobre = itemView.findViewById(R.id.experiencejobre);
            locationsector = itemView.findViewById(R.id.locationsectorjb);
            bookmarkidjp=itemView.findViewById(R.id.bookmarkidjp);
            companyimgmyjobs=itemView.findViewById(R.id.companyimgmyjobs);

        }
    }
}
