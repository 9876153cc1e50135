package com.mirelor.garrivik.bean;

import qh.b_2;

/**
 * Five stored fields, numbered 0 to 4 in declaration order, each paired with its upper-case column
 * name.
 */
public class ModelGarrivikDataDao$Properties {

    public static final b_2 PointName = new b_2(0, String.class, "pointName", false, "POINT_NAME");
    public static final b_2 DosePoint = new b_2(1, int.class, "dosePoint", false, "DOSE_POINT");
    public static final b_2 DoseDose = new b_2(2, float.class, "doseDose", false, "DOSE_DOSE");
    public static final b_2 Time = new b_2(3, long.class, "time", false, "TIME");
    public static final b_2 Uuid = new b_2(4, String.class, "uuid", false, "UUID");
}
