/*
 * Lists the job fairs that the signed-in candidate has applied to. onActivityCreated opens the
 * local SQLite helper, calls init to find the views and create the dialogs and sessions, then
 * calls viewappliedjobfair. That method clears thirteen parallel lists and POSTs the candidate id.
 * It then parses the "Appliedjobfair" JSON array into the lists, turning each venue location into
 * a city name through the database. When at least one entry arrived, it builds an
 * AdapterAppliedJobFair over the lists. After two seconds it hands the adapter one id-only object
 * per entry so the skeleton can finish. Otherwise it shows the empty-state text.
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

import io.rmiri.skeleton.Master.IsCanSetAdapterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppliedJobFair extends Fragment {

    private AdapterAppliedJobFair adapterSample1;
    private RecyclerView recyclerView;

    SecureSessionManager secureSessionManager;

    DatabaseHelper databaseHelper;

    /**
     * Returns true without reading any state.
     */
    public boolean onBackPressed() {
        return true;
    }


    /**
     * Scratch fields that are overwritten for each JSON item inside the parse loop. After parsing,
     * they hold only the last item's values.
     */
    String jobfairid;
    String jobfairtitle;
    String description;
    String venuelocation;
    String venueaddress;
    String venuelandmark;
    String jobfairorgaizer;
    String venuefromdate;
    String venuetodate;
    String venuefromtime;
    String venuetotime;
    String bookmarkedstatus;
    String statusjobfair;

    ProgressDialog progressBar;
    SessionManager sessionManager;
    /**
     * Set to the response array's length. It decides whether an adapter is built and how many
     * objects generateDataFake creates.
     */
    int totaljobfair;
    String message;
    Boolean status;

    LinearLayoutManager linearLayoutManager;

    /**
     * Filled by generateDataFake and passed to the adapter to end its skeleton phase.
     */
    private ArrayList<DataObjectAppliedJobs> dataObjects = new ArrayList<>();
    private ArrayList<String> arrjobfairid = new ArrayList<>();
    private ArrayList<String> arrjobfairtitle = new ArrayList<>();
    private ArrayList<String> arrdescription = new ArrayList<>();
    private ArrayList<String> arrvenuelocation = new ArrayList<>();
    private ArrayList<String> arrvenueaddress = new ArrayList<>();
    private ArrayList<String> arrvenuelandmark = new ArrayList<>();
    private ArrayList<String> arrjobfairorgaizer = new ArrayList<>();
    private ArrayList<String> arrstatusjobfair = new ArrayList<>();
    private ArrayList<String> arrvenuefromdate = new ArrayList<>();
    private ArrayList<String> arrvenuetodate = new ArrayList<>();
    private ArrayList<String> arrvenuefromtime = new ArrayList<>();
    private ArrayList<String> arrvenuetotime = new ArrayList<>();
    private ArrayList<String> arrbookmarkedstatus = new ArrayList<>();
    /**
     * Both this field and nojobfairapplied are bound to the same view id in init.
     */
    TextView nojobfair;
    private TextView nojobfairapplied;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of applied_jobfair to be a RelativeLayout; otherwise it
        // throws ClassCastException.
        return (RelativeLayout) inflater.inflate(R.layout.applied_jobfair, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opens "privatejobportal.sqlite" at version 1. In this class it is used only by getCity
        // while parsing the response.
        databaseHelper = new DatabaseHelper(getActivity(),
                "privatejobportal.sqlite",
                null,
                1);

        // init must run first because viewappliedjobfair uses progressBar, recyclerView, nojobfair
        // and secureSessionManager, which are all created there.
        init();

        viewappliedjobfair();

    }


    public void viewappliedjobfair() {


        // Clearing keeps repeat calls from appending duplicate rows or keeping an earlier count.
        totaljobfair = 0;
        dataObjects.clear();
        arrjobfairid.clear();
        arrjobfairtitle.clear();
        arrdescription.clear();
        arrvenuelocation.clear();
        arrvenueaddress.clear();
        arrvenuelandmark.clear();
        arrjobfairorgaizer.clear();
        arrstatusjobfair.clear();
        arrvenuefromdate.clear();
        arrvenuetodate.clear();
        arrvenuefromtime.clear();
        arrvenuetotime.clear();
        arrbookmarkedstatus.clear();


        // When offline, only an alert is shown and no request is sent. The lists stay empty after
        // the clearing above.
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {

            // The dialog is cancelable, so the user can dismiss it, but the request keeps running.
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            //Showing the progress dialog
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());

            // The endpoint is Config.BASE_URL joined with the Appliedjobfair path.
            final String url = Config.BASE_URL + Config.Appliedjobfair;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response can arrive after the fragment has left its activity. In that
                    // case getActivity() is null, so parsing and UI work are skipped, along with
                    // dismissing the dialog.
                    if (getActivity() == null) { return; }
                    try {

                        //converting response to json object
                        JSONObject obj = new JSONObject(response);
                        // A missing "status" or "message" throws JSONException, which the catch
                        // below handles by only dismissing the dialog. A false status leaves
                        // totaljobfair at 0, so the empty-state text is shown.
                        status = obj.getBoolean("status");
                        message = obj.getString("message");
                        if (status) {
                            JSONArray jsonArray = obj.getJSONArray("Appliedjobfair");


                            int size = jsonArray.length();
                            totaljobfair = size;
                            for (int i = 0; i < size; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                jobfairid = object.getString("jobfairid");
                                jobfairtitle = object.getString("jobfairtitle");
                                description = object.getString("description");
                                venuelocation = object.getString("venuelocation");
                                venueaddress = object.getString("venueaddress_line1");
                                venuelandmark = object.getString("venuelandmark");
                                jobfairorgaizer = object.getString("jobfairorganizer");
                                venuefromdate = object.getString("venuefromdate");
                                venuetodate = object.getString("venuetodate");
                                venuefromtime = object.getString("venuefromtime");
                                venuetotime = object.getString("venuetotime");
                                bookmarkedstatus = object.getString("Bookmarkedstatus");
                                statusjobfair = object.getString("status");
                                // The lists keep the city name that getCity returns for the
                                // location value, not the raw value from the response.
                                String location1 = databaseHelper.getCity(venuelocation);
                                arrjobfairid.add(jobfairid);
                                arrjobfairtitle.add(jobfairtitle);
                                arrdescription.add(description);
                                arrvenuelocation.add(location1);
                                arrvenueaddress.add(venueaddress);
                                arrvenuelandmark.add(venuelandmark);
                                arrjobfairorgaizer.add(jobfairorgaizer);
                                arrstatusjobfair.add(statusjobfair);
                                arrvenuefromdate.add(venuefromdate);
                                arrvenuetodate.add(venuetodate);
                                arrvenuefromtime.add(venuefromtime);
                                arrvenuetotime.add(venuetotime);
                                arrbookmarkedstatus.add(bookmarkedstatus);


                            }
                        }
                        // All view changes are posted to the activity's UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For example, 3 entries: the list is shown, an adapter is built
                                // over the 3-entry lists, and 2 s later 3 placeholder objects are
                                // added. For 0 entries, only the empty-state text appears.
                                if(totaljobfair >0){
                                    nojobfair.setVisibility(View.GONE);

                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setHasFixedSize(true);
                                    linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    // The adapter receives the list references themselves. The
                                    // adapter is set on the RecyclerView only when the skeleton
                                    // base calls isCanSet.
                                    adapterSample1 = new AdapterAppliedJobFair(getActivity(), arrjobfairid, arrjobfairtitle, arrdescription, arrvenuelocation, arrvenueaddress, arrvenuelandmark, arrjobfairorgaizer, arrstatusjobfair,arrvenuefromdate,arrvenuetodate,arrvenuefromtime,arrvenuetotime,arrbookmarkedstatus, recyclerView, new IsCanSetAdapterListener() {
                                        @Override
                                        public void isCanSet() {
                                            recyclerView.setAdapter(adapterSample1);
                                        }
                                    });
                                    // Keeps the skeleton visible for at least 2000 ms before the
                                    // data objects are handed over and the skeleton is finished.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dataObjects = generateDataFake();

                                            adapterSample1.addMoreDataAndSkeletonFinish(dataObjects);
                                        }
                                    }, 2000);

                                }else {
                                    nojobfair.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        // The dialog is dismissed right after posting the runnable, which may not
                        // have run yet.
                        progressBar.dismiss();

                    } catch (JSONException e1) {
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


                // The form body sent with the POST holds only candidate_id, taken from the secure
                // session.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("candidate_id", secureSessionManager.getUSerid());


                    //returning parameters
                    return params;
                }
            };
            //Adding request to the queue
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            // Headers from Config.createBasicAuthHeader are attached before queuing. add returns
            // at once, and the listeners above run later.
            requestQueue.add(stringRequest);

        } else {
            Utils.AlertInternet(getContext());
        }

    }

    /**
     * Appends one object per parsed entry, with only its id set, to the shared dataObjects list
     * and returns that same list. For example, ids ["7","9","12"] with totaljobfair 3 produce
     * three objects. The list was cleared at the start of viewappliedjobfair, so entries do not
     * repeat across calls.
     */
    public ArrayList<DataObjectAppliedJobs> generateDataFake() {
        for (int i = 0; i < totaljobfair; i++) {
            DataObjectAppliedJobs dataObject = new DataObjectAppliedJobs();
            dataObject.setId(arrjobfairid.get(i));
            dataObjects.add(dataObject);
        }

        return dataObjects;
    }

    public void init() {
        // Views are looked up through the activity rather than the fragment's root view, so the
        // fragment's layout must already be attached. Calling this from onActivityCreated meets
        // that requirement.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewjobsfairapp);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // This layout manager is replaced by a new vertical one when a non-empty response arrives.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        nojobfairapplied = getActivity().findViewById(R.id.nojobfairapplied);
        sessionManager = new SessionManager(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
        progressBar = new ProgressDialog(getActivity());
        nojobfair = getActivity().findViewById(R.id.nojobfairapplied);
    }
}
