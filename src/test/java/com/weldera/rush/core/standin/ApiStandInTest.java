package com.weldera.rush.core.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralleria.core.AndroidEventLoop;
import com.ralleria.core.AndroidLog;
import com.weldera.rush.core.Api;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.IMailManagerObserver;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XMailProvider;
import com.weldera.rush.core.XResponseType;
import com.weldera.rush.core.XSendMailModel;
import com.weldera.rush.core.XServerResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiStandInTest {
    /** Each observer call as its method name followed by its arguments. */
    private final List<Object[]> calls = new ArrayList<>();

    private Object[] resultOf(String callback, long token) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Object[] call : calls) {
            if (call[0].equals(callback) && call[1].equals(token)) {
                return call;
            }
        }
        throw new AssertionError(callback + " did not arrive for " + token);
    }

    private static XMailAccount account(String email) {
        XMailAccount account = new XMailAccount();
        account.mEmail = email;
        return account;
    }

    @Test
    public void mailSentToAHeldAccountArrivesInItsInbox() {
        // As ApiExecutorModule.provideCoreApi does it; the shadow hands out the stand-in.
        String databasePath = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/database/";
        Api api = Api.createApi(databasePath, new AndroidEventLoop(), new AndroidLog());
        api.initApi();
        IMailManager mail = api.getMailManager();
        api.setMailManagerObserver((IMailManagerObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IMailManagerObserver.class}, (proxy, method, args) -> {
                    Object[] given = args != null ? args : new Object[0];
                    Object[] call = new Object[given.length + 1];
                    call[0] = method.getName();
                    System.arraycopy(given, 0, call, 1, given.length);
                    calls.add(call);
                    return null;
                }));

        mail.addMailAccount(account("ann@example.org"), new XMailProvider());
        long addBob = mail.addMailAccount(account("bob@example.net"), new XMailProvider());
        assertTrue(calls.isEmpty());
        assertEquals(XResponseType.SUCC, ((XServerResponse) resultOf("onAddMailAccountComplete", addBob)[3]).mResult);

        XSendMailModel out = mail.createMailOutModel("ann@example.org");
        out.mTo.add(ContactManagerStandIn.mailContact("Bob", "bob@example.net"));
        out.mSubject = "Lunch";
        out.mContent = "<p>Noon at the square?</p>";
        out.mPlainContent = "Noon at the square?";
        assertEquals(true, resultOf("onSendMailMessageComplete", mail.sendMailMessage(out))[3]);

        long load = mail.loadMailsInFolder("bob@example.net", "INBOX", new ArrayList<>(), 0, 20, false);
        @SuppressWarnings("unchecked")
        List<XMailMessageHead> inbox = (List<XMailMessageHead>) resultOf("onLoadMailsInFolderComplete", load)[5];
        assertEquals(1, inbox.size());
        XMailMessageHead head = inbox.get(0);
        assertEquals("Lunch", head.mSubject);
        assertEquals("ann@example.org", head.mFrom.mEmails.get(0));
        assertFalse(head.mIsRead);

        long body = mail.loadMailMessageBody("bob@example.net", head.mMsgId, false);
        assertEquals("<p>Noon at the square?</p>", ((XMailBody) resultOf("onLoadMailMessageBodyComplete", body)[2]).mBody);

        long annInbox = mail.loadMailsInFolder("ann@example.org", "INBOX", new ArrayList<>(), 0, 20, false);
        assertTrue(((List<?>) resultOf("onLoadMailsInFolderComplete", annInbox)[5]).isEmpty());
    }
}
