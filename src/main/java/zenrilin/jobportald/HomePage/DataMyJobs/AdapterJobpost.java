/*
 * Binds a list of job posts, held as parallel string lists indexed by row position, into cards
 * inflated from item_my_jobs, behind a skeleton placeholder while loading. Each bound card shows
 * the title, employer, role, experience and salary, location, an employer logo fetched without
 * caching, and one status label picked from the viewed and application-stage flags. The star
 * toggle posts a bookmark or unbookmark request and flips the row's flag at once. Tapping the card
 * posts a viewed request, stores the job in the secure session and swaps in a JobDescription
 * fragment. All three requests go through one Volley queue and share the progressBar and session
 * fields that each bind refreshes.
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

public class AdapterJobpost extends AdapterSkeleton<DataObjectMyJobs, AdapterJobpost.ViewHolder> {

    /**
     * Every list below is read at the same row index, so each must hold at least job_id.size()
     * entries, because getItemCount counts only job_id.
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
    /**
     * appliedsta, bookmarksta, arrviewedsta and the five lists from arrcvshortliststatus on are
     * flags: only the exact string "1" counts as set, and any other value, such as "0", counts as
     * unset.
     */
    private ArrayList<String> appliedsta;
    private ArrayList<String> bookmarksta;
    private ArrayList<String> arrviewedsta;
    /**
     * Holds the file name that is appended to Config.Can_Loc_employer to build each row's logo
     * URL.
     */
    private ArrayList<String> arremployerimage;
    private ArrayList<String> arrcvshortliststatus;
    private ArrayList<String> arrcalllettersendstatus;
    private ArrayList<String> arrshortlistedstatus;
    private ArrayList<String> arrofferlettersendstatus;
    private ArrayList<String> arrrejectstatus;
    /**
     * Holds the same object as the inherited context; the Picasso call uses it and casts it to
     * AppCompatActivity.
     */
    Context contextff;
    /**
     * Replaced on every bind. The bookmark calls show whichever dialog the field holds, and every
     * reply handler dismisses the dialog the field holds when the reply arrives.
     */
    ProgressDialog progressBar;
    /**
     * Both session managers are created in onBindViewHolder, the same bind that installs the click
     * handlers that use them.
     */
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    /**
     * Hold the last status and message parsed from the viewed, bookmark and unbookmark replies, in
     * that order; each reply overwrites its own pair.
     */
    String messageview,messagebookmark,messagerbookmark;
    boolean statusview,statusbookmark,statusrbookmark;
    // One queue, made in the constructor, carries every bookmark, unbookmark and viewed call.
    RequestQueue queue;



    /**
     * The nineteen lists are kept by reference, not copied, so the star toggle's writes to
     * bookmarksta also reach the caller's list. Note that sector is passed before district, the
     * reverse of the field order.
     */
    public AdapterJobpost(Context context, ArrayList<String> job_id, ArrayList<String> empdistrict, ArrayList<String> jobtitle
            , ArrayList<String> minexperience, ArrayList<String> monthlysalary, ArrayList<String> employername,
                          ArrayList<String> jobrole, ArrayList<String> employerid, ArrayList<String> sector, ArrayList<String> district, ArrayList<String> appliedsta,
                          ArrayList<String> bookmarksta, ArrayList<String> arrviewedsta,ArrayList<String> arremployerimage,ArrayList<String> arrcvshortliststatus,ArrayList<String> arrcalllettersendstatus,
                          ArrayList<String> arrshortlistedstatus,ArrayList<String> arrofferlettersendstatus,ArrayList<String> arrrejectstatus, RecyclerView recyclerView, IsCanSetAdapterListener isCanSetAdapterListener) {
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

        this.appliedsta = appliedsta;
        this.bookmarksta = bookmarksta;
        this.arrviewedsta = arrviewedsta;
        this.arremployerimage = arremployerimage;

        this.arrcvshortliststatus = arrcvshortliststatus;
        this.arrcalllettersendstatus = arrcalllettersendstatus;
        this.arrshortlistedstatus = arrshortlistedstatus;
        this.arrofferlettersendstatus = arrofferlettersendstatus;
        this.arrrejectstatus = arrrejectstatus;
        this.isCanSetAdapterListener = isCanSetAdapterListener;
        contextff =context;
        queue = Volley.newRequestQueue(context);
        // Hands the skeleton base class the RecyclerView and the same row layout that
        // onCreateViewHolder inflates, so it measures real rows.
        measureHeightRecyclerViewAndItem(recyclerView, R.layout.item_my_jobs);
    }
    @Override
    public AdapterJobpost.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_jobs, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public int getItemCount() { return job_id.size();}

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Session managers and a fresh dialog are created before the skeleton check, so they exist
        // even for rows that bind only a placeholder.
        sessionManager=new SessionManager(getContext());
        secureSessionManager=new SecureSessionManager(getContext());
        progressBar= new ProgressDialog(getContext());
        holder.cardView.setPreventCornerOverlap(false);

        // While the skeleton is on, the row keeps its placeholder and gets no data, logo or click
        // handlers.
        if (skeletonConfig.isSkeletonIsOn()) {
            return;
        }
        // Turns the placeholder off and stops its animation so the real content becomes visible in
        // this holder.
        holder.skeletonGroup.setShowSkeleton(false);
        holder.skeletonGroup.finishAnimation();

        // Sets both the icon and the checked state from the flag, because a recycled holder may
        // still carry the previous row's star.
        if (bookmarksta.get(position).equals("1")){
            holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_black_24dp);
            holder.bookmarkid.setChecked(true);
        }else {
            holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
            holder.bookmarkid.setChecked(false);
        }
        holder.bookmarkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToggleButton flips its checked state before onClick runs, so "unchecked" here
                // means the user has just removed the star.
                if (!((ToggleButton) v).isChecked()) {
                    removebookmarjobpost(job_id.get(position), employerid.get(position));
                    // The icon and bookmarksta change at once, whatever the server answers, so a
                    // rebound row keeps the star.
                    bookmarksta.set(position, "0");
                    holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                }else {
                    bookmarkjobpost(job_id.get(position), employerid.get(position));
                    bookmarksta.set(position, "1");
                    holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_black_24dp);
                }
            }
        });

        // Both caches are skipped, so the logo downloads again on every bind. On failure only the
        // background is set to jobscommon; the image itself is left as it was.
        Picasso.with((AppCompatActivity)contextff).load(Config.Can_Loc_employer+ arremployerimage.get(position)).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.employerimage, new Callback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onError() {
                holder.employerimage.setBackgroundResource(R.drawable.jobscommon);
            }
        });

        // The label starts from the viewed flag: "1" shows Viewed, and any other value hides the
        // view entirely.
        if (arrviewedsta.get(position).equals("1")){
            holder.viewedsta.setText("Viewed");
            holder.viewedsta.setVisibility(View.VISIBLE);
        }else {
            holder.viewedsta.setText("");
            holder.viewedsta.setVisibility(View.GONE);
        }

        // Later application stages override the label set by earlier ones
        if (appliedsta.get(position).equals("1")){
            holder.viewedsta.setText("Applied");
            holder.viewedsta.setVisibility(View.VISIBLE);
            // Stage flags are read only when applied is "1", and each check overwrites the text.
            // With applied, CV shortlist and call letter all "1" and the rest "0", the label ends
            // as Call Letter Sent. A reject flag of "1" always ends as Rejected.
            if (arrcvshortliststatus.get(position).equals("1")){
                holder.viewedsta.setText("CV Shortlisted");
                holder.viewedsta.setVisibility(View.VISIBLE);
            }if (arrcalllettersendstatus.get(position).equals("1")){
                holder.viewedsta.setText("Call Letter Sent");
                holder.viewedsta.setVisibility(View.VISIBLE);
            }if (arrshortlistedstatus.get(position).equals("1")){
                holder.viewedsta.setText("Shorlisted");
                holder.viewedsta.setVisibility(View.VISIBLE);
            } if (arrofferlettersendstatus.get(position).equals("1")){
                holder.viewedsta.setText("Offer Letter Sent");
                holder.viewedsta.setVisibility(View.VISIBLE);
            } if (arrrejectstatus.get(position).equals("1")){
                holder.viewedsta.setText("Rejected");
                holder.viewedsta.setVisibility(View.VISIBLE);
            }
        }

        holder.jobtitle.setText(jobtitle.get(position));
        holder.companynamemyjobs.setText(employername.get(position));
        holder.jobroletext.setText(jobrole.get(position));
        // Example: minexperience "2" and monthlysalary "15000" show "Exp : 2 Years Salary :
        // 15000".
        holder.experiencejobre.setText("Exp : "+minexperience.get(position)+" Years Salary : "+monthlysalary.get(position));
        // Joined with " | ", so district "North" and sector "Retail" show "North | Retail".
        holder.locationsector.setText(district.get(position)+" | "+sector.get(position));


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewed request is only queued; the fragment swap below does not wait for its
                // reply.
                loadviewstatus(job_id.get(position));
                // The job id and applied flag go into the secure session before the fragment is
                // created, and the back marker is then set to "1"; AdapterLatestJobs writes "3"
                // instead.
                secureSessionManager.setJobpostid(job_id.get(position));
                secureSessionManager.setApplied(appliedsta.get(position));

                JobDescription jobdescription=new JobDescription();
                secureSessionManager.setbackjobdesc("1");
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
     * Adds a bookmark for the signed-in candidate. When offline, only an alert is shown and
     * nothing is sent. The cancelable dialog is dismissed on every outcome: parsed reply,
     * unparseable reply or network error.
     */
    public void bookmarkjobpost(String jobidbook ,final String employeridstr){
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String url = Config.BASE_URL + Config.Bookmarkjob;
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // getBoolean and getString throw JSONException when the reply is
                                // not JSON or lacks "status" or "message"; that lands in the
                                // catch, which still dismisses the dialog.
                                JSONObject obj = new JSONObject(response);
                                statusbookmark = obj.getBoolean("status");
                                messagebookmark = obj.getString("message");
                                if (statusbookmark == false) {
                                    progressBar.dismiss();
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.dismiss();
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createBasicAuthHeader(String user, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key","YOUR_API_KEY");
                    return headerMap;

                }
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the body, so candidate_id is read from
                    // the secure session at send time, not when the request is created.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("employer_id",employeridstr);
                    params.put("candidate_id",secureSessionManager.getUSerid());
                    params.put("job_id",jobidbook);
                    return params;
                }
            };
            request.setHeaders(Config.createBasicAuthHeader());
            queue.add(request);
        } else {
            Utils.AlertInternet(getContext());
        }

    }

    /**
     * Reports that the signed-in candidate opened this job by posting candidate_id and job_id to
     * Config.BASE_URL plus Config.Viewedstatus, or shows the internet alert when offline. Unlike
     * the bookmark calls it shows no dialog, and it leaves arrviewedsta unchanged.
     */
    public void loadviewstatus(final String jobid) {
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {


            String url = Config.BASE_URL + Config.Viewedstatus;
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                statusview = obj.getBoolean("status");
                                messageview = obj.getString("message");

                                // These dismiss calls act on whatever dialog progressBar holds,
                                // which this method itself never shows.
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.dismiss();
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createBasicAuthHeader(String user, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;

                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_id", jobid);
                    return params;
                }
            };
            request.setHeaders(Config.createBasicAuthHeader());
            queue.add(request);
        } else {
            Utils.AlertInternet(getContext());
        }
    }

    /**
     * Mirrors bookmarkjobpost, with the same form fields and the same dialog and offline handling,
     * but posts to Config.Removebookmarkjob; its reply fills statusrbookmark and messagerbookmark.
     */
    public void removebookmarjobpost(String jobidbook ,final String employeridstr){
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String url = Config.BASE_URL + Config.Removebookmarkjob;
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                statusrbookmark = obj.getBoolean("status");
                                messagerbookmark = obj.getString("message");
                                if (statusrbookmark == false) {
                                    progressBar.dismiss();
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.dismiss();
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createBasicAuthHeader(String user, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key","YOUR_API_KEY");
                    return headerMap;

                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("employer_id",employeridstr);
                    params.put("candidate_id",secureSessionManager.getUSerid());
                    params.put("job_id",jobidbook);
                    return params;
                }
            };
            request.setHeaders(Config.createBasicAuthHeader());
            queue.add(request);
        } else {
            Utils.AlertInternet(getContext());
        }

    }

    /**
     * Looks up the card's child views once per inflated row so that later binds reuse them. Each
     * id must exist in item_my_jobs, or its field stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private SkeletonGroup skeletonGroup;
        private TextView jobtitle;
        private TextView companynamemyjobs;
        private TextView jobroletext;
        private TextView experiencejobre;
        private TextView locationsector;
        private TextView viewedsta;
        ImageView employerimage;
        ToggleButton bookmarkid;


        ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardViewmyjobs);
            skeletonGroup = itemView.findViewById(R.id.skeletonGroupmyjobs);
            jobtitle = itemView.findViewById(R.id.jobtitlemyjobs);
            companynamemyjobs = itemView.findViewById(R.id.companynamemyjobs);
            jobroletext = itemView.findViewById(R.id.jobroletext);
            experiencejobre = itemView.findViewById(R.id.experiencejobre);
            locationsector = itemView.findViewById(R.id.locationsectorjb);
            bookmarkid = itemView.findViewById(R.id.bookmarkidjp);
            viewedsta = itemView.findViewById(R.id.viewedsta);
            employerimage=itemView.findViewById(R.id.companyimgmyjobs);

        }
    }
}
