/*
 * Holds one experience filter option: its label, its job count kept as text, and a numeric id.
 * Access goes through the location-style getloc and getLocid.
 */
package zenrilin.jobportald.Search;

public class Experience {
    private String jobexptype;
    private String jobcount;
    private int exptypeid;

    /**
     * No checks are made, so a null label or count is stored as given.
     */
    public Experience(String jobexptype, String jobcount, int exptypeid) {
        this.jobexptype = jobexptype;
        this.jobcount = jobcount;
        this.exptypeid = exptypeid;
    }

    public String getloc() {
        return jobexptype;
    }

    public void setloc(String jobexptype) {
        this.jobexptype = jobexptype;
    }

    public String getjobcount() {
        return jobcount;
    }

    public void setJobcount(String jobcount) {
        this.jobcount = jobcount;
    }

    public int getLocid() {
        return exptypeid;
    }

    public void setlocid(int exptypeid) {
        this.exptypeid = exptypeid;
    }
}
