/*
 * Checks that SPUtils reads server-set switches from preferences by channel and version. It also
 * checks that the device id is withheld until consent and then stays fixed once it has been read.
 */
package com.vallanex.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;

import com.vallanex.AppTestBase;

import org.junit.Test;

/** Server-driven switches by channel/version, and the device identity behind the consent gate. */
public class SPUtilsTest extends AppTestBase {

    @Test
    public void switchesHideVipAndVideoForListedChannelVersion() {
        // A switch entry is the channel and version name joined by %%%. The list below holds
        // vivo%%%1.0 and this build's own entry, and only the latter names this channel and
        // version.
        String mine = "official%%%" + SPUtils.getAppVersionName();
        assertEquals("official", SPUtils.getChannel());
        assertTrue(SPUtils.isShowVIP());
        assertFalse(SPUtils.isVideoState());
        SPUtils.putData("version_channel_charge", "vivo%%%1.0," + mine);
        SPUtils.putData("sys_cof_data_no_video", mine);
        assertFalse(SPUtils.isShowVIP());
        assertTrue(SPUtils.isVideoState());
    }

    @Test
    public void deviceIdNeedsConsentThenStaysTheSame() {
        // Before agree(), the id is the fixed marker notaccpri rather than anything read from the
        // device.
        assertEquals("notaccpri", SPUtils.getSingleValue());
        agree();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abcdef123");
        assertEquals(Build.MODEL + ":abcdef123", SPUtils.getSingleValue());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "other999");
        // The first id, model plus ANDROID_ID, is kept. Changing ANDROID_ID afterwards does not
        // change what is returned.
        assertEquals(Build.MODEL + ":abcdef123", SPUtils.getSingleValue());
        assertFalse(SPUtils.getCreateTime().isEmpty());
    }

    @Test
    public void currentSearchBeforeAnyIsEmpty() {
        // With no search stored, the result is a one-element array holding an empty string, not an
        // empty array.
        assertArrayEquals(new String[]{""}, SPUtils.getCurrentSearch());
    }
}
