package jp.co.telvonia.safetyTips.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's side of locating, for tests that use it as a shadow: every Geocoder gives the
 * address set by answer() (the app makes its own Geocoder), fixes come through LocationManager.
 */
@Implements(Geocoder.class)
public class DeviceLocation {
    private static List<Address> sAnswer = Collections.emptyList();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return sAnswer;
    }

    /** The geocoder's answer as a device in Japan gives it (no address lines). */
    public static void answer(String adminArea, String locality, String subLocality) {
        Address address = new Address(Locale.JAPAN);
        address.setAdminArea(adminArea);
        address.setLocality(locality);
        address.setSubLocality(subLocality);
        sAnswer = Collections.singletonList(address);
    }

    public static void grant() {
        shadowOf((Application) TestSupport.context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** The LocationManager of this context (each context has its own here). */
    public static ShadowLocationManager manager(Context context) {
        return shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /** Location on, with both providers, as the context sees them. */
    public static void turnOn(Context context) {
        manager(context).setLocationEnabled(true);
        manager(context).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager(context).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** Gives a fix to the context's listeners of the provider, once one listens. */
    public static void fix(Context context, String provider) {
        ShadowLocationManager manager = manager(context);
        TestSupport.waitFor(() -> !manager.getLocationUpdateListeners(provider).isEmpty());
        Location location = new Location(provider);
        location.setLatitude(35.68);
        location.setLongitude(139.76);
        location.setTime(System.currentTimeMillis());
        manager.simulateLocation(location);
    }
}
