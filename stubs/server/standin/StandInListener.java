package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the stand-in server before the test run (surefire's listener property names it). */
public class StandInListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		StandInServer.start();
	}
}
