/*
 * Parses a record-access control-point response and maps it to a RecordAccessResult. Only opcodes
 * 5 and 6 with a zero operator byte are accepted. Opcode 5 carries a record count whose width
 * follows from the packet length; opcode 6 carries the request opcode and a response code.
 */
package glucose.parser;

import com.mirelor.blelink.device.glucose.exception.InvalidException;
import com.mirelor.blelink.device.glucose.parser.Data;

import com.mirelor.blelink.device.glucose.model.RecordAccessResult;

public class RecordAccessControlPointParser {

    public static RecordAccessResult parse(byte[] bytes) throws InvalidException {

        Data data = new Data(bytes);

        if (data.size() < 3) throw new InvalidException("need size() > 3", data);

        int opCode = data.getIntValue(17, 0);
        if (opCode != 5 && opCode != 6) throw new InvalidException("opCode error", data);

        int operator = data.getIntValue(17, 1);
        if (operator != 0) throw new InvalidException("operator error", data);


        switch (opCode) {
            case 5: {
                int numberOfRecords;

                // The count fills everything after the two header bytes: a 3-byte packet gives a
                // one-byte count, 4 a two-byte one, 6 a four-byte one; lengths 5 and above 6 are
                // rejected.
                switch (data.size() - 2) {
                    case 1: {
                        numberOfRecords = data.getIntValue(17, 2);
                        break;
                    }
                    case 2: {
                        numberOfRecords = data.getIntValue(18, 2);
                        break;
                    }
                    case 4: {
                        numberOfRecords = data.getIntValue(20, 2);
                        break;
                    }
                    default:
                        throw new InvalidException("Other field sizes are not supported", data);
                }
                return RecordAccessResult.onNumberOfRecordsReceived(numberOfRecords);
            }
            case 6: {
                if (data.size() != 4) throw new InvalidException("data.size() != 4", data);

                int requestOpCode = data.getIntValue(17, 2);
                int responseCode = data.getIntValue(17, 3);

                // Response 1 means completed and 6 means no records were found; any other value
                // becomes an error result carrying both the request opcode and that code.
                if (responseCode == 1) {
                    return RecordAccessResult.onRecordAccessOperationCompleted(requestOpCode);
                } else if (responseCode == 6) {
                    return RecordAccessResult.onRecordAccessOperationCompletedWithNoRecordsFound(requestOpCode);
                } else {
                    return RecordAccessResult.onRecordAccessOperationError(requestOpCode, responseCode);
                }
            }
        }
        // Reached only if neither case returns, which the opcode check above rules out.
        return null;
    }
}
