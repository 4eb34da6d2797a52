/*
 * Tests that the MoveTaskToBack plugin answers OK when the activity's task moves back, F07 for
 * another action and F09 when the move fails.
 */
package de.talletra.cordova.movetasktoback;

import static org.junit.Assert.assertEquals;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoveTaskToBackTest {

    /** An activity whose task can't be moved. */
    public static class StuckActivity extends CordovaActivity {
        @Override
        public boolean moveTaskToBack(boolean nonRoot) {
            // false is what Activity.moveTaskToBack returns when the task was not moved, and the
            // plugin reports that as an error.
            return false;
        }
    }

    @Test
    public void movesTheTaskToTheBackAndRejectsOtherActions() throws Exception {
        CordovaHost host = new CordovaHost();
        assertEquals(new CordovaHost.Result("S01", "sOK"), host.result(host.exec("MoveTaskToBack", "moveTaskToBack")));
        // F07 is Cordova's invalid-action status, given here for "finish".
        assertEquals(new CordovaHost.Result("F07", "sInvalid action"), host.result(host.exec("MoveTaskToBack", "finish")));
    }

    @Test
    public void aTaskThatStaysAnswersTheError() throws Exception {
        CordovaHost host = new CordovaHost(StuckActivity.class);
        assertEquals(new CordovaHost.Result("F09", "sfailed to move activity"), host.result(host.exec("MoveTaskToBack", "moveTaskToBack")));
    }
}
