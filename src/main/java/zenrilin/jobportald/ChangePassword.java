/*
 * Lets a signed-in user change their password from three fields: the current password, a new
 * password and a repeat of it. Two text watchers show or hide the "required" and "invalid" labels
 * as the user types. The button re-checks both new fields into the flags checkchoopass and
 * checkrepass and, if the old field is filled, posts it to the server for verification. Only when
 * the server accepts the old password and both flags are 1 does loadresetpass post the new
 * password. On success, the screen is replaced by a fresh instance.
 */
package zenrilin.jobportald;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends Fragment {
    SessionManager sessionManager;

    EditText firstname_txtch,pass_txtch,repass_txtch;
    Button for_btnch;
    /**
     * Boxed results of the last "status" value read from each server response; they are unboxed in
     * the if tests, so they are only read after being assigned.
     */
    Boolean status,statusupdate;
    TextView copasserch,copassreqch,repasserch,repassreqch,firnameerch,oldpassreqch;
    /**
     * Pass flags that are 1 when a check passed and 0 otherwise; all three must be 1 before the
     * update request is sent.
     */
    int checkchoopass=0,checkrepass=0,oldpass=0;
    ProgressDialog progressBar;
    SecureSessionManager secureSessionManager;

    ConnectionDetector cd;
    /**
     * Hold the "message" string from the last check and update responses.
     */
    String message,messageupdate;
    /**
     * The layout's root must be a RelativeLayout or the cast throws ClassCastException;
     * attachToRoot is false because the fragment manager adds the returned view itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return (RelativeLayout) inflater.inflate(
                R.layout.changepasswor, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
       // init() must run first, since the watchers and the click handler below use the views and
       // helpers it assigns.
       init();

        pass_txtch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwd = pass_txtch.getText().toString();
                Pattern pattern1;
                Matcher matcher;
                // Lookaheads require a digit, a lowercase letter, an uppercase letter, no
                // whitespace and at least 8 characters in total; for example "Abcdefg1" matches,
                // "abcdefg1" fails (no uppercase) and "Abc1" fails (4 characters).
                final String PASSWORD_PATTERN = "^(?=.*\\d)" //at least 1 digit
                        + "(?=.*[a-z])" // at least one lower case
                        + "(?=.*[A-Z])" //at least one upper case
                        + "(?!.*\\s)" // no whitespace
                        + "(?=^.{8,}$)" // minimum length 8
                        + ".*$";
                pattern1 = Pattern.compile(PASSWORD_PATTERN);
                matcher = pattern1.matcher(pwd);
                // An empty field shows only the required label; otherwise the pattern decides
                // whether the invalid label shows. The untrimmed text is tested, so a trailing
                // space fails here.
                if (pwd.length() == 0) {
                    copassreqch.setVisibility(View.VISIBLE);
                    copasserch.setVisibility(View.GONE);
                } else if (matcher.matches()) {
                    copasserch.setVisibility(View.GONE);
                    copassreqch.setVisibility(View.GONE);

                } else {
                    copasserch.setVisibility(View.VISIBLE);
                    copassreqch.setVisibility(View.GONE);
                }

            }
            public void afterTextChanged(Editable s) {
            }
        });

        repass_txtch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwdagain = repass_txtch.getText().toString();
                String pwd = pass_txtch.getText().toString();
                // Only edits to the repeat field re-run this comparison against the current
                // new-password text.
                if (pwdagain.length() == 0) {
                    repassreqch.setVisibility(View.VISIBLE);
                    repasserch.setVisibility(View.GONE);
                } else if (pwdagain.equals(pwd)) {
                    repasserch.setVisibility(View.GONE);
                    repassreqch.setVisibility(View.GONE);

                } else {
                    repasserch.setVisibility(View.VISIBLE);
                    repassreqch.setVisibility(View.GONE);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });



        // Final check on submit; it recomputes both flags from the trimmed field values and shows
        // labels for whatever fails.
        for_btnch.setOnClickListener(v-> {
            String  newpassword = pass_txtch.getText().toString().trim();
            String repassword = repass_txtch.getText().toString().trim();
            String REGEX = "^(?=.*\\d)" //at least 1 digit
                    + "(?=.*[a-z])" // at least one lower case
                    + "(?=.*[A-Z])" //at least one upper case
                    + "(?!.*\\s)" // no whitespace
                    + "(?=^.{8,}$)" // minimum length 8
                    + ".*$";
            Pattern p = Pattern.compile(REGEX);
            // The old-password request starts here but is asynchronous; Volley delivers its
            // response on the main thread after this handler returns, so the flags set below are
            // in place when the response is read.
            if(!firstname_txtch.getText().toString().equals("")) {
                loadcheckpass();
                oldpassreqch.setVisibility(View.GONE);
                firnameerch.setVisibility(View.GONE);
            }
            else {

                oldpassreqch.setVisibility(View.VISIBLE);
                firnameerch.setVisibility(View.GONE);
            }
            // checkchoopass ends as 1 only when the trimmed new password is non-empty and matches
            // the pattern; "Abcdefg1 " with a trailing space passes because trimming removes the
            // space first.
            if(newpassword!=null && !newpassword.equals(""))
            {

                checkchoopass=1;
                Matcher m = p.matcher(newpassword);
                if(m.matches()==true)
                {
                    checkchoopass=1;
                } else {
                    checkchoopass=0;
                    copasserch.setVisibility(View.VISIBLE);
                }
            } else {
                // Empty new field: the flag is cleared and the required label is shown.
                checkchoopass=0;

                {
                    if (newpassword.length() == 0) {
                        copassreqch.setVisibility(View.VISIBLE);
                    }
                    else if (newpassword.length() > 0 ) {
                        String PATTERN = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?!.*\\s)(?=^.{8,}$).*$";
                        if (!newpassword.matches(PATTERN) )
                        {
                            copasserch.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }


            // The comparison is exact and case-sensitive against the trimmed new password, so
            // "Abcdefg1" against "abcdefg1" sets checkrepass to 0 and shows the mismatch label.
            if (repassword!=null && !repassword.equals(""))
            {
                checkrepass=1;
                if (repassword.equals(newpassword)) {
                    checkrepass=1;
                    repasserch.setVisibility(View.GONE);
                } else {
                    checkrepass=0;
                    repasserch.setVisibility(View.VISIBLE);
                }
            } else {
                // Empty repeat field: the flag is cleared and the required label is shown.
                checkrepass=0;
                if (repassword.length() == 0) {

                    repassreqch.setVisibility(View.VISIBLE);
                }
                else if (repassword.length() > 0 ) {
                    String PATTERN = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?!.*\\s)(?=^.{8,}$).*$";
                    if (!repassword.matches(PATTERN))
                    {
                        repasserch.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Sends user_id and the trimmed old password to the check endpoint. Its response sets oldpass
     * and, when everything passes, starts loadresetpass.
     */
    public void loadcheckpass()
    {


        // With no connection, only an alert is shown; no request is made and oldpass keeps its
        // previous value.
        if (new ConnectionDetector(getContext()).isConnectingToInternet())
        {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // A new request queue is built on each call rather than shared.
            RequestQueue queue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.Changepasswordcheck;
            StringRequest strReq = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Stops if the fragment is no longer attached to an activity, since the views
                    // and dialog below belong to it.
                    if (getActivity() == null) { return; }

                    try {


                        JSONObject jObj = new JSONObject(response);

                            status = jObj.getBoolean("status");
                            message = jObj.getString("message");
                            // The response must be a JSON object with a boolean "status" and a
                            // string "message"; a missing key throws JSONException and lands in
                            // the catch below.
                            if(status)
                            {
                                oldpass=1;
                                firnameerch.setVisibility(View.GONE);
                                oldpassreqch.setVisibility(View.GONE);

                                // The update is sent only here, after the server accepts the old
                                // password and both local flags set by the click handler are 1.
                                if(checkrepass==1 && checkchoopass==1 && oldpass==1)
                                {
                                    loadresetpass();
                                }
                            } else {
                                // A rejected old password shows the error label under the
                                // old-password field and blocks the update.
                                oldpass=0;
                                firnameerch.setVisibility(View.VISIBLE);
                                oldpassreqch.setVisibility(View.GONE);

                            }
                            progressBar.dismiss();
                        }

                        catch (JSONException e) {
                        // Malformed or incomplete JSON only closes the dialog; the labels and
                        // oldpass are left unchanged.
                        progressBar.dismiss();

                    }

                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError vError) {
                    // Network or HTTP errors only close the dialog; no label is shown and oldpass
                    // is not reset.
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
                    // Volley calls getParams when it builds the form body, so the field text is
                    // read at send time, not at click time.
                    params.put("user_id",secureSessionManager.getUSerid());
                    params.put("old_password", firstname_txtch.getText().toString().trim());

                    return params;
                }


            };
            // Headers come from Config.createBasicAuthHeader; the local createBasicAuthHeader
            // method above is not used by this request.
            strReq.setHeaders(Config.createBasicAuthHeader());
            queue.add(strReq);

        } else {
            Utils.AlertInternet(getContext());
        }
            }
            /**
             * Posts user_id and the trimmed repeat-field text as the new password. It is only called after
             * the old password has been accepted and both local checks passed.
             */
            public void loadresetpass()
            {


                // The same connectivity check and dialog handling as loadcheckpass, posting to the
                // update endpoint instead.
                if (new ConnectionDetector(getContext()).isConnectingToInternet())
                {
                    progressBar.setMessage("Please Wait...");
                    progressBar.setCancelable(true);
                    progressBar.setIndeterminate(true);
                    progressBar.show();
                    RequestQueue queue = Volley.newRequestQueue(getContext());
                    String url = Config.BASE_URL + Config.Updatepassword;
                    StringRequest strReq = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            if (getActivity() == null) { return; }

                            try {


                                JSONObject jObj = new JSONObject(response);

                                // The update response uses the same "status" and "message" shape
                                // as the check response.
                                statusupdate = jObj.getBoolean("status");
                                messageupdate = jObj.getString("message");
                                if(statusupdate)
                                {
                                    // On success, a new ChangePassword replaces this one in
                                    // content_frame, so the screen comes back with empty fields;
                                    // it is added to the back stack, so Back returns to the
                                    // previous entry.
                                    ChangePassword Changepassword = new ChangePassword();
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.content_frame, Changepassword);
                                    transaction.addToBackStack(null);
                                    transaction.commit();

                                }
                                // Reached for both true and false status; a false status closes
                                // the dialog without any label or message on screen.
                                progressBar.dismiss();
                            }

                            catch (JSONException e) {
                                progressBar.dismiss();

                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError vError) {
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
                            params.put("user_id",secureSessionManager.getUSerid());
                            // The repeat field is sent because checkrepass required it to equal
                            // the trimmed new password when the button was pressed.
                            params.put("new_password", repass_txtch.getText().toString().trim());

                            return params;
                        }


                    };
                    strReq.setHeaders(Config.createBasicAuthHeader());
                    queue.add(strReq);

                } else {
                    Utils.AlertInternet(getContext());
                }
            }


    /**
     * Looks the views up through the activity; this finds the fragment's own views because
     * onActivityCreated runs after onCreateView's view is in the hierarchy, so the ids must be
     * unique within the activity.
     */
    public void init()
    {
        progressBar = new ProgressDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());

        firstname_txtch = (EditText) getActivity().findViewById(R.id.firstname_txtch);
        pass_txtch = (EditText) getActivity().findViewById(R.id.pass_txtch);
        repass_txtch = (EditText) getActivity().findViewById(R.id.repass_txtch);
        for_btnch = (Button) getActivity().findViewById(R.id.for_btnch);
        copasserch = (TextView) getActivity().findViewById(R.id.copasserch);
        copassreqch = (TextView) getActivity().findViewById(R.id.copassreqch);
        repasserch = (TextView) getActivity().findViewById(R.id.repasserch);
        repassreqch = (TextView) getActivity().findViewById(R.id.repassreqch);
        firnameerch = (TextView) getActivity().findViewById(R.id.firnameerch);
        oldpassreqch = (TextView) getActivity().findViewById(R.id.oldpassreqch);
        cd=new ConnectionDetector(getActivity());

    }

    /**
     * Returns true unconditionally; it is not a Fragment callback, so it only has an effect if
     * something calls it.
     */
    public boolean onBackPressed()
    {
        return true;
    }
}
