/*
 * Checks two location managers, bd and amap, each a singleton kept in a static manager field,
 * against Robolectric's shadow location service. Before each test both fields are cleared. A test
 * clears one again mid-way to act as a new process, so the instance got next must read the last
 * fix from what the earlier one persisted. The bd tests feed a simulated GPS fix or turn every
 * provider off. The amap test runs the SDK's own service in-process, waits for its error report,
 * then hands the manager a fix.
 */
package evvirel.commons.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.APSService;
import com.baidu.location.BDLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evvirel.commons.lbs.amap.AMapLocationWrapper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationManagersTest {

    /** A new process: the singleton goes, what was written to disk stays. */
    private static void restart(Class<?> managerClass) throws Exception {
        Field f = managerClass.getDeclaredField("manager");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void newProcess() throws Exception {
        restart(evvirel.commons.lbs.bd.LocationManager.class);
        restart(evvirel.commons.lbs.amap.LocationManager.class);
    }

    private static Location fix(String provider, double lat, double lng) {
        // Accuracy, wall time and elapsed realtime are set along with the coordinates, since
        // Android treats a Location missing any of them as incomplete.
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void baiduManagerHandsOnTheDeviceFixAndRestoresItAfterRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so permission checks pass and the manager can
        // request updates from the system service.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager system = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);

        final List<BDLocation> got = new ArrayList<>();
        evvirel.commons.lbs.bd.LocationManager manager = evvirel.commons.lbs.bd.LocationManager.getInstance(app);
        manager.registerListener(new evvirel.commons.lbs.bd.LocationListener() {
            @Override public void onChanged(BDLocation loc) { got.add(loc); }
            @Override public void onError(BDLocation loc) { throw new AssertionError("error " + loc.getLocType()); }
        });
        manager.startLocation();
        // The shadow service delivers the simulated fix to registered listeners. Idling runs the
        // main-looper callbacks that pass it on to this test's listener.
        shadowOf(system).simulateLocation(fix(android.location.LocationManager.GPS_PROVIDER, 22.54, 114.06));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, got.size());
        // A fix from the GPS provider must be reported with the GPS location type, exactly once.
        assertEquals(BDLocation.TypeGpsLocation, got.get(0).getLocType());
        assertEquals(22.54, got.get(0).getLatitude(), 1e-9);
        manager.stopLocation();

        // The singleton is cleared after stopLocation, so the fix read next can only come from
        // persisted storage.
        restart(evvirel.commons.lbs.bd.LocationManager.class);
        BDLocation restored = evvirel.commons.lbs.bd.LocationManager.getInstance(app).getLastPersistentLocation();
        assertNotNull(restored);
        assertEquals(22.54, restored.getLatitude(), 1e-9);
        assertEquals(114.06, restored.getLongitude(), 1e-9);
    }

    @Test
    public void baiduManagerReportsAnErrorWithLocationOff() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager system = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, no fix can come. The manager must report
        // one error of the criteria-exception type instead.
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        final List<BDLocation> errors = new ArrayList<>();
        evvirel.commons.lbs.bd.LocationManager manager = evvirel.commons.lbs.bd.LocationManager.getInstance(app);
        manager.registerListener(new evvirel.commons.lbs.bd.LocationListener() {
            @Override public void onChanged(BDLocation loc) { throw new AssertionError("no fix expected"); }
            @Override public void onError(BDLocation loc) { errors.add(loc); }
        });
        manager.startLocation();
        shadowOf(Looper.getMainLooper()).idle();
        manager.stopLocation();
        assertEquals(1, errors.size());
        assertEquals(BDLocation.TypeCriteriaException, errors.get(0).getLocType());
    }

    @Test
    public void amapManagerRunsItsSdkAndRestoresTheLastFixAfterRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Robolectric runs no service by itself: the SDK's own service (in the manifest) answers the SDK's bind.
        Intent apsIntent = new Intent(app, APSService.class);
        APSService aps = Robolectric.buildService(APSService.class, apsIntent).create().get();
        // After this, binding to the APSService component returns that instance's binder, so the
        // SDK talks to its real service inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APSService.class), aps.onBind(apsIntent));

        final List<AMapLocation> got = new ArrayList<>();
        final List<AMapLocation> errors = new ArrayList<>();
        evvirel.commons.lbs.amap.LocationManager manager = evvirel.commons.lbs.amap.LocationManager.getInstance(app);
        manager.registerListener(new evvirel.commons.lbs.amap.LocationListener() {
            @Override public void onChanged(AMapLocation loc) { got.add(loc); }
            @Override public void onError(AMapLocation loc) { errors.add(loc); }
        });
        manager.startLocation();
        // Without cell towers, WiFi and its server the SDK can only report an error.
        for (int i = 0; i < 100 && errors.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(got.isEmpty());
        // A nonzero error code marks the report as a failure rather than a fix.
        assertTrue(errors.get(0).getErrorCode() != 0);

        // A fix as the SDK hands it on is kept, and read back from disk in a new process.
        manager.onLocationChanged(new AMapLocation(fix("gps", 39.9, 116.4)));
        assertEquals(1, got.size());
        manager.stopLocation();
        restart(evvirel.commons.lbs.amap.LocationManager.class);
        AMapLocationWrapper restored = evvirel.commons.lbs.amap.LocationManager.getInstance(app).getLastPersistentLocation();
        assertNotNull(restored);
        assertEquals(39.9, restored.getLatitude(), 1e-9);
        assertEquals(116.4, restored.getLongitude(), 1e-9);
    }
}
