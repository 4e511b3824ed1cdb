package com.selretra.erp.jasani_school.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selretra.erp.jasani_school.model.LoginModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the signed-in user, which the app's login keeps as JSON under "LoginModel".
 */
public class UserSharedPrefrence {
    private final SharedPreferences preferences;

    public UserSharedPrefrence(Context context) {
        preferences = context.getSharedPreferences("UserSharedPrefrence", Context.MODE_PRIVATE);
    }

    /** The signed-in user, or null when nobody has signed in. */
    public LoginModel getLoginModel() {
        String json = preferences.getString("LoginModel", null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return new LoginModel(object.optString("ClientID"), object.optString("UserID"),
                    object.optString("InstituteID"), object.optString("MemberID"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
