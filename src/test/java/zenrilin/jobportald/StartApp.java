package zenrilin.jobportald;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/**
 * The README's start command: launches the launcher activity (LoginActivity) against the backend
 * stand-in under Robolectric, saves a screenshot and prints what the screen shows.
 * Run with: mvn -q test -Dtest=StartApp -Dmaven.test.redirectTestOutputToFile=false
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        File shot = screenshot(activity, "start");
        System.out.println("Backend stand-in: " + server.baseUrl());
        System.out.println("Screenshot: " + shot.getAbsolutePath());
        System.out.println("The screen shows: " + screenText(activity));
    }
}
