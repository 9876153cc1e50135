package com.samsung.android.sdk.healthdata;

import android.database.Cursor;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Samsung Health data resolver: requests are built, but reading or inserting fails
 * because the store never connects.
 */
public class HealthDataResolver {

    public HealthDataResolver(HealthDataStore store, Handler handler) {
    }

    public HealthResultHolder<HealthResultHolder.BaseResult> insert(InsertRequest request) {
        throw HealthDataStore.notConnected();
    }

    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        throw HealthDataStore.notConnected();
    }

    public static class Filter {

        private final String operator;
        private final String property;
        private final long value;
        private final Filter[] filters;

        private Filter(String operator, String property, long value, Filter[] filters) {
            this.operator = operator;
            this.property = property;
            this.value = value;
            this.filters = filters;
        }

        public static Filter and(Filter first, Filter... others) {
            Filter[] all = new Filter[others.length + 1];
            all[0] = first;
            System.arraycopy(others, 0, all, 1, others.length);
            return new Filter("and", null, 0, all);
        }

        public static Filter greaterThanEquals(String property, long value) {
            return new Filter(">=", property, value, null);
        }

        public static Filter lessThanEquals(String property, long value) {
            return new Filter("<=", property, value, null);
        }
    }

    public static class ReadRequest {

        private String dataType;
        private Filter filter;
        private String[] properties;

        public static class Builder {

            private final ReadRequest request = new ReadRequest();

            public Builder setDataType(String dataType) {
                request.dataType = dataType;
                return this;
            }

            public Builder setFilter(Filter filter) {
                request.filter = filter;
                return this;
            }

            public Builder setProperties(String[] properties) {
                request.properties = properties;
                return this;
            }

            public ReadRequest build() {
                return request;
            }
        }
    }

    public static class InsertRequest {

        private String dataType;
        private final List<HealthData> data = new ArrayList<>();

        public void addHealthData(HealthData healthData) {
            data.add(healthData);
        }

        public static class Builder {

            private final InsertRequest request = new InsertRequest();

            public Builder setDataType(String dataType) {
                request.dataType = dataType;
                return this;
            }

            public InsertRequest build() {
                return request;
            }
        }
    }

    public static class ReadResult extends HealthResultHolder.BaseResult {

        private Cursor resultCursor;

        public Cursor getResultCursor() {
            return resultCursor;
        }
    }
}
