/*
 * A fragment that shows the details of one job fair and lets the signed-in candidate bookmark it,
 * remove the bookmark, apply to it, open its company list or open the barcode scanner. After the
 * host activity is created, init looks up every view and helper, viewdetails fetches the fair, and
 * then the click listeners are attached. Each server call reads the fair id from
 * SecureSessionManager at click time and posts it with the candidate id from the same store. Every
 * call shares one ProgressDialog: it is shown before the request is queued and dismissed in each
 * response, parse-error and network-error path.
 */
package zenrilin.jobportald.HomePage.DataJobFair;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import zenrilin.jobportald.QRProcess.BarcodeFragment;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields cache views found through the host activity, plus the flags and strings
 * from the most recent server replies; the fields stay null until init runs.
 */
public class JobsFairparticularpage extends Fragment {

    /**
     * Its checked state tracks the bookmark: viewdetails sets it from the server's
     * "Bookmarkedjobfair" value, and the user flips it by tapping.
     */
    ToggleButton shineButton;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    /**
     * One dialog is reused by all four requests, so a second request started before the first
     * returns re-shows the same dialog, and whichever callback comes first dismisses it.
     */
    ProgressDialog progressBar;
    Button participate,applyjobfair,btnscan;
    /**
     * Boxed Booleans, one per request type; each is unboxed in an if test right after being
     * assigned from the response.
     */
    Boolean statusview,statusbookmark,statusrbookmark,status;
    String messageview,messagebookmark,messagerbookmark,message;
    /**
     * Text of the fair last loaded by viewdetails; every item in the response array overwrites
     * these fields.
     */
    String venuefromdateview,venuetodateview,venuelocationview,venuelandmarkview,venueaddressview,
                    descriptionview,jobfairtitleview,jobfairidview,Bookmarkedjobfair;
    /**
     * The raw "Appliedstatus" string; only "1" counts as applied and disables the apply button.
     */
    String appliedsta;
    String venuefromtimeview,venuetotimeview,jobfairorganizerview,contactpersonview,contactmobilenoview,contactemailview;
    TextView completeadd,datetextdia,jobfair,jobfairdes,biodatadet,mobiledet,maildet,organidet,timetext;

    /**
     * The cast needs the root of jobfairdialog to be a RelativeLayout or it throws
     * ClassCastException; views are not looked up here but later in init.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return (RelativeLayout)inflater.inflate(R.layout.jobfairdialog, container, false);
    }
    /**
     * Runs after onCreateView's view is in the activity's hierarchy, which lets init find this
     * fragment's views through getActivity().findViewById.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Must come first: viewdetails and every listener use progressBar, secureSessionManager
        // and the views that init assigns, and they would throw NullPointerException while those
        // are null.
        init();
        viewdetails(secureSessionManager.getJobfiarId());

        participate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores "3" through setJopartiback just before the company list replaces this
                // screen.
                secureSessionManager.setJopartiback("3");
                JobFairCompany mFragment = new JobFairCompany();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // replace plus addToBackStack(null) puts this fragment on the back stack, so Back
                // returns here and onActivityCreated reloads the details.
                transaction.replace(R.id.content_frame, mFragment).addToBackStack(null);
                transaction.commit();
            }
        });

        // By the time onClick runs, the ToggleButton has already switched state, so checked means
        // the user just bookmarked. The star icon changes at once, before the server answers, and
        // it is not reverted if the request fails.
        shineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ToggleButton b = (ToggleButton) v;

                if(b.isChecked())
                {
                    bookmarkjobfair(secureSessionManager.getJobfiarId());
                    shineButton.setBackgroundResource(R.drawable.ic_star_black_24dp);
                }
                else{

                        removebookmarjobfair(secureSessionManager.getJobfiarId());
                        shineButton.setBackgroundResource(R.drawable.ic_star_border_black_24dp);

                }

            }
        });

    // Sends the apply request; the button's label and enabled state change only when viewdetails
    // runs again, not here.
    applyjobfair.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            loadapplyjobfair(secureSessionManager.getJobfiarId());
        }
    });

    // Opens the scanner in the same container and adds it to the back stack, just as the
    // participate button does.
    btnscan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            BarcodeFragment mFragment = new BarcodeFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, mFragment).addToBackStack(null);
            transaction.commit();
        }
    });
    }
    /**
     * Posts candidate_id and "jobfairid" to the single-fair endpoint and fills the views from the
     * reply. Without a connection it shows the Utils no-internet alert and sends nothing. Each
     * call builds a new Volley RequestQueue.
     */
    public void viewdetails(final String jobfairidv)
    {

        ConnectionDetector cd = new ConnectionDetector(getContext());

        if (cd.isConnectingToInternet()) {
            // The dialog is cancelable, so the user can close it while the request keeps running
            // and its callback still updates the views.
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL+ Config.Singlepagejobfair;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // getBoolean and getString throw JSONException when a key is missing.
                        // Because "Bookmarkedjobfair" is read before status is checked, a reply
                        // without that key goes to the catch block and only closes the dialog.
                        statusview = result.getBoolean("status");
                        messageview = result.getString("message");
                        Bookmarkedjobfair = result.getString("Bookmarkedjobfair");
                        if (statusview) {

                            // Each element rewrites the same fields and views, so when the array
                            // holds several fairs the last one stays on screen; an empty array
                            // leaves the views unchanged.
                            JSONArray singlepagejb = result.getJSONArray("singlejobfairDetails");
                            int j = singlepagejb.length();
                            for (int i = 0; i < j; i++) {
                                JSONObject jobfairobject = singlepagejb.getJSONObject(i);

                                jobfairidview = jobfairobject.getString("jobfairid");
                                jobfairtitleview = jobfairobject.getString("jobfairtitle");
                                descriptionview = jobfairobject.getString("description");
                                venuelocationview = jobfairobject.getString("venuelocation");
                                venueaddressview = jobfairobject.getString("venueaddress_line1");
                                venuelandmarkview = jobfairobject.getString("venuelandmark");
                                jobfairorganizerview = jobfairobject.getString("jobfairorganizer");
                                contactpersonview = jobfairobject.getString("contactperson");
                                contactmobilenoview = jobfairobject.getString("contactmobileno");
                                contactemailview = jobfairobject.getString("contactemail");
                                venuefromdateview = jobfairobject.getString("venuefromdate");
                                venuetodateview = jobfairobject.getString("venuetodate");
                                venuefromtimeview = jobfairobject.getString("venuefromtime");
                                venuetotimeview = jobfairobject.getString("venuetotime");
                                appliedsta = jobfairobject.getString("Appliedstatus");

                                // The server sends dates as year-month-day; they are shown as
                                // day-month-year, for example yyyy-MM-dd input printed with the
                                // dd-MM-yyyy pattern.
                                SimpleDateFormat formatview = new SimpleDateFormat("yyyy-MM-dd");

                                SimpleDateFormat formatterview = null;
                                {

                                    String fromdateview = null, todateview = null;

                                    formatterview = new SimpleDateFormat("dd-MM-yyyy");
                                    // If a parse fails the exception is swallowed, so the date
                                    // text can show the literal "null" for whichever end did not
                                    // convert, because string concatenation turns a null reference
                                    // into "null".
                                    try {
                                        fromdateview = formatterview.format(formatview.parse(venuefromdateview));
                                        todateview = formatterview.format(formatview.parse(venuetodateview));

                                    } catch (ParseException e) {
                                    }
                                    try {
                                        // "H:mm" reads 24-hour times and "K:mm a" writes 0–11
                                        // hours with an AM/PM marker in the default locale:
                                        // "14:30" becomes "2:30 PM" and "12:05" becomes "0:05 PM".
                                        // If either time fails to parse, timetext keeps its
                                        // previous text.
                                        final SimpleDateFormat sdf1 = new SimpleDateFormat("H:mm");

                                        final Date dateObj = sdf1.parse(venuefromtimeview);
                                        final Date dateObj1 = sdf1.parse(venuetotimeview);

                                        timetext.setText(new SimpleDateFormat("K:mm a").format(dateObj) + " - " + new SimpleDateFormat("K:mm a").format(dateObj1));

                                    } catch (final ParseException e) {
                                    }

                                    completeadd.setText(venueaddressview);
                                    datetextdia.setText(fromdateview + " - " + todateview);
                                    jobfair.setText(jobfairtitleview);
                                    jobfairdes.setText(descriptionview);
                                    biodatadet.setText(contactpersonview);
                                    mobiledet.setText(contactmobilenoview);
                                    maildet.setText(contactemailview);
                                    organidet.setText(jobfairorganizerview);

                                    // Only "1" and "0" are handled; any other value leaves the
                                    // toggle and its icon as they were.
                                    if(Bookmarkedjobfair.equals("1")) {

                                        shineButton.setChecked(true);
                                        shineButton.setBackgroundResource(R.drawable.ic_star_black_24dp);

                                    }else if(Bookmarkedjobfair.equals("0")){

                                        shineButton.setChecked(false);
                                        shineButton.setBackgroundResource(R.drawable.ic_star_border_black_24dp);

                                    }

                                    // equals is called on appliedsta, so the reply must contain
                                    // "Appliedstatus"; getString has already thrown if it is
                                    // missing.
                                    if(appliedsta.equals("1"))
                                    {
                                        applyjobfair.setText("Applied\nJob Fair");
                                        applyjobfair.setEnabled(false);

                                    }else {

                                        applyjobfair.setText("Apply\nJob Fair");
                                        applyjobfair.setEnabled(true);

                                    }
                                }

                            }

                        } else {
                            // This dismiss and the one after the if/else both run when status is
                            // false; dismissing a dialog that is not showing has no effect.
                            progressBar.dismiss();
                        }

                        progressBar.dismiss();

                    } catch (JSONException e) {

                        // Malformed or incomplete JSON ends here: the dialog closes and the user
                        // sees no message.
                        progressBar.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors only close the dialog; the views keep whatever they
                    // showed before.
                    progressBar.dismiss();
                }
            }) {

                // Delegates unchanged to Volley's default network-error parsing.
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key",  "YOUR_API_KEY");
                    return headerMap;
                }

                // Volley calls this when it builds the form-encoded POST body, so the candidate id
                // is read at send time and not when the request object is created.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("jobfairid", jobfairidv);
                    return params;
                }
            };
            // Request headers come from Config.createBasicAuthHeader, applied through this Volley
            // variant's setHeaders before the request is queued.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        }
        else{
            Utils.AlertInternet(getContext());
        }


    }
    /**
     * Posts candidate_id and "job_fairid" (note the underscore, unlike "jobfairid" in viewdetails)
     * to the bookmark endpoint. The reply only closes the dialog; status and message are stored in
     * fields that nothing else in this class reads.
     */
    public void bookmarkjobfair(final String jobfairidbook) {

        ConnectionDetector cd = new ConnectionDetector(getContext());

        if (cd.isConnectingToInternet()) {
        progressBar.setMessage("Please Wait...");
        progressBar.setCancelable(true);
        progressBar.setIndeterminate(true);
        progressBar.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL+ Config.Bookmarkjobfair;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // A reply without "status" or "message" goes to the catch block, which
                        // still closes the dialog.
                        statusbookmark = result.getBoolean("status");
                        messagebookmark = result.getString("message");

                        if (!statusbookmark) {
                            progressBar.dismiss();
                        }

                        progressBar.dismiss();

                    } catch (JSONException e) {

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
                    headerMap.put("x-api-key",  "YOUR_API_KEY");
                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    // This key is spelled differently from the one used by viewdetails and
                    // loadapplyjobfair, so each endpoint gets the exact name it is sent with here.
                    params.put("job_fairid", jobfairidbook);
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        }
        else{
            Utils.AlertInternet(getContext());
        }
    }
    /**
     * Same flow as bookmarkjobfair, aimed at the remove endpoint. The toggle has already been
     * unchecked and its icon swapped by the time this request is sent.
     */
    public void removebookmarjobfair(String jobfairidre) {
        ConnectionDetector cd = new ConnectionDetector(getContext());

        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL+ Config.Removejobfair;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // The result is kept only in statusrbookmark and messagerbookmark; the
                        // toggle is never reverted from this reply.
                        statusrbookmark = result.getBoolean("status");
                        messagerbookmark = result.getString("message");

                        if (!statusrbookmark) {
                            progressBar.dismiss();
                        }

                        progressBar.dismiss();

                    } catch (JSONException e) {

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
                    headerMap.put("x-api-key",  "YOUR_API_KEY");
                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_fairid", jobfairidre);
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        }
        else{
            Utils.AlertInternet(getContext());
        }
    }

    /**
     * Posts "jobfairid" and candidate_id to the apply endpoint; when status is true this screen is
     * replaced by the JobsFair fragment.
     */
    public void loadapplyjobfair(final String jobfairida) {
        ConnectionDetector cd = new ConnectionDetector(getContext());

        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL+ Config.Applyjobfair;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A reply can arrive after the fragment is detached, when getActivity()
                    // returns null and the transaction below would throw; the method returns
                    // before touching the UI or the dialog.
                    if (getActivity() == null) { return; }
                    try {
                        JSONObject result = new JSONObject(response);
                        status = result.getBoolean("status");
                        message = result.getString("message");

                        // Only a true status navigates away; a false status closes the dialog and
                        // leaves the user on this screen with the apply button unchanged.
                        if (status) {

                            JobsFair mFragment = new JobsFair();
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, mFragment).addToBackStack(null);
                            // commitAllowingStateLoss is used because the reply may arrive after
                            // the activity has saved its state, where commit would throw
                            // IllegalStateException.
                            transaction.commitAllowingStateLoss();

                        } else {
                            progressBar.dismiss();
                        }

                        // On the success path this closes the dialog after the replacement
                        // transaction has been scheduled.
                        progressBar.dismiss();

                    } catch (JSONException e) {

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
                    headerMap.put("x-api-key",  "YOUR_API_KEY");
                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The entries go into a HashMap, so the order they are put in here does not
                    // set their order in the request body.
                    params.put("jobfairid", jobfairida);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        }
        else{
            Utils.AlertInternet(getContext());
        }
    }
    /**
     * Views are found through the activity rather than through the fragment's own root, which
     * relies on the inflated jobfairdialog layout already being attached. Each call creates new
     * session managers and a new ProgressDialog bound to the activity.
     */
    public void init() {

        // findViewById returns null if the id is absent from the current hierarchy, and the first
        // setOnClickListener or setText on that view would throw.
        shineButton=(ToggleButton)getActivity().findViewById(R.id.likeshinemyjobs);
        sessionManager=new SessionManager(getActivity());
        secureSessionManager =new SecureSessionManager(getActivity());
        progressBar=new ProgressDialog(getActivity());

        participate=(Button) getActivity().findViewById(R.id.participate);
        completeadd=(TextView)getActivity().findViewById(R.id.completeadd);
        datetextdia=(TextView)getActivity().findViewById(R.id.datetextdia);
        timetext=(TextView)getActivity().findViewById(R.id.timetext);
        jobfair=(TextView)getActivity().findViewById(R.id.jobfair);
        jobfairdes=(TextView)getActivity().findViewById(R.id.jobfairdes);
        biodatadet=(TextView)getActivity().findViewById(R.id.biodatadet);
        mobiledet=(TextView)getActivity().findViewById(R.id.mobilenumberdet);
        maildet=(TextView)getActivity().findViewById(R.id.emailiddet);
        organidet=(TextView)getActivity().findViewById(R.id.organizerdet);
        applyjobfair=(Button)getActivity().findViewById(R.id.applyjobfair);
        btnscan=(Button)getActivity().findViewById(R.id.btnscan) ;

    }
    /**
     * Always returns true and does nothing else; this is not a Fragment override, so its meaning
     * depends on the caller that checks it.
     */
    public boolean onBackPressed() {
        return true;
    }
}
