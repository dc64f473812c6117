/*
 * Signs the candidate in and prepares the app's local data. onCreate either hands a signed-in user
 * to BottonNavi at once or shows the form, whose button checks for empty fields and calls login.
 * login posts the credentials; on success it stores the session values, then either calls signedIn
 * directly or first calls loadMasterdata, which fetches every master table and inserts its rows
 * into DatabaseHelper. signedIn sets the login flag and opens BottonNavi. The progress dialog
 * opened in login stays up through the master-data request and is closed by whichever callback
 * ends the chain.
 */
package zenrilin.jobportald;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import zenrilin.jobportald.DatabaseFile.DatabaseHelper;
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
 * Launcher: the sign-in form. A signed-in user goes straight to BottonNavi. Otherwise the
 * credentials are posted to Config.Login; on success the session values the rest of the app reads
 * are stored, the master tables are loaded into DatabaseHelper once (gated by
 * getLogoutdetails(), which logout resets), and BottonNavi opens.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Bound only when the form is shown; the signed-in path returns before any of them is set.
     */
    EditText username, password;
    Button signin;
    TextView register;
    ProgressDialog progressBar;
    SecureSessionManager secureSessionManager;
    /**
     * Only created on the form path; it is used by loadMasterdata alone.
     */
    DatabaseHelper databaseHelper;
    /**
     * The last response's status and message: one pair for the login reply, one pair for the
     * master-data reply.
     */
    Boolean status, statusmaster;
    String message, messagemaster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView because the signed-in check needs it.
        secureSessionManager = new SecureSessionManager(LoginActivity.this);
        // Already signed in: the form is never shown.
        if (secureSessionManager.isLoggedIn()) {
            // The return skips the layout and the listeners entirely; openHome also finishes this
            // activity.
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);
        databaseHelper = new DatabaseHelper(LoginActivity.this, "privatejobportal.sqlite", null, 1);
        progressBar = new ProgressDialog(LoginActivity.this);

        username = (EditText) findViewById(R.id.loginusername);
        password = (EditText) findViewById(R.id.loginpassword);
        signin = (Button) findViewById(R.id.loginsignin);
        register = (TextView) findViewById(R.id.loginregister);

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are refused here, before any request is sent.
                if (username.getText().toString().trim().isEmpty()) {
                    // The user name is trimmed before both the check and the request, so a name
                    // made only of spaces counts as empty.
                    username.setError(getString(R.string.login_empty_username));
                    username.requestFocus();
                    Toast.makeText(LoginActivity.this, R.string.login_empty_username, Toast.LENGTH_SHORT).show();
                } else if (password.getText().toString().isEmpty()) {
                    password.setError(getString(R.string.login_empty_password));
                    password.requestFocus();
                    Toast.makeText(LoginActivity.this, R.string.login_empty_password, Toast.LENGTH_SHORT).show();
                } else {
                    login(username.getText().toString().trim(), password.getText().toString());
                }
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RegistrationActivity starts a new LoginActivity when it is done or on Back.
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(intent);
                // Finishing here keeps a single LoginActivity, since a new one is started when
                // registration returns.
                finish();
            }
        });
    }

    /**
     * Posts the credentials. Status true stores the session values and goes on to the master data
     * (or straight home when it is already loaded); status false shows the server's message.
     */
    public void login(final String user, final String pass) {
        // Offline: the alert and no request; the form keeps its input.
        if (new ConnectionDetector(LoginActivity.this).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // A new request queue is made for each call.
            RequestQueue queue = Volley.newRequestQueue(LoginActivity.this);
            final String urlLogin = Config.BASE_URL + Config.Login;
            StringRequest request = new StringRequest(Request.Method.POST, urlLogin, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without status or message throws here, before anything is
                        // stored, and only closes the dialog.
                        status = jsonObject.getBoolean("status");
                        message = jsonObject.getString("message");
                        if (status) {
                            // Each key must be present. If one is missing, the exception stops the
                            // sequence partway: the earlier values stay stored, but the login flag
                            // stays unset, so the next start still shows the form.
                            secureSessionManager.setUserid(jsonObject.getString("candidate_id"));
                            secureSessionManager.setToken(jsonObject.getString("accesstoken"));
                            secureSessionManager.setLogid(jsonObject.getString("logid"));
                            secureSessionManager.setUserloginid(jsonObject.getString("userloginid"));
                            secureSessionManager.setUserPhoto(jsonObject.getString("photo"));
                            secureSessionManager.setFirstname(jsonObject.getString("firstname"));
                            secureSessionManager.setmailid(jsonObject.getString("emailid"));
                            secureSessionManager.setMobilenumber(jsonObject.getString("mobilenumber"));
                            // "1" once the master tables are filled; "" on a fresh install and
                            // after logout (which writes "0", then clears the store).
                            if (secureSessionManager.getLogoutdetails().equals("1")) {
                                progressBar.dismiss();
                                signedIn();
                            } else {
                                // The dialog is left open here; loadMasterdata's callbacks close
                                // it.
                                loadMasterdata();
                            }
                        } else {
                            // Status false: the server's message is shown, nothing is stored and
                            // the form stays.
                            progressBar.dismiss();
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException js) {
                        // Unreadable reply: logged and the dialog closed, with no message to the
                        // user.
                        Log.d("Error", js.toString());
                        progressBar.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network failure closes the dialog silently; the user can press Sign in
                    // again.
                    progressBar.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The trimmed user name and the untrimmed password, under the keys the server
                    // reads.
                    params.put("username", user);
                    params.put("password", pass);
                    return params;
                }
            };
            request.setHeaders(Config.createBasicAuthHeader());
            queue.add(request);
        } else {
            Utils.AlertInternet(LoginActivity.this);
        }
    }

    /**
     * Fetches every master table and writes it through DatabaseHelper's insert methods. The
     * tables are created first and emptied, so a load that stopped halfway is not doubled.
     */
    public void loadMasterdata() {
        // No connectivity check here: it is only called from login's success path, right after a
        // reply came back.
        RequestQueue queue = Volley.newRequestQueue(LoginActivity.this);
        final String urlMaster = Config.BASE_URL + Config.Masterdata;
        StringRequest request = new StringRequest(Request.Method.POST, urlMaster, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing status or message throws before the tables are touched.
                    statusmaster = jsonObject.getBoolean("status");
                    messagemaster = jsonObject.getString("message");
                    if (statusmaster) {
                        databaseHelper.createmasterdata();
                        databaseHelper.deleteDataClass();
                        // Each block below reads one array by its key and inserts every row as
                        // strings, as received. A missing array or field throws, which stops the
                        // load partway without setting the flag, so the next sign-in loads
                        // everything again.
                        JSONArray rows = jsonObject.getJSONArray("coursetype");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertcoursetype(o.getString("id"), o.getString("coursetype"), o.getString("description"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("state");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            // States carry only an id and a name.
                            databaseHelper.insertstate(o.getString("id"), o.getString("state"));
                        }
                        rows = jsonObject.getJSONArray("district");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            // District rows link to their state through stateid.
                            databaseHelper.insertdistrict(o.getString("id"), o.getString("stateid"), o.getString("district"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("city");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            // City rows carry both the state and the district they belong to.
                            databaseHelper.insertcity(o.getString("id"), o.getString("stateid"), o.getString("districtid"), o.getString("city"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("educationtype");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.inserteducationtype(o.getString("id"), o.getString("educationtype"), o.getString("shortname"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("specialization");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertspecialization(o.getString("id"), o.getString("specialization"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("education");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            // Education rows also carry a specialisation and an education type.
                            databaseHelper.inserteducation(o.getString("id"), o.getString("education"), o.getString("shortname"), o.getString("specialisation"), o.getString("educationtype"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("gender");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertgender(o.getString("id"), o.getString("gender"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("employertype");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertemptype(o.getString("id"), o.getString("employertype"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("experience");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertexperience(o.getString("id"), o.getString("experience"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("gradingsystem");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertgradingsys(o.getString("id"), o.getString("gradename"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("jobtype");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertjobtype(o.getString("id"), o.getString("jobtype"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("language");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertlang(o.getString("id"), o.getString("language"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("noofstaffs");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            // Staff-size rows carry a label plus min and max values.
                            databaseHelper.insertstaff(o.getString("id"), o.getString("noofstaffs"), o.getString("minstaff"), o.getString("maxstaff"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("phydisable");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertphydisable(o.getString("id"), o.getString("disability"), o.getString("description"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("proficiency");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertprof(o.getString("id"), o.getString("proficiency"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("reasonforrejection");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertreaname(o.getString("id"), o.getString("reasonname"), o.getString("description"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("role");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertrole(o.getString("id"), o.getString("role"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("salary");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertsala(o.getString("id"), o.getString("salary"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("sector");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            databaseHelper.insertsector(o.getString("id"), o.getString("sector"), o.getString("shortname"), o.getString("icon"), o.getString("activestatus"), o.getString("status"));
                        }
                        rows = jsonObject.getJSONArray("skill");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            // Skill rows are tied to a sector through sectorid.
                            databaseHelper.insertskill(o.getString("id"), o.getString("sectorid"), o.getString("skill"), o.getString("shortname"), o.getString("skillset"), o.getString("activestatus"), o.getString("status"));
                        }
                        // getLogoutdetails() compares with "1" on the next sign-in.
                        secureSessionManager.setloaddatabase("1");
                        // The dialog opened in login is closed only here, after the last table is
                        // written.
                        progressBar.dismiss();
                        signedIn();
                    } else {
                        progressBar.dismiss();
                        // Status false shows the server's message. The session values from login
                        // stay stored, but the login flag does not, so the next start shows the
                        // form again.
                        Toast.makeText(LoginActivity.this, messagemaster, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException js) {
                    Log.d("Error", js.toString());
                    // An unreadable master reply stops after whatever tables were already written,
                    // and the flag stays unset.
                    progressBar.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure here closes the dialog silently; the user is still not marked
                // as logged in.
                progressBar.dismiss();
            }
        }) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Set by login just before this call.
                params.put("candidate_id", secureSessionManager.getUSerid());
                return params;
            }
        };
        request.setHeaders(Config.createBasicAuthHeader());
        queue.add(request);
    }

    /**
     * The login flag is set last, once the master tables are in place, so a sign-in that failed
     * halfway shows this form again on the next start instead of a home page without master data.
     */
    private void signedIn() {
        secureSessionManager.setLogin(true);
        // The login flag is already written when BottonNavi opens.
        openHome();
    }

    private void openHome() {
        // No intent flags; finish() removes this activity, so Back from BottonNavi does not return
        // to the form.
        Intent intent = new Intent(LoginActivity.this, BottonNavi.class);
        startActivity(intent);
        finish();
    }
}
