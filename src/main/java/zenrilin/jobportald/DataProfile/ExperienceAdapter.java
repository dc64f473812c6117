/*
 * Shows work-experience entries, held as parallel string lists indexed by row, in RecyclerView
 * rows and lets the user edit or delete an entry through a full-screen dialog. Each bind builds a
 * new dialog and stores its views in adapter fields, so the click handlers, the validation and
 * both network methods work on whatever those fields hold at that moment. Tapping a row's edit
 * view fills the dialog from that row; Save runs validateexperiencevalue, which on success calls
 * updateExperiencedetails, and the delete icon calls deletexperience. Both requests POST form
 * fields through the shared Volley queue and, when the reply's status is true, close the dialog
 * and replace the content frame with a new profile page.
 */
package zenrilin.jobportald.DataProfile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come from the nine parallel lists given to the constructor, and the edit dialog writes back
 * to the server, not to these lists.
 */
public class ExperienceAdapter extends RecyclerView.Adapter<ExperienceAdapter.ViewHolder> {

    /**
     * Must be an AppCompatActivity, because both success handlers cast it to reach the support
     * fragment manager, and a different Context would throw ClassCastException there.
     */
    Context context;
    // One queue for every call of this adapter, made with the adapter.
    RequestQueue queue;
    /**
     * These lists are parallel: index i of each one describes the same experience entry, so every
     * list must be at least as long as arrorganization, which sets the row count.
     */
    ArrayList<String> arrdesignation;
    ArrayList<String> arrorganization;
    ArrayList<String> arriscurrentcompany;
    ArrayList<String> arrstartfromyear;
    ArrayList<String> arrstartfrommonth;
    ArrayList<String> arrworktillyear;
    ArrayList<String> arrworktillmonth;
    ArrayList<String> arrdescription;
    ArrayList<String> arrexpid;
    RelativeLayout desjobpro,relpresent;
    RelativeLayout reldesignation,relorganization;
    TextView designationfield,organizationfield;
    TextView startyear_msg,staryesno_msg,workingeq_msg,workendyear_msg,jobprofiletxt;
    ProgressDialog progressBar;
    LinearLayout working_relative;
    TextView startworkeq_msg,present_txt_edit;
    ImageView imgfullviewdexp,delviewexp;
    Button closebtn_eexpd,savebtn_eexpd;
    EditText designation_txt_edit,organization_txt_edit,jobprofiledit;
    RadioButton presenyes,presenno;
    RadioGroup presentcomgroup;
    Spinner yearspinner,monthspinner,workiyearspinner,workmonthspinner;
    /**
     * Each check flag is 1 when its field passed the last validation and 0 when it was empty or
     * left on the placeholder; month holds the 1-based current month for the period text.
     */
    int month,checkdesg=0,checkorg=0,checkstaryear=0,checkendyear=0,checkendmont=0,checkstarmont=0,checkjobpro=0;
    /**
     * Set by the radio group listener: 0 while neither button has been chosen, 1 for the current
     * job and 2 for a past job, and it decides which request branch validation takes.
     */
    int checkexpe=0;
    /**
     * Backing lists for the year and month spinner adapters, refilled on each dialog open with a
     * placeholder at position 0.
     */
    List PersonExpyear = new ArrayList();
    List PersonExpMonth = new ArrayList();
    String messageexp,messagedel;
    boolean statusexp,statusdel;
    /**
     * English name of the current month, used as the end of the period text for a current job.
     */
    String monstr = null;
    Dialog opendialogexper;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;

    /**
     * Keeps the given lists as they are, so later changes to them show up on the next bind.
     */
    public ExperienceAdapter(Context context, ArrayList<String> arrexpid, ArrayList<String> arrdesignation, ArrayList<String> arrorganization, ArrayList<String> arriscurrentcompany, ArrayList<String> arrstartfromyear, ArrayList<String> arrstartfrommonth, ArrayList<String> arrworktillyear, ArrayList<String> arrworktillmonth, ArrayList<String> arrdescription) {
        this.arrdesignation= arrdesignation;
        this.arrorganization= arrorganization;
        this.arriscurrentcompany= arriscurrentcompany;
        this.arrstartfromyear= arrstartfromyear;
        this.arrstartfrommonth= arrstartfrommonth;
        this.arrworktillyear= arrworktillyear;
        this.arrworktillmonth= arrworktillmonth;
        this.arrdescription= arrdescription;
        this.arrexpid= arrexpid;
        this.context=context;
        this.queue = Volley.newRequestQueue(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.experiencedetails, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Every bind makes new session managers, a new progress dialog and a new edit dialog, and
        // overwrites the shared fields with them.
        sessionManager = new SessionManager(context);
        secureSessionManager = new SecureSessionManager(context);
        progressBar = new ProgressDialog(context);

        opendialogexper = new Dialog(context);
        opendialogexper.setContentView(R.layout.editexperiencedetails);
        opendialogexper.setCancelable(true);
        // Set after setContentView so the window fills the screen in both directions.
        opendialogexper.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        designation_txt_edit=opendialogexper.findViewById(R.id.designation_txt_edit);
        organization_txt_edit=opendialogexper.findViewById(R.id.organization_txt_edit);
        jobprofiledit=opendialogexper.findViewById(R.id.jobprofiledit);

        reldesignation=opendialogexper.findViewById(R.id.reldesignation);
        relorganization=opendialogexper.findViewById(R.id.relorganization);
        desjobpro=opendialogexper.findViewById(R.id.desjobpro);

        designationfield=opendialogexper.findViewById(R.id.designationfield);
        organizationfield=opendialogexper.findViewById(R.id.organizationfield);

        presentcomgroup=opendialogexper.findViewById(R.id.presentcomgroup);
        presenyes=opendialogexper.findViewById(R.id.presenyes);
        presenno=opendialogexper.findViewById(R.id.presenno);


        yearspinner=opendialogexper.findViewById(R.id.yearspinner);
        monthspinner=opendialogexper.findViewById(R.id.monthspinner);
        workiyearspinner=opendialogexper.findViewById(R.id.workiyearspinner);
        workmonthspinner=opendialogexper.findViewById(R.id.workmonthspinner);
        startworkeq_msg=opendialogexper.findViewById(R.id.startworkeq_msg);
        present_txt_edit=opendialogexper.findViewById(R.id.present_txt_edit);

        jobprofiletxt=opendialogexper.findViewById(R.id.jobprofiletxt);
        startyear_msg=opendialogexper.findViewById(R.id.startyear_msg);
        staryesno_msg=opendialogexper.findViewById(R.id.staryesno_msg);
        workingeq_msg=opendialogexper.findViewById(R.id.workingeq_msg);
        workendyear_msg=opendialogexper.findViewById(R.id.workendyear_msg);

        imgfullviewdexp=opendialogexper.findViewById(R.id.imgfullviewdexp);
        closebtn_eexpd=opendialogexper.findViewById(R.id.closebtn_eexpd);
        savebtn_eexpd=opendialogexper.findViewById(R.id.savebtn_eexpd);

        relpresent=opendialogexper.findViewById(R.id.relpresent);
        working_relative=opendialogexper.findViewById(R.id.working_relative);

        delviewexp=opendialogexper.findViewById(R.id.delviewexp);

        // Clears every red border and error message and restores the current-job layout before
        // dismissing, so the next open starts with no stale errors.
        closebtn_eexpd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reldesignation.setBackgroundResource(R.drawable.blackborder);
                relorganization.setBackgroundResource(R.drawable.blackborder);
                designationfield.setVisibility(View.GONE);
                organizationfield.setVisibility(View.GONE);
                staryesno_msg.setVisibility(View.GONE);
                startyear_msg.setVisibility(View.GONE);
                startworkeq_msg.setVisibility(View.GONE);
                jobprofiletxt.setVisibility(View.GONE);
                workendyear_msg.setVisibility(View.GONE);
                workingeq_msg.setVisibility(View.GONE);
                relpresent.setVisibility(View.VISIBLE);
                working_relative.setVisibility(View.GONE);
                opendialogexper.dismiss();
            }
        });

        savebtn_eexpd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides all error markers first so that only the failures found by this validation
                // run become visible; the dialog stays open until the update succeeds.
                reldesignation.setBackgroundResource(R.drawable.blackborder);
                relorganization.setBackgroundResource(R.drawable.blackborder);
                designationfield.setVisibility(View.GONE);
                organizationfield.setVisibility(View.GONE);
                staryesno_msg.setVisibility(View.GONE);
                startyear_msg.setVisibility(View.GONE);
                startworkeq_msg.setVisibility(View.GONE);
                jobprofiletxt.setVisibility(View.GONE);
                workendyear_msg.setVisibility(View.GONE);
                workingeq_msg.setVisibility(View.GONE);

                validateexperiencevalue();
            }
        });

        // Does the same reset and dismiss as the close button.
        imgfullviewdexp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reldesignation.setBackgroundResource(R.drawable.blackborder);
                relorganization.setBackgroundResource(R.drawable.blackborder);
                designationfield.setVisibility(View.GONE);
                organizationfield.setVisibility(View.GONE);
                staryesno_msg.setVisibility(View.GONE);
                startyear_msg.setVisibility(View.GONE);
                startworkeq_msg.setVisibility(View.GONE);
                jobprofiletxt.setVisibility(View.GONE);
                workendyear_msg.setVisibility(View.GONE);
                workingeq_msg.setVisibility(View.GONE);
                relpresent.setVisibility(View.VISIBLE);
                working_relative.setVisibility(View.GONE);
                opendialogexper.dismiss();
            }
        });

        delviewexp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the entry whose id the secure session manager returns at click time, not
                // one taken from this row's list.
                deletexperience(secureSessionManager.getExpid());

            }
        });




        holder.desgnationtxt.setText(arrdesignation.get(position));
        holder.organitxt.setText(arrorganization.get(position));

        // A value of "1" marks the current job and ends the period at today's month and year; "0"
        // uses the stored end month and year; any other value sets no period text.
        if(arriscurrentcompany.get(position).equals("1")) {
            final Calendar c = Calendar.getInstance();
            int currentYear = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so in March it returns 2, and adding 1 gives 3, which
            // selects "March" below.
            month = c.get(Calendar.MONTH);
            month = month + 1;
            if (month == 1) {
                monstr = "January";
            }
            if (month == 2) {
                monstr = "February";
            }
            if (month == 3) {
                monstr = "March";
            }
            if (month == 4) {
                monstr = "April";
            }
            if (month == 5) {
                monstr = "May";
            }
            if (month == 6) {
                monstr = "June";
            }
            if (month == 7) {
                monstr = "July";
            }
            if (month == 8) {
                monstr = "August";
            }
            if (month == 9) {
                monstr = "September";
            }
            if (month == 10) {
                monstr = "October";
            }
            if (month == 11) {
                monstr = "November";
            }
            if (month == 12) {
                monstr = "December";
            }
            // For example, a start of "March" and year Y gives "March Y To " followed by the
            // current month name and year.
            holder.timepedtxt.setText(arrstartfrommonth.get(position)+" "+arrstartfromyear.get(position)+" To "+monstr+" "+currentYear);
        }else if(arriscurrentcompany.get(position).equals("0")){
            holder.timepedtxt.setText(arrstartfrommonth.get(position)+" "+arrstartfromyear.get(position)+" To "+arrworktillmonth.get(position)+" "+arrworktillyear.get(position));
        }

        holder.jobprotxt.setText(arrdescription.get(position));
        holder.expedudet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first and then filled, and the delete icon is revealed only
                // on this edit path.
                opendialogexper.show();
                delviewexp.setVisibility(View.VISIBLE);

                designation_txt_edit.setText(arrdesignation.get(position));
                organization_txt_edit.setText(arrorganization.get(position));

                // Both lists are refilled on every open, so they are cleared here to avoid adding
                // the same years and months again.
                PersonExpyear.clear();
                PersonExpMonth.clear();

                // Stores this row's experience id in the secure session for use outside this
                // click.
                secureSessionManager.setExperidetid(arrexpid.get(position));
                PersonExpyear.add("Select Year");
                PersonExpMonth.add("Select Month");

                int year;
                // The range runs from 23 years before the current year up to the current year, so
                // with current year Y the list is the placeholder followed by Y-23 through Y, 25
                // entries in all.
                year = Calendar.getInstance().get(Calendar.YEAR) - 23;
                int end = Calendar.getInstance().get(Calendar.YEAR) + 1;
                while (year < end) {
                    PersonExpyear.add("" + year);
                    year++;
                }
                // One adapter backs both year spinners, so the start and end spinners offer the
                // same years.
                ArrayAdapter array = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonExpyear);
                yearspinner.setAdapter(array);
                workiyearspinner.setAdapter(array);
                // getPosition finds the stored year text in the list and returns -1 when that year
                // falls outside the 24-year range.
                if(arrstartfromyear.get(position) !=null){
                    int spinnerPositionyear = array.getPosition(arrstartfromyear.get(position));
                    yearspinner.setSelection(spinnerPositionyear);
                }
                // Month names come from the default locale, so a stored month matches a spinner
                // entry only when its text equals that locale's name.
                DateFormatSymbols dfs = new DateFormatSymbols();
                String[] months = dfs.getMonths();
                for (int iw = 0; iw < months.length; iw++) {
                    PersonExpMonth.add(months[iw]);
                }
                ArrayAdapter arraym = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonExpMonth);
                monthspinner.setAdapter(arraym);
                workmonthspinner.setAdapter(arraym);
                if(arrstartfrommonth.get(position) !=null){
                    int spinnerPositionmonth = arraym.getPosition(arrstartfrommonth.get(position));
                    monthspinner.setSelection(spinnerPositionmonth);
                }
                // Cleared first, so the button set below is a change even when the same one was
                // checked before closing, and the group listener lays the rows out for it.
                presentcomgroup.clearCheck();
                if(arriscurrentcompany.get(position).equals("1")){
                    presenyes.setChecked(true);
                }else{
                    presenno.setChecked(true);
                }
                // The end selections are applied after the radio button is checked, because
                // checking "no" makes the group listener give the end spinners new adapters, which
                // would reset an earlier selection.
                if(arrworktillyear.get(position) !=null){
                    int spinnerPositionworkyear = array.getPosition(arrworktillyear.get(position));
                    workiyearspinner.setSelection(spinnerPositionworkyear);
                }
                if(arrworktillmonth.get(position) !=null){
                    int spinnerPositionmonth = arraym.getPosition(arrworktillmonth.get(position));
                    workmonthspinner.setSelection(spinnerPositionmonth);
                }

                // The description is filled last, after the spinners and radio buttons are set.
                jobprofiledit.setText(arrdescription.get(position));
            }
        });


        // Switches the dialog between the current-job layout and the past-job layout with its
        // end-date rows, and records the choice in checkexpe for validation.
        presentcomgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.presenyes) {
                    checkexpe=1;
                    staryesno_msg.setVisibility(View.GONE);
                    relpresent.setVisibility(View.VISIBLE);
                    working_relative.setVisibility(View.GONE);
                } else if(checkedId == R.id.presenno){
                    checkexpe=2;
                    relpresent.setVisibility(View.GONE);
                    working_relative.setVisibility(View.VISIBLE);
                    staryesno_msg.setVisibility(View.GONE);

                    // New adapters over the same lists put the end spinners back on the
                    // placeholder whenever "no" is chosen.
                    ArrayAdapter array = new ArrayAdapter(context,android.R.layout.simple_list_item_1, PersonExpyear);
                    workiyearspinner.setAdapter(array);
                    ArrayAdapter arraym = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonExpMonth);
                    workmonthspinner.setAdapter(arraym);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from arrorganization alone, so the other lists must not be shorter.
        return arrorganization.size();
    }

    /**
     * Holds the four text views of a row plus expedudet, which is the view that opens the edit
     * dialog.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView desgnationtxt,organitxt,timepedtxt,jobprotxt, expedudet;

        public ViewHolder(View view) {
            super(view);
            desgnationtxt=view.findViewById(R.id.desgnationtxt);
            organitxt=view.findViewById(R.id.organitxt);
            timepedtxt=view.findViewById(R.id.timepedtxt);
            jobprotxt=view.findViewById(R.id.jobprotxt);
            expedudet=view.findViewById(R.id.expedudet);

        }
    }

    /**
     * Reads the dialog fields, marks each missing one, and sends an update only when every field
     * needed for the chosen job type is present. getSelectedItemId on these ArrayAdapter spinners
     * returns the position, so 0 means the placeholder is still selected.
     */
    public void validateexperiencevalue(){
        String desgnat=designation_txt_edit.getText().toString();
        String organi=organization_txt_edit.getText().toString();
        long starmonth=0,endmonths=0,startyear=0,endyear=0;
        startyear=yearspinner.getSelectedItemId();
        if(startyear == 0){
            String yearstar= "" + yearspinner.getSelectedItem();
        }
        endyear=workiyearspinner.getSelectedItemId();
        if(endyear == 0){
            String workill= "" + workiyearspinner.getSelectedItem();
        }
        starmonth=monthspinner.getSelectedItemId();
        endmonths=workmonthspinner.getSelectedItemId();
        String jobprofile=jobprofiledit.getText().toString();

        // Each empty text field gets a red border and its message, and its flag is reset to 0 so a
        // result from an earlier Save does not carry over.
        if(!desgnat.equals("")){
            checkdesg=1;
        }else{
            checkdesg=0;
            reldesignation.setBackgroundResource(R.drawable.redborder);
            designationfield.setVisibility(View.VISIBLE);
        }
        if(!organi.equals("")){
            checkorg=1;
        }else{
            checkorg=0;
            relorganization.setBackgroundResource(R.drawable.redborder);
            organizationfield.setVisibility(View.VISIBLE);
        }
        // A start year at position 0 is the "Select Year" placeholder and counts as missing.
        if(startyear != 0){
            checkstaryear=1;
        }else{
            checkstaryear=0;
            startyear_msg.setVisibility(View.VISIBLE);
        }

        if(starmonth != 0){
            checkstarmont=1;
        }else{
            checkstarmont=0;
            startworkeq_msg.setVisibility(View.VISIBLE);
        }

        // The end year and month are checked for both job types, but their flags only matter in
        // the past-job branch below.
        if(endyear != 0){
            checkendyear=1;
        }else{
            checkendyear=0;
            workendyear_msg.setVisibility(View.VISIBLE);
        }
        if(endmonths != 0){
            checkendmont=1;
        }else{
            checkendmont=0;
            workingeq_msg.setVisibility(View.VISIBLE);
        }
        if(!jobprofile.equals("")){
            checkjobpro=1;
        }else{
            checkjobpro=0;
            jobprofiletxt.setVisibility(View.VISIBLE);
        }
        // Months are sent as their spinner position (1-12); the current job sends "0" for the end date
        if(checkexpe == 1 && checkdesg == 1 && checkorg == 1 && checkstaryear == 1 && checkstarmont == 1 && checkjobpro == 1){
            // For example, a start month of "May" sits at position 5, so "5" is sent, while the
            // end year and month are both sent as "0".
            String endyear_txt="0",endmonths_txt="0";
            String month= starmonth+"";
            updateExperiencedetails(desgnat,organi,""+yearspinner.getSelectedItem(),""+month,endyear_txt,endmonths_txt, jobprofile,"1");
        }else if(checkexpe == 2 && checkdesg == 1 && checkorg == 1 && checkstaryear == 1 && checkstarmont == 1 && checkendyear == 1 && checkendmont == 1 && checkjobpro == 1){
            String year= ""+yearspinner.getSelectedItem();
            String year_mon= ""+starmonth;

            String yearwork= "" +workiyearspinner.getSelectedItem();
            String yearwork1= "" +endmonths;


            updateExperiencedetails(desgnat,organi,year,""+year_mon,yearwork,""+yearwork1,jobprofile,"0");
        }else{
            staryesno_msg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Arguments are positional. yesorno is "1" for the current job and "0" otherwise.
     */
    public void updateExperiencedetails(final String desgnat, final String organi, final String finalyearstar, final String startmonth, final String endyear1, final String endmon, final String description, final String yesorno){

        // With no connection no request is made and only the internet alert is shown.
        ConnectionDetector cd = new ConnectionDetector(context);
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // The endpoint path is appended to the base URL from Config.
            String urllogin =  Config.BASE_URL +Config.UpdateExperiencedetailsedit;
            StringRequest strReq = new StringRequest(Request.Method.POST, urllogin, new Response.Listener<String>() {

                @Override
                public void onResponse(String s) {
                    try {
                        // The reply must be a JSON object with a boolean "status" and a string
                        // "message"; a missing key or a body that is not JSON throws
                        // JSONException, and then only the progress dialog is closed.
                        JSONObject jsonObject = new JSONObject(s);
                        statusexp = jsonObject.getBoolean("status");
                        messageexp = jsonObject.getString("message");
                        if (statusexp == true) {

                            opendialogexper.dismiss();
                            Fragment fragment = null;
                            fragment = new Activity_profile_page();
                            // Replaces the content frame with a new profile page and adds it to
                            // the back stack, so the list is shown again from the server's data.
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack(null);
                            fragmentTransaction.commit();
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
                public void onErrorResponse(VolleyError volleyError) {
                    // On any network or HTTP error the progress dialog is closed and the edit
                    // dialog stays open with its values.
                    progressBar.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);

                }

                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key","YOUR_API_KEY");

                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("designation", desgnat);
                    params.put("organisation", organi);
                    params.put("presentcompanyOrnot", yesorno);
                    params.put("startsfromyear", finalyearstar);
                    params.put("startsfrommonth", startmonth);
                    params.put("workingtillyear", endyear1);
                    params.put("workingtillmonth", endmon);
                    params.put("description", description);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("id", secureSessionManager.getExpid());
                    return params;
                }
            };
            // Headers are taken from Config and replace the request's default headers.
            strReq.setHeaders(Config.createBasicAuthHeader());
            queue.add(strReq);

        }else {
            // Shown instead of the progress dialog when there is no connection.
            Utils.AlertInternet(context);
        }
    }


    /**
     * Removes one experience entry on the server by id; on success it closes the dialog and
     * reloads the profile page the same way the update does.
     */
    public void deletexperience(final String expid){
        ConnectionDetector cd = new ConnectionDetector(context);
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // Uses the delete endpoint with the same base URL.
            String urllogin =  Config.BASE_URL +Config.DeletExp;
            StringRequest strReq = new StringRequest(Request.Method.POST, urllogin, new Response.Listener<String>() {

                @Override
                public void onResponse(String s) {
                    try {
                        // Reads the same status and message fields as the update reply, and a
                        // reply without them is handled the same way.
                        JSONObject jsonObject = new JSONObject(s);
                        statusdel = jsonObject.getBoolean("status");
                        messagedel = jsonObject.getString("message");
                        if (statusdel == true) {

                            opendialogexper.dismiss();
                            Fragment fragment = null;
                            fragment = new Activity_profile_page();
                            // This cast also requires the context to be an AppCompatActivity.
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack(null);
                            fragmentTransaction.commit();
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
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed delete only closes the progress dialog, so the edit dialog stays
                    // open.
                    progressBar.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);

                }

                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key","YOUR_API_KEY");

                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    // Only the candidate id from the session and the id passed in are sent.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("experience_id", expid);

                    return params;
                }
            };
            // The same Config headers as the update request are applied before the request joins
            // the shared queue.
            strReq.setHeaders(Config.createBasicAuthHeader());
            queue.add(strReq);

        }else {
            Utils.AlertInternet(context);
        }
    }
}
