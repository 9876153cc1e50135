package com.mirelor.blelink.device.glucose.model;

/**
 * What a glucose meter's advertising data tells: its service and vendor ids and, for the vendor
 * 0x0167, which date features it supports.
 */
public class FeaturesInfo {

    private final int serviceId;
    private final int vendorId;
    private final boolean supportedDate2;
    private final boolean supportedDate32;
    private final boolean vendorSupportedDate;

    public FeaturesInfo(int serviceId, int vendorId, boolean supportedDate2, boolean supportedDate32, boolean vendorSupportedDate) {
        this.serviceId = serviceId;
        this.vendorId = vendorId;
        this.supportedDate2 = supportedDate2;
        this.supportedDate32 = supportedDate32;
        this.vendorSupportedDate = vendorSupportedDate;
    }

    @Override
    public String toString() {
        return "FeaturesInfo{serviceId=" + serviceId + ", vendorId=" + vendorId + ", date2=" + supportedDate2
                + ", date32=" + supportedDate32 + ", vendor=" + vendorSupportedDate + '}';
    }
}
