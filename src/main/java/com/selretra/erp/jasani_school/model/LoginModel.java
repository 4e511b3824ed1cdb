/*
 * Holds the four identifiers of the signed-in user, fixed at construction.
 */
package com.selretra.erp.jasani_school.model;

/**
 * The signed-in user, as the app's login stores it.
 */
public class LoginModel {
    private final String ClientID;
    private final String UserID;
    private final String InstituteID;
    private final String MemberID;

    /**
     * Arguments come in the order client, user, institute, member; UserSharedPrefrence fills them
     * from the JSON keys of the same names.
     */
    public LoginModel(String clientID, String userID, String instituteID, String memberID) {
        ClientID = clientID;
        UserID = userID;
        InstituteID = instituteID;
        MemberID = memberID;
    }

    public String getClientID() {
        return ClientID;
    }

    public String getUserID() {
        return UserID;
    }

    public String getInstituteID() {
        return InstituteID;
    }

    public String getMemberID() {
        return MemberID;
    }
}
