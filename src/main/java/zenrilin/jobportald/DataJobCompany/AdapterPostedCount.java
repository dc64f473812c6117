/*
 * Shows posted jobs in a RecyclerView and opens a job's description when its card is tapped.
 * Eleven parallel string lists are passed in, and the row count comes from the job-id list, so
 * every list read during binding needs at least as many entries. Each bind fills the text views,
 * loads the employer logo with Picasso without caching, and attaches a click listener. That
 * listener records the job id in SecureSessionManager and then replaces the content_frame
 * container with a JobDescription fragment. The context must be an AppCompatActivity, because both
 * the image load and the fragment transaction cast it.
 */
package zenrilin.jobportald.DataJobCompany;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;

import java.util.ArrayList;

public class AdapterPostedCount extends RecyclerView.Adapter<AdapterPostedCount.ViewHolder> {
    Context context;
    ProgressDialog progressBar;
    private ArrayList<String> arrjob_id;
    private ArrayList<String> arrempdistrictid;
    private ArrayList<String> arrjobtitle;
    private ArrayList<String> arrminexperience;
    private ArrayList<String> arrmonthlysalary;
    private ArrayList<String> arremployername;
    private ArrayList<String> arremployerid;
    private ArrayList<String> arrjobrole;
    private ArrayList<String> arrsector;
    private ArrayList<String> arrdistrict;
    private ArrayList<String> employerimage;
    String messagebookmark;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    boolean statusbookmark;
    String messagerbookmark;
    boolean statusrbookmark;
    String messageview;
    boolean statusview;

    /**
     * Argument order matters: the employer-name, job-role and employer-id lists come in that
     * order, which differs from the field declarations. Passing two of them swapped would put the
     * wrong text in the rows.
     */
    public AdapterPostedCount(Context context, ArrayList<String> arrjob_id,
                              ArrayList<String> arrempdistrictid, ArrayList<String> arrjobtitle,
                              ArrayList<String> arrminexperience, ArrayList<String> arrmonthlysalary,
                              ArrayList<String> arremployername, ArrayList<String> arrjobrole,
                              ArrayList<String> arremployerid, ArrayList<String> arrsector,
                              ArrayList<String> arrdistrict, ArrayList<String> employerimage) {
        this.arrjob_id = arrjob_id;
        this.arrempdistrictid = arrempdistrictid;
        this.arrjobtitle = arrjobtitle;
        this.arrminexperience = arrminexperience;
        this.arrmonthlysalary = arrmonthlysalary;
        this.arremployername = arremployername;
        this.arremployerid = arremployerid;
        this.arrjobrole = arrjobrole;
        this.arrsector = arrsector;
        this.arrdistrict = arrdistrict;
        this.employerimage = employerimage;
        this.context = context;
    }

    @Override
    public AdapterPostedCount.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, because RecyclerView attaches
        // the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.postedcountadapter, parent, false);
        return new AdapterPostedCount.ViewHolder(v);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView jobtitle;
        public TextView jobrotepost;
        public TextView comnamemyjobspost;
        public TextView locsectorjbpost;
        public TextView expejobrepost;
        ImageView compimgmyjobspost;
        CardView cardViewmyjobs;


        public ViewHolder(View itemView) {
            super(itemView);
            jobtitle = (TextView) itemView.findViewById(R.id.jobtimyjobsposted);
            jobrotepost = (TextView) itemView.findViewById(R.id.jobrotepost);
            comnamemyjobspost = (TextView) itemView.findViewById(R.id.comnamemyjobspost);
            locsectorjbpost = (TextView) itemView.findViewById(R.id.locsectorjbpost);
            expejobrepost = (TextView) itemView.findViewById(R.id.expejobrepost);
            compimgmyjobspost = (ImageView) itemView.findViewById(R.id.compimgmyjobspost);
            cardViewmyjobs = (CardView) itemView.findViewById(R.id.cardViewmyjobs);


        }
    }

    @Override
    public void onBindViewHolder(final AdapterPostedCount.ViewHolder holder, final int position) {

        // New session managers are built on every bind and stored in fields shared by all rows, so
        // a click uses whichever instance the latest bind left. Each of them is built from the
        // same context.
        sessionManager = new SessionManager(context);
        secureSessionManager = new SecureSessionManager(context);

        holder.jobtitle.setText(arrjobtitle.get(position));
        holder.jobrotepost.setText(arremployername.get(position));
        holder.comnamemyjobspost.setText(arrjobrole.get(position));
        // Experience "2" with salary "15000" reads "Exp : 2 Years Salary : 15000".
        holder.locsectorjbpost.setText("Exp : " + arrminexperience.get(position) + " Years" + " "
                + "Salary" + " : " + arrmonthlysalary.get(position));
        // District and sector are joined with " | ", for example "East | IT".
        holder.expejobrepost.setText(arrdistrict.get(position)+" | "+arrsector.get(position));

        // With NO_CACHE in both policies, Picasso skips reading its memory cache and HTTP cache,
        // so the logo is fetched again on every bind. The URL is Config.Can_Loc_employer followed
        // by the image file name.
        Picasso.with((AppCompatActivity) context)
                .load(Config.Can_Loc_employer + employerimage.get(position))
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(holder.compimgmyjobspost, new Callback() {
                    // Nothing more is needed on success, because Picasso has already placed the
                    // image.
                    @Override
                    public void onSuccess() {

                    }

                    // On failure the jobscommon drawable is set as the view's background.
                    @Override
                    public void onError() {
                        holder.compimgmyjobspost.setBackgroundResource(R.drawable.jobscommon);
                    }
                });
        holder.cardViewmyjobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the one captured when this row was bound, so the stored id is that
                // row's job id. It is stored before the transaction replaces the current fragment.
                secureSessionManager.setJobpostid(arrjob_id.get(position));
                JobDescription newFragment = new JobDescription();
                // This is a constant rather than row data, so every row stores the same "7".
                secureSessionManager.setbackjobdesc("7");
                // The cast throws ClassCastException if context is not an AppCompatActivity.
                // replace removes whatever fragment is in content_frame, and no back-stack entry
                // is added, so the fragment manager has no entry for returning to this list.
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, newFragment);
                transaction.commit();
            }
        });


    }


    @Override
    public int getItemCount() {
        // The count follows arrjob_id alone.
        return arrjob_id.size();
    }


}
