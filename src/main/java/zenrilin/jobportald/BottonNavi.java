/*
 * Hosts the signed-in candidate's main screen: a toolbar with the user's photo, a five-button
 * bottom bar, and one content frame whose fragment is swapped by every navigation action. Each
 * bottom-bar click activates its own bubble, deactivates the other four and replaces the frame
 * with a new fragment, adding the transaction to the back stack. On every resume a profile request
 * decides whether the frame shows the first-time profile form, with the bar and photo hidden, or
 * the home fragment. The photo's popup menu leads to more fragments, sharing, rating or logout,
 * and logout clears both session stores and the local database before opening the login screen.
 * The back key is routed through the shown fragments' own onBackPressed checks and, for detail
 * screens, through flags kept in the secure session store.
 */
package zenrilin.jobportald;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import zenrilin.jobportald.DataJobCompany.JobDescription;
import zenrilin.jobportald.DataJobCompany.JobDescriptionApplied;
import zenrilin.jobportald.DataProfile.Activity_profile_page;
import zenrilin.jobportald.DataProfile.EditDetailsbefore;
import zenrilin.jobportald.DatabaseFile.DatabaseHelper;
import zenrilin.jobportald.HomePage.CandidateApplied;
import zenrilin.jobportald.HomePage.CandidateBookmark;
import zenrilin.jobportald.HomePage.DataJobFair.AppliedJobFair;
import zenrilin.jobportald.HomePage.DataJobFair.JobFairCompany;
import zenrilin.jobportald.HomePage.DataJobFair.JobFairSinglePage;
import zenrilin.jobportald.HomePage.DataJobFair.JobsFair;
import zenrilin.jobportald.HomePage.DataMyJobs.AppliedJobPost;
import zenrilin.jobportald.HomePage.DataMyJobs.Jobpost;
import zenrilin.jobportald.HomePage.DataMyJobs.LatestJobsall;
import zenrilin.jobportald.NavigationLib.BubbleToggleView;
import zenrilin.jobportald.Notification.NotificationDetails;
import zenrilin.jobportald.Notification.NotificationMess;
import zenrilin.jobportald.QRProcess.BarcodeFragment;
import zenrilin.jobportald.QRProcess.QRCode;
import zenrilin.jobportald.QRProcess.qrcodecontent;
import zenrilin.jobportald.Search.SearchFragment;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity whose R.id.content_frame container holds every screen of the signed-in area; all
 * navigation, including the back key, is done by replacing that container's fragment rather than
 * by starting new activities.
 */
public class BottonNavi extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout bottom_navigation_view_linear;
    /**
     * The five bottom-bar toggles; every tab handler activates exactly one of them and deactivates
     * the other four, so at most one appears selected after a tab click. Navigation by menu,
     * resume or back key does not change their state.
     */
    BubbleToggleView homebub,searchbub,favbub,appliedbub,profilebub;
    SessionManager sessionManager;
    /**
     * progressBar is shown only while a logout request runs and progress only while the profile
     * check in onResume runs, so dismissing one never hides the other.
     */
    ProgressDialog progressBar,progress;
    /**
     * Local database helper; logout calls deleteDataClass on it so the next user starts with no
     * stored rows.
     */
    DatabaseHelper databaseHelper;
    /**
     * Filled from the last logout response (message, status) and the last profile response
     * (messagepro, statuspro); only message and statuspro are read to choose a branch.
     */
    String message,messagepro;
    Boolean status,statuspro;
    /**
     * Supplies the user id, photo name, login ids and access token, plus the string flags that
     * onBackPressed reads to pick the screen a detail page returns to.
     */
    SecureSessionManager secureSessionManager;
    /**
     * Toolbar photo; it opens the popup menu and is hidden while the profile form is shown.
     */
    CircleImageView menuimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they all return
        // null.
        setContentView(R.layout.bottomnavi);
        // Opens the helper on file privatejobportal.sqlite at schema version 1 with the default
        // cursor factory.
        databaseHelper = new DatabaseHelper(BottonNavi.this,"privatejobportal.sqlite",null,1);
        progressBar = new ProgressDialog(BottonNavi.this);

        homebub = (BubbleToggleView)findViewById(R.id.l_item_home);
        searchbub = (BubbleToggleView)findViewById(R.id.l_item_search);
        favbub = (BubbleToggleView)findViewById(R.id.l_item_profile_list);
        appliedbub = (BubbleToggleView)findViewById(R.id.l_item_notification);
        profilebub = (BubbleToggleView)findViewById(R.id.l_item_profile);
        toolbar = (Toolbar) findViewById(R.id.mainactivitytoolbar);
        menuimg = (CircleImageView)findViewById(R.id.menuimg);
        bottom_navigation_view_linear = (LinearLayout)findViewById(R.id.bottom_navigation_view_linear);
        // Two stores are kept: sessionManager is only cleared at logout here, while
        // secureSessionManager supplies all values this activity reads.
        sessionManager = new SessionManager(BottonNavi.this);
        secureSessionManager = new SecureSessionManager(BottonNavi.this);
        progress = new ProgressDialog(this);
        // Makes the toolbar the action bar; it needs the toolbar found above.
        setSupportActionBar(toolbar);

        // The photo URL is Config.Can_Loc joined to the stored photo name, so a name of "a.jpg"
        // loads Can_Loc + "a.jpg". Memory and network caching are both turned off, so every
        // creation of this activity fetches the photo again and a changed photo shows without an
        // old cached copy.
        Picasso.with(BottonNavi.this).load(Config.Can_Loc + secureSessionManager.getUserPhoto()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(menuimg, new Callback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onError() {
                // A failed load, such as an empty or unknown photo name, leaves the circle with
                // the bundled people drawable as its background.
                menuimg.setBackgroundResource(R.drawable.people);
            }
        });

        // Each tab handler follows the same steps: mark its bubble active and the rest inactive,
        // then replace content_frame with a new fragment instance and add the transaction to the
        // back stack. A new instance is made on every click, so any state held by the previous
        // fragment is lost.
        homebub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homebub.activate();
                searchbub.deactivate();
                favbub.deactivate();
                appliedbub.deactivate();
                profilebub.deactivate();
                Mainpage mainpage = new Mainpage();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                ft.commit();
            }
        });
        // Search tab; shows a new SearchFragment, which onBackPressed maps back to the home
        // fragment.
        searchbub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchbub.activate();
                homebub.deactivate();
                favbub.deactivate();
                appliedbub.deactivate();
                profilebub.deactivate();
                SearchFragment searchFragment = new SearchFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, searchFragment).addToBackStack(null);
                ft.commit();
            }
        });
        // Saved-jobs tab; CandidateBookmark is built with 0, the same argument onBackPressed uses
        // when it returns to this fragment.
        favbub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favbub.activate();
                searchbub.deactivate();
                homebub.deactivate();
                appliedbub.deactivate();
                profilebub.deactivate();
                CandidateBookmark myJobs = new CandidateBookmark(0);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, myJobs).addToBackStack(null);
                ft.commit();
            }
        });
        // Applied-jobs tab; CandidateApplied is built with 0 like the bookmark tab.
        appliedbub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appliedbub.activate();
                searchbub.deactivate();
                favbub.deactivate();
                homebub.deactivate();
                profilebub.deactivate();
                CandidateApplied myJobs = new CandidateApplied(0);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, myJobs).addToBackStack(null);
                ft.commit();
            }
        });

        // Profile tab shows Activity_profile_page, the same fragment the menu's Edit Profile item
        // opens.
        profilebub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profilebub.activate();
                searchbub.deactivate();
                favbub.deactivate();
                appliedbub.deactivate();
                homebub.deactivate();
                Activity_profile_page editDetails = new Activity_profile_page();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, editDetails).addToBackStack(null);
                ft.commit();
            }
        });


        menuimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the photo and built anew on every tap from
                // R.menu.menuee.
                PopupMenu popup =new PopupMenu(BottonNavi.this, menuimg);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.menuee, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are matched by their title text, not by id, so each title in
                        // R.menu.menuee must equal one of these strings exactly or the tap does
                        // nothing. The checks are independent ifs, but titles differ, so at most
                        // one runs.
                        if (item.getTitle().equals("Edit Profile")){
                            Activity_profile_page profilepage = new Activity_profile_page();
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.content_frame, profilepage).addToBackStack(null);
                            ft.commit();
                        }
                        if (item.getTitle().equals("Notification")){
                            NotificationDetails notificationDetails = new NotificationDetails();
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.content_frame, notificationDetails).addToBackStack(null);
                            ft.commit();
                        }
                        // ChangePassword is opened as a fragment in the same frame; onBackPressed
                        // returns from it to the home fragment.
                        if (item.getTitle().equals("Change Password")){
                            ChangePassword changePass = new ChangePassword();
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.content_frame, changePass).addToBackStack(null);
                            ft.commit();
                        }
                        // Share builds a plain-text ACTION_SEND intent with a subject and text and
                        // wraps it in a chooser so the user picks the target app.
                        if (item.getTitle().equals("Share")){
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Really Amazing Application");
                            sendIntent.putExtra(Intent.EXTRA_TEXT,"https://www.tnprivatejobs.tn.gov.in");
                            startActivity(Intent.createChooser(sendIntent, "Share Via"));
                        }
                        if (item.getTitle().equals("Rate us")){
                            // Rate opens this app's store listing by building a market scheme URI
                            // from getPackageName.
                            startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + getPackageName())));
                        }
                        if (item.getTitle().equals("Logout")){
                                // Logout runs the server logout flow below; the menu only starts
                                // it, and the activity is left when the request succeeds.
                                LogOUT();
                        }
                        // The click is reported as consumed for every item, matched or not.
                        return true;
                    }
                });
                //displaying the popup
                popup.show();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to this activity, so the frame's fragment is
        // chosen here and is rebuilt each time the activity comes back to the front.
        super.onResume();
        // When offline no fragment is placed, only the connection alert is shown; on a first
        // launch the frame then stays empty.
        if (new ConnectionDetector(BottonNavi.this).isConnectingToInternet()) {
            progress.setMessage("Please Wait...");
            // The dialog can be cancelled by the user, which only hides it; the request keeps
            // running and still replaces the fragment when it answers.
            progress.setCancelable(true);
            progress.setIndeterminate(true);
            progress.show();
            // A new Volley queue is created on each resume for this single request.
            RequestQueue queue = Volley.newRequestQueue(this);
            final String urlProfile = Config.BASE_URL + Config.Profiledetails;
            // POSTs the candidate id to BASE_URL + Profiledetails and reads back a status flag, a
            // message and a candidatebiodata array.
            StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, urlProfile, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.d("lkkljlj", "" + jsonObject);
                        // getBoolean and getString throw JSONException when the key is missing,
                        // which sends control to the catch block and shows the home fragment.
                        statuspro = jsonObject.getBoolean("status");
                        messagepro = jsonObject.getString("message");
                        if (statuspro == true) {
                            // A transaction is committed for every array entry, so with several
                            // entries the last one decides the screen; for stages "1" then "2",
                            // the form is placed and then replaced by the home fragment. An empty
                            // array places no fragment at all.
                            JSONArray jsonArray = jsonObject.getJSONArray("candidatebiodata");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String profilestg = jsonObject1.getString("profile_stage");
                                // Stage "1" hides the bottom bar and the photo, so the profile
                                // form is the only screen reachable until a later resume reports
                                // another stage.
                                if (profilestg.equals("1")) {
                                    bottom_navigation_view_linear.setVisibility(View.GONE);
                                    menuimg.setVisibility(View.GONE);
                                    EditDetailsbefore profilepage = new EditDetailsbefore();
                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                    ft.replace(R.id.content_frame, profilepage).addToBackStack(null);
                                    // commitAllowingStateLoss is used because the answer can
                                    // arrive after the activity has saved its state, when a plain
                                    // commit would throw IllegalStateException.
                                    ft.commitAllowingStateLoss();
                                } else {
                                    // Any other stage value restores the bar and photo, which a
                                    // previous stage-"1" answer may have hidden, and shows the
                                    // home fragment.
                                    bottom_navigation_view_linear.setVisibility(View.VISIBLE);
                                    menuimg.setVisibility(View.VISIBLE);
                                    Mainpage mainpage = new Mainpage();
                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                                    ft.commitAllowingStateLoss();
                                }
                            }
                        } else {
                            // A false status is treated like a finished profile: bar and photo
                            // visible and the home fragment shown.
                            bottom_navigation_view_linear.setVisibility(View.VISIBLE);
                            menuimg.setVisibility(View.VISIBLE);
                            Mainpage mainpage = new Mainpage();
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                            ft.commitAllowingStateLoss();
                            progress.dismiss();
                        }
                        progress.dismiss();
                    } catch (JSONException js) {
                        // A malformed or incomplete answer falls back to the home screen, so
                        // parsing errors never leave the form or an empty frame on screen.
                        Log.d("Error", js.toString());
                        bottom_navigation_view_linear.setVisibility(View.VISIBLE);
                        menuimg.setVisibility(View.VISIBLE);
                        Mainpage mainpage = new Mainpage();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                        ft.commitAllowingStateLoss();
                        progress.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network error only the dialog is closed; the frame keeps whatever
                    // fragment it had, which is none on a first launch.
                    progress.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Logs the error message and then leaves parsing to Volley's default handling.
                    Log.d("tagvoll", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    // Sends the stored user id as the candidate_id form field; it is also logged.
                    Map<String, String> params = new HashMap<>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    Log.d("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }
            };
            // Headers from Config.createBasicAuthHeader are attached before the request is queued.
            request.setHeaders(Config.createBasicAuthHeader());
            queue.add(request);

        } else {
            // Offline case: only the connection alert is shown and the frame is left as it is.
            Utils.AlertInternet(BottonNavi.this);
        }
    }

    /**
     * Posts a username, password and securetype form to TOKEN_URL + TokenGen, reads status and
     * accesstoken from the JSON answer and then runs the logout flow on the main thread.
     */
    private void getToken() {

        // OkHttp's execute blocks until the answer arrives, so the call runs on a new background
        // thread rather than the main thread.
        new Thread(new Runnable() {
            @Override public void run() {
                try {

                    String gettoken = Config.TOKEN_URL + Config.TokenGen;
                    Log.d("requestsdfsdf",""+gettoken);
                    // Connect and write time out after 120 seconds and the read after 300 seconds,
                    // so a slow server can hold this thread for several minutes.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(120, TimeUnit.SECONDS)
                            .writeTimeout(120, TimeUnit.SECONDS)
                            .readTimeout(300, TimeUnit.SECONDS)
                            .build();
                    FormBody body = new FormBody.Builder()
                            .add("username", "YOUR_USERNAME")
                            .add("password", "YOUR_PASSWORD")
                            .add("securetype", "1D")
                            .build();
                    Request request = new Request.Builder()
                            .url(gettoken)
                            .post(body)
                            .build();
                    // Blocking call; an IOException from the connection goes to the outer catch,
                    // which ends the thread with no message or UI change.
                    okhttp3.Response response = client.newCall(request).execute();
                    String result = null;
                    try {
                        result = response.body().string();
                    }catch (IOException e) {}

                    // The body text must be a JSON object with string fields status and
                    // accesstoken; a missing key throws JSONException and the logout below never
                    // runs.
                    JSONObject jObj = new JSONObject(result);

                    String status = jObj.getString("status");
                    String token = jObj.getString("accesstoken");
                    // LogOUT shows a dialog and starts activities, so it is posted to the main
                    // thread with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogOUT();
                        }
                    });

                } catch (JSONException | IOException e) {
                }
            }
        }).start();
    }

    /**
     * Logged-in users are logged out on the server and then sent to the login screen; users not
     * marked as logged in get this activity restarted in a fresh task instead.
     */
    private void LogOUT() {
        if (secureSessionManager.isLoggedIn()) {
            // Offline logout only shows the connection alert and keeps the session and local data.
            if (new ConnectionDetector(BottonNavi.this).isConnectingToInternet()) {
                progressBar.setMessage("Please Wait...");
                progressBar.setCancelable(true);
                progressBar.setIndeterminate(true);
                progressBar.show();
                RequestQueue queue = Volley.newRequestQueue(BottonNavi.this);
                // POSTs the login id, log id and access token to BASE_URL + LogoutDet.
                final String urlLogout = Config.BASE_URL + Config.LogoutDet;
                StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, urlLogout, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            status = jsonObject.getBoolean("status");
                            message = jsonObject.getString("message");
                            // Success is decided by the exact message text "Logout Successful",
                            // not by the status flag; any other text only closes the dialog and
                            // keeps the user logged in.
                            if (message.equals("Logout Successful")) {
                                // The login flag and database-load flag are reset before both
                                // stores are cleared and the local data deleted, so nothing of
                                // this user remains when the login screen opens.
                                secureSessionManager.setLogin(false);
                                secureSessionManager.setloaddatabase("0");
                                sessionManager.sessclear();
                                secureSessionManager.sessclear();
                                databaseHelper.deleteDataClass();
                                Intent intent = new Intent(BottonNavi.this, LoginActivity.class);
                                // NEW_TASK with CLEAR_TASK removes every activity of the task, so
                                // the back key on the login screen cannot return to this signed-in
                                // screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                progressBar.dismiss();
                            }
                            progressBar.dismiss();
                        } catch (JSONException js) {
                            // A response that is not valid JSON only closes the dialog and keeps
                            // the session.
                            progressBar.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure only closes the dialog; the user stays logged in.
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
                        // Form fields come from the secure session store as set at login:
                        // userloginid, logid and accesstoken.
                        Map<String, String> params = new HashMap<>();
                        params.put("userloginid", secureSessionManager.getUserloginid());
                        params.put("logid", secureSessionManager.getLogid());
                        params.put("accesstoken", secureSessionManager.getToken());
                        return params;
                    }
                };
                request.setHeaders(Config.createBasicAuthHeader());
                queue.add(request);
            } else {
                Utils.AlertInternet(BottonNavi.this);
            }
        } else {
            // Not marked as logged in: this activity is started again in a cleared task and the
            // current instance finished.
            Intent i = new Intent(BottonNavi.this, BottonNavi.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }


    //Back Presswork
    @Override
    public void onBackPressed() {

        // Stays false unless a fragment's own onBackPressed reports true; only then does the
        // default back handling below get skipped.
        boolean ishandled = false;

        // Every fragment known to the manager is checked, and each meets only the first class test
        // it matches in the else-if chain. Each matching branch overwrites ishandled, so with
        // several fragments the last matching one decides whether the default handling runs.
        List<Fragment> fragmentList = this.getSupportFragmentManager().getFragments();
        for (Fragment f : fragmentList) {
            if (f instanceof Mainpage) {
                // A true result from the home fragment asks whether to leave the app instead of
                // popping the back stack.
                ishandled = ((Mainpage) f).onBackPressed();
                if (ishandled) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BottonNavi.this);
                    builder.setMessage("Are you sure you want to exit?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes opens the device home screen in a new task, finishes this
                            // activity and ends the process with System.exit(0).
                            Intent a = new Intent(Intent.ACTION_MAIN);
                            a.addCategory(Intent.CATEGORY_HOME);
                            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(a);
                            finish();
                            System.exit(0);
                        }
                    });
                    builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No only closes the dialog and stays on the current screen.
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
            else if (f instanceof JobsFair) {
                // Job-fair list returns to a new home fragment.
                ishandled = ((JobsFair) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            }
            else if (f instanceof JobFairCompany) {
                ishandled = ((JobFairCompany) f).onBackPressed();
                if (ishandled){
                    // The job-fair company page returns by the flag in the secure store: "1" to
                    // the applied job fairs, "2" to the job-fair list, "3" to the single fair
                    // page. Any other value does nothing, and since ishandled is true the default
                    // back handling is skipped as well.
                    if (secureSessionManager.getJopartiback().equals("1")) {
                        AppliedJobFair appliedJobFair = new AppliedJobFair();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, appliedJobFair).addToBackStack(null);
                        ft.commit();
                    } else if (secureSessionManager.getJopartiback().equals("2")) {
                        JobsFair jobsFair = new JobsFair();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, jobsFair).addToBackStack(null);
                        ft.commit();
                    } else if (secureSessionManager.getJopartiback().equals("3")) {
                        JobFairSinglePage jobFairSinglePage = new JobFairSinglePage();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, jobFairSinglePage).addToBackStack(null);
                        ft.commit();
                    }
                }
            }
            else if (f instanceof LatestJobsall) {
                // The latest-jobs list returns to the home fragment.
                ishandled = ((LatestJobsall) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            }
            else if (f instanceof JobDescription) {
                ishandled = ((JobDescription) f).onBackPressed();
                if (ishandled){
                    // Job description returns by the stored flag: "1" and "7" to Jobpost, "2" to
                    // AppliedJobPost, "3" and "4" to the home fragment, "5" to the bookmarks, "6"
                    // to search. Any other value leaves the screen unchanged with the default
                    // handling skipped.
                    if(secureSessionManager.getbackjobdesc().equals("1")){
                        Jobpost jobpost = new Jobpost();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, jobpost).addToBackStack(null);
                        ft.commit();
                    }else  if(secureSessionManager.getbackjobdesc().equals("2")){
                        AppliedJobPost appliedJobPost = new AppliedJobPost();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, appliedJobPost).addToBackStack(null);
                        ft.commit();
                    }else if(secureSessionManager.getbackjobdesc().equals("3")){
                        Mainpage mainpage = new Mainpage();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                        ft.commit();
                    }else  if(secureSessionManager.getbackjobdesc().equals("4")){
                        Mainpage mainpage = new Mainpage();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                        ft.commit();
                    }else if(secureSessionManager.getbackjobdesc().equals("5")){
                        CandidateBookmark candidateBookmark = new CandidateBookmark(0);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, candidateBookmark).addToBackStack(null);
                        ft.commit();
                    }else if(secureSessionManager.getbackjobdesc().equals("6")){
                        SearchFragment searchJobs = new SearchFragment();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, searchJobs).addToBackStack(null);
                        ft.commit();
                    }else if(secureSessionManager.getbackjobdesc().equals("7")) {
                        Jobpost jobpost = new Jobpost();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, jobpost).addToBackStack(null);
                        ft.commit();
                    }
                }
            }
            else if (f instanceof qrcodecontent) {
                // Both QR screens return to the home fragment when they report the back press as
                // handled.
                ishandled = ((qrcodecontent) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            }  else if (f instanceof BarcodeFragment) {
                ishandled = ((BarcodeFragment) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            }
            else if (f instanceof EditDetailsbefore) {
                // The first-time profile form asks the same exit question as the home fragment,
                // because the bottom bar and photo menu are hidden while it is shown and there is
                // no other way out.
                ishandled = ((EditDetailsbefore) f).onBackPressed();
                if (ishandled){
                    AlertDialog.Builder builder = new AlertDialog.Builder(BottonNavi.this);
                    builder.setMessage("Are you sure you want to exit?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent a = new Intent(Intent.ACTION_MAIN);
                            a.addCategory(Intent.CATEGORY_HOME);
                            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(a);
                            finish();
                            System.exit(0);
                        }
                    });
                    builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }else if (f instanceof Jobpost) {
                // The job-post list returns to the home fragment.
                ishandled = ((Jobpost) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            } else if (f instanceof JobsFair) {
                ishandled = ((JobsFair) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            } else if (f instanceof JobFairSinglePage) {
                // The single fair page returns by its own flag: "1" to the job-fair list, "2" to
                // the applied job fairs; other values change nothing.
                ishandled = ((JobFairSinglePage) f).onBackPressed();
                if (ishandled){
                    if (secureSessionManager.getJobfair().equals("1")){
                        JobsFair jobsFair = new JobsFair();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, jobsFair).addToBackStack(null);
                        ft.commit();
                    }
                    if (secureSessionManager.getJobfair().equals("2")){
                        AppliedJobFair jobfair = new AppliedJobFair();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, jobfair).addToBackStack(null);
                        ft.commit();
                    }
                }
            }
            else if (f instanceof AppliedJobFair) {
                // The applied job fairs and applied job posts lists both return to the home
                // fragment.
                ishandled = ((AppliedJobFair) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            }
            else if (f instanceof AppliedJobPost) {
                ishandled = ((AppliedJobPost) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            }
            else if (f instanceof JobDescriptionApplied) {
                // An applied job's detail page returns to the applied job posts list.
                ishandled = ((JobDescriptionApplied) f).onBackPressed();
                if (ishandled){
                    AppliedJobPost appliedJobPost = new AppliedJobPost();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, appliedJobPost).addToBackStack(null);
                    ft.commit();
                }
            }
            else if (f instanceof JobFairSinglePage) {
                ishandled = ((JobFairSinglePage) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            }
            else if (f instanceof CandidateBookmark) {
                // Bookmarks, QR code, search, change-password and notification-list screens each
                // return to the home fragment when they report true.
                ishandled = ((CandidateBookmark) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            }
            else if (f instanceof QRCode) {
                ishandled = ((QRCode) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            }
            else if (f instanceof SearchFragment) {
                ishandled = ((SearchFragment) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            }
            else if (f instanceof ChangePassword) {
                ishandled = ((ChangePassword) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            }
            else if (f instanceof NotificationDetails) {
                ishandled = ((NotificationDetails) f).onBackPressed();
                if (ishandled){
                    Mainpage mainpage = new Mainpage();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, mainpage).addToBackStack(null);
                    ft.commit();
                }
            }
            else if (f instanceof NotificationMess) {
                // A single notification returns to the notification list rather than to the home
                // fragment.
                ishandled = ((NotificationMess) f).onBackPressed();
                if (ishandled){
                    NotificationDetails notificationDetails = new NotificationDetails();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, notificationDetails).addToBackStack(null);
                    ft.commit();
                }
            }

        }

        // When no fragment claimed the press, the default handling pops the back stack added by
        // each replace, or finishes the activity when the stack is empty.
        if (!ishandled) {
            super.onBackPressed();
        }

    }
}
