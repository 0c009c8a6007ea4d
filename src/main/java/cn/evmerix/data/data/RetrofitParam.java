package cn.evmerix.data.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the query map of a request: new RetrofitParam().newBuilder().addPage(0).addSize(20).build().
 */
public class RetrofitParam {

    public Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, String> params = new LinkedHashMap<>();

        /**
         * A null value is left out, as Retrofit refuses null values in a query map.
         */
        public Builder addParam(String key, Object value) {
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
            return this;
        }

        public Builder addPage(int page) {
            return addParam("page", page);
        }

        public Builder addSize(int size) {
            return addParam("size", size);
        }

        public Map<String, String> build() {
            return params;
        }
    }
}
