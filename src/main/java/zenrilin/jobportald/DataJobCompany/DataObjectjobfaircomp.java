package zenrilin.jobportald.DataJobCompany;

/**
 * A company row of a job fair's skeleton list; only the company name is kept.
 */
public class DataObjectjobfaircomp {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
