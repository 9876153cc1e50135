/*
 * Decodes a measurement context record that pairs with a measurement through its sequence number.
 * The first byte is a flags byte whose bits say which optional groups follow, and the minimum
 * length is summed from those bits before anything is read. Groups are then read in fixed order,
 * carbohydrate, meal, tester and health, exercise, medication, HbA1c, each moving a running offset
 * past its bytes. Absent groups stay null in the returned context, and the medication unit is
 * passed as 1 or 0.
 */
package glucose.parser;

import com.mirelor.blelink.device.glucose.data.GlucoseRecord;
import com.mirelor.blelink.device.glucose.exception.InvalidException;
import com.mirelor.blelink.device.glucose.parser.Data;

public class MeasurementContextParser {

    public static GlucoseRecord.MeasurementContext parse(byte[] bytes) throws InvalidException {
        Data data = new Data(bytes);
        if (data.size() < 3) {
            throw new InvalidException("data.size() < 3", data);
        }

        int flags = data.getIntValue(17, 0);
        boolean _carbohydrateIDAndCarbohydrateExist = (flags & 1) != 0;
        boolean _mealExist = (flags & 2) != 0;
        boolean _testerHealthExist = (flags & 4) != 0;
        boolean _exerciseDurationAndExerciseIntensityExist = (flags & 8) != 0;
        boolean _medicationIDAndMedicationExist = (flags & 16) != 0;
        boolean _medicationUnitIsLitreElseMilligram = (flags & 32) != 0;
        boolean _hbA1cExist = (flags & 64) != 0;
        boolean _extendedFlagsExist = (flags & 128) != 0;

        // Three fixed bytes are flags plus the two-byte sequence number; e.g. flags 0x03 need 3 +
        // 3 + 1 = 7 bytes, and flags 0x80 need 4.
        int off = 3
                + ((_carbohydrateIDAndCarbohydrateExist) ? 3 : 0)
                + ((_mealExist) ? 1 : 0)
                + ((_testerHealthExist) ? 1 : 0)
                + ((_exerciseDurationAndExerciseIntensityExist) ? 3 : 0)
                + ((_medicationIDAndMedicationExist) ? 3 : 0)
                + ((_hbA1cExist) ? 2 : 0)
                + ((_extendedFlagsExist) ? 1 : 0);
        if (data.size() < off) throw new InvalidException("GlucoseMeasurementContextParser format error", data);

        int offset = 0;
        int sequenceNumber = data.getIntValue(18, offset + 1);
        // When bit 128 is set, an extra flags byte sits after the sequence number and is skipped
        // unread, so the first optional group starts at offset 4 instead of 3.
        offset += (_extendedFlagsExist) ? 4 : 3;

        GlucoseRecord.MeasurementContext.Carbohydrate carbohydrate = null;
        Float carbohydrateUnits = null;
        if (_carbohydrateIDAndCarbohydrateExist) {
            // Carbohydrate is one id byte followed by a value at offset + 1, three bytes in all.
            carbohydrate = GlucoseRecord.MeasurementContext.Carbohydrate.from(data.getIntValue(17, offset));
            carbohydrateUnits = data.getFloatValue(50, offset + 1);
            offset += 3;
        }

        GlucoseRecord.MeasurementContext.Meal meal = null;
        if (_mealExist) {
            meal = GlucoseRecord.MeasurementContext.Meal.from(data.getIntValue(17, offset));
            offset += 1;
        }

        GlucoseRecord.MeasurementContext.Tester tester = null;
        GlucoseRecord.MeasurementContext.Health health = null;
        if (_testerHealthExist) {
            int value = data.getIntValue(17, offset);
            // Shares one byte: the low nibble is the tester and the high nibble the health, so
            // 0x21 gives tester 1 and health 2.
            tester = GlucoseRecord.MeasurementContext.Tester.from(value & 15);
            health = GlucoseRecord.MeasurementContext.Health.from(value >> 4);
            offset += 1;
        }

        Integer exerciseDuration = null;
        Integer exerciseIntensity = null;
        if (_exerciseDurationAndExerciseIntensityExist) {
            // Duration occupies two bytes and intensity the one after it, hence the advance of
            // three.
            exerciseDuration = data.getIntValue(18, offset);
            exerciseIntensity = data.getIntValue(17, offset + 2);
            offset += 3;
        }

        GlucoseRecord.MeasurementContext.Medication medication = null;
        Float medicationUnits = null;
        Integer medicationUnitIsLitre = null;
        if (_medicationIDAndMedicationExist) {
            medication = GlucoseRecord.MeasurementContext.Medication.from(data.getIntValue(17, offset));
            medicationUnits = data.getFloatValue(50, offset + 1);
            // Taken from flag bit 32 and set only when the medication group is present; otherwise
            // it stays null.
            medicationUnitIsLitre = (_medicationUnitIsLitreElseMilligram) ? 1 : 0;
            offset += 3;
        }

        Float hbA1c = null;
        if (_hbA1cExist) {
            // HbA1c is the last group, so offset is not advanced after it.
            hbA1c = data.getFloatValue(50, offset);
        }

        return new GlucoseRecord.MeasurementContext(sequenceNumber, carbohydrate, carbohydrateUnits, meal,
                tester, health, exerciseDuration, exerciseIntensity, medication, medicationUnits, medicationUnitIsLitre, hbA1c);
    }
}
