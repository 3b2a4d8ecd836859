/*
 * Maps server error responses to user-facing message strings from the application's resources. The
 * two lookups cover different sources: one takes a protocol response type, the other an HTTP error
 * code, and each falls back to a generic network message when it has no specific mapping.
 */
package com.ralleria.utils;

import android.content.Context;

import com.ralleria.R;
import com.ralleria.api.login.http.entity.HttpErrorResponse;
import com.ralleria.application.RalleRia;
import com.weldera.rush.core.XResponseType;

public class ErrorCodeToToastUtil {

  /**
   * Both authentication failures share the incorrect-username-or-password text, and a mail-auth
   * timeout is shown as a network error.
   */
  public static String getErrorMessage(XResponseType errorType) {
    Context ctx = RalleRia.getContext();
    switch (errorType) {
      case ERROR_MAIL_AUTH_TIMEOUT:
        return ctx.getString(R.string.error_network_error);
      case ERROR_CLIENT_AUTH_IS_ERROR:
        return ctx.getString(R.string.error_incorrect_username_password);
      case ERROR_MAIL_AUTH_ERROR:
        return ctx.getString(R.string.error_incorrect_username_password);
      case ERROR_PASSWORD_INCORRECT:
        return ctx.getString(R.string.error_incorrect_old_password);
      case ERROR_USER_ADD_REGISTERED_EMAIL:
        return ctx.getString(R.string.error_email_bounded_to_another_rushid);
      case ERROR_USER_HAS_BIND_EMAIL:
        return ctx.getString(R.string.error_unable_add_email);
      default:
    }
    // Reached for every response type without a case above.
    return ctx.getString(R.string.error_your_network_is_slow);
  }

  public static String getHttpErrorMessage(HttpErrorResponse errorResponse) {
    Context ctx = RalleRia.getContext();
    // The code must be non-null, since a Java switch on a null String throws NullPointerException.
    String code = errorResponse.code;
    // Zero means no specific message was chosen, because Android resource IDs are never zero.
    int resId = 0;
    switch (code) {
      case "E1999":
      case "E1022":
      case "E1015":
      case "E1018":
      case "E1029":
        resId = R.string.error_server_error;
        break;
      case "E1006":
        resId = R.string.error_account_invalid_please_sign_up;
        break;
      case "E1014":
      case "E1016":
        resId = R.string.error_big_attachment_waiting_for_server;
        break;
      case "E2000":
        // detailed mail authentication check result
        switch (errorResponse.mailAuthCheckErrorCode) {
          case "10006":
          case "10056":
          case "10102":
            resId = R.string.error_incorrect_username_password;
            break;
          case "10002":
          case "10052":
            resId = R.string.error_authentication_overtime;
            break;
          case "10003":
          case "10053":
            resId = R.string.error_wrong_server_url;
            break;
          case "10004":
          case "10054":
            resId = R.string.error_ssl_port_unmatch;
            break;
          case "10103":
            resId = R.string.error_exchange_wrong_url;
            break;
          default:
            resId = 0;
        }
        break;
      case "E1012":
        resId = R.string.settings_no_account_found_please_try_another_email_address;
        break;
      case "E1020":
        resId = R.string.error_account_incorrect_password;
        break;
      default:
    }
    // Any unmatched top-level or detail code ends here and is reported with the generic
    // network-error text.
    if (resId != 0) {
      return ctx.getString(resId);
    }
    return ctx.getString(R.string.error_network_error);
  }
}
