/*
 * Holds one disability filter option: its label, its job count kept as text, and a numeric id. The
 * getters and setters keep the location-style names getloc and getLocid.
 */
package zenrilin.jobportald.Search;

public class Disability {
    private String jobdisability;
    private String jobcount;
    private int disabilityid;

    /**
     * No checks are made, so a null label or count is stored as given.
     */
    public Disability(String jobdisability, String jobcount, int disabilityid) {
        this.jobdisability = jobdisability;
        this.jobcount = jobcount;
        this.disabilityid = disabilityid;
    }

    public String getloc() {
        return jobdisability;
    }

    public void setloc(String jobdisability) {
        this.jobdisability = jobdisability;
    }

    public String getjobcount() {
        return jobcount;
    }

    public void setJobcount(String jobcount) {
        this.jobcount = jobcount;
    }

    public int getLocid() {
        return disabilityid;
    }

    public void setlocid(int disabilityid) {
        this.disabilityid = disabilityid;
    }
}
