/*
 * Checks that the session file "__local_last_session.json" in filesDir appears only after consent.
 * The same screen is paused before agree, given half a second, and checked for absence. After
 * agree it is resumed and paused again, and the test waits for the file.
 */
package com.vallanex.networkdisk.ui.base;

import static org.junit.Assert.assertFalse;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.ui.act.my.StatementAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** J9: usage statistics (Baidu) record a session only once the user has agreed. */
public class BaseActivityStatsTest extends AppTestBase {
    @Test
    public void sessionRecordedOnlyAfterConsent() throws Exception {
        File session = new File(app.getFilesDir(), "__local_last_session.json");
        ActivityController<StatementAct> c = Robolectric.buildActivity(StatementAct.class).setup();
        c.pause();
        // The fixed sleep gives any background write time to happen, so the absence check means
        // something.
        Thread.sleep(500);
        assertFalse(session.exists());
        agree();
        c.resume().pause();
        waitFor(session::exists);
    }
}
