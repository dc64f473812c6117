package zenrilin.jobportald.HomePage.DataJobFair;

/**
 * An employer row of a job fair's skeleton lists; only the employer name is kept.
 */
public class DataObjectEmployeerComp {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
