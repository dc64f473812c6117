/*
 * Fetches the signed-in candidate's applied jobs from the server and lists them in a RecyclerView,
 * with a skeleton shown first. onActivityCreated opens the local DatabaseHelper, runs init to find
 * the views and build the dialog and session managers, then calls loadJobpostapplied. That method
 * POSTs the candidate id with Volley, parses each returned job into seventeen parallel string
 * lists (some values passed through DatabaseHelper lookups), and hands those lists to
 * AdapterAppliedJobPost. After a delay, generateDataFake turns the rows into DataObjectMyJobs
 * items that end the skeleton. The lists, totaljobfair and dataObjects are fragment fields shared
 * by the response callback, generateDataFake and the adapter.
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

public class AppliedJobPost extends Fragment {
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    private RecyclerView recyclerView;
    DatabaseHelper databaseHelper;
    ProgressDialog progressBar;
    /**
     * Number of rows parsed from the last response; it bounds the loop in generateDataFake and
     * picks between the list and the empty-state text.
     */
    int totaljobfair;
    TextView nojobpost;
    LinearLayoutManager linearLayoutManager;
    /**
     * status and message are overwritten by each response; status decides whether any rows are
     * parsed.
     */
    Boolean status;
    String message,shortlistedstatus,
    job_id,employerid,empdistrictid,jobtitle,minexperience,monthlysalary,employername,jobrole,district,sector,bookmarkjob,employerimage,
    cvshortliststatus,calllettersendstatus,offerlettersendstatus,rejectstatus;

    /**
     * The arr lists are parallel: index i in every list describes the same job, so each one must
     * get exactly one add per parsed job, in the same loop pass.
     */
    ArrayList<String> arrjob_id=new ArrayList<>();
    ArrayList<String> arrempdistrictid=new ArrayList<>();
    ArrayList<String> arrjobtitle=new ArrayList<>();
    ArrayList<String> arrminexperience=new ArrayList<>();
    ArrayList<String> arrmonthlysalary=new ArrayList<>();
    ArrayList<String> arremployername=new ArrayList<>();
    ArrayList<String> arrjobrole=new ArrayList<>();
    ArrayList<String> arremployerid=new ArrayList<>();
    ArrayList<String> arrbookmarkjob=new ArrayList<>();
    ArrayList<String> arrdistrict=new ArrayList<>();
    ArrayList<String> arrsector=new ArrayList<>();
    ArrayList<String> arremployerimage=new ArrayList<>();
    ArrayList<String> arrcvshortliststatus=new ArrayList<>();
    ArrayList<String> arrcalllettersendstatus=new ArrayList<>();
    ArrayList<String> arrshortlistedstatus=new ArrayList<>();
    ArrayList<String> arrofferlettersendstatus=new ArrayList<>();
    ArrayList<String> arrrejectstatus=new ArrayList<>();


    /**
     * Items given to the adapter to end the skeleton, one per job, carrying only the job id.
     */
    private ArrayList<DataObjectMyJobs> dataObjects = new ArrayList<>();


    private AdapterAppliedJobPost adapterSample1;


    ConnectionDetector cd;
    Request request;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.activity_jobpostapplied, container, false);
        return parent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before loadJobpostapplied because the response parsing calls its lookup methods.
        databaseHelper = new DatabaseHelper(getActivity(), "privatejobportal.sqlite", null, 1);

        // init must run first: it creates progressBar, the views and secureSessionManager, all of
        // which loadJobpostapplied uses.
        init();
        loadJobpostapplied();


    }

    public void loadJobpostapplied()
    {
        // Clearing every list and dataObjects lets a repeated load start from nothing instead of
        // appending to the previous rows.
        arrjob_id.clear();
        arrempdistrictid.clear();
        arrjobtitle.clear();
        arrminexperience.clear();
        arrmonthlysalary.clear();
        arremployername.clear();
        arrjobrole.clear();
        arremployerid.clear();
        arrbookmarkjob.clear();
        arrdistrict.clear();
        arrsector.clear();
        arremployerimage.clear();
        arrcvshortliststatus.clear();
        arrcalllettersendstatus.clear();
        arrshortlistedstatus.clear();
        arrofferlettersendstatus.clear();
        arrrejectstatus.clear();
        dataObjects.clear();
        totaljobfair = 0;
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            // Cancelable true lets the user close the dialog; the request still runs and its
            // callbacks dismiss the dialog again.
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.AppliedJob;
            StringRequest strreq = new StringRequest(com.android.volley.Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The response can arrive after the fragment has left its activity;
                            // returning here avoids calling runOnUiThread on a null activity.
                            if (getActivity() == null) { return; }

                            try {

                                // Any missing key or malformed body throws JSONException, which
                                // jumps to the catch below, skips the UI update and only dismisses
                                // the dialog.
                                JSONObject jsonObject = new JSONObject(response);
                                status = jsonObject.getBoolean("status");
                                message = jsonObject.getString("message");

                                if (status) {
                                    // Rows sit two levels deep: Appliedjobs, then its
                                    // Appliedjobdetails array.
                                    JSONObject jsonObjectApplied = jsonObject.getJSONObject("Appliedjobs");

                                    JSONArray jsonArray = jsonObjectApplied.getJSONArray("Appliedjobdetails");
                                    // totaljobfair is set only when status is true; otherwise it
                                    // keeps the 0 set at the load's start, so the empty-state
                                    // text is shown.
                                    totaljobfair = jsonArray.length();

                                    for (int i = 0; i < totaljobfair; i++) {

                                        // Reuses jsonObject for the current row; the top-level
                                        // object is no longer needed once status and message are
                                        // read.
                                        jsonObject = jsonArray.getJSONObject(i);
                                        // Every key is read with getString, so a row missing any
                                        // one of them aborts the whole parse.
                                        job_id = jsonObject.getString("jobid");
                                        employerid = jsonObject.getString("employerid");
                                        empdistrictid = jsonObject.getString("empdistrictid");
                                        jobtitle = jsonObject.getString("jobtitle");
                                        minexperience = jsonObject.getString("minexperience");
                                        monthlysalary = jsonObject.getString("monthlysalary");
                                        employername = jsonObject.getString("employername");
                                        jobrole = jsonObject.getString("jobrole");
                                        district = jsonObject.getString("joblocation");
                                        sector = jsonObject.getString("sector");
                                        bookmarkjob = jsonObject.getString("Bookmarkedstatus");
                                        employerimage = jsonObject.getString("employerimage");
                                        cvshortliststatus = jsonObject.getString("cvshortliststatus");
                                        calllettersendstatus = jsonObject.getString("calllettersendstatus");
                                        shortlistedstatus = jsonObject.getString("shortlistedstatus");
                                        offerlettersendstatus = jsonObject.getString("offerlettersendstatus");
                                        rejectstatus = jsonObject.getString("rejectstatus");

                                        arrcvshortliststatus.add(cvshortliststatus);
                                        arrcalllettersendstatus.add(calllettersendstatus);
                                        arrshortlistedstatus.add(shortlistedstatus);
                                        arrofferlettersendstatus.add(offerlettersendstatus);
                                        arrrejectstatus.add(rejectstatus);
                                        arrjob_id.add(job_id);
                                        // The district list stores the result of
                                        // databaseHelper.getCity, not the raw empdistrictid.
                                        arrempdistrictid.add(databaseHelper.getCity(empdistrictid));
                                        arrjobtitle.add(jobtitle);
                                        arrminexperience.add(minexperience);
                                        // Salary is stored as the value returned by
                                        // databaseHelper.getSalary for the received code.
                                        arrmonthlysalary.add(databaseHelper.getSalary(monthlysalary));
                                        arremployername.add(employername);
                                        // A job role of "0" is shown as "Any"; any other value
                                        // goes through databaseHelper.getJobrole. For example "0"
                                        // gives "Any" while "12" gives whatever getJobrole returns
                                        // for "12".
                                        if(!jobrole.equals("0")) {
                                            arrjobrole.add(databaseHelper.getJobrole(jobrole));
                                        }
                                        else
                                        {
                                            arrjobrole.add("Any");
                                        }
                                        arremployerid.add(employerid);
                                        // Sector and joblocation are likewise stored through
                                        // getSector and getCity.
                                        arrsector.add(databaseHelper.getSector(sector));
                                        arrdistrict.add(databaseHelper.getCity(district));
                                        arrbookmarkjob.add(bookmarkjob);
                                        arremployerimage.add(employerimage);

                                    }
                                }


                                // All view changes happen inside this Runnable, after the lists
                                // are complete.
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        // With totaljobfair 0 (status false or an empty array)
                                        // only the empty-state text is shown and no adapter is
                                        // built.
                                        if (totaljobfair > 0) {
                                            nojobpost.setVisibility(View.GONE);
                                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                                            recyclerView.setHasFixedSize(true);


                                            // Replaces the layout manager set in init with a new
                                            // vertical, non-reversed one.
                                            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                            recyclerView.setLayoutManager(linearLayoutManager);

                                            // The lists go in by reference and in this fixed
                                            // order, which must match the adapter's constructor.
                                            // The adapter calls isCanSet back when it is ready,
                                            // and only then is it attached to recyclerView.
                                            adapterSample1 = new AdapterAppliedJobPost(getActivity(), arrjob_id,arrempdistrictid,arrjobtitle,arrminexperience,arrmonthlysalary,arremployername,arrjobrole,arremployerid,
                                                    arrbookmarkjob,arrdistrict,arrsector,arremployerimage,arrcvshortliststatus,arrcalllettersendstatus,arrshortlistedstatus,arrofferlettersendstatus,arrrejectstatus, recyclerView, new IsCanSetAdapterListener() {
                                                @Override
                                                public void isCanSet() {
                                                    recyclerView.setAdapter(adapterSample1);
                                                }
                                            });
                                            // Show the skeleton briefly before filling in the real items
                                            final Handler handler = new Handler();
                                            // A Handler created here posts to the current thread's
                                            // looper; after 2000 ms the real items replace the
                                            // skeleton.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // generateDataFake appends to the dataObjects field
                                                    // (emptied at the load's start) and returns that
                                                    // same list, so the adapter receives the list the
                                                    // fragment holds.
                                                    dataObjects = generateDataFake();
                                                    adapterSample1.addMoreDataAndSkeletonFinish(dataObjects);
                                                }
                                            }, 2000);
                                        } else {
                                            nojobpost.setVisibility(View.VISIBLE);
                                        }

                                    }
                                });
                                // Dismissed here whether or not rows were found; the delayed
                                // Runnable above still runs afterwards.
                                progressBar.dismiss();

                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors only close the dialog; the lists stay empty and the
                    // view is left unchanged.
                    progressBar.dismiss();
                }
            }) {
                // Sent as a form field: candidate_id is the user id stored by
                // SecureSessionManager.
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;

                }


                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Returns the base class result unchanged.
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }

            };
            // The request's headers come from Config.createBasicAuthHeader.
            strreq.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(strreq);

        } else {
            // Without a connection only an alert is shown; the lists were already cleared and no
            // dialog or request is started.
            Utils.AlertInternet(getContext());
        }

    }
    /**
     * Appends one DataObjectMyJobs per parsed row, id taken from arrjob_id at the same index. With
     * totaljobfair 3 and ids "7", "9", "15", three objects with those ids are added in that order.
     * It relies on dataObjects having been cleared by loadJobpostapplied, or rows would repeat.
     */
    public ArrayList<DataObjectMyJobs> generateDataFake() {
        DataObjectMyJobs dataObject;
        for (int i = 0; i < totaljobfair; i++) {
            dataObject = new DataObjectMyJobs();
            dataObject.setId(arrjob_id.get(i));
            dataObjects.add(dataObject);
        }
        return dataObjects;
    }


    /**
     * Views are looked up through the activity, so this runs from onActivityCreated, after
     * onCreateView has inflated the layout.
     */
    public void init()
    {
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewmyjobsapp);
        // This layout manager is replaced when rows arrive; it only serves the view before then.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        cd = new ConnectionDetector(getActivity());
        progressBar = new ProgressDialog(getActivity());
        nojobpost=(TextView)getActivity().findViewById(R.id.nojobpostapp);

        sessionManager=new SessionManager(getActivity());
        secureSessionManager=new SecureSessionManager(getActivity());
    }

    /**
     * Always returns true; no state is changed on back.
     */
    public boolean onBackPressed() {
        return true;
    }
}
