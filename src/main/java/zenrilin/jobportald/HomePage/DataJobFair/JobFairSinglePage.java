/*
 * Shows one job fair to the signed-in candidate and lets them bookmark it, share its preview link,
 * apply to it or open the QR scanner. The screen loads from two POST requests, both keyed by the
 * job fair id and candidate id held in SecureSessionManager. One fills the detail views and the
 * contact list, and the other fills the participating-companies list. The response handlers store
 * what they parse in fields; the click listeners read them later, so sharing or opening the
 * preview link uses whatever the last details response held. A single ProgressDialog is shown by
 * every request, and init must run before any of them because it creates that dialog, the session
 * manager and the view references.
 */
package zenrilin.jobportald.HomePage.DataJobFair;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import zenrilin.jobportald.QRProcess.BarcodeFragment;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold view references from init and values parsed by the response handlers; the handlers
 * run on the main thread, so the fields need no locking.
 */
public class JobFairSinglePage extends Fragment {
    /**
     * The names do not match the content: jobtitledetajb shows the title and joblocadetajb the two
     * address lines. jobskillsdetajb shows the city and landmark, salaryexptxtjb the date and time
     * range, genderdatajb the preview link, descriptionjb the description and calendarposteddetajb
     * the organizer.
     */
    TextView jobtitledetajb, joblocadetajb, jobskillsdetajb, salaryexptxtjb, genderdatajb, descriptionjb, calendarposteddetajb;

    /**
     * Each holds the "status" flag of the last response from one request: details (statusview),
     * companies (statusemp), bookmark, remove bookmark and apply (status). They are boxed and stay
     * null until that request answers.
     */
    Boolean status, statusemp,statusbookmark,statusrbookmark,statusview;
    /**
     * Each holds the "message" string from the matching request's last response.
     */
    String message, messageemp,messagebookmark,messagerbookmark,messageview;
    SessionManager sessionManager;
    //Tags
    String previewurl,jobfairidview,jobfairtitleview,descriptionview,venuelocationview,venueaddressview,venueaddressview2,venuelandmarkview,jobfairorganizerview,venuefromdateview,venuetodateview,venuefromtimeview,venuetotimeview;
    /**
     * Supplies the job fair id and candidate id sent with every request; created in init.
     */
    SecureSessionManager secureSessionManager;
    /**
     * btnscan opens the scanner, and applyjobfair is relabelled and enabled or disabled from the
     * "Appliedstatus" value.
     */
    Button btnscan, applyjobfair,participate;
    /**
     * Checked state mirrors the server's "Bookmarkedjobfair" value on load; user clicks send
     * bookmark or remove-bookmark requests.
     */
    ToggleButton shineButton;
    ImageView shareinfojb;
    /**
     * One dialog shared by all five requests: each request shows it again, and each outcome
     * (success, failed status, bad JSON, network error) dismisses it.
     */
    ProgressDialog progressBar;
    //Tags Participating Companies
    private RecyclerView recyclerView;
    /**
     * Created fresh each time the companies response builds its adapter.
     */
    LinearLayoutManager linearLayoutManageremp;
    AdapterEmployerdetails adapterEmployerdetails;
    /**
     * Scratch values for the company being parsed; Bookmarkedjobfair and appliedsta come from the
     * details response instead.
     */
    String employername,employerlink,profileimage,attentedstatus,Bookmarkedjobfair,appliedsta;
    //Contacts details Tag View jobfair
    RecyclerView recyclercontactdetails;
    /**
     * Created fresh each time the contacts response builds its adapter.
     */
    LinearLayoutManager linearLayoutManager;
    AdapterContactDetails adapterContactDetails;
    /**
     * Scratch values for the contact being parsed; they are copied into the four lists below.
     */
    String contact_person,contact_mobileno,contact_email,contact_role;
    //DatabaseConfig
    DatabaseHelper databaseHelper;



    /**
     * These four lists run in parallel: index i of each list describes the same contact.
     * viewdetails clears them before each request, so a reload replaces the entries rather than
     * adding to them.
     */
    ArrayList Arrcontactperson =new ArrayList();
    ArrayList Arrmobilenum=new ArrayList();
    ArrayList Arremail=new ArrayList();
    ArrayList Arrorganizer =new ArrayList();
    /**
     * The thirteen company lists run in parallel, one entry per company in response order, so
     * index i in every list belongs to the same employer.
     */
    ArrayList<String> arremployername = new ArrayList<>();
    ArrayList<String> arremployerlink = new ArrayList<>();
    ArrayList<String> arrprofileimage = new ArrayList<>();
    ArrayList<String> arrattendedsta = new ArrayList<>();
    //Tags
    String cvshortliststatus,calllettersendstatus,shortlistedstatus,offerlettersendstatus,rejectstatus,employerid,contactnosts,emailsts,addresssts;
    /**
     * The five status lists get a value for every company, not just attended ones. For two
     * companies where the first has attentedstatus "1" and the second "0", each list ends as
     * [first company's value, "0"].
     */
    ArrayList<String> arrcvshortliststatus=new ArrayList<>();;
    ArrayList<String> arrcalllettersendstatus=new ArrayList<>();
    ArrayList<String> arrshortlistedstatus=new ArrayList<>();
    ArrayList<String> arrofferlettersendstatus=new ArrayList<>();
    ArrayList<String> arrrejectstatus=new ArrayList<>();
    /**
     * Employer ids and contact fields, filled for every company whatever its attended status.
     */
    ArrayList<String> arremployeerid = new ArrayList<>();
    ArrayList<String> arrcontnumber=new ArrayList<>();
    ArrayList<String> arrempcontemail = new ArrayList<>();
    ArrayList<String> arrempcontaddress= new ArrayList<>();
    /**
     * totlimit is the company count and totaljobfair the contact count from the last response
     * whose status was true. They stay 0 until then and decide whether an adapter is built.
     */
    int totlimit,totaljobfair;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root to be a RelativeLayout; any other root type throws
        // ClassCastException here.
        return (RelativeLayout) inflater.inflate(R.layout.jobfairsinglepage, container, false);

    }


    /**
     * Runs after onCreateView, so the inflated layout exists when init looks up its views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opened before the details request because its response handler uses getCity to turn the
        // venue location value into display text.
        databaseHelper=new DatabaseHelper(getActivity(),"privatejobportal.sqlite",null,1);
        // Must come before the requests and listeners below, which dereference the views,
        // progressBar and secureSessionManager that init assigns.
        init();
        //Contact View Recycler Adapter
        viewdetails(secureSessionManager.getJobfiarId());


        //open the previewurl from generate
        genderdatajb.setOnClickListener(new View.OnClickListener() {
            // Opens the preview link in an app chosen by the system through an ACTION_VIEW intent.
            @Override
            public void onClick(View view) {
                // previewurl is set only when the viewdetails response is parsed, so this opens
                // whatever link was last loaded, and does nothing before one is loaded.
                if (previewurl == null) { return; }
                // The URI is parsed from the stored string each time, so the click uses the link
                // from the most recent details response.
                Intent browserIntent1 = new Intent(Intent.ACTION_VIEW);
                browserIntent1.setData(Uri.parse(previewurl));
                startActivity(browserIntent1);
            }
        });
        //Get Employer details to recycler
        getemployerdetails();
        //ShareInfo Jobfair
        shareinfojb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the preview link as plain text through the system share chooser, with a
                // fixed subject line.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Really Amazing Application");
                sendIntent.putExtra(Intent.EXTRA_TEXT, previewurl);
                startActivity(Intent.createChooser(sendIntent,"Share Via"));
            }
        });
        // Toggle Bookmark jobfair
        shineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ToggleButton flips its checked state before calling the click listener, so
                // isChecked here is the new state: unchecked means the user has just removed the
                // bookmark.
                if (!((ToggleButton) view).isChecked()) {
                    // Shine button swich to unchecked
                    removebookmarjobfair(secureSessionManager.getJobfiarId());
                    // The icon changes at once and is not reverted if the server request fails or
                    // the device is offline.
                    shineButton.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                } else {
                    // Else Shine switch to checked
                    bookmarkjobfair(secureSessionManager.getJobfiarId());
                    // Same as above: the filled star is shown before the bookmark request returns.
                    shineButton.setBackgroundResource(R.drawable.ic_star_black_24dp);
                }
            }
        });
        //Apply Jobfair
        applyjobfair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the id stored in the session, the same id the details request used.
                loadapplyjobfair(secureSessionManager.getJobfiarId());
            }
        });
        // Replaces the content_frame container with the scanner fragment and adds the transaction
        // to the back stack, so pressing back returns to this page.
        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // create an object of fragment
                Fragment fragment = new BarcodeFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, fragment).addToBackStack( null );
                transaction.commit();

            }
        });
    }

    //View Single page details
    public void viewdetails(String jobfairidv) {

        // Cleared before the request is sent, so a repeated call rebuilds the contact list instead
        // of appending duplicates.
        Arrcontactperson.clear();
        Arrmobilenum.clear();
        Arremail.clear();
        Arrorganizer.clear();
        // When there is no connection, no request is made and only the alert is shown.
        ConnectionDetector connectionDetector = new ConnectionDetector(getContext());
        Boolean isConnecting = connectionDetector.isConnectingToInternet();
        // Check Internet Status
        if (isConnecting) {
            // Internet Connection is Present
            // make HTTP requests
            progressBar.setMessage("Please Wait...");
            // Cancelable, so the user can dismiss the dialog with back while the request keeps
            // running.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // A new queue is created for each call rather than shared.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.Singlepagejobfair;
            // Sent as POST with form fields from getParams; the response body is handled as a raw
            // string and parsed as JSON.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener < String > () {
                        @Override
                        public void onResponse(String response) {
                            // When the fragment is no longer attached, getActivity is null, so the
                            // handler stops before touching any view.
                            if (getActivity() == null) { return; }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getBoolean and getString throw JSONException when a key is
                                // missing, and the catch below only dismisses the dialog.
                                // "Bookmarkedjobfair" is read before the status check, so it must
                                // be present even in a failure response.
                                statusview = jsonObject.getBoolean("status");
                                messageview = jsonObject.getString("message");
                                Bookmarkedjobfair = jsonObject.getString("Bookmarkedjobfair");
                                if (statusview) {

                                    // Both arrays are required when status is true; a missing one
                                    // sends control to the catch before any view is updated.
                                    JSONArray singlepagejb = jsonObject.getJSONArray("singlejobfairDetails");

                                    JSONArray contactdetails = jsonObject.getJSONArray("Contact_details");

                                    int size = singlepagejb.length();
                                    int sizedata = contactdetails.length();
                                    // Records the contact count for the UI block below, which
                                    // builds the contact adapter only when this is above zero.
                                    totaljobfair=sizedata;
                                    // Every entry overwrites the same fields and views, so the
                                    // screen shows the last entry in the array.
                                    for (int i = 0; i < size; i++) {

                                        JSONObject object1 = singlepagejb.getJSONObject(i);
                                        jobfairidview = object1.getString("jobfairid");
                                        jobfairtitleview = object1.getString("jobfairtitle");
                                        descriptionview = object1.getString("description");
                                        venuelocationview = object1.getString("venuelocation");
                                        venueaddressview = object1.getString("venueaddress_line1");
                                        venueaddressview2 = object1.getString("venueaddress_line2");
                                        venuelandmarkview = object1.getString("venuelandmark");
                                        jobfairorganizerview = object1.getString("jobfairorganizer");
                                        venuefromdateview = object1.getString("venuefromdate");
                                        venuetodateview = object1.getString("venuetodate");
                                        venuefromtimeview = object1.getString("venuefromtime");
                                        venuetotimeview = object1.getString("venuetotime");
                                        appliedsta = object1.getString("Appliedstatus");
                                        previewurl = object1.getString("previewurl");
                                            //Convert the date in required format
                                            SimpleDateFormat inputdate = new SimpleDateFormat("yyyy-MM-dd");
                                            // Dates arrive year-first and are shown day-first,
                                            // both as numeric fields separated by hyphens.
                                            SimpleDateFormat outputdate = new SimpleDateFormat("dd-MM-yyyy");
                                            //Parse the Dates with Input
                                            String reformattedfromdate1 = null, reformattedtodate1 = null;
                                            // A ParseException is caught here, so the time parsing
                                            // and the other setText calls below still run.
                                            try {
                                                reformattedfromdate1 = outputdate.format(inputdate.parse(venuefromdateview));
                                                reformattedtodate1 = outputdate.format(inputdate.parse(venuetodateview));
                                            } catch (ParseException e) {
                                            }


                                        // Times arrive in 24-hour "H:mm" form; if either fails to
                                        // parse, the catch skips the setText, and the date and
                                        // time view keeps its previous text.
                                        Date _24From = null;
                                        Date _24To = null;
                                        try {
                                            _24From = new SimpleDateFormat("H:mm").parse(venuefromtimeview);
                                            _24To = new SimpleDateFormat("H:mm").parse(venuetotimeview);
                                            // h counts hours from 1 to 12, as the lists show
                                            // them: 14:30 becomes 2:30 PM and 12:15 becomes 12:15
                                            // PM. The AM/PM marker follows the default locale.
                                            salaryexptxtjb.setText(reformattedfromdate1+" - "+reformattedtodate1+" | "+new SimpleDateFormat("h:mm a").format(_24From)+" - "+new SimpleDateFormat("h:mm a").format(_24To));
                                        } catch (ParseException e) {
                                        }

                                        // The two address lines are joined with a comma and no
                                        // space.
                                        joblocadetajb.setText(venueaddressview+","+venueaddressview2);
                                        jobtitledetajb.setText(jobfairtitleview);
                                        descriptionjb.setText(descriptionview);
                                        calendarposteddetajb.setText("Organizer : "+jobfairorganizerview);
                                        // The venue location value is resolved through the local
                                        // SQLite database before the landmark is appended.
                                        jobskillsdetajb.setText(databaseHelper.getCity(venuelocationview)+" - "+venuelandmarkview);
                                        genderdatajb.setText(previewurl);

                                        // Only "1" and "0" are handled; any other value leaves the
                                        // toggle as it was. setChecked does not fire the
                                        // OnClickListener, so loading the state sends no bookmark
                                        // request.
                                        if(Bookmarkedjobfair.equals("1"))
                                        {
                                            //when Already Bookmarked
                                            shineButton.setChecked(true);
                                            shineButton.setBackgroundResource(R.drawable.ic_star_black_24dp);
                                        }
                                        else if(Bookmarkedjobfair.equals("0"))
                                        {
                                            //when not Bookmarked
                                            shineButton.setChecked(false);
                                            shineButton.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                                        }
                                        // Only "1" marks the fair as applied and disables the
                                        // button; every other value re-enables it with the apply
                                        // label.
                                        if(appliedsta.equals("1"))
                                        {
                                            applyjobfair.setText("Applied");
                                            applyjobfair.setEnabled(false);
                                        }
                                        else
                                        {
                                            applyjobfair.setText("Apply Job Fair");
                                            applyjobfair.setEnabled(true);
                                        }

                                    }
                                    // Each contact adds one entry to each of the four lists in the
                                    // same step, so for two contacts every list ends with two
                                    // entries in response order.
                                    for (int j = 0; j < sizedata; j++) {
                                        JSONObject object = contactdetails.getJSONObject(j);
                                        contact_person = object.getString("contact_person");
                                        contact_mobileno = object.getString("contact_mobileno");
                                        contact_email = object.getString("contact_email");
                                        contact_role = object.getString("contact_personrole");
                                        Arrcontactperson.add(contact_person);
                                        Arrmobilenum.add(contact_mobileno);
                                        Arremail.add(contact_email);
                                        Arrorganizer.add(contact_role);
                                    }
                                } else {
                                    // On a false status, the views and lists are left unchanged.
                                    // The UI block below still runs with the contact count from
                                    // any earlier successful response.
                                    progressBar.dismiss();
                                }
                                //Fragment activity for UI thread it will run
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        //Set the contact adapter on the recycler view only when there are contacts
                                        if(totaljobfair>0) {
                                            recyclercontactdetails.setItemAnimator(new DefaultItemAnimator());
                                            recyclercontactdetails.setHasFixedSize(true);
                                            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                            recyclercontactdetails.setLayoutManager(linearLayoutManager);
                                            // The adapter is given the field lists in the order
                                            // person, mobile, email, role; the constructor's
                                            // parameter order must match.
                                            adapterContactDetails = new AdapterContactDetails(getActivity(), Arrcontactperson, Arrmobilenum, Arremail, Arrorganizer);
                                            recyclercontactdetails.setAdapter(adapterContactDetails);
                                        }
                                    }
                                });
                                // Reached on both status outcomes; dismissing a dialog that is
                                // already dismissed has no further effect.
                                progressBar.dismiss();

                            } catch (JSONException e) {
                                // Malformed JSON or a missing key ends here; the dialog is closed
                                // and nothing else changes.
                                progressBar.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and server errors only close the dialog; nothing is shown to
                            // the user.
                            progressBar.dismiss();
                        }
                    })
            {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Delegates unchanged to Volley's default network-error handling.
                    return super.parseNetworkError( volleyError );
                }

                // Not called; the request headers come from Config.createBasicAuthHeader()
                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    // This endpoint takes the id under the key "jobfairid"; the bookmark endpoints
                    // spell it "job_fairid".
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id",secureSessionManager.getUSerid());
                    params.put("jobfairid",jobfairidv);
                    return params;
                }
            };
            // The headers built by Config are attached to the request before it is queued.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            // Queuing starts the request asynchronously; the method returns before the response
            // arrives.
            requestQueue.add(stringRequest);

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            Utils.AlertInternet(getContext());
        }
    }
    //Employer Details display
    public void getemployerdetails() {
        // All thirteen lists are cleared so a repeated call rebuilds the company list from
        // scratch.
        arremployeerid.clear();
        arremployername.clear();
        arremployerlink.clear();
        arrprofileimage.clear();
        arrattendedsta.clear();
        arrcvshortliststatus.clear();
        arrcalllettersendstatus.clear();
        arrshortlistedstatus.clear();
        arrofferlettersendstatus.clear();
        arrrejectstatus.clear();
        arrcontnumber.clear();
        arrempcontemail.clear();
        arrempcontaddress.clear();
        // Offline, only the alert is shown and no request is made.
        ConnectionDetector connectionDetector = new ConnectionDetector(getContext());
        Boolean isConnecting = connectionDetector.isConnectingToInternet();
        // Check Internet Status
        if (isConnecting) {
            // Internet Connection is Present
            // make HTTP requests
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            // Participating companies come from a separate endpoint, so this list loads
            // independently of the details request.
            String url = Config.BASE_URL + Config.Participatingcompanies;
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener < String > () {
                        @Override
                        public void onResponse(String response) {
                            // Stops before any view work when the fragment has been detached from
                            // its activity.
                            if (getActivity() == null) { return; }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                statusemp = jsonObject.getBoolean("status");
                                messageemp = jsonObject.getString("message");
                                // A false status leaves the lists empty, since they were cleared
                                // before the request.
                                if (statusemp) {
                                    JSONArray participatewithus = jsonObject.getJSONArray("Participating_Companies");

                                    int size = participatewithus.length();
                                    // Drives the adapter check below; like totaljobfair, it is
                                    // only updated when status is true.
                                    totlimit=size;
                                    for (int i = 0; i < size; i++) {
                                        JSONObject object = participatewithus.getJSONObject(i);
                                        employername = object.getString("employername");
                                        employerlink = object.getString("websiteurl");
                                        profileimage = object.getString("profileimage");
                                        attentedstatus = object.getString("attentedstatus");
                                        employerid = object.getString("employerid");
                                        contactnosts = object.getString("contactno");
                                        emailsts = object.getString("email");
                                        addresssts = object.getString("address");
                                        // Only attended companies must carry the five status keys;
                                        // for those, a missing key throws and aborts the whole
                                        // parse.
                                        if(attentedstatus.equals("1")) {
                                            cvshortliststatus = object.getString("cvshortliststatus");
                                            calllettersendstatus = object.getString("calllettersendstatus");
                                            shortlistedstatus = object.getString("shortlistedstatus");
                                            offerlettersendstatus = object.getString("offerlettersendstatus");
                                            rejectstatus = object.getString("rejectstatus");
                                            arrcvshortliststatus.add(cvshortliststatus);
                                            arrcalllettersendstatus.add(calllettersendstatus);
                                            arrshortlistedstatus.add(shortlistedstatus);
                                            arrofferlettersendstatus.add(offerlettersendstatus);
                                            arrrejectstatus.add(rejectstatus);
                                        }
                                        else
                                        {
                                            // Non-attended companies get "0" for every status,
                                            // which keeps the five status lists the same length as
                                            // the others.
                                            arrcvshortliststatus.add("0");
                                            arrcalllettersendstatus.add("0");
                                            arrshortlistedstatus.add("0");
                                            arrofferlettersendstatus.add("0");
                                            arrrejectstatus.add("0");
                                        }
                                        // Every company adds exactly one entry to each of these
                                        // eight lists, keeping all thirteen lists aligned by
                                        // index.
                                        arremployeerid.add(employerid);
                                        arremployername.add(employername);
                                        arremployerlink.add(employerlink);
                                        arrprofileimage.add(profileimage);
                                        arrattendedsta.add(attentedstatus);
                                        arrcontnumber.add(contactnosts);
                                        arrempcontemail.add(emailsts);
                                        arrempcontaddress.add(addresssts);

                                    }

                                } else {
                                    progressBar.dismiss();
                                }
                                //Fragment activity for UI thread it will run
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        // With zero companies, no adapter is set and the list
                                        // keeps what it showed before.
                                        if (totlimit>0) {
                                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                                            recyclerView.setHasFixedSize(true);
                                            linearLayoutManageremp = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                            recyclerView.setLayoutManager(linearLayoutManageremp);
                                            // The thirteen lists are passed by position, so their
                                            // order here must match the AdapterEmployerdetails
                                            // constructor.
                                            adapterEmployerdetails = new AdapterEmployerdetails(getActivity(), arremployeerid,arremployername,arremployerlink,arrprofileimage,arrattendedsta,arrcvshortliststatus,arrcalllettersendstatus,arrshortlistedstatus,arrofferlettersendstatus,arrrejectstatus,arrcontnumber,arrempcontemail,arrempcontaddress);
                                            recyclerView.setAdapter(adapterEmployerdetails);
                                        }
                                    }
                                });
                                progressBar.dismiss();

                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors only close the dialog.
                            progressBar.dismiss();
                        }
                    })
            {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError( volleyError );
                }

                // Not called; the request headers come from Config.createBasicAuthHeader()
                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Reads the id from the session at send time, unlike viewdetails, which takes
                    // it as an argument.
                    params.put("jobfairid", secureSessionManager.getJobfiarId());
                        params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            Utils.AlertInternet(getContext());

        }
    }
    //Bookmark Tag
    public void bookmarkjobfair(String jobfairidbook) {
        // Called from the toggle's click listener after it has already switched to the filled
        // star.
        ConnectionDetector connectionDetector = new ConnectionDetector(getContext());
        Boolean isConnecting = connectionDetector.isConnectingToInternet();
        // Check Internet Status
        if (isConnecting) {
            // Internet Connection is Present
            // make HTTP requests
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            // Shows the shared dialog; the response or error handler below closes it.
            progressBar.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.Bookmarkjobfair;
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener < String > () {
                        @Override
                        public void onResponse(String response) {
                            // Whatever status comes back, only the dialog is dismissed; the toggle
                            // state and icon set in the click handler are left as they are.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                statusbookmark = jsonObject.getBoolean("status");
                                messagebookmark = jsonObject.getString("message");
                                if (statusbookmark) {

                                } else {
                                    progressBar.dismiss();
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                // Unparseable responses are ignored apart from closing the dialog.
                                progressBar.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.dismiss();
                        }
                    })
            {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError( volleyError );
                }

                // Not called; the request headers come from Config.createBasicAuthHeader()
                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("candidate_id", secureSessionManager.getUSerid());
                    // The bookmark endpoint expects the key "job_fairid", not "jobfairid".
                    params.put("job_fairid", jobfairidbook);
                    return params;
                }

            };
            // Same header map as the other requests.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            Utils.AlertInternet(getContext());

        }
    }
    //Remove Bookmark jobfair
    public void removebookmarjobfair(String jobfairidre) {
        // Called when the toggle has just switched to unchecked; the outline icon is already
        // shown.
        ConnectionDetector connectionDetector = new ConnectionDetector(getContext());
        Boolean isConnecting = connectionDetector.isConnectingToInternet();
        // Check Internet Status
        if (isConnecting) {
            // Internet Connection is Present
            // make HTTP requests
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.Removejobfair;
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener < String > () {
                        @Override
                        public void onResponse(String response) {
                            // As with bookmarking, only the dialog is dismissed, and a failed
                            // removal does not restore the checked state.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                statusrbookmark = jsonObject.getBoolean("status");
                                messagerbookmark = jsonObject.getString("message");
                                if (statusrbookmark) {

                                } else {
                                    progressBar.dismiss();
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.dismiss();
                        }
                    })
            {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError( volleyError );
                }

                // Not called; the request headers come from Config.createBasicAuthHeader()
                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("candidate_id", secureSessionManager.getUSerid());
                    // Uses the same "job_fairid" key as the bookmark request.
                    params.put("job_fairid", jobfairidre);
                    return params;
                }

            };
            // Headers and queuing follow the same pattern as the other four requests.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            Utils.AlertInternet(getContext());

        }
    }
    /**
     * Apply Jobfair Section
     **/
    public void loadapplyjobfair(final String jobfairida) {
        // On success, the user leaves this page; on failure, the page stays as it is with no
        // message.
        ConnectionDetector connectionDetector1 = new ConnectionDetector(getContext());
        Boolean isConnecting = connectionDetector1.isConnectingToInternet();
        // Check Internet Status
        if (isConnecting) {
            // Internet Connection is Present
            // make HTTP requests
            progressBar.setMessage( "Please Wait..." );
            progressBar.setCancelable( true );
            progressBar.setIndeterminate( true );
            progressBar.show();
            RequestQueue mRequestQueue = Volley.newRequestQueue( getContext() );
            String url = Config.BASE_URL + Config.Applyjobfair;
            StringRequest stringRequest = new StringRequest( Request.Method.POST, url,
                    new Response.Listener < String > () {
                        @Override
                        public void onResponse(String response) {
                            // Without this check, getActivity would be null and the fragment
                            // transaction below would throw.
                            if (getActivity() == null) { return; }
                            try {
                                JSONObject jsonObject = new JSONObject( response );
                                status = jsonObject.getBoolean( "status" );
                                message = jsonObject.getString( "message" );

                                // The apply button is not relabelled here; the new state only
                                // shows when this page is loaded again and the details response
                                // reports "Appliedstatus" as "1".
                                if (status) {
                                    // On success, the job fair list replaces this page in
                                    // content_frame and this page stays on the back stack.
                                    JobsFair jobfairfrag = new JobsFair();
                                    //activty casting of fragment
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.content_frame, jobfairfrag).addToBackStack(null);
                                    // commitAllowingStateLoss does not throw if the activity has
                                    // already saved its state, which can happen when a response
                                    // arrives in the background.
                                    transaction.commitAllowingStateLoss();
                                } else {
                                    progressBar.dismiss();
                                }
                                // Dismissed on both outcomes after the status has been checked.
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.dismiss();
                        }
                    }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError( volleyError );
                }

                // Not called; the request headers come from Config.createBasicAuthHeader()
                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put( "x-api-key", "YOUR_API_KEY" );
                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The apply endpoint uses "jobfairid", like the details and companies
                    // requests.
                    params.put( "jobfairid", jobfairida );
                    params.put( "candidate_id", secureSessionManager.getUSerid() );
                    return params;
                }
            };
            // The Config headers are set before queuing, as in every other request here.
            stringRequest.setHeaders( Config.createBasicAuthHeader() );
            mRequestQueue.add( stringRequest );

        }
        else
        {
            // Internet connection is not present
            // Ask user to connect to Internet
            Utils.AlertInternet(getContext());
        }
    }
    /**
     * Returns true unconditionally; it reads no state.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Looks views up through the activity, so it relies on this fragment's layout already being
     * attached to the activity's view tree.
     */
    public void init() {
        shareinfojb = (ImageView) getActivity().findViewById(R.id.shareinfojb);
        shineButton = (ToggleButton) getActivity().findViewById(R.id.shinelikejb);
        sessionManager = new SessionManager(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
        // The dialog is created once here and reused by every request for the life of this view.
        progressBar = new ProgressDialog(getActivity());
        jobtitledetajb = (TextView) getActivity().findViewById(R.id.jobtitledetajb);
        joblocadetajb = (TextView) getActivity().findViewById(R.id.joblocadetajb);
        jobskillsdetajb = (TextView) getActivity().findViewById(R.id.jobskillsdetajb);
        salaryexptxtjb = (TextView) getActivity().findViewById(R.id.salaryexptxtjb);
        genderdatajb = (TextView) getActivity().findViewById(R.id.genderdatajb);
        descriptionjb = (TextView) getActivity().findViewById(R.id.descriptionjb);
        recyclercontactdetails=(RecyclerView) getActivity().findViewById(R.id.recyclercontactdetails);
        applyjobfair = (Button) getActivity().findViewById(R.id.applyjobfair);
        btnscan = (Button) getActivity().findViewById(R.id.btnscan);
        // No cast is needed, because findViewById infers the RecyclerView type from the
        // assignment.
        recyclerView = getActivity().findViewById(R.id.recyclerViewjobfaircompany);
        calendarposteddetajb = (TextView) getActivity().findViewById( R.id.calendarposteddetajb );
    }

}
