/*
 * Shows a candidate's education entries in a RecyclerView and lets the user edit or delete each
 * one in a full-screen dialog. Each row is built from parallel string lists indexed by position,
 * and stored ids are turned into readable names through the local SQLite helper. When the edit
 * dialog opens, a server request fills the education spinner, while passing years, course types,
 * courses and specializations come from the session and the database. Choosing an education id
 * switches which sections show and sets a mode in checkedudet, which the save check uses to decide
 * which fields are required and sent. Save posts an update and the delete icon posts a delete; on
 * success, either one replaces the content frame with a new profile fragment.
 */
package zenrilin.jobportald.DataProfile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import zenrilin.jobportald.DatabaseFile.DatabaseHelper;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.ViewHolder> {
    /**
     * Used for the dialogs, the database helper and the request queue. The success handlers also
     * cast it to AppCompatActivity, so the adapter must be built with an activity of that type.
     */
    Context context;
    // One queue for every call of this adapter, made with the adapter.
    RequestQueue requestQueue;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    DatabaseHelper databaseHelper;
    /**
     * One progress dialog, reused by the fetch, update and delete requests. Each request dismisses
     * it on success, on a failure status, on bad JSON and on a network error.
     */
    ProgressDialog progressBar;
    /**
     * A single edit dialog is held as a field. It and every view looked up from it are replaced on
     * each bind, and listeners read these fields when they run.
     */
    Dialog openeducation;
    Spinner educationspinner, coursespinner, specialspinner, passyearspinner, crstypespinner;
    /**
     * Scratch values holding the fields of the latest education element parsed from the fetch
     * reply. messagereg also keeps the latest update reply's message.
     */
    String idet, edutypeet, shrtnameet, activestset,messagereg, statuset;
    /**
     * Backing lists for the spinners. Each is cleared or replaced before it is refilled, so
     * reopening the dialog does not stack entries.
     */
    List PersonEducation = new ArrayList<>();
    List PersonCoursetype = new ArrayList<>();
    List Persondob = new ArrayList<>();
    List PersonCourse = new ArrayList<>();
    List PersonSpecialization = new ArrayList();
    /**
     * checkedudet holds the form mode picked by the education listener: 0 means no choice, and 1
     * to 4 are the section layouts. The other flags hold the last save check's result for one
     * field each: 1 means valid, 0 means missing or invalid.
     */
    int checkedudet = 0,checkeduqua=0,checkcour = 0,checkspec = 0,checkpass = 0,checkinsname = 0,checkcoutype=0,checkcgpa=0;
    /**
     * The values last prepared for the update request, one per posted field. The close handlers
     * reset most of them to empty.
     */
    String streduqua = "",streducourse = "",streduspecial = "",stredupassyear = "",streduinstuname = "",streducoursetype = "",strcgpa="";
    TextView institute_cgpa_edit,
            coursereq_msg,specialreq_msg,passyearreq_msg,instinamereq_msg,crstypereq_msg,educationerfield,insticgpareq_msg;
    EditText institute_txt_edit;
    LinearLayout courselinear, specialilinear,passyearline,institutelinear,coursetylinear,institutecgpa;
    ImageView closeeducationdet;
    Button closebtn_ed, savebtn_ed;
    RelativeLayout education_rela,course_relative,special_relative,passyear_relative,relinstitute,crstype_relative,relinstitutecgpa;
    /**
     * eduidtype is the education id of the last spinner choice, which the CGPA check reads later.
     * spinnerPosition is the saved course's index in the course list, set when the dialog opens
     * and applied by the education listener.
     */
    int eduidtype,spinnerPosition,specspinnerposition;
    /**
     * Parallel lists: index i of every list describes the same education entry. arredusendid holds
     * the record id used for updates, and arreducation holds the education id.
     */
    ArrayList<String> arrcoursetype,arreducation,arruniversity,arrpassingout,arrspecialization,arrcourse,arredusendid,arrgrade;
    ImageView delview;
    /**
     * Success flags read from the replies of the delete request and the fetch or update requests.
     */
    boolean statusdel,statusreg;
    String messagedel;

    public EducationAdapter(Context context, ArrayList<String> arrcoursetype, ArrayList<String> arreducation, ArrayList<String> arruniversity, ArrayList<String> arrpassingout,
                            ArrayList<String> arrspecialization, ArrayList<String> arrcourse,ArrayList<String> arredusendid,ArrayList<String> arrgrade) {
        // The lists are stored as given, so later changes the caller makes to them show up on the
        // next bind.
        this.arrcoursetype =arrcoursetype;
        this.arreducation =arreducation;
        this.arruniversity =arruniversity;
        this.arrpassingout =arrpassingout;
        this.arrspecialization =arrspecialization;
        this.arrcourse =arrcourse;
        this.arredusendid =arredusendid;
        this.arrgrade =arrgrade;
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.educationdetailsadapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every bind creates a new progress dialog, session helpers, database helper and edit
        // dialog and stores them in the shared fields, replacing those from the previous bind.
        progressBar = new ProgressDialog(context);
        sessionManager = new SessionManager(context);
        secureSessionManager = new SecureSessionManager(context);
        databaseHelper = new DatabaseHelper(context, "privatejobportal.sqlite", null, 1);
        openeducation = new Dialog(context);
        openeducation.setContentView(R.layout.editeducationdetails);
        openeducation.setCancelable(true);
        // Stretches the dialog window to fill the screen in both directions.
        openeducation.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        educationspinner = (Spinner) openeducation.findViewById(R.id.educationspinner);
        coursespinner = (Spinner) openeducation.findViewById(R.id.coursespinner);
        specialspinner = (Spinner) openeducation.findViewById(R.id.specialspinner);
        passyearspinner = (Spinner) openeducation.findViewById(R.id.passyearspinner);
        crstypespinner = (Spinner) openeducation.findViewById(R.id.crstypespinner);
        closeeducationdet = (ImageView) openeducation.findViewById(R.id.closeeducationdet);
        institute_txt_edit = (EditText) openeducation.findViewById(R.id.institute_txt_edit);
        passyearline = (LinearLayout) openeducation.findViewById(R.id.passyearline);
        institutelinear = (LinearLayout) openeducation.findViewById(R.id.institutelinear);
        coursetylinear = (LinearLayout) openeducation.findViewById(R.id.coursetylinear);
        courselinear = (LinearLayout) openeducation.findViewById(R.id.courselinear);
        institutecgpa = (LinearLayout) openeducation.findViewById(R.id.institutecgpa);
        specialilinear = (LinearLayout) openeducation.findViewById(R.id.specialilinear);
        closebtn_ed = (Button) openeducation.findViewById(R.id.closebtn_ed);
        savebtn_ed = (Button) openeducation.findViewById(R.id.savebtn_ed);
        education_rela = (RelativeLayout) openeducation.findViewById(R.id.education_rela);
        course_relative = (RelativeLayout) openeducation.findViewById(R.id.course_relative);
        special_relative = (RelativeLayout) openeducation.findViewById(R.id.special_relative);
        passyear_relative = (RelativeLayout) openeducation.findViewById(R.id.passyear_relative);
        relinstitute = (RelativeLayout) openeducation.findViewById(R.id.relinstitute);
        crstype_relative = (RelativeLayout) openeducation.findViewById(R.id.crstype_relative);

        educationerfield = (TextView) openeducation.findViewById(R.id.educationerfield);
        coursereq_msg = (TextView) openeducation.findViewById(R.id.coursereq_msg);
        specialreq_msg = (TextView) openeducation.findViewById(R.id.specialreq_msg);
        passyearreq_msg = (TextView) openeducation.findViewById(R.id.passyearreq_msg);
        instinamereq_msg = (TextView) openeducation.findViewById(R.id.instinamereq_msg);
        crstypereq_msg = (TextView) openeducation.findViewById(R.id.crstypereq_msg);
        delview = (ImageView) openeducation.findViewById(R.id.delview);
        institute_cgpa_edit = (TextView) openeducation.findViewById(R.id.institute_cgpa_edit);
        relinstitutecgpa = (RelativeLayout) openeducation.findViewById(R.id.relinstitutecgpa);
        insticgpareq_msg = (TextView) openeducation.findViewById(R.id.insticgpareq_msg);
        // Clears the stored record id on every bind. The edit click below sets it again before the
        // user can save.
        secureSessionManager.setIdEduedit("");
        // The full "education - course - specialization" line is used only when both course and
        // specialization are neither empty nor a single space. For example, an empty
        // specialization with course id "12" gives "<education> - <course>".
        if(!arrcourse.get(position).equals("")&&!arrspecialization.get(position).equals("")&&!arrcourse.get(position).equals(" ")&&!arrspecialization.get(position).equals(" ")) {
            holder.degreegrad.setText(databaseHelper.getEducation(arreducation.get(position)) + " - " + databaseHelper.getCourse(arrcourse.get(position)) + " - " + databaseHelper.getSpecia(arrspecialization.get(position)));
        }else if(!arrcourse.get(position).equals("")&&!arrcourse.get(position).equals(" ")){
            holder.degreegrad.setText(databaseHelper.getEducation(arreducation.get(position)) + " - " + databaseHelper.getCourse(arrcourse.get(position)) );
        }else{
            holder.degreegrad.setText(databaseHelper.getEducation(arreducation.get(position)) );
        }
        // Education ids "1" to "4" (no CGPA kept) show the institute alone. Any other id appends
        // the grade, e.g. institute "ABC" with grade "8.5" shows "ABC - CGPA 8.5 %".
        if(arreducation.get(position).equals("1")||arreducation.get(position).equals("2")||arreducation.get(position).equals("3")||arreducation.get(position).equals("4")){
            holder.degrinsti.setText(arruniversity.get(position));
        }else{
            holder.degrinsti.setText(arruniversity.get(position)+" - CGPA "+arrgrade.get(position)+" %");
        }
        // A non-empty course type adds its name in parentheses after the passing year. For
        // example, year "Y" with course type name "T" shows "Y (T)".
        if(!arrcoursetype.get(position).equals("")&&!arrcoursetype.get(position).equals("")) {
            holder.fullpart.setText(arrpassingout.get(position) +" ("+databaseHelper.getCoursetypr(arrcoursetype.get(position))+")");
        }else{
            holder.fullpart.setText(arrpassingout.get(position) );
        }

        // Opening the editor shows the dialog first, then queues the asynchronous education fetch.
        // The passing-year, course-type, course and specialization spinners are filled right away
        // from local data.
        holder.editedudet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openeducation.show();
                // The delete icon is shown because this dialog edits an entry that already exists.
                delview.setVisibility(View.VISIBLE);
                PersonEducation.clear();
                PersonCoursetype.clear();
                Persondob.clear();
                // Stores this row's record id, which the update sends as "id", and its education
                // id, which delete sends as "quafication_id".
                secureSessionManager.setIdEduedit(arredusendid.get(position));
                secureSessionManager.setEduid(arreducation.get(position));
                // When offline, only the alert is shown in place of the fetch, but the local
                // prefill below still runs.
                if (new ConnectionDetector(context).isConnectingToInternet()) {
                    progressBar.setMessage("Please Wait...");
                    progressBar.setCancelable(true);
                    progressBar.setIndeterminate(true);
                    progressBar.show();
                    String url = Config.BASE_URL + Config.getEdudet;

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getBoolean and getString throw JSONException when a key is
                                // missing. The catch below then only dismisses the progress
                                // dialog, leaving the education spinner unfilled.
                                statusreg = jsonObject.getBoolean("status");
                                messagereg = jsonObject.getString("message");

                                if (statusreg) {
                                    // The prompt sits at index 0, and the education listener's
                                    // position == 0 branch treats that index as no choice.
                                    PersonEducation.add("Select Education/Qualification");
                                    JSONArray jsonArray = jsonObject.getJSONArray("Educational_details");
                                    int count = jsonArray.length();

                                    for (int i = 0; i < count; i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        idet = jsonObject1.getString("id");
                                        edutypeet = jsonObject1.getString("educationtype");
                                        shrtnameet = jsonObject1.getString("shortname");
                                        activestset = jsonObject1.getString("activestatus");
                                        statuset = jsonObject1.getString("status");
                                        // Only elements whose activestatus is "1" are offered, and
                                        // they are listed by short name in reply order.
                                        if (activestset.equals("1")) {
                                            PersonEducation.add(shrtnameet);

                                        }
                                    }

                                    ArrayAdapter typeadapters = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonEducation);
                                    educationspinner.setAdapter(typeadapters);

                                    // The saved education id is mapped to its short name and
                                    // selected by matching text. That selection fires the
                                    // education listener, which lays out the sections.
                                    if (databaseHelper.getEducationshort(arreducation.get(position)) != null) {
                                        // This local shadows the field spinnerPosition, so the
                                        // course index stored below is left unchanged.
                                        final int spinnerPosition = typeadapters.getPosition(databaseHelper.getEducationshort(arreducation.get(position)));
                                        educationspinner.setSelection(spinnerPosition);
                                    }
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

                        // Not an override; this helper builds a header map on its own. The headers
                        // actually sent come from Config.createBasicAuthHeader() below.
                        Map<String, String> createBasicAuthHeader(String username, String password) {
                            Map<String, String> headerMap = new HashMap<>();
                            headerMap.put("x-api-key", "YOUR_API_KEY");
                            return headerMap;
                        }


                        @Override
                        protected Map<String, String> getParams() {
                            // Posts the session's candidate id and this row's education id.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("candidate_id", secureSessionManager.getUSerid());
                            params.put("edu_id", arreducation.get(position));
                            return params;
                        }
                    };
                    stringRequest.setHeaders(Config.createBasicAuthHeader());
                    requestQueue.add(stringRequest);

                } else {
                    Utils.AlertInternet(context);
                }
                // The institute name and CGPA are prefilled from the row's stored values.
                institute_txt_edit.setText(arruniversity.get(position));
                institute_cgpa_edit.setText(arrgrade.get(position));
                // The prompt at index 0 gives item id 0, which the save check treats as no passing
                // year.
                Persondob.add("Select Passing year");
                // Passing years start 14 years after the birth year and run up to the current year
                int dobyear = Integer.parseInt(secureSessionManager.getdobpass()) + 14;
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                // The loop's upper bound is exclusive, so adding one includes the current year.
                // For a birth year B, the list runs from B+14 to the current year inclusive.
                int yearplus = year + 1;
                for (int i = dobyear; i < yearplus; i++) {
                    Persondob.add("" + i);
                }

                ArrayAdapter typeadapterdob = new ArrayAdapter(context, android.R.layout.simple_list_item_1, Persondob);
                passyearspinner.setAdapter(typeadapterdob);

                // The saved year is selected by matching its text against the generated year
                // strings.
                if (arrpassingout.get(position) != null) {
                    final int spinnerPosition1 = typeadapterdob.getPosition(arrpassingout.get(position));
                    passyearspinner.setSelection(spinnerPosition1);
                }
                // Replaces the list cleared above with a new list from the database.
                PersonCoursetype = databaseHelper.getcoursetype();
                ArrayAdapter typeadapters = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonCoursetype);
                crstypespinner.setAdapter(typeadapters);

                // The stored course type is used directly as a spinner index. For example, "2"
                // selects index 2, and saving sends the selected index back, so "2" is stored
                // again.
                if(!arrcoursetype.get(position).equals("")) {
                    crstypespinner.setSelection(Integer.parseInt(arrcoursetype.get(position)));
                }else{
                    crstypespinner.setSelection(0);
                }


                    // This runs right after the education request is queued, before its reply
                    // fills the spinner, so the id comes from the stored entry, not the spinner.
                    int eduidtypr = databaseHelper.gteEduid(databaseHelper.getEducationshort(arreducation.get(position)));
                    // Education ids 4 to 10 load their course list from the local database. The
                    // saved course's position is applied by the education listener once the
                    // reply has selected the entry's education.
                    if (eduidtypr == 4 || eduidtypr == 5 || eduidtypr == 6 || eduidtypr == 7 || eduidtypr == 8 || eduidtypr == 9 || eduidtypr == 10) {
                        PersonCourse = databaseHelper.getCoursetype(eduidtypr);
                        ArrayAdapter course = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonCourse);
                        coursespinner.setAdapter(course);
                        // ArrayAdapter.getPosition gives -1 when the saved course name is not in
                        // the list.
                        spinnerPosition = course.getPosition(databaseHelper.getCourse(arrcourse.get(position)));
                    }
                    if(!arrcourse.get(position).equals("")&&!arrcourse.get(position).equals(" ")) {
                        // The stored course id is turned into its name and then back into an id.
                        // String.valueOf turns a null name into the text "null" before the second
                        // lookup.
                        int edcourseidtypr = databaseHelper.getCourseid(String.valueOf(databaseHelper.getCourse(arrcourse.get(position))));
                        if (edcourseidtypr != 0) {
                            course_relative.setBackgroundResource(R.drawable.blackborder);
                            coursereq_msg.setVisibility(View.GONE);
                            // Prefills the specialization list for the saved course, the same way
                            // the course listener does. No specialization is selected here.
                            PersonSpecialization.clear();
                            PersonSpecialization.add("Select Specializarion");
                            String idspec = databaseHelper.getAllspecialid(edcourseidtypr);
                            // getAllspecialid returns ids joined by commas. split drops trailing
                            // empty parts but keeps a leading one, so ",5" gives "" and "5"; the
                            // empty part is skipped and only 5 is looked up.
                            String[] spiltspcialswithcomma = idspec.split(",");
                            if (spiltspcialswithcomma.length > 0) {
                                for (int i = 0; i < spiltspcialswithcomma.length; i++) {
                                    if (!spiltspcialswithcomma[i].equals("")) {
                                        String Allspecial = databaseHelper.getAllspecial(Integer.parseInt(spiltspcialswithcomma[i]));
                                        PersonSpecialization.add(Allspecial);
                                    }

                                }
                                ArrayAdapter typeadaptersss = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonSpecialization);
                                specialspinner.setAdapter(typeadaptersss);

                            }

                        }
                    }
            }
        });
        // This listener is attached to the spinner created in this bind. It fires when the fetch
        // reply sets the adapter and selection, and on every user choice.
        educationspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // The parameter position here is the spinner index, which shadows the row
                    // position. The choice is mapped to its id by looking up the selected short
                    // name.
                    eduidtype = databaseHelper.gteEduid(String.valueOf(educationspinner.getSelectedItem()));
                    // Ids 1 to 3 (mode 1) show only institute and passing year. The course list is
                    // reset to its prompt alone, since this mode does not require a course.
                    if (eduidtype == 1 || eduidtype == 2 || eduidtype == 3) {
                        education_rela.setBackgroundResource(R.drawable.blackborder);
                        educationerfield.setVisibility(View.GONE);
                        checkedudet = 1;
                        PersonCourse.clear();
                        institutelinear.setVisibility(View.VISIBLE);
                        passyearline.setVisibility(View.VISIBLE);
                        coursetylinear.setVisibility(View.GONE);
                        courselinear.setVisibility(View.GONE);
                        specialilinear.setVisibility(View.GONE);
                        institutecgpa.setVisibility(View.GONE);
                        PersonCourse.add("Select Course");
                        ArrayAdapter course = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonCourse);
                        coursespinner.setAdapter(course);

                    }else if(eduidtype ==  5||eduidtype ==  6||eduidtype ==  7||eduidtype ==  10){
                        education_rela.setBackgroundResource(R.drawable.blackborder);
                        educationerfield.setVisibility(View.GONE);
                        checkedudet = 2;
                        PersonCourse.clear();
                        institutelinear.setVisibility(View.VISIBLE);
                        passyearline.setVisibility(View.VISIBLE);
                        coursetylinear.setVisibility(View.VISIBLE);
                        courselinear.setVisibility(View.VISIBLE);
                        institutecgpa.setVisibility(View.VISIBLE);
                        specialilinear.setVisibility(View.VISIBLE);
                        PersonCourse = databaseHelper.getCoursetype(eduidtype);
                        ArrayAdapter course = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonCourse);
                        coursespinner.setAdapter(course);
                        coursespinner.setSelection(spinnerPosition);
                    }else if(eduidtype ==  4){
                        education_rela.setBackgroundResource(R.drawable.blackborder);
                        educationerfield.setVisibility(View.GONE);
                        checkedudet = 3;
                        PersonCourse.clear();
                        institutelinear.setVisibility(View.VISIBLE);
                        passyearline.setVisibility(View.VISIBLE);
                        coursetylinear.setVisibility(View.VISIBLE);
                        courselinear.setVisibility(View.VISIBLE);
                        institutecgpa.setVisibility(View.GONE);
                        specialilinear.setVisibility(View.GONE);
                        PersonCourse = databaseHelper.getCoursetype(eduidtype);
                        ArrayAdapter course = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonCourse);
                        coursespinner.setAdapter(course);
                        coursespinner.setSelection(spinnerPosition);
                    }else if(eduidtype ==  9){
                        education_rela.setBackgroundResource(R.drawable.blackborder);
                        educationerfield.setVisibility(View.GONE);
                        checkedudet = 4;
                        PersonCourse.clear();
                        institutelinear.setVisibility(View.VISIBLE);
                        passyearline.setVisibility(View.VISIBLE);
                        coursetylinear.setVisibility(View.VISIBLE);
                        courselinear.setVisibility(View.VISIBLE);
                        institutecgpa.setVisibility(View.VISIBLE);
                        specialilinear.setVisibility(View.GONE);
                        PersonCourse = databaseHelper.getCoursetype(eduidtype);
                        ArrayAdapter course = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonCourse);
                        coursespinner.setAdapter(course);
                        coursespinner.setSelection(spinnerPosition);
                    } else if(position == 0)
                    {
                        checkedudet = 0;
                        PersonCourse.clear();
                        institutecgpa.setVisibility(View.VISIBLE);
                        institutelinear.setVisibility(View.VISIBLE);
                        passyearline.setVisibility(View.VISIBLE);
                        coursetylinear.setVisibility(View.VISIBLE);
                        courselinear.setVisibility(View.VISIBLE);
                        specialilinear.setVisibility(View.VISIBLE);
                        PersonCourse.add("Select Course");
                        ArrayAdapter course = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonCourse);
                        coursespinner.setAdapter(course);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Another interface callback
                }
            });
        coursespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A course id of 0, from the prompt or a name the database does not know, takes
                // the else branch and resets specializations to the prompt alone.
                int edcourseidtypr1 = databaseHelper.getCourseid(String.valueOf(coursespinner.getSelectedItem()));
                if(edcourseidtypr1 != 0) {
                    course_relative.setBackgroundResource(R.drawable.blackborder);
                    coursereq_msg.setVisibility(View.GONE);
                    PersonSpecialization.clear();
                    PersonSpecialization.add("Select Specializarion");
                    String idspecd = databaseHelper.getAllspecialid(edcourseidtypr1);
                    String[] spiltspcialswithcommad = idspecd.split(",");
                    if (spiltspcialswithcommad.length > 0) {
                        for (int i = 0; i < spiltspcialswithcommad.length; i++) {
                            if (!spiltspcialswithcommad[i].equals("")) {
                                String Allspecial = databaseHelper.getAllspecial(Integer.parseInt(spiltspcialswithcommad[i]));
                                PersonSpecialization.add(Allspecial);
                            }

                        }
                        // The new specialization adapter starts at index 0, which is the prompt,
                        // so a course change drops any earlier specialization choice.
                        ArrayAdapter typeadaptersss = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonSpecialization);
                        specialspinner.setAdapter(typeadaptersss);

                    }
                }else{
                    PersonSpecialization.clear();
                    PersonSpecialization.add("Select Specializarion");
                    ArrayAdapter typeadaptersss = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonSpecialization);
                    specialspinner.setAdapter(typeadaptersss);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
        // Clears the red error state of the six main fields and empties the prepared values before
        // dismissing, so the next opening starts without old errors.
        closeeducationdet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                education_rela.setBackgroundResource(R.drawable.blackborder);
                educationerfield.setVisibility(View.GONE);
                course_relative.setBackgroundResource(R.drawable.blackborder);
                coursereq_msg.setVisibility(View.GONE);
                special_relative.setBackgroundResource(R.drawable.blackborder);
                specialreq_msg.setVisibility(View.GONE);
                passyear_relative.setBackgroundResource(R.drawable.blackborder);
                passyearreq_msg.setVisibility(View.GONE);
                relinstitute.setBackgroundResource(R.drawable.blackborder);
                instinamereq_msg.setVisibility(View.GONE);
                crstype_relative.setBackgroundResource(R.drawable.blackborder);
                crstypereq_msg.setVisibility(View.GONE);
                streduqua = "";
                streducourse = "";
                streduspecial = "";
                stredupassyear = "";
                streduinstuname = "";
                streducoursetype = "";
                openeducation.dismiss();
            }
        });
        // Does the same as the close icon above.
        closebtn_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                education_rela.setBackgroundResource(R.drawable.blackborder);
                educationerfield.setVisibility(View.GONE);
                course_relative.setBackgroundResource(R.drawable.blackborder);
                coursereq_msg.setVisibility(View.GONE);
                special_relative.setBackgroundResource(R.drawable.blackborder);
                specialreq_msg.setVisibility(View.GONE);
                passyear_relative.setBackgroundResource(R.drawable.blackborder);
                passyearreq_msg.setVisibility(View.GONE);
                relinstitute.setBackgroundResource(R.drawable.blackborder);
                instinamereq_msg.setVisibility(View.GONE);
                crstype_relative.setBackgroundResource(R.drawable.blackborder);
                crstypereq_msg.setVisibility(View.GONE);
                streduqua = "";
                streducourse = "";
                streduspecial = "";
                stredupassyear = "";
                streduinstuname = "";
                streducoursetype = "";
                openeducation.dismiss();
            }
        });
        // Clears the red state first, so after the check only the fields that fail now are marked.
        savebtn_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                education_rela.setBackgroundResource(R.drawable.blackborder);
                educationerfield.setVisibility(View.GONE);
                course_relative.setBackgroundResource(R.drawable.blackborder);
                coursereq_msg.setVisibility(View.GONE);
                special_relative.setBackgroundResource(R.drawable.blackborder);
                specialreq_msg.setVisibility(View.GONE);
                passyear_relative.setBackgroundResource(R.drawable.blackborder);
                passyearreq_msg.setVisibility(View.GONE);
                relinstitute.setBackgroundResource(R.drawable.blackborder);
                instinamereq_msg.setVisibility(View.GONE);
                crstype_relative.setBackgroundResource(R.drawable.blackborder);
                crstypereq_msg.setVisibility(View.GONE);
                validateeducationdetails();
            }
        });
        // Deletes by the education id stored when the dialog was opened, not by the record id.
        delview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleducation(secureSessionManager.getEduid());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Every list is read at each position up to this size, so each parallel list must have at
        // least as many entries as arrcoursetype.
        return arrcoursetype.size();
    }
    /**
     * Holds the row's text views for the summary lines and the edit link.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linejob ;
        TextView degreegrad,degrinsti,fullpart,editedudet;

        public ViewHolder(View itemView) {
            super(itemView);
            linejob = itemView.findViewById(R.id.linejob);
            degreegrad = itemView.findViewById(R.id.degreegrad);
            degrinsti = itemView.findViewById(R.id.degrinsti);
            fullpart = itemView.findViewById(R.id.fullpart);
            editedudet = itemView.findViewById(R.id.editedudet);
        }
    }
    /**
     * Checks every field and marks each failing one with a red border and message, whatever the
     * mode. Only the mode set by the education listener decides which flags must pass and which
     * values are sent; mode 0 sends nothing.
     */
    public void validateeducationdetails() {
        // Each spinner choice is mapped back to its database id by its text, and an id of 0 counts
        // as missing.
        int edquafiid = databaseHelper.gteEduid(String.valueOf(educationspinner.getSelectedItem()));
        int edcourseid = databaseHelper.getCourseid(String.valueOf(coursespinner.getSelectedItem()));
        int edspecia = databaseHelper.gteSpecid(String.valueOf(specialspinner.getSelectedItem()));
        // For an ArrayAdapter the item id equals the position, so 0 means the "Select Passing
        // year" prompt. The course-type id below works the same way, with index 0 rejected.
        long passyearpo = passyearspinner.getSelectedItemId();
        String edinsti = institute_txt_edit.getText().toString();
        long edcoursetype = crstypespinner.getSelectedItemId();
        String insticgpa = institute_cgpa_edit.getText().toString();


        if (edquafiid != 0) {
            checkeduqua = 1;
        } else {
            checkeduqua = 0;
            education_rela.setBackgroundResource(R.drawable.redborder);
            educationerfield.setVisibility(View.VISIBLE);
        }
        if (edcourseid != 0) {
            checkcour = 1;
        } else {
            checkcour = 0;
            course_relative.setBackgroundResource(R.drawable.redborder);
            coursereq_msg.setVisibility(View.VISIBLE);
        }
        if (edspecia != 0) {
            checkspec = 1;
        } else {
            checkspec = 0;
            special_relative.setBackgroundResource(R.drawable.redborder);
            specialreq_msg.setVisibility(View.VISIBLE);
        }
        if (passyearpo != 0) {
            checkpass = 1;
        } else {
            checkpass = 0;
            passyear_relative.setBackgroundResource(R.drawable.redborder);
            passyearreq_msg.setVisibility(View.VISIBLE);
        }
        if (!edinsti.equals("")) {
            checkinsname = 1;
        } else {
            checkinsname = 0;
            relinstitute.setBackgroundResource(R.drawable.redborder);
            instinamereq_msg.setVisibility(View.VISIBLE);
        }
        // The CGPA is parsed as a double and must be at most 10, e.g. "8.5" passes and "85" is
        // rejected. Text that is not a number, e.g. ".", stays NaN and is rejected the same way.
        if (!insticgpa.equals("")) {
            double cgpavalue = Double.NaN;
            try {
                cgpavalue = Double.parseDouble(insticgpa);
            } catch (NumberFormatException e) {
            }
            // Comparisons with NaN are false, so any text that fails to parse takes the else
            // branch.
            if (cgpavalue <= 10) {
                checkcgpa = 1;
                relinstitutecgpa.setBackgroundResource(R.drawable.blackborder);
            } else {
                checkcgpa = 0;
                relinstitutecgpa.setBackgroundResource(R.drawable.redborder);
                insticgpareq_msg.setText("Enter Valid CGPA");
                insticgpareq_msg.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty CGPA is accepted only for education ids 1, 2, 3, 4 (its CGPA section is
            // hidden), 9 and 10. Here eduidtype holds the value set by the last education selection.
            if(eduidtype==1||eduidtype==2||eduidtype==3||eduidtype==4||eduidtype==9||eduidtype==10) {
                checkcgpa = 1;
            }else {
                checkcgpa = 0;
                relinstitutecgpa.setBackgroundResource(R.drawable.redborder);
                insticgpareq_msg.setText("Required Field");
                insticgpareq_msg.setVisibility(View.VISIBLE);
            }

            }
        if (edcoursetype != 0) {
            checkcoutype = 1;
        } else {
            checkcoutype = 0;
            crstype_relative.setBackgroundResource(R.drawable.redborder);
            crstypereq_msg.setVisibility(View.VISIBLE);
        }
        // Mode 1 sends education, passing year and institute, and blanks course, specialization,
        // course type and CGPA. For example, education id 2 with year "Y" sends "2", "", "", "Y",
        // the institute text, "" and "".
        if (checkedudet == 1) {
            streduqua = String.valueOf(edquafiid);
            streducourse = "";
            streduspecial = "";
            stredupassyear = String.valueOf(passyearspinner.getSelectedItem());
            streduinstuname = edinsti;
            streducoursetype = "";
            strcgpa="";
            if(checkeduqua == 1 && checkpass == 1 && checkinsname == 1&& checkcgpa == 1) {
                updateEducationaldetails(streduqua, streducourse, streduspecial, stredupassyear, streduinstuname, streducoursetype, strcgpa);
            }
        } else if(checkedudet == 2){
            streduqua = String.valueOf(edquafiid);
            streducourse = String.valueOf(edcourseid);
            streduspecial = String.valueOf(edspecia);
            stredupassyear = String.valueOf(passyearspinner.getSelectedItem());
            streduinstuname = edinsti;
            streducoursetype = String.valueOf(edcoursetype);
            strcgpa=insticgpa;
            if(checkeduqua == 1 && checkcour == 1 && checkspec == 1 && checkpass == 1 && checkinsname == 1 &&checkcoutype == 1&& checkcgpa == 1) {
                updateEducationaldetails(streduqua, streducourse, streduspecial, stredupassyear, streduinstuname, streducoursetype, strcgpa);
            }
        }else if(checkedudet == 3) {
            streduqua = String.valueOf(edquafiid);
            streducourse = String.valueOf(edcourseid);
            streduspecial = "";
            stredupassyear = String.valueOf(passyearspinner.getSelectedItem());
            streduinstuname = edinsti;
            streducoursetype = String.valueOf(edcoursetype);
            strcgpa="";
            if(checkeduqua == 1 && checkcour == 1 && checkpass == 1 && checkinsname == 1 &&checkcoutype == 1&& checkcgpa == 1) {
                updateEducationaldetails(streduqua, streducourse, streduspecial, stredupassyear, streduinstuname, streducoursetype, strcgpa);
            }

        }  else if(checkedudet == 4){
            streduqua = String.valueOf(edquafiid);
            streducourse = String.valueOf(edcourseid);
            streduspecial = "";
            stredupassyear = String.valueOf(passyearspinner.getSelectedItem());
            streduinstuname = edinsti;
            streducoursetype = String.valueOf(edcoursetype);
            strcgpa=insticgpa;
            if(checkeduqua == 1 && checkcour == 1 && checkpass == 1 && checkinsname == 1 &&checkcoutype == 1&& checkcgpa == 1) {
                updateEducationaldetails(streduqua, streducourse, streduspecial, stredupassyear, streduinstuname, streducoursetype, strcgpa);
            }
        }
    }

    /**
     * Posts the edited values together with the session's candidate id and the record id stored
     * when the dialog opened. On a true status it closes the dialog and shows a new profile
     * fragment.
     */
    public void updateEducationaldetails(String eduqua, String educourse, String eduspecial, String edupassyear, String eduinstuname, String educoursetype, String insticgpa) {
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // The request target is built from Config's base URL and update path.
            String url = Config.BASE_URL + Config.UpdateEducationaldetailsedit;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        statusreg = jsonObject.getBoolean("status");
                        messagereg = jsonObject.getString("message");

                        // On success the dialog closes and a new profile fragment replaces
                        // content_frame. The transaction is added to the back stack, so Back
                        // returns to the replaced screen.
                        if (statusreg) {
                            openeducation.dismiss();
                            Fragment disfragment = new Activity_profile_page();
                            FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.content_frame, disfragment).addToBackStack(null);

                            ft.commit();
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
                    Map<String, String> headerMap = new HashMap<>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("educational_qualification", eduqua);
                    params.put("course", educourse);
                    params.put("spec", eduspecial);
                    params.put("passing_year", edupassyear);
                    params.put("institute_name", eduinstuname);
                    params.put("course_type", educoursetype);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("cgpa", insticgpa);
                    // The record id comes from the session value set by the edit click, which
                    // identifies the row being changed.
                    params.put("id", secureSessionManager.getIdediedit());
                    return params;
                }
            };
            // Headers come from Config, and the request goes on the adapter's shared queue.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);

        } else {
            Utils.AlertInternet(context);
        }
    }
    /**
     * Posts the candidate id with the given education id. On a true status it closes the dialog
     * and shows a new profile fragment, as update does.
     */
    public void deleducation(String eduqua) {
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String url = Config.BASE_URL + Config.DeletEdu;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The delete reply uses its own status and message fields, separate from
                        // the fetch and update replies.
                        statusdel = jsonObject.getBoolean("status");
                        messagedel = jsonObject.getString("message");

                        if (statusdel) {
                            // The same fragment swap as after a successful update, added to the
                            // back stack.
                            openeducation.dismiss();
                            Fragment disfragment = new Activity_profile_page();
                            FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.content_frame, disfragment).addToBackStack(null);

                            ft.commit();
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
                    Map<String, String> headerMap = new HashMap<>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    // eduqua is the row's education id, sent under the key "quafication_id".
                    params.put("quafication_id", eduqua);
                    return params;
                }
            };
            // Headers come from Config, as in the other two requests.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);

        } else {
            Utils.AlertInternet(context);
        }
    }
}
