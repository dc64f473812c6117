/*
 * Lists job fairs for the signed-in candidate, whose id is read from SecureSessionManager.
 * onActivityCreated opens the local database, binds views in init and calls loadJobfair.
 * loadJobfair empties fifteen parallel lists and sends a Volley POST; on a true status it appends
 * one entry per fair to each list, turning the venue location into text with
 * DatabaseHelper.getCity. The UI block then either shows the empty-state text or builds an
 * AdapterJobFair over the lists and, two seconds later, hands it one id-carrying object per fair
 * from generateDataFake. Without a connection only an internet alert appears.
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

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobsFair extends Fragment {
    private RecyclerView recyclerView;
    private AdapterJobFair adapterSample1;
    /**
     * Holds the objects generateDataFake builds; loadJobfair clears it so each load starts with
     * none.
     */
    private ArrayList<DataObjectAppliedJobs> dataObjects = new ArrayList<>();
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    ConnectionDetector cd;
    ProgressDialog progressBar;
    LinearLayoutManager linearLayoutManager;
    TextView nojobfair;
    /**
     * Parallel lists: index i of every list is the same job fair. Each loop pass adds exactly one
     * entry to each of the fifteen lists, so they always match in length.
     */
    private ArrayList<String> arrjobfairid= new ArrayList<>();
    private ArrayList<String> arrjobfairtitle= new ArrayList<>();
    private ArrayList<String> arrdescription= new ArrayList<>();
  private ArrayList<String> arrvenuelocation= new ArrayList<>();
  private ArrayList<String> arrvenueaddress= new ArrayList<>();
  private ArrayList<String> arrvenuelandmark= new ArrayList<>();
  private ArrayList<String> arrjobfairorgaizer= new ArrayList<>();
    private ArrayList<String> arrstatusjobfair= new ArrayList<>();
    private ArrayList<String> arrvenuefromdate= new ArrayList<>();
 private ArrayList<String> arrvenuetodate= new ArrayList<>();
   private ArrayList<String> arrvenuefromtime= new ArrayList<>();
   private ArrayList<String> arrvenuetotime= new ArrayList<>();
  private ArrayList<String> arrappliedstatus= new ArrayList<>();
  private ArrayList<String> arrbookmarkedstatus= new ArrayList<>();
private ArrayList<String> arrviewstatus= new ArrayList<>();
/**
 * Scratch holders for the JSON item being read; each loop pass overwrites them.
 */
String jobfairid  ;
String jobfairtitle;
String description;
String venuelocation;
String venueaddress;
String venuelandmark;
String jobfairorgaizer;
    String statusjobfair;
    String venuefromdate;
    String venuetodate;
    String venuefromtime;
    String venuetotime;
    String appliedstatus;
    String bookmarkedstatus     ;
    String viewstatus;
    String message;
    /**
     * Count of fairs in the current response; it selects the list or empty-state branch and bounds
     * generateDataFake's loop.
     */
    int totaljobfair;
    Boolean status;
    DatabaseHelper databaseHelper;
    Request request;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        return (RelativeLayout) inflater.inflate(R.layout.activity_jobsfairs, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        databaseHelper = new DatabaseHelper(getActivity(), "privatejobportal.sqlite", null, 1);
        // init must run first, because loadJobfair uses the progress dialog, the recycler view and
        // secureSessionManager that init creates.
        init();
loadJobfair();
    }
    /**
     * Public and self-resetting, so it can be called again to reload the fairs without duplicating
     * entries.
     */
    public void loadJobfair(){
        // The lists and the count are cleared before the connectivity check, so they are emptied
        // even when no request is sent.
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
        arrappliedstatus.clear();
        arrbookmarkedstatus.clear();
        arrviewstatus.clear();
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            // Cancelable, so the user can close the dialog while the request is still pending.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // A new request queue is created on every load.
            RequestQueue rq = Volley.newRequestQueue(getContext());
            String REQUEST_URL = Config.BASE_URL + Config.JobFair;
            //Creating a string request
            StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST, REQUEST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response can arrive after the fragment is detached; getActivity() is
                    // then null, and returning here avoids using it below.
                    if (getActivity() == null) { return; }
                    try {
                        // Malformed JSON or any missing key throws JSONException; the catch only
                        // closes the dialog, and the UI block is skipped.
                        final JSONObject jobject = new JSONObject(response);
                        status = jobject.getBoolean("status");
                        message = jobject.getString("message");

                        if (status) {
                            JSONArray jsonArray = jobject.getJSONArray("Jobfairlist");

                            // totaljobfair is updated only when status is true. Otherwise it keeps
                            // the 0 set at the load's start, and the empty-state text is shown.
                            totaljobfair = jsonArray.length();
                            for (int i = 0; i < totaljobfair; i++) {
                                JSONObject json_data = jsonArray.getJSONObject(i);
// One missing key in any item aborts the whole response, not just that item.
jobfairid=json_data.getString("jobfairid");
jobfairtitle=json_data.getString("jobfairtitle");
description=json_data.getString("description");
venuelocation=json_data.getString("venuelocation");
venueaddress=json_data.getString("venueaddress_line1");
venuelandmark=json_data.getString("venuelandmark");
jobfairorgaizer=json_data.getString("jobfairorganizer");
venuefromdate=json_data.getString("venuefromdate");
venuetodate=json_data.getString("venuetodate");
venuefromtime=json_data.getString("venuefromtime");
venuetotime=json_data.getString("venuetotime");
// JSON keys are case-sensitive, so "Appliedstatus", "Bookmarkedstatus" and "viewedstatus" must
// match the server's spelling exactly.
appliedstatus=json_data.getString("Appliedstatus");
bookmarkedstatus=json_data.getString("Bookmarkedstatus");
// This is each fair's own "status" field, separate from the response-level status read above.
statusjobfair=json_data.getString("status");
viewstatus=json_data.getString("viewedstatus");
// Only the looked-up city text is stored; the raw venuelocation value is not kept in any list.
String location=databaseHelper.getCity(venuelocation);
                                arrjobfairid.add(   jobfairid  );
                                arrjobfairtitle.add(    jobfairtitle);
                                arrdescription.add( description);
                                arrvenuelocation.add(   location);
                                arrvenueaddress.add(    venueaddress);
                                arrvenuelandmark.add(   venuelandmark);
                                arrjobfairorgaizer.add( jobfairorgaizer);
                                arrstatusjobfair.add(statusjobfair );
                                arrvenuefromdate.add(   venuefromdate);
                                arrvenuetodate.add( venuetodate);
                                arrvenuefromtime.add(   venuefromtime);
                                arrvenuetotime.add( venuetotime);
                                arrappliedstatus.add(appliedstatus  );
                                arrbookmarkedstatus.add(bookmarkedstatus     );
                                arrviewstatus.add(viewstatus);
                            }
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // totaljobfair is 0 when status was false or the list was empty,
                                // so both cases show the empty-state text.
                                if (totaljobfair > 0) {
                                    nojobfair.setVisibility(View.GONE);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setHasFixedSize(true);
                                    // Replaces the layout manager set in init with a vertical,
                                    // non-reversed one.
                                    linearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    // The bookmarked-status list comes before the applied-status
                                    // list here, unlike the field order, so any reordering must
                                    // follow the adapter's constructor.
                                    adapterSample1 = new AdapterJobFair(
                                            getActivity(),
                                            arrjobfairid,
                                            arrjobfairtitle,
                                            arrdescription,
                                            arrvenuelocation,
                                            arrvenueaddress,
                                            arrvenuelandmark,
                                            arrjobfairorgaizer,
                                            arrstatusjobfair,
                                            arrvenuefromdate,
                                            arrvenuetodate,
                                            arrvenuefromtime,
                                            arrvenuetotime,
                                            arrbookmarkedstatus,
                                            arrappliedstatus,
                                            arrviewstatus,
                                            recyclerView,
                                            new IsCanSetAdapterListener() {
                                                @Override
                                                public void isCanSet() {
                                                    // The adapter is attached only when AdapterJobFair
                                                    // calls back isCanSet.
                                                    recyclerView.setAdapter(adapterSample1);
                                                }
                                            }
                                    );
                                    // generateDataFake runs 2000 ms later and reads arrjobfairid
                                    // then, so a reload started within that window would change
                                    // what it reads.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dataObjects=generateDataFake();//feed more data
                                            adapterSample1.addMoreDataAndSkeletonFinish(dataObjects);//add after skeleton finish loading new data
                                        }
                                    }, 2000);
                                } else {
                                    nojobfair.setVisibility(View.VISIBLE);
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
                    // A network or server error only closes the dialog; nothing else is shown or
                    // changed.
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
                    // Volley reads getParams when it builds the POST body, so the candidate id is
                    // taken from the secure session at send time.
                    params.put("candidate_id",secureSessionManager.getUSerid());
                    return params;
                }
            };
            // Request headers come from Config.createBasicAuthHeader.
            strReq.setHeaders(Config.createBasicAuthHeader());
            rq.add(strReq);
        } else {
            // Offline, no request is sent; the lists have already been emptied, and the recycler
            // view and empty-state text keep their current state.
            Utils.AlertInternet(getContext());

        }

    }
    //adds one skeleton item per loaded job fair
    public ArrayList<DataObjectAppliedJobs> generateDataFake() {
        // Appends to the field dataObjects, which loadJobfair cleared. Example: with totaljobfair
        // 2, it adds two objects carrying the ids at indexes 0 and 1.
        for (int i = 0; i < totaljobfair; i++) {
            final DataObjectAppliedJobs dataObject = new DataObjectAppliedJobs();
            dataObject.setId(arrjobfairid.get(i));

            dataObjects.add(dataObject);
        }
        return dataObjects;
    }
    public void init() {
        // Views are found through the activity, so this depends on the fragment's layout already
        // being attached when onActivityCreated calls it.
        recyclerView =  getActivity().findViewById(R.id.recyclerViewjobsfair);
        // This local variable shadows the field of the same name, which stays null until a
        // non-empty response assigns it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        cd = new ConnectionDetector(getActivity());
        progressBar=new ProgressDialog(getActivity());
        nojobfair=  getActivity().findViewById(R.id.nojobfair);

        sessionManager = new SessionManager(getActivity());
        secureSessionManager=new SecureSessionManager(getActivity());
    }

    /**
     * Returns true on every call and reads no state.
     */
    public boolean onBackPressed(){
        return true;
    }
}
