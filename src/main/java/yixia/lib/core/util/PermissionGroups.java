/*
 * Expands a permission-group name into its runtime permissions through a map filled once in the
 * static initializer; any other name, including a plain permission, comes back wrapped in a
 * one-element array.
 */
package yixia.lib.core.util;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

/**
 * The runtime permissions of each permission group; a name that is no group stands for itself.
 */
final class PermissionGroups {

    private static final Map<String, String[]> GROUPS = new HashMap<>();

    static {
        GROUPS.put(Manifest.permission_group.CALENDAR, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
        GROUPS.put(Manifest.permission_group.CAMERA, new String[]{Manifest.permission.CAMERA});
        GROUPS.put(Manifest.permission_group.CONTACTS, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS});
        GROUPS.put(Manifest.permission_group.LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        GROUPS.put(Manifest.permission_group.MICROPHONE, new String[]{Manifest.permission.RECORD_AUDIO});
        GROUPS.put(Manifest.permission_group.PHONE, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE});
        GROUPS.put(Manifest.permission_group.SENSORS, new String[]{Manifest.permission.BODY_SENSORS});
        GROUPS.put(Manifest.permission_group.SMS, new String[]{Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS});
        GROUPS.put(Manifest.permission_group.STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private PermissionGroups() {
    }

    /**
     * For a group the caller receives the map's own array, shared across calls, so writing into it
     * alters later results. For example, the STORAGE group gives read and write external storage,
     * while the CAMERA permission, being no key, gives an array holding just itself. A null name
     * finds no entry and yields an array holding null.
     */
    static String[] getPermissions(String name) {
        String[] permissions = GROUPS.get(name);
        return permissions != null ? permissions : new String[]{name};
    }
}
