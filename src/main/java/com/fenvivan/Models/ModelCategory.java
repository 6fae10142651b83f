package com.fenvivan.Models;

import org.json.JSONObject;

/**
 * A category or sub-category of an outlet, from its JSON object.
 */
public class ModelCategory {
    String name, icon;

    public ModelCategory(JSONObject category) {
        name = category.optString("name");
        icon = category.optString("icon");
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
