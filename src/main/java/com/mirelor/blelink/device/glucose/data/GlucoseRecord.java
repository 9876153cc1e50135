package com.mirelor.blelink.device.glucose.data;

import java.util.Calendar;

/**
 * One stored reading of a Bluetooth glucose meter (Glucose Measurement characteristic), with the
 * Measurement Context that the meter may send after it under the same sequence number.
 * The concentration is in kg/L (unit 0) or mol/L (unit 1).
 */
public class GlucoseRecord {

    private final int sequenceNumber;
    private final Calendar time;
    private final float glucoseConcentration;
    private final Integer unit;
    private final Integer type;
    private final Integer sampleLocation;
    private final Value1 value1;
    private final boolean contextExist;
    private MeasurementContext context;

    public GlucoseRecord(int sequenceNumber, Calendar time, float glucoseConcentration, Integer unit, Integer type,
                         Integer sampleLocation, Value1 value1, boolean contextExist) {
        this.sequenceNumber = sequenceNumber;
        this.time = time;
        this.glucoseConcentration = glucoseConcentration;
        this.unit = unit;
        this.type = type;
        this.sampleLocation = sampleLocation;
        this.value1 = value1;
        this.contextExist = contextExist;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public Calendar getTime() {
        return time;
    }

    public float getGlucoseConcentration() {
        return glucoseConcentration;
    }

    public Integer getUnit() {
        return unit;
    }

    public MeasurementContext getContext() {
        return context;
    }

    public void setContext(MeasurementContext context) {
        this.context = context;
    }

    @Override
    public String toString() {
        return "GlucoseRecord{seq=" + sequenceNumber + ", time=" + (time == null ? null : time.getTime())
                + ", concentration=" + glucoseConcentration + ", unit=" + unit + ", type=" + type
                + ", sampleLocation=" + sampleLocation + ", contextExist=" + contextExist + ", context=" + context + '}';
    }

    /** The optional sensor status annunciation of a measurement. */
    public static class Value1 {
        private final int value;

        public Value1(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    /** The Measurement Context characteristic; the enums carry the codes of the Bluetooth glucose profile. */
    public static class MeasurementContext {
        private final int sequenceNumber;
        private final Carbohydrate carbohydrate;
        private final Float carbohydrateUnits;
        private final Meal meal;
        private final Tester tester;
        private final Health health;
        private final Integer exerciseDuration;
        private final Integer exerciseIntensity;
        private final Medication medication;
        private final Float medicationUnits;
        private final Integer medicationUnitIsLitre;
        private final Float hbA1c;

        public MeasurementContext(int sequenceNumber, Carbohydrate carbohydrate, Float carbohydrateUnits, Meal meal,
                                  Tester tester, Health health, Integer exerciseDuration, Integer exerciseIntensity,
                                  Medication medication, Float medicationUnits, Integer medicationUnitIsLitre, Float hbA1c) {
            this.sequenceNumber = sequenceNumber;
            this.carbohydrate = carbohydrate;
            this.carbohydrateUnits = carbohydrateUnits;
            this.meal = meal;
            this.tester = tester;
            this.health = health;
            this.exerciseDuration = exerciseDuration;
            this.exerciseIntensity = exerciseIntensity;
            this.medication = medication;
            this.medicationUnits = medicationUnits;
            this.medicationUnitIsLitre = medicationUnitIsLitre;
            this.hbA1c = hbA1c;
        }

        public int getSequenceNumber() {
            return sequenceNumber;
        }

        public Meal getMeal() {
            return meal;
        }

        @Override
        public String toString() {
            return "MeasurementContext{seq=" + sequenceNumber + ", carbohydrate=" + carbohydrate + " " + carbohydrateUnits
                    + ", meal=" + meal + ", tester=" + tester + ", health=" + health + ", exercise=" + exerciseDuration
                    + "/" + exerciseIntensity + ", medication=" + medication + " " + medicationUnits + "/" + medicationUnitIsLitre
                    + ", hbA1c=" + hbA1c + '}';
        }

        public enum Carbohydrate {
            RESERVED, BREAKFAST, LUNCH, DINNER, SNACK, DRINK, SUPPER, BRUNCH;

            public static Carbohydrate from(int code) {
                return code > 0 && code < values().length ? values()[code] : RESERVED;
            }
        }

        public enum Meal {
            RESERVED, PREPRANDIAL, POSTPRANDIAL, FASTING, CASUAL, BEDTIME;

            public static Meal from(int code) {
                return code > 0 && code < values().length ? values()[code] : RESERVED;
            }
        }

        public enum Tester {
            RESERVED, SELF, HEALTH_CARE_PROFESSIONAL, LAB_TEST, NOT_AVAILABLE;

            public static Tester from(int code) {
                if (code == 15) return NOT_AVAILABLE;
                return code > 0 && code < 4 ? values()[code] : RESERVED;
            }
        }

        public enum Health {
            RESERVED, MINOR_HEALTH_ISSUES, MAJOR_HEALTH_ISSUES, DURING_MENSES, UNDER_STRESS, NO_HEALTH_ISSUES, NOT_AVAILABLE;

            public static Health from(int code) {
                if (code == 15) return NOT_AVAILABLE;
                return code > 0 && code < 6 ? values()[code] : RESERVED;
            }
        }

        public enum Medication {
            RESERVED, RAPID_ACTING_INSULIN, SHORT_ACTING_INSULIN, INTERMEDIATE_ACTING_INSULIN, LONG_ACTING_INSULIN, PRE_MIXED_INSULIN;

            public static Medication from(int code) {
                return code > 0 && code < values().length ? values()[code] : RESERVED;
            }
        }
    }
}
