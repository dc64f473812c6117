/*
 * Shows the candidate's bookmarked job posts as cards in a RecyclerView, with skeleton
 * placeholders shown until the skeleton config is turned off. Each row reads the same index from
 * about twenty parallel string lists passed to the constructor. Clearing a row's star posts a
 * removal request and, on success, reloads the bookmark screen. Tapping a card posts a "viewed"
 * request and opens the job description fragment. Binding rebuilds the session helpers and the
 * progress dialog each time, and the two request methods share those fields and one Volley queue.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import zenrilin.jobportald.DataJobCompany.JobDescription;
import zenrilin.jobportald.HomePage.CandidateBookmark;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import io.rmiri.skeleton.Master.AdapterSkeleton;
import io.rmiri.skeleton.Master.IsCanSetAdapterListener;
import io.rmiri.skeleton.SkeletonGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lists are kept by reference and read by position, so they must stay aligned: index i of
 * every list describes the same job.
 */
public class BookmarkedJobPost extends AdapterSkeleton<DataObjectMyJobs, BookmarkedJobPost.ViewHolder> {

    /**
     * Holds the same context as the inherited context field; the Picasso call casts this one to
     * AppCompatActivity, so the adapter must be built with an activity.
     */
    Context contextff;
    // One queue for every call of this adapter, made with the adapter.
    RequestQueue requestQueue;
    private ArrayList<String> job_id;
    private ArrayList<String> empdistrict;
    private ArrayList<String> jobtitle;
    private ArrayList<String> minexperience;
    private ArrayList<String> monthlysalary;
    private ArrayList<String> employername;
    private ArrayList<String> jobrole;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    private ArrayList<String> viewsta;
    private ArrayList<String> applista;
    private ArrayList<String> district;
    private ArrayList<String> sector;
    private ArrayList<String> employerid;
    private ArrayList<String> arremployerimage;
    private ArrayList<String> arrcvshortliststatus;
    private ArrayList<String> arrcalllettersendstatus;
    ProgressDialog progressBar;
    private ArrayList<String> arrshortlistedstatus;
    private ArrayList<String> arrofferlettersendstatus;
    private ArrayList<String> arrrejectstatus;
    /**
     * Written by the response handlers from the "status" and "message" JSON keys; only
     * statusrbookmark is read afterwards, to decide whether to reload.
     */
    boolean statusrbookmark, statusview;
    String  messagerbookmark, messageview;





    public BookmarkedJobPost(final Context context, ArrayList<String> job_id, ArrayList<String> empdistrict, ArrayList<String> jobtitle,
                             ArrayList<String> minexperience, ArrayList<String> monthlysalary, ArrayList<String> employername,
                             ArrayList<String> jobrole, ArrayList<String> employerid,
                             ArrayList<String> viewsta, ArrayList<String> applista,
                             ArrayList<String> district, ArrayList<String> sector, ArrayList<String> arremployerimage,
                             ArrayList<String> arrcvshortliststatus, ArrayList<String> arrcalllettersendstatus,
                             ArrayList<String> arrshortlistedstatus, ArrayList<String> arrofferlettersendstatus,
                             ArrayList<String> arrrejectstatus, RecyclerView recyclerView, IsCanSetAdapterListener isCanSetAdapterListener) {
       // Sets the inherited context field, which the card and removal handlers cast to
       // AppCompatActivity to run fragment transactions.
       this.context = context;
       this.requestQueue = Volley.newRequestQueue(context);
        this.job_id = job_id;
        this.empdistrict = empdistrict;
        this.jobtitle = jobtitle;
        this.minexperience = minexperience;
        this.monthlysalary = monthlysalary;
        this.employername = employername;
        this.jobrole = jobrole;
        this.viewsta = viewsta;
        this.applista = applista;
        this.district = district;
        this.sector = sector;
        this.employerid = employerid;
        this.arremployerimage = arremployerimage;
        this.arrcvshortliststatus = arrcvshortliststatus ;
        this.arrcalllettersendstatus = arrcalllettersendstatus ;
        this.arrshortlistedstatus = arrshortlistedstatus ;
        this.arrofferlettersendstatus = arrofferlettersendstatus ;
        this.arrrejectstatus = arrrejectstatus ;
        this.isCanSetAdapterListener = isCanSetAdapterListener;
        contextff=context;

        // Passes the list and the row layout to the skeleton base class so its placeholder rows
        // can be sized like real ones before data is shown.
        measureHeightRecyclerViewAndItem(recyclerView, R.layout.item_my_jobs);
    }





    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_jobs, parent, false);

        return new ViewHolder(v);
    }

    /**
     * The count comes from job_id alone, so every other list needs at least as many entries or
     * binding will throw an index error.
     */
    @Override
    public int getItemCount() {
        return job_id.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // These are rebuilt on every bind and stored in fields, so the request methods use
        // whichever instances the most recently bound row created.
        sessionManager = new SessionManager(getContext());
        secureSessionManager = new SecureSessionManager(getContext());
        progressBar = new ProgressDialog(getContext());




        // Applied before the skeleton check, so placeholder rows get the same card corners as
        // filled ones.
        holder.cardView.setPreventCornerOverlap(false);

        // While the skeleton is on, the row stays a placeholder and none of the data, images or
        // click listeners below are attached.
        if (skeletonConfig.isSkeletonIsOn()) {
            return;
        }

        holder.skeletonGroup.setShowSkeleton(false);
        holder.skeletonGroup.finishAnimation();

        // Both memory and network caching are bypassed, so the logo is fetched again on every
        // bind; a failed load sets the default job drawable as the view's background.
        Picasso.with((AppCompatActivity) contextff)
                .load(Config.Can_Loc_employer +  arremployerimage.get(position))
                .memoryPolicy(MemoryPolicy.NO_CACHE )
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(holder.companyimgmyjobs, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        holder.companyimgmyjobs.setBackgroundResource(R.drawable.jobscommon);
                    }
                });


        // Both branches set the label, so a recycled holder never keeps the previous row's text;
        // without an apply flag, "Viewed" or nothing is shown.
        if (viewsta.get(position).equals("1")) {
            holder.viewedsta.setText("Viewed");
            holder.viewedsta.setVisibility(View.VISIBLE);

        } else {
            holder.viewedsta.setText("");
            holder.viewedsta.setVisibility(View.GONE);


        }
        // Later checks overwrite earlier ones, so the last flag set to "1" wins: for applied, CV
        // shortlisted and rejected all "1", the label ends as "Rejected". The order gives Rejected
        // > Offer Letter Sent > Shorlisted > Call Letter Sent > CV Shortlisted > Applied.
        if (applista.get(position).equals("1")) {
            holder.viewedsta.setText("Applied");
            holder.viewedsta.setVisibility(View.VISIBLE);
            if (arrcvshortliststatus.get(position).equals("1")){
                holder.viewedsta.setText("CV Shortlisted");
                holder.viewedsta.setVisibility(View.VISIBLE);
            }
            if (arrcalllettersendstatus.get(position).equals("1")){
                holder.viewedsta.setText("Call Letter Sent");
                holder.viewedsta.setVisibility(View.VISIBLE);
            }
            if (arrshortlistedstatus.get(position).equals("1")){
                holder.viewedsta.setText("Shorlisted");
                holder.viewedsta.setVisibility(View.VISIBLE);
            }
            if (arrofferlettersendstatus.get(position).equals("1")){
                holder.viewedsta.setText("Offer Letter Sent");
                holder.viewedsta.setVisibility(View.VISIBLE);
            }
            if (arrrejectstatus.get(position).equals("1")){
                holder.viewedsta.setText("Rejected");
                holder.viewedsta.setVisibility(View.VISIBLE);
            }

        }
        // Every row in this list is bookmarked, so the toggle is forced back to checked with a
        // filled star on each bind.
        holder.bookmarkidjp.setChecked(true);
        holder.bookmarkidjp.setBackgroundResource(R.drawable.ic_star_black_24dp);
        holder.bookmarkidjp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the change to unchecked triggers removal; checking the star again sends
                // nothing. The outline star is set right away, before the server answers.
                if(!((ToggleButton)view).isChecked()) {
                    removebookmarjobpost(job_id.get(position),employerid.get(position));
                    holder.bookmarkidjp.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                }
            }
        });



        holder.jobtitle.setText(jobtitle.get(position));
        holder.companynamemyjobs.setText(employername.get(position));
        holder.jobroletext.setText(jobrole.get(position));
        // Builds one line from two fields, e.g. minexperience "2" and monthlysalary "15000" give
        // "Exp : 2 Years Salary : 15000".
        holder.experiencejobre.setText("Exp : " + minexperience.get(position) + " Years Salary : " + monthlysalary.get(position));
        holder.locationsector.setText(district.get(position) + " | " + sector.get(position));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The job id goes into the secure session before the transaction commits. The view
                // request is only queued, so the screen switch does not wait for its response.
                secureSessionManager.setJobpostid(job_id.get(position));
                loadviewstatus(job_id.get(position));
                JobDescription jobDescription = new JobDescription();
                secureSessionManager.setbackjobdesc("5");
                AppCompatActivity activity = (AppCompatActivity) context;
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, jobDescription);
                transaction.commit();
            }
        });
    }







    /**
     * Looks up the row's views once per inflated layout so binding only sets values on stored
     * references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView jobtitle;
        private TextView companynamemyjobs;
        private TextView jobroletext;
        private TextView experiencejobre;
        private TextView viewedsta;
        private TextView locationsector;
        private SkeletonGroup skeletonGroup;
        ToggleButton bookmarkidjp;
        ImageView companyimgmyjobs;

        ViewHolder(View itemView) {
            super(itemView);

            viewedsta = (TextView) itemView.findViewById(R.id.viewedsta);
            cardView = (CardView) itemView.findViewById(R.id.cardViewmyjobs);
            skeletonGroup = (SkeletonGroup) itemView.findViewById(R.id.skeletonGroupmyjobs);
            jobtitle = (TextView) itemView.findViewById(R.id.jobtitlemyjobs);
            companynamemyjobs = (TextView) itemView.findViewById(R.id.companynamemyjobs);
            jobroletext = (TextView) itemView.findViewById(R.id.jobroletext);
            experiencejobre = (TextView) itemView.findViewById(R.id.experiencejobre);
            bookmarkidjp = (ToggleButton) itemView.findViewById(R.id.bookmarkidjp);
            locationsector = (TextView) itemView.findViewById(R.id.locationsectorjb);
            companyimgmyjobs = (ImageView) itemView.findViewById(R.id.companyimgmyjobs);
        }

    }

    /**
     * Sends a POST to remove one bookmark for the logged-in candidate. With no connection it only
     * shows the internet alert and no dialog.
     */
    public void removebookmarjobpost(final String jobidbook, final String employeridstr) {
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {

            // The dialog can be cancelled by the user, but every response and error path below
            // also dismisses it.
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            String URL = Config.BASE_URL+Config.Removebookmarkjob;

            // The listener runs only after the request completes, and the JSON must hold a boolean
            // "status" and a string "message". A missing key raises JSONException, which is caught
            // and only closes the dialog.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        statusrbookmark = jsonObject.getBoolean("status");
                        messagerbookmark = jsonObject.getString("message");

                        // On success the whole bookmark screen is replaced by a new
                        // CandidateBookmark, so the adapter is rebuilt from fresh data instead of
                        // removing the row in place.
                        if (statusrbookmark) {
                            CandidateBookmark bookmark = new CandidateBookmark(0);
                            AppCompatActivity activity = (AppCompatActivity) context;
                            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, bookmark);
                            transaction.commit();
                        }

                        else{

                            progressBar.dismiss();


                        }
                        progressBar.dismiss();


                    } catch (JSONException e) {

                        progressBar.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                    progressBar.dismiss();

                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);


                }


                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key","YOUR_API_KEY");

                    return headerMap;
                }

                // The candidate id is read from the secure session when Volley builds the body,
                // not when this method was called.
                protected Map<String, String> getParams() {


                    Map<String, String> params = new HashMap<String, String>();
                    params.put("employer_id", employeridstr);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_id", jobidbook);
                    return params;


                }

            };

            // The headers from Config are attached to the request before it is queued.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);


        }
        else{
            Utils.AlertInternet(getContext());
        }
    }

    /**
     * Posts that the candidate opened this job; the reply's status and message are stored but
     * nothing else reacts to them.
     */
    public void loadviewstatus(final String jobid) {
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {

            String URL = Config.BASE_URL+ Config.Viewedstatus;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        statusview = jsonObject.getBoolean("status");
                        messageview = jsonObject.getString("message");

                        // This method never shows the dialog itself, so these dismiss calls only
                        // close one left open by a removal request.
                        progressBar.dismiss();


                    } catch (JSONException e) {

                        progressBar.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                    progressBar.dismiss();

                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);


                }
                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key","YOUR_API_KEY");

                    return headerMap;
                }

                protected Map<String, String> getParams() {


                    Map<String, String> params = new HashMap<String, String>();
                    // Unlike removal, no employer id is sent, only the candidate and job ids.
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_id", jobid);


                    return params;


                }

            };

            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);


        }
        else{
            // Offline taps still open the job description, because the card handler switches
            // fragments whatever this method does.
            Utils.AlertInternet(getContext());
        }
    }

}
