/*
 * Holds the display fields of one outlet, read from an outlet object of the outlet tree for the
 * outlet list rows. Each field is read with optString, so a missing key gives an empty string
 * rather than an exception. Every value stays text, flags such as delivery_available and
 * pickup_available as well as the open and close times, and the getters return the stored strings
 * unchanged.
 */
package com.fenvivan.Models;

import org.json.JSONObject;

/**
 * An outlet of the outlet tree, from its JSON object.
 */
public class ModelOutlet {
    String shop_name, delivery_available, delivery_range, pickup_available, is_work_timings, open_time, close_time;

    public ModelOutlet(JSONObject outlet) {
        shop_name = outlet.optString("shop_name");
        delivery_available = outlet.optString("delivery_available");
        delivery_range = outlet.optString("delivery_range");
        pickup_available = outlet.optString("pickup_available");
        is_work_timings = outlet.optString("is_work_timings");
        open_time = outlet.optString("open_time");
        close_time = outlet.optString("close_time");
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getDelivery_available() {
        return delivery_available;
    }

    public String getDelivery_range() {
        return delivery_range;
    }

    public String getPickup_available() {
        return pickup_available;
    }

    public String getIs_work_timings() {
        return is_work_timings;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }
}
