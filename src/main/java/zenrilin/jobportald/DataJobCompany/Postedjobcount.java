/*
 * Lists the jobs posted by one employer, chosen by the employer id kept in the secure session.
 * When the activity is created, the fragment opens the local SQLite helper, runs init, empties
 * eleven parallel lists and posts the employer id to the server. Each job in the response adds one
 * entry at the same index in every list. Role, district, salary and sector codes are replaced with
 * the values that DatabaseHelper returns for them. If any job arrived, a vertical list backed by
 * AdapterPostedCount is shown; otherwise the list is hidden.
 */
package zenrilin.jobportald.DataJobCompany;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting activity's layout must hold recyclerpostedjob, because init looks it up through
 * getActivity.
 */
public class Postedjobcount extends Fragment {
    private RecyclerView recyclerView;
    AdapterPostedCount adapterPostedCount;
    /**
     * Status flag and message of the last response.
     */
    Boolean status;
    /**
     * Scratch fields for the job being parsed; after the loop they hold the last job's raw values.
     */
    String message, job_id, empdistrictid, employerid, jobtitle, minexperience, monthlysalary, employername,
            jobrole, district, sector, employerimage;
    /**
     * Parallel lists indexed by job in response order. arrempdistrictid holds the result of the
     * city lookup for the employer's district, not the raw id.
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
    ArrayList<String> arremployerimage = new ArrayList<>();
    ArrayList<String> arrsector = new ArrayList<>();
    SessionManager sessionManager;
    /**
     * Opened before the request is sent, because every lookup runs inside the response loop.
     */
    DatabaseHelper databaseHelper;
    /**
     * Number of jobs in the last response. It is reset to 0 before each load and stays 0 when
     * status is false, and the list is then hidden.
     */
    int totalpostjobfair;
    LinearLayoutManager linearLayoutManager;
    SecureSessionManager secureSessionManager;
    ProgressDialog progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rootview = (RelativeLayout) inflater.inflate(R.layout.activity_postedjob_count, container, false);

        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens privatejobportal.sqlite at version 1 through the helper.
        databaseHelper = new DatabaseHelper(getActivity(), "privatejobportal.sqlite", null, 1);
        // Must run before the request code, which uses progressBar and secureSessionManager.
        init();
        // Starting from a zero count and empty lists means a reload shows only the newest
        // response.
        totalpostjobfair = 0;
        arrjob_id.clear();
        arrempdistrictid.clear();
        arrjobtitle.clear();
        arrminexperience.clear();
        arrmonthlysalary.clear();
        arremployername.clear();
        arrjobrole.clear();
        arremployerid.clear();
        arrdistrict.clear();
        arremployerimage.clear();
        arrsector.clear();
        ConnectionDetector connectionDetector = new ConnectionDetector(getContext());
        // Without a connection only the alert is shown, and the list stays empty but visible.
        if (connectionDetector.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // A new request queue is built on every load.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.Postedcountjob;
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The fragment may be detached when the reply arrives; the callback then
                    // returns before using the context, the database or any views.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        status = jsonObject.getBoolean("status");
                        message = jsonObject.getString("message");
                        // On a false status nothing is shown to the user; the count stays 0 and
                        // the list is hidden below.
                        if (status) {
                            JSONArray jsonArray = jsonObject.getJSONArray("employerjobsdata");
                            // The count is set before the loop and decides later whether the list
                            // is shown.
                            totalpostjobfair = jsonArray.length();
                            for (int i = 0; i < totalpostjobfair; i++) {
                                JSONObject jobobject = jsonArray.getJSONObject(i);
                                job_id = jobobject.getString("job_id");
                                employerid = jobobject.getString("employerid");
                                empdistrictid = jobobject.getString("empdistrictid");
                                jobtitle = jobobject.getString("jobtitle");
                                minexperience = jobobject.getString("minexperience");
                                monthlysalary = jobobject.getString("monthlysalary");
                                employername = jobobject.getString("employername");
                                jobrole = jobobject.getString("jobrole");
                                district = jobobject.getString("joblocation");
                                sector = jobobject.getString("sector");
                                employerimage = jobobject.getString("profileimage");

                                // A role code of "0" is stored as "Any" without a database lookup;
                                // any other code, for example "12", stores getJobrole("12").
                                if (!jobrole.equals("0")) {
                                    arrjobrole.add(databaseHelper.getJobrole(jobrole));
                                } else {
                                    arrjobrole.add("Any");
                                }

                                arrjob_id.add(job_id);
                                // getCity resolves both the employer's district here and the job
                                // location below.
                                arrempdistrictid.add(databaseHelper.getCity(empdistrictid));
                                arrjobtitle.add(jobtitle);
                                arrminexperience.add(minexperience);
                                // The salary is stored as the value getSalary returns for the
                                // code, not the raw code.
                                arrmonthlysalary.add(databaseHelper.getSalary(monthlysalary));
                                arremployername.add(employername);
                                arremployerid.add(employerid);
                                arrsector.add(databaseHelper.getSector(sector));
                                arrdistrict.add(databaseHelper.getCity(district));
                                arremployerimage.add(employerimage);
                            }
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any job at all builds the adapter over all eleven lists, passed
                                // in the order its constructor expects.
                                if (totalpostjobfair > 0) {
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setHasFixedSize(true);
                                    linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    adapterPostedCount = new AdapterPostedCount(getActivity(), arrjob_id, arrempdistrictid, arrjobtitle, arrminexperience, arrmonthlysalary, arremployername, arrjobrole, arremployerid, arrsector, arrdistrict, arremployerimage);
                                    recyclerView.setAdapter(adapterPostedCount);
                                } else {
                                    // This screen has no empty-state text, so zero jobs simply
                                    // leaves the area blank.
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        });
                        progressBar.dismiss();
                    } catch (JSONException e) {
                        // A malformed reply or a missing key only closes the dialog; lists already
                        // filled in part are not shown because the adapter is never built.
                        progressBar.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Errors only close the dialog, with no message to the user.
                    progressBar.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Returns the default parse result unchanged.
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The employer id is read from the session when Volley builds the request
                    // body.
                    params.put("employerid", secureSessionManager.getemployeridpost());
                    return params;
                }
            };
            request.setHeaders(Config.createBasicAuthHeader());
            // Queuing the request starts it, and its result reaches one of the two listeners
            // above.
            requestQueue.add(request);
        } else
            Utils.AlertInternet(getContext());
    }

    /**
     * Sets up the session objects, the list view and the progress dialog that onActivityCreated
     * and the callbacks rely on.
     */
    public void init() {
        sessionManager = new SessionManager(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerpostedjob);
        progressBar = new ProgressDialog(getContext());
    }
}
