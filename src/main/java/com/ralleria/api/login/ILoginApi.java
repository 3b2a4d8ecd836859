package com.ralleria.api.login;

import com.ralleria.api.login.http.entity.EmailUser;
import com.ralleria.api.login.http.entity.GmailTokenRequest;
import com.weldera.rush.core.XMailAccountType;

/**
 * Every method returns void; each outcome arrives as an action that AccountStore handles.
 * Implemented in LoginApiExecutor.createLoginApi.
 */
public abstract class ILoginApi {
    public abstract void login(String email, String password);

    public abstract void addEmailUser(EmailUser emailUser);

    /**
     * Looks up the server settings of the email's domain; the password only travels in the
     * action, for the steps that follow.
     */
    public abstract void queryDomain(String email, String password, XMailAccountType type);

    public abstract void resetPassword(String email);

    public abstract void getConnectorInfo();

    public abstract void getGmailToken(GmailTokenRequest request);

    public abstract void getGmailUserInfo(String alt, String accessToken);
}
