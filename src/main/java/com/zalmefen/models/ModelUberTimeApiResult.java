/*
 * Holds a time-estimate reply from the Uber API as a list of per-product estimates in the field
 * times, read and written through getResults and setResults. Each ModelUberTimeObject is a plain
 * holder with no logic.
 */
package com.zalmefen.models;

import java.util.List;

public class ModelUberTimeApiResult {

    public class ModelUberTimeObject {

        /**
         * A long, so it carries no fractional part, and it reads 0 until set.
         */
        public long estimate;
        public String display_name;
        public String localized_display_name;
        public String product_id;

        public String getDisplay_name() {
            return display_name;
        }

        public long getEstimate() {
            return estimate;
        }

        public String getLocalized_display_name() {
            return localized_display_name;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public void setEstimate(long estimate) {
            this.estimate = estimate;
        }

        public void setLocalized_display_name(String localized_display_name) {
            this.localized_display_name = localized_display_name;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }
    }

    public List<ModelUberTimeObject> times;

    public List<ModelUberTimeObject> getResults() {
        return times;
    }

    public void setResults(List<ModelUberTimeObject> results) {
        this.times = results;
    }
}
