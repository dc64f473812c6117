/*
 * Shows a candidate's languages as list rows and lets the user edit or delete one in a full-screen
 * dialog that talks to the server with Volley POST requests. onBindViewHolder fills a row and
 * builds a dialog, keeping the dialog, its views and its listeners in shared fields; each bind
 * overwrites them, so the handlers work on the dialog built last. Tapping a row's edit label
 * stores that row's ids in SecureSessionManager, loads the language list from the server and the
 * proficiency list from the local database, presets the checkboxes and shows the dialog. Save runs
 * validatelanguage, which calls updateLanguagedet only when every check passes, and the delete
 * icon calls deletelanguage. Either request, on a true status, closes the dialog and swaps in a
 * new Activity_profile_page.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder>{
    Context context;
    // One queue for every call of this adapter, made with the adapter.
    RequestQueue requestQueue;
    /**
     * Read, write and speak flags are 0 or 1, kept in step with the checkboxes by their listeners.
     * checklang and checkpro hold the last result of validatelanguage's two spinner checks.
     */
    int readlang = 0,writelang = 0,speaklang = 0,checklang = 0,checkpro = 0;
    TextView rwsreq_msg,langfield,profireq_msg;
    CheckBox chkread,chkwrite,chkspeak;
    RelativeLayout profi_relative,langu_rela;
    Spinner langspinner,profispinner;
    Dialog openlangu;
    Button closebtn_lang,savebtn_lang;
    ProgressDialog progress;
    DatabaseHelper databaseHelper;

    /**
     * Written by the response handlers: the id and name of the language being parsed, and the
     * status and message of each of the three requests.
     */
    String idlang,lang,messagelang,messagedellan,messagelangex;
    Boolean statuslang,statusdellan,statuslangex;
    ImageView closelangu,delviewlangu;

    //    ArrayList for Language Adapter
    ArrayList<String> arrlanguage,arrproficiency,arrread,arrwrite,arrspeak,arridlanedit,arrlanguageid;
    /**
     * Raw lists that back the language and proficiency spinners. PersonProfi is replaced, not
     * refilled, on each edit click.
     */
    List PersonLang = new ArrayList();
    List PersonProfi = new ArrayList();

    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;

    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView languagepro,speak,read,write,editlandet;
        private LinearLayout linejob;

        public ViewHolder(View itemView) {
            super(itemView);
            languagepro = (TextView)itemView.findViewById(R.id.languagepro);
            speak = (TextView)itemView.findViewById(R.id.speaktxt);
            read = (TextView)itemView.findViewById(R.id.readtxt);
            write = (TextView)itemView.findViewById(R.id.writetxt);
            editlandet = (TextView)itemView.findViewById(R.id.editlandet);
        }
    }

    /**
     * Takes seven parallel lists: index i in every list describes row i. The adapter keeps these
     * references, so changes the caller makes later show up here. Each list must be at least as
     * long as arrlanguage, because getItemCount uses only that list's size.
     */
    public LanguageAdapter(Context c,ArrayList<String> arrlanguage,ArrayList<String> arrproficiency,ArrayList<String> arrread,ArrayList<String> arrwrite,ArrayList<String> arrspeak,
                           ArrayList<String> arrlanguageid,ArrayList<String> arridlanedit){

        this.arrlanguage = arrlanguage;
        this.arrproficiency = arrproficiency;
        this.arrread = arrread;
        this.arrwrite = arrwrite;
        this.arrspeak = arrspeak;
        this.arrlanguageid = arrlanguageid;
        this.arridlanedit = arridlanedit;
        context = c;
        // The queue is made once here, and all three request methods add to it.
        this.requestQueue = Volley.newRequestQueue(c);
    }

    @Override
    public LanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.launguageadapter,parent,false);
        return new LanguageAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LanguageAdapter.ViewHolder holder, final int position) {
        // Helpers are created again on each bind and stored in fields, so the last bind decides
        // which progress dialog and database helper every handler uses.
        progress = new ProgressDialog(context);
        sessionManager = new SessionManager(context);
        secureSessionManager = new SecureSessionManager(context);
        // Opens the local SQLite database "privatejobportal.sqlite" at version 1. The edit click
        // reads proficiencies from it, and validatelanguage looks up language ids in it.
        databaseHelper = new DatabaseHelper(context,"privatejobportal.sqlite",null,1);

        // A new edit dialog is built for every bound row. It is shown only when that row's edit
        // label is tapped.
        openlangu = new Dialog(context);
        openlangu.setContentView(R.layout.editlanguage);
        openlangu.setCancelable(true);
        openlangu.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        //Spinner in Edit Language
        langspinner = (Spinner) openlangu.findViewById(R.id.langspinner);
        profispinner = (Spinner) openlangu.findViewById(R.id.profispinner);
        //Layout in Edit Language
        profi_relative = (RelativeLayout) openlangu.findViewById(R.id.profi_relative);
        langu_rela = (RelativeLayout) openlangu.findViewById(R.id.langu_rela);
        //Msg Textview in Edit Language
        profireq_msg = (TextView) openlangu.findViewById(R.id.profireq_msg);
        langfield = (TextView) openlangu.findViewById(R.id.langfield);
        //Close img btn in Edit Language
        closelangu = (ImageView) openlangu.findViewById(R.id.closelangu);
        //Buttons in Edit Language
        closebtn_lang = (Button) openlangu.findViewById(R.id.closebtn_lang);
        savebtn_lang = (Button) openlangu.findViewById(R.id.savebtn_lang);
        //Read Write Speak in Edit Language
        rwsreq_msg = (TextView) openlangu.findViewById(R.id.rwsreq_msg);
        //Checkbox in Edit Language
        chkread = (CheckBox) openlangu.findViewById(R.id.chkread);
        chkwrite = (CheckBox) openlangu.findViewById(R.id.chkwrite);
        chkspeak = (CheckBox) openlangu.findViewById(R.id.chkspeak);
        delviewlangu = (ImageView) openlangu.findViewById(R.id.delviewlangu);

        // The row label is the language and proficiency joined by a space, e.g. "French" and
        // "Basic" give "French Basic".
        holder.languagepro.setText(arrlanguage.get(position)+" "+arrproficiency.get(position));
        // Only the exact string "1" shows a skill. "0", an empty string or any other value hides
        // it with GONE, so it takes no space in the row.
        if(arrread.get(position).equals("1")){
            holder.read.setVisibility(View.VISIBLE);
        } else{
            holder.read.setVisibility(View.GONE);
        }
        if(arrwrite.get(position).equals("1")){
            holder.write.setVisibility(View.VISIBLE);
        } else{
            holder.write.setVisibility(View.GONE);
        }
        if(arrspeak.get(position).equals("1")){
            holder.speak.setVisibility(View.VISIBLE);
        } else{
            holder.speak.setVisibility(View.GONE);
        }

        // The click captures this row's position, so it reads this row's list entries even though
        // the dialog fields may belong to a later bind.
        holder.editlandet.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                PersonLang.clear();
                PersonProfi.clear();
                // These ids are read back later: geteditLang becomes the "id" parameter of the
                // update, and getLangid becomes the language_id of both the fetch below and the
                // delete.
                secureSessionManager.setideditlang(arridlanedit.get(position));
                secureSessionManager.setlanguageid(arrlanguageid.get(position));
                ConnectionDetector connectionDetector = new ConnectionDetector(context);
                // When offline, only the network fetch is skipped. The proficiency spinner and
                // checkboxes below are still filled, and the dialog still opens, but the language
                // spinner is not refilled.
                if (connectionDetector.isConnectingToInternet()) {
                    progress.setMessage("Please Wait...");
                    progress.setCancelable(true);
                    progress.setIndeterminate(true);
                    progress.show();
                    // The fetch runs asynchronously, so the proficiency spinner and checkboxes
                    // below are set and the dialog is shown before this response arrives.
                    String URL = Config.BASE_URL + Config.getLangexp;
                    StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    try {
                                        // A missing "status" or "message" key, or a body that is
                                        // not JSON, throws JSONException. The catch block then
                                        // only closes the progress dialog.
                                        JSONObject obj = new JSONObject(response);
                                        statuslangex = obj.getBoolean("status");
                                        messagelangex = obj.getString("message");

                                        if(statuslangex == true){
                                            // The placeholder takes index 0, so the server's
                                            // languages start at index 1.
                                            PersonLang.add("Select Language");

                                            JSONArray langdetails = obj.getJSONArray("Language_details");
                                            int count = langdetails.length();
                                            for (int i = 0; i < count; i++) {
                                                JSONObject jsonobject = langdetails.getJSONObject(i);
                                                // Only the language text goes into the spinner.
                                                // idlang is overwritten on each pass and ends with
                                                // the last entry's id.
                                                idlang = jsonobject.getString("id");
                                                lang = jsonobject.getString("language");

                                                PersonLang.add(lang);
                                            }

                                            ArrayAdapter langadapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonLang);
                                            langspinner.setAdapter(langadapter);
                                            // Preselects the row's language by its text.
                                            // ArrayAdapter.getPosition returns -1 when that text
                                            // is not in the fetched list.
                                            if(arrlanguage.get(position) != null){
                                                int spinnerPosition = langadapter.getPosition(arrlanguage.get(position));
                                                langspinner.setSelection(spinnerPosition);
                                            }


                                        } else {
                                            // The progress dialog is closed on every outcome: a
                                            // true or false status, bad JSON, or a network error.
                                            progress.dismiss();

                                        }
                                        progress.dismiss();

                                    } catch (JSONException e) {
                                        progress.dismiss();

                                    }

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    progress.dismiss();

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
                            params.put("candidate_id", secureSessionManager.getUSerid());
                            params.put("language_id", secureSessionManager.getLangid());
                            return params;
                        }
                    };

                    // Headers come from Config for this request and for the two requests further
                    // down.
                    postRequest.setHeaders(Config.createBasicAuthHeader());
                    requestQueue.add(postRequest);

                } else {
                    Utils.AlertInternet(context);
                }

                // Runs without waiting for the network. The proficiency choices come from the
                // local database and replace the list cleared above.
                PersonProfi = databaseHelper.getProfici();
                ArrayAdapter profiadapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonProfi);
                profispinner.setAdapter(profiadapter);
                // Selects the row's proficiency by its displayed text. getPosition gives -1 if the
                // text is not in the database list.
                if(arrproficiency.get(position) != null){
                    int spinnerPosition = profiadapter.getPosition(arrproficiency.get(position));
                    profispinner.setSelection(spinnerPosition);
                }

                // Reset first so the boxes show this row and not the last one opened. Each
                // setChecked that changes a box also fires the listeners below, which update
                // readlang, writelang and speaklang. The flags are cleared too, since a rebind gives
                // a fresh dialog whose boxes are already clear while the flags keep the last values.
                readlang = 0;
                writelang = 0;
                speaklang = 0;
                chkread.setChecked(false);
                chkwrite.setChecked(false);
                chkspeak.setChecked(false);
                if(arrread.get(position).equals("1")){
                    chkread.setChecked(true);
                }
                if(arrwrite.get(position).equals("1")){
                    chkwrite.setChecked(true);
                }
                if(arrspeak.get(position).equals("1")){
                    chkspeak.setChecked(true);
                }

                // The delete icon is made visible only when the dialog is opened from an existing
                // row.
                delviewlangu.setVisibility(View.VISIBLE);
                openlangu.show();

            }
        });

        // Registered on each bind for that bind's fresh checkboxes. Each listener maps checked to
        // 1 and unchecked to 0 in the shared flag, which validatelanguage reads on save.
        chkread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    readlang = 1;
                } else {
                    readlang = 0;
                }
            }
        });

        chkwrite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    writelang = 1;
                } else {
                    writelang = 0;
                }
            }
        });

        chkspeak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    speaklang = 1;
                } else {
                    speaklang = 0;
                }
            }
        });
        // The close button and the close icon do the same thing. Unchecking the boxes also resets
        // the three flags through the listeners, and the error messages are hidden so they do not
        // show when the dialog opens next.
        closebtn_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                chkread.setChecked(false);
                chkwrite.setChecked(false);
                chkspeak.setChecked(false);
                langfield.setVisibility(View.GONE);
                profireq_msg.setVisibility(View.GONE);
                rwsreq_msg.setVisibility(View.GONE);
                openlangu.dismiss();
            }
        });
        closelangu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                chkread.setChecked(false);
                chkwrite.setChecked(false);
                chkspeak.setChecked(false);
                langfield.setVisibility(View.GONE);
                profireq_msg.setVisibility(View.GONE);
                rwsreq_msg.setVisibility(View.GONE);
                openlangu.dismiss();
            }
        });
        savebtn_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Hides the old error messages before validating, so only failures from this save
                // attempt are shown.
                langfield.setVisibility(View.GONE);
                profireq_msg.setVisibility(View.GONE);
                rwsreq_msg.setVisibility(View.GONE);
                validatelanguage();
            }
        });
        // Deletes using the language id that the last edit click stored in the session, not an id
        // taken from this row directly.
        delviewlangu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {

                deletelanguage(secureSessionManager.getLangid());
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes only from the language list, and the other parallel lists are
        // indexed with the same positions.
        return arrlanguage.size();
    }

    /**
     * Checks the dialog and reports every failure at once: a missing language, a missing
     * proficiency and no skill ticked can all show together. The update is sent only when all
     * three checks pass.
     */
    public void validatelanguage() {
        // Looks up the selected language's database id by its text. A result of 0 counts as no
        // valid language, and langfield is then shown.
        long langid = databaseHelper.gtelangid(String.valueOf(langspinner.getSelectedItem()));
        // For an ArrayAdapter the item id is the position, so 0 means the first entry is selected.
        // Picking the third entry gives 2 and passes.
        long profiid = profispinner.getSelectedItemId();
        if(langid != 0){
            checklang = 1;
        } else {
            checklang = 0;
            langfield.setVisibility(View.VISIBLE);
        }
        if(profiid != 0){
            checkpro = 1;
        } else {
            checkpro = 0;
            profireq_msg.setVisibility(View.VISIBLE);
        }
        // At least one of read, write or speak must be ticked. Otherwise the update is skipped
        // even when both spinners are valid.
        if (writelang == 0 && readlang == 0 && speaklang == 0) {
            rwsreq_msg.setVisibility(View.VISIBLE);
        } else {
            if(checklang == 1 && checkpro == 1) {
                // The arguments follow the parameter order read, speak, write. The proficiency is
                // sent as the selected text, not as its id.
                updateLanguagedet(String.valueOf(readlang), String.valueOf(speaklang), String.valueOf(writelang) , String.valueOf(langid) , profispinner.getSelectedItem()+"");
            }
        }
    }


    /**
     * languageid is the language's database id and proficiency its displayed text. The read, speak
     * and write flags arrive as "0" or "1".
     */
    public void updateLanguagedet( String readlang, String speaklang, String writelang,String languageid,String proficiency) {

        // Offline, only the internet alert is shown and the dialog stays open with its current
        // choices.
        ConnectionDetector connectionDetector = new ConnectionDetector(context);
        if (connectionDetector.isConnectingToInternet()) {
            progress.setMessage("Please Wait...");
            progress.setCancelable(true);
            progress.setIndeterminate(true);
            progress.show();
            String URL = Config.BASE_URL + Config.EditLanguageUpdate;
            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject obj = new JSONObject(response);
                                statuslang = obj.getBoolean("status");
                                messagelang = obj.getString("message");

                                // On success the dialog closes and a new profile page replaces
                                // whatever is in content_frame, with the old page added to the
                                // back stack. The cast requires the adapter's context to be an
                                // AppCompatActivity.
                                if(statuslang == true){
                                    openlangu.dismiss();
                                    Fragment someFragment = new Activity_profile_page();
                                    FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.content_frame, someFragment );
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                } else {
                                    // A false status closes only the progress dialog, so the edit
                                    // dialog stays open.
                                    progress.dismiss();

                                }
                                progress.dismiss();

                            } catch (JSONException e) {
                                progress.dismiss();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            progress.dismiss();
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
                    // The language is sent by its database id, and the read, write and speak flags
                    // as "0" or "1" strings.
                    params.put("selectlanguage", languageid);
                    params.put("proficiency", proficiency);
                    params.put("candidate_read", readlang);
                    params.put("candidate_write", writelang);
                    params.put("candidate_speak", speaklang);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    // "id" is the edit id of the row whose edit label was tapped last, stored in
                    // the session at click time.
                    params.put("id", secureSessionManager.geteditLang());

                    return params;
                }
            };
            postRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(postRequest);

        } else {
            Utils.AlertInternet(context);
        }

    }

    /**
     * languageid is sent as language_id together with the session's candidate id. A true status
     * replaces the profile page the same way an update does.
     */
    public void deletelanguage(String languageid) {

        // Same flow as the update. It shows progress, posts, and on a true status replaces the
        // profile page. On a false status, bad JSON or a network error it only closes the progress
        // dialog.
        ConnectionDetector connectionDetector = new ConnectionDetector(context);
        if (connectionDetector.isConnectingToInternet()) {
            progress.setMessage("Please Wait...");
            progress.setCancelable(true);
            progress.setIndeterminate(true);
            progress.show();
            String URL = Config.BASE_URL + Config.DeleteLang;
            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject obj = new JSONObject(response);
                                statusdellan = obj.getBoolean("status");
                                messagedellan = obj.getString("message");

                                if(statusdellan == true){
                                    // The dialog is dismissed only on success, so a failed delete
                                    // leaves it open for another try.
                                    openlangu.dismiss();
                                    Fragment someFragment = new Activity_profile_page();
                                    FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.content_frame, someFragment );
                                    transaction.addToBackStack(null);
                                    transaction.commit();


                                } else {
                                    progress.dismiss();

                                }
                                progress.dismiss();

                            } catch (JSONException e) {
                                progress.dismiss();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progress.dismiss();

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
                    // The candidate id comes from the session and is read when Volley builds the
                    // body.
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("language_id", languageid);
                    return params;
                }
            };
            postRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(postRequest);

        } else {
            // Offline, nothing is sent and the dialog stays open.
            Utils.AlertInternet(context);
        }
    }
}
