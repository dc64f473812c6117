// Part of the stand-in for the app's web server (for tests and local runs): job posts, applying,
// bookmarks, views and the job page.
package jobportal.backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class JobCalls extends Calls {
    private static final String[] APPLIED_DETAILS = {"applieddate", "shortlisteddate", "interviewschedulededdate",
            "selecteddate", "rejecteddate", "callletter_interviewtype", "callletter_date", "callletter_time",
            "callletter_comments", "callletter_assessmentlink", "offerletterfile"};

    JobCalls(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Call> r) {
        r.put("Recommended", this::recommended);
        r.put("Latestjob", p -> cards(p, "Latestjobs", openJobs()));
        r.put("JObPost", this::jobPost);
        r.put("AppliedJob", this::appliedJobs);
        r.put("Bookmarkedjobs", this::bookmarkedJobs);
        r.put("ParticularSector", this::particularSector);
        r.put("Bookmarkjob", this::bookmark);
        r.put("Removebookmarkjob", this::removeBookmark);
        r.put("Viewedstatus", this::viewed);
        r.put("ApplyJob", this::apply);
        r.put("Singlepagejob", this::singlePage);
        r.put("Relatedjobs", this::related);
        r.put("Postedcountjob", this::postedCount);
    }

    private Map<String, String> job(Call.Params p) {
        return s.find("jobs", "job_id", p.get("job_id"));
    }

    /** A plain list of job cards under one key. */
    private Map<String, Object> cards(Call.Params p, String key, List<Map<String, String>> jobs) {
        if (candidate(p) == null) return withList(fail("Invalid candidate"), key, new ArrayList<>());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> j : jobs) list.add(jobCard(j));
        return withList(ok(listMessage(list)), key, list);
    }

    private static Map<String, Object> withList(Map<String, Object> r, String key, Object list) {
        r.put(key, list);
        return r;
    }

    /** Open jobs not yet applied for, best match first: shared skills, then skill sectors, then home district. */
    private Map<String, Object> recommended(Call.Params p) {
        Map<String, String> c = candidate(p);
        Map<String, Object> inner = new LinkedHashMap<>();
        if (c == null) {
            inner.put("recommendedjobs", new ArrayList<>());
            return withList(fail("Invalid candidate"), "recommendedjobs", inner);
        }
        String cid = c.get("candidate_id");
        Set<String> skills = new HashSet<>(), sectors = new HashSet<>();
        for (Map<String, String> cs : s.where("candidate_skill", "candidate_id", cid)) {
            Map<String, String> sk = s.find("skill", "id", cs.get("skill_id"));
            if (sk != null) {
                skills.add(sk.get("shortname").toLowerCase());
                sectors.add(sk.get("sectorid"));
            }
        }
        List<Map<String, String>> open = new ArrayList<>(), best = new ArrayList<>();
        Map<Map<String, String>, Integer> score = new IdentityHashMap<>();
        for (Map<String, String> j : openJobs()) {
            if (application(cid, j.get("job_id")) != null) continue;
            open.add(j);
            int n = 0;
            for (String k : j.get("expected_skills").split(",")) if (skills.contains(k.trim().toLowerCase())) n += 2;
            if (sectors.contains(j.get("sector"))) n++;
            if (j.get("joblocation").equals(c.get("district"))) n++;
            if (n > 0) {
                best.add(j);
                score.put(j, n);
            }
        }
        best.sort((a, b) -> score.get(b) - score.get(a));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> j : best.isEmpty() ? open : best) list.add(jobCard(j));
        inner.put("recommendedjobs", list);
        return withList(ok(listMessage(list)), "recommendedjobs", inner);
    }

    private Map<String, Object> jobPost(Call.Params p) {
        Map<String, String> c = candidate(p);
        List<Map<String, Object>> list = new ArrayList<>();
        if (c != null) for (Map<String, String> j : openJobs()) list.add(jobWithFlags(j, c.get("candidate_id")));
        return withList(c == null ? fail("Invalid candidate") : ok(listMessage(list)), "jobpost", list);
    }

    private Map<String, Object> particularSector(Call.Params p) {
        Map<String, String> c = candidate(p);
        Map<String, String> sector = s.find("sector", "id", p.get("sector_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (c == null || sector == null) {
            return withList(fail(c == null ? "Invalid candidate" : "Invalid sector"), "Particularcitydetails", list);
        }
        for (Map<String, String> j : openJobs()) {
            if (j.get("sector").equals(sector.get("id"))) list.add(jobWithFlags(j, c.get("candidate_id")));
        }
        return withList(ok(listMessage(list)), "Particularcitydetails", list);
    }

    private Map<String, Object> appliedJobs(Call.Params p) {
        Map<String, String> c = candidate(p);
        List<Map<String, Object>> list = new ArrayList<>();
        if (c != null) {
            List<Map<String, String>> apps = s.where("applications", "candidate_id", c.get("candidate_id"));
            apps.sort((a, b) -> b.get("applieddate").compareTo(a.get("applieddate")));
            for (Map<String, String> a : apps) {
                Map<String, String> j = s.find("jobs", "job_id", a.get("job_id"));
                if (j == null) continue;
                Map<String, Object> card = jobCard(j);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("jobid", card.remove("job_id"));
                m.putAll(card);
                m.put("Bookmarkedstatus", flag(bookmarked(c.get("candidate_id"), j.get("job_id"))));
                stages(m, a);
                list.add(m);
            }
        }
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("Appliedjobdetails", list);
        return withList(c == null ? fail("Invalid candidate") : ok(listMessage(list)), "Appliedjobs", inner);
    }

    private Map<String, Object> bookmarkedJobs(Call.Params p) {
        Map<String, String> c = candidate(p);
        List<Map<String, Object>> list = new ArrayList<>();
        if (c != null) {
            String cid = c.get("candidate_id");
            List<Map<String, String>> marks = s.where("bookmarks", "candidate_id", cid);
            marks.sort((a, b) -> b.get("bookmarkdate").compareTo(a.get("bookmarkdate")));
            for (Map<String, String> b : marks) {
                Map<String, String> j = s.find("jobs", "job_id", b.get("job_id"));
                if (j == null) continue;
                Map<String, Object> m = jobCard(j);
                Map<String, String> app = application(cid, j.get("job_id"));
                m.put("Viewedstatus", flag(viewed(cid, j.get("job_id"))));
                m.put("Appliedstatus", flag(app != null));
                stages(m, app);
                list.add(m);
            }
        }
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("bookmarkedjobs", list);
        return withList(c == null ? fail("Invalid candidate") : ok(listMessage(list)), "Bookmarkedjobsdetails", inner);
    }

    /** The refusal common to the calls that change a candidate's jobs, or null when all is well. */
    private Map<String, Object> refuse(Call.Params p, Map<String, String> c, Map<String, String> j) {
        if (c == null) return fail("Invalid candidate");
        if (j == null) return fail("Invalid job");
        String emp = p.get("employer_id");
        if (!emp.isEmpty() && !emp.equals(j.get("employerid"))) return fail("Invalid employer for this job");
        return null;
    }

    private Map<String, Object> bookmark(Call.Params p) {
        Map<String, String> c = candidate(p), j = job(p);
        Map<String, Object> no = refuse(p, c, j);
        if (no != null) return no;
        if (bookmarked(c.get("candidate_id"), j.get("job_id"))) return fail("Job already bookmarked");
        s.insert("bookmarks", Store.row("candidate_id", c.get("candidate_id"), "job_id", j.get("job_id"),
                "employerid", j.get("employerid"), "bookmarkdate", Store.today()));
        return ok("Job bookmarked");
    }

    private Map<String, Object> removeBookmark(Call.Params p) {
        Map<String, String> c = candidate(p), j = job(p);
        Map<String, Object> no = refuse(p, c, j);
        if (no != null) return no;
        if (s.delete("bookmarks", "candidate_id", c.get("candidate_id"), "job_id", j.get("job_id")) == 0) {
            return fail("Job is not bookmarked");
        }
        return ok("Bookmark removed");
    }

    private Map<String, Object> viewed(Call.Params p) {
        Map<String, String> c = candidate(p), j = job(p);
        Map<String, Object> no = refuse(p, c, j);
        if (no != null) return no;
        if (!viewed(c.get("candidate_id"), j.get("job_id"))) {
            s.insert("job_views", Store.row("candidate_id", c.get("candidate_id"), "job_id", j.get("job_id"),
                    "viewdate", Store.today()));
        }
        return ok("Viewed status updated");
    }

    private Map<String, Object> apply(Call.Params p) {
        Map<String, String> c = candidate(p), j = job(p);
        Map<String, Object> no = refuse(p, c, j);
        if (no != null) return no;
        if (application(c.get("candidate_id"), j.get("job_id")) != null) return fail("Already applied for this job");
        if (!isOpen(j)) return fail("This job is closed");
        Map<String, String> a = Store.row("candidate_id", c.get("candidate_id"), "job_id", j.get("job_id"),
                "employerid", j.get("employerid"), "applieddate", Store.today());
        for (String k : STAGES) a.put(k, "0");
        s.insert("applications", a);
        return ok("Job applied successfully");
    }

    private int postedCount(String employerId) {
        int n = 0;
        for (Map<String, String> j : openJobs()) if (j.get("employerid").equals(employerId)) n++;
        return n;
    }

    private Map<String, Object> singlePage(Call.Params p) {
        Map<String, String> c = candidate(p), j = job(p);
        String cid = c == null ? "" : c.get("candidate_id");
        Map<String, Object> r = c == null ? fail("Invalid candidate") : j == null ? fail("Invalid job") : ok("Success");
        r.put("Bookmarked_status", flag(c != null && j != null && bookmarked(cid, j.get("job_id"))));
        r.put("Postedjobscount", j == null ? "0" : String.valueOf(postedCount(j.get("employerid"))));
        List<Map<String, Object>> list = new ArrayList<>();
        if (c != null && j != null) {
            Map<String, String> e = employer(j.get("employerid"));
            Map<String, String> app = application(cid, j.get("job_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"job_id", "employerid", "jobtitle", "jobrole", "sector", "joblocation",
                    "noofpositions", "expected_qualification", "minexperience", "monthlysalary", "jobdescription"}) {
                m.put(k, j.get(k));
            }
            m.put("employername", e.getOrDefault("employername", ""));
            m.put("approveddate", j.get("approveddate"));
            m.put("closingdate", j.get("closingdate"));
            m.put("websiteurl", e.getOrDefault("websiteurl", ""));
            m.put("contactno", e.getOrDefault("contactno", ""));
            m.put("aboutemployer", e.getOrDefault("aboutemployer", ""));
            m.put("profileimage", e.getOrDefault("profileimage", ""));
            m.put("Appliedstatus", flag(app != null));
            m.put("Viewedstatus", flag(viewed(cid, j.get("job_id"))));
            m.put("expected_skills", j.get("expected_skills"));
            m.put("email", e.getOrDefault("email", ""));
            for (String k : new String[]{"expected_gender", "jobtype", "agelimit", "max_agelimit"}) m.put(k, j.get(k));
            stages(m, app);
            for (String k : APPLIED_DETAILS) m.put(k, app == null ? "" : app.get(k));
            list.add(m);
        }
        r.put("Apply_single_job_details", list);
        return r;
    }

    private Map<String, Object> related(Call.Params p) {
        Map<String, String> c = candidate(p), j = job(p);
        List<Map<String, Object>> list = new ArrayList<>();
        if (c == null || j == null) return withList(fail(c == null ? "Invalid candidate" : "Invalid job"), "jobpost", list);
        String sector = p.get("sector_id").isEmpty() ? j.get("sector") : p.get("sector_id");
        for (Map<String, String> o : openJobs()) {
            if (o.get("sector").equals(sector) && !o.get("job_id").equals(j.get("job_id"))) list.add(jobCard(o));
        }
        return withList(ok(listMessage(list)), "jobpost", list);
    }

    private Map<String, Object> postedCount(Call.Params p) {
        Map<String, String> e = s.find("employers", "employerid", p.get("employerid"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (e == null) return withList(fail("Invalid employer"), "employerjobsdata", list);
        for (Map<String, String> j : openJobs()) {
            if (!j.get("employerid").equals(e.get("employerid"))) continue;
            Map<String, Object> m = jobCard(j);
            m.remove("employerimage");
            m.put("profileimage", e.get("profileimage"));
            list.add(m);
        }
        return withList(ok(listMessage(list)), "employerjobsdata", list);
    }
}
