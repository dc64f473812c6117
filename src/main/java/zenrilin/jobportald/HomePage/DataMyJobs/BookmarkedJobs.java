/*
 * Shows the signed-in candidate's bookmarked jobs in a list inside a fragment. Once the activity
 * exists, init looks up the views and helpers, and loadjobbookmarked posts the candidate id to the
 * server with Volley. The JSON reply is unpacked into parallel string lists, one entry per job at
 * the same index, and local DatabaseHelper lookups turn the stored ids into display text. The
 * lists go to a BookmarkedJobPost adapter, which is attached to the RecyclerView when its listener
 * fires. Two seconds later the adapter gets one placeholder object per job to end its skeleton
 * loading, while a progress dialog covers the request and a no-job text appears when nothing comes
 * back.
 */
package zenrilin.jobportald.HomePage.DataMyJobs;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import zenrilin.jobportald.DatabaseFile.DatabaseHelper;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import io.rmiri.skeleton.Master.IsCanSetAdapterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields act as shared state between the request code, the response parser and the
 * UI runnable, so a load must finish parsing before those lists are read.
 */
public class BookmarkedJobs extends Fragment {

    private RecyclerView recyclerView;

    /**
     * Scratch values for a single job, overwritten on each loop pass while the reply is parsed;
     * only the lists below keep the results.
     */
    String job_id;
    String empdistrictid;
    String jobtitle;
    String minexperience;
    String employerimage, appliedsta;
    String monthlysalary;
    String employername;
    String jobrole;
    String employerid;
    String viewsta;
    String district;
    String sector;

    String cvshortliststatus;
    String calllettersendstatus;
    String shortlistedstatus, offerlettersendstatus, rejectstatus;

    /**
     * Parallel lists: index i in every list describes the same job, so each parsed job must add
     * exactly one entry to every list, or adapter rows would mix data from different jobs. All are
     * cleared at the start of each load.
     */
    ArrayList<String> arrjob_id = new ArrayList<>();
    ArrayList<String> arrempdistrictid = new ArrayList<>();
    ArrayList<String> arrjobtitle = new ArrayList<>();
    ArrayList<String> arrminexperience = new ArrayList<>();
    ArrayList<String> arrmonthlysalary = new ArrayList<>();
    ArrayList<String> arremployername = new ArrayList<>();
    ArrayList<String> arrjobrole = new ArrayList<>();
    ArrayList<String> arremployerid = new ArrayList<>();
    ArrayList<String> arrviewsta = new ArrayList<>();

    ArrayList<String> arrapplista = new ArrayList<>();
    ArrayList<String> arrsector = new ArrayList<>();
    ArrayList<String> arrdistrict = new ArrayList<>();
    ArrayList<String> arremployerimage = new ArrayList<>();

    /**
     * Application progress lists, filled with "0" for jobs the candidate has not applied to, so
     * their indexes stay aligned with the other lists.
     */
    ArrayList<String> arrcvshortliststatus = new ArrayList<>();
    ArrayList<String> arrcalllettersendstatus = new ArrayList<>();
    ArrayList<String> arrshortlistedstatus = new ArrayList<>();
    ArrayList<String> arrofferlettersendstatus = new ArrayList<>();
    ArrayList<String> arrrejectstatus = new ArrayList<>();

    /**
     * Status flag from the last parsed reply; it stays unchanged if parsing fails before it is
     * read.
     */
    Boolean status;
    ConnectionDetector cd;

    /**
     * Placeholder objects passed to the adapter to finish its skeleton loading; generateDataFake
     * appends to this same list.
     */
    private ArrayList<DataObjectMyJobs> dataObjects = new ArrayList<>();;

    private BookmarkedJobPost adapterSample1;

    ProgressDialog progressBar;
    String message;

    /**
     * Number of jobs in the last reply. It stays 0 when status is false, the array is empty or
     * parsing fails, and 0 makes the UI show the no-job text.
     */
    int totaljobfair;
    LinearLayoutManager linearLayoutManager;
    DatabaseHelper databaseHelper;

    Request request;
    TextView nojobpost;
    // Session Manager Class
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a RelativeLayout, or this cast throws. It is inflated without
        // attaching, so the fragment system adds it to the container.
        RelativeLayout rv = (RelativeLayout) inflater.inflate(R.layout.activity_jobbookmarked, container, false);
        return rv;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the local lookup database, used while parsing to map city, salary, role and sector
        // ids to text.
        databaseHelper = new DatabaseHelper(getActivity(), "privatejobportal.sqlite", null, 1);
        // Set views
        init();

        // Call from Server
        loadjobbookmarked();
    }

    /**
     * Resets every list and the count, then sends the request if a connection is detected. With no
     * connection it only shows an alert, so the lists stay empty and the current views are left as
     * they were.
     */
    public void loadjobbookmarked() {
        arrjob_id.clear();
        arrempdistrictid.clear();
        arrjobtitle.clear();
        arrminexperience.clear();
        arrmonthlysalary.clear();
        arremployername.clear();
        arrjobrole.clear();
        arremployerid.clear();
        arrviewsta.clear();
        arrapplista.clear();
        arrsector.clear();
        arrdistrict.clear();
        arremployerimage.clear();
        arrcvshortliststatus.clear();
        arrcalllettersendstatus.clear();
        arrshortlistedstatus.clear();
        arrofferlettersendstatus.clear();
        arrrejectstatus.clear();
        dataObjects.clear();
        totaljobfair = 0;

        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {

            // Showing progress dialog before making http request
            progressBar.setMessage("Please Wait...");
            // A cancelable dialog can be dismissed by the user, but the request still runs and its
            // result is still applied.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            // A new request queue is built on each call, so repeated loads each get their own
            // queue.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String URL = Config.BASE_URL + Config.Bookmarkedjobs;
            final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The reply can arrive after the fragment is detached; without this return,
                    // the getActivity() calls below would be null.
                    if (getActivity() == null) { return; }

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // getBoolean and getString throw JSONException when a key is missing,
                        // which jumps to the catch block: the dialog closes and no UI update is
                        // posted.
                        status = jsonObject.getBoolean("status");
                        message = jsonObject.getString("message");

                        if (status) {

                            // The job array sits under Bookmarkedjobsdetails; a missing object or
                            // array also ends in the catch block.
                            JSONObject Bookmarkedjobsdetails = jsonObject.getJSONObject("Bookmarkedjobsdetails");
                            JSONArray bookmarkedjobs = Bookmarkedjobsdetails.getJSONArray("bookmarkedjobs");
                            totaljobfair = bookmarkedjobs.length();

                            if (totaljobfair > 0) {
                                for (int i = 0; i < bookmarkedjobs.length(); i++) {
                                    JSONObject details = bookmarkedjobs.getJSONObject(i);

                                    // storing the json item in m respective variable
                                    job_id = details.getString("job_id");
                                    employerid = details.getString("employerid");
                                    empdistrictid = details.getString("empdistrictid");
                                    jobtitle = details.getString("jobtitle");
                                    minexperience = details.getString("minexperience");
                                    monthlysalary = details.getString("monthlysalary");
                                    employername = details.getString("employername");
                                    jobrole = details.getString("jobrole");
                                    district = details.getString("joblocation");
                                    sector = details.getString("sector");
                                    viewsta = details.getString("Viewedstatus");
                                    appliedsta = details.getString("Appliedstatus");

                                    employerimage = details.getString("employerimage");

                                    // Only when Appliedstatus is exactly "1" are the five progress
                                    // fields read from the item. For example, a job with
                                    // Appliedstatus "0" adds "0" to each of the five progress
                                    // lists.
                                    if(appliedsta.equals("1")){
                                        cvshortliststatus = details.getString("cvshortliststatus");
                                        calllettersendstatus = details.getString("calllettersendstatus");
                                        shortlistedstatus = details.getString("shortlistedstatus");
                                        offerlettersendstatus = details.getString("offerlettersendstatus");
                                        rejectstatus = details.getString("rejectstatus");

                                        arrcvshortliststatus.add(cvshortliststatus);
                                        arrcalllettersendstatus.add(calllettersendstatus);
                                        arrshortlistedstatus.add(shortlistedstatus);
                                        arrofferlettersendstatus.add(offerlettersendstatus);
                                        arrrejectstatus.add(rejectstatus);

                                    }else{
                                        arrcvshortliststatus.add("0");
                                        arrcalllettersendstatus.add("0");
                                        arrshortlistedstatus.add("0");
                                        arrofferlettersendstatus.add("0");
                                        arrrejectstatus.add("0");
                                    }

                                    arrjob_id.add(job_id);
                                    // Ids are turned into display text through the local database:
                                    // both empdistrictid and joblocation go through getCity, and
                                    // the salary through getSalary.
                                    arrempdistrictid.add(databaseHelper.getCity(empdistrictid));
                                    arrjobtitle.add(jobtitle);
                                    arrminexperience.add(minexperience);
                                    arrmonthlysalary.add(databaseHelper.getSalary(monthlysalary));
                                    arremployername.add(employername);
                                    // A job role id of "0" is shown as "Any" with no database
                                    // lookup; any other id is looked up.
                                    if(!jobrole.equals("0")){
                                        arrjobrole.add(databaseHelper.getJobrole(jobrole));
                                    }else{
                                        arrjobrole.add("Any");
                                    }
                                    arremployerid.add(employerid);
                                    arrviewsta.add(viewsta);

                                    arrsector.add(databaseHelper.getSector(sector));
                                    arrdistrict.add(databaseHelper.getCity(district));
                                    arrapplista.add(appliedsta);

                                    arremployerimage.add(employerimage);
                                }

                            }

                        }

                        // Update the list views on the UI thread
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (totaljobfair > 0) {
                                    nojobpost.setVisibility(View.GONE);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());

                                    recyclerView.setHasFixedSize(true);

                                    // Replaces the layout manager that init set, each time a
                                    // non-empty reply is shown.
                                    linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(linearLayoutManager);

                                    // The adapter receives the lists themselves plus the
                                    // RecyclerView. The listener attaches the adapter only when
                                    // the adapter calls isCanSet.
                                    adapterSample1 = new BookmarkedJobPost(getActivity(), arrjob_id, arrempdistrictid, arrjobtitle, arrminexperience, arrmonthlysalary, arremployername, arrjobrole, arremployerid, arrviewsta, arrapplista,
                                            arrdistrict, arrsector, arremployerimage, arrcvshortliststatus, arrcalllettersendstatus, arrshortlistedstatus, arrofferlettersendstatus, arrrejectstatus,recyclerView, new IsCanSetAdapterListener() {
                                        @Override
                                        public void isCanSet() {
                                            recyclerView.setAdapter(adapterSample1);
                                        }
                                    });

                                    // Finish the skeleton loading after a short delay
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dataObjects = generateDataFake();
                                            adapterSample1.addMoreDataAndSkeletonFinish(dataObjects);
                                        }
                                    }, 2000);

                                } else {
                                    nojobpost.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // The dialog closes right after the UI update is posted, so it may
                        // disappear before that update runs.
                        progressBar.dismiss();
                    } catch (JSONException e) {
                        progressBar.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // On a network error only the dialog closes: the lists stay empty and the
                    // no-job text is not shown.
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


                    return params;
                }

            };
            // Headers come from Config and are set on the request before it is queued.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(getContext());
        }

    }

    /**
     * Appends one object per job to dataObjects, holding only the job id and reusing the same
     * list, which loadjobbookmarked empties. arrjob_id must hold at least totaljobfair entries.
     */
    public ArrayList<DataObjectMyJobs> generateDataFake() {
        DataObjectMyJobs sample;

        // Reads arrjob_id at indexes 0 to totaljobfair - 1, so with two jobs it adds objects for
        // arrjob_id.get(0) and arrjob_id.get(1).
        for (int i = 0; i < totaljobfair; i++) {
            sample = new DataObjectMyJobs();
            sample.setId(arrjob_id.get(i));
            dataObjects.add(sample);
        }

        return dataObjects;
    }

    public void init() {
        // Views are found through the activity rather than the fragment's own view, so the
        // fragment layout must already be part of the activity's hierarchy when this runs.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewmyjobsbook);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        cd = new ConnectionDetector(getActivity());
        // Progress dialog
        progressBar = new ProgressDialog(getActivity());

        // No JOB Posted
        nojobpost = (TextView) getActivity().findViewById(R.id.nojobpostbook);

        // Session Manager
        sessionManager = new SessionManager(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
    }


    /**
     * Always returns true and does nothing else.
     */
    public boolean onBackPressed() {
        return true;
    }
}
