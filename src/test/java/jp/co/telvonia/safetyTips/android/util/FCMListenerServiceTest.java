/*
 * Checks that FCMListenerService.onNewToken stores the new token under the registration-id
 * preference and then re-registers with the stub server. The server must receive a "RSW030110"
 * record with the country, and one "RSW010110/<slot>" record for each filled address slot. Slots 1
 * and 3 are filled and slot 2 is left empty, so slot 2 must get no record.
 */
package jp.co.telvonia.safetyTips.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class FCMListenerServiceTest {

    @Test
    public void newTokenIsStoredAndCountryAndEachPlaceRegisteredAgain() {
        Context c = TestSupport.context();
        StubServer server = TestSupport.server();
        TestSupport.registeredUser("US");
        TestSupport.prefs().edit()
                .putString(c.getString(R.string.key_address_region1), "3")
                .putString(c.getString(R.string.key_address_pref1), "13")
                .putString(c.getString(R.string.key_address_city1), "101")
                .putString(c.getString(R.string.key_address_town1), "-1")
                .putString(c.getString(R.string.key_address_region3), "3")
                .putString(c.getString(R.string.key_address_pref3), "13")
                .putString(c.getString(R.string.key_address_city3), "104")
                .putString(c.getString(R.string.key_address_town3), "1")
                .commit();
        // nanoTime keeps the token unique, so records the shared stub server holds from other
        // tests cannot satisfy these checks.
        String token = "token-" + System.nanoTime();

        Robolectric.setupService(FCMListenerService.class).onNewToken(token);
        assertEquals(token, TestSupport.prefs().getString(c.getString(R.string.key_registration_id), null));
        // Registration happens asynchronously, so the test waits until all three records exist
        // before reading any of their fields.
        TestSupport.waitFor(() -> server.registration(token, "RSW030110") != null
                && server.registration(token, "RSW010110/1") != null && server.registration(token, "RSW010110/3") != null);
        assertEquals("US", server.registration(token, "RSW030110").get("country_Id"));
        // A town of "-1" is left out of location ("3,13,101"), while town "1" is appended
        // ("3,13,104,1"). Slot 3's location_id is "1310400".
        assertEquals("3,13,101", server.registration(token, "RSW010110/1").get("location"));
        assertEquals("3,13,104,1", server.registration(token, "RSW010110/3").get("location"));
        assertEquals("1310400", server.registration(token, "RSW010110/3").get("location_id"));
        assertNull(server.registration(token, "RSW010110/2"));
    }
}
