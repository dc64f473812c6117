// Part of the stand-in for the app's web server (for tests and local runs): job fairs, their
// employers and jobs, and QR check-in.
package jobportal.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FairCalls extends Calls {
    private static final String[] FAIR = {"jobfairid", "jobfairtitle", "description", "venuelocation",
            "venueaddress_line1", "venuelandmark", "jobfairorganizer", "venuefromdate", "venuetodate",
            "venuefromtime", "venuetotime"};

    FairCalls(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Call> r) {
        r.put("JobFair", p -> fairList(p, "Jobfairlist", false));
        r.put("BookmarkedJobfair", p -> fairList(p, "Bookmarkedjobfairs", true));
        r.put("Appliedjobfair", this::appliedFairs);
        r.put("Applyjobfair", this::apply);
        r.put("Bookmarkjobfair", this::bookmark);
        r.put("Removejobfair", this::removeBookmark);
        r.put("Viewedstatusfair", this::viewed);
        r.put("Singlepagejobfair", this::singlePage);
        r.put("Participatingcompanies", this::companies);
        r.put("ViewEmployeerJob", this::employerJobs);
        r.put("ViewJobTypeFair", this::jobDetail);
        r.put("Viewstatusfair", this::statusAtFair);
        r.put("QrCode", this::qrCode);
        r.put("getEmployerdet", this::employerRooms);
    }

    private Map<String, String> fair(String id) {
        return s.find("jobfairs", "jobfairid", id);
    }

    private static Map<String, Object> fairBase(Map<String, String> f) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : FAIR) m.put(k, f.get(k));
        return m;
    }

    private boolean applied(String cid, String fid) {
        return s.find("jobfair_applications", "candidate_id", cid, "jobfairid", fid) != null;
    }

    private boolean fairBookmarked(String cid, String fid) {
        return s.find("jobfair_bookmarks", "candidate_id", cid, "jobfairid", fid) != null;
    }

    private static boolean ended(Map<String, String> f) {
        return f.get("venuetodate").compareTo(Store.today()) < 0;
    }

    private static List<Map<String, String>> byDate(List<Map<String, String>> fairs) {
        fairs.sort((a, b) -> a.get("venuefromdate").compareTo(b.get("venuefromdate")));
        return fairs;
    }

    private static Map<String, Object> withList(Map<String, Object> r, String key, Object list) {
        r.put(key, list);
        return r;
    }

    /** JobFair: active fairs that have not ended; BookmarkedJobfair: the candidate's bookmarked fairs. */
    private Map<String, Object> fairList(Call.Params p, String key, boolean onlyBookmarked) {
        Map<String, String> c = candidate(p);
        List<Map<String, Object>> list = new ArrayList<>();
        if (c == null) return withList(fail("Invalid candidate"), key, list);
        String cid = c.get("candidate_id");
        List<Map<String, String>> fairs = new ArrayList<>();
        for (Map<String, String> f : s.table("jobfairs")) {
            if (onlyBookmarked ? fairBookmarked(cid, f.get("jobfairid")) : "1".equals(f.get("status")) && !ended(f)) fairs.add(f);
        }
        for (Map<String, String> f : byDate(fairs)) {
            Map<String, Object> m = fairBase(f);
            m.put("Appliedstatus", flag(applied(cid, f.get("jobfairid"))));
            m.put("Bookmarkedstatus", flag(fairBookmarked(cid, f.get("jobfairid"))));
            m.put("status", f.get("status"));
            m.put("viewedstatus", flag(s.find("jobfair_views", "candidate_id", cid, "jobfairid", f.get("jobfairid")) != null));
            list.add(m);
        }
        return withList(ok(listMessage(list)), key, list);
    }

    private Map<String, Object> appliedFairs(Call.Params p) {
        Map<String, String> c = candidate(p);
        List<Map<String, Object>> list = new ArrayList<>();
        if (c == null) return withList(fail("Invalid candidate"), "Appliedjobfair", list);
        List<Map<String, String>> fairs = new ArrayList<>();
        for (Map<String, String> a : s.where("jobfair_applications", "candidate_id", c.get("candidate_id"))) {
            Map<String, String> f = fair(a.get("jobfairid"));
            if (f != null) fairs.add(f);
        }
        for (Map<String, String> f : byDate(fairs)) {
            Map<String, Object> m = fairBase(f);
            m.put("Bookmarkedstatus", flag(fairBookmarked(c.get("candidate_id"), f.get("jobfairid"))));
            m.put("status", f.get("status"));
            list.add(m);
        }
        return withList(ok(listMessage(list)), "Appliedjobfair", list);
    }

    private Map<String, Object> apply(Call.Params p) {
        Map<String, String> c = candidate(p), f = fair(p.get("jobfairid"));
        if (c == null) return fail("Invalid candidate");
        if (f == null) return fail("Invalid job fair");
        if (applied(c.get("candidate_id"), f.get("jobfairid"))) return fail("Already applied for this job fair");
        if (ended(f)) return fail("This job fair has ended");
        s.insert("jobfair_applications", Store.row("jobfairid", f.get("jobfairid"), "candidate_id", c.get("candidate_id"),
                "applieddate", Store.today()));
        return ok("Job fair applied successfully");
    }

    private Map<String, Object> bookmark(Call.Params p) {
        Map<String, String> c = candidate(p), f = fair(p.get("job_fairid"));
        if (c == null) return fail("Invalid candidate");
        if (f == null) return fail("Invalid job fair");
        if (fairBookmarked(c.get("candidate_id"), f.get("jobfairid"))) return fail("Job fair already bookmarked");
        s.insert("jobfair_bookmarks", Store.row("jobfairid", f.get("jobfairid"), "candidate_id", c.get("candidate_id"),
                "bookmarkdate", Store.today()));
        return ok("Job fair bookmarked");
    }

    private Map<String, Object> removeBookmark(Call.Params p) {
        Map<String, String> c = candidate(p), f = fair(p.get("job_fairid"));
        if (c == null) return fail("Invalid candidate");
        if (f == null) return fail("Invalid job fair");
        if (s.delete("jobfair_bookmarks", "jobfairid", f.get("jobfairid"), "candidate_id", c.get("candidate_id")) == 0) {
            return fail("Job fair is not bookmarked");
        }
        return ok("Bookmark removed");
    }

    private Map<String, Object> viewed(Call.Params p) {
        Map<String, String> c = candidate(p), f = fair(p.get("jobfair_id"));
        if (c == null) return fail("Invalid candidate");
        if (f == null) return fail("Invalid job fair");
        if (s.find("jobfair_views", "candidate_id", c.get("candidate_id"), "jobfairid", f.get("jobfairid")) == null) {
            s.insert("jobfair_views", Store.row("jobfairid", f.get("jobfairid"), "candidate_id", c.get("candidate_id"),
                    "viewdate", Store.today()));
        }
        return ok("Viewed status updated");
    }

    private Map<String, Object> singlePage(Call.Params p) {
        Map<String, String> c = candidate(p), f = fair(p.get("jobfairid"));
        Map<String, Object> r = c == null ? fail("Invalid candidate") : f == null ? fail("Invalid job fair") : ok("Success");
        r.put("Bookmarkedjobfair", flag(c != null && f != null && fairBookmarked(c.get("candidate_id"), f.get("jobfairid"))));
        List<Map<String, Object>> details = new ArrayList<>(), contacts = new ArrayList<>();
        if (c != null && f != null) {
            List<Map<String, String>> people = s.where("jobfair_contacts", "jobfairid", f.get("jobfairid"));
            Map<String, String> first = people.isEmpty() ? Store.row() : people.get(0);
            Map<String, Object> m = fairBase(f);
            m.put("venueaddress_line2", f.get("venueaddress_line2"));
            m.put("Appliedstatus", flag(applied(c.get("candidate_id"), f.get("jobfairid"))));
            m.put("previewurl", f.get("previewurl"));
            m.put("contactperson", first.getOrDefault("contact_person", ""));
            m.put("contactmobileno", first.getOrDefault("contact_mobileno", ""));
            m.put("contactemail", first.getOrDefault("contact_email", ""));
            details.add(m);
            for (Map<String, String> person : people) {
                Map<String, Object> k = new LinkedHashMap<>();
                for (String col : new String[]{"contact_person", "contact_mobileno", "contact_email", "contact_personrole"}) {
                    k.put(col, person.get(col));
                }
                contacts.add(k);
            }
        }
        r.put("singlejobfairDetails", details);
        r.put("Contact_details", contacts);
        return r;
    }

    private Map<String, String> attendance(String fid, String eid, String cid) {
        return s.find("jobfair_attendance", "jobfairid", fid, "employerid", eid, "candidate_id", cid);
    }

    private Map<String, Object> companies(Call.Params p) {
        Map<String, String> c = candidate(p), f = fair(p.get("jobfairid"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (c == null || f == null) {
            return withList(fail(c == null ? "Invalid candidate" : "Invalid job fair"), "Participating_Companies", list);
        }
        for (Map<String, String> fe : s.where("jobfair_employers", "jobfairid", f.get("jobfairid"))) {
            Map<String, String> e = employer(fe.get("employerid"));
            Map<String, String> a = attendance(f.get("jobfairid"), fe.get("employerid"), c.get("candidate_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("employername", e.getOrDefault("employername", ""));
            m.put("websiteurl", e.getOrDefault("websiteurl", ""));
            m.put("profileimage", e.getOrDefault("profileimage", ""));
            m.put("attentedstatus", a == null ? "0" : a.get("attentedstatus"));
            m.put("employerid", fe.get("employerid"));
            m.put("contactno", e.getOrDefault("contactno", ""));
            m.put("email", e.getOrDefault("email", ""));
            m.put("address", e.getOrDefault("address", ""));
            stages(m, a);
            list.add(m);
        }
        return withList(ok(listMessage(list)), "Participating_Companies", list);
    }

    private Map<String, String> fairEmployer(String fid, String eid) {
        return s.find("jobfair_employers", "jobfairid", fid, "employerid", eid);
    }

    private Map<String, Object> employerJobs(Call.Params p) {
        List<Map<String, Object>> list = new ArrayList<>();
        String fid = p.get("jobfairid"), eid = p.get("employerid");
        if (fairEmployer(fid, eid) == null) return withList(fail("Employer is not part of this job fair"), "jobfairjobs", list);
        String name = employer(eid).getOrDefault("employername", "");
        for (Map<String, String> j : s.where("jobfair_jobs", "jobfairid", fid, "employerid", eid)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("job_role", j.get("job_role"));
            m.put("employername", name);
            m.put("jobpost_type", j.get("jobpost_type"));
            m.put("job_location", j.get("job_location"));
            m.put("job_title", j.get("job_title"));
            m.put("job_vacancy", j.get("job_vacancy"));
            m.put("job_monthlysalary", j.get("job_monthlysalary"));
            m.put("expected_qualification", j.get("expected_qualification"));
            m.put("jobfairjob_id", j.get("jobfairjob_id"));
            list.add(m);
        }
        return withList(ok(listMessage(list)), "jobfairjobs", list);
    }

    /** Label of a master row, or the text "null" (what the popups show as Any / None) when unset. */
    private String labelOrNull(String table, String id) {
        String l = s.label(table, id);
        return l.isEmpty() ? "null" : l;
    }

    /** The popup texts of one fair job: ids are turned into the labels the popups show as they are. */
    private Map<String, Object> jobDetail(Call.Params p) {
        Map<String, String> j = s.find("jobfair_jobs", "jobfairjob_id", p.get("jobfairjobid"));
        if (j == null || (!p.get("jobfairid").isEmpty() && !p.get("jobfairid").equals(j.get("jobfairid")))
                || (!p.get("employerid").isEmpty() && !p.get("employerid").equals(j.get("employerid")))) {
            return fail("Job not found in this job fair");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("expected_qualificationtype", j.get("expected_qualificationtype").isEmpty() ? "Any"
                : s.label("educationtype", j.get("expected_qualificationtype")));
        m.put("expected_qualification", "0".equals(j.get("expected_qualification")) ? "Below SSLC"
                : labelOrNull("education", j.get("expected_qualification")));
        m.put("expected_specialization", labelOrNull("specialization", j.get("expected_specialization")));
        m.put("expected_minagelimit", j.get("expected_minagelimit"));
        m.put("expected_maxagelimit", j.get("expected_maxagelimit"));
        m.put("expected_gender", "4".equals(j.get("expected_gender")) ? "4" : s.label("gender", j.get("expected_gender")));
        m.put("job_monthlysalary", s.label("salary", j.get("job_monthlysalary")));
        m.put("job_vacancy", j.get("job_vacancy"));
        m.put("job_location", s.label("city", j.get("job_location")));
        m.put("job_title", j.get("job_title"));
        m.put("expected_experience", j.get("expected_experience").isEmpty() ? "Fresher"
                : s.label("experience", j.get("expected_experience")) + ("1".equals(s.label("experience", j.get("expected_experience"))) ? " Year" : " Years"));
        m.put("job_type", s.label("jobtype", j.get("job_type")));
        m.put("job_sector", s.label("sector", j.get("job_sector")));
        m.put("expected_skills", j.get("expected_skills"));
        Map<String, Object> r = ok("Success");
        r.put("jobfairemployerjobs", m);
        return r;
    }

    /** The candidate's furthest stage with one employer of a fair, as text. */
    static String stageText(Map<String, String> a) {
        if (a == null || !"1".equals(a.get("attentedstatus"))) return "Not Attended";
        String t = "Attended";
        String[] names = {"CV Shortlisted", "Call Letter Sent", "Selected", "Offer Letter Sent", "Rejected"};
        for (int i = 0; i < STAGES.length; i++) if ("1".equals(a.get(STAGES[i]))) t = names[i];
        return t;
    }

    private Map<String, Object> statusAtFair(Call.Params p) {
        Map<String, String> c = candidate(p), f = fair(p.get("jobfairid"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (c == null || f == null) {
            return withList(fail(c == null ? "Invalid candidate" : "Invalid job fair"), "candidatejobfairstatus", list);
        }
        if (!applied(c.get("candidate_id"), f.get("jobfairid"))) {
            return withList(fail("You have not applied for this job fair"), "candidatejobfairstatus", list);
        }
        for (Map<String, String> fe : s.where("jobfair_employers", "jobfairid", f.get("jobfairid"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("employername", employer(fe.get("employerid")).getOrDefault("employername", ""));
            m.put("jobfairtitle", f.get("jobfairtitle"));
            m.put("candidateappliedstatus", stageText(attendance(f.get("jobfairid"), fe.get("employerid"), c.get("candidate_id"))));
            list.add(m);
        }
        return withList(ok(listMessage(list)), "candidatejobfairstatus", list);
    }

    /** Check-in at an employer's desk: only for a candidate who applied to the fair the employer takes part in. */
    private Map<String, Object> qrCode(Call.Params p) {
        Map<String, String> c = candidate(p), f = fair(p.get("jobfairid"));
        if (c == null) return fail("Invalid candidate");
        if (f == null) return fail("Invalid job fair");
        if (!applied(c.get("candidate_id"), f.get("jobfairid"))) return fail("You have not applied for this job fair");
        Map<String, String> fe = fairEmployer(f.get("jobfairid"), p.get("employer_id"));
        if (fe == null) return fail("This employer is not part of this job fair");
        Map<String, String> a = attendance(f.get("jobfairid"), fe.get("employerid"), c.get("candidate_id"));
        if (a == null) {
            a = Store.row("jobfairid", f.get("jobfairid"), "employerid", fe.get("employerid"), "candidate_id", c.get("candidate_id"));
            for (String k : STAGES) a.put(k, "0");
            a = s.insert("jobfair_attendance", a);
        }
        a.put("attentedstatus", "1");
        a.put("checkintime", Store.now());
        return ok("Checked in at " + employer(fe.get("employerid")).getOrDefault("employername", "")
                + ", room " + fe.get("allocatedroom"));
    }

    /** The rooms of the fair's employers, the scanned employer first. */
    private Map<String, Object> employerRooms(Call.Params p) {
        String fid = p.get("jobfairid"), eid = p.get("employer_id");
        List<Map<String, Object>> list = new ArrayList<>();
        if (fairEmployer(fid, eid) == null) return withList(fail("Employer is not part of this job fair"), "All_Employer_details", list);
        List<Map<String, String>> rows = s.where("jobfair_employers", "jobfairid", fid);
        rows.sort((a, b) -> Boolean.compare(!a.get("employerid").equals(eid), !b.get("employerid").equals(eid)));
        for (Map<String, String> fe : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("employername", employer(fe.get("employerid")).getOrDefault("employername", ""));
            m.put("allocatedroom", fe.get("allocatedroom"));
            list.add(m);
        }
        return withList(ok(listMessage(list)), "All_Employer_details", list);
    }
}
