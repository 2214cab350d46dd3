// Stand-in for the publisher SDK's signed-in user.
package com.gd.sdk.dto;

public class User {
    private final String mUserId;
    private final String mSessionId;
    private final String mToken;

    public User(String userId, String sessionId, String token) {
        mUserId = userId;
        mSessionId = sessionId;
        mToken = token;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getToken() {
        return mToken;
    }
}
