/*
 * Shows the signed-in candidate's job posts in a list inside a fragment. Once the activity exists,
 * the fragment binds its views and helpers, then posts the candidate id to the job-post endpoint.
 * Each job in the JSON reply is spread across a set of parallel string lists, one entry per job at
 * the same index, and ids are turned into readable names through the local database. On the UI
 * thread the fragment then either shows an empty-list message or builds an AdapterJobpost over
 * those lists and, two seconds later, hands it one DataObjectMyJobs per job.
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
 * State lives in fields shared by the request callback, the UI runnables and generateDataFake. The
 * arr lists must stay the same length, since the adapter is given all of them together and each
 * index stands for one job.
 */
public class Jobpost extends Fragment {
    /**
     * Parallel lists: index i in every list describes the i-th job of the last reply. Several hold
     * names looked up in the local database rather than the raw ids.
     */
    ArrayList<String> arrjob_id = new ArrayList<>();
    ArrayList<String> arrempdistrictid = new ArrayList<>();
    ArrayList<String> arrjobtitle = new ArrayList<>();
    ArrayList<String> arrminexperience = new ArrayList<>();
    ArrayList<String> arrmonthlysalary = new ArrayList<>();
    ArrayList<String> arremployername = new ArrayList<>();
    ArrayList<String> arrjobrole = new ArrayList<>();
    ArrayList<String> arremployerid = new ArrayList<>();
    ArrayList<String> arrdistrict = new ArrayList<>();
    ArrayList<String> arrsector = new ArrayList<>();
    ArrayList<String> arrbookmark = new ArrayList<>();
    ArrayList<String> arrappliedsta = new ArrayList<>();
    ArrayList<String> arrviewedsta = new ArrayList<>();
    ArrayList<String> arremployerimage = new ArrayList<>();

    /**
     * Hiring-stage flags per job. They hold the server values only for jobs the candidate applied
     * to and "0" otherwise, so they stay aligned with the other lists.
     */
    ArrayList<String> arrcvshortliststatus = new ArrayList<>();
    ArrayList<String> arrcalllettersendstatus = new ArrayList<>();
    ArrayList<String> arrshortlistedstatus = new ArrayList<>();
    ArrayList<String> arrofferlettersendstatus = new ArrayList<>();
    ArrayList<String> arrrejectstatus = new ArrayList<>();

    /**
     * Scratch values for the job being parsed, overwritten on each loop pass.
     */
    String cvshortliststatus, calllettersendstatus, shortlistedstatus, offerlettersendstatus, rejectstatus;

    DatabaseHelper databaseHelper;
    ConnectionDetector cd;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;

    /**
     * Number of jobs in the last successful reply; see loadJobpost.
     */
    int totaljobfair;
    ProgressDialog progressBar;
    String job_id, employerid, empdistrictid, jobtitle, minexperience, monthlysalary, employername, jobrole, district, sector,
            viewedstatus, appliedstatus, bookmarkedstatus,employerimage;
    Request request;
    Boolean status;
    String message;
    TextView nojobpost;

    private RecyclerView recyclerView;

    private AdapterJobpost adapterSample1;
    LinearLayoutManager linearLayoutManager;
    /**
     * Filled by generateDataFake and handed to the adapter; cleared at the start of each load.
     */
    private ArrayList<DataObjectMyJobs> dataObjects = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires activity_my_jobs to have a RelativeLayout root, otherwise a
        // ClassCastException is thrown here.
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(
                R.layout.activity_my_jobs, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the local privatejobportal.sqlite database, version 1, used to turn ids from the
        // reply into names.
        databaseHelper = new DatabaseHelper(getActivity(), "privatejobportal.sqlite", null, 1);
        // init must run before loadJobpost, which shows progressBar and whose callbacks use
        // recyclerView, nojobpost and secureSessionManager, all created by init.
        init();
        loadJobpost();
    }

    /**
     * All result lists are cleared and the job count reset first, so a reload replaces earlier
     * results instead of appending to them.
     */
    public void loadJobpost() {
        totaljobfair = 0;
        dataObjects.clear();
        arrjob_id.clear();
        arrempdistrictid.clear();
        arrjobtitle.clear();
        arrminexperience.clear();
        arrmonthlysalary.clear();
        arremployername.clear();
        arrjobrole.clear();
        arremployerid.clear();
        arrsector.clear();
        arrdistrict.clear();
        arrappliedsta.clear();
        arrviewedsta.clear();
        arrbookmark.clear();
        arremployerimage.clear();
        arrcvshortliststatus.clear();
        arrcalllettersendstatus.clear();
        arrshortlistedstatus.clear();
        arrofferlettersendstatus.clear();
        arrrejectstatus.clear();
        // With no connection no request is sent, and the just-cleared lists leave nothing new to
        // show.
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // A new request queue is created on every load.
            RequestQueue queue = Volley.newRequestQueue(getContext());
            String URL_ACCESS = Config.BASE_URL + Config.JObPost;
            // POST with the candidate id as a form parameter (see getParams); the reply is parsed
            // as JSON holding status, message and a jobpost array.
            StringRequest strreq = new StringRequest(com.android.volley.Request.Method.POST, URL_ACCESS,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The reply can arrive after the fragment is detached; getActivity()
                            // is then null and the runOnUiThread call below would throw, so the
                            // reply is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                status = jsonObj.getBoolean("status");
                                message = jsonObj.getString("message");
                                // When status is false the lists stay empty and totaljobfair stays
                                // 0, so the empty message is shown.
                                if (status) {
                                    JSONArray data = jsonObj.getJSONArray("jobpost");
                                    int totaljobpost = data.length();
                                    // totaljobfair decides between the list and the empty message,
                                    // and bounds the loop in generateDataFake. It is reset to 0 at
                                    // the load's start and only assigned here when status is true.
                                    totaljobfair = totaljobpost;
                                    for (int i = 0; i < totaljobpost; i++) {
                                        // getString throws JSONException when a key is missing,
                                        // which ends the whole parse at that job.
                                        JSONObject json = data.getJSONObject(i);
                                        job_id = json.getString("job_id");
                                        employerid = json.getString("employerid");
                                        empdistrictid = json.getString("empdistrictid");
                                        jobtitle = json.getString("jobtitle");
                                        minexperience = json.getString("minexperience");
                                        monthlysalary = json.getString("monthlysalary");
                                        employername = json.getString("employername");
                                        jobrole = json.getString("jobrole");
                                        district = json.getString("joblocation");
                                        sector = json.getString("sector");
                                        viewedstatus = json.getString("Viewedstatus");
                                        appliedstatus = json.getString("Appliedstatus");
                                        bookmarkedstatus = json.getString("Bookmarkedstatus");
                                        employerimage = json.getString("employerimage");

                                        // The five stage fields are read only for applied jobs;
                                        // every other job gets "0" for each, so each stage list
                                        // grows by exactly one per job.
                                        if (appliedstatus.equals("1")) {
                                            cvshortliststatus = json.getString("cvshortliststatus");
                                            calllettersendstatus = json.getString("calllettersendstatus");
                                            shortlistedstatus = json.getString("shortlistedstatus");
                                            offerlettersendstatus = json.getString("offerlettersendstatus");
                                            rejectstatus = json.getString("rejectstatus");

                                            arrcvshortliststatus.add(cvshortliststatus);
                                            arrcalllettersendstatus.add(calllettersendstatus);
                                            arrshortlistedstatus.add(shortlistedstatus);
                                            arrofferlettersendstatus.add(offerlettersendstatus);
                                            arrrejectstatus.add(rejectstatus);
                                        } else {
                                            arrcvshortliststatus.add("0");
                                            arrcalllettersendstatus.add("0");
                                            arrshortlistedstatus.add("0");
                                            arrofferlettersendstatus.add("0");
                                            arrrejectstatus.add("0");
                                        }

                                        arrjob_id.add(job_id);
                                        // Both empdistrictid and joblocation are resolved with
                                        // getCity; salary, job role and sector ids go through
                                        // their own lookups.
                                        arrempdistrictid.add(databaseHelper.getCity(empdistrictid));
                                        arrjobtitle.add(jobtitle);
                                        arrminexperience.add(minexperience);
                                        arrmonthlysalary.add(databaseHelper.getSalary(monthlysalary));
                                        arremployername.add(employername);
                                        // A job role of "0" is shown as Any instead of being
                                        // looked up.
                                        if (!jobrole.equals("0")) {
                                            arrjobrole.add(databaseHelper.getJobrole(jobrole));
                                        } else {
                                            arrjobrole.add("Any");
                                        }
                                        arremployerid.add(employerid);
                                        arrsector.add(databaseHelper.getSector(sector));
                                        arrdistrict.add(databaseHelper.getCity(district));
                                        arrbookmark.add(bookmarkedstatus);
                                        arrappliedsta.add(appliedstatus);
                                        arrviewedsta.add(viewedstatus);
                                        arremployerimage.add(employerimage);
                                    }
                                }
                                // runOnUiThread runs the block at once when already on the UI
                                // thread, otherwise it posts it there.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (totaljobfair > 0) {
                                            nojobpost.setVisibility(View.GONE);
                                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                                            recyclerView.setHasFixedSize(true);
                                            // A fresh vertical layout manager replaces the one set
                                            // in init each time jobs are shown.
                                            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                            recyclerView.setLayoutManager(linearLayoutManager);
                                            // The adapter receives these lists themselves, in an
                                            // order that must match its constructor. It is
                                            // attached to the RecyclerView only when it calls
                                            // isCanSet.
                                            adapterSample1 = new AdapterJobpost(getActivity(), arrjob_id, arrempdistrictid
                                                    , arrjobtitle, arrminexperience, arrmonthlysalary, arremployername, arrjobrole,
                                                    arremployerid, arrsector, arrdistrict, arrappliedsta, arrbookmark, arrviewedsta
                                                    , arremployerimage, arrcvshortliststatus, arrcalllettersendstatus, arrshortlistedstatus,
                                                    arrofferlettersendstatus, arrrejectstatus, recyclerView, new IsCanSetAdapterListener() {
                                                @Override
                                                public void isCanSet() {
                                                    recyclerView.setAdapter(adapterSample1);
                                                }
                                            });
                                            // Handler() binds to the current thread's looper, the
                                            // UI thread here, so the delayed block runs on it.
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // After 2000 ms the adapter gets one
                                                    // DataObjectMyJobs per job; generateDataFake returns
                                                    // dataObjects itself with the new items appended.
                                                    dataObjects = generateDataFake();
                                                    adapterSample1.addMoreDataAndSkeletonFinish(dataObjects);
                                                }
                                            }, 2000);
                                        } else {
                                            nojobpost.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                // Dismissed right after scheduling, not after the two-second
                                // delay.
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                // A malformed reply only closes the dialog; lists filled before
                                // the failing job are kept, but no adapter is built and the empty
                                // message is not changed.
                                progressBar.dismiss();
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server errors close the dialog without showing anything.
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
                    // The server identifies the candidate by the user id from the secure session.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }
            };
            // Headers come from Config.createBasicAuthHeader, not from the method of the same name
            // inside this request.
            strreq.setHeaders(Config.createBasicAuthHeader());
            queue.add(strreq);
        } else {
            Utils.AlertInternet(getContext());
        }
    }


    /**
     * Appends one entry per job and sets only its id, from arrjob_id. With totaljobfair 3 it adds
     * three objects with ids arrjob_id.get(0) to get(2). It relies on loadJobpost having cleared
     * dataObjects, and on arrjob_id holding at least totaljobfair entries, which the parse loop
     * ensures.
     */
    public ArrayList<DataObjectMyJobs> generateDataFake() {
        for (int i = 0; i < totaljobfair; i++) {
            DataObjectMyJobs data = new DataObjectMyJobs();
            data.setId(arrjob_id.get(i));
            dataObjects.add(data);
        }
        return dataObjects;
    }

    public void init() {
        // Views are looked up through the activity, so the fragment's layout must already be
        // attached to it, which holds once onActivityCreated runs.
        recyclerView = getActivity().findViewById(R.id.recyclerViewmyjobs);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        cd = new ConnectionDetector(getActivity());
        // One dialog per fragment, reused by every load.
        progressBar = new ProgressDialog(getActivity());
        nojobpost = getActivity().findViewById(R.id.nojobpost);
        sessionManager = new SessionManager(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
    }

    /**
     * Returns true and does nothing else.
     */
    public boolean onBackPressed() {
        return true;
    }
}
