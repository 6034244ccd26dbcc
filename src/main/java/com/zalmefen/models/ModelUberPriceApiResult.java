/*
 * Holds a price-estimate reply from the Uber API: a code string and a list of per-product
 * estimates. The list is stored in the field prices, but its accessors are named getResults and
 * setResults, so accessor code and field access reach the same list under different names. Each
 * ModelUberPriceObject is a plain holder with getters and setters and no checks.
 */
package com.zalmefen.models;

import java.util.List;

public class ModelUberPriceApiResult {

    public String code;
    /**
     * With no SerializedName, a field-based mapper such as Gson matches the key prices by this
     * field name, and renaming it would change the key it reads.
     */
    public List<ModelUberPriceObject> prices;

    /**
     * Inner, non-static class, so a hand-built instance needs an enclosing result, as in
     * result.new ModelUberPriceObject().
     */
    public class ModelUberPriceObject {


        public String currency_code;
        public String display_name;
        public double distance;
        public long duration;
        /**
         * estimate is kept as text apart from the numeric low_estimate and high_estimate, and
         * nothing here derives one from the others.
         */
        public String estimate;
        public long high_estimate;
        public String localized_display_name;
        public long low_estimate;
        public String minimum;
        public String product_id;
        /**
         * A float that reads 0 until set, since it has no initializer.
         */
        public float surge_multiplier;

        public String getCurrency_code() {
            return currency_code;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public double getDistance() {
            return distance;
        }

        public long getDuration() {
            return duration;
        }

        public String getEstimate() {
            return estimate;
        }

        public long getHigh_estimate() {
            return high_estimate;
        }

        public String getLocalized_display_name() {
            return localized_display_name;
        }

        public long getLow_estimate() {
            return low_estimate;
        }

        public String getMinimum() {
            return minimum;
        }

        public String getProduct_id() {
            return product_id;
        }

        public float getSurge_multiplier() {
            return surge_multiplier;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setEstimate(String estimate) {
            this.estimate = estimate;
        }

        public void setHigh_estimate(long high_estimate) {
            this.high_estimate = high_estimate;
        }

        public void setLocalized_display_name(String localized_display_name) {
            this.localized_display_name = localized_display_name;
        }

        public void setLow_estimate(long low_estimate) {
            this.low_estimate = low_estimate;
        }

        public void setMinimum(String minimum) {
            this.minimum = minimum;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setSurge_multiplier(float surge_multiplier) {
            this.surge_multiplier = surge_multiplier;
        }
    }


    public String getCode() {
        return code;
    }

    /**
     * Returns the prices field; only the accessor uses the name results.
     */
    public List<ModelUberPriceObject> getResults() {
        return prices;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setResults(List<ModelUberPriceObject> results) {
        this.prices = results;
    }
}
