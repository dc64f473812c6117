/*
 * Shows a candidate's languages as list rows and lets the user edit or delete one through a
 * full-screen dialog. Each row is drawn from seven parallel lists indexed by position. Tapping a
 * row's edit label stores that row's ids in SecureSessionManager, loads the language choices from
 * the server and the proficiency choices from the local database, and opens the dialog preset to
 * that row. Save checks the dialog through validatelanguage and posts an update, while delete
 * posts a removal; both buttons sit in the dialog, so an edit tap always comes first and stores
 * the ids they send. On a successful reply the dialog closes and EditDetailsbefore replaces the
 * content frame.
 */
package zenrilin.jobportald.DataProfile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Adapter whose dialog widgets, flags and progress dialog are fields shared by all rows; the
 * listeners read these fields when they run, so they act on whatever the most recent bind stored
 * in them.
 */
class LanguageAdapterEditBefore extends RecyclerView.Adapter<LanguageAdapterEditBefore.ViewHolder> {
    /**
     * Parallel per-row lists: entry i of each belongs to row i, and read, write and speak hold "1"
     * when that skill is marked.
     */
    ArrayList<String> arrlanguage;
    ArrayList<String> arrproficiency;
    ArrayList<String> arrread;
    ArrayList<String> arrwrite;
    ArrayList<String> arrspeak;
    /**
     * Row ids copied into SecureSessionManager on the edit tap; arrlanguageid is read back as the
     * language id for the fetch and the delete, arridlanedit as the entry id sent with an update.
     */
    ArrayList<String> arrlanguageid;
    ArrayList<String> arridlanedit;
    Context context;
    // One queue for every call this adapter makes, made with the adapter.
    RequestQueue requestQueue;
    Dialog openlangu;
    RelativeLayout profi_relative, langu_rela;
    Button closebtn_lang, savebtn_lang;
    String idlang, lang;
    Spinner langspinner, profispinner;
    TextView profireq_msg, langfield, rwsreq_msg;
    String messagedellan;
    Boolean statusdellan;
    ImageView closelangu, delviewlangu;
    CheckBox chkread, chkwrite, chkspeak;
    /**
     * Read, write and speak flags, 1 while the matching box is checked; validatelanguage sends
     * them as the strings "1" or "0".
     */
    int readlang = 0, writelang = 0, speaklang = 0;
    String messagelang, messagelangex;
    Boolean statuslang, statuslangex;
    /**
     * Set by validatelanguage to 1 when a language or a proficiency was chosen and 0 otherwise;
     * both must be 1 for an update to go out.
     */
    int checklang = 0, checkpro = 0;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    ProgressDialog progress;

    DatabaseHelper databaseHelper;

    /**
     * Spinner items: PersonLang is refilled from the server on each edit tap, and PersonProfi is
     * replaced by the list from the database.
     */
    List PersonLang = new ArrayList();
    List PersonProfi = new ArrayList();

    /**
     * Keeps references to the caller's lists rather than building its own, and creates the request
     * queue once for every request the adapter sends.
     */
    public LanguageAdapterEditBefore(Context context, ArrayList<String> arrlanguage, ArrayList<String> arrproficiency, ArrayList<String> arrread, ArrayList<String> arrwrite, ArrayList<String> arrspeak, ArrayList<String> arrlanguageid, ArrayList<String> arridlanedit) {
        this.arrlanguage = arrlanguage;
        this.arrproficiency = arrproficiency;
        this.arrread = arrread;
        this.arrwrite = arrwrite;
        this.arrspeak = arrspeak;
        this.arrlanguageid = arrlanguageid;
        this.arridlanedit = arridlanedit;
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public LanguageAdapterEditBefore.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, since RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.launguageadapter, parent, false);

        return new LanguageAdapterEditBefore.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind builds a new progress dialog, session helpers, database helper and edit dialog
        // and stores them in the shared fields, replacing those of the previous bind.
        progress = new ProgressDialog(context);
        sessionManager = new SessionManager(context);
        secureSessionManager = new SecureSessionManager(context);
        databaseHelper = new DatabaseHelper(context, "privatejobportal.sqlite", null, 1);

        openlangu = new Dialog(context);
        openlangu.setContentView(R.layout.editlanguage);
        openlangu.setCancelable(true);
        // Stretches the dialog window to fill the screen in both directions.
        openlangu.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        langspinner = openlangu.findViewById(R.id.langspinner);
        profispinner = openlangu.findViewById(R.id.profispinner);
        profi_relative = openlangu.findViewById(R.id.profi_relative);
        langu_rela = openlangu.findViewById(R.id.langu_rela);
        profireq_msg = openlangu.findViewById(R.id.profireq_msg);
        langfield = openlangu.findViewById(R.id.langfield);
        closelangu = openlangu.findViewById(R.id.closelangu);
        closebtn_lang = openlangu.findViewById(R.id.closebtn_lang);
        savebtn_lang = openlangu.findViewById(R.id.savebtn_lang);
        rwsreq_msg = openlangu.findViewById(R.id.rwsreq_msg);

        chkread = openlangu.findViewById(R.id.chkread);
        chkwrite = openlangu.findViewById(R.id.chkwrite);
        chkspeak = openlangu.findViewById(R.id.chkspeak);

        delviewlangu = openlangu.findViewById(R.id.delviewlangu);

        // Row text is the language and proficiency joined by a space. Only the exact string "1"
        // shows a skill label; "0", an empty string or any other value hides it with GONE, so it
        // takes no space.
        holder.languagepro.setText(arrlanguage.get(position) + " " + arrproficiency.get(position));
        if (arrread.get(position).equals("1")) {
            holder.read.setVisibility(View.VISIBLE);
        } else {
            holder.read.setVisibility(View.GONE);
        }
        if (arrwrite.get(position).equals("1")) {
            holder.write.setVisibility(View.VISIBLE);
        } else {
            holder.write.setVisibility(View.GONE);
        }
        if (arrspeak.get(position).equals("1")) {
            holder.speak.setVisibility(View.VISIBLE);
        } else {
            holder.speak.setVisibility(View.GONE);
        }

        holder.editlandet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PersonLang is cleared so a second tap does not append a new server list to the
                // first one; PersonProfi is cleared here and then replaced below.
                PersonLang.clear();
                PersonProfi.clear();

                // The ids are saved before the request is queued because getParams reads the
                // language id back from SecureSessionManager when Volley builds the body, and the
                // delete and update read them later as well.
                secureSessionManager.setideditlang(arridlanedit.get(position));
                secureSessionManager.setlanguageid(arrlanguageid.get(position));
                ConnectionDetector cd = new ConnectionDetector(context);
                // Without a connection only the alert is shown; the proficiency spinner, boxes and
                // dialog below are still set up and shown, with no fresh language list.
                if (cd.isConnectingToInternet()) {
                    progress.setMessage("Please Wait...");
                    progress.setCancelable(true);
                    progress.setIndeterminate(true);
                    progress.show();

                    // The request runs on the queue, so the code after it runs first: the dialog
                    // opens at once and the language spinner fills only when the reply arrives.
                    String url = Config.BASE_URL + Config.getLangexp;

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject ob = new JSONObject(response);
                                // Status and message are both read before branching, so a reply
                                // missing either one goes to the catch, whatever its status.
                                statuslangex = ob.getBoolean("status");
                                messagelangex = ob.getString("message");

                                // On a true status "Select Language" goes in as index 0 and each
                                // entry's "language" field follows in reply order, so a reply with
                                // two entries yields three items. idlang ends up holding only the
                                // last entry's id.
                                if (statuslangex) {
                                    PersonLang.add("Select Language");
                                    JSONArray langdetails = ob.getJSONArray("Language_details");
                                    int jlength = langdetails.length();
                                    for (int l = 0; l < jlength; l++) {
                                        JSONObject jo = langdetails.getJSONObject(l);

                                        idlang = jo.getString("id");
                                        lang = jo.getString("language");

                                        PersonLang.add(lang);

                                    }
                                    ArrayAdapter langadapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonLang);
                                    langspinner.setAdapter(langadapter);
                                    // getPosition matches the row's language by equals against the
                                    // list and returns -1 when nothing matches.
                                    if (arrlanguage.get(position) != null) {
                                        int spinnerPosition = langadapter.getPosition(arrlanguage.get(position));
                                        langspinner.setSelection(spinnerPosition);
                                    }
                                } else {
                                    // On a false status the spinner keeps whatever adapter it had;
                                    // the progress dialog is dismissed here and again just below,
                                    // and the second call changes nothing.
                                    progress.dismiss();
                                }

                                progress.dismiss();

                            } catch (JSONException e) {
                                progress.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and server errors only close the progress dialog and show
                            // nothing else to the user.
                            progress.dismiss();
                        }
                    }) {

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
                    stringRequest.setHeaders(Config.createBasicAuthHeader());
                    requestQueue.add(stringRequest);
                } else {
                    Utils.AlertInternet(context);
                }

                // The proficiency list comes from the local database and is set at once, so unlike
                // the language list it is ready when the dialog opens.
                PersonProfi = databaseHelper.getProfici();

                ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, PersonProfi);
                profispinner.setAdapter(arrayAdapter);

                // The row's proficiency text is matched by equals; the resulting position is what
                // validatelanguage later tests against 0.
                if (arrproficiency.get(position) != null) {
                    int spinnerPosition = arrayAdapter.getPosition(arrproficiency.get(position));
                    profispinner.setSelection(spinnerPosition);
                }


                // Clearing before setting makes each box end in this row's state. setChecked only
                // fires the listeners on a real change, and those listeners keep readlang,
                // writelang and speaklang in step. The flags are cleared too, since a rebind gives
                // a fresh dialog whose boxes are already clear while the flags keep the last values.
                readlang = 0;
                writelang = 0;
                speaklang = 0;
                chkread.setChecked(false);
                chkwrite.setChecked(false);
                chkspeak.setChecked(false);

                // Only boxes whose value is "1" are ticked, and their listeners then set the
                // matching flags to 1.
                if (arrread.get(position).equals("1")) {
                    chkread.setChecked(true);
                }
                if (arrwrite.get(position).equals("1")) {
                    chkwrite.setChecked(true);
                }
                if (arrspeak.get(position).equals("1")) {
                    chkspeak.setChecked(true);
                }
                // The delete icon is shown on every edit tap, so it is present whenever the dialog
                // opens from a row.
                delviewlangu.setVisibility(View.VISIBLE);
                openlangu.show();

            }
        });

        // These flags are the only source validatelanguage reads for read, write and speak. The
        // listeners keep them in step with the boxes; the edit tap clears them with the boxes.
        chkread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    readlang = 1;
                } else {
                    readlang = 0;
                }
            }
        });

        chkwrite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    writelang = 1;
                } else {
                    writelang = 0;
                }
            }
        });

        chkspeak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    speaklang = 1;
                } else {
                    speaklang = 0;
                }
            }
        });

        // Closing unticks the boxes, which resets the flags through their listeners, and hides all
        // three error messages so the next opening starts clear.
        closebtn_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkread.setChecked(false);
                chkwrite.setChecked(false);
                chkspeak.setChecked(false);
                langfield.setVisibility(View.GONE);
                profireq_msg.setVisibility(View.GONE);
                rwsreq_msg.setVisibility(View.GONE);
                openlangu.dismiss();
            }
        });

        // Same reset as the close button, for the close icon.
        closelangu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkread.setChecked(false);
                chkwrite.setChecked(false);
                chkspeak.setChecked(false);
                langfield.setVisibility(View.GONE);
                profireq_msg.setVisibility(View.GONE);
                rwsreq_msg.setVisibility(View.GONE);
                openlangu.dismiss();
            }
        });

        // The error messages are hidden first, so only the ones validatelanguage finds on this
        // attempt are shown.
        savebtn_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                langfield.setVisibility(View.GONE);
                profireq_msg.setVisibility(View.GONE);
                rwsreq_msg.setVisibility(View.GONE);
                validatelanguage();
            }
        });

        // Deletes by the language id the latest edit tap stored, not by this row's position.
        delviewlangu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletelanguage(secureSessionManager.getLangid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrlanguage.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linejob;
        TextView languagepro;
        TextView speak, read, write, editlandet;

        public ViewHolder(View itemView) {
            super(itemView);

            languagepro = itemView.findViewById(R.id.languagepro);
            speak = itemView.findViewById(R.id.speaktxt);
            read = itemView.findViewById(R.id.readtxt);
            write = itemView.findViewById(R.id.writetxt);
            editlandet = itemView.findViewById(R.id.editlandet);

        }
    }

    /**
     * Runs all three checks before deciding, so several error messages can show at once; the
     * update is posted only when every check passes.
     */
    public void validatelanguage() {
        long langid = 0, profiid = 0;

        // The language id is looked up in the local database by the selected item's text, and a
        // result of 0 marks the language as missing.
        langid = databaseHelper.gtelangid(String.valueOf(langspinner.getSelectedItem()));
        // For an ArrayAdapter the item id is the position, so profiid is the selected index and
        // position 0 counts as no choice.
        profiid = profispinner.getSelectedItemId();

        if (langid != 0) {
            checklang = 1;
        } else {
            checklang = 0;
            langfield.setVisibility(View.VISIBLE);
        }
        if (profiid != 0) {
            checkpro = 1;
        } else {
            checkpro = 0;
            profireq_msg.setVisibility(View.VISIBLE);
        }
        // At least one flag must be 1. With only read ticked, language id 5 and proficiency at
        // index 2, the call is updateLanguagedet("1", "0", "0", "5", proficiency text), with speak
        // before write as in the parameter list.
        if (writelang == 0 && readlang == 0 && speaklang == 0) {
            rwsreq_msg.setVisibility(View.VISIBLE);
        } else if (checklang == 1 && checkpro==1) {
            updateLanguagedet(String.valueOf(readlang), String.valueOf(speaklang), String.valueOf(writelang), String.valueOf(langid), "" + profispinner.getSelectedItem());
        }

    }

    /**
     * Posts the edited entry with the given values, plus the user id and the entry id stored by
     * the edit tap.
     */
    public void updateLanguagedet(final String read, final String speak, final String write, final String languageid,final String proficiency) {
        ConnectionDetector cd = new ConnectionDetector(context);
        if (cd.isConnectingToInternet()) {
            progress.setMessage("Please Wait...");
            progress.setCancelable(true);
            progress.setIndeterminate(true);
            progress.show();

            String url = Config.BASE_URL + Config.EditLanguageUpdate;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject ob = new JSONObject(response);
                        statuslang = ob.getBoolean("status");
                        messagelang = ob.getString("message");

                        // On success the dialog closes and a new EditDetailsbefore replaces the
                        // content frame and is added to the back stack; the cast needs the context
                        // to be an AppCompatActivity.
                        if (statuslang) {
                            openlangu.dismiss();
                            EditDetailsbefore details = new EditDetailsbefore();
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, details).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            // On a false status or a bad reply only the progress dialog closes, so
                            // the edit dialog stays open with the user's choices.
                            progress.dismiss();
                        }

                        progress.dismiss();

                    } catch (JSONException e) {
                        progress.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                }
            }) {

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
                    params.put("selectlanguage", languageid);
                    params.put("proficiency",proficiency);
                    params.put("candidate_read", read);
                    params.put("candidate_write", write);
                    params.put("candidate_speak", speak);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    // "id" is the entry id saved by the edit tap, while "selectlanguage" is the id
                    // looked up from the spinner text.
                    params.put("id", secureSessionManager.geteditLang());

                    return params;
                }

            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(context);
        }
    }

    /**
     * Deletes the language entry whose id is languageid. On success the page reloads the same way as
     * after an update.
     */
    public void deletelanguage(final String languageid) {
        ConnectionDetector cd = new ConnectionDetector(context);
        if (cd.isConnectingToInternet()) {
            progress.setMessage("Please Wait...");
            progress.setCancelable(true);
            progress.setIndeterminate(true);
            progress.show();

            String url = Config.BASE_URL + Config.DeleteLang;

            // Replies are handled the same way as in updateLanguagedet: success closes the dialog
            // and swaps in EditDetailsbefore, and anything else only closes the progress dialog.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject ob = new JSONObject(response);
                        statusdellan = ob.getBoolean("status");
                        messagedellan = ob.getString("message");

                        if (statusdellan) {
                            openlangu.dismiss();
                            EditDetailsbefore details = new EditDetailsbefore();
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, details).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            progress.dismiss();
                        }

                        progress.dismiss();

                    } catch (JSONException e) {
                        progress.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                }
            }) {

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
                    // language_id is whatever the caller passes; the delete icon passes the id
                    // stored by the latest edit tap.
                    params.put("language_id", languageid);

                    return params;
                }

            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(context);
        }
    }
}
