package com.videogo.entity;

import java.util.List;

/**
 * Request body for sharing a camera with another account.
 */
public class ShareDevToUser {

    private String accountId;
    private String showName;
    private List<YsResource> resource;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public List<YsResource> getResource() {
        return resource;
    }

    public void setResource(List<YsResource> resource) {
        this.resource = resource;
    }

    public static class YsResource {

        private String resourceType;
        private String resourceId;
        private String validateCode;
        private String toAccountId;
        private String toShowName;
        private String deviceName;
        private String permission;

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getValidateCode() {
            return validateCode;
        }

        public void setValidateCode(String validateCode) {
            this.validateCode = validateCode;
        }

        public String getToAccountId() {
            return toAccountId;
        }

        public void setToAccountId(String toAccountId) {
            this.toAccountId = toAccountId;
        }

        public String getToShowName() {
            return toShowName;
        }

        public void setToShowName(String toShowName) {
            this.toShowName = toShowName;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getPermission() {
            return permission;
        }

        public void setPermission(String permission) {
            this.permission = permission;
        }
    }
}
