/*
 * Shows a candidate's stored education records as list rows and lets the user edit or delete one
 * of them in a full-screen dialog. The constructor takes parallel lists, one entry per record at
 * the same index, and each row turns the stored ids into readable text through the local database
 * helper. Tapping a row's edit view opens the dialog, fills its spinners from the local database
 * and from a server request, and keeps the row's ids in the secure session. The spinner listeners
 * show or hide fields and set a mode flag, which the save path reads to decide which fields are
 * required before posting the update. A successful update or delete closes the dialog and replaces
 * the content frame with a new EditDetailsbefore fragment so the list is rebuilt.
 */
package zenrilin.jobportald.DataProfile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

/**
 * Holds the rows and also the one edit dialog; many fields are shared between the bind step, the
 * listeners and the save and delete calls, so their values depend on which of these ran last.
 */
class EducationalAdapterEditBefore extends RecyclerView.Adapter<EducationalAdapterEditBefore.ViewHolder> {
    /**
     * Spinner data lists; each is refilled or replaced whenever the edit dialog is filled or a
     * spinner choice changes.
     */
    List PersonEducation = new ArrayList<String>();
    List PersonCoursetype = new ArrayList();
    List Persondob = new ArrayList();
    List PersonCourse = new ArrayList();
    List PersonSpecialization = new ArrayList();
    /**
     * Each check flag is 1 when its field passed the last validation and 0 otherwise; checkedudet
     * is the mode from 0 to 4 chosen by the education spinner, with 0 meaning nothing is sent on
     * save.
     */
    int checkedudet = 0, checkeduqua = 0, checkcour = 0, checkspec = 0, checkpass = 0, checkinsname = 0, checkcoutype = 0, checkcgpa = 0;
    /**
     * Course and specialization positions worked out when the dialog opens and applied later by
     * the spinner listeners, once those spinners have their adapters.
     */
    int spinnerPosition, specspinnerposition;
    Context context;
    // One queue for every call of this adapter, made with the adapter.
    RequestQueue requestQueue;
    EditText institute_txt_edit;
    TextView institute_cgpa_edit;
    Button closebtn_ed, savebtn_ed;
    Spinner coursespinner, specialspinner,
            educationspinner,
            passyearspinner, crstypespinner;
    /**
     * Parallel record lists: index n of each list describes the same stored record, and every row
     * reads all of them at its own position.
     */
    ArrayList<String> arrcoursetype, arreducation, arruniversity, arrpassingout, arrspecialization, arrcourse,arredusendid,arrgrade;
    String idet, edutypeet, shrtnameet, activestset, statuset,messagedel;
    boolean statusreg,statusdel;
    DatabaseHelper databaseHelper;
    ProgressDialog progressBar;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    Dialog openeducation;
    String messagereg;
    ImageView closeeducationdet,delview;
    LinearLayout institutelinear, passyearline, coursetylinear, courselinear,institutecgpa,specialilinear;

    RelativeLayout education_rela, course_relative, special_relative, passyear_relative, relinstitute,relinstitutecgpa, crstype_relative;
    TextView educationerfield, coursereq_msg, specialreq_msg, passyearreq_msg, instinamereq_msg,insticgpareq_msg, crstypereq_msg;
    /**
     * Values gathered by the last validation; the close handlers set most of them back to empty.
     */
    String streduqua = "", streducourse = "", streduspecial = "", stredupassyear = "", streduinstuname = "", streducoursetype = "",strcgpa = "";

    /**
     * Keeps references to the caller's lists, so later changes to those lists show up here after a
     * rebind.
     */
    public EducationalAdapterEditBefore(Context context, ArrayList<String> arrcoursetype, ArrayList<String> arreducation, ArrayList<String> arruniversity, ArrayList<String> arrpassingout, ArrayList<String> arrspecialization, ArrayList<String> arrcourse,ArrayList<String> arredusendid,ArrayList<String> arrgrade) {
        super();
        this.arrcoursetype = arrcoursetype;
        this.arreducation = arreducation;
        this.arruniversity = arruniversity;
        this.arrpassingout = arrpassingout;
        this.arrspecialization = arrspecialization;
        this.arrcourse = arrcourse;
        this.arredusendid = arredusendid;
        this.arrgrade=arrgrade;
        this.context = context;
        // A new Volley queue built from the given context; the edit, update and delete requests
        // all go through it.
        this.requestQueue = Volley.newRequestQueue(context);
    }


    /**
     * Inflates one row with attachToRoot false, because RecyclerView attaches the view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.educationdetailsadapter, parent, false);

        return new ViewHolder(view);
    }


    /**
     * Fills a row's text and builds a fresh edit dialog. It then wires the dialog's spinners and
     * buttons and the row's edit view.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // These helpers and the dialog are created anew on every bind and stored in adapter
        // fields, which the listeners below read when they run.
        progressBar = new ProgressDialog(context);
        sessionManager = new SessionManager(context);
        secureSessionManager=new SecureSessionManager(context);
        // Opens the bundled SQLite file that turns stored ids into names and names back into ids.
        databaseHelper = new DatabaseHelper(context, "privatejobportal.sqlite", null, 1);
        openeducation = new Dialog(context);
        openeducation.setContentView(R.layout.editeducationdetails);
        openeducation.setCancelable(true);
        // The dialog fills the whole window in both directions.
        openeducation.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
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
        education_rela = (RelativeLayout)openeducation.findViewById(R.id.education_rela);
        course_relative = (RelativeLayout)openeducation.findViewById(R.id.course_relative);
        special_relative = (RelativeLayout)openeducation.findViewById(R.id.special_relative);
        passyear_relative = (RelativeLayout)openeducation.findViewById(R.id.passyear_relative);
        relinstitute = (RelativeLayout)openeducation.findViewById(R.id.relinstitute);
        crstype_relative = (RelativeLayout)openeducation.findViewById(R.id.crstype_relative);
        educationerfield = (TextView)openeducation.findViewById(R.id.educationerfield);
        coursereq_msg = (TextView)openeducation.findViewById(R.id.coursereq_msg);
        specialreq_msg = (TextView)openeducation.findViewById(R.id.specialreq_msg);
        passyearreq_msg = (TextView)openeducation.findViewById(R.id.passyearreq_msg);
        instinamereq_msg = (TextView)openeducation.findViewById(R.id.instinamereq_msg);
        crstypereq_msg = (TextView)openeducation.findViewById(R.id.crstypereq_msg);
        delview = (ImageView)openeducation.findViewById(R.id.delview);
        institute_cgpa_edit = (TextView)openeducation.findViewById(R.id.institute_cgpa_edit);
        relinstitutecgpa = (RelativeLayout)openeducation.findViewById(R.id.relinstitutecgpa);
        insticgpareq_msg = (TextView)openeducation.findViewById(R.id.insticgpareq_msg);
        // Reset on every bind; the edit click sets it again to the id of the record being edited,
        // and the update request sends it as id.
        secureSessionManager.setIdEduedit("");


        // Title joins education, course and specialization names, dropping parts whose ids are
        // empty or a single space. For example, course "12" with specialization "" gives only
        // education and course names.
        if(!arrcourse.get(position).equals("")&& !arrspecialization.get(position).equals("") && !arrcourse.get(position).equals(" ")&& !arrspecialization.get(position).equals(" ")){
            holder.degreegrad.setText(databaseHelper.getEducation(arreducation.get(position))+" - "+databaseHelper.getCourse(arrcourse.get(position))+" - "+databaseHelper.getSpecia(arrspecialization.get(position)));
        } else if(!arrcourse.get(position).equals("") && !arrcourse.get(position).equals(" ")){
            holder.degreegrad.setText(databaseHelper.getEducation(arreducation.get(position))+" - "+databaseHelper.getCourse(arrcourse.get(position)));
        } else{
            holder.degreegrad.setText(databaseHelper.getEducation(arreducation.get(position)));
        }



        // Qualification ids 1 to 4 show only the institute; any other id appends the grade, as
        // "Institute - CGPA 8.1 %".
        if(arreducation.get(position).equals("1") || arreducation.get(position).equals("2") || arreducation.get(position).equals("3") ||  arreducation.get(position).equals("4")){
            holder.degrinsti.setText(arruniversity.get(position));
        } else{
            holder.degrinsti.setText(arruniversity.get(position)+" - CGPA "+arrgrade.get(position)+" %");
        }


        // Adds the course type name in brackets after the passing year when a course type id is
        // stored; otherwise only the year is shown.
        if (!arrcoursetype.get(position).equals("")&& !arrcoursetype.get(position).equals("")) {
            holder.fullpart.setText(arrpassingout.get(position)+" ("+databaseHelper.getCoursetypr(arrcoursetype.get(position))+")");
        } else{
            holder.fullpart.setText(arrpassingout.get(position));
        }

        // Opening the editor: the education list comes from the server and fills in later, while
        // passing year, course type, course and specialization are filled at once from local data.
        holder.editedudet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openeducation.show();
                delview.setVisibility(View.VISIBLE);
                // Cleared first so reopening the dialog does not append a second copy of the
                // entries.
                PersonEducation.clear();
                PersonCoursetype.clear();
                Persondob.clear();

                // Stores the record's own id for the update and its qualification id for the
                // delete button.
                secureSessionManager.setIdEduedit(arredusendid.get(position));
                secureSessionManager.setEduid(arreducation.get(position));

                // With no connection only an alert is shown for the education list, but the rest
                // of this handler still fills the other fields.
                if (new ConnectionDetector(context).isConnectingToInternet()) {
                    progressBar.setMessage("Please Wait...");
                    progressBar.setCancelable(true);
                    progressBar.setIndeterminate(true);
                    progressBar.show();

                    String Url = Config.BASE_URL + Config.getEdudet;

                    // POST whose reply carries the qualification list; the handler fills the
                    // education spinner and selects the record's stored qualification.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String string) {
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                statusreg = jsonObject.getBoolean("status");
                                messagereg = jsonObject.getString("message");
                                if (statusreg) {


                                    // Placeholder at position 0, which the education listener
                                    // treats as no selection.
                                    PersonEducation.add("Select Education/Qualification");
                                    JSONArray jsonArray = jsonObject.getJSONArray("Educational_details");
                                    int count = jsonArray.length();
                                    for (int i = 0; i < count; i++) {
                                        JSONObject objtt = jsonArray.getJSONObject(i);
                                        idet = objtt.getString("id");
                                        edutypeet = objtt.getString("educationtype");
                                        shrtnameet = objtt.getString("shortname");
                                        activestset = objtt.getString("activestatus");
                                        statuset = objtt.getString("status");

                                        // Only entries whose activestatus is "1" are offered;
                                        // their short names are the spinner labels.
                                        if (activestset.equals("1")) {

                                            PersonEducation.add(shrtnameet);
                                        }
                                    }

                                    ArrayAdapter<String> adaptereduty = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, PersonEducation);
                                    educationspinner.setAdapter(adaptereduty);
                                    // Looks up the short name of the stored qualification id and
                                    // selects it; getPosition gives -1 when that name is not in
                                    // the list.
                                    if(databaseHelper.getEducationshort(arreducation.get(position)) != null){
                                        int spinnerPositionedu = adaptereduty.getPosition(databaseHelper.getEducationshort(arreducation.get(position)));
                                        educationspinner.setSelection(spinnerPositionedu);
                                    }



                                } else {

                                    // The progress dialog is dismissed on a false status, on a
                                    // parse error and on a network error, as well as after
                                    // success.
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
                            params.put("candidate_id", secureSessionManager.getUSerid()); //get Login Id
                            params.put("edu_id", arreducation.get(position));
                            return params;
                        }
                    };

                    // Headers come from Config, set on the request before it is queued.
                    stringRequest.setHeaders(Config.createBasicAuthHeader());
                    requestQueue.add(stringRequest);
                } else {
                    Utils.AlertInternet(context);
                }





                // Pre-fills the text fields with the stored institute name and grade of this row.
                institute_txt_edit.setText(arruniversity.get(position));
                institute_cgpa_edit.setText(arrgrade.get(position));
                Persondob.add("Select Passing year");
                // earliest selectable passing year is 14 years after the stored birth year
                int dob=Integer.parseInt(secureSessionManager.getdobpass())+14;
                // One past the current year, so the loop below includes the current year.
                int postyearfield= Calendar.getInstance().get(Calendar.YEAR)+1;


                // For a birth year Y and current year C this adds Y+14 up to C, which is C-Y-13
                // entries after the placeholder; when Y+14 is greater than C only the placeholder
                // remains.
                for(int i=dob;i<postyearfield;i++){
                    Persondob.add(""+i);
                }


                ArrayAdapter<String> adapterdob = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Persondob);
                passyearspinner.setAdapter(adapterdob);

                if(arrpassingout.get(position) != null){
                    // Selects the stored passing year by its text; a year outside the built range
                    // gives -1 from getPosition.
                    int spinnerPositiondob = adapterdob.getPosition(arrpassingout.get(position));
                    passyearspinner.setSelection(spinnerPositiondob);
                }



                // Replaces the list object with the database's course type list, so the earlier
                // clear touched only the old list.
                PersonCoursetype = databaseHelper.getcoursetype();

                ArrayAdapter<String> adaptersub = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, PersonCoursetype);
                crstypespinner.setAdapter(adaptersub);


                // The stored course type id is used directly as a spinner position: "2" selects
                // the third entry. On save the selected position is sent back as course_type, so
                // both sides need the same ordering.
                if(!arrcoursetype.get(position).equals("")){
                    crstypespinner.setSelection(Integer.parseInt(arrcoursetype.get(position)));
                } else {
                    crstypespinner.setSelection(0);
                }


                // The stored record's qualification, not the spinner's, which the education request
                // fills only when its reply arrives.
                Integer eduquaid = databaseHelper.gteEduid(databaseHelper.getEducationshort(arreducation.get(position)));
                // For qualification ids 4-10 the course list is filled now, and the stored course's
                // position is kept in spinnerPosition. The education listener reapplies it for ids
                // 4, 5, 6, 7, 9 and 10 once the reply has selected the qualification.
                if(eduquaid == 4 || eduquaid == 5 || eduquaid == 6 || eduquaid == 7 || eduquaid == 8 || eduquaid == 9 || eduquaid == 10){
                    PersonCourse = databaseHelper.getCoursetype(eduquaid);
                    ArrayAdapter<String> adaptercourse = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, PersonCourse);
                    coursespinner.setAdapter(adaptercourse);
                    // Position of the stored course name in the new course adapter, kept for the
                    // education listener to apply.
                    spinnerPosition = adaptercourse.getPosition(databaseHelper.getCourse(arrcourse.get(position)));
                }

                // Rebuilds the specialization list for the stored course ahead of time, using the
                // same steps as the course listener.
                if(!arrcourse.get(position).equals("") && !arrcourse.get(position).equals(" ")){
                    Integer equacourseid = databaseHelper.getCourseid(String.valueOf(databaseHelper.getCourse(arrcourse.get(position))));
                    if(equacourseid != 0){
                        course_relative.setBackgroundResource(R.drawable.blackborder);
                        coursereq_msg.setVisibility(View.GONE);
                        PersonSpecialization.clear();
                        PersonSpecialization.add("Select Specializarion");
                        String stransall=databaseHelper.getAllspecialid(equacourseid);
                        // The ids come as one comma-separated string; ",3,7" splits into "", "3"
                        // and "7", and the empty part is skipped below.
                        String splitSub[] = stransall.split(",");
                        if (splitSub.length > 0) {
                            for (int i = 0; i < splitSub.length; i++) {
                                String rowNum = splitSub[i];
                                if(!rowNum.equals("")){
                                    String allspecial = databaseHelper.getAllspecial(Integer.parseInt(rowNum));
                                    PersonSpecialization.add(allspecial);
                                }
                            }

                            // The specialization adapter is set only for qualifications other than
                            // 4, where the specialization row is hidden.
                            if (eduquaid != 4) {
                                ArrayAdapter<String> adaptspecial = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, PersonSpecialization);
                                specialspinner.setAdapter(adaptspecial);
                                // Position of the stored specialization name, applied by the
                                // course listener after it rebuilds its adapter.
                                specspinnerposition = adaptspecial.getPosition(databaseHelper.getSpecia(arrspecialization.get(position)));
                            }


                        }

                    }
                }





            }
        });



        // Runs on each qualification choice, including the programmatic one made after the server
        // reply. It maps the chosen short name back to an id, shows the fields that kind needs and
        // sets checkedudet for validation.
        educationspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Integer eduquaid = databaseHelper.gteEduid(String.valueOf(educationspinner.getSelectedItem()));



                // Ids 1 to 3 are mode 1: institute and passing year only, and the course list is
                // reduced to its placeholder.
                if(eduquaid == 1 || eduquaid == 2 || eduquaid == 3){


                    education_rela.setBackgroundResource(R.drawable.blackborder);
                    educationerfield.setVisibility(View.GONE);

                    checkedudet = 1;
                    PersonCourse.clear();



                    institutelinear.setVisibility(View.VISIBLE);
                    passyearline.setVisibility(View.VISIBLE);
                    coursetylinear.setVisibility(View.GONE);
                    courselinear.setVisibility(View.GONE);
                    institutecgpa.setVisibility(View.GONE);
                    specialilinear.setVisibility(View.GONE);

                    PersonCourse.add("Select Course");
                    ArrayAdapter<String>adaptercou = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, PersonCourse);
                    coursespinner.setAdapter(adaptercou);
                }

                else if(eduquaid == 5 || eduquaid == 6 || eduquaid == 7 || eduquaid == 10){


                    education_rela.setBackgroundResource(R.drawable.blackborder);
                    educationerfield.setVisibility(View.GONE);

                    checkedudet = 2;
                    PersonCourse.clear();



                    institutelinear.setVisibility(View.VISIBLE);
                    passyearline.setVisibility(View.VISIBLE);
                    coursetylinear.setVisibility(View.VISIBLE);
                    institutecgpa.setVisibility(View.VISIBLE);
                    courselinear.setVisibility(View.VISIBLE);
                    specialilinear.setVisibility(View.VISIBLE);



                    PersonCourse = databaseHelper.getCoursetype(eduquaid);
                    ArrayAdapter<String>adaptercou = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, PersonCourse);
                    coursespinner.setAdapter(adaptercou);
                    // Reapplies the course position saved when the dialog opened.
                    coursespinner.setSelection(spinnerPosition);
                }

                else if(eduquaid == 4 ){
                    education_rela.setBackgroundResource(R.drawable.blackborder);
                    educationerfield.setVisibility(View.GONE);

                    checkedudet = 3;
                    PersonCourse.clear();



                    institutelinear.setVisibility(View.VISIBLE);
                    passyearline.setVisibility(View.VISIBLE);
                    coursetylinear.setVisibility(View.VISIBLE);
                    institutecgpa.setVisibility(View.GONE);
                    courselinear.setVisibility(View.VISIBLE);
                    specialilinear.setVisibility(View.GONE);



                    PersonCourse = databaseHelper.getCoursetype(eduquaid);
                    ArrayAdapter<String>adaptercou = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, PersonCourse);
                    coursespinner.setAdapter(adaptercou);
                    coursespinner.setSelection(spinnerPosition);

                }

                else if(eduquaid == 9 ){
                    education_rela.setBackgroundResource(R.drawable.blackborder);
                    educationerfield.setVisibility(View.GONE);

                    checkedudet = 4;
                    PersonCourse.clear();



                    institutelinear.setVisibility(View.VISIBLE);
                    passyearline.setVisibility(View.VISIBLE);
                    coursetylinear.setVisibility(View.VISIBLE);
                    institutecgpa.setVisibility(View.VISIBLE);
                    courselinear.setVisibility(View.VISIBLE);
                    specialilinear.setVisibility(View.GONE);



                    PersonCourse = databaseHelper.getCoursetype(eduquaid);
                    ArrayAdapter<String>adaptercou = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, PersonCourse);
                    coursespinner.setAdapter(adaptercou);
                    coursespinner.setSelection(spinnerPosition);
                }

                else if(i == 0){
                    checkedudet = 0;
                    PersonCourse.clear();



                    institutelinear.setVisibility(View.VISIBLE);
                    passyearline.setVisibility(View.VISIBLE);
                    coursetylinear.setVisibility(View.VISIBLE);
                    courselinear.setVisibility(View.VISIBLE);
                    institutecgpa.setVisibility(View.VISIBLE);
                    specialilinear.setVisibility(View.VISIBLE);


                    PersonCourse.add("Select Course");
                    ArrayAdapter<String>adaptercou = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, PersonCourse);
                    coursespinner.setAdapter(adaptercou);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });


        // When the course changes, its id decides the specialization choices; an id of 0, such as
        // the placeholder, leaves only the specialization placeholder.
        coursespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Integer equacheckid = databaseHelper.getCourseid(String.valueOf(coursespinner.getSelectedItem()));
                if(equacheckid != 0){
                    course_relative.setBackgroundResource(R.drawable.blackborder);
                    coursereq_msg.setVisibility(View.GONE);
                    PersonSpecialization.clear();
                    PersonSpecialization.add("Select Specializarion");
                    String stransall=databaseHelper.getAllspecialid(equacheckid);
                    // Same parsing as in the edit handler: empty parts are skipped and each
                    // remaining part must parse as an int.
                    String splitSub[] = stransall.split(",");
                    if (splitSub.length > 0) {
                        for (int i1 = 0; i1 < splitSub.length; i1++) {
                            String rowNum = splitSub[i1];
                            if(!rowNum.equals("")){
                                String allspecial = databaseHelper.getAllspecial(Integer.parseInt(rowNum));
                                PersonSpecialization.add(allspecial);
                            }
                        }

                        ArrayAdapter<String>adaptspecial = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, PersonSpecialization);
                        specialspinner.setAdapter(adaptspecial);
                        // Reapplies the specialization position saved when the dialog opened.
                        specialspinner.setSelection(specspinnerposition);
                    }
                } else{
                    PersonSpecialization.clear();
                    PersonSpecialization.add("Select Specializarion");
                    ArrayAdapter<String>adaptspecial = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, PersonSpecialization);
                    specialspinner.setAdapter(adaptspecial);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });



        // Closing by the icon clears the red error marks and the gathered values before
        // dismissing, so the next opening starts clean.
        closeeducationdet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // The close button does the same reset as the close icon.
        closebtn_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Clears all error marks first so that only fields failing this validation turn red.
        savebtn_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                relinstitutecgpa.setBackgroundResource(R.drawable.blackborder);
                insticgpareq_msg.setVisibility(View.GONE);
                crstype_relative.setBackgroundResource(R.drawable.blackborder);
                crstypereq_msg.setVisibility(View.GONE);

                validateeducationdetails();

            }
        });




        // Deletes by the qualification id stored for the row when its editor was opened.
        delview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleducation( secureSessionManager.getEduid());
            }
        });

    }

    /**
     * Row count follows the course type list; every other list needs at least as many entries,
     * since each is read at the same position.
     */
    @Override
    public int getItemCount() {
        return arrcoursetype.size();
    }


    /**
     * Row views: the education title, the institute line, the passing year line and the view that
     * opens the editor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linejob;
       TextView degreegrad, degrinsti,fullpart,editedudet;

        public ViewHolder(View itemView) {
            super(itemView);

            linejob = (LinearLayout) itemView.findViewById(R.id.linejob);
            degreegrad = (TextView) itemView.findViewById(R.id.degreegrad);
            degrinsti = (TextView) itemView.findViewById(R.id.degrinsti);
            fullpart = (TextView) itemView.findViewById(R.id.fullpart);
            editedudet = (TextView) itemView.findViewById(R.id.editedudet);

        }
    }


    /**
     * Checks every field, marks each failing one in red, then sends an update only if all fields
     * required by the current mode passed. The red marks can also fall on fields that are hidden
     * in that mode.
     */
    public void validateeducationdetails() {

        // For an ArrayAdapter the item id is the position, so 0 means the placeholder entry is
        // selected.
        long spinnerpassyearposi = passyearspinner.getSelectedItemId();
        String strinstitute_txt = institute_txt_edit.getText().toString();
        long spinnercoursetypeposi = crstypespinner.getSelectedItemId();
        String cgpastr = institute_cgpa_edit.getText().toString();


        // Names are turned back into ids through the database; the checks below treat an id of 0
        // as no valid choice.
        int eduquaid = databaseHelper.gteEduid(String.valueOf(educationspinner.getSelectedItem()));
        int equacheckid = databaseHelper.getCourseid(String.valueOf(coursespinner.getSelectedItem()));
        int specialacheckid = databaseHelper.gteSpecid(String.valueOf(specialspinner.getSelectedItem()));


        if (eduquaid != 0) {
            checkeduqua = 1;
        } else {
            checkeduqua = 0;
            education_rela.setBackgroundResource(R.drawable.redborder);
            educationerfield.setVisibility(View.VISIBLE);
        }

        if (equacheckid != 0) {
            checkcour = 1;
        } else {
            checkcour = 0;
            course_relative.setBackgroundResource(R.drawable.redborder);
            coursereq_msg.setVisibility(View.VISIBLE);
        }

        if (specialacheckid != 0) {
            checkspec = 1;
        } else {
            checkspec = 0;
            special_relative.setBackgroundResource(R.drawable.redborder);
            specialreq_msg.setVisibility(View.VISIBLE);
        }

        if (spinnerpassyearposi != 0) {
            checkpass = 1;
        } else {
            checkpass = 0;
            passyear_relative.setBackgroundResource(R.drawable.redborder);
            passyearreq_msg.setVisibility(View.VISIBLE);
        }

        if (!strinstitute_txt.equals("")) {
            checkinsname = 1;
        } else {
            checkinsname = 0;
            relinstitute.setBackgroundResource(R.drawable.redborder);
            instinamereq_msg.setVisibility(View.VISIBLE);
        }

        if (!cgpastr.equals("")) {
            checkcgpa = 1;
        } else {
            checkcgpa = 0;
            relinstitutecgpa.setBackgroundResource(R.drawable.redborder);
            insticgpareq_msg.setVisibility(View.VISIBLE);
        }

        if (spinnercoursetypeposi != 0) {
            checkcoutype = 1;
        } else {
            checkcoutype = 0;
            crstype_relative.setBackgroundResource(R.drawable.redborder);
            crstypereq_msg.setVisibility(View.VISIBLE);
        }


        // checkedudet is set by the education spinner and decides which fields are required
        if (checkedudet == 1) {

            streduqua = String.valueOf(eduquaid);

            streducourse = "";
            streduspecial = "";

            stredupassyear = String.valueOf(passyearspinner.getSelectedItem());
            streduinstuname = strinstitute_txt;
            streducoursetype = "";
            strcgpa = "";

            if (checkeduqua == 1 && checkpass == 1 && checkinsname == 1){
                updateEducationaldetails(streduqua, streducourse, streduspecial, stredupassyear, streduinstuname, "","");
            }

        } else if (checkedudet == 2) {
            streduqua = String.valueOf(eduquaid);

            streducourse = String.valueOf(equacheckid);
            streduspecial = String.valueOf(specialacheckid);

            stredupassyear = String.valueOf(passyearspinner.getSelectedItem());
            streduinstuname = strinstitute_txt;
            streducoursetype = String.valueOf(spinnercoursetypeposi);
            strcgpa = cgpastr;

            if (checkeduqua == 1 && checkcour == 1 && checkspec == 1 && checkpass == 1 && checkinsname == 1 && checkcoutype == 1 && checkcgpa == 1){
                updateEducationaldetails(streduqua, streducourse, streduspecial, stredupassyear, streduinstuname, streducoursetype,strcgpa);
            }
        } else if (checkedudet == 3) {
            streduqua = String.valueOf(eduquaid);

            streducourse = String.valueOf(equacheckid);
            streduspecial = "";

            stredupassyear = String.valueOf(passyearspinner.getSelectedItem());
            streduinstuname = strinstitute_txt;
            streducoursetype = String.valueOf(spinnercoursetypeposi);
            strcgpa = "";

            if (checkeduqua == 1 && checkcour == 1  && checkpass == 1 && checkinsname == 1 && checkcoutype == 1){
                updateEducationaldetails(streduqua, streducourse, streduspecial, stredupassyear, streduinstuname, streducoursetype,"");
            }
        } else if (checkedudet == 4) {
            streduqua = String.valueOf(eduquaid);

            streducourse = String.valueOf(equacheckid);
            streduspecial = "";

            stredupassyear = String.valueOf(passyearspinner.getSelectedItem());
            streduinstuname = strinstitute_txt;
            streducoursetype = String.valueOf(spinnercoursetypeposi);
            strcgpa = cgpastr;

            if (checkeduqua == 1 && checkcour == 1 && checkpass == 1 && checkinsname == 1 && checkcoutype == 1 && checkcgpa == 1){
                updateEducationaldetails(streduqua, streducourse, streduspecial, stredupassyear, streduinstuname, streducoursetype,strcgpa);
            }
        }


    }


    /**
     * Posts the edited record, identified by the id stored at edit time. On a true status it
     * closes the dialog and loads a new EditDetailsbefore fragment into content_frame, adding the
     * change to the back stack.
     */
    public void updateEducationaldetails(String eduono, String idcourseno,String specialnoid, String passyearno, String nameinstitutename, String coursetype,String cgpa){
        if (new ConnectionDetector(context).isConnectingToInternet()){
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String Url = Config.BASE_URL + Config.UpdateEducationaldetailsedit;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String string) {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        statusreg = jsonObject.getBoolean("status");
                        messagereg = jsonObject.getString("message");
                        if (statusreg){

                            openeducation.dismiss();


                            EditDetailsbefore details = new EditDetailsbefore();

                            // The cast needs the context to be an AppCompatActivity; any other
                            // context throws ClassCastException here.
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, details).addToBackStack(null);
                            fragmentTransaction.commit();



                        }else{
                            progressBar.dismiss();
                        }

                        progressBar.dismiss();
                    }catch (JSONException e){
                        progressBar.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressBar.dismiss();
                }
            }){
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }


                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }

                // Empty strings are sent for fields that the mode does not use.
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("educational_qualification", eduono);
                    params.put("course", idcourseno);
                    params.put("spec", specialnoid);
                    params.put("passing_year", passyearno);
                    params.put("institute_name", nameinstitutename);
                    params.put("course_type", coursetype);

                    params.put("candidate_id",secureSessionManager.getUSerid()); //get Login Id
                    params.put("cgpa",cgpa);
                    params.put("id",secureSessionManager.getIdediedit());
                    return params;
                }
            };

            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        }else {
            Utils.AlertInternet(context);
        }
    }


    /**
     * Posts a delete for the given qualification id of the logged-in candidate and, on a true
     * status, reloads the same fragment as an update does.
     */
    public void deleducation(String eduid){
        if (new ConnectionDetector(context).isConnectingToInternet()){
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String Url = Config.BASE_URL + Config.DeletEdu;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String string) {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        // Uses separate status and message fields from the update call.
                        statusdel = jsonObject.getBoolean("status");
                        messagedel = jsonObject.getString("message");
                        if (statusdel){

                            openeducation.dismiss();


                            EditDetailsbefore details = new EditDetailsbefore();

                            FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, details).addToBackStack(null);
                            fragmentTransaction.commit();



                        }else{
                            progressBar.dismiss();
                        }

                        progressBar.dismiss();
                    }catch (JSONException e){
                        progressBar.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressBar.dismiss();
                }
            }){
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
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id",secureSessionManager.getUSerid());
                    params.put("quafication_id", eduid);
                    return params;
                }
            };

            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        }else {
            Utils.AlertInternet(context);
        }
    }


}
