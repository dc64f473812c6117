/*
 * First-time profile form: it loads what the server already holds, lets the candidate pick a date
 * of birth, gender and district, and shows the education, language and skill rows in editable
 * lists. onCreateView binds the views, fills both spinners from DatabaseHelper, wires the date
 * field and Submit, then calls loadprofile. loadprofile posts the candidate id to Profiledetails;
 * showprofile turns the returned codes back into spinner positions and hands a ProfileRows to the
 * three "Before" adapters. Submit checks the three fields in order and calls submitdetails, which
 * posts them to UpdatePersonaldetails and, on success, restarts BottonNavi in a cleared task.
 */
package zenrilin.jobportald.DataProfile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import zenrilin.jobportald.BottonNavi;
import zenrilin.jobportald.DatabaseFile.DatabaseHelper;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first-time profile, shown while the profile is not complete: date of birth, gender and
 * district, the education, language and skill rows through the "Before" adapters (which reload it
 * by creating a new one), and Submit, which takes the profile out of stage "1".
 */
public class EditDetailsbefore extends Fragment {

    ProgressDialog progressBar;
    SecureSessionManager secureSessionManager;
    DatabaseHelper databaseHelper;
    TextView beforedob;
    Spinner beforegender, beforedistrict;
    Button beforesubmit;
    RecyclerView beforeeducation, beforelanguage, beforeskills;
    /**
     * Kept as fields because showprofile needs them to turn the server's gender code and district
     * name back into spinner positions.
     */
    ArrayAdapter<String> genderadapter, districtadapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.editdetailsbefore, container, false);
        progressBar = new ProgressDialog(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
        databaseHelper = new DatabaseHelper(getActivity(), "privatejobportal.sqlite", null, 1);
        beforedob = rl.findViewById(R.id.beforedob);
        beforegender = rl.findViewById(R.id.beforegender);
        beforedistrict = rl.findViewById(R.id.beforedistrict);
        beforesubmit = rl.findViewById(R.id.beforesubmit);
        beforeeducation = rl.findViewById(R.id.beforeeducation);
        beforelanguage = rl.findViewById(R.id.beforelanguage);
        beforeskills = rl.findViewById(R.id.beforeskills);
        for (RecyclerView list : new RecyclerView[]{beforeeducation, beforelanguage, beforeskills}) {
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            list.setNestedScrollingEnabled(false);
        }
        // Gender is sent as its position in getAllGender (prompt at 0), district through getCityid.
        genderadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, databaseHelper.getAllGender());
        // Position 0 of each spinner is the prompt, and Submit refuses it.
        beforegender.setAdapter(genderadapter);
        districtadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, databaseHelper.getAllDistrict());
        beforedistrict.setAdapter(districtadapter);

        beforedob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current text, or on 2000-01-01 while the field is empty.
                // The text must be yyyy-MM-dd, which is the format onDateSet writes. The picker's
                // months are 0-based, so "1995-06-20" opens at year 1995, month 5, day 20.
                String[] dob = (beforedob.getText().length() > 0 ? beforedob.getText().toString() : "2000-01-01").split("-");
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Adds the month offset back and zero-pads, so year 1995, month 5, day 20
                        // becomes "1995-06-20"; Locale.US keeps the digits ASCII, so the split in
                        // onClick and the server both get that format.
                        beforedob.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, Integer.parseInt(dob[0]), Integer.parseInt(dob[1]) - 1, Integer.parseInt(dob[2]));
                // Limits the picker to today, so no future birth date can be chosen.
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
            }
        });
        beforesubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order, and only the first missing field gets a toast; nothing is sent
                // until all three pass.
                if (beforedob.getText().length() == 0) {
                    Toast.makeText(getActivity(), "Select Date of Birth", Toast.LENGTH_SHORT).show();
                } else if (beforegender.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getActivity(), "Select Gender", Toast.LENGTH_SHORT).show();
                } else if (beforedistrict.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getActivity(), "Select District", Toast.LENGTH_SHORT).show();
                } else {
                    // The date goes as shown and the gender as its spinner position, while the
                    // district name is looked up to its id first.
                    submitdetails(beforedob.getText().toString(), String.valueOf(beforegender.getSelectedItemPosition()),
                            databaseHelper.getCityid(String.valueOf(beforedistrict.getSelectedItem())));
                }
            }
        });
        // Runs once the spinners have adapters, because showprofile selects positions in them.
        loadprofile();
        return rl;
    }

    public void loadprofile() {
        // Offline: only the alert, and the form stays empty.
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            String url = Config.BASE_URL + Config.Profiledetails;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // If the fragment is detached when the response arrives, nothing is filled
                        // in, since the adapters below need getActivity().
                        if (jsonObject.getBoolean("status") && isAdded()) {
                            JSONArray jsonArray = jsonObject.getJSONArray("candidatebiodata");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                showprofile(jsonArray.getJSONObject(i));
                            }
                        }
                        progressBar.dismiss();
                    } catch (JSONException e) {
                        // An unreadable reply closes the dialog and leaves the form partly filled
                        // or empty.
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

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Same candidate id that submitdetails sends.
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(getActivity());
        }
    }

    /** Fills the form with what the server holds and hands each list its adapter (the activity as context). */
    void showprofile(JSONObject bio) throws JSONException {
        String dob = bio.getString("dateofbirth");
        beforedob.setText(dob);
        // The education dialogs list passing years from the birth year + 14.
        if (dob.length() >= 4) {
            secureSessionManager.setdobpass(dob.substring(0, 4));
        }
        String gender = bio.getString("gender");
        // The gender code is used directly as a spinner position, and only when it is all digits
        // and inside the adapter. For example, "2" with three entries selects position 2, while
        // "", "M" or "5" leave the prompt.
        if (gender.matches("[0-9]+") && Integer.parseInt(gender) < genderadapter.getCount()) {
            beforegender.setSelection(Integer.parseInt(gender));
        }
        // The district code is turned into a name, then into that name's position. getPosition
        // gives -1 for a name that is not in the list, and 0 is the prompt, so only a real entry
        // is selected.
        int district = districtadapter.getPosition(databaseHelper.getCity(bio.getString("district")));
        if (district > 0) {
            beforedistrict.setSelection(district);
        }
        // The same row parsing as the read-only profile page, but here it feeds the "Before"
        // adapters, which let the rows be edited.
        ProfileRows rows = new ProfileRows(bio, databaseHelper);
        beforeeducation.setAdapter(new EducationalAdapterEditBefore(getActivity(), rows.arrcoursetype, rows.arreducation,
                rows.arruniversity, rows.arrpassingout, rows.arrspecialization, rows.arrcourse, rows.arredusendid, rows.arrgrade));
        beforelanguage.setAdapter(new LanguageAdapterEditBefore(getActivity(), rows.arrlanguage, rows.arrproficiency, rows.arrread,
                rows.arrwrite, rows.arrspeak, rows.arrlanguageid, rows.arridlanedit));
        beforeskills.setAdapter(new SkillsAdaptereditBefore(getActivity(), rows.arrskiid, rows.arrskillsid, rows.skillidarr));
    }

    /** Stores the three details; on success BottonNavi starts anew, and its profile-stage check shows the home page. */
    public void submitdetails(final String dob, final String gender, final String district) {
        // Offline: the alert and no request; the form keeps its values so Submit can be pressed
        // again.
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            String url = Config.BASE_URL + Config.UpdatePersonaldetails;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Dismissed before the status check, so both branches leave with the
                        // dialog closed.
                        progressBar.dismiss();
                        if (jsonObject.getBoolean("status")) {
                            Intent i = new Intent(getActivity(), BottonNavi.class);
                            // Starts BottonNavi in a new task and clears the old stack, so Back
                            // cannot return to this form.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            // Also finishes the current activity; the new task flags alone already
                            // remove it from the stack.
                            getActivity().finish();
                        } else {
                            // Status false keeps the form as filled and shows the server's
                            // message.
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A reply without status or message only closes the dialog.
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

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    // Key names the server expects; district is the id from getCityid, not the
                    // shown name.
                    params.put("dateofbirth", dob);
                    params.put("gender", gender);
                    params.put("district", district);
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(getActivity());
        }
    }

    /**
     * Returns true for every call and does nothing else.
     */
    public boolean onBackPressed() {
        return true;
    }
}
