/*
 * Binds parallel lists of related-job fields into search-result cards in a RecyclerView and posts
 * bookmark and viewed-status calls to the server through one Volley queue. The eleven lists must
 * be indexed alike; getItemCount uses the job-id list, so every other list needs at least as many
 * entries. onBindViewHolder fills each card's text and logo and wires two clicks. The star toggle
 * calls bookmarkjobpost or removebookmarjobpost. The card tap stores the job id, calls
 * loadviewstatus and swaps in the job description fragment. The network methods share the
 * progressBar and the session managers created during binding, so a bind must happen before any of
 * them run.
 */
package zenrilin.jobportald.DataJobCompany;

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

public class AdapterRelatedJob extends RecyclerView.Adapter<AdapterRelatedJob.ViewHolder> {
    /**
     * Parallel lists: the entry at index i in each list describes the same job, and i is the
     * adapter position.
     */
    private ArrayList<String> arrjobtitle,arrempdistrictid,arrminexperience,arrmonthlysalary,arremployername,arrjobrole,arremployerid,arrsector,arrdistrict,arremployerimage,arrjob_id;
    Context context;
    // One queue for every call of this adapter, made with the adapter.
    RequestQueue requestQueue;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    ProgressDialog progressBar;
    /**
     * Status and message of the latest reply to each of the three requests, overwritten by every
     * response handler.
     */
    String messagebookmark,messagerbookmark,messageview;
    boolean statusbookmark,statusrbookmark,statusview;
    /**
     * The parameter order differs from the field order: job id comes first, then district id,
     * title and so on. The context must be an AppCompatActivity, because binding casts it both for
     * Picasso and for the fragment transaction.
     */
    public AdapterRelatedJob(Context context, ArrayList<String> arrjob_id, ArrayList<String> arrempdistrictid, ArrayList<String> arrjobtitle, ArrayList<String> arrminexperience, ArrayList<String> arrmonthlysalary, ArrayList<String> arremployername, ArrayList<String> arrjobrole, ArrayList<String> arremployerid,ArrayList<String>arrsector,ArrayList<String>arrdistrict,ArrayList<String>arremployerimage) {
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
        this.arremployerimage = arremployerimage;
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public AdapterRelatedJob.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView adds the
        // view to the list itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.searchoutput,parent,false);
        return new AdapterRelatedJob.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterRelatedJob.ViewHolder holder, final int position) {
        // The session managers and the dialog are rebuilt on every bind and kept in fields, so the
        // network methods use whichever instances the most recent bind created.
        sessionManager=new SessionManager(context);
        secureSessionManager=new SecureSessionManager(context);
        progressBar=new ProgressDialog(context);
        holder.jobtitlejoblist.setText(arrjobtitle.get(position));
        holder.companynamejoblist.setText(arremployername.get(position));
        holder.locationnamejoblist.setText(arrjobrole.get(position));
        // Example: experience "2" and salary "15000" show as "Exp : 2 Years Salary : 15000".
        holder.skillsnamejoblist.setText("Exp : "+arrminexperience.get(position)+" Years"+" Salary : "+arrmonthlysalary.get(position));
        holder.locationsectorsea.setText(arrdistrict.get(position)+" | "+arrsector.get(position));
        // The logo URL is Config.Can_Loc_employer followed by the image name. Both the memory
        // cache and the network cache are skipped, so every bind fetches the image again.
        Picasso.with(((AppCompatActivity) context)).load(Config.Can_Loc_employer + arremployerimage.get(position)).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.companyimgjoblistsea, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                // If the image fails to load, a generic drawable is set as the background so the
                // card still shows a picture.
                holder.companyimgjoblistsea.setBackgroundResource(R.drawable.jobscommon);
            }


        });
        holder.bookmarkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CompoundButton flips its checked state before the click listener runs, so an
                // unchecked button means the user has just removed the star.
                boolean on = ((ToggleButton) view).isChecked();
                if (!on) {
                    removebookmarjobpost(arrjob_id.get(position),arremployerid.get(position));
                    // The icon changes at once, before any server reply, and stays changed even if
                    // the request fails or is never sent.
                    holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                } else {
                    bookmarkjobpost(arrjob_id.get(position),arremployerid.get(position));
                    holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_black_24dp);
                }

            }
        });
        holder.cardViewjoblist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The job id is written to the secure session before the fragment that shows the
                // job is created.
                secureSessionManager.setJobpostid(arrjob_id.get(position));
                // The viewed-status post runs without a dialog, and the fragment swap below does
                // not wait for its reply.
                loadviewstatus(arrjob_id.get(position));
                JobDescription jobDescription=new JobDescription();
                secureSessionManager.setbackjobdesc("4");
                // Whatever occupies content_frame is replaced; the transaction is not added to the
                // back stack.
                FragmentTransaction fragmentTransaction=((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame,jobDescription);
                fragmentTransaction.commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows only the job-id list.
        return arrjob_id.size();
    }
    /**
     * Holds the views of one searchoutput card; viewedsta is looked up, but this adapter never
     * sets it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView jobtitlejoblist, companynamejoblist, locationnamejoblist, skillsnamejoblist,locationsectorsea;
        public TextView viewedsta;
        CardView cardViewjoblist;
        ImageView companyimgjoblistsea;
        ToggleButton bookmarkid;
        public ViewHolder(View itemView) {
            super(itemView);
            jobtitlejoblist=itemView.findViewById(R.id.jobtitlejoblistsea);
            companynamejoblist=itemView.findViewById(R.id.companynamejoblistsea);
            locationnamejoblist=itemView.findViewById(R.id.locationnamejoblistsea);
            skillsnamejoblist=itemView.findViewById(R.id.skillsnamejoblistsea);
            cardViewjoblist=itemView.findViewById(R.id.cardViewjoblistsea);
            locationsectorsea=itemView.findViewById(R.id.locationsectorsea);
            viewedsta=itemView.findViewById(R.id.viewedstasea);
            bookmarkid=itemView.findViewById(R.id.bookmarkidjpsea);
            companyimgjoblistsea=itemView.findViewById(R.id.companyimgjoblistsea);
        }
    }
    /**
     * After a connectivity check, posts the employer, candidate and job ids to Config.Bookmarkjob
     * and shows a cancelable indeterminate dialog until a reply or an error arrives. When offline
     * it shows the internet alert and sends nothing.
     */
    public void bookmarkjobpost(final String jobidbook, final String employeridstr) {
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String URL = Config.BASE_URL + Config.Bookmarkjob;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The reply must be JSON with a boolean "status" and a string
                                // "message". A missing key or a non-JSON body throws
                                // JSONException, and the catch only closes the dialog.
                                JSONObject jsonObject = new JSONObject(response);
                                statusbookmark = jsonObject.getBoolean("status");
                                messagebookmark = jsonObject.getString("message");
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
                            // Network and server errors only close the dialog; the user is not
                            // told about them.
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
                    // Sent as form fields; the candidate id is read from the secure session when
                    // Volley builds the request body.
                    Map<String, String> localHashMap = new HashMap<>();
                    localHashMap.put("employer_id", employeridstr);
                    localHashMap.put("candidate_id", secureSessionManager.getUSerid());
                    localHashMap.put("job_id", jobidbook);
                    return localHashMap;
                }
            };
            // The request headers come from Config on every call.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
           Utils.AlertInternet(context);
        }

    }
    /**
     * Same flow and form fields as bookmarkjobpost, but posted to Config.Removebookmarkjob, and
     * its reply fills the removal status and message fields.
     */
    public void removebookmarjobpost(final String jobidbook, final String employeridstr) {
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String URL = Config.BASE_URL + Config.Removebookmarkjob;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                statusrbookmark = jsonObject.getBoolean("status");
                                messagerbookmark = jsonObject.getString("message");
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
                    Map<String, String> localHashMap = new HashMap<>();
                    localHashMap.put("employer_id", employeridstr);
                    localHashMap.put("candidate_id", secureSessionManager.getUSerid());
                    localHashMap.put("job_id", jobidbook);
                    return localHashMap;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(context);
        }

    }
    /**
     * Records the job as viewed by posting the candidate and job ids to Config.Viewedstatus. It
     * never shows the dialog, yet each of its handlers calls dismiss on it.
     */
    public void loadviewstatus(final String jobid) {
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            String URL = Config.BASE_URL + Config.Viewedstatus;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                statusview = jsonObject.getBoolean("status");
                                messageview = jsonObject.getString("message");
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

                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");

                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> localHashMap = new HashMap<>();
                    // Only the candidate and job ids are sent, with no employer id.
                    localHashMap.put("candidate_id", secureSessionManager.getUSerid());
                    localHashMap.put("job_id", jobid);

                    return localHashMap;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(context);
        }

    }
}
