/*
 * Fetches the job-fair jobs of one employer from the server and shows them in a RecyclerView with
 * skeleton placeholders; the job fair id and employer id come from SecureSessionManager.
 * onActivityCreated opens the local SQLite helper, binds views through init, then sends a Volley
 * POST. The response fills eight parallel string lists, one entry per job at the same index, and
 * DatabaseHelper lookups turn location, salary and qualification into display text. On the UI side
 * an AdapterJobEmpFair is built over those lists, and after a two-second delay generateDataFake
 * feeds it one data object per job. An empty list or a false status shows the no-jobs text
 * instead, and having no connection shows an internet alert.
 */
package zenrilin.jobportald.HomePage.DataJobFair;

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
import androidx.recyclerview.widget.OrientationHelper;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response is kept as parallel lists in fields rather than model objects, and the anonymous
 * listeners below read and write these fields directly.
 */
public class JobFairEmpJobDetails  extends Fragment {
    RecyclerView recyclerView;
    boolean status;
    String message;
    /**
     * Scratch holders for the JSON item being read; each loop pass overwrites them, so only the
     * list entries outlive the loop.
     */
    String jobrole1,location1,vacancy1,salary1,employername1,jobpost_type,job_title,expected_qualification;
    String jobfairjob_id;
    /**
     * Entry i of every one of these lists describes the same job, and the adapter reads them by
     * index. Each loop pass adds exactly one entry to each list, which keeps their lengths equal.
     */
    ArrayList<String>   Arrjobrole=new ArrayList<String>();
    ArrayList<String>   Arrlocation=new ArrayList<String>();
    ArrayList<String>   Arrvacancy=new ArrayList<String>();
    ArrayList<String>   Arrsalary=new ArrayList<String>();
    ArrayList<String>   ArrEmployername=new ArrayList<String>();
    ArrayList<String>   Arrjobtype=new ArrayList<String>();
    ArrayList<String>   ArrPostType=new ArrayList<String>();
    ArrayList<String>   ArrJobfairjobid=new ArrayList<String>();
    /**
     * Number of jobs in the current response; it decides between the list and the empty-state text
     * and sets how many items generateDataFake creates.
     */
    int totlimit;
    private ArrayList<DataObjectEmployeerComp> dataObjects=new ArrayList<>();
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    DatabaseHelper databaseHelper;

    TextView nojobsemp;
    ProgressDialog progressBar;
    LinearLayoutManager linearLayoutManager;
    AdapterJobEmpFair adapterSample1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        return (RelativeLayout) inflater.inflate(R.layout.activity_jobfairempdetails, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Local database "privatejobportal.sqlite" at version 1, used in onResponse to turn
        // salary, city and course values into display text.
        databaseHelper = new DatabaseHelper(getActivity(), "privatejobportal.sqlite", null, 1);
        // init looks views up through getActivity().findViewById, so it must run here, once the
        // fragment's view is in the activity's hierarchy, and before progressBar is used below.
        init();
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            // The lists are emptied only when a request will be sent, so repeating the load does
            // not append duplicates; offline, the previous contents stay.
            Arrjobrole.clear();
            ArrEmployername.clear();
            ArrPostType.clear();
            Arrjobtype.clear();
            Arrjobtype.clear();
            Arrvacancy.clear();
            Arrsalary.clear();
            Arrlocation.clear();
            ArrJobfairjobid.clear();
            dataObjects.clear();
            totlimit = 0;
            progressBar.setMessage("Please Wait...");
            // Cancelable, so the user can close the dialog while the request is still pending.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            RequestQueue rq = Volley.newRequestQueue(getContext());
            String REQUEST_URL = Config.BASE_URL +Config.ViewEmployeerJob;
            //Creating a string request
            StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST, REQUEST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response can arrive after the fragment is detached; getActivity() is
                    // then null, and returning here avoids the call to getActivity().runOnUiThread
                    // below.
                    if (getActivity() == null) { return; }
                    try {
                        // Malformed JSON or any missing key throws JSONException; the catch below
                        // only closes the dialog and leaves the empty-state text unchanged.
                        final JSONObject jobject = new JSONObject(response);
                        status = jobject.getBoolean("status");
                        message = jobject.getString("message");

                        if (status) {
                            JSONArray jsonArray = jobject.getJSONArray("jobfairjobs");

                            // totlimit is set only here. Each load starts it at 0, so when
                            // status is false the empty-state text is shown.
                            totlimit = jsonArray.length();
                            for (int i = 0; i < totlimit; i++) {
                                JSONObject json_data1 = jsonArray.getJSONObject(i);
// getString throws for an absent key, which stops the loop and skips the UI block for the whole
// response.
jobrole1=json_data1.getString("job_role");
employername1=json_data1.getString("employername");
jobpost_type=json_data1.getString("jobpost_type");
location1=json_data1.getString("job_location");
job_title=json_data1.getString("job_title");
vacancy1=json_data1.getString("job_vacancy");
salary1=json_data1.getString("job_monthlysalary");
expected_qualification=json_data1.getString("expected_qualification");
jobfairjob_id=json_data1.getString("jobfairjob_id");
                                Arrjobrole.add(jobrole1);
                                ArrEmployername.add(employername1);
                                ArrPostType.add(jobpost_type);
                                // Example: jobpost_type "1" with job_title "Driver" adds "Driver";
                                // any other type with qualification "0" adds "Below SSLC - Any";
                                // otherwise getCourse supplies the text for the qualification
                                // value.
                                if(jobpost_type.equals("1")){
                                    Arrjobtype.add(job_title);
                                } else {
                                    if(expected_qualification.equals("0")){
                                        Arrjobtype.add("Below SSLC - Any");
                                    } else {
                                        Arrjobtype.add(databaseHelper.getCourse(expected_qualification));
                                    }
                                }
                                Arrvacancy.add(vacancy1);
                                // Salary and location are stored as lookup results, not as the raw
                                // response values.
                                Arrsalary.add(databaseHelper.getSalary(salary1));
                                Arrlocation.add(databaseHelper.getCity(location1));
                                ArrJobfairjobid.add(jobfairjob_id);
                            }
                        } else {
                            progressBar.dismiss();
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // With status false, totlimit is still the 0 set at the load's
                                // start, so this takes the empty-state branch.
                                if (totlimit > 0) {
                                    nojobsemp.setVisibility(View.GONE);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setHasFixedSize(true);
                                    linearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    // The lists go in the order employer, role, location, vacancy,
                                    // salary, job type, post type, id; any change must match the
                                    // adapter's constructor.
                                    adapterSample1 = new AdapterJobEmpFair(
                                          getActivity(),
                                            ArrEmployername,
                                            Arrjobrole,
                                            Arrlocation,
                                            Arrvacancy,
                                            Arrsalary,
                                            Arrjobtype,
                                            ArrPostType,
                                            ArrJobfairjobid,
                                            recyclerView,
                                            new IsCanSetAdapterListener() {
                                                @Override
                                                public void isCanSet() {
                                                    // The adapter is attached only when
                                                    // AdapterJobEmpFair calls back isCanSet, not right
                                                    // after it is built.
                                                    recyclerView.setAdapter(adapterSample1);
                                                }
                                            }
                                    );
                                    // generateDataFake runs 2000 ms later and reads
                                    // ArrEmployername at that moment, so the lists must not be
                                    // cleared in between.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dataObjects=generateDataFake();//feed more data
                                            adapterSample1.addMoreDataAndSkeletonFinish(dataObjects);//add after skeleton finish loading new data
                                        }
                                    }, 2000);
                                } else {
                                    nojobsemp.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                        progressBar.dismiss();
                    } catch (JSONException e) {
                        progressBar.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error only the dialog is closed; no message is shown
                    // and the empty-state text is not changed.
                    progressBar.dismiss();

                }
            }){
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }
                Map<String,String> createBasicAuthHeader(String username,String password){
                    Map<String,String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Volley calls getParams when it builds the POST body, so the ids are read
                    // from the secure session at send time.
                    params.put("jobfairid", secureSessionManager.getjobfairid());
                    params.put("employerid", secureSessionManager.getemployerid());
                    return params;
                }
            };
            // Request headers come from Config.createBasicAuthHeader.
            strReq.setHeaders(Config.createBasicAuthHeader());
            rq.add(strReq);
        } else {
            // No request is sent and the progress dialog is never shown.
            Utils.AlertInternet(getContext());
        }

    }
    //adds one skeleton item per loaded employer job
    public ArrayList<DataObjectEmployeerComp> generateDataFake(){
        // Items are appended to the field dataObjects rather than to a new list; because each load
        // clears it first, a response with totlimit 3 yields three items titled with the employer
        // names at indexes 0 to 2.
        for(int i=0;i<totlimit;i++){
            final DataObjectEmployeerComp dataObject=new DataObjectEmployeerComp();
            dataObject.setTitle(ArrEmployername.get(i));
            dataObjects.add(dataObject);
        }
        return dataObjects;
    }

    /**
     * The recycler view and text view are found in the activity's view hierarchy, so the IDs must
     * exist in the layout this fragment inflated.
     */
    public void init() {
        sessionManager = new SessionManager(getContext());
        secureSessionManager = new SecureSessionManager(getContext());
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.popup_viewemployerjobs);
        nojobsemp = (TextView) getActivity().findViewById(R.id.nojobsemp);
        progressBar = new ProgressDialog(getContext());
    }
}
