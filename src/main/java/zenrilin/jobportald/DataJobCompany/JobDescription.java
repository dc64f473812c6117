/*
 * Shows one job post to the signed-in candidate and lets them apply, bookmark, share it and
 * download an offer letter. After the layout is inflated, onActivityCreated binds the views
 * through init, posts a request for the job id held in the secure session, and wires the click
 * handlers. The response fills the text views, the skills list, the apply button and the
 * application-progress stepper, then starts a second request for related jobs in the same sector.
 * Apply, bookmark and remove-bookmark post the employer and job ids parsed from that first
 * response. All requests share one progress dialog, and the offer letter is saved to external
 * storage by a background task.
 */
package zenrilin.jobportald.DataJobCompany;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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
import com.badoualy.stepperindicator.StepperIndicator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import zenrilin.jobportald.DataProfile.CheckForSDCard;
import zenrilin.jobportald.DatabaseFile.DatabaseHelper;
import zenrilin.jobportald.HomePage.DataMyJobs.DataObjectMyJobs;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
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

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment whose fields hold two kinds of state: the view references set in init, and the job data
 * parsed from the server. The String status fields use "1" to mean that a stage is set. Click
 * handlers read these fields later, so until the details response has been parsed they keep their
 * Java default of null.
 */
public class JobDescription extends Fragment {
    TextView jobtitledeta,jobcompanydeta,joblocadeta,description,
            calendarposteddeta,calendardeta,jobskillsdeta,salaryexptxt,employernamedet,empweb,empnumber,empemail,
            aboutemployer,genderdata,nojobpost,jobcountposted;
    ImageView companyimgdeta;
    LinearLayoutManager linearLayoutManager,linearLayoutManagerskill;
    AdapterRelatedJob relatedjobadapter;
    /**
     * Interview, selection and rejection dates and call-letter details. They are filled only when
     * the job's Appliedstatus is "1". The stepper click handler reads them to fill the status
     * panel.
     */
    String interviewschedulededdate,selecteddate,rejecteddate,callletter_interviewtype,
            callletter_date,callletter_time,callletter_comments,callletter_assessmentlink,offerletterfile;
    RelativeLayout reloverall;
    /**
     * Boolean "status" flag from each kind of response: details, apply, bookmark, remove-bookmark
     * and related jobs.
     */
    Boolean statusview, statusapply, statusbookmark, statusrbookmark,status;
    Button applybutton,downofferletter;
    String messageview, messageapply, messagebookmark, messagerbookmark, activateddate,
            applieddate,shortlisteddate,appliedstatus,closingdate,viewedstatus,message,
            rejectstatus, shortlistedstatus,offerlettersendstatus, calllettersendstatus, cvshortliststatus,
            url, district, job_id, employerid,employerimage,monthlysalary;
    String  profileimage, empdistrictid,empdistrictidstr,jobdescription,email,gender,agelimit,maxagelimit,jobtype,Postedjobscount,Bookmarked_status;
    /**
     * Parallel lists passed together to AdapterRelatedJob, so index i in every list describes the
     * same related job. loadrelatedjobs clears all eleven lists before each request, then appends
     * one entry per job to each, which keeps them the same length.
     */
    ArrayList<String> arrjob_id = new ArrayList<String>();
    ArrayList<String> arrempdistrictid = new ArrayList<String>();
    ArrayList<String> arrjobtitle = new ArrayList<String>();
    ArrayList<String> arrminexperience = new ArrayList<String>();
    ArrayList<String> arrmonthlysalary = new ArrayList<String>();
    ArrayList<String> arremployername = new ArrayList<String>();
    ArrayList<String> arrjobrole = new ArrayList<String>();
    ArrayList<String> arremployerid = new ArrayList<String>();
    ArrayList<String> arrdistrict = new ArrayList<String>();
    ArrayList<String> arremployerimage = new ArrayList<String>();
    ArrayList<String> arrsector = new ArrayList<String>();

    RecyclerView recyclerViewrela;
    CardView relatredcard;
    /**
     * Number of jobs in the last successful related-jobs response. It is reset to 0 before each
     * request, and it sets both whether the related card is shown and how many entries
     * generateDataFake builds.
     */
    int totaljobfair;

    /**
     * A single dialog shared by every request in this fragment. Each request shows it and each
     * response or error path dismisses it.
     */
    ProgressDialog progressBar;
    DatabaseHelper databaseHelper;
    LinearLayout empdetlayline;
    RecyclerView recyclerskillsjob;
    AdapterSkillsJobs adapterskillsjobs;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    /**
     * Appended to by generateDataFake. Nothing in this class clears it.
     */
    private ArrayList<DataObjectMyJobs> dataObjects = new ArrayList<DataObjectMyJobs>();
    StepperIndicator stepper_indicator;
    /**
     * Request code passed with the storage-permission request in the offer-letter click handler.
     */
    private static final int WRITE_REQUEST_CODE= 300;
    ToggleButton toggleemp,togglejobdesc,shineButton,toggleskill;
    LinearLayout statusappprocess;
    TextView titleappprocess,appprocessdate;
    ImageView shareinfo;
    String employername,jobtitle, minexperience, jobrole,sector,minexperiencestr,job_idstr, employeridstr,jobtitlestr,
            monthlysalarystr, jobrolestr,sectorstr,joblocationstr,aboutempstr,
            expected_qualificationstr,empwebstr,empnumberstr,noofpositionsstr,employernamestr,
            expected_skills;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container. The views are then looked up through the
        // activity in init rather than through this root.
        RelativeLayout jobDescription = (RelativeLayout) inflater.inflate(R.layout.activity_job_description, container, false);

        return jobDescription;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Local SQLite helper. Its get* lookups turn the codes in the server responses into
        // display text, and a lookup that finds nothing is treated as null by the callers.
        databaseHelper = new DatabaseHelper(this.getActivity(), "privatejobportal.sqlite", null, 1);

        // init must come first, because loadjobdetails uses the progress dialog and the secure
        // session manager that init creates.
        init();
        // Volley delivers the response on the main thread, and this method also runs there. So the
        // response cannot be handled until this method returns, by which point shineButton and
        // every listener below are already set.
        loadjobdetails(secureSessionManager.getJobpostid());

        // Star toggle for bookmarking. Its checked state, and not the server's answer, decides
        // whether a bookmark is added or removed.
        shineButton =(ToggleButton) getActivity().findViewById(R.id.shinelike);
        shineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton flips its checked state before calling the listener, so isChecked
                // here is the new state. The star icon changes immediately, without waiting for
                // the request to succeed.
                if (((ToggleButton) v).isChecked()) {
                   bookmarkjobpost();
                    shineButton.setBackgroundResource(R.drawable.ic_star_black_24dp);

                } else {

                    removebookmarjobpost();
                    shineButton.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                }
            }
        });
        applybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the application using the ids parsed from the details response.
                applyjob();
            }
        });

        shareinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares plain text built from the parsed title, employer name and description.
                // Before the details response arrives these fields are null, and string
                // concatenation prints them as "null".
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Really Amazing Application");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, jobtitlestr+"\n"+employernamestr+"\n"+jobdescription+"\n"+"\n"+"https://www.careers-portal.example");
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));
            }
        });

        // The count opens the employer's jobs; Postedjobcount reads the employer id back.
        jobcountposted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secureSessionManager.setemployerid(employeridstr);
                // Added to the back stack, so Back returns to this job page.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, new Postedjobcount()).addToBackStack(null);
                transaction.commit();
            }
        });

        // Fills the status panel for the tapped step. Steps 0 to 3 stand for applied, shortlisted,
        // interview scheduled and selected.
        stepper_indicator.addOnStepClickListener(new StepperIndicator.OnStepClickListener() {
            @Override
            public void onStepClicked(int stepNumber) {
                // Each branch runs only when its own status flag is "1". Tapping a step whose
                // stage isn't reached leaves the panel as it was. Because these branches are
                // else-if, step 3 shows "Selected" here only when shortlistedstatus is "1".
                if (stepNumber == 0 && appliedstatus.equals("1")) {
                    statusappprocess.setVisibility(View.VISIBLE);
                    titleappprocess.setVisibility(View.VISIBLE);
                    appprocessdate.setVisibility(View.VISIBLE);
                    titleappprocess.setText("Applied");
                    appprocessdate.setText("Applied Date : " +applieddate);
                    downofferletter.setVisibility(View.GONE);
                }else if (stepNumber == 1 && cvshortliststatus.equals("1")){
                    statusappprocess.setVisibility(View.VISIBLE);
                    titleappprocess.setVisibility(View.VISIBLE);
                    appprocessdate.setVisibility(View.VISIBLE);
                    titleappprocess.setText("Shortlisted");
                    appprocessdate.setText("Shortlisted Date : " +shortlisteddate);
                    downofferletter.setVisibility(View.GONE);
                }else if (stepNumber == 2 && calllettersendstatus.equals("1")){
                    statusappprocess.setVisibility(View.VISIBLE);
                    titleappprocess.setVisibility(View.VISIBLE);
                    appprocessdate.setVisibility(View.VISIBLE);
                    titleappprocess.setText("Interview Scheduled");
                    // Builds a multi-line block from the five call-letter fields, with date and
                    // time joined by " - ".
                    appprocessdate.setText("Call Letter Details :"+"\n"+"Interview Type : " +callletter_interviewtype+
                            "\n"+"Date and Time : " +callletter_date+" - " +callletter_time+
                            "\n"+"Assessment Link : " +callletter_assessmentlink+"\n"+"Comment : " +callletter_comments);
                    downofferletter.setVisibility(View.GONE);
                }else if (stepNumber == 3 && shortlistedstatus.equals("1")){
                    statusappprocess.setVisibility(View.VISIBLE);
                    titleappprocess.setVisibility(View.VISIBLE);
                    appprocessdate.setVisibility(View.VISIBLE);
                    titleappprocess.setText("Selected");
                    appprocessdate.setText("Selected Date : " +selecteddate);
                    downofferletter.setVisibility(View.GONE);
                }
                // This check is separate from the chain above, so for step 3 it can run after the
                // selected branch. When an offer letter has been sent it shows the panel as
                // "Selected" and makes the download button visible, even if shortlistedstatus is
                // not "1".
                if (stepNumber == 3 && offerlettersendstatus.equals("1")){
                    statusappprocess.setVisibility(View.VISIBLE);
                    titleappprocess.setVisibility(View.VISIBLE);
                    appprocessdate.setVisibility(View.VISIBLE);
                    titleappprocess.setText("Selected");
                    appprocessdate.setText("Selected Date : " +selecteddate);
                    downofferletter.setVisibility(View.VISIBLE);
                }

            }
        });

        downofferletter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without external storage the tap does nothing, and no permission request or
                // download is made.
                if (CheckForSDCard.isSDCardPresent()) {
                    if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // The download address is the configured offer-letter prefix followed by
                        // the file name from the details response.
                        url = Config.DownloadOfferletter+offerletterfile;
                        new DownloadFile().execute(url);
                    }
                    else {
                        // Asks for write permission with a rationale string. This tap does not
                        // download; the check above passes on a later tap once permission is
                        // granted.
                        EasyPermissions.requestPermissions(getActivity(),
                                getActivity().getString(R.string.write_file), WRITE_REQUEST_CODE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                }
            }
        });

        // The three section toggles start checked so their sections are visible. Each click shows
        // or hides only its own section.
        togglejobdesc.setChecked(true);
        togglejobdesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((ToggleButton) v).isChecked()) {
                    description.setVisibility(View.VISIBLE);
                } else {
                    description.setVisibility(View.GONE);
                }
            }
        });

        toggleskill.setChecked(true);
        toggleskill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((ToggleButton) v).isChecked()) {
                    recyclerskillsjob.setVisibility(View.VISIBLE);
                } else {
                    recyclerskillsjob.setVisibility(View.GONE);
                }
            }
        });

        toggleemp.setChecked(true);
        toggleemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((ToggleButton) v).isChecked()) {
                    empdetlayline.setVisibility(View.VISIBLE);
                } else {
                    empdetlayline.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Always returns true and has no other effect.
     */
    public boolean onBackPressed() {
        return true;
    }
    /**
     * Fetches the full details of one job post for the signed-in candidate and fills the whole
     * page. On success it also starts loadrelatedjobs. jobpost is sent as the job_id form field.
     */
    public void loadjobdetails(final String jobpost)
    {
        ConnectionDetector cd = new ConnectionDetector(getContext());
        // When offline, only an alert is shown. No request is made and the dialog is not opened.
        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            // The user can cancel the dialog, which closes it but does not cancel the request.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            // A new request queue is created on each call, as in the other request methods of this
            // class.
            RequestQueue requestQueue =  Volley.newRequestQueue(getContext());
            String requestUrl = Config.BASE_URL + Config.Singlepagejob;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // If the fragment has been detached by the time the response arrives,
                            // the response is ignored, so no view or activity call is made without
                            // an activity.
                            if (getActivity() == null) {
                                return;
                            }
                            try {

                                JSONObject jobj = new JSONObject(response);

                                // These four top-level keys are read before the status check. If
                                // any is missing, getString or getBoolean throws JSONException,
                                // and the catch below only closes the dialog, leaving the page
                                // unfilled.
                                statusview = jobj.getBoolean("status");
                                messageview = jobj.getString("message");
                                Bookmarked_status = jobj.getString("Bookmarked_status");
                                Postedjobscount = jobj.getString("Postedjobscount");
                                // status true shows the content area and fills it. Otherwise the
                                // whole area is hidden.
                                if (statusview){
                                    reloverall.setVisibility(View.VISIBLE);
                                    JSONArray jsonArrayapplied = jobj.getJSONArray("Apply_single_job_details");
                                    int i = 0;
                                    // Every element writes the same fields, so with several
                                    // elements the page ends up showing the last one.
                                    // loadrelatedjobs is called at the end of each element's body.
                                    for (i = 0; i < jsonArrayapplied.length(); i++) {
                                        JSONObject jobj1 = jsonArrayapplied.getJSONObject(i);
                                        job_idstr = jobj1.getString("job_id");
                                        employeridstr = jobj1.getString("employerid");
                                        jobtitlestr = jobj1.getString("jobtitle");
                                        jobrolestr = jobj1.getString("jobrole");
                                        sectorstr = jobj1.getString("sector");
                                        joblocationstr = jobj1.getString("joblocation");
                                        noofpositionsstr = jobj1.getString("noofpositions");
                                        expected_qualificationstr = jobj1.getString("expected_qualification");
                                        minexperiencestr = jobj1.getString("minexperience");
                                        monthlysalarystr = jobj1.getString("monthlysalary");
                                        jobdescription = jobj1.getString("jobdescription");
                                        employernamestr = jobj1.getString("employername");
                                        activateddate = jobj1.getString("approveddate");
                                        closingdate = jobj1.getString("closingdate");
                                        expected_qualificationstr = jobj1.getString("expected_qualification");
                                        empwebstr = jobj1.getString("websiteurl");
                                        empnumberstr = jobj1.getString("contactno");
                                        aboutempstr = jobj1.getString("aboutemployer");
                                        profileimage = jobj1.getString("profileimage");
                                        appliedstatus = jobj1.getString("Appliedstatus");
                                        viewedstatus = jobj1.getString("Viewedstatus");
                                        expected_skills = jobj1.getString("expected_skills");
                                        email = jobj1.getString("email");
                                        gender = jobj1.getString("expected_gender");
                                        jobtype = jobj1.getString("jobtype");
                                        agelimit = jobj1.getString("agelimit");
                                        maxagelimit = jobj1.getString("max_agelimit");

                                        // The application-progress keys are read only for jobs the
                                        // candidate applied to. For any other job these fields
                                        // stay null.
                                        if (appliedstatus.equals("1")){
                                            cvshortliststatus = jobj1.getString("cvshortliststatus");
                                            calllettersendstatus = jobj1.getString("calllettersendstatus");
                                            shortlistedstatus = jobj1.getString("shortlistedstatus");
                                            offerlettersendstatus = jobj1.getString("offerlettersendstatus");
                                            rejectstatus = jobj1.getString("rejectstatus");
                                            applieddate = jobj1.getString("applieddate");
                                            shortlisteddate = jobj1.getString("shortlisteddate");
                                            interviewschedulededdate = jobj1.getString("interviewschedulededdate");
                                            selecteddate = jobj1.getString("selecteddate");
                                            rejecteddate = jobj1.getString("rejecteddate");
                                            callletter_interviewtype = jobj1.getString("callletter_interviewtype");
                                            callletter_date = jobj1.getString("callletter_date");
                                            callletter_time = jobj1.getString("callletter_time");
                                            callletter_comments = jobj1.getString("callletter_comments");
                                            callletter_assessmentlink = jobj1.getString("callletter_assessmentlink");
                                            offerletterfile = jobj1.getString("offerletterfile");
                                            // These checks run in stage order, and each later
                                            // match overwrites the step. For example, applied,
                                            // shortlisted and call letter sent give 1, then 2,
                                            // then 3, ending at 3. Selected and offer letter sent
                                            // both end at 4.
                                            if (appliedstatus.equals("1")){
                                                stepper_indicator .setCurrentStep(1);
                                                stepper_indicator.setVisibility(View.VISIBLE);
                                            }
                                            if (cvshortliststatus.equals("1")){
                                                stepper_indicator .setCurrentStep(2);
                                                stepper_indicator.setVisibility(View.VISIBLE);
                                            }
                                            if(calllettersendstatus.equals("1"))
                                            {
                                                stepper_indicator .setCurrentStep(3);
                                                stepper_indicator.setVisibility(View.VISIBLE);
                                            }
                                            if(shortlistedstatus.equals("1"))
                                            {
                                                stepper_indicator .setCurrentStep(4);
                                                stepper_indicator.setVisibility(View.VISIBLE);
                                            }
                                            if(offerlettersendstatus.equals("1"))
                                            {
                                                stepper_indicator .setCurrentStep(4);
                                                stepper_indicator.setVisibility(View.VISIBLE);
                                            }
                                            // A rejection hides the stepper whatever step was
                                            // reached, and shows the rejected date in the status
                                            // panel instead.
                                            if (rejectstatus.equals("1")) {
                                                stepper_indicator.setVisibility(View.GONE);
                                                statusappprocess.setVisibility(View.VISIBLE);
                                                titleappprocess.setVisibility(View.VISIBLE);
                                                appprocessdate.setVisibility(View.VISIBLE);
                                                titleappprocess.setText("Rejected");
                                                appprocessdate.setText("Rejected Date : " +rejecteddate);
                                            }
                                        }

                                        // Server dates arrive as year-month-day and are shown as
                                        // day-month-year, with the same fields in reverse order.
                                        SimpleDateFormat inputFormatt = new SimpleDateFormat("yyyy-MM-dd");
                                        SimpleDateFormat outputFormatt = new SimpleDateFormat("dd-MM-yyyy");
                                        Date datee = null;
                                        String posteddate = null;
                                        String freezingdate=null;
                                         try
                                         {
                                             // If the approved date fails to parse, both display
                                             // strings stay null. If only the closing date fails,
                                             // the posted date is set and the closing date stays
                                             // null. A null is shown as the text "null" in the
                                             // labels below.
                                             datee = inputFormatt.parse(activateddate);
                                             posteddate = outputFormatt.format(datee);
                                             Date datef = inputFormatt.parse(closingdate);
                                             freezingdate = outputFormatt.format(datef);

                                         } catch (ParseException e)
                                         {
                                             // unparseable dates are shown as null
                                         }
                                        jobtitledeta.setText(jobtitlestr);
                                        jobcompanydeta.setText(employernamestr);
                                        jobcountposted.setText("Posted Jobs Count :"+Postedjobscount);
                                        // Builds the type, salary and city line from three
                                        // lookups. With all three found it reads "type | salary
                                        // P.M. | city". A missing job type drops the type part.
                                        // Otherwise a missing salary puts " P.M." after the type.
                                        if (databaseHelper.getType(jobtype)== null){
                                            joblocadeta.setText(databaseHelper.getSalary(monthlysalarystr)+" P.M." + " | "+ databaseHelper.getCity(joblocationstr));
                                        }else if (databaseHelper.getSalary(monthlysalarystr)== null){
                                            joblocadeta.setText(databaseHelper.getType(jobtype)+" P.M." + " | "+ databaseHelper.getCity(joblocationstr));
                                        }else{
                                            joblocadeta.setText(databaseHelper.getType(jobtype)+" | "+databaseHelper.getSalary(monthlysalarystr)+" P.M." + " | "+ databaseHelper.getCity(joblocationstr));
                                        }

                                        // From API 24 the two-argument Html.fromHtml is used with
                                        // compact mode. Older versions only have the one-argument
                                        // form.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            description.setText(Html.fromHtml(jobdescription, Html.FROM_HTML_MODE_COMPACT));
                                        } else {
                                            description.setText(Html.fromHtml(jobdescription));
                                        }
                                        calendarposteddeta.setText("Posted Date: " + posteddate);
                                        calendardeta.setText("Open Until : "+freezingdate);
                                        // Qualification and sector names come from local lookups
                                        // of the codes in the response.
                                        jobskillsdeta.setText(databaseHelper.getQualifi(expected_qualificationstr)+" | "+databaseHelper.getSector(sectorstr));
                                        // A missing experience lookup is shown as "Freshers".
                                        // Otherwise the looked-up value is followed by " Years"
                                        // and the number of openings.
                                        if (databaseHelper.getExper(minexperiencestr)== null){
                                            salaryexptxt.setText("Exp : "+"Freshers" + " |  Openings - "+noofpositionsstr);
                                        }else {
                                            salaryexptxt.setText("Exp : "+ databaseHelper.getExper(minexperiencestr)+" Years"+ "  |  Openings - "+noofpositionsstr);
                                        }
                                        // Gender codes "4" and "0" are shown as "Any". In that
                                        // case an empty or literal "null" minimum age hides the
                                        // age range, and a max age of "null" as well leaves just
                                        // "Gender : Any". Any other gender code is looked up and
                                        // shown with both age values.
                                        if(gender.equals("4") ||gender.equals("0")) {
                                            if (agelimit.equals("") || agelimit.equals("null")) {
                                                if (maxagelimit.equals("null")) {
                                                    genderdata.setText("Gender : Any");
                                                } else {
                                                    genderdata.setText("Gender : Any" + " | " + "Min Age Limit - " + maxagelimit);
                                                }
                                            } else {
                                                genderdata.setText("Gender : Any" + " | " + "Min Age Limit - " + agelimit + " - " + maxagelimit);
                                            }
                                        }else{
                                            genderdata.setText("Gender : "+databaseHelper.getGender(gender)+" | "+ "Min Age Limit - "+agelimit+" - "+maxagelimit);
                                        }
                                        employernamedet.setText(employernamestr);
                                        empweb.setText(empwebstr);
                                        empnumber.setText(empnumberstr);

                                        // Splits on commas and trims the spaces around them, so
                                        // "Java , SQL,Git" gives Java, SQL and Git. An empty
                                        // string yields one empty item.
                                        String[] split = expected_skills.split("\\s*,\\s*");
                                        List<String> skills= Arrays.asList(split);
                                        ArrayList<String> mainlist= new ArrayList<>(skills);
                                        // The layout manager and the skills adapter are rebuilt on
                                        // every response, so the list never mixes skills from an
                                        // earlier load.
                                        recyclerskillsjob.setItemAnimator(new DefaultItemAnimator());
                                        recyclerskillsjob.setHasFixedSize(true);
                                        linearLayoutManagerskill = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                        recyclerskillsjob.setLayoutManager(linearLayoutManagerskill);
                                        adapterskillsjobs = new AdapterSkillsJobs(getActivity(), mainlist);
                                        recyclerskillsjob.setAdapter(adapterskillsjobs);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            aboutemployer.setText(Html.fromHtml(aboutempstr, Html.FROM_HTML_MODE_COMPACT));
                                        } else {
                                            aboutemployer.setText(Html.fromHtml(aboutempstr));
                                        }
                                        empemail.setText(email);
                                        // Loads the employer logo, skipping both the memory and
                                        // the HTTP cache so a changed image always shows. If
                                        // loading fails, a common placeholder background is set
                                        // instead.
                                        Picasso.with(getActivity()).load(Config.Can_Loc_employer+profileimage)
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
                                        // Syncs the star with the server: "1" checks it and fills
                                        // the icon, "0" unchecks it and shows the outline. Any
                                        // other value leaves the star as it was.
                                        if (Bookmarked_status.equals("1")){
                                            shineButton.setChecked(true);
                                            shineButton.setBackgroundResource(R.drawable.ic_star_black_24dp);
                                        }else if (Bookmarked_status.equals("0")){
                                            shineButton.setChecked(false);
                                            shineButton.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                                        }

                                        // Today's date in the same yyyy-MM-dd form as closingdate,
                                        // so the two can be compared as plain strings.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        Date dat = new Date(System.currentTimeMillis());
                                        System.out.println(sdf.format(dat));

                                        // An applied job shows a disabled "Applied" button.
                                        // Otherwise the button is enabled as "Apply". The
                                        // closing-date check below can still hide it.
                                        if(appliedstatus.equals("1")){
                                            applybutton.setVisibility(View.VISIBLE);
                                            applybutton.setText("Applied");
                                            applybutton.setEnabled(false);
                                        }else {
                                            applybutton.setVisibility(View.VISIBLE);
                                            applybutton.setText("Apply");
                                            applybutton.setEnabled(true);
                                        }
                                        // Fixed-width year-month-day strings sort the same way as
                                        // the dates they hold, so a positive compare means the
                                        // closing date has passed and the button is hidden. For
                                        // example, month 10 sorts after month 09 because '1' comes
                                        // after '0'. On the closing day itself neither branch
                                        // runs, and the button stays as set above.
                                        if(sdf.format(dat).compareTo(closingdate)>0){
                                            applybutton.setVisibility(View.GONE);
                                        }else if(sdf.format(dat).compareTo(closingdate)<0){
                                            applybutton.setVisibility(View.VISIBLE);
                                        }
                                        // Uses the job id and sector parsed above as the
                                        // parameters of the related-jobs request.
                                        loadrelatedjobs();
                                    }

                                }else {
                                    // A false status hides the page and closes the dialog.
                                    reloverall.setVisibility(View.GONE);
                                    progressBar.dismiss();
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                // Malformed JSON or a missing key only closes the dialog. The
                                // views keep whatever they showed before.
                                progressBar.dismiss();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors only close the dialog, and nothing is shown to the
                    // user.
                    progressBar.dismiss();
                }
            }) {

                // Returns the error unchanged, so it reaches the error listener as Volley produced
                // it.
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                // Returns a fresh map with only an x-api-key entry. The two arguments do not
                // affect it. The headers this request sends come from the setHeaders call below.
                Map<String, String> createBasicAuthHeader(String username, String password) {

                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");

                    return headerMap;
                }

                // Sent as form fields of the POST: the candidate id from the secure session and
                // the requested job id.
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_id", jobpost);
                    return params;
                }
            };

            // The request headers come from Config.createBasicAuthHeader.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(getContext());
        }
    }
    /**
     * Posts an application for the job shown. On success it reopens this page so it is rebuilt
     * from the server with the applied state.
     */
    public void applyjob()
    {

        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            RequestQueue requestQueue =  Volley.newRequestQueue(getContext());
            String requestUrl = Config.BASE_URL + Config.ApplyJob;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (getActivity() == null) {
                                return;
                            }
                            try {

                                JSONObject jobj = new JSONObject(response);

                                statusapply = jobj.getBoolean("status");
                                messageapply = jobj.getString("message");
                                // A new JobDescription reads the same job post id from the session
                                // in onActivityCreated, so it shows the "Applied" button and the
                                // stepper. It is added to the back stack, which means Back returns
                                // to the earlier copy of the page.
                                if(statusapply)
                                {
                                    JobDescription jobDescription = new JobDescription();
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.content_frame, jobDescription).addToBackStack(null);
                                    transaction.commit();

                                }else {

                                    progressBar.dismiss();
                                }
                                // Runs after either branch, so the dialog is closed whether or not
                                // the apply succeeded.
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

                // The employer and job ids come from the parsed details response, and the
                // candidate id from the secure session.
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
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
     * Adds a bookmark for the job shown. The star was already filled by the click handler, and the
     * response only stores its status and message and closes the dialog.
     */
    public void bookmarkjobpost()
    {
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            RequestQueue requestQueue =  Volley.newRequestQueue(getContext());
            String requestUrl = Config.BASE_URL + Config.Bookmarkjob;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                JSONObject jobj = new JSONObject(response);

                                // A missing key throws JSONException, and the catch below only
                                // closes the dialog. The star stays filled either way.
                                statusbookmark = jobj.getBoolean("status");
                                messagebookmark = jobj.getString("message");
                                if(statusbookmark)
                                {

                                }else {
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

                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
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
     * Removes the bookmark for the job shown, with the same parameters as bookmarkjobpost. The
     * star was already emptied by the click handler, and the response only stores its status and
     * message.
     */
    public void removebookmarjobpost()
    {
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            RequestQueue requestQueue =  Volley.newRequestQueue(getContext());
            String requestUrl = Config.BASE_URL + Config.Removebookmarkjob;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                JSONObject jobj = new JSONObject(response);

                                statusrbookmark = jobj.getBoolean("status");
                                messagerbookmark = jobj.getString("message");
                                if(statusrbookmark)
                                {

                                }else {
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

                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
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
     * Fetches other jobs for the same sector, excluding nothing in this code, and shows them in
     * the related-jobs card. The lists are cleared and the count reset before the connection
     * check, so going offline leaves them empty and the card's visibility unchanged.
     */
    public void loadrelatedjobs() {
        totaljobfair = 0;
        arrjob_id.clear();
        arrempdistrictid.clear();
        arrjobtitle.clear();
        arrminexperience.clear();
        arrmonthlysalary.clear();
        arremployername.clear();
        arrjobrole.clear();
        arremployerid.clear();
        arrsector.clear();
        arrdistrict.clear();
        arremployerimage.clear();
        ConnectionDetector cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String requestUrl = Config.BASE_URL + Config.Relatedjobs;

            StringRequest stringRequest =
                    new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (getActivity() == null) {
                                return;
                            }
                            try {

                                // A missing key throws JSONException, and the catch only closes
                                // the dialog, leaving the card as it was.
                                JSONObject jsono = new JSONObject(response);
                                status = jsono.getBoolean("status");
                                message = jsono.getString("message");

                                // With a false status the count stays 0, so the card is hidden
                                // below.
                                if (status) {
                                    JSONArray jsonArray = jsono.getJSONArray("jobpost");
                                    int i = 0;
                                    // totaljobfair is reset to 0 before the request and assigned
                                    // only when status is true. The card below is shown only when
                                    // it is above zero.
                                    totaljobfair = jsonArray.length();
                                     for (i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // Each value is read into a field that the next job
                                        // overwrites. Only the lists keep all of them.
                                        job_id = jsonObject.getString("job_id");
                                        employerid = jsonObject.getString("employerid");
                                        empdistrictid = jsonObject.getString("empdistrictid");
                                        jobtitle = jsonObject.getString("jobtitle");
                                        minexperience = jsonObject.getString("minexperience");
                                        monthlysalary = jsonObject.getString("monthlysalary");
                                        employername = jsonObject.getString("employername");
                                        jobrole = jsonObject.getString("jobrole");
                                        district = jsonObject.getString("joblocation");
                                        sector = jsonObject.getString("sector");
                                        employerimage = jsonObject.getString("employerimage");

                                        arrjob_id.add(job_id);
                                        // District, salary, job role, sector and location are
                                        // stored as looked-up display text. The remaining values
                                        // are stored as received, including the raw experience
                                        // value.
                                        arrempdistrictid.add(databaseHelper.getCity(empdistrictid));
                                        arrjobtitle.add(jobtitle);
                                        arrminexperience.add(minexperience);
                                        arrmonthlysalary.add(databaseHelper.getSalary(monthlysalary));
                                        arremployername.add(employername);
                                        arrjobrole.add(databaseHelper.getJobrole(jobrole));
                                        arremployerid.add(employerid);
                                        arrsector.add(databaseHelper.getSector(sector));
                                        arrdistrict.add(databaseHelper.getCity(district));
                                        arremployerimage.add(employerimage);

                                    }
                                }
                                // Volley delivers responses on the main thread, so runOnUiThread
                                // runs this block at once, before the dialog is dismissed below.
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        // With at least one job the card is shown and given a new
                                        // adapter over the eleven parallel lists. Otherwise it is
                                        // hidden.
                                        if (totaljobfair > 0) {
                                            relatredcard.setVisibility(View.VISIBLE);
                                            recyclerViewrela.setItemAnimator(new DefaultItemAnimator());
                                            recyclerViewrela.setHasFixedSize(true);
                                            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                            recyclerViewrela.setLayoutManager(linearLayoutManager);
                                            relatedjobadapter = new AdapterRelatedJob(getActivity(), arrjob_id, arrempdistrictid, arrjobtitle, arrminexperience, arrmonthlysalary, arremployername, arrjobrole, arremployerid, arrsector,arrdistrict,arremployerimage);
                                            recyclerViewrela.setAdapter(relatedjobadapter);
                                        } else {
                                            relatredcard.setVisibility(View.GONE);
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

                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            // The job id and sector code come from the details response. The
                            // sector code makes the results related jobs.
                            params.put("candidate_id", secureSessionManager.getUSerid());
                            params.put("job_id", job_idstr);
                            params.put("sector_id", sectorstr);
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
     * Builds a DataObjectMyJobs with only the id set for each of the first totaljobfair related
     * jobs. Because dataObjects is never cleared, each call appends another totaljobfair entries
     * to the same list it returns.
     */
    public ArrayList<DataObjectMyJobs> generateDataFake()
    {
        // totaljobfair matches the size of arrjob_id after a successful load, so get(index) stays
        // in range.
        for (int index = 0; index < totaljobfair ; index++)
        {
            DataObjectMyJobs obj = new DataObjectMyJobs();
            obj.setId(arrjob_id.get(index));
            dataObjects.add(obj);
        }
        return dataObjects;
    }
    /**
     * Binds every view field and creates the session managers and the shared progress dialog.
     * Lookups go through the activity, so this must run after the fragment's layout is part of the
     * activity's view hierarchy, as it is by onActivityCreated.
     */
    public void init() {
        downofferletter=(Button)getActivity().findViewById(R.id.downofferletter);

        sessionManager = new SessionManager(getActivity());
        // Supplies the candidate id for every request, the job post id to load, and the employer
        // id passed on to Postedjobcount.
        secureSessionManager = new SecureSessionManager(getActivity());

        // The one dialog that all five request methods show and dismiss.
        progressBar = new ProgressDialog(getActivity());
        jobtitledeta=(TextView)getActivity().findViewById(R.id.jobtitledeta);
        jobcompanydeta=(TextView)getActivity().findViewById(R.id.jobcompanydeta);
        joblocadeta=(TextView)getActivity().findViewById(R.id.joblocadeta);
        description=(TextView)getActivity().findViewById(R.id.description);
        calendarposteddeta=(TextView)getActivity().findViewById(R.id.calendarposteddeta);
        calendardeta=(TextView)getActivity().findViewById(R.id.calendardeta);
        jobskillsdeta=(TextView)getActivity().findViewById(R.id.jobskillsdeta);
        salaryexptxt=(TextView)getActivity().findViewById(R.id.salaryexptxt);
        employernamedet=(TextView)getActivity().findViewById(R.id.employernamedet);
        empweb=(TextView)getActivity().findViewById(R.id.empweb);
        empnumber=(TextView)getActivity().findViewById(R.id.empnumber);
        aboutemployer=(TextView)getActivity().findViewById(R.id.aboutemployer);
        companyimgdeta=(ImageView)getActivity().findViewById(R.id.companyimgdeta);
        empemail=(TextView)getActivity().findViewById(R.id.empemail);
        genderdata=(TextView)getActivity().findViewById(R.id.genderdata);
        applybutton=(Button)getActivity().findViewById(R.id.applybutton);
        reloverall=(RelativeLayout) getActivity().findViewById(R.id.reloverall);
        shareinfo=(ImageView) getActivity().findViewById(R.id.shareinfo);

        recyclerViewrela=(RecyclerView)getActivity().findViewById(R.id.recyclerViewrela);
        nojobpost=(TextView)getActivity().findViewById(R.id.nojobpost);
        jobcountposted=(TextView)getActivity().findViewById(R.id.jobcountposted);
        relatredcard = (CardView)getActivity().findViewById(R.id.relatredcard);
        recyclerskillsjob = (RecyclerView)getActivity().findViewById(R.id.recyclerskillsjob);

        // Stepper that marks application progress. Its steps are set from the details response and
        // its taps are handled in onActivityCreated.
        stepper_indicator = (StepperIndicator)getActivity(). findViewById(R.id.stepper_indicator);
        statusappprocess= (LinearLayout)getActivity().findViewById(R.id.statusappprocess);
        titleappprocess = (TextView)getActivity().findViewById(R.id.titleappprocess);
        appprocessdate = (TextView)getActivity().findViewById(R.id.appprocessdate);

        togglejobdesc = (ToggleButton)getActivity().findViewById(R.id.togglejobdesc);
        toggleskill = (ToggleButton)getActivity().findViewById(R.id.toggleskill);
        empdetlayline = (LinearLayout)getActivity().findViewById(R.id.empdetlayline);
        toggleemp = (ToggleButton)getActivity().findViewById(R.id.toggleemp);
    }

    /**
     * Downloads one file on a background thread into a JobPortal folder on external storage,
     * showing a horizontal progress dialog. Its result string is passed to onPostExecute.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        private String fileName;
        private String folder;
        private boolean isDownloaded;
        /**
         * Runs on the main thread before the download starts. The dialog cannot be cancelled, so
         * it stays up until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Create progress dialog
            progressDialog = new ProgressDialog(getActivity());

            //set progress style
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            int count;
            try {
                // Only the first URL passed to execute is used.
                URL downloadUrl = new URL(url[0]);
                URLConnection connection = downloadUrl.openConnection();
                // This connection is used only to read the content length. URL.openStream below
                // opens a separate connection for the data.
                connection.connect();

                // Detect the file length
                int fileLength = connection.getContentLength();

                // Download the file
                InputStream inputStream = new BufferedInputStream(downloadUrl.openStream(), 8192);

                // Save the downloaded file
                SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
                // The timestamp prefix keeps repeated downloads of the same offer letter from
                // overwriting each other.
                String timestamp = timestampFormat.format(new Date());
                // The file name is everything after the last slash, so a URL ending in
                // "/offer.pdf" is saved as the timestamp, an underscore, then "offer.pdf".
                fileName = url[0].substring(url[0].lastIndexOf('/') + 1, url[0].length());
                fileName=timestamp+"_"+fileName;

                // Saves under a JobPortal folder in the root of external storage. The trailing
                // slash allows the file name to be appended directly.
                folder = Environment.getExternalStorageDirectory() + File.separator + "JobPortal/";

                //create directory if not exist
                File directory = new File(folder);
                if (!directory.exists()) {
                    // Creates any missing parent folders. Its result is not checked, so a failure
                    // surfaces as an exception when the output stream is opened.
                    directory.mkdirs();
                }

                // Opening the stream creates the file, or truncates it if it already exists.
                OutputStream outputStream = new FileOutputStream(folder+fileName);
                byte data[] = new byte[1024];
                long total = 0;
                // read returns -1 at the end of the stream. count bytes from the start of data are
                // valid on each pass.
                while ((count = inputStream.read(data)) != -1) {
                    // total is a long so that total * 100 cannot overflow int for large files. For
                    // example, a 4096-byte file reports 25 after the first full chunk and 100
                    // after the fourth.
                    total += count;
                    // Publishing the progress
                    publishProgress("" + (int) (total * 100 / fileLength));
                    // Writing data to the file
                    outputStream.write(data, 0, count);
                }

                // Close streams
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                // Returned only after both streams have been closed.
                return "Downloaded at: " + folder + fileName;

            } catch (Exception e) {
                // Any failure, from a bad URL to a storage error, ends here. The task then returns
                // the generic message below.
                Log.e("Error: ", e.getMessage());
            }

            // Reached only when the try block threw. A successful download returns earlier.
            return "Something went wrong";
        }

        /**
         * Runs on the main thread with the percentage string published by doInBackground, parsed
         * back into an int for the dialog.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // Setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        /**
         * Runs on the main thread after the download. It only closes the dialog, so the success or
         * failure message is not shown.
         */
        @Override
        protected void onPostExecute(String message) {
            // Dismiss the progress dialog
            progressDialog.dismiss();
        }
}
}
