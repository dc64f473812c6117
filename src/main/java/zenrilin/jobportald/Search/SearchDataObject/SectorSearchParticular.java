/*
 * Shows the job posts of one sector. When the host activity is created, the fragment looks up its
 * views and then POSTs the sector id and candidate id to the server with Volley. The JSON reply is
 * spread across nineteen parallel string lists with one entry per job, and several ids are turned
 * into display text through lookups in a local SQLite helper. On the UI thread those lists feed a
 * skeleton-style job adapter, and two seconds later a list of job-id objects is passed in to end
 * the skeleton; when the count is zero, a "no jobs" label is shown instead.
 */
package zenrilin.jobportald.Search.SearchDataObject;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import zenrilin.jobportald.HomePage.DataMyJobs.AdapterJobpost;
import zenrilin.jobportald.HomePage.DataMyJobs.DataObjectMyJobs;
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
 * Its views are found through getActivity().findViewById, so the ids recyclerViewmyjobsapp and
 * nojobpostapp must be reachable in the activity's view tree by the time onActivityCreated runs.
 */
public class SectorSearchParticular extends Fragment {
    /**
     * Every list must get exactly one entry per job so that index i means the same job everywhere.
     * Each load clears them first, so a second load replaces the first.
     */
    ArrayList<String> arrjob_id=new ArrayList<>();
    ArrayList<String> arrempdistrictid =new ArrayList<>();
    ArrayList<String> arrjobtitle =new ArrayList<>();
    ArrayList<String> arrminexperience =new ArrayList<>();
    ArrayList<String> arrmonthlysalary=new ArrayList<>();
    ArrayList<String> arremployername =new ArrayList<>();
    ArrayList<String> arrjobrole=new ArrayList<>();
    ArrayList<String> arremployerid=new ArrayList<>();
    ArrayList<String> arrbookmark=new ArrayList<>();
    ArrayList<String> arrappliedsta=new ArrayList<>();
    ArrayList<String> arrviewedsta=new ArrayList<>();
    ArrayList<String> arremployerimage=new ArrayList<>();
    ArrayList<String> arrcvshortliststatus=new ArrayList<>();
    ArrayList<String> arrcalllettersendstatus=new ArrayList<>();
    ArrayList<String> arrshortlistedstatus=new ArrayList<>();
    ArrayList<String> arrofferlettersendstatus=new ArrayList<>();
    ArrayList<String> arrrejectstatus=new ArrayList<>();
    ArrayList<String> arrdistrict=new ArrayList<>();
    ArrayList<String> arrsector=new ArrayList<>();
    /**
     * Request and sessionManager are set up, but this class never reads them.
     */
    Request request;
    DatabaseHelper databaseHelper;
    /**
     * These are scratch values for the JSON item being read; each loop iteration overwrites them
     * before they are copied into the lists.
     */
    String job_id,employerid,empdistrictid,jobtitle,minexperience,monthlysalary,employername,jobrole,district,sector,appliedstatus,bookmarkedstatus,viewedstatus,employerimage,cvshortliststatus,calllettersendstatus,shortlistedstatus,offerlettersendstatus,rejectstatus,message;
    /**
     * Holds the number of jobs in the reply's array. The UI branch and generateDataFake both
     * depend on it, and it must not exceed arrjob_id.size().
     */
    int totaljobfair;
    Boolean status;
    TextView nojobpost;
    ConnectionDetector cd;
    ProgressDialog progressBar;
    private AdapterJobpost adapterSample1;
    private RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * This list is cleared at the start of each load and filled by generateDataFake, and it is the
     * same list handed to the adapter.
     */
    private ArrayList<DataObjectMyJobs> dataObjects= new ArrayList<>();
    SecureSessionManager secureSessionManager;
    SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The cast means the root of activity_jobpostapplied must be a RelativeLayout.
        // attachToRoot is false because the fragment manager adds the view itself.
        return (RelativeLayout) inflater.inflate(R.layout.activity_jobpostapplied,container,false);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the local database that loadparticularsearch uses to turn ids into city, salary,
        // job role and sector text.
        databaseHelper=new DatabaseHelper(getActivity(),"privatejobportal.sqlite",null,1);
         // init must run before loadparticularsearch, because the load shows progressBar and later
         // touches recyclerView and nojobpost.
         init();
        loadparticularsearch();
    }
    /**
     * The lists are cleared first so that a second call replaces the first call's jobs rather than
     * appending to them; on the offline path the lists stay empty.
     */
    public void loadparticularsearch() {
        arrjob_id.clear();
        arrempdistrictid.clear();
        arrjobtitle.clear();
        arrminexperience.clear();
        arrmonthlysalary.clear();
        arremployername.clear();
        arrjobrole.clear();
        arremployerid.clear();
        arrbookmark.clear();
        arrappliedsta.clear();
        arrviewedsta.clear();
        arremployerimage.clear();
        arrcvshortliststatus.clear();
        arrcalllettersendstatus.clear();
        arrshortlistedstatus.clear();
        arrofferlettersendstatus.clear();
        arrrejectstatus.clear();
        arrdistrict.clear();
        arrsector.clear();
        dataObjects.clear();
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            // A cancelable dialog can be closed by the user with back while the request continues.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // A new request queue is built on every call instead of sharing one.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());


            String url = Config.BASE_URL+ Config.ParticularSector;


            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // If the fragment has been detached by the time the reply arrives, parsing
                    // stops here, because the later getActivity().runOnUiThread call would throw.
                    if (getActivity() == null) { return; }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString and getBoolean throw JSONException when a key is missing,
                        // which sends control to the catch block.
                        status = jsonObject.getBoolean("status");
                        message = jsonObject.getString("message");

                        if (status) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Particularcitydetails");
                            int length = jsonArray.length();
                            // Only a true status sets the count; for example, an array of 3 jobs
                            // makes totaljobfair 3, and the loop then adds 3 entries to every
                            // list.
                            totaljobfair=length;
                            for (int i = 0; i < length; i++) {

                                JSONObject jObject = jsonArray.getJSONObject(i);

                                job_id = jObject.getString("job_id");
                                employerid =jObject.getString("employerid");
                                empdistrictid =jObject.getString("empdistrictid");
                                jobtitle =jObject.getString("jobtitle");

                                minexperience =jObject.getString("minexperience");
                                monthlysalary =jObject.getString("monthlysalary");
                                employername =jObject.getString("employername");
                                jobrole =jObject.getString("jobrole");

                                district=jObject.getString("joblocation");
                                sector=jObject.getString("sector");
                                appliedstatus=jObject.getString("Appliedstatus");
                                bookmarkedstatus=jObject.getString("Bookmarkedstatus");
                                viewedstatus=jObject.getString("Viewedstatus");
                                employerimage=jObject.getString("employerimage");
                                // The five progress fields are read only for applied jobs. Other
                                // jobs get "0" in each of them so all lists stay aligned; for
                                // example, with three jobs where only the second is applied,
                                // arrcvshortliststatus becomes "0", the server value, "0".
                                if(appliedstatus.equals("1")) {
                                    cvshortliststatus = jObject.getString("cvshortliststatus");
                                    calllettersendstatus = jObject.getString("calllettersendstatus");
                                    shortlistedstatus = jObject.getString("shortlistedstatus");
                                    offerlettersendstatus = jObject.getString("offerlettersendstatus");
                                    rejectstatus = jObject.getString("rejectstatus");
                                    arrcvshortliststatus.add(cvshortliststatus);
                                    arrcalllettersendstatus.add(calllettersendstatus);
                                    arrshortlistedstatus.add(shortlistedstatus);
                                    arrofferlettersendstatus.add(offerlettersendstatus);
                                    arrrejectstatus.add(rejectstatus);
                                }
                                else{
                                    arrcvshortliststatus.add("0");
                                    arrcalllettersendstatus.add("0");
                                    arrshortlistedstatus.add("0");
                                    arrofferlettersendstatus.add("0");
                                    arrrejectstatus.add("0");
                                }
                                arrjob_id.add(job_id);
                                // Despite the list's name, it stores the text getCity returns for
                                // the id, not the id itself.
                                arrempdistrictid.add(databaseHelper.getCity(empdistrictid));
                                arrjobtitle.add(jobtitle);
                                arrminexperience.add(minexperience);
                                arrmonthlysalary.add(databaseHelper.getSalary(monthlysalary));
                                arremployername.add(employername);
                                arrjobrole.add(databaseHelper.getJobrole(jobrole));
                                arremployerid.add(employerid);
                                arrsector.add(databaseHelper.getSector(sector));
                                // The job location goes through the same city lookup as the
                                // employer's district id.
                                arrdistrict.add(databaseHelper.getCity(district));
                                arrbookmark.add(bookmarkedstatus);
                                arrappliedsta.add(appliedstatus);
                                arrviewedsta.add(viewedstatus);
                                arremployerimage.add(employerimage);

                            }

                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (totaljobfair > 0) {
                                    nojobpost.setVisibility(View.GONE);
                                    // This replaces the layout manager set in init with a
                                    // vertical, non-reversed one.
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setHasFixedSize(true);
                                    linearLayoutManager= new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(linearLayoutManager);

                                    // The adapter receives every parallel list in a fixed argument
                                    // order and calls isCanSet when it is ready; only then is it
                                    // attached to the RecyclerView.
                                    adapterSample1 = new AdapterJobpost(getActivity(), arrjob_id, arrempdistrictid, arrjobtitle, arrminexperience,arrmonthlysalary,arremployername, arrjobrole, arremployerid,arrsector,arrdistrict,arrappliedsta,arrbookmark,arrviewedsta, arremployerimage ,arrcvshortliststatus,  arrcalllettersendstatus, arrshortlistedstatus,  arrofferlettersendstatus, arrrejectstatus,recyclerView, new IsCanSetAdapterListener() {
                                        @Override
                                        public void isCanSet() {
                                            recyclerView.setAdapter(adapterSample1);
                                        }
                                    });
                                    // Show the skeleton briefly before filling in the data
                                    Handler handler= new Handler();
                                    // The no-argument Handler is bound to the looper of the thread
                                    // running this code, which here is the UI thread, so the
                                    // update arrives 2000 ms later on that thread.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // generateDataFake appends to dataObjects and returns
                                            // that same list, so this assignment keeps the same
                                            // object.
                                            dataObjects = generateDataFake();
                                            adapterSample1.addMoreDataAndSkeletonFinish(dataObjects);
                                        }
                                    },2000);
                                }
                                else {
                                    nojobpost.setVisibility(View.VISIBLE);
                                }
                            }
                        });



                        // While the screen is shown, the dialog is closed on every path: success,
                        // JSON failure and network error.
                        progressBar.dismiss();
                    } catch (
                            JSONException e) {
                        // When JSON parsing fails partway through, the lists may hold a partial
                        // set of jobs and no UI update is scheduled, so the view keeps its earlier
                        // state.
                        progressBar.dismiss();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure only closes the dialog; the lists stay cleared and no
                    // label or message is changed.
                    progressBar.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Passes the error through unchanged, so onErrorResponse receives what Volley
                    // produced.
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createBasicAuthHeader(String username, String password) {

                    Map<String, String> headerMap = new HashMap<>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");

                    return headerMap;

                }
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sector_id", String.valueOf(secureSessionManager.getTopic()));
                    params.put("candidate_id",secureSessionManager.getUSerid());

                    return params;
                }
            };

            // The headers come from Config, not from the createBasicAuthHeader defined inside this
            // request.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            // When offline, no request is made, and the alert is the only feedback.
            Utils.AlertInternet(getContext());
        }

    }
    /**
     * Adds one object per job, carrying only that job's id, in the order of arrjob_id. It relies
     * on totaljobfair matching the list sizes and on dataObjects having been cleared by the load;
     * calling it twice would duplicate entries.
     */
    public ArrayList<DataObjectMyJobs> generateDataFake() {

        for (int i = 0; i < totaljobfair ; i++) {
            DataObjectMyJobs object = new DataObjectMyJobs();
            object.setId(arrjob_id.get(i));
            dataObjects.add(object);
        }

        return dataObjects;
    }
    public void init() {
        // These lookups go through the activity, so they find views only once this fragment's
        // layout is attached, which onActivityCreated guarantees.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewmyjobsapp);

        LinearLayoutManager manager=   new LinearLayoutManager((getActivity()));
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        cd = new ConnectionDetector(getActivity());
        // The dialog is built once here and reused by every load.
        progressBar = new ProgressDialog(getActivity());
        nojobpost=(TextView)getActivity().findViewById(R.id.nojobpostapp);
        sessionManager= new SessionManager(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
    }
    /**
     * Returns true unconditionally and changes no state.
     */
    public boolean onBackPressed() {
        return true;
    }

}
