/*
 * Stand-in backend (see StubServer): the profile endpoints: the profile and the devices of the account
 * whose token is sent, the city list, and the picture upload (kept and served at the URL it answers).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class ProfileRoutes {

    private static final String MEMBER = "/api/member/";
    private static final String DEVICE = "/api/device/";
    /** The server's cities: id → name. */
    private static final Map<Integer, String> CITIES = new LinkedHashMap<>();
    private static final String[] FIELDS = {"avatarUrl", "nickName", "email", "cityId", "address", "socialAccount"};
    /** account → profile fields. */
    private static final Map<String, Map<String, Object>> PROFILES = new ConcurrentHashMap<>();
    /** account → its devices. */
    private static final Map<String, List<Map<String, Object>>> DEVICES = new ConcurrentHashMap<>();
    /** path → uploaded picture. */
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    static {
        CITIES.put(1, "Beijing");
        CITIES.put(2, "Shanghai");
        CITIES.put(3, "Shenzhen");
        CITIES.put(4, "London");
        CITIES.put(5, "New York");
    }

    static void register() {
        StubServer.accountRoute(MEMBER + "getCustomerInfo", (request, account) -> StubServer.ok(profile(account)));
        StubServer.accountRoute(MEMBER + "cityList", (request, account) -> {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (Map.Entry<Integer, String> city : CITIES.entrySet()) {
                cities.add(StubServer.map("id", city.getKey(), "name", city.getValue()));
            }
            return StubServer.ok(cities);
        });
        StubServer.accountRoute(MEMBER + "updateCustomerInfo", (request, account) -> {
            Map<String, Object> profile = profile(account);
            for (String field : FIELDS) {
                String value = request.param(field);
                if (value == null) {
                    continue;
                }
                if (field.equals("cityId")) {
                    Integer cityId = parseInt(value);
                    if (cityId == null || !CITIES.containsKey(cityId)) {
                        return StubServer.reply(400, "No such city", null);
                    }
                    profile.put("cityId", cityId);
                    profile.put("cityName", CITIES.get(cityId));
                } else if (field.equals("nickName") && value.trim().isEmpty()) {
                    return StubServer.reply(400, "The nickname can't be empty", null);
                } else {
                    profile.put(field, value);
                }
                return StubServer.reply(200, "Saved", null);
            }
            return StubServer.reply(400, "Nothing to update", null);
        });
        StubServer.accountRoute("/api/image/image", (request, account) -> {
            byte[] image = request.files.get("image");
            if (image == null || image.length == 0) {
                return StubServer.reply(400, "No picture sent", null);
            }
            String path = "/api/image/file/" + NEXT_ID.getAndIncrement() + ".jpg";
            IMAGES.put(path, image);
            StubServer.route(path, get -> IMAGES.containsKey(path) ? IMAGES.get(path) : StubServer.reply(404, "Gone", null));
            String host = request.header("Host");
            return StubServer.ok("http://" + (host == null ? "api.app.example" : host) + path);
        });
        StubServer.accountRoute(DEVICE + "myDeviceList", (request, account) -> StubServer.ok(devices(account)));
        StubServer.accountRoute(DEVICE + "addDevice", (request, account) -> {
            String name = request.param("deviceNum");
            String serial = request.param("deviceSn");
            if (name == null || name.trim().isEmpty() || serial == null || serial.isEmpty()) {
                return StubServer.reply(400, "The device needs a name and a number", null);
            }
            List<Map<String, Object>> devices = devices(account);
            for (Map<String, Object> device : devices) {
                if (serial.equals(device.get("deviceSn"))) {
                    return StubServer.reply(400, "This device is already bound", null);
                }
            }
            devices.add(StubServer.map("deviceid", NEXT_ID.getAndIncrement(), "deviceName", name.trim(), "deviceSn", serial,
                    "bindTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "deviceIcon", ""));
            return StubServer.reply(200, "Added", null);
        });
        StubServer.accountRoute(DEVICE + "editDeviceName", (request, account) -> {
            Map<String, Object> device = device(account, request.param("deviceId"));
            String name = request.param("deviceName");
            if (device == null) {
                return StubServer.reply(404, "No such device", null);
            }
            if (name == null || name.trim().isEmpty()) {
                return StubServer.reply(400, "The name can't be empty", null);
            }
            device.put("deviceName", name.trim());
            return StubServer.reply(200, "Renamed", null);
        });
        StubServer.accountRoute(DEVICE + "unbindDevice", (request, account) -> {
            Map<String, Object> device = device(account, request.param("deviceId"));
            if (device == null) {
                return StubServer.reply(404, "No such device", null);
            }
            devices(account).remove(device);
            return StubServer.reply(200, "Unbound", null);
        });
    }

    static void reset() {
        PROFILES.clear();
        DEVICES.clear();
        IMAGES.clear();
    }

    private static Map<String, Object> profile(String account) {
        return PROFILES.computeIfAbsent(account, a -> {
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("avatarUrl", "");
            profile.put("nickName", a);
            profile.put("email", "");
            profile.put("cityId", 0);
            profile.put("cityName", "");
            profile.put("address", "");
            profile.put("socialAccount", "");
            return profile;
        });
    }

    private static List<Map<String, Object>> devices(String account) {
        return DEVICES.computeIfAbsent(account, a -> new ArrayList<>());
    }

    private static Map<String, Object> device(String account, String deviceId) {
        Integer id = deviceId == null ? null : parseInt(deviceId);
        for (Map<String, Object> device : devices(account)) {
            if (device.get("deviceid").equals(id)) {
                return device;
            }
        }
        return null;
    }

    private static Integer parseInt(String text) {
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
