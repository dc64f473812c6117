/*
 * Holds one top-company entry with a name, job count and id, all stored as strings, each with a
 * getter and a setter.
 */
package zenrilin.jobportald.Search;

public class TopCom {
    private String jobtopcom;
    private String jobcount;
    private String topcomid;
    public TopCom(String loc, String jcount, String locid){
        jobtopcom = loc;
        jobcount = jcount;
        topcomid = locid;
    }
    /**
     * getloc and getLocid return the company name and the company id.
     */
    public String getloc(){
        return jobtopcom;
    }
    public void setloc(String loc){
        jobtopcom= loc;
    }
    public String getjobcount(){
        return jobcount;
    }
    public void setJobcount(String jcount){
        jobcount = jcount;
    }
    public String getLocid(){
        return topcomid;
    }
    public void setlocid(String locid){
        topcomid= locid;
    }
}
