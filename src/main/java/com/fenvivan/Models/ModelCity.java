package com.fenvivan.Models;

import org.json.JSONObject;

/**
 * A city that outlets stand in, from an outlet's JSON object.
 */
public class ModelCity {
    String city_name;

    public ModelCity(JSONObject outlet) {
        city_name = outlet.optString("city_name");
    }

    public String getCity_name() {
        return city_name;
    }
}
