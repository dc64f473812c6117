/*
 * Loads the signed-in candidate's bookmarked job fairs from the server and shows them in a list,
 * or shows a "no job fair" text when there are none. onCreateView inflates the layout, then
 * onActivityCreated opens the database helper, binds views in init and sends a Volley POST from
 * viewbookmarkedjobfair. The response handler parses the JSON into fifteen parallel string lists,
 * shows or hides the list, and builds AdapterJobFair from those lists. Two seconds later,
 * generateDataFake turns the fair ids into DataObjectAppliedJobs rows that end the adapter's
 * skeleton placeholders. totaljobfair and the parallel lists are shared between the response
 * handler, the delayed task and generateDataFake.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class BookmarkedJobFair extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Holds one object per fair, carrying only its id, for the adapter to finish its skeleton
     * placeholders. The same list object is reused on every call.
     */
    private ArrayList<DataObjectAppliedJobs> dataObjects = new ArrayList<>();
    ProgressDialog progressBar;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * Number of fairs in the last successful reply. It decides between the list and the empty
     * text, and it bounds the loop in generateDataFake, so it must not exceed the size of
     * arrjobfairid.
     */
    int totaljobfair;
    DatabaseHelper databaseHelper;

    /**
     * Parallel lists: index i in every list describes the same fair. All fifteen are appended
     * together in the same order. arrvenuelocation receives the city name from the database, not
     * the raw venuelocation value.
     */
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
    private ArrayList<String> arrappliedstatus = new ArrayList<>();
    private ArrayList<String> arrbookmarkedstatus = new ArrayList<>();
    private ArrayList<String> arrviewstatus = new ArrayList<>();

    /**
     * Scratch fields that are overwritten for each array element. After the loop they hold only
     * the last fair's values.
     */
    String jobfairid;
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
    String bookmarkedstatus;
    String viewstatus;

    TextView nojobfair;
    Boolean status;
    String message;

    private AdapterJobFair adapterSample1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. The cast
        // requires the layout's root element to be a RelativeLayout.
        return (RelativeLayout) inflater.inflate(R.layout.bookmarked_jobfair, container, false);
    }

    /**
     * init() must run before viewbookmarkedjobfair(), because it assigns progressBar, recyclerView,
     * nojobfair and secureSessionManager, which the request code uses.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opened before the request is sent, because the response loop calls getCity on it for
        // every fair.
        databaseHelper = new DatabaseHelper(getActivity(), "privatejobportal.sqlite", null, 1);
        init();
        viewbookmarkedjobfair();
    }

    public void viewbookmarkedjobfair(){

        // Clearing first keeps a repeated call from appending duplicate rows to the parallel
        // lists, and from keeping an earlier count when the reply has no fairs.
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

        ConnectionDetector cd = new ConnectionDetector(getContext());

        // When offline, only the connectivity alert is shown and no request is sent.
        if (cd.isConnectingToInternet()) {

            progressBar.setMessage("Please Wait...");
            // A cancelable dialog lets the user dismiss it with back, but the request is not
            // cancelled and its handler still runs.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            RequestQueue newRequestQueue = Volley.newRequestQueue(getContext());

            String url = Config.BASE_URL + Config.BookmarkedJobfair;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The reply can arrive after the fragment has been detached. Returning here
                    // avoids using a null activity, its views and runOnUiThread.
                    if (getActivity() == null) { return; }

                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        // getBoolean and getString throw JSONException when a key is missing or
                        // has the wrong type. That is caught below, which only dismisses the
                        // dialog and leaves the views as they were.
                        status = jsonObject.getBoolean("status");
                        message = jsonObject.getString("message");

                        // If status is false, nothing is parsed and totaljobfair stays 0, so the
                        // empty text is shown.
                        if (status) {

                            JSONArray jsnarrjobfairdetails = jsonObject.getJSONArray("Bookmarkedjobfairs");

                            // For example, a three-element array sets totaljobfair to 3, and each
                            // list grows to three entries as the loop runs.
                            totaljobfair = jsnarrjobfairdetails.length();

                            for(int jobfairdetails = 0; jobfairdetails < jsnarrjobfairdetails.length(); jobfairdetails++){

                                JSONObject jsobjjobfairdetails = jsnarrjobfairdetails.getJSONObject(jobfairdetails);

                                jobfairid = jsobjjobfairdetails.getString("jobfairid");
                                jobfairtitle = jsobjjobfairdetails.getString("jobfairtitle");
                                description = jsobjjobfairdetails.getString("description");
                                venuelocation = jsobjjobfairdetails.getString("venuelocation");
                                // The server key venueaddress_line1 is stored as the venue
                                // address.
                                venueaddress = jsobjjobfairdetails.getString("venueaddress_line1");
                                venuelandmark = jsobjjobfairdetails.getString("venuelandmark");
                                jobfairorgaizer = jsobjjobfairdetails.getString("jobfairorganizer");
                                venuefromdate = jsobjjobfairdetails.getString("venuefromdate");
                                venuetodate = jsobjjobfairdetails.getString("venuetodate");
                                venuefromtime = jsobjjobfairdetails.getString("venuefromtime");
                                venuetotime = jsobjjobfairdetails.getString("venuetotime");
                                appliedstatus = jsobjjobfairdetails.getString("Appliedstatus");
                                bookmarkedstatus = jsobjjobfairdetails.getString("Bookmarkedstatus");
                                viewstatus = jsobjjobfairdetails.getString("viewedstatus");
                                statusjobfair = jsobjjobfairdetails.getString("status");

                                // Converts the venue location value into the city name that the
                                // list displays.
                                String city = databaseHelper.getCity(venuelocation);

                                arrjobfairid.add(jobfairid);
                                arrjobfairtitle.add(jobfairtitle);
                                arrdescription.add(description);
                                arrvenuelocation.add(city);
                                arrvenueaddress.add(venueaddress);
                                arrvenuelandmark.add(venuelandmark);
                                arrjobfairorgaizer.add(jobfairorgaizer);
                                arrstatusjobfair.add(statusjobfair);
                                arrvenuefromdate.add(venuefromdate);
                                arrvenuetodate.add(venuetodate);
                                arrvenuefromtime.add(venuefromtime);
                                arrvenuetotime.add(venuetotime);
                                arrappliedstatus.add(appliedstatus);
                                arrbookmarkedstatus.add(bookmarkedstatus);
                                arrviewstatus.add(viewstatus);

                            }

                        }

                        // Visibility and adapter changes run on the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if(totaljobfair > 0){

                                    nojobfair.setVisibility(View.GONE);

                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setHasFixedSize(true);
                                    linearLayoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
                                    recyclerView.setLayoutManager(linearLayoutManager);

                                    // The bookmarked-status list is passed before the
                                    // applied-status list. Keep this argument order in step with
                                    // the constructor of AdapterJobFair.
                                    adapterSample1 = new AdapterJobFair(getActivity(),arrjobfairid,arrjobfairtitle,arrdescription,arrvenuelocation,
                                            arrvenueaddress,arrvenuelandmark,arrjobfairorgaizer,arrstatusjobfair,arrvenuefromdate,
                                            arrvenuetodate,arrvenuefromtime,arrvenuetotime,arrbookmarkedstatus,arrappliedstatus,arrviewstatus, recyclerView, new IsCanSetAdapterListener() {
                                        @Override
                                        public void isCanSet() {
                                            recyclerView.setAdapter(adapterSample1);
                                        }
                                    });

                                    // After 2000 ms the id rows replace the skeleton placeholders.
                                    // Handler() binds to the current thread's looper, which is the
                                    // UI thread inside this runnable.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // generateDataFake appends to dataObjects and returns
                                            // that same list. The clear at the start of
                                            // viewbookmarkedjobfair keeps ids from a previous call
                                            // out of it.
                                            dataObjects = generateDataFake();
                                            adapterSample1.addMoreDataAndSkeletonFinish(dataObjects);
                                        }
                                    },2000);

                                }else {

                                    nojobfair.setVisibility(View.VISIBLE);
                                }

                            }
                        });

                        // The dialog is closed on success, on JSONException and in the error
                        // listener, so every completed request closes it.
                        progressBar.dismiss();

                    } catch (JSONException e) {
                        progressBar.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error, the dialog closes and the views keep their
                    // previous state.
                    progressBar.dismiss();
                }
            })
            {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                Map createBasicAuthHeader(String username, String password) {

                    Map headerMap = new HashMap();
                    headerMap.put("x-api-key", "YOUR_API_KEY");

                    return headerMap;
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> params = new HashMap<String,String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }
            };
            // Request headers come from Config, not from the helper defined inside the request.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            newRequestQueue.add(stringRequest);

        }else {

            Utils.AlertInternet(getContext());
        }

    }

    /**
     * Appends one DataObjectAppliedJobs per fair, carrying only its id. For example, with
     * totaljobfair 2 and ids "7" and "9", two objects with ids "7" and "9" are added. It then
     * returns the shared dataObjects list.
     */
    public ArrayList<DataObjectAppliedJobs> generateDataFake() {
        for (int i = 0; i < totaljobfair; i++) {
            DataObjectAppliedJobs data = new DataObjectAppliedJobs();
            data.setId(arrjobfairid.get(i));
            dataObjects.add(data);
        }
        return dataObjects;
    }

    public void init(){

        // Views are found through the activity, so the fragment's layout must already be in the
        // activity's hierarchy, which holds by onActivityCreated. This local layout manager is
        // replaced by the one set in the response handler.
        recyclerView = getActivity().findViewById(R.id.recyViewjobsfairbook);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        sessionManager = new SessionManager(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());

        // One dialog is created here and reused by every request from viewbookmarkedjobfair.
        progressBar = new ProgressDialog(getActivity());

        nojobfair = getActivity().findViewById(R.id.nojobfairbook);

    }

    /**
     * Returns true in every case and does nothing else.
     */
    public boolean onBackPressed() {

        return true;

    }
}
