/*
 * Shows the companies taking part in a job fair for the signed-in candidate, with that candidate's
 * progress flags for each company. init finds the list and empty-state views and picks a
 * two-column grid on screens at least 600dp wide, or a single column otherwise. getemployerdetails
 * then posts the fair id and candidate id from the session to the server with Volley. A successful
 * response fills nine parallel lists that are handed to a skeleton-loading adapter, and two
 * seconds later the adapter receives the real items built by generateDataFake. The lists, the
 * count and the progress dialog are fields shared by the request callbacks and the UI step.
 */
package zenrilin.jobportald.DataJobCompany;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.Utils;

import io.rmiri.skeleton.Master.IsCanSetAdapterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting activity's layout must hold recyclerViewjobfaircompany and noemployer, because init
 * looks them up through getActivity rather than in the root this fragment inflates.
 */
public class JobFairCompany extends Fragment {
    /**
     * Created inside the response callback and then read by both the isCanSet listener and the
     * delayed runnable, so it must be assigned before either of them runs.
     */
    private AdapterJobsfairComp adapterSample1;

    /**
     * Status flag and message of the last response; the message is shown as a toast when status is
     * false.
     */
    Boolean status;
    /**
     * Scratch fields for the company being parsed; after the loop they still hold the last
     * company's values.
     */
    String message, employername, employerlink, profileimage, attentedstatus, cvshortliststatus,
            calllettersendstatus, shortlistedstatus, offerlettersendstatus, rejectstatus;
    /**
     * Parallel lists: index i in each one refers to the same company, in response order, and each
     * loop pass adds exactly one entry to all nine lists, whichever branch runs.
     */
    ArrayList<String> arremployername = new ArrayList<>();
    ArrayList<String> arremployerlink = new ArrayList<>();
    ArrayList<String> arrprofileimage = new ArrayList<>();
    ArrayList<String> arrattendedsta = new ArrayList<>();
    ArrayList<String> arrcvshortliststatus = new ArrayList<>();
    ArrayList<String> arrcalllettersendstatus = new ArrayList<>();
    ArrayList<String> arrshortlistedstatus = new ArrayList<>();
    ArrayList<String> arrofferlettersendstatus = new ArrayList<>();
    ArrayList<String> arrrejectstatus = new ArrayList<>();
    TextView noemployer;
    /**
     * Number of companies in the last response, 0 when status is false; when it is 0, the
     * empty-state text is shown instead of the list.
     */
    int totlimit;
    SecureSessionManager secureSessionManager;
    ProgressDialog progressBar;
    private RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Items given to the adapter when the skeleton ends; filled by generateDataFake and emptied at
     * the start of each load.
     */
    private ArrayList<DataObjectjobfaircomp> dataObjects = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the root is inflated here; child views are looked up later in init, once the
        // activity exists.
        RelativeLayout rootview = (RelativeLayout) inflater.inflate(R.layout.activity_jobfaircompany, container, false);
        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run first, because getemployerdetails uses the progress dialog, the session,
        // the list and the empty-state view that it sets up.
        init();
        getemployerdetails();
    }

    public void init() {
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewjobfaircompany);
        progressBar = new ProgressDialog(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
        noemployer = (TextView) getActivity().findViewById(R.id.noemployer);
        // For example, a smallest width of 600dp gets a grid of two columns, while 411dp gets one
        // column.
        if (getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    public void getemployerdetails() {
        // A view made again on this same instance loads again, so the lists and the count start
        // empty each time.
        arremployername.clear();
        arremployerlink.clear();
        arrprofileimage.clear();
        arrattendedsta.clear();
        arrcvshortliststatus.clear();
        arrcalllettersendstatus.clear();
        arrshortlistedstatus.clear();
        arrofferlettersendstatus.clear();
        arrrejectstatus.clear();
        dataObjects.clear();
        totlimit = 0;
        ConnectionDetector connectionDetector = new ConnectionDetector(getContext());
        // Without a connection only the alert is shown; the lists stay empty and neither the list
        // nor the empty-state text changes visibility.
        if (connectionDetector.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            // A cancelable dialog can be closed by the user, but nothing here cancels the request,
            // so the callbacks still run.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // A new request queue is built on every load.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.Participatingcompanies;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The fragment may be detached by the time the reply arrives; getActivity is
                    // then null and the callback returns before touching the context or any views.
                    if (getActivity() == null) { return; }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.d("lkkljlj", "" + jsonObject);
                        // A missing key throws JSONException, which skips the display step, so the
                        // screen is left as it was.
                        status = jsonObject.getBoolean("status");
                        message = jsonObject.getString("message");
                        if (status) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Participating_Companies");
                            // The count is set before the loop and is read later by the UI step
                            // and by generateDataFake, so it must equal the number of entries
                            // added.
                            totlimit = jsonArray.length();
                            for (int i = 0; i < totlimit; i++) {
                                JSONObject employerobject = jsonArray.getJSONObject(i);
                                employername = employerobject.getString("employername");
                                employerlink = employerobject.getString("websiteurl");
                                profileimage = employerobject.getString("profileimage");
                                attentedstatus = employerobject.getString("attentedstatus");
                                // Only companies with attentedstatus "1" have their five stage
                                // flags read; any other value stores "0" for each flag, so all
                                // nine lists stay the same length.
                                if (attentedstatus.equals("1")) {
                                    cvshortliststatus = employerobject.getString("cvshortliststatus");
                                    calllettersendstatus = employerobject.getString("calllettersendstatus");
                                    shortlistedstatus = employerobject.getString("shortlistedstatus");
                                    offerlettersendstatus = employerobject.getString("offerlettersendstatus");
                                    rejectstatus = employerobject.getString("rejectstatus");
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
                                arremployername.add(employername);
                                arremployerlink.add(employerlink);
                                arrprofileimage.add(profileimage);
                                arrattendedsta.add(attentedstatus);
                            }
                        } else {
                            // On a false status, the server's message is shown and the count stays
                            // 0, so the UI step below shows the empty-state text.
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            progressBar.dismiss();
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With 3 companies the adapter is built over 3 rows; with 0
                                // companies only noemployer is shown.
                                if (totlimit > 0) {
                                    noemployer.setVisibility(View.GONE);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setHasFixedSize(true);
                                    // This replaces the layout manager set in init, so the list is
                                    // single-column here even on screens of 600dp and wider.
                                    linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(linearLayoutManager);

                                    // The adapter receives the lists themselves along with the
                                    // RecyclerView; the listener attaches the adapter to the list
                                    // when isCanSet is called.
                                    adapterSample1 = new AdapterJobsfairComp(getActivity(), arremployername, arremployerlink, arrprofileimage, arrattendedsta, arrcvshortliststatus, arrcalllettersendstatus, arrshortlistedstatus, arrofferlettersendstatus, arrrejectstatus, recyclerView, new IsCanSetAdapterListener() {
                                        @Override
                                        public void isCanSet() {
                                            recyclerView.setAdapter(adapterSample1);
                                        }
                                    });

                                    // Replace the skeleton placeholders with the real items after a short delay
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs 2000 ms after posting. It builds one item per
                                            // company and ends the skeleton state with them.
                                            dataObjects = generateDataFake();
                                            adapterSample1.addMoreDataAndSkeletonFinish(dataObjects);
                                        }
                                    }, 2000);
                                } else {
                                    // The RecyclerView itself is not hidden; the text is only made
                                    // visible.
                                    noemployer.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        progressBar.dismiss();

                    } catch (JSONException e) {
                        // After malformed JSON or a missing key, only the dialog is closed; no
                        // toast is shown, and lists already filled in part are not displayed.
                        progressBar.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (getActivity() == null) { return; }
                    // Every network or server error gets the same short toast.
                    Toast.makeText(getContext(), "Error" + "....", Toast.LENGTH_SHORT).show();
                    progressBar.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Logs the error message and passes the default result through unchanged.
                    Log.d("tag", "volleyError" + volleyError.getMessage());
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
                    // Both ids are read from the session when Volley builds the request body, not
                    // when the request object is created.
                    params.put("jobfairid", secureSessionManager.getJobfiarId());
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            // Queuing the request starts it, and the result comes back through one of the two
            // listeners above.
            requestQueue.add(stringRequest);
        } else
            Utils.AlertInternet(getContext());
    }

    /**
     * Returns true in every case and has no other effect.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Builds one DataObjectjobfaircomp per company, carrying only its name. It appends to the
     * dataObjects field, which getemployerdetails empties, and returns that same list.
     */
    public ArrayList<DataObjectjobfaircomp> generateDataFake() {
        // Reads the first totlimit names; this assumes a complete parse, so that the list holds at
        // least that many entries.
        for (int i = 0; i < totlimit; i++) {
            DataObjectjobfaircomp obj = new DataObjectjobfaircomp();
            obj.setTitle(arremployername.get(i));
            // Items are appended to the field, so with 3 names one call after a fresh load yields
            // 3 items titled in response order; a second call without a reload would add them
            // again.
            dataObjects.add(obj);
        }
        return dataObjects;
    }
}
