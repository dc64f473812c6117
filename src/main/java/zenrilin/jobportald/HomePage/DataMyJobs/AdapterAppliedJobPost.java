/*
 * Binds a candidate's applied jobs into RecyclerView rows from parallel string lists, all indexed
 * by row position and sized by job_id. Each bind fills title, employer, role, experience and
 * salary, location and sector. It loads the employer image without caching, picks one status label
 * from five flags, and wires the star toggle and the card tap. The star calls bookmarkjobpost or
 * removebookmarjobpost, which POST employer, candidate and job ids on the adapter's shared queue
 * and close a progress dialog recreated on each bind. Tapping the card stores the job id in the
 * secure session and swaps in JobDescription.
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

/**
 * Extends the skeleton adapter so a row can show a placeholder instead of data, as
 * onBindViewHolder checks before binding.
 */
public class AdapterAppliedJobPost extends AdapterSkeleton<DataObjectMyJobs, AdapterAppliedJobPost.ViewHolder> {
    /**
     * The lists are the caller's own objects, held by reference; the star listener writes back
     * into bookmarkjob, so the caller's list sees those changes.
     */
    private ArrayList<String> job_id, empdistrict, jobtitle, minexperience, monthlysalary, employername, jobrole, employerid, bookmarkjob, district, sector, arremployerimage
            , arrcvshortliststatus, arrcalllettersendstatus, arrshortlistedstatus, arrofferlettersendstatus, arrrejectstatus;
    /**
     * Same context as the base field set in the constructor; it is cast to AppCompatActivity for
     * Picasso, so the adapter needs an activity of that type.
     */
    Context contextff;
    // One queue for every call of this adapter, made with the adapter.
    RequestQueue requestQueue;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    /**
     * Replaced on every bind, so the bookmark calls show and close the dialog made by the most
     * recent bind.
     */
    ProgressDialog progressBar;

    /**
     * Status and message of the latest reply to each call; neither changes the star.
     */
    Boolean statusbookmark, statusrbookmark;
    String messagebookmark, messagerbookmark;

    public AdapterAppliedJobPost(Context context, ArrayList<String> job_id, ArrayList<String> empdistrict, ArrayList<String> jobtitle, ArrayList<String> minexperience,
                                 ArrayList<String> monthlysalary, ArrayList<String> employername, ArrayList<String> jobrole, ArrayList<String> employerid,
                                 ArrayList<String> bookmarkjob, ArrayList<String> dist, ArrayList<String> sect, ArrayList<String> arremployerimage,
                                 ArrayList<String> arrcvshortliststatus, ArrayList<String> arrcalllettersendstatus, ArrayList<String> arrshortlistedstatus,
                                 ArrayList<String> arrofferlettersendstatus, ArrayList<String> arrrejectstatus, RecyclerView recyclerView, IsCanSetAdapterListener isCanSetAdapterListener
    ) {

        // context is the inherited field used by the card tap, which casts it to AppCompatActivity
        // before opening the job description.
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(context);
        this.job_id = job_id;
        this.empdistrict = empdistrict;
        this.jobtitle = jobtitle;
        this.minexperience = minexperience;
        this.monthlysalary = monthlysalary;
        this.employername = employername;
        this.jobrole = jobrole;

        this.employerid = employerid;
        this.bookmarkjob = bookmarkjob;
        this.district = dist;
        this.sector = sect;
        this.arremployerimage = arremployerimage;
        this.arrcvshortliststatus = arrcvshortliststatus;
        this.arrcalllettersendstatus = arrcalllettersendstatus;
        this.arrshortlistedstatus = arrshortlistedstatus;
        this.arrofferlettersendstatus = arrofferlettersendstatus;
        this.arrrejectstatus = arrrejectstatus;
        this.isCanSetAdapterListener = isCanSetAdapterListener;
        contextff = context;

        // Passes the list and the same row layout that onCreateViewHolder inflates to the skeleton
        // base.
        measureHeightRecyclerViewAndItem(recyclerView, R.layout.item_my_jobs);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_jobs, parent, false);
        return new ViewHolder(v);

    }


    @Override
    public int getItemCount() {
        // Row count follows job_id alone; if another parallel list is shorter, binding its missing
        // index throws IndexOutOfBoundsException.
        return job_id.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ToggleButton bookmarkid;
        ImageView employerimage;
        private CardView cardView;
        private TextView jobtitle, companynamemyjobs, jobroletext, experiencejobre, locationsector, viewedsta;
        private SkeletonGroup skeletonGroup;

        ViewHolder(View itemView) {
            super(itemView);
            viewedsta = (TextView) itemView.findViewById(R.id.viewedsta);
            cardView = (CardView) itemView.findViewById(R.id.cardViewmyjobs);
            skeletonGroup = (SkeletonGroup) itemView.findViewById(R.id.skeletonGroupmyjobs);
            jobtitle = (TextView) itemView.findViewById(R.id.jobtitlemyjobs);
            companynamemyjobs = (TextView) itemView.findViewById(R.id.companynamemyjobs);
            jobroletext = (TextView) itemView.findViewById(R.id.jobroletext);
            experiencejobre = (TextView) itemView.findViewById(R.id.experiencejobre);
            bookmarkid = (ToggleButton) itemView.findViewById(R.id.bookmarkidjp);
            locationsector = (TextView) itemView.findViewById(R.id.locationsectorjb);
            employerimage = (ImageView) itemView.findViewById(R.id.companyimgmyjobs);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Session stores and the dialog are rebuilt on each bind from getContext and left in
        // fields that the listeners and bookmark calls read later.
        sessionManager = new SessionManager(getContext());
        secureSessionManager = new SecureSessionManager(getContext());
        progressBar = new ProgressDialog(getContext());

        holder.cardView.setPreventCornerOverlap(false);

        // Clears the label before the skeleton check, so a recycled row shows no text from its
        // last job even while the placeholder is on; its visibility is left as it was.
        holder.viewedsta.setText("");

        // While the skeleton is on, no data is bound and no listeners are set, leaving the
        // placeholder.
        if (skeletonConfig.isSkeletonIsOn()) {
            return;
        }
        holder.skeletonGroup.setShowSkeleton(false);
        holder.skeletonGroup.finishAnimation();


        // Only the exact string 1 counts as bookmarked; any other value, such as 0, shows the
        // empty star. The checked state must match, because the click listener reads it to choose
        // between add and remove.
        if (bookmarkjob.get(position).equals("1")) {
            holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_black_24dp);
            holder.bookmarkid.setChecked(true);
        } else {
            holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
            holder.bookmarkid.setChecked(false);
        }

        // Both caches are bypassed, so the image is fetched again on every bind; if loading fails,
        // the common jobs drawable is set as the background.
        Picasso.with((AppCompatActivity) contextff)
                .load(Config.Can_Loc_employer + arremployerimage.get(position))
                .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                .into(holder.employerimage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        holder.employerimage.setBackgroundResource(R.drawable.jobscommon);

                    }
                });


        // A ToggleButton flips its checked state before calling this listener, so unchecked here
        // means the user just cleared the star. The listener keeps the position of this bind.
        holder.bookmarkid.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     if (!((ToggleButton) v).isChecked()) {

                                                         removebookmarjobpost(job_id.get(position), employerid.get(position));
                                                         // The star and bookmarkjob change at once, whatever
                                                         // the server later reports and even if no request is
                                                         // sent, so a rebound row keeps the star.
                                                         bookmarkjob.set(position, "0");
                                                         holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                                                     } else {
                                                         bookmarkjobpost(job_id.get(position), employerid.get(position));
                                                         bookmarkjob.set(position, "1");
                                                         holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_black_24dp);
                                                     }
                                                 }
                                             }
        );
        //cvshortliststatus, calllettersendstatus, shortlistedstatus, offerlettersendstatus, rejectstatus

        if (arrcvshortliststatus.get(position).equals("1")) {
            holder.viewedsta.setText("CV Shortlisted");
            holder.viewedsta.setVisibility(View.VISIBLE);
        }
        // Each of these checks overwrites the text set by the ones above it, so the last true flag
        // wins: with CV shortlist, call letter and reject all 1, the row reads Rejected. With no
        // flag set, the label stays empty.
        if (arrcalllettersendstatus.get(position).equals("1")) {
            holder.viewedsta.setText("Call Letter Sent");
            holder.viewedsta.setVisibility(View.VISIBLE);
        }
        if (arrshortlistedstatus.get(position).equals("1")) {
            holder.viewedsta.setText("Shorlisted");
            holder.viewedsta.setVisibility(View.VISIBLE);
        }
        if (arrofferlettersendstatus.get(position).equals("1")) {
            holder.viewedsta.setText("Offer Letter Sent");
            holder.viewedsta.setVisibility(View.VISIBLE);
        }
        if (arrrejectstatus.get(position).equals("1")) {
            holder.viewedsta.setText("Rejected");
            holder.viewedsta.setVisibility(View.VISIBLE);
        }
        holder.jobtitle.setText(jobtitle.get(position));
        holder.companynamemyjobs.setText(employername.get(position));
        holder.jobroletext.setText(jobrole.get(position));
        // Both values are shown as sent; for example, minexperience 2 and monthlysalary 15000 give
        // Exp : 2 Years Salary : 15000.
        holder.experiencejobre.setText("Exp : " + minexperience.get(position) + " Years Salary : " + monthlysalary.get(position));
        holder.locationsector.setText(district.get(position) + " | " + sector.get(position));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The job id and the back marker are stored in the secure session before the
                // transaction is committed; replace removes whatever fragment held content_frame.
                secureSessionManager.setJobpostid(job_id.get(position));
                secureSessionManager.setbackjobdesc("2");
                JobDescription jobdescription = new JobDescription();
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, jobdescription);
                fragmentTransaction.commit();
            }
        });


    }


    /**
     * Sends the removal for one job after the caller has cleared the star. Offline, the user gets
     * the connection alert, and no request or dialog follows.
     */
    public void removebookmarjobpost(final String jobidbook, final String employeridstr) {
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String urljobpostemp = Config.BASE_URL + Config.Removebookmarkjob;

            StringRequest postRequest = new StringRequest(Request.Method.POST, urljobpostemp,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // Retrieve the data from the JSONObject
                                JSONObject jsonresponse = new JSONObject(response);
                                statusrbookmark = jsonresponse.getBoolean("status");
                                messagerbookmark = jsonresponse.getString("message");
                                // Whatever the status, the dialog closes below; a false status or
                                // a reply that isn't JSON leaves the star as the user set it.
                                if (!statusrbookmark) {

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

                    }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                /**
                 * Builds the API key header
                 *
                 */
                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Employer and job ids come from the tapped row; the candidate id is read from
                    // the secure session when Volley builds the body.
                    params.put("employer_id", employeridstr);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_id", jobidbook);
                    return params;
                }

            };

            postRequest.setHeaders(Config.createBasicAuthHeader());


            // Goes on the adapter's single queue, so several star taps can be in flight at once,
            // all sharing the one dialog field.
            requestQueue.add(postRequest);

        } else {
            Utils.AlertInternet(getContext());
        }
    }


    /**
     * Same flow as removebookmarjobpost, on the Bookmarkjob endpoint with the same three
     * parameters; called after the user sets the star.
     */
    public void bookmarkjobpost(final String jobidbook, final String employeridstr) {
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String urljobpostemp = Config.BASE_URL + Config.Bookmarkjob;

            StringRequest postRequest = new StringRequest(Request.Method.POST, urljobpostemp,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // Retrieve the data from the JSONObject
                                JSONObject jsonresponse = new JSONObject(response);
                                // Holds the latest add reply only; a second tap before the reply
                                // arrives means these fields are overwritten by whichever reply
                                // comes last.
                                statusbookmark = jsonresponse.getBoolean("status");
                                messagebookmark = jsonresponse.getString("message");
                                if (!statusbookmark) {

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
                            // A network failure only closes the dialog; the star and bookmarkjob
                            // keep the checked value set by the tap.
                            progressBar.dismiss();
                        }

                    }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                /**
                 * Builds the API key header
                 *
                 */
                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("employer_id", employeridstr);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_id", jobidbook);
                    return params;
                }

            };

            // Headers come from Config's shared builder and are set before the request is queued.
            postRequest.setHeaders(Config.createBasicAuthHeader());


            requestQueue.add(postRequest);

        } else {
            Utils.AlertInternet(getContext());
        }
    }
}
