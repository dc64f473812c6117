// Part of the stand-in for the app's web server (for tests and local runs): helpers shared by the calls.
package jobportal.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Base of the call groups: reply builders and the job rows most lists share. */
abstract class Calls {
    static final String[] STAGES = {"cvshortliststatus", "calllettersendstatus", "shortlistedstatus",
            "offerlettersendstatus", "rejectstatus"};
    final Store s;

    Calls(Store s) {
        this.s = s;
    }

    /** Puts this group's calls into the routing map, by their Config constant name. */
    abstract void register(Map<String, Call> routes);

    static Map<String, Object> ok(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", true);
        r.put("message", message);
        return r;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", false);
        r.put("message", message);
        return r;
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Map<String, String> candidate(Call.Params p) {
        return s.find("candidates", "candidate_id", p.get("candidate_id"));
    }

    Map<String, String> employer(String id) {
        Map<String, String> e = s.find("employers", "employerid", id);
        return e != null ? e : Store.row();
    }

    /** Approved and not past its closing date. */
    static boolean isOpen(Map<String, String> job) {
        return "1".equals(job.get("status")) && job.get("closingdate").compareTo(Store.today()) >= 0;
    }

    /** Open jobs, newest first. */
    List<Map<String, String>> openJobs() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> j : s.table("jobs")) if (isOpen(j)) out.add(j);
        out.sort(NEWEST);
        return out;
    }

    static final Comparator<Map<String, String>> NEWEST = Comparator
            .comparing((Map<String, String> j) -> j.get("approveddate"))
            .thenComparing(j -> num(j.get("job_id"))).reversed();

    /** The JOB fields of API.md: what every job card reads. */
    Map<String, Object> jobCard(Map<String, String> job) {
        Map<String, String> e = employer(job.get("employerid"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("job_id", job.get("job_id"));
        m.put("employerid", job.get("employerid"));
        m.put("empdistrictid", e.getOrDefault("empdistrictid", ""));
        m.put("jobtitle", job.get("jobtitle"));
        m.put("minexperience", job.get("minexperience"));
        m.put("monthlysalary", job.get("monthlysalary"));
        m.put("employername", e.getOrDefault("employername", ""));
        m.put("jobrole", job.get("jobrole"));
        m.put("joblocation", job.get("joblocation"));
        m.put("sector", job.get("sector"));
        m.put("employerimage", e.getOrDefault("profileimage", ""));
        return m;
    }

    Map<String, String> application(String candidateId, String jobId) {
        return s.find("applications", "candidate_id", candidateId, "job_id", jobId);
    }

    boolean bookmarked(String candidateId, String jobId) {
        return s.find("bookmarks", "candidate_id", candidateId, "job_id", jobId) != null;
    }

    boolean viewed(String candidateId, String jobId) {
        return s.find("job_views", "candidate_id", candidateId, "job_id", jobId) != null;
    }

    /** Copies the five stage flags from a row, or "0" for each when there is no row. */
    static void stages(Map<String, Object> out, Map<String, String> from) {
        for (String k : STAGES) out.put(k, from == null ? "0" : from.getOrDefault(k, "0"));
    }

    /** A job card with the candidate's Viewed/Applied/Bookmarked flags and stages. */
    Map<String, Object> jobWithFlags(Map<String, String> job, String candidateId) {
        Map<String, Object> m = jobCard(job);
        Map<String, String> app = application(candidateId, job.get("job_id"));
        m.put("Viewedstatus", flag(viewed(candidateId, job.get("job_id"))));
        m.put("Appliedstatus", flag(app != null));
        m.put("Bookmarkedstatus", flag(bookmarked(candidateId, job.get("job_id"))));
        stages(m, app);
        return m;
    }

    static String listMessage(List<?> rows) {
        return rows.isEmpty() ? "No records found" : "Success";
    }
}
