// Part of the stand-in for the app's web server (for tests and local runs): the profile's
// education, experience, language and skill rows.
package jobportal.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Update* calls edit the row named by "id" when it is sent, and add a new row when "id" is
 * empty (the profile screens' Add dialogs can use the same call). Deletes of education, languages
 * and skills name the master id (qualification, language, skill), as the adapters send it.
 */
final class ProfileCalls extends Calls {
    ProfileCalls(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Call> r) {
        r.put("getEdudet", this::educationChoices);
        r.put("UpdateEducationaldetailsedit", this::updateEducation);
        r.put("DeletEdu", p -> delete(p, "candidate_education", "educational_qualification", p.get("quafication_id"),
                "Education details deleted", "No such education record"));
        r.put("UpdateExperiencedetailsedit", this::updateExperience);
        r.put("DeletExp", p -> delete(p, "candidate_experience", "id", p.get("experience_id"),
                "Experience details deleted", "No such experience record"));
        r.put("getLangexp", this::languageChoices);
        r.put("EditLanguageUpdate", this::updateLanguage);
        r.put("DeleteLang", p -> delete(p, "candidate_language", "selectlanguage", p.get("language_id"),
                "Language deleted", "No such language record"));
        r.put("DeleteSkill", p -> delete(p, "candidate_skill", "skill_id", p.get("skill_id"),
                "Skill deleted", "No such skill record"));
        r.put("UpdatePersonaldetails", this::updatePersonal);
    }

    /** The first-time profile: date of birth, gender and district; the profile leaves stage "1". */
    private Map<String, Object> updatePersonal(Call.Params p) {
        Map<String, String> c = candidate(p);
        if (c == null) return fail("Invalid candidate");
        String dob = p.get("dateofbirth");
        try {
            if (java.time.LocalDate.parse(dob).isAfter(java.time.LocalDate.now().minusYears(14))) {
                return fail("Enter a valid date of birth");
            }
        } catch (java.time.format.DateTimeParseException e) {
            return fail("Enter a valid date of birth");
        }
        if (s.find("gender", "id", p.get("gender")) == null) return fail("Select a valid gender");
        if (s.find("district", "id", p.get("district")) == null) return fail("Select a valid district");
        c.put("dateofbirth", dob);
        c.put("gender", p.get("gender"));
        c.put("district", p.get("district"));
        c.put("profile_stage", "2");
        return ok("Profile details updated");
    }

    private Map<String, Object> delete(Call.Params p, String table, String col, String value, String done, String none) {
        Map<String, String> c = candidate(p);
        if (c == null) return fail("Invalid candidate");
        if (value.isEmpty() || s.delete(table, "candidate_id", c.get("candidate_id"), col, value) == 0) return fail(none);
        return ok(done);
    }

    /** Master rows the candidate may pick for one row: all active ones not used by the candidate's other rows. */
    private List<Map<String, String>> choices(String master, String table, String col, String cid, String current) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : s.table(master)) {
            String id = m.get("id");
            if (!"1".equals(m.get("activestatus"))) continue;
            if (!id.equals(current) && s.find(table, "candidate_id", cid, col, id) != null) continue;
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> educationChoices(Call.Params p) {
        Map<String, String> c = candidate(p);
        List<Map<String, Object>> list = new ArrayList<>();
        if (c != null) {
            for (Map<String, String> m : choices("educationtype", "candidate_education", "educational_qualification",
                    c.get("candidate_id"), p.get("edu_id"))) {
                list.add(new LinkedHashMap<>(m));
            }
        }
        Map<String, Object> r = c == null ? fail("Invalid candidate") : ok(listMessage(list));
        r.put("Educational_details", list);
        return r;
    }

    private Map<String, Object> languageChoices(Call.Params p) {
        Map<String, String> c = candidate(p);
        List<Map<String, Object>> list = new ArrayList<>();
        if (c != null) {
            for (Map<String, String> m : choices("language", "candidate_language", "selectlanguage",
                    c.get("candidate_id"), p.get("language_id"))) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", m.get("id"));
                e.put("language", m.get("language"));
                list.add(e);
            }
        }
        Map<String, Object> r = c == null ? fail("Invalid candidate") : ok(listMessage(list));
        r.put("Language_details", list);
        return r;
    }

    /** The row to edit (id sent) or a fresh one (id empty); null when the id names no row of the candidate. */
    private Map<String, String> target(String table, String cid, String id) {
        if (id.isEmpty() || id.equals("0")) return Store.row("candidate_id", cid);
        return s.find(table, "id", id, "candidate_id", cid);
    }

    /** Refuses when another row of the candidate already holds this master id. */
    private boolean usedElsewhere(String table, String col, String cid, String value, Map<String, String> row) {
        Map<String, String> other = s.find(table, "candidate_id", cid, col, value);
        return other != null && other != row;
    }

    private Map<String, Object> save(String table, Map<String, String> row, Map<String, String> values, String what) {
        boolean adding = !row.containsKey("id");
        row.putAll(values);
        Map<String, String> saved = adding ? s.insert(table, row) : row;
        Map<String, Object> r = ok(what + (adding ? " added" : " updated"));
        r.put("id", saved.get("id"));
        return r;
    }

    private static boolean isYear(String y) {
        return y.matches("(19|20)[0-9]{2}");
    }

    private Map<String, Object> updateEducation(Call.Params p) {
        Map<String, String> c = candidate(p);
        if (c == null) return fail("Invalid candidate");
        String cid = c.get("candidate_id");
        Map<String, String> row = target("candidate_education", cid, p.get("id"));
        if (row == null) return fail("Education record not found");
        String qual = p.get("educational_qualification"), course = p.get("course"), spec = p.get("spec");
        String type = p.get("course_type"), cgpa = p.get("cgpa");
        if (s.find("educationtype", "id", qual) == null) return fail("Select a valid qualification");
        if (!course.isEmpty() && s.find("education", "id", course) == null) return fail("Select a valid course");
        if (!spec.isEmpty() && s.find("specialization", "id", spec) == null) return fail("Select a valid specialization");
        if (!type.isEmpty() && s.find("coursetype", "id", type) == null) return fail("Select a valid course type");
        if (!isYear(p.get("passing_year"))) return fail("Select a valid passing year");
        if (p.get("institute_name").isEmpty()) return fail("Institute name is required");
        if (!cgpa.isEmpty()) {
            try {
                double g = Double.parseDouble(cgpa);
                if (g < 0 || g > 100) return fail("Enter a valid CGPA");
            } catch (NumberFormatException e) {
                return fail("Enter a valid CGPA");
            }
        }
        if (usedElsewhere("candidate_education", "educational_qualification", cid, qual, row)) {
            return fail("This qualification is already added");
        }
        return save("candidate_education", row, Store.row("educational_qualification", qual, "course", course,
                "spec", spec, "passing_year", p.get("passing_year"), "institute_name", p.get("institute_name"),
                "course_type", type, "cgpa", cgpa), "Education details");
    }

    private static boolean isMonth(String m) {
        return m.matches("[1-9]|1[0-2]");
    }

    private Map<String, Object> updateExperience(Call.Params p) {
        Map<String, String> c = candidate(p);
        if (c == null) return fail("Invalid candidate");
        Map<String, String> row = target("candidate_experience", c.get("candidate_id"), p.get("id"));
        if (row == null) return fail("Experience record not found");
        if (p.get("designation").isEmpty() || p.get("organisation").isEmpty()) {
            return fail("Designation and organisation are required");
        }
        boolean present = "1".equals(p.get("presentcompanyOrnot"));
        String fromY = p.get("startsfromyear"), fromM = p.get("startsfrommonth");
        String tillY = present ? "0" : p.get("workingtillyear"), tillM = present ? "0" : p.get("workingtillmonth");
        if (!isYear(fromY) || !isMonth(fromM)) return fail("Select a valid start month and year");
        if (!present) {
            if (!isYear(tillY) || !isMonth(tillM)) return fail("Select a valid end month and year");
            if (Integer.parseInt(tillY) * 12 + Integer.parseInt(tillM) < Integer.parseInt(fromY) * 12 + Integer.parseInt(fromM)) {
                return fail("The end date is before the start date");
            }
        }
        return save("candidate_experience", row, Store.row("designation", p.get("designation"),
                "organisation", p.get("organisation"), "presentcompanyOrnot", present ? "1" : "0",
                "startsfromyear", fromY, "startsfrommonth", fromM, "workingtillyear", tillY, "workingtillmonth", tillM,
                "description", p.get("description")), "Experience details");
    }

    private Map<String, Object> updateLanguage(Call.Params p) {
        Map<String, String> c = candidate(p);
        if (c == null) return fail("Invalid candidate");
        String cid = c.get("candidate_id");
        Map<String, String> row = target("candidate_language", cid, p.get("id"));
        if (row == null) return fail("Language record not found");
        String lang = p.get("selectlanguage");
        if (s.find("language", "id", lang) == null) return fail("Select a valid language");
        if (p.get("proficiency").isEmpty()) return fail("Select a proficiency");
        String read = flag("1".equals(p.get("candidate_read"))), write = flag("1".equals(p.get("candidate_write")));
        String speak = flag("1".equals(p.get("candidate_speak")));
        if (read.equals("0") && write.equals("0") && speak.equals("0")) return fail("Choose read, write or speak");
        if (usedElsewhere("candidate_language", "selectlanguage", cid, lang, row)) return fail("This language is already added");
        return save("candidate_language", row, Store.row("selectlanguage", lang, "proficiency", p.get("proficiency"),
                "candidate_read", read, "candidate_write", write, "candidate_speak", speak), "Language");
    }
}
