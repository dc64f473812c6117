/*
 * Holds one education-type filter option: its label, its job count kept as text, and a numeric id.
 * Access goes through the location-style getloc and getLocid.
 */
package zenrilin.jobportald.Search;

public class EduType {
    private String jobedutype;
    private String jobcount;
    private int edutypeid;

    /**
     * No checks are made, so a null label or count is stored as given.
     */
    public EduType(String jobedutype, String jobcount, int edutypeid) {
        this.jobedutype = jobedutype;
        this.jobcount = jobcount;
        this.edutypeid = edutypeid;
    }

    public String getloc() {
        return jobedutype;
    }

    public void setloc(String jobedutype) {
        this.jobedutype = jobedutype;
    }

    public String getjobcount() {
        return jobcount;
    }

    public void setJobcount(String jobcount) {
        this.jobcount = jobcount;
    }

    public int getLocid() {
        return edutypeid;
    }

    public void setlocid(int edutypeid) {
        this.edutypeid = edutypeid;
    }
}
