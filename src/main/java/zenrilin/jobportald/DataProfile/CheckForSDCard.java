package zenrilin.jobportald.DataProfile;

import android.os.Environment;

//Check weather external SDCard presentor not

public class CheckForSDCard {
    //Check If SD Card is present or not method
    public static boolean isSDCardPresent() {
        //Check for SD Card
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
