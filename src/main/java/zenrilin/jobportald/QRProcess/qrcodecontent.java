/*
 * Fetches the employers of a job fair and lists each one's name and allocated room in a
 * RecyclerView, numbered from 1. When the host activity is ready, the fragment builds its progress
 * dialog and session helpers and then calls getemployerroom. That method posts the job fair id and
 * employer id from the secure session to the employer-details endpoint and parses the reply into
 * three parallel lists. It then hands those lists to the adapter. The progress dialog is dismissed
 * after a parsed reply, a JSON parse failure or a network error. Without a connection, no request
 * is sent and an internet alert is shown instead.
 */
package zenrilin.jobportald.QRProcess;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class qrcodecontent extends Fragment {

    RecyclerView recyclerView;
    ProgressDialog progressBar;
    SessionManager sessionManager;
    /**
     * Scratch values for the entry being parsed; each loop pass overwrites them before they are
     * added to the lists.
     */
    String employersno,employername,employerroom;
    /**
     * Flags from the most recent response, assigned in onResponse; status picks whether the list
     * is built.
     */
    Boolean status;
    String message;
    RecyclerAdapterEditPro recyclerAdapterInterestProfile;
    TextView noemployer;
    /**
     * Parallel lists: index i in each one describes the same employer, so they are always cleared
     * and filled together.
     */
    ArrayList<String> arremployername = new ArrayList<>();
    ArrayList<String> arremployerroom = new ArrayList<>();
    ArrayList<String> arremployersno = new ArrayList<>();
    SecureSessionManager secureSessionManager;

    int totlimit;
    LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires the root of the qrcodedisplay layout to be a LinearLayout; any other
        // root type throws ClassCastException here.
        return (LinearLayout) inflater
                .inflate(R.layout.qrcodedisplay, container, false);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is found through the activity, so the recyclerregister id must be reachable
        // from the activity's view hierarchy once this fragment's view is attached.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerregister);

        // The dialog and session helpers must exist before getemployerroom runs, because the
        // request and its callbacks use all of them.
        progressBar = new ProgressDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
        getemployerroom();

    }

    public void getemployerroom(){
        // Clearing first makes a repeated call replace the rows instead of appending duplicates
        // after the earlier ones.
        arremployername.clear();
        arremployerroom.clear();
        arremployersno.clear();
        final ConnectionDetector connectionDetector = new ConnectionDetector(getContext());
        if(connectionDetector.isConnectingToInternet()) {

            progressBar.setMessage("Please Wait...");
            // Cancelling only hides the dialog; the request stays queued and its callback still
            // builds the list.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            // A new request queue is created on every call rather than being shared.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.getEmployerdet;// URL to your service file
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>(){
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing status or message key throws JSONException, which lands in the
                        // catch below and only closes the dialog.
                        status = jsonObject.getBoolean("status");
                        message = jsonObject.getString("message");

                        if (status) {
                            JSONArray jobdetails = jsonObject.getJSONArray("All_Employer_details");
                            JSONObject jsonObject1 = null;
                            // totlimit records how many employers the reply held.
                            totlimit=jobdetails.length();
                            for (int i = 0; i < jobdetails.length(); i++) {
                                jsonObject1 = jobdetails.getJSONObject(i);
                            employername = jsonObject1.getString("employername");
                                employerroom = jsonObject1.getString("allocatedroom");
                                arremployername.add(employername);
                                arremployerroom.add(employerroom);
                                // Serial numbers are 1-based text: a reply with three employers
                                // yields "1", "2" and "3".
                                arremployersno.add(""+(i+1));

                            }

                            // The layout manager and adapter are attached only after the whole
                            // array is parsed, so the list appears complete in one step.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setHasFixedSize(true);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(mLayoutManager);
                            // The adapter receives the lists in the order serials, names, rooms,
                            // matching its constructor's parameters.
                            recyclerAdapterInterestProfile = new RecyclerAdapterEditPro(getActivity(),arremployersno,arremployername,arremployerroom);
                            recyclerView.setAdapter(recyclerAdapterInterestProfile);

                        }else{
                            progressBar.dismiss();

                        }

                        // Reached on both branches, so the dialog closes after any reply that
                        // parses.
                        progressBar.dismiss();
                    } catch (JSONException e) {
                        // If parsing fails partway through, the adapter is never set, so no rows
                        // from this reply are shown.
                        progressBar.dismiss();
                    }

                }
            }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error only closes the dialog; no message is shown and
                    // the list stays empty.
                    progressBar.dismiss();

 }
            })

            {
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

                    // Creating Map String Params.
                    Map<String, String> params = new HashMap<String, String>();
                    // Both values are read from the secure session and sent as POST form fields.
                    params.put("jobfairid", secureSessionManager.getJobfairIdqr());
                    params.put("employer_id", secureSessionManager.getEmpid());
                    return params;

                }
            };
            // The request headers come from Config's shared helper and are set before the request
            // is queued.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        }else {
            Utils.AlertInternet(getContext());
        }
    }


    /**
     * Returns true unconditionally; the fragment does no work of its own when back is pressed.
     */
    public boolean onBackPressed() {
        return true;
    }

}
