/*
 * Produces the HTML and JavaScript strings for the mail editor page. One method builds a new-mail
 * page, and another builds a reply fragment with the signature and a quote header for the original
 * mail. buildReplyIntoTemplate parses a received mail's HTML, blocks its scripts, and nests its
 * body inside that reply fragment. Separate script builders make the body editable, move focus,
 * and replace the signature in an open page, using the element id that the signature HTML is
 * given.
 */
package com.ralleria.mail.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralleria.R;
import com.ralleria.utils.contact.ContactUtil;
import com.ralleria.utils.mail.MailSignatureUtil;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailMessageHead;

import java.text.DateFormat;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public class HTMLBuilder {

    public static String buildEditorHtml(Context context, XMailAccount map) {
        String meta = "<meta name=apple-touch-fullscreen content=yes>"
                + "<meta name=viewport content='width=device-width,initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>"
                + "<meta name=apple-mobile-web-app-capable content=yes>"
                + "<meta content=black name=apple-mobile-web-app-status-bar-style>"
                + "<meta content=telephone=no name=format-detection>"
                + "<meta content=email=no name=format-detection>"
                + "<script src='https://assets.mailservice" +
                ".example/adapter1.js'></script>";

        // The body is contenteditable and starts with an empty paragraph and a line break above
        // the signature.
        return String.format("<!DOCTYPE html>" +
                "<html><head>%s</head><body contenteditable=\"true\">%s</body></html>",
                meta,
                String.format("<div><p></p><br>%s</div>",
                        buildSignatureHtml(context, map)));
    }

    public static String buildReplyHtml(Context context, XMailMessageHead mail, XMailAccount
            signatureMap) {
        // The layout is an outer div holding an empty paragraph, a break, the signature, a break,
        // then includetail with two divs: the quote header and an empty div.
        // buildReplyIntoTemplate relies on that empty div being last.
        return String.format("<div><p></p><br>%s<br><includetail><div>%s</div><div></div></includetail></div>",
                buildSignatureHtml(context, signatureMap),
                buildQuoteHeader(context, mail));
    }

    public static String buildReplyIntoTemplate(Context context, String template,
                                                XMailMessageHead mail, XMailAccount
                                                        signatureMap) {
        Document document = Jsoup.parse(template);
        // Pretty printing is turned off so the sender's markup keeps its whitespace when written
        // back out.
        document.outputSettings(new Document.OutputSettings().prettyPrint(false));
        forbidPageScripts(document);

        String replyHtml = buildReplyHtml(context, mail, signatureMap);

        Element temp = document.createElement("template");
        temp.html(replyHtml);
        Elements divs = temp.children();

        // Walks from the outer reply div to its last child, includetail, and then to that
        // element's last child, the empty div that receives the quoted mail.
        Element last = divs.last();
        last = last.children().last();
        last = last.children().last();

        // Each appendChild moves the first body node out of the body, so the count drops until the
        // body is empty. Then only the reply div is appended back.
        while (document.body().childNodes().size() > 0) {
            last.appendChild((Node) document.body().childNodes().get(0));
        }
        Element first = temp.children().first();
        document.body().appendChild(first);
        return document.outerHtml();
    }

    /**
     * Puts a Content-Security-Policy first in the head, so no script in the sender's HTML runs:
     * inline, remote or in an on-attribute. The app's own scripts still run, since it runs them
     * through loadUrl("javascript:...") and its JavaScript interfaces, which the page's policy
     * does not hold.
     */
    public static Document forbidPageScripts(Document document) {
        document.head().prependElement("meta")
                .attr("http-equiv", "Content-Security-Policy")
                .attr("content", "script-src 'none'");
        return document;
    }

    public static String getContentEditableScript() {
        return "document.body.setAttribute(\"contenteditable\",\"true\");";
    }

    public static String getFocusScript(String id) {
        // An empty or null id becomes an empty string, which is falsy in the script, so
        // document.body gets focus instead.
        return String.format("(function(element_id){" +
                        "  var element;" +
                        "  if (element_id)" +
                        "  {" +
                        "      element = document.getElementById(element_id);" +
                        "  }" +
                        "  else" +
                        "  {" +
                        "      element = document.body;" +
                        "  }" +
                        "  if (element)" +
                        "  {" +
                        "      element.focus();" +
                        "  }" +
                        "})(\"%s\");",
                TextUtils.isEmpty(id) ? "" : id);
    }

    private static String buildQuoteHeader(Context context, XMailMessageHead mail) {
        String on = context.getString(R.string.mail_on);
        // Renders as, for example, "On <date time>, Name <email> wrote:", with the email also used
        // as the mailto link. A null name or email is written by String.format as the text null.
        String dateTime = formatDateTime(context, mail.getTime());
        String displayName = ContactUtil.getDisplayName(mail.getFrom());
        String email = mail.getFrom().getSearchedEmail();
        String wrote = context.getString(R.string.mail_wrote);

        // Sender data comes from the received mail, so it is escaped before going into the editor HTML
        String safeName = displayName == null ? null : TextUtils.htmlEncode(displayName);
        String safeEmail = email == null ? null : TextUtils.htmlEncode(email);

        return String.format(
                "<p style=\"background-color: #f3f6f8; " +
                        "border-radius: 4px; " +
                        "font-size: 0.875em; " +
                        "padding: 10px;\">" +
                        "<span>" +
                        "%s %s, %s &lt;<a style=\"color: #48BAF3\" href=\"mailto:%s\" target=_blank" +
                        ">%s</a>&gt; %s: " +
                        "</span>" +
                        "</p><br/>",
                on, dateTime, safeName, safeEmail, safeEmail, wrote);
    }

    private static String buildSignatureHtml(Context context, XMailAccount map) {
        final String signatureId = "rush-signature-id";
        // Each newline form becomes a break, with \r\n matched first so it gives a single break.
        // Only the whole word Rush becomes a link, so a word like Rushing is unchanged.
        String signatureHtml = MailSignatureUtil.getSignatureOrDefault(map).replaceAll("(\r\n|\r|\n|\n\r)", "<br/>")
                .replaceAll("\\bRush\\b", "<a href=\"http://mailservice.example\" style=\"color:#48BAF3\">Rush</a>");
        // The fixed id is the one getSignatureScript looks up in the page.
        return String.format("<p id=\"%s\">%s</p>", signatureId, signatureHtml);
    }

    /**
     * Produces the same HTML as buildSignatureHtml, but as a script that replaces the signature
     * element's content in an open page. If no element has that id, the script fails when setting
     * innerHTML.
     */
    public static String getSignatureScript(Context context, XMailAccount map) {
        final String signatureId = "rush-signature-id";
        String signatureHtml = MailSignatureUtil.getSignatureOrDefault(map).replaceAll("(\r\n|\r|\n|\n\r)", "<br/>")
                .replaceAll("\\bRush\\b", "<a href=\"http://mailservice.example\" style=\"color:#48BAF3\">Rush</a>");

        return String.format("(function replaceInnerWithId(elementId, signatureHTML){" +
                        "  var element = document.getElementById(elementId);" +
                        "  element.innerHTML = signatureHTML;" +
                        "})(\"%s\", \"%s\");",
                signatureId.replace("\"", "\\\""), signatureHtml.replace("\\", "\\\\").replace("\"", "\\\""));
    }

    public static String formatDateTime(Context context, long time) {
        // Joins the device's long date format and time format with a space, using the time in
        // milliseconds since the epoch.
        DateFormat dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
        DateFormat tFormat = android.text.format.DateFormat.getTimeFormat(context);
        return dateFormat.format(new Date(time)) + " " + tFormat.format(new Date(time));
    }
}
