/*
 * Turns one candidatebiodata entry into the parallel string lists the profile adapters take, one
 * group of lists each for education, experience, languages and skills. The constructor walks the
 * four arrays in turn and adds one value per row to every list of that group, so within a group
 * all lists have the same length and share indexes. Language and skill codes are also turned into
 * names through DatabaseHelper, and the raw codes are kept beside them. Experience months are
 * turned into month names by monthname.
 */
package zenrilin.jobportald.DataProfile;

import zenrilin.jobportald.DatabaseFile.DatabaseHelper;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The candidate's profile rows from Profiledetails' candidatebiodata, as the parallel lists the
 * DataProfile adapters take (both profile screens use them).
 */
class ProfileRows {
    /**
     * Education group: index i of each of the eight lists comes from row i of candidate_education;
     * arredusendid holds that row's id.
     */
    ArrayList<String> arrcoursetype = new ArrayList<>(), arreducation = new ArrayList<>(), arruniversity = new ArrayList<>(),
            arrpassingout = new ArrayList<>(), arrspecialization = new ArrayList<>(), arrcourse = new ArrayList<>(),
            arredusendid = new ArrayList<>(), arrgrade = new ArrayList<>();
    /**
     * Experience group: the two month lists hold names, not numbers, after monthname.
     */
    ArrayList<String> arrexpid = new ArrayList<>(), arrdesignation = new ArrayList<>(), arrorganization = new ArrayList<>(),
            arriscurrentcompany = new ArrayList<>(), arrstartfromyear = new ArrayList<>(), arrstartfrommonth = new ArrayList<>(),
            arrworktillyear = new ArrayList<>(), arrworktillmonth = new ArrayList<>(), arrdescription = new ArrayList<>();
    /**
     * Language group: arrlanguage holds the display name and arrlanguageid the raw code it was
     * looked up from; arridlanedit is the row id.
     */
    ArrayList<String> arrlanguage = new ArrayList<>(), arrproficiency = new ArrayList<>(), arrread = new ArrayList<>(),
            arrwrite = new ArrayList<>(), arrspeak = new ArrayList<>(), arrlanguageid = new ArrayList<>(), arridlanedit = new ArrayList<>();
    /**
     * Skill group: arrskiid is the row id, arrskillsid the skill name from the helper, and
     * skillidarr the raw skill_id.
     */
    ArrayList<String> arrskiid = new ArrayList<>(), arrskillsid = new ArrayList<>(), skillidarr = new ArrayList<>();

    /**
     * Any missing array or key throws JSONException out of the constructor, so the caller never
     * gets a half-filled object.
     */
    ProfileRows(JSONObject bio, DatabaseHelper databaseHelper) throws JSONException {
        JSONArray education = bio.getJSONArray("candidate_education");
        for (int i = 0; i < education.length(); i++) {
            JSONObject row = education.getJSONObject(i);
            arrcoursetype.add(row.getString("course_type"));
            arreducation.add(row.getString("educational_qualification"));
            arruniversity.add(row.getString("institute_name"));
            arrpassingout.add(row.getString("passing_year"));
            arrspecialization.add(row.getString("spec"));
            arrcourse.add(row.getString("course"));
            arredusendid.add(row.getString("id"));
            arrgrade.add(row.getString("cgpa"));
        }
        JSONArray experience = bio.getJSONArray("candidate_experience");
        for (int i = 0; i < experience.length(); i++) {
            JSONObject row = experience.getJSONObject(i);
            arrexpid.add(row.getString("id"));
            arrdesignation.add(row.getString("designation"));
            arrorganization.add(row.getString("organisation"));
            arriscurrentcompany.add(row.getString("presentcompanyOrnot"));
            arrstartfromyear.add(row.getString("startsfromyear"));
            // Stored as a name so the experience dialog can match it; an unknown value passes
            // through unchanged.
            arrstartfrommonth.add(monthname(row.getString("startsfrommonth")));
            arrworktillyear.add(row.getString("workingtillyear"));
            arrworktillmonth.add(monthname(row.getString("workingtillmonth")));
            arrdescription.add(row.getString("description"));
        }
        JSONArray language = bio.getJSONArray("candidate_language");
        for (int i = 0; i < language.length(); i++) {
            JSONObject row = language.getJSONObject(i);
            arrlanguage.add(databaseHelper.getLanguage(row.getString("selectlanguage")));
            arrproficiency.add(row.getString("proficiency"));
            arrread.add(row.getString("candidate_read"));
            arrwrite.add(row.getString("candidate_write"));
            arrspeak.add(row.getString("candidate_speak"));
            arrlanguageid.add(row.getString("selectlanguage"));
            arridlanedit.add(row.getString("id"));
        }
        JSONArray skills = bio.getJSONArray("candidate_skill");
        for (int i = 0; i < skills.length(); i++) {
            JSONObject row = skills.getJSONObject(i);
            arrskiid.add(row.getString("id"));
            // skill_id is parsed to an int only for the lookup; its original string is kept in
            // skillidarr.
            arrskillsid.add(databaseHelper.getParrtiskill(Integer.parseInt(row.getString("skill_id"))));
            skillidarr.add(row.getString("skill_id"));
        }
    }

    /** The server keeps months as 1-12; the experience dialog matches and shows them as month names. */
    static String monthname(String month) {
        // Anything that is not all digits counts as 0, so it falls outside 1-12 and is returned as
        // given.
        int m = month.matches("[0-9]+") ? Integer.parseInt(month) : 0;
        // getMonths() is 0-based, hence m - 1: "3" gives the third month name in the default
        // locale, while "0", "13" or "" come back unchanged.
        return m >= 1 && m <= 12 ? new DateFormatSymbols().getMonths()[m - 1] : month;
    }
}
