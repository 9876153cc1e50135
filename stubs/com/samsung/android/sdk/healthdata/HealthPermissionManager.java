package com.samsung.android.sdk.healthdata;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Samsung Health permission manager: the store never connects, so both calls fail.
 */
public class HealthPermissionManager {

    public HealthPermissionManager(HealthDataStore store) {
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        throw HealthDataStore.notConnected();
    }

    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys) {
        throw HealthDataStore.notConnected();
    }

    public enum PermissionType {
        WRITE
    }

    public static class PermissionKey {

        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }
    }

    public static class PermissionResult extends HealthResultHolder.BaseResult {

        private Map<PermissionKey, Boolean> resultMap;

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }
}
