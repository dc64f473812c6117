/*
 * Binds job search results, held in fourteen parallel string lists, to card rows, one row per
 * index. It also sends bookmark, bookmark-removal and viewed-status POST requests for a row's job.
 * onBindViewHolder fills each card and sets the star and the Viewed/Applied label from the status
 * lists. It then wires the star toggle to bookmarkjobpost or removebookmarjobpost, and the card
 * click to loadviewstatus followed by a JobDescription fragment swap. All three request methods
 * share the adapter's queue, the ProgressDialog created during binding, and the candidate id from
 * SecureSessionManager, so a bind must run before any of them.
 */
package zenrilin.jobportald.Search;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Searchtitleadapter extends RecyclerView.Adapter<Searchtitleadapter.ViewHolder> {
    /**
     * Parallel lists: index i of every list describes the same job, and each list must be at least
     * as long as arrjob_id, which alone sets the row count.
     */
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
    /**
     * Status lists treat only the exact string "1" as set; arrbookmarksta is also written back to
     * "0" or "1" when the star is clicked.
     */
    private ArrayList<String> arrappliedsta;
    private ArrayList<String> arrviewedsta;
    private ArrayList<String> arrbookmarksta;
    private ArrayList<String> arremployerimage;
    /**
     * Must be an AppCompatActivity, because onBindViewHolder casts it both for Picasso and for the
     * fragment transaction.
     */
    Context context;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    /**
     * Replaced on every bind, so the request methods show and dismiss the dialog from the most
     * recently bound row.
     */
    ProgressDialog progressBar;
    // One queue for every call of this adapter, made with the adapter.
    RequestQueue requestQueue;
    /**
     * Status flag and message from the latest reply of each endpoint; each new reply overwrites
     * the previous values.
     */
    String messagebookmark, messagerbookmark, messageview;
    boolean statusbookmark, statusrbookmark, statusview;

    /**
     * Argument order differs from field order: jobrole comes before employerid, and viewed status
     * before applied status. The lists are kept by reference, so star clicks write into the
     * caller's bookmark list.
     */
    public Searchtitleadapter(Context context, ArrayList<String> arrjob_id, ArrayList<String> arrempdistrictid,
                              ArrayList<String> arrjobtitle, ArrayList<String> arrminexperience,
                              ArrayList<String> arrmonthlysalary, ArrayList<String> arremployername,
                              ArrayList<String> arrjobrole, ArrayList<String> arremployerid,
                              ArrayList<String> arrsector, ArrayList<String> arrdistrict, ArrayList<String> arrviewedsta,
                              ArrayList<String> arrappliedsta, ArrayList<String> arrbookmarksta, ArrayList<String> arremployerimage) {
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
        this.arrappliedsta = arrappliedsta;
        this.arrviewedsta = arrviewedsta;
        this.arrbookmarksta = arrbookmarksta;
        this.arremployerimage = arremployerimage;
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(context);
    }

    // The class that creates and caches our views
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * viewedsta is the label that shows "Viewed", "Applied" or nothing.
         */
        public TextView jobtitlejoblist, companynamejoblist, locationnamejoblist, skillsnamejoblist, locationsectorsea,viewedsta;
        CardView cardViewjoblist;
        ToggleButton bookmarkid;
        ImageView companyimgjoblistsea;

        public ViewHolder(View itemView) {
            super(itemView);

            jobtitlejoblist = (TextView) itemView.findViewById(R.id.jobtitlejoblistsea);
            companynamejoblist = (TextView) itemView.findViewById(R.id.companynamejoblistsea);
            locationnamejoblist = (TextView) itemView.findViewById(R.id.locationnamejoblistsea);
            skillsnamejoblist = (TextView) itemView.findViewById(R.id.skillsnamejoblistsea);
            cardViewjoblist = (CardView) itemView.findViewById(R.id.cardViewjoblistsea);
            locationsectorsea = (TextView) itemView.findViewById(R.id.locationsectorsea);
            viewedsta = (TextView) itemView.findViewById(R.id.viewedstasea);

            // Star toggle whose background drawable, not just its checked state, shows whether the
            // job is bookmarked.
            bookmarkid = (ToggleButton) itemView.findViewById(R.id.bookmarkidjpsea);
            companyimgjoblistsea = (ImageView) itemView.findViewById(R.id.companyimgjoblistsea);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // creates a new cardview
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchoutput, parent, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both managers and the dialog are rebuilt on each bind and replace the previous row's
        // objects in the shared fields.
        sessionManager = new SessionManager(context);
        secureSessionManager = new SecureSessionManager(context);
        progressBar = new ProgressDialog(context);

        holder.jobtitlejoblist.setText(arrjobtitle.get(position));
        holder.companynamejoblist.setText(arremployername.get(position));
        holder.locationnamejoblist.setText(arrjobrole.get(position));
        // With experience "2" and salary "15000", the label reads "Exp : 2 Years Salary : 15000".
        holder.skillsnamejoblist.setText("Exp : " + arrminexperience.get(position) + " Years" + " Salary : " + arrmonthlysalary.get(position));
        // District "A" and sector "B" give "A | B".
        holder.locationsectorsea.setText(arrdistrict.get(position) + " | " + arrsector.get(position));
        // Any value other than "1", such as "0" or empty, clears the label, so a recycled card
        // does not keep the previous row's text.
        if (arrviewedsta.get(position).equals("1")) {
            holder.viewedsta.setText("Viewed");
        } else {
            holder.viewedsta.setText("");
        }
        //bookmark
        if (arrbookmarksta.get(position).equals("1")) {
            holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_black_24dp);
            holder.bookmarkid.setChecked(true);
        } else {
            holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
            holder.bookmarkid.setChecked(false);
        }

        //picasso loading image
        Picasso.with((AppCompatActivity) context).load(Config.Can_Loc_employer + arremployerimage.get(position)).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.companyimgjoblistsea, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                holder.companyimgjoblistsea.setBackgroundResource(R.drawable.jobscommon);
            }
        });

        // ToggleButton flips its checked state before onClick runs, so isChecked() is already the
        // new state. Unchecked means the user has just removed the bookmark. The star icon and
        // arrbookmarksta change at once, without waiting for the server reply, so a rebound row
        // keeps the star.
        holder.bookmarkid.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!((ToggleButton) v).isChecked()) {
                    // position is the index captured at bind time, so the job and employer ids
                    // come from the row as it was bound.
                    removebookmarjobpost(arrjob_id.get(position), arremployerid.get(position));
                    arrbookmarksta.set(position, "0");
                    holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                } else {
                    bookmarkjobpost(arrjob_id.get(position), arremployerid.get(position));
                    arrbookmarksta.set(position, "1");
                    holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_black_24dp);
                }
            }
        });

        // Runs after the viewed check, so "Applied" overrides "Viewed" when both statuses are "1".
        if (arrappliedsta.get(position).equals("1")) {
            holder.viewedsta.setText("Applied");
        }

        holder.cardViewjoblist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The job id is saved to the session before the fragment swap. loadviewstatus only
                // queues its request, and the fragment replaces content_frame without waiting for
                // the reply.
                secureSessionManager.setJobpostid(arrjob_id.get(position));
                loadviewstatus(arrjob_id.get(position));
                JobDescription simpleFragment = new JobDescription();
                secureSessionManager.setbackjobdesc("6");
                AppCompatActivity activity = (AppCompatActivity) context;
                FragmentTransaction transaction = activity.getSupportFragmentManager()
                        .beginTransaction();
                // replace swaps out whatever fragment holds content_frame, and no addToBackStack
                // call is made on this transaction.
                transaction.replace(R.id.content_frame, simpleFragment);
                transaction.commit();

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrjob_id.size();
    }

    /**
     * Posts employer_id, candidate_id and job_id to the bookmark endpoint and keeps the cancelable
     * dialog up until a reply or error arrives. Offline, it shows the internet alert and sends
     * nothing, while the caller has already set the star and list entry to bookmarked.
     */
    public void bookmarkjobpost(final String jobidbook, final String employeridstr) {
        boolean checking = false;
        // Creating volley request obj
        ConnectionDetector cd = new ConnectionDetector(context);
        checking = cd.isConnectingToInternet();
        if (checking) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            // Needs the dialog created in onBindViewHolder; without a prior bind, progressBar is
            // null here.
            progressBar.show();
            String URL = Config.BASE_URL + Config.Bookmarkjob;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject responsemain = new JSONObject(response);
                        // Expects a body like {"status": true, "message": "..."}; a missing key or
                        // a non-JSON body throws JSONException, and the catch only dismisses the
                        // dialog.
                        statusbookmark = responsemain.getBoolean("status");
                        messagebookmark = responsemain.getString("message");
                        if (!statusbookmark) {
                            progressBar.dismiss();
                        }
                        // The dialog is dismissed whatever the status, and a false status does not
                        // revert the star or arrbookmarksta.
                        progressBar.dismiss();

                    } catch (JSONException e) {
                        progressBar.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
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
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("employer_id", employeridstr);
                    // Volley reads these params when it builds the request body, so the candidate
                    // id is taken from the session at send time.
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_id", jobidbook);
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(context);
        }
    }

    /**
     * Follows the same flow and sends the same three params as bookmarkjobpost, but to the
     * remove-bookmark endpoint, storing results in statusrbookmark and messagerbookmark.
     */
    public void removebookmarjobpost(final String jobidbook, final String employeridstr) {
        boolean checking = false;
        // Creating volley request obj
        ConnectionDetector cd = new ConnectionDetector(context);
        checking = cd.isConnectingToInternet();
        if (checking) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String URL = Config.BASE_URL + Config.Removebookmarkjob;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject responsemain = new JSONObject(response);
                        statusrbookmark = responsemain.getBoolean("status");
                        messagerbookmark = responsemain.getString("message");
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
                public void onErrorResponse(VolleyError volleyError) {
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
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("employer_id", employeridstr);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_id", jobidbook);
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(context);
        }
    }

    /**
     * Reports that the candidate opened a job by posting candidate_id and job_id. It shows no
     * dialog, though its callbacks dismiss the current one, and it does not update arrviewedsta,
     * so "Viewed" appears only after the lists are rebuilt.
     */
    public void loadviewstatus(final String jobid) {
        boolean checking = false;
        // Creating volley request obj
        ConnectionDetector cd = new ConnectionDetector(context);
        checking = cd.isConnectingToInternet();
        if (checking) {
            String URL = Config.BASE_URL + Config.Viewedstatus;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject responsemain = new JSONObject(response);
                        statusview = responsemain.getBoolean("status");
                        messageview = responsemain.getString("message");
                        progressBar.dismiss();
                    } catch (JSONException e) {
                        progressBar.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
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
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_id", jobid);
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            // Offline, the alert is shown, but the card click still goes on to open the job
            // description.
            Utils.AlertInternet(context);
        }
    }
}
