/*
 * Lists the five persisted fields of ModelGarrivikData as greenDAO Property objects, each giving
 * its ordinal, Java type, field name, a false primary-key flag and a column name.
 */
package com.mirelor.garrivik.bean;

import org.greenrobot.greendao.Property;

public class ModelGarrivikDataDao$Properties {

    public static final Property PointName = new Property(0, String.class, "pointName", false, "POINT_NAME");
    public static final Property DosePoint = new Property(1, int.class, "dosePoint", false, "DOSE_POINT");
    public static final Property DoseDose = new Property(2, float.class, "doseDose", false, "DOSE_DOSE");
    public static final Property Time = new Property(3, long.class, "time", false, "TIME");
    public static final Property Uuid = new Property(4, String.class, "uuid", false, "UUID");
}
