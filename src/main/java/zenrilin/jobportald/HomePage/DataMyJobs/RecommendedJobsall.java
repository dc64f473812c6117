/*
 * Loads the jobs recommended to the signed-in candidate and shows them as a list, or shows the
 * nojobfair text when none come back. loadRecommendedjobs() posts the candidate id, and its
 * response handler unpacks a nested recommendedjobs array into eleven parallel lists. Location,
 * salary, role and sector ids are resolved to text through DatabaseHelper on the way in. The lists
 * feed an AdapterLatestJobs that first shows skeleton rows and, two seconds later, receives the
 * row objects built by generateDataFake(). All state lives in instance fields that each load
 * clears before it sends the request.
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

public class RecommendedJobsall extends Fragment {
    /**
     * Recreated on each response with jobs; the isCanSet callback and the delayed hand-off both
     * read it from this field rather than from a local.
     */
    private AdapterLatestJobs adapterSample1;
    /**
     * Per-row scratch values overwritten on every pass of the parse loop; once parsing ends they
     * hold only the final job's data.
     */
    String minexperience,monthlysalary,employername,job_id,empdistrictid,jobrole,jobtitle,employerimage,sector,employerid,district;
    int totaljobfair;
    ProgressDialog progressBar;
    ConnectionDetector cd;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    DatabaseHelper databaseHelper;
    String message;
    TextView nojobfair;
    Boolean status;
    LinearLayoutManager linearLayoutManager;
    Request request;
    /**
     * Eleven parallel lists with one entry per recommended job, in response order, so position i
     * means the same job in each list; the adapter takes them by argument position.
     */
    ArrayList<String> arrjob_id = new ArrayList<>();
    ArrayList<String> arrempdistrictid = new ArrayList<>();
    ArrayList<String> arrjobtitle = new ArrayList<>();
    ArrayList<String> arrminexperience = new ArrayList<>();
    ArrayList<String> arrmonthlysalary= new ArrayList<>();
    ArrayList<String> arremployername = new ArrayList<>();
    ArrayList<String> arrjobrole = new ArrayList<>();
    ArrayList<String> arremployerid = new ArrayList<>();
    ArrayList<String> arrdistrict = new ArrayList<>();
    ArrayList<String> arrsector= new ArrayList<>();
    ArrayList<String> arremployerimage = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the shared jobs-fair layout unattached, leaving attachment to the fragment
        // manager; the cast throws if that layout's root is not a RelativeLayout.
        return (RelativeLayout) inflater.inflate(R.layout.activity_jobsfairs, container,false);

    }

    /**
     * init() must run before loadRecommendedjobs(), because the request uses progressBar,
     * secureSessionManager and the views that init() looks up. Those views are found through the
     * activity, which by this callback holds the layout inflated in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opened before the load starts, because every parsed row calls into databaseHelper for
        // its lookups.
        databaseHelper=new DatabaseHelper(getActivity(),"privatejobportal.sqlite",null,1);
        init();
        loadRecommendedjobs();
    }

    /**
     * Clears the count, the row objects and every parallel list before the connectivity check.
     * When offline, it shows the connection alert, sends nothing and leaves the list empty.
     */
    public void loadRecommendedjobs() {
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
        arrdistrict.clear();
        arrsector.clear();
        arremployerimage.clear();

        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {


            // The dialog is cancellable, but with no cancel listener attached, cancelling it only
            // hides it while the request continues.
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // Each call builds its own RequestQueue.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.Recommended;
            StringRequest mStringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    // Guards against a response delivered after the fragment lost its activity,
                    // which would make the getActivity() calls below fail.
                    if (getActivity() == null) {
                        return;
                    }
                    try {

                        // The body must be a JSON object with a boolean status and a string
                        // message; anything else raises JSONException and goes to the catch.
                        JSONObject jObj = new JSONObject(response);
                        status = jObj.getBoolean("status");
                        message = jObj.getString("message");

                        if (status) {
                            // The array sits one level down here. recommendedjobs is an object
                            // that itself holds a recommendedjobs array, e.g.
                            // {"status":true,"message":"...","recommendedjobs":{"recommendedjobs":[...]}}.
                            // If either level is missing, a JSONException is thrown.
                            JSONObject json_data= jObj.getJSONObject("recommendedjobs");
                            JSONArray recommendedjobs=json_data.getJSONArray("recommendedjobs");
                            int Length = recommendedjobs.length();
                            // totaljobfair drives both the empty-state check and the number of
                            // rows generateDataFake() builds. It is reset to 0 at the load's start
                            // and not set when status is false, so the empty text then shows.
                            totaljobfair = Length;
                            for (int i = 0; i < Length; i++) {
                                JSONObject getdatas = recommendedjobs.getJSONObject(i);
                                // Every listed field must be present in each job; one missing key
                                // throws, leaving the lists with the earlier jobs only and
                                // building no adapter. The district value comes from joblocation.
                                job_id=getdatas.getString("job_id");
                                employerid=getdatas.getString("employerid");
                                empdistrictid=getdatas.getString("empdistrictid");
                                jobtitle=getdatas.getString("jobtitle");
                                minexperience=getdatas.getString("minexperience");
                                monthlysalary=getdatas.getString("monthlysalary");
                                employername=getdatas.getString("employername");
                                jobrole=getdatas.getString("jobrole");
                                district=getdatas.getString("joblocation");
                                sector=getdatas.getString("sector");
                                employerimage=getdatas.getString("employerimage");
                                arrjob_id.add(job_id);
                                // Both empdistrictid and joblocation are resolved with getCity.
                                // Salary and sector ids are likewise swapped for their looked-up
                                // text.
                                arrempdistrictid.add(databaseHelper.getCity(empdistrictid));
                                arrjobtitle.add(jobtitle);
                                arrminexperience.add(minexperience);
                                arrmonthlysalary.add(databaseHelper.getSalary(monthlysalary));
                                arremployername.add(employername);
                                // Role "0" is stored as the literal "Any"; any other value is
                                // looked up. For example, "0" yields "Any", and "7" yields
                                // getJobrole("7").
                                if(!jobrole.equals("0")) {
                                    arrjobrole.add(databaseHelper.getJobrole(jobrole));
                                } else {
                                    arrjobrole.add("Any");
                                }
                                arremployerid.add(employerid);
                                arrsector.add(databaseHelper.getSector(sector));
                                arrdistrict.add(databaseHelper.getCity(district));
                                arremployerimage.add(employerimage);
                            }
                        }
                        // The show-list and show-empty branches both run inside this runnable,
                        // keeping view changes on the main thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (totaljobfair > 0) {
                                    nojobfair.setVisibility(View.GONE);
                                    // Swaps the layout manager from init() for a fresh vertical,
                                    // non-reversed one on every successful load.
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setHasFixedSize(true);
                                    linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    // Passes the lists themselves and the RecyclerView; the
                                    // adapter is only set on the view once it calls isCanSet back.
                                    adapterSample1= new AdapterLatestJobs( getActivity(),arrjob_id,arrempdistrictid,arrjobtitle,arrminexperience,arrmonthlysalary
                                            ,arremployername,arrjobrole,arremployerid,arrsector,arrdistrict,arremployerimage,recyclerView, new IsCanSetAdapterListener() {
                                        @Override
                                        public void isCanSet() {
                                            recyclerView.setAdapter(adapterSample1);
                                        }
                                    });
                                    // Waits 2000 ms, then fills the row objects and passes them so
                                    // the adapter can leave its skeleton state. The Handler is
                                    // created on the main thread, so the delayed work runs there
                                    // too.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dataObjects = generateDataFake();
                                            adapterSample1.addMoreDataAndSkeletonFinish(dataObjects);
                                        }
                                    }, 2_000);
                                } else {
                                    nojobfair.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        progressBar.dismiss();
                        progressBar.dismiss();
                    } catch (JSONException e) {
                        // A malformed body closes the dialog but skips the UI runnable, so neither
                        // the list nor the empty text changes.
                        progressBar.dismiss();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Request failures only close the dialog; no empty-state text or alert is
                    // shown.
                    progressBar.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createBasicAuthHeader(String username, String password){
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }
            };
            // Headers are attached before queueing, because a queued request may be dispatched
            // right away.
            mStringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(mStringRequest);
        }
        else{
            Utils.AlertInternet(getContext());
        }
    }

    private RecyclerView recyclerView;

    /**
     * Row objects for the adapter. generateDataFake() appends to this list and returns the same
     * instance, so it is cleared at each load's start to keep earlier rows out.
     */
    private ArrayList<DataObjectMyJobs> dataObjects = new ArrayList<>();

    /**
     * Creates one DataObjectMyJobs per job holding just its job_id. For example, a count of 2 with
     * arrjob_id ["x","y"] appends objects with ids x and y. It reads arrjob_id up to totaljobfair
     * - 1, so that list must be at least that long.
     */
    public ArrayList<DataObjectMyJobs> generateDataFake() {
        for (int i = 0; i < totaljobfair; i++) {
            DataObjectMyJobs dataObject = new DataObjectMyJobs();
            dataObject.setId(arrjob_id.get(i));
            dataObjects.add(dataObject);
        }
        return dataObjects;
    }

    /**
     * Binds the RecyclerView and empty-state text from the activity's hierarchy and creates the
     * progress dialog and both session helpers.
     */
    public void init() {
        recyclerView=(RecyclerView) getActivity().findViewById(R.id.recyclerViewjobsfair);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        cd=new ConnectionDetector(getActivity());

        progressBar = new ProgressDialog(getActivity());
        nojobfair=(TextView) getActivity().findViewById(R.id.nojobfair);
        sessionManager=new SessionManager(getContext());
        secureSessionManager=new SecureSessionManager(getActivity());
    }

    /**
     * Always returns true and changes no state.
     */
    public boolean onBackPressed() {
        return true;
    }
}
