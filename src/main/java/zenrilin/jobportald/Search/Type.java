/*
 * Holds one job-type entry: its name, job count as text, and an integer id, each with a getter and
 * a setter.
 */
package zenrilin.jobportald.Search;

public class Type {
    private String jobtype;
    private String jobcount;
    private int typeid;
    public Type(String loc, String jcount, int locid){
        jobtype = loc;
        jobcount = jcount;
        typeid = locid;
    }
    /**
     * getloc and getLocid return the type name and the type id.
     */
    public String getloc(){
        return jobtype;
    }
    public void setloc(String loc){
        jobtype= loc;
    }
    public String getjobcount(){
        return jobcount;
    }
    public void setJobcount(String jcount){
        jobcount = jcount;
    }
    public int getLocid(){
        return typeid;
    }
    public void setlocid(int locid){
        typeid= locid;
    }
}
