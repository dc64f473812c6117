/*
 * Saves filter selections as string sets in the private SharedPreferences file "JobPortal" and
 * reads them back. The constructor opens the file and one Editor that every setter reuses; each
 * setter puts a set under its own key and commits it before returning. Each getter returns an
 * empty HashSet when its key has never been written. sessclear empties the whole file.
 */
package zenrilin.jobportald.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SessionManager {

    private static String TAG = SessionManager.class.getSimpleName();
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;
    // Shared preferences file name
    private static final String PREF_NAME = "JobPortal";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_Topic = "jobtoicsector";
    private static final String KEY_JobDes = "jobdesbackpage";
    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One Editor serves the object's whole lifetime; each put is written to disk only when
        // commit runs.
        editor = pref.edit();
    }
    public Set<String> getFilterCity() {
        // A new empty HashSet is the fallback, so callers get an empty set, not null, before the
        // first setFilterCity.
        return pref.getStringSet("filtercity", new HashSet<String>());
    }
    public void setFilterCity(Set cityset) {
        editor.putStringSet("filtercity", cityset);
        // commit writes synchronously on the calling thread, so the set is on disk when this
        // method returns.
        editor.commit();
    }
    public Set<String> getFilterSector() {
        return pref.getStringSet("filtersector", new HashSet<String>());
    }
    public void setFilterSector(Set sectorset) {
        editor.putStringSet("filtersector", sectorset);
        editor.commit();
    }

    public Set<String> getFilterType() {
        return pref.getStringSet("filtertype", new HashSet<String>());
    }
    public void setFilterType(Set typeset) {
        editor.putStringSet("filtertype", typeset);
        editor.commit();
    }
    public Set<String> getFilterRange() {
        return pref.getStringSet("filterrange", new HashSet<String>());
    }
    public void setFilterRange(Set rangeset) {
        editor.putStringSet("filterrange", rangeset);
        editor.commit();
    }
    public Set<String> getFilterTopcom() {
        return pref.getStringSet("filtertopcom", new HashSet<String>());
    }
    public void setFilterTopcom(Set topcomset) {
        editor.putStringSet("filtertopcom", topcomset);
        editor.commit();
    }
    public Set<String> getFilterEdutype() {
        return pref.getStringSet("filteredutype", new HashSet<String>());
    }
    public void setFilterEdutype(Set eduset) {
        editor.putStringSet("filteredutype", eduset);
        editor.commit();
    }
    public Set<String> getFilterDisability() {
        return pref.getStringSet("filterdisablity", new HashSet<String>());
    }
    public void setFilterDisability(Set disabilityset) {
        editor.putStringSet("filterdisablity", disabilityset);
        editor.commit();
    }
    public Set<String> getFilterGender() {
        return pref.getStringSet("filtergender", new HashSet<String>());
    }
    public void setFilterGender(Set genderset) {
        editor.putStringSet("filtergender", genderset);
        editor.commit();
    }
    public Set<String> getFilterExperience() {
        return pref.getStringSet("filterexperience", new HashSet<String>());
    }
    public void setFilterExperience(Set expset) {
        editor.putStringSet("filterexperience", expset);
        editor.commit();
    }

    public void sessclear() {
        // clear marks every key in the JobPortal file for removal and commit applies it, leaving
        // all getters returning empty sets; the secure store used by SecureSessionManager is not
        // touched.
        editor.clear();
        editor.commit();
    }
    
}
