/*
 * Loads the signed-in candidate's profile from the server and shows it read-only: the personal
 * details go into text views, and the education, experience, language and skill rows go into four
 * lists. onCreateView binds the views, prepares the lists and calls loadprofile. loadprofile posts
 * the session's candidate id to Profiledetails, and each entry of candidatebiodata is passed to
 * showprofile. showprofile turns gender and district codes into names through DatabaseHelper,
 * stores the birth year in the session, and gives each list an adapter built from one ProfileRows.
 * The progress dialog is shown before the request and closed on every outcome: success, unreadable
 * JSON or network error.
 */
package zenrilin.jobportald.DataProfile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import zenrilin.jobportald.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The candidate's profile page: details, education, experience, languages and skills. The
 * adapters reload it by creating a new one after each save or delete, so every instance loads all
 * of it again from Profiledetails.
 */
public class Activity_profile_page extends Fragment {

    /**
     * Shared between loadprofile and its callbacks: shown before the request goes out and
     * dismissed in each of the three callback paths.
     */
    ProgressDialog progressBar;
    SecureSessionManager secureSessionManager;
    DatabaseHelper databaseHelper;
    TextView profilepagename, profilepagemobile, profilepagemail, profilepagedob, profilepagegender, profilepagedistrict;
    RecyclerView profilepageeducation, profilepageexperience, profilepagelanguage, profilepageskills;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.activity_profile_page, container, false);
        progressBar = new ProgressDialog(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
        // Local tables filled at sign-in; here they only turn the gender and district codes from
        // the server into display text.
        databaseHelper = new DatabaseHelper(getActivity(), "privatejobportal.sqlite", null, 1);
        profilepagename = rl.findViewById(R.id.profilepagename);
        profilepagemobile = rl.findViewById(R.id.profilepagemobile);
        profilepagemail = rl.findViewById(R.id.profilepagemail);
        profilepagedob = rl.findViewById(R.id.profilepagedob);
        profilepagegender = rl.findViewById(R.id.profilepagegender);
        profilepagedistrict = rl.findViewById(R.id.profilepagedistrict);
        profilepageeducation = rl.findViewById(R.id.profilepageeducation);
        profilepageexperience = rl.findViewById(R.id.profilepageexperience);
        profilepagelanguage = rl.findViewById(R.id.profilepagelanguage);
        profilepageskills = rl.findViewById(R.id.profilepageskills);
        // The four lists get the same setup: a vertical LinearLayoutManager each, with nested
        // scrolling off so the surrounding page takes the scroll instead of each list.
        for (RecyclerView list : new RecyclerView[]{profilepageeducation, profilepageexperience, profilepagelanguage, profilepageskills}) {
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            list.setNestedScrollingEnabled(false);
        }
        // Runs only after every view is bound, because showprofile writes into all of them.
        loadprofile();
        return rl;
    }

    public void loadprofile() {
        // Offline: no dialog and no request, only the alert.
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            // Cancelable only closes the dialog; the request keeps running and its callbacks still
            // fire.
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
                        // The response can arrive after the fragment is detached, when
                        // getActivity() would be null for the adapters; the data is then dropped
                        // but the dialog is still closed. A status of false also shows nothing.
                        if (jsonObject.getBoolean("status") && isAdded()) {
                            JSONArray jsonArray = jsonObject.getJSONArray("candidatebiodata");
                            // Each entry writes into the same views, so with several entries the
                            // last one is what stays on screen.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                showprofile(jsonArray.getJSONObject(i));
                            }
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

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The candidate id stored by LoginActivity after a successful sign-in.
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }
            };
            // The Basic auth header from Config goes on this request as it does on the others.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(getActivity());
        }
    }

    /** Fills the details and hands each list its adapter; the adapters need the activity as context. */
    void showprofile(JSONObject bio) throws JSONException {
        // First and last name joined with a single space.
        profilepagename.setText(bio.getString("firstname") + " " + bio.getString("lastname"));
        profilepagemobile.setText(bio.getString("mobilenumber"));
        profilepagemail.setText(bio.getString("emailid"));
        String dob = bio.getString("dateofbirth");
        profilepagedob.setText(dob);
        // The server sends codes for gender and district; the helper maps each one to its display
        // name.
        profilepagegender.setText(databaseHelper.getGender(bio.getString("gender")));
        profilepagedistrict.setText(databaseHelper.getCity(bio.getString("district")));
        // The education dialogs list passing years from the birth year + 14.
        if (dob.length() >= 4) {
            // Keeps the first four characters, for example "1995-06-20" becomes "1995"; the length
            // guard skips an empty or short value instead of letting substring throw.
            secureSessionManager.setdobpass(dob.substring(0, 4));
        }

        // Parses all four row arrays in one pass; a missing array throws here, before any of the
        // four adapters is set.
        ProfileRows rows = new ProfileRows(bio, databaseHelper);
        // The arguments must follow each adapter's constructor order; the lists are parallel, so
        // index i in every list describes the same row.
        profilepageeducation.setAdapter(new EducationAdapter(getActivity(), rows.arrcoursetype, rows.arreducation, rows.arruniversity,
                rows.arrpassingout, rows.arrspecialization, rows.arrcourse, rows.arredusendid, rows.arrgrade));
        profilepageexperience.setAdapter(new ExperienceAdapter(getActivity(), rows.arrexpid, rows.arrdesignation, rows.arrorganization,
                rows.arriscurrentcompany, rows.arrstartfromyear, rows.arrstartfrommonth, rows.arrworktillyear, rows.arrworktillmonth,
                rows.arrdescription));
        profilepagelanguage.setAdapter(new LanguageAdapter(getActivity(), rows.arrlanguage, rows.arrproficiency, rows.arrread,
                rows.arrwrite, rows.arrspeak, rows.arrlanguageid, rows.arridlanedit));
        profilepageskills.setAdapter(new SkillsAdapteredit(getActivity(), rows.arrskiid, rows.arrskillsid, rows.skillidarr));
    }
}
