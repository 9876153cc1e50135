package com.mirelor.blelink.device.glucose.model;

/**
 * A reply on the Record Access Control Point: the number of stored records (answer to request 4),
 * or the outcome of a request (1 = report stored records).
 */
public class RecordAccessResult {

    private static final int OP_REPORT_NUMBER_OF_RECORDS = 4;

    private final int requestCode;
    private final int responseCode;
    private final int numberOfRecords;

    private RecordAccessResult(int requestCode, int responseCode, int numberOfRecords) {
        this.requestCode = requestCode;
        this.responseCode = responseCode;
        this.numberOfRecords = numberOfRecords;
    }

    public static RecordAccessResult onNumberOfRecordsReceived(int numberOfRecords) {
        return new RecordAccessResult(OP_REPORT_NUMBER_OF_RECORDS, 1, numberOfRecords);
    }

    public static RecordAccessResult onRecordAccessOperationCompleted(int requestCode) {
        return new RecordAccessResult(requestCode, 1, 0);
    }

    public static RecordAccessResult onRecordAccessOperationCompletedWithNoRecordsFound(int requestCode) {
        return new RecordAccessResult(requestCode, 6, 0);
    }

    public static RecordAccessResult onRecordAccessOperationError(int requestCode, int responseCode) {
        return new RecordAccessResult(requestCode, responseCode, 0);
    }

    /** Response codes 1 (success) and 6 (no records found) end a request. */
    public boolean isOperationCompleted() {
        return responseCode == 1 || responseCode == 6;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getNumberOfRecords() {
        return numberOfRecords;
    }
}
