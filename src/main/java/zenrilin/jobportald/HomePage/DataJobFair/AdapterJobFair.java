/*
 * Shows job fair events as cards in a RecyclerView that uses a skeleton loading placeholder, and
 * sends the candidate's apply, bookmark, unbookmark and viewed actions to the server. Row values
 * come from parallel string lists, all indexed by adapter position. onBindViewHolder returns early
 * while the skeleton is on. Otherwise it fills the card from the lists, sets the star and the
 * apply button from status strings where "1" means set, and attaches click listeners. Those
 * listeners either call the four POST methods or swap the fragment in content_frame. The POST
 * methods share the Volley queue, the session user id and the progressBar field, which
 * onBindViewHolder creates, so a request can only start after at least one bind.
 */
package zenrilin.jobportald.HomePage.DataJobFair;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import io.rmiri.skeleton.Master.AdapterSkeleton;
import io.rmiri.skeleton.Master.IsCanSetAdapterListener;
import io.rmiri.skeleton.SkeletonGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row data is not read from a typed item list. It comes from the parallel lists passed to the
 * constructor, one entry per job fair at the same index.
 */
public class AdapterJobFair extends AdapterSkeleton<DataObjectAppliedJobs, AdapterJobFair.ViewHolder> {

    int i = 0;
    /**
     * Each list holds one string per job fair at its adapter position. bookmarksta, appliedstatu
     * and arrviewstatus hold "1" for set; any other value counts as not set.
     */
    ArrayList<String> jobfairid,jobfairtitle,description,venuelocation,venueaddress,venuelandmark,bookmarksta,appliedstatu,arrviewstatus,arremployerimage;
    ConnectionDetector cd;
    /**
     * Dates must be yyyy-MM-dd and times HH:mm:ss, because onBindViewHolder joins them with " - "
     * and parses them with a single pattern.
     */
    ArrayList<String> venuefromdate,venuetodate,venuefromtime,venuetotime;
    String message;
    /**
     * contextff is the same object as context; only the viewemployer click uses it.
     */
    Context contextff;
    // One queue for every call of this adapter, made with the adapter.
    RequestQueue MyRequestQueue;
    ArrayList<String> jobfairorgaizer,statusjobfair;
    /**
     * This field is replaced on every bind, so each request shows and dismisses whichever dialog
     * the most recent bind created.
     */
    ProgressDialog progressBar;
    SessionManager sessionManager;
    /**
     * These fields keep the status and message of the latest reply of each request type, and each
     * new reply overwrites them.
     */
    Boolean status;
    Boolean statusbookmark,statusrbookmark,statusview;
    SecureSessionManager secureSessionManager;
    String messagebookmark,messagerbookmark,messageview;
    /**
     * context and isCanSetAdapterListener are fields inherited from the skeleton base. The
     * listener, the RecyclerView and the item layout are passed on so the base can manage
     * placeholder rows.
     */
    public AdapterJobFair(Context context, ArrayList<String> jobfairid, ArrayList<String> jobfairtitle, ArrayList<String> description, ArrayList<String> venuelocation,
                           ArrayList<String> venueaddress, ArrayList<String> venuelandmark, ArrayList<String> jobfairorgaizer, ArrayList<String> statusjobfair,
                          ArrayList<String> venuefromdate,ArrayList<String> venuetodate,ArrayList<String> venuefromtime,ArrayList<String> venuetotime,
                          ArrayList<String> bookmarksta,ArrayList<String>appliedstatu,ArrayList<String>arrviewstatus, RecyclerView recyclerView, IsCanSetAdapterListener isCanSetAdapterListener) {
        this.context = context;
        this.MyRequestQueue = Volley.newRequestQueue(context);
        this.jobfairid = jobfairid;
        this.jobfairtitle = jobfairtitle;
        this.description = description;
        this.venuelocation = venuelocation;
        this.venueaddress = venueaddress;
        this.venuelandmark = venuelandmark;
        this.jobfairorgaizer = jobfairorgaizer;
        this.venuefromdate = venuefromdate;
        this.venuetodate = venuetodate;
        this.venuefromtime = venuefromtime;
        this.venuetotime = venuetotime;
        this.statusjobfair = statusjobfair;
        this.bookmarksta = bookmarksta;
        this.appliedstatu = appliedstatu;
        this.arrviewstatus = arrviewstatus;
        this.arremployerimage = arremployerimage;
        this.isCanSetAdapterListener = isCanSetAdapterListener;
        this.contextff = context;
        // This must name the same layout that onCreateViewHolder inflates, so that the measured
        // item height matches the real rows.
        measureHeightRecyclerViewAndItem(recyclerView, R.layout.item_jobfair);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching it here as
        // well would throw.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_jobfair, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count comes from jobfairid alone, so every list read in onBindViewHolder must hold
        // at least this many entries, or get(position) throws.
        return jobfairid.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // These helpers are built again on every bind. The date formats are local to the bind and
        // are not shared across calls.
        cd = new ConnectionDetector(getContext());
        progressBar = new ProgressDialog(getContext());
        // The parse pattern needs the date and time joined by " - " exactly. A time without
        // seconds fails to parse and ends in the catch below.
        final SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd - HH:mm:ss");
        final SimpleDateFormat date1 = new SimpleDateFormat("dd-MM-yyyy");
        // Gives a 12-hour time with a marker, so 18:00:00 is shown as "6:00 PM".
        SimpleDateFormat sdfAmPm = new SimpleDateFormat("h:mm a");
        sessionManager = new SessionManager(getContext());
        secureSessionManager = new SecureSessionManager(getContext());
        //set cardviewcorner
        holder.cardView.setPreventCornerOverlap(false);
        // While the skeleton shows, no list is read. This keeps placeholder rows from indexing
        // data that may not be there yet.
        if (skeletonConfig.isSkeletonIsOn()) {
            return;
        }
        // Turns off the placeholder for this holder only, so that the real views show.
        holder.skeletonGroup.setShowSkeleton(false);
        holder.skeletonGroup.finishAnimation();
        holder.applybtn.setVisibility(View.VISIBLE);
        //view status
        if(arrviewstatus.get(position).equals("1")){
            // Both branches set the visibility, because a recycled holder keeps whatever the
            // previous row left.
            holder.viewjobfair.setVisibility(View.VISIBLE);
        }else {
            holder.viewjobfair.setVisibility(View.GONE);
        }
        //apply status
        if(appliedstatu.get(position).equals("1")){
            // An applied row hides the view label even when its viewed status is "1", so the
            // applied status wins.
            holder.viewjobfair.setVisibility(View.GONE);
        }
        // setChecked does not fire the OnClickListener below, so binding a row never sends a
        // bookmark request.
        if(bookmarksta.get(position).equals("1")){
            holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_black_24dp);
            holder.bookmarkid.setChecked(true);
        }else {
            holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
            holder.bookmarkid.setChecked(false);
        }
        holder.bookmarkid.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A ToggleButton has already flipped its state when onClick runs, so isChecked()
                // is the new state. The icon and bookmarksta change at once and do not wait for
                // the server reply, so the row keeps its star when it is bound again.
                if (((ToggleButton)v).isChecked()) {
                    bookmarkjobfair(jobfairid.get(position));
                    bookmarksta.set(position, "1");
                    holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_black_24dp);
                } else {
                    removebookmarjobfair(jobfairid.get(position));
                    bookmarksta.set(position, "0");
                    holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                }
            }
        });
        // Both branches reset enabled state, text, color and background, because the holder may
        // come from a row with the other status.
        if (appliedstatu.get(position).equals("1")){
            holder.applybtn.setEnabled(false);
            holder.applybtn.setText("Applied");
            holder.applybtn.setTextColor(getContext().getResources().getColor(R.color.colorPrimaryDark));
            holder.applybtn.setBackgroundResource(R.drawable.appliedstaback);
        }else {
            holder.applybtn.setEnabled(true);
            holder.applybtn.setText("Apply");
            // This is an opaque ARGB color given as a literal, while the applied branch uses a
            // color resource.
            holder.applybtn.setTextColor(0xFF263BD6);
            holder.applybtn.setBackgroundResource(R.drawable.registerbacjground);
        }

        //Parse fromDate and toDate Strings into Date objects
        Date fromDateh = null,toDates = null;
        String fTime = null,tTime = null,fDate = null,tDate = null;
        // The ParseException is swallowed, so a bad date or time still lets the bind go on and
        // only leaves later values null.
        try {
            fromDateh = date.parse(venuefromdate.get(position) + " - " + venuefromtime.get(position));
            fDate = date1.format(fromDateh);
            fTime = sdfAmPm.format(fromDateh);
            toDates = date.parse(venuetodate.get(position) + " - " + venuetotime.get(position));
            tDate = date1.format(toDates);
            tTime = sdfAmPm.format(toDates);
        } catch (ParseException e) {
        }
        // Duration uses both parsed instants, with the time of day included. From 10:00 on the
        // first day to 18:00 two days later is 56 hours, or 201,600,000 ms. toDates is parsed only
        // after fromDateh, so when either fails toDates is null and ms is 0 (shown as 1 day), and
        // each value not parsed shows as "null".
        long ms = toDates == null ? 0 : toDates.getTime() - fromDateh.getTime();
        // Integer division floors the result. 201,600,000 ms / 86,400,000 gives 2, and the label
        // then shows 2 + 1 = 3 Days.
        long Ddays = ms / (1000 * 60 * 60 * 24);
        //Set the event data into individual card views
        holder.jobtitle.setText(jobfairtitle.get(position));
        holder.description.setText(description.get(position));
        holder.locationtext.setText(venuelocation.get(position) + " | " + (Ddays+1) + " Days");
        // The dates go on the first line and the times on the second, each as "from To to".
        holder.datetext.setText(fDate + " To " + tDate + "\n" + fTime + " To " + tTime);
        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The viewed request is queued before navigation, and its reply is not awaited.
                // The cast means the adapter must be built with an AppCompatActivity context, or
                // it throws ClassCastException.
                loadviewstatus(jobfairid.get(position));
                secureSessionManager.setjobfair("1");
                Fragment fragment = new JobFairSinglePage();
                FragmentTransaction fragmentTransaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                // The replacement goes on the back stack, so Back returns to this list.
                fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack(null);
                fragmentTransaction.commit();
                secureSessionManager.setJobfairId(jobfairid.get(position));
            }
        });
        //apply click event
        holder.applybtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the id goes to the server. The button's look changes only when the lists
                // are rebound with a new applied status.
                applyjobfair(jobfairid.get(position));
            }
        });
        holder.viewemployer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The job fair id and the "2" flag are written to the session before the
                // JobFairCompany fragment is committed.
                secureSessionManager.setJobfairId(jobfairid.get(position));
                Fragment fragment = new JobFairCompany();
                secureSessionManager.setJopartiback("2");
                FragmentTransaction fragmentTransaction = ((AppCompatActivity)contextff).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }
    /**
     * Sends nothing when offline and shows the internet alert instead. Otherwise it shows the
     * dialog and posts jobfairid and candidate_id. On a true status it replaces content_frame with
     * a new JobsFair fragment. Every reply path dismisses the dialog, whether the status is false,
     * the JSON is bad or the network fails.
     */
    public void applyjobfair(final String jobfairida) {
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // The endpoint is the base URL joined with the apply path from Config.
            String url = Config.BASE_URL + Config.Applyjobfair;
            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getBoolean throws JSONException when "status" is missing or is not a
                        // boolean. The catch below handles this by dismissing the dialog.
                        status = jsonObject.getBoolean("status");
                        message = jsonObject.getString("message");
                        if (status) {
                            // The new fragment goes on the back stack, and context must be an
                            // AppCompatActivity for the cast.
                            Fragment fragment = new JobsFair();
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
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
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("jobfairid", jobfairida);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }
            };
            // The headers come from Config and are set before queuing, so they travel with the
            // request.
            MyStringRequest.setHeaders(Config.createBasicAuthHeader());
            // Volley runs the request off the main thread and delivers the listener callbacks on
            // the main thread, so the dialog is touched from the UI thread.
            MyRequestQueue.add(MyStringRequest);
        } else {
            Utils.AlertInternet(getContext());
        }
    }
    /**
     * Uses the key "job_fairid", which differs from the "jobfairid" that apply uses. The reply
     * only dismisses the dialog. The star and bookmarksta were already changed in the click
     * listener, so a false status leaves the row marked.
     */
    public void bookmarkjobfair(final String jobfairidbook) {
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String url = Config.BASE_URL + Config.Bookmarkjobfair;
            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing or non-boolean "status" is sent to the catch, which dismisses
                        // the dialog as well.
                        statusbookmark = jsonObject.getBoolean("status");
                        messagebookmark = jsonObject.getString("message");
                        if (!statusbookmark) {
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
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    // The candidate id is read from the session when Volley builds the body, not
                    // when the method is called.
                    params.put("job_fairid", jobfairidbook);
                    return params;
                }
            };
            MyStringRequest.setHeaders(Config.createBasicAuthHeader());
            MyRequestQueue.add(MyStringRequest);
        } else {
            Utils.AlertInternet(getContext());
        }
    }
    /**
     * Sends the same keys as bookmarkjobfair but to the remove endpoint. The reply likewise only
     * closes the dialog, and the row was already unstarred locally.
     */
    public void removebookmarjobfair(final String jobfairidre) {
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String url = Config.BASE_URL + Config.Removejobfair;
            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Whatever the result, the local bookmark state set by the click listener
                        // stays as it is.
                        statusrbookmark = jsonObject.getBoolean("status");
                        messagerbookmark = jsonObject.getString("message");
                        if (!statusrbookmark) {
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
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_fairid", jobfairidre);
                    return params;
                }
            };
            MyStringRequest.setHeaders(Config.createBasicAuthHeader());
            MyRequestQueue.add(MyStringRequest);
        } else {
            Utils.AlertInternet(getContext());
        }
    }
    /**
     * Shows no dialog of its own, yet every reply path calls dismiss on the shared progressBar.
     * This request uses the key "jobfair_id".
     */
    public void loadviewstatus( final String jobid) {
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            String url = Config.BASE_URL + Config.Viewedstatusfair;
            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        statusview = jsonObject.getBoolean("status");
                        messageview = jsonObject.getString("message");
                        // The status and message are stored, but arrviewstatus is not changed, so
                        // the row's view label stays the same until the lists are rebound.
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
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("jobfair_id", jobid);
                    return params;
                }
            };
            MyStringRequest.setHeaders(Config.createBasicAuthHeader());
            MyRequestQueue.add(MyStringRequest);
        } else {
            Utils.AlertInternet(getContext());
        }
    }
    /**
     * Finds the row's views once per inflated layout, so that binds reuse them. The outer adapter
     * reads the private fields directly, as Java allows for an inner class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView jobtitle, viewjobfair;
        private TextView description, locationtext, datetext,viewemployer;
        private Button applybtn;
        private ImageView imageView;
        private CardView cardView;
        private SkeletonGroup skeletonGroup;
        ToggleButton bookmarkid;
        /**
         * The view ids must exist in item_jobfair. viewjobfair is a TextView, and the cast follows
         * the layout.
         */
        ViewHolder(View itemView) {
            super(itemView);
            viewjobfair = (TextView) itemView.findViewById(R.id.Viewjobfair);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            skeletonGroup = (SkeletonGroup) itemView.findViewById(R.id.skeletonGroup);
            jobtitle = (TextView) itemView.findViewById(R.id.jobtitle);
            description = (TextView) itemView.findViewById(R.id.descriptionjobfair);
            locationtext = (TextView) itemView.findViewById(R.id.locationtext);
            datetext = (TextView) itemView.findViewById(R.id.datetext);
            imageView = (ImageView) itemView.findViewById(R.id.companyimg);
            bookmarkid = (ToggleButton) itemView.findViewById(R.id.bookmarkid);
            applybtn = (Button) itemView.findViewById(R.id.applybtn);
            viewemployer = (TextView) itemView.findViewById(R.id.viewemployer);
        }
    }
}
