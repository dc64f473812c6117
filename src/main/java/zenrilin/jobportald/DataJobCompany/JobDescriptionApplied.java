/*
 * Shows the full details of a job the signed-in candidate has already applied to, and lets them
 * bookmark, unbookmark or share it. When the host activity is ready, the fragment builds a local
 * SQLite helper, binds its views, and posts the job id from the secure session to the single-job
 * endpoint. The JSON reply fills the shared string fields and the views, using the helper to turn
 * coded values into labels. The bookmark toggle then posts to the bookmark or remove-bookmark
 * endpoint, reusing the employer and job ids captured from that reply, so those requests depend on
 * the detail load having finished first.
 */
package zenrilin.jobportald.DataJobCompany;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import zenrilin.jobportald.DatabaseFile.DatabaseHelper;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields are shared between the view binding in init, the detail response handler,
 * and the two bookmark requests that read the ids the handler stores.
 */
public class JobDescriptionApplied extends Fragment {

    /**
     * Raw values from the detail reply; jobtype, gender and the others are codes that the database
     * helper later turns into display text.
     */
    String  jobtype, agelimit, gender, expected_skills;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    ProgressDialog progressBar;
    DatabaseHelper databaseHelper;
    TextView jobtitledeta, jobcompanydeta, joblocadeta, description, calendarposteddeta, calendardeta, jobskillsdeta, salaryexptxt, employernamedet, empweb, empnumber, aboutemployer, empemail, genderdata;
    ImageView companyimgdeta, shareinfo;
    RelativeLayout reloverall;
    Button applybutton;
    ToggleButton shineButton;
    /**
     * Each flag holds the "status" boolean from the most recent reply of its request: view,
     * bookmark, remove-bookmark and apply.
     */
    Boolean statusview, statusbookmark, statusrbookmark, statusapply;
    String messageview, messagebookmark, messagerbookmark, messageapply;
    String Bookmarked_status;
    /**
     * Filled by the detail response; job_idstr and employeridstr stay null until that reply is
     * parsed, and the bookmark request bodies send them as they are.
     */
    String job_idstr,employeridstr, minexperiencestr, empdistrictidstr, jobtitlestr, jobrolestr, sectorstr, joblocationstr, noofpositionsstr, expected_qualificationstr, monthlysalarystr, jobdescription, employernamestr, activateddate, closingdate, empwebstr, empnumberstr, aboutempstr, profileimage, email;
    LinearLayoutManager linearLayoutManagerskill;
    RecyclerView recyclerskillsjob;
    AdapterSkillsJobs adapterskillsjobs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; the views inside are looked up later through the activity in init, once
        // this layout is attached.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.activity_job_description, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the local SQLite file whose lookups (getType, getCity, getGender and so on) supply
        // the label text; it must exist before any detail response arrives.
        databaseHelper = new DatabaseHelper(getActivity(), "privatejobportal.sqlite", null, 1);
        // init must run before loadjobdetails, because the request code calls progressBar and
        // secureSessionManager, which only init creates.
        init();
        loadjobdetails(secureSessionManager.getJobpostid());


        // The button's text is fixed here, while whether it shows at all is decided later from the
        // job's closing date.
        applybutton.setText("APPLIED");

        shineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the toggle has already flipped, so checked means the
                // user just turned the bookmark on; the star icon changes at once, before the
                // server replies.
                if (((ToggleButton) view).isChecked()) {
                    bookmarkjobpost();
                    shineButton.setBackgroundResource(R.drawable.ic_star_black_24dp);
                } else {
                    removebookmarjobpost();
                    shineButton.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                }
            }
        });


        shareinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain-text ACTION_SEND intent with a subject and a fixed link, and
                // wraps it in a chooser so the user picks the target app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Really Amazing Application");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.tnprivatejobs.tn.gov.in");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share Via"));


            }
        });
    }

    public void loadjobdetails(final String jobid) {
        // Without a connection only an alert is shown, and the details panel stays in its initial
        // state.
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // A new Volley queue is built on every call rather than kept as a shared one.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.Singlepagejob;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The reply can arrive after the fragment has detached; returning early keeps
                    // getActivity() from being null in the Picasso and adapter calls below.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getBoolean and getString throw JSONException on a missing key, so a
                        // reply without Bookmarked_status ends in the catch even when status is
                        // true.
                        statusview = jsonObject.getBoolean("status");
                        messageview = jsonObject.getString("message");
                        Bookmarked_status = jsonObject.getString("Bookmarked_status");

                        if (statusview) {
                            JSONArray jsonarray = jsonObject.getJSONArray("Apply_single_job_details");
                            int lengthJsonArr = jsonarray.length();
                            // Every element overwrites the same fields and views, so with several
                            // elements the last one is what stays on screen.
                            for (int i = 0; i < lengthJsonArr; i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);

                                job_idstr = jsonobject.getString("job_id");
                                employeridstr = jsonobject.getString("employerid");
                                jobtitlestr = jsonobject.getString("jobtitle");
                                jobrolestr = jsonobject.getString("jobrole");
                                sectorstr = jsonobject.getString("sector");
                                joblocationstr = jsonobject.getString("joblocation");
                                noofpositionsstr = jsonobject.getString("noofpositions");
                                expected_qualificationstr = jsonobject.getString("expected_qualification");
                                minexperiencestr = jsonobject.getString("minexperience");
                                monthlysalarystr = jsonobject.getString("monthlysalary");
                                jobdescription = jsonobject.getString("jobdescription");
                                employernamestr = jsonobject.getString("employername");
                                activateddate = jsonobject.getString("approveddate");
                                closingdate = jsonobject.getString("closingdate");
                                sectorstr = jsonobject.getString("sector");
                                expected_qualificationstr = jsonobject.getString("expected_qualification");
                                empwebstr = jsonobject.getString("websiteurl");
                                empnumberstr = jsonobject.getString("contactno");
                                aboutempstr = jsonobject.getString("aboutemployer");
                                profileimage = jsonobject.getString("profileimage");
                                email = jsonobject.getString("email");
                                jobtype = jsonobject.getString("jobtype");
                                agelimit = jsonobject.getString("agelimit");
                                gender = jsonobject.getString("expected_gender");
                                expected_skills = jsonobject.getString("expected_skills");

                                // Reformats the server dates from yyyy-MM-dd to dd-MM-yyyy for
                                // display, with a separate parser and formatter.
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat input = new SimpleDateFormat(
                                        "yyyy-MM-dd");
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat output = new SimpleDateFormat(
                                        "dd-MM-yyyy");
                                // If the approved date fails to parse, both strings stay null
                                // because the second parse is skipped; if only the closing date
                                // fails, just formattedDate is null. The labels then read "null".
                                String formattedactiveDate = null, formattedDate = null;
                                try {
                                    formattedactiveDate = output.format(input.parse(activateddate));
                                    formattedDate = output.format(input.parse(closingdate));
                                } catch (ParseException e) {

                                }

                                jobtitledeta.setText(jobtitlestr);
                                jobcompanydeta.setText(employernamestr);
                                // Joins three looked-up labels with " | ", and the salary label is
                                // followed by " P.M.".
                                joblocadeta.setText("" + databaseHelper.getType(jobtype) + " | " + databaseHelper.getSalary(monthlysalarystr) + " P.M." + " | " + databaseHelper.getCity(joblocationstr));

                                // On API 24 and above the flag-taking Html.fromHtml is used in
                                // compact mode; older releases only have the single-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    description.setText(Html.fromHtml(jobdescription, Html.FROM_HTML_MODE_COMPACT));
                                } else {
                                    description.setText(Html.fromHtml(jobdescription));
                                }
                                calendarposteddeta.setText("Posted Date: " + formattedactiveDate);
                                calendardeta.setText("Open Until : " + formattedDate);


                                // Combines the qualification and sector labels looked up from
                                // their codes.
                                jobskillsdeta.setText("" + databaseHelper.getQualifi(expected_qualificationstr) + " | " + databaseHelper.getSector(sectorstr));
                                salaryexptxt.setText("Exp : " + databaseHelper.getExper(minexperiencestr) + " |  Openings - " + noofpositionsstr);
                                // Gender code "4" is shown as "Any" without a lookup; every other
                                // code goes through getGender.
                                if (gender.equals("4")) {
                                    genderdata.setText("Gender : Any" + " | Min Age Limit - " + agelimit);
                                } else {
                                    genderdata.setText("Gender : " + databaseHelper.getGender(gender) + " | Min Age Limit - " + agelimit);
                                }
                                employernamedet.setText(employernamestr);
                                empweb.setText(empwebstr);
                                empnumber.setText(empnumberstr);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    aboutemployer.setText(Html.fromHtml(aboutempstr, Html.FROM_HTML_MODE_COMPACT));
                                } else {
                                    aboutemployer.setText(Html.fromHtml(aboutempstr));
                                }
                                empemail.setText(email);
                                // The main panel becomes visible only on this success path, so a
                                // failed or empty reply leaves it as the layout set it.
                                reloverall.setVisibility(View.VISIBLE);
                                // Both memory and network caching are turned off, so the logo is
                                // fetched again on every load; on failure the view gets a generic
                                // fallback drawable as its background.
                                Picasso.with(getActivity())
                                        .load(Config.Can_Loc_employer + profileimage)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .networkPolicy(NetworkPolicy.NO_CACHE)
                                        .into(companyimgdeta, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                            }

                                            @Override
                                            public void onError() {
                                                companyimgdeta.setBackgroundResource(R.drawable.jobscommon);
                                            }
                                        });
                                // Only "1" and "0" change the toggle; any other value leaves it as
                                // it was. setChecked does not fire the OnClickListener, so this
                                // sync sends no bookmark request.
                                if (Bookmarked_status.equals("1")) {
                                    shineButton.setChecked(true);
                                    shineButton.setBackgroundResource(R.drawable.ic_star_black_24dp);
                                } else if (Bookmarked_status.equals("0")) {
                                    shineButton.setChecked(false);
                                    shineButton.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                                }

                                // Dates in yyyy-MM-dd compare correctly as strings
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                // Today's date is formatted in the same pattern and compared with
                                // the raw closingdate string. Later than the closing date hides
                                // the apply button, earlier shows it, and an equal string (closing
                                // today) leaves the visibility as the layout set it.
                                Date date = new Date(System.currentTimeMillis());
                                // Writes today's formatted date to standard output.
                                System.out.println(sdf.format(date));
                                if (sdf.format(date).compareTo(closingdate) > 0) {
                                    applybutton.setVisibility(View.GONE);
                                } else if (sdf.format(date).compareTo(closingdate) < 0) {
                                    applybutton.setVisibility(View.VISIBLE);
                                }

                                // Splits on commas and absorbs the spaces around them, so "Java ,
                                // SQL,Excel" gives Java, SQL and Excel; an empty string gives one
                                // empty item.
                                String[] subjectsplititem = expected_skills.split("\\s*,\\s*");

                                List<String> skillslist = Arrays.asList(subjectsplititem);

                                // Arrays.asList returns a fixed-size view over the array, so the
                                // adapter receives an ArrayList copy that can grow or shrink.
                                ArrayList<String> skilljobarray = new ArrayList<>(skillslist);
                                recyclerskillsjob.setItemAnimator(new DefaultItemAnimator());
                                recyclerskillsjob.setHasFixedSize(true);
                                // The vertical layout manager and the adapter are rebuilt for each
                                // array element, so the list shows the skills of the last element.
                                linearLayoutManagerskill = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                recyclerskillsjob.setLayoutManager(linearLayoutManagerskill);

                                adapterskillsjobs = new AdapterSkillsJobs(getActivity(), skilljobarray);
                                recyclerskillsjob.setAdapter(adapterskillsjobs);
                            }
                        } else {
                            progressBar.dismiss();
                        }
                        // Reached after any reply that parses, whether status was true or false,
                        // so the dialog always closes on that path.
                        progressBar.dismiss();

                    } catch (JSONException e) {
                        // A malformed reply only closes the dialog, and no message is shown.
                        progressBar.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors also only close the dialog, and the views keep
                    // their previous contents.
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

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("job_id", jobid);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }
            };
            // The request headers come from Config.createBasicAuthHeader and are set on the
            // request before it is queued.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(getContext());
        }
    }

    /**
     * Posts a bookmark for the job shown; the reply only updates statusbookmark and
     * messagebookmark and closes the dialog, and the star icon is not reverted if the server
     * reports failure.
     */
    public void bookmarkjobpost() {
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.Bookmarkjob;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        statusbookmark = jsonObject.getBoolean("status");
                        messagebookmark = jsonObject.getString("message");
                        // A true status needs no further work here, because the click handler has
                        // already updated the icon.
                        if (statusbookmark) {

                        } else {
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
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The employer and job ids come from the last detail reply and are null if the
                    // user toggles before it arrives.
                    params.put("employer_id", employeridstr);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_id", job_idstr);
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(getContext());
        }
    }

    /**
     * Mirrors bookmarkjobpost with the same three parameters, but posts to the remove-bookmark
     * endpoint and records into statusrbookmark and messagerbookmark.
     */
    public void removebookmarjobpost() {
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.Removebookmarkjob;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        statusrbookmark = jsonObject.getBoolean("status");
                        messagerbookmark = jsonObject.getString("message");
                        // As with bookmarking, success needs no UI work because the outline star
                        // was already set on click.
                        if (statusrbookmark) {

                        } else {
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
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Reuses the ids stored by loadjobdetails, so removal targets the same job and
                    // employer as the bookmark.
                    params.put("employer_id", employeridstr);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_id", job_idstr);
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(getContext());
        }
    }

    /**
     * Returns true with no other work.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Creates the session helpers and the progress dialog, then binds every view by searching the
     * activity's whole view tree. This only works after the fragment's layout is attached, which
     * is why it is called from onActivityCreated.
     */
    public void init() {
        sessionManager = new SessionManager(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
        // The progress dialog is tied to the activity, and all three request methods reuse this
        // one instance.
        progressBar = new ProgressDialog(getActivity());
        jobtitledeta = (TextView) getActivity().findViewById(R.id.jobtitledeta);
        jobcompanydeta = (TextView) getActivity().findViewById(R.id.jobcompanydeta);
        joblocadeta = (TextView) getActivity().findViewById(R.id.joblocadeta);
        description = (TextView) getActivity().findViewById(R.id.description);
        calendarposteddeta = (TextView) getActivity().findViewById(R.id.calendarposteddeta);
        calendardeta = (TextView) getActivity().findViewById(R.id.calendardeta);
        jobskillsdeta = (TextView) getActivity().findViewById(R.id.jobskillsdeta);
        salaryexptxt = (TextView) getActivity().findViewById(R.id.salaryexptxt);
        employernamedet = (TextView) getActivity().findViewById(R.id.employernamedet);
        empweb = (TextView) getActivity().findViewById(R.id.empweb);
        empnumber = (TextView) getActivity().findViewById(R.id.empnumber);
        aboutemployer = (TextView) getActivity().findViewById(R.id.aboutemployer);
        companyimgdeta = (ImageView) getActivity().findViewById(R.id.companyimgdeta);
        empemail = (TextView) getActivity().findViewById(R.id.empemail);
        applybutton = (Button) getActivity().findViewById(R.id.applybutton);
        reloverall = (RelativeLayout) getActivity().findViewById(R.id.reloverall);
        shareinfo = (ImageView) getActivity().findViewById(R.id.shareinfo);
        // The bookmark toggle uses the layout id shinelike.
        shineButton = (ToggleButton) getActivity().findViewById(R.id.shinelike);
        genderdata = (TextView) getActivity().findViewById(R.id.genderdata);
        // The skills RecyclerView gets its layout manager and adapter only when the detail reply
        // arrives.
        recyclerskillsjob = (RecyclerView) getActivity().findViewById(R.id.recyclerskillsjob);
    }
}
