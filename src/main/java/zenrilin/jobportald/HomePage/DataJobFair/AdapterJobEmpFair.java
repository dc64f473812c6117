/*
 * Shows job-fair employer postings as cards with skeleton loading and, when a card is tapped,
 * fetches that posting's detail from the server and shows it in one of two popup dialogs. The
 * constructor takes parallel string lists indexed by row position. onBindViewHolder reads them for
 * the card text, for the post type that picks a popup, and for the job id sent in the request.
 * Each bind rebuilds the progress dialog, session managers and both popups into adapter fields,
 * which the click listener and Volley callbacks read later. Both click branches post to the same
 * endpoint with the same parameters; they differ only in which response keys they read and which
 * popup they fill.
 */
package zenrilin.jobportald.HomePage.DataJobFair;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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

import io.rmiri.skeleton.Master.AdapterSkeleton;
import io.rmiri.skeleton.Master.IsCanSetAdapterListener;
import io.rmiri.skeleton.SkeletonGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row data lives in the parallel lists below rather than in item objects. Every list must hold at
 * least getItemCount() entries, since onBindViewHolder and the click handler index each one with
 * the same position.
 */
public class AdapterJobEmpFair extends AdapterSkeleton<DataObjectEmployeerComp, AdapterJobEmpFair.ViewHolder> {
    /**
     * The size of this list alone sets the item count, so a shorter sibling list throws
     * IndexOutOfBoundsException when that row binds or is tapped.
     */
    ArrayList<String> employername;
    ArrayList<String> jobrole;
    ArrayList<String> location;
    ArrayList<String> vacancy;
    ArrayList<String> jobtype;
    ArrayList<String> salary;
    /**
     * Per-row post type compared as a string. "2" opens the education popup and "1" opens the job
     * popup; any other value makes a tap do nothing.
     */
    ArrayList<String> ArrPostType;
    /**
     * Per-row id sent as the jobfairjobid form parameter, so the server returns the detail for the
     * tapped row.
     */
    ArrayList<String> ArrJobfairjobid;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    /**
     * Status flags from the last response of each click branch: the plain names for the "2"
     * branch, the edu-suffixed names for the "1" branch.
     */
    Boolean statusjobtype, statusjobtypeedu;
    ProgressDialog progressBar;
    String messagejobtype, messagejobtypeedu;
    /**
     * Filled from the "jobfairemployerjobs" object by the "2" branch and overwritten on every
     * successful response.
     */
    String expected_qualificationtype, expected_qualification, expected_specialization, expected_minagelimit, expected_maxagelimit, expected_gender, job_monthlysalary, job_vacancy, job_location;
    /**
     * Filled by the "1" branch from the same response object, which carries extra keys such as
     * job_title, job_type, job_sector and expected_skills.
     */
    String expected_qualificationtypeedu, expected_qualificationedu, expected_specializationedu, expected_minagelimitedu, expected_maxagelimitedu, expected_genderedu, job_monthlysalaryedu, job_vacancyedu, job_locationedu,job_roleedu,expected_experienceedu,job_typeedu,job_sectoredu,expected_skillsedu;
    Context contextfff;
    // One queue for every call of this adapter, made with the adapter.
    RequestQueue queue;
    /**
     * Rebuilt on every bind. A click shows whichever dialog instances the fields hold at that
     * moment.
     */
    Dialog popupedu,popupjob;
    ImageView closecancel,closecanceljob;
    /**
     * Value views inside the education popup, looked up after its content view is set.
     */
    TextView equalificationval, ecourseval, especializationval, emalval, emzalval, egenderval, enovval, esalaryval, elocationval;
    /**
     * Value views inside the job popup, filled only by the "1" branch.
     */
    TextView ejobroleval, enovjval, elocationjval, espmjlayval, egenderjval, eexperienceval, eequalval, ecourval, especval, ejobtypeval, esecindsval, emiallayval, emalvaljob, eskillval;

    public AdapterJobEmpFair(Context contextff, ArrayList<String> employername, ArrayList<String> jobrole,
                             ArrayList<String> location, ArrayList<String> vacancy, ArrayList<String> salary, ArrayList<String> jobtype, ArrayList<String> ArrpostTyp, ArrayList<String> ArrJobfairjobid, RecyclerView recyclerView, IsCanSetAdapterListener isCanSetAdapterListener) {
        // Sets the inherited context field; the bind code obtains contexts through getContext().
        this.context = contextff;
        this.queue = Volley.newRequestQueue(contextff);
        this.employername = employername;
        this.jobrole = jobrole;
        this.location = location;
        this.vacancy = vacancy;
        this.jobtype = jobtype;
        this.salary = salary;
        this.ArrPostType = ArrpostTyp;
        this.ArrJobfairjobid = ArrJobfairjobid;
        this.contextfff = contextff;
        this.isCanSetAdapterListener=isCanSetAdapterListener;
        this.contextfff = context;
        // Passes the same row layout that onCreateViewHolder inflates, so the measured item
        // matches the rows actually shown.
        measureHeightRecyclerViewAndItem(recyclerView,R.layout.jobfairempdetlist);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false lets the layout params resolve
        // while RecyclerView attaches the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jobfairempdetlist, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Count comes only from employername; the other lists are assumed to match it in length.
        return employername.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Runs before the skeleton check, so skeleton rows also get the corner setting.
        holder.cardView.setPreventCornerOverlap(false);
        // While the skeleton is on, the row keeps its placeholder: no text, popups or click
        // listener are set up.
        if (skeletonConfig.isSkeletonIsOn()){
            return;
        }
        // Real data is available, so the placeholder is hidden and its animation stopped before
        // the text is filled in.
        holder.skeletonGroup.setShowSkeleton(false);
        holder.skeletonGroup.finishAnimation();

        // Each bind replaces these shared fields. Handlers and callbacks read the fields when they
        // run, not the values from the bind that created them.
        progressBar = new ProgressDialog(getContext());
        sessionManager = new SessionManager(getContext());
        secureSessionManager = new SecureSessionManager(getContext());

        // The education popup is cancelable, spans the full width, and wraps its height; the
        // transparent window background lets the layout's own background show.
        popupedu = new Dialog(getContext());
        popupedu.setContentView(R.layout.popupeducation);
        popupedu.setCancelable(true);
        popupedu.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupedu.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // The job popup is set up the same way with its own layout.
        popupjob = new Dialog(getContext());
        popupjob.setContentView(R.layout.popupjobdet);
        popupjob.setCancelable(true);
        popupjob.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupjob.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Lookups must follow setContentView, because before that the dialog has no views to find.
        closecancel = popupedu.findViewById(R.id.closecancel);
        equalificationval = popupedu.findViewById(R.id.equalificationval);
        ecourseval = popupedu.findViewById(R.id.ecourseval);
        especializationval = popupedu.findViewById(R.id.especializationval);
        emalval = popupedu.findViewById(R.id.emalval);
        emzalval = popupedu.findViewById(R.id.emzalval);
        egenderval = popupedu.findViewById(R.id.egenderval);
        enovval = popupedu.findViewById(R.id.enovval);
        esalaryval = popupedu.findViewById(R.id.esalaryval);
        elocationval = popupedu.findViewById(R.id.elocationval);

        closecanceljob = popupjob.findViewById(R.id.closecanceljob);
        ejobroleval = popupjob.findViewById(R.id.ejobroleval);
        enovjval = popupjob.findViewById(R.id.enovjval);
        elocationjval = popupjob.findViewById(R.id.elocationjval);
        espmjlayval = popupjob.findViewById(R.id.espmjlayval);
        egenderjval = popupjob.findViewById(R.id.egenderjval);
        eexperienceval = popupjob.findViewById(R.id.eexperienceval);
        eequalval = popupjob.findViewById(R.id.eequalval);
        ecourval = popupjob.findViewById(R.id.ecourval);
        especval = popupjob.findViewById(R.id.especval);
        ejobtypeval = popupjob.findViewById(R.id.ejobtypeval);
        esecindsval = popupjob.findViewById(R.id.esecindsval);
        emiallayval = popupjob.findViewById(R.id.emiallayval);
        emalvaljob = popupjob.findViewById(R.id.emalvaljob);
        eskillval = popupjob.findViewById(R.id.eskillval);

        // Card text is built from the row's list entries; every field except the employer name
        // gets a label prefix.
        holder.employername.setText(employername.get(position));
        holder.location.setText("Location : " + location.get(position));
        holder.novacancies.setText("No.of Vacancies : " + vacancy.get(position));
        holder.salary.setText("Salary : " + salary.get(position));
        holder.jobtypetxt.setText("Job Type : " + jobtype.get(position));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branch example: "2" fills and shows popupedu, "1" fills and shows popupjob. The
                // comparison uses equals on the list entry, so a null entry throws here.
                if (ArrPostType.get(position).equals("2")) {
                    // When offline, no request is sent and the user gets the internet alert
                    // instead.
                    if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
                        progressBar.setMessage("Please Wait...");
                        // The progress dialog can be cancelled by the user, but cancelling it does
                        // not stop the queued request.
                        progressBar.setCancelable(true);
                        progressBar.setIndeterminate(true);
                        progressBar.show();
                        // Both branches post to this same URL with the same four parameters.
                        String url = Config.BASE_URL + Config.ViewJobTypeFair;

                        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                                url, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // Any missing key or non-JSON body throws JSONException. The catch
                                // only dismisses the progress dialog, so no popup appears.
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    // org.json getBoolean also accepts the strings "true" and
                                    // "false"; any other value throws into the catch.
                                    statusjobtype = jsonObj.getBoolean("status");
                                    messagejobtype = jsonObj.getString("message");

                                    if (statusjobtype) {
                                        // All detail fields come from this nested object. A false
                                        // status skips it entirely, and the message is stored but
                                        // never shown.
                                        JSONObject jobfair = jsonObj.getJSONObject("jobfairemployerjobs");
                                        expected_qualificationtype = jobfair.getString("expected_qualificationtype");
                                        expected_qualification = jobfair.getString("expected_qualification");
                                        expected_specialization = jobfair.getString("expected_specialization");
                                        expected_minagelimit = jobfair.getString("expected_minagelimit");
                                        expected_maxagelimit = jobfair.getString("expected_maxagelimit");
                                        expected_gender = jobfair.getString("expected_gender");
                                        job_monthlysalary = jobfair.getString("job_monthlysalary");
                                        job_vacancy = jobfair.getString("job_vacancy");
                                        job_location = jobfair.getString("job_location");

                                        equalificationval.setText(expected_qualificationtype);
                                        // org.json getString turns a JSON null into the string
                                        // "null", which is why the check compares text; such a
                                        // course shows as "Any".
                                        if (expected_qualification.equals("null")){
                                            ecourseval.setText("Any");
                                        }else {
                                            ecourseval.setText(expected_qualification);
                                        }
                                        // The same null handling applies to the specialization,
                                        // but it shows "None" instead of "Any".
                                        if (expected_specialization.equals("null")) {
                                            especializationval.setText("None");
                                        }else {
                                            especializationval.setText(expected_specialization);
                                        }
                                        emalval.setText(expected_minagelimit);
                                        emzalval.setText(expected_maxagelimit);
                                        // Gender "4" is displayed as "Any". Any other value, for
                                        // example "Male", is shown as received.
                                        if (!expected_gender.equals("4")) {
                                            egenderval.setText(expected_gender);
                                        }else {
                                            egenderval.setText("Any");
                                        }
                                        enovval.setText(job_vacancy);
                                        esalaryval.setText(job_monthlysalary);
                                        elocationval.setText(job_location);

                                        // The popup is shown before the progress dialog is
                                        // dismissed a few lines below, so the spinner disappears
                                        // once the detail is on screen.
                                        popupedu.show();
                                    } else {
                                        // On a false status only the spinner is cleared; the popup
                                        // is not shown.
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
                                // Network or HTTP failures just clear the spinner, with no message
                                // to the user.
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
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("jobfairid", secureSessionManager.getjobfairid());
                                params.put("candidate_id", secureSessionManager.getUSerid());
                                params.put("employerid", secureSessionManager.getemployerid());
                                params.put("jobfairjobid", ArrJobfairjobid.get(position));
                                return params;
                            }
                        };
                        // Headers come from Config and are attached before the request is queued.
                        jsonObjReq.setHeaders(Config.createBasicAuthHeader());
                        // Volley runs the request off the main thread and delivers the listener
                        // callbacks back on it, so the views can be updated directly.
                        queue.add(jsonObjReq);
                    } else {
                        Utils.AlertInternet(getContext());
                    }
                }else if (ArrPostType.get(position).equals("1")) {
                    if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
                        progressBar.setMessage("Please Wait...");
                        progressBar.setCancelable(true);
                        progressBar.setIndeterminate(true);
                        progressBar.show();
                        String url = Config.BASE_URL + Config.ViewJobTypeFair;

                        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                                url, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    // Stored in the edu-suffixed fields, so this branch never
                                    // overwrites the values used by the "2" branch.
                                    statusjobtypeedu = jsonObj.getBoolean("status");
                                    messagejobtypeedu = jsonObj.getString("message");

                                    if (statusjobtypeedu) {
                                        JSONObject jobfair = jsonObj.getJSONObject("jobfairemployerjobs");
                                        expected_qualificationtypeedu = jobfair.getString("expected_qualificationtype");
                                        expected_qualificationedu = jobfair.getString("expected_qualification");
                                        expected_specializationedu = jobfair.getString("expected_specialization");
                                        expected_minagelimitedu = jobfair.getString("expected_minagelimit");
                                        expected_maxagelimitedu = jobfair.getString("expected_maxagelimit");
                                        expected_genderedu = jobfair.getString("expected_gender");

                                        job_vacancyedu = jobfair.getString("job_vacancy");
                                        job_locationedu = jobfair.getString("job_location");
                                        // The server's job_title key supplies the role shown in
                                        // the popup.
                                        job_roleedu = jobfair.getString("job_title");
                                        expected_experienceedu = jobfair.getString("expected_experience");
                                        job_typeedu = jobfair.getString("job_type");
                                        job_sectoredu = jobfair.getString("job_sector");
                                        expected_skillsedu = jobfair.getString("expected_skills");
                                        job_monthlysalaryedu = jobfair.getString("job_monthlysalary");

                                        ejobroleval.setText(job_roleedu);
                                        enovjval.setText(job_vacancyedu);
                                        elocationjval.setText(job_locationedu);
                                        espmjlayval.setText(job_monthlysalaryedu);
                                        // Same gender rule as the other branch: "4" shows "Any".
                                        if (!expected_genderedu.equals("4")){
                                            egenderjval.setText(expected_genderedu);
                                        }else {
                                            egenderjval.setText("Any");
                                        }
                                        eexperienceval.setText(expected_experienceedu);
                                        eequalval.setText(expected_qualificationtypeedu);
                                        // A JSON null course, read as the string "null", shows
                                        // "Any" and a null specialization shows "None", matching
                                        // the other popup.
                                        if (expected_qualificationedu.equals("null")){
                                            ecourval.setText("Any");
                                        }else {
                                            ecourval.setText(expected_qualificationedu);
                                        }
                                        if (expected_specializationedu.equals("null")){
                                            especval.setText("None");
                                        }else {
                                            especval.setText(expected_specializationedu);
                                        }
                                        ejobtypeval.setText(job_typeedu);
                                        esecindsval.setText(job_sectoredu);
                                        emiallayval.setText(expected_minagelimitedu);
                                        emalvaljob.setText(expected_maxagelimitedu);
                                        eskillval.setText(expected_skillsedu);

                                        // Only a true status with every key present reaches this
                                        // show call.
                                        popupjob.show();
                                    } else {
                                        progressBar.dismiss();
                                    }
                                    // Dismissal here covers both the success path and the
                                    // false-status path.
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
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("jobfairid", secureSessionManager.getjobfairid());
                                params.put("candidate_id", secureSessionManager.getUSerid());
                                params.put("employerid", secureSessionManager.getemployerid());
                                params.put("jobfairjobid", ArrJobfairjobid.get(position));
                                return params;
                            }
                        };
                        // Same header setup as the first branch before queuing.
                        jsonObjReq.setHeaders(Config.createBasicAuthHeader());
                        queue.add(jsonObjReq);
                    } else {
                        Utils.AlertInternet(getContext());
                    }
                }
            }
        });

        // Each close button cancels the dialog instance that was current when this bind ran.
        closecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupedu.cancel();
            }
        });

        closecanceljob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupjob.cancel();
            }
        });
    }
    /**
     * Caches the card's views once per inflated row so that binding does not repeat the lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView employername, jobtypetxt, location, novacancies, salary, viewedsta;
        private SkeletonGroup skeletonGroup;

        ViewHolder(View itemView) {
            super(itemView);
            // The card is both the click target and the view whose corner overlap is turned off in
            // onBindViewHolder.
            cardView = itemView.findViewById(R.id.cardViewempfair);
            employername = itemView.findViewById(R.id.employernamefair);
            jobtypetxt = itemView.findViewById(R.id.jobtypefair);
            location = itemView.findViewById(R.id.locationfair);
            // The skeleton group wraps the row content and is switched off once real data binds.
            skeletonGroup = itemView.findViewById(R.id.skeletonGroupjobfair);
            novacancies = itemView.findViewById(R.id.vacanciesfair);
            salary = itemView.findViewById(R.id.salaryfair);
            viewedsta = itemView.findViewById(R.id.companynamesta);
        }
    }
}
