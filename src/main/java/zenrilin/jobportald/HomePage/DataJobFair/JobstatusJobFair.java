/*
 * Shows a candidate's application status for one job fair as a list. After the view exists, init
 * looks up the progress dialog, the session stores and the list and empty-text views. The request
 * callbacks use the fields it fills, so it must run first. Each load clears three parallel lists
 * and POSTs the fair id and candidate id from the secure session. It copies employer name, fair
 * title and applied status from each returned row, then either shows the empty text or hands the
 * lists to AdapterFairDetailsStatus.
 */
package zenrilin.jobportald.HomePage.DataJobFair;

import android.app.ProgressDialog;
import android.os.Bundle;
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

public class JobstatusJobFair extends Fragment {
    SecureSessionManager secureSessionManager;
    SessionManager sessionManager;
    /**
     * Parallel lists: index i of each holds the employer name, fair title and applied status of
     * the same returned row.
     */
    ArrayList<String> ArrEmployername = new ArrayList<>();
    ArrayList<String> ArrFairtitle = new ArrayList<>();
    ArrayList<String> Arrcurrsta = new ArrayList<>();
    LinearLayoutManager linearLayoutManageremp;
    AdapterFairDetailsStatus adapterFairDetailsStatus;
    String employernamefair, fairtitle, faircurrentsta;

    TextView nojobpstatus;
    RecyclerView recyclerViewstatus;
    /**
     * Row count from the last successful reply; the UI step compares it with zero to choose
     * between the empty text and the list.
     */
    int totlimit;
    ProgressDialog progressBar;
    Boolean statusemp;
    String messageemp;

    /**
     * The cast needs the layout's root to be a RelativeLayout; any other root throws
     * ClassCastException here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Returning the layout file after inflating
        return (RelativeLayout) inflater.inflate(R.layout.jobstatusjobfairmainpage, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs first because it finds views through the activity, which holds this fragment's
        // view by now, and the callbacks below use the dialog and session it creates.
        init();
        // The lists and the count are fields that outlive view recreation. Clearing them keeps
        // rows from repeating, and an earlier count from hiding the empty text, when the fragment
        // is shown again.
        totlimit = 0;
        ArrEmployername.clear();
        ArrFairtitle.clear();
        Arrcurrsta.clear();
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // A new queue is made for each load; the request runs off the main thread and its
            // listeners are called back on it.
            RequestQueue rq1 = Volley.newRequestQueue(getContext());
            String urljobpostemp = Config.BASE_URL + Config.Viewstatusfair;
            StringRequest postRequest = new StringRequest(Request.Method.POST, urljobpostemp,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // If the fragment has left its activity before the reply arrives,
                            // nothing is parsed or shown.
                            if (getActivity() == null) { return; }

                            try {
                                // Retrieve the data from the JSONObject
                                JSONObject jsonresponse = new JSONObject(response);
                                // A missing status or message key throws JSONException, which
                                // skips the UI step and only closes the dialog.
                                statusemp = jsonresponse.getBoolean("status");
                                messageemp = jsonresponse.getString("message");

                                if (statusemp) {
                                    // Each element needs employername, jobfairtitle and
                                    // candidateappliedstatus; a missing key throws part way, and
                                    // rows added so far stay in the lists but are never shown.
                                    JSONArray jobdetl = jsonresponse.getJSONArray("candidatejobfairstatus");
                                    int jobdetllimit = jobdetl.length();
                                    // totlimit changes only when status is true. It is 0 from
                                    // the load's start, so a false status shows the empty message.
                                    totlimit = jobdetllimit;

                                    for (int g = 0; g < jobdetllimit; g++) {
                                        JSONObject explrObject = jobdetl.getJSONObject(g);
                                        employernamefair = explrObject.getString("employername");
                                        fairtitle = explrObject.getString("jobfairtitle");
                                        faircurrentsta = explrObject.getString("candidateappliedstatus");


                                        ArrEmployername.add(employernamefair);
                                        ArrFairtitle.add(fairtitle);
                                        Arrcurrsta.add(faircurrentsta);
                                    }
                                } else {
                                    progressBar.dismiss();
                                }
                                // Volley already calls this listener on the main thread, so the
                                // runnable runs there; example: status true with 3 rows gives
                                // totlimit 3 and a list of 3, while status true with an empty
                                // array gives 0 and the empty text.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (totlimit <= 0) {
                                            nojobpstatus.setVisibility(View.VISIBLE);
                                        } else {
                                            nojobpstatus.setVisibility(View.GONE);
                                            //Recycler View Start here
                                            recyclerViewstatus.setItemAnimator(new DefaultItemAnimator());
                                            recyclerViewstatus.setHasFixedSize(true);
                                            linearLayoutManageremp = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                            recyclerViewstatus.setLayoutManager(linearLayoutManageremp);
                                            // Argument order is title, employer, status, unlike
                                            // the field order above; swapping them would put text
                                            // in the wrong row views.
                                            adapterFairDetailsStatus = new AdapterFairDetailsStatus(getActivity(), ArrFairtitle, ArrEmployername, Arrcurrsta);
                                            recyclerViewstatus.setAdapter(adapterFairDetailsStatus);
                                        }
                                    }
                                });
                                // Closes the dialog on every parsed reply; for a false status it
                                // was already closed, and a second dismiss has no effect.
                                progressBar.dismiss();


                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server error only closes the dialog; the lists were
                            // cleared, but neither the list nor the empty text changes.
                            progressBar.dismiss();
                        }

                    }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                /**
                 * Builds the API key header
                 *
                 */
                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Volley asks for these when it builds the body, so the ids are read from the
                    // secure session at send time, not when the request is created.
                    params.put("jobfairid", secureSessionManager.getJobfiarId());
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }

            };

            postRequest.setHeaders(Config.createBasicAuthHeader());


            rq1.add(postRequest);

        } else {
            // Offline, no request is sent and the dialog is never shown; the user gets the
            // connection alert instead.
            Utils.AlertInternet(getContext());
        }
    }

    public void init() {
        progressBar = new ProgressDialog(getContext());
        sessionManager = new SessionManager(getContext());
        secureSessionManager = new SecureSessionManager(getContext());
        recyclerViewstatus = (RecyclerView) getActivity().findViewById(R.id.recyclerViewstatus);
        nojobpstatus = (TextView) getActivity().findViewById(R.id.nojobpstatus);

    }

}
