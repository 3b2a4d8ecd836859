/*
 * Shows a mail's date in a header layout. When the header is tapped, it opens a dialog that lists
 * the sender and the To, Cc and, for mail sent from the user's own account, Bcc contacts, each
 * under a titled section. Every constructor binds the dimension fields and then injects the API.
 * setMail stores the mail and refreshes the text; its first call looks up the child views and
 * registers the click subscription. Tapping a contact row opens that contact only while the API
 * reports a connection.
 */
package com.ralleria.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.api.core.IAppApi;
import com.ralleria.application.UserContext;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.utils.MailAccountUtils;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.binding.BindingAdapter;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.utils.DateUtil;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushContact;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class MailHeaderView extends LinearLayout implements InjectableNode {
    /**
     * Filled by ButterKnife.bind in every constructor; nothing in this class reads them.
     */
    @BindDimen(R.dimen.padding_inside_mail_header_table) int paddingInsideTable;
    @BindDimen(R.dimen.dp_6) int datePaddingTopInsideTable;

    /**
     * Injected through the node graph in every constructor; read only when a contact row is
     * tapped.
     */
    @Inject IAppApi appApi;

    /**
     * Null until setMail is called; while null, refreshes leave the text alone and header taps do
     * nothing.
     */
    private XMailMessageHead mail;

    private ViewHolder viewHolder;

    public MailHeaderView(Context context) {
        super(context);
        ButterKnife.bind(this);
        injectDependencies();
    }

    public MailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);
        injectDependencies();
    }

    public MailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this);
        injectDependencies();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MailHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ButterKnife.bind(this);
        injectDependencies();
    }

    private void injectDependencies() {
        inject(UserContext.getNodeGraph(this));
    }

    /**
     * The date and email child views must already exist when this is first called, because their
     * lookup happens only once.
     */
    public void setMail(XMailMessageHead mail) {
        this.mail = mail;
        refreshHeader();
    }

    private void refreshHeader() {
        // The lookup and the click subscription happen only once, so repeated setMail calls do not
        // stack click handlers.
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.dateView = (TextView) findViewById(R.id.date);
            viewHolder.emailView = (TextView) findViewById(R.id.email);
            RxView.clicks(this).subscribe(this::onEmailClicked);
        }
        if (mail != null) {
            viewHolder.dateView.setText(formatMediumDateTime(getContext(), mail.getTime()));
            viewHolder.emailView.setText("");
        }
    }

    private void onEmailClicked(Void aVoid) {
        if (mail != null) {
            showMailDetailInfoDialog();
        }
    }

    private void showMailDetailInfoDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_mail_view_detail_info, null);
        TextView titleView = (TextView) view.findViewById(R.id.title_view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        View header = view.findViewById(R.id.header);
        View footer = view.findViewById(R.id.footer);

        List<BindingDelegate> delegates = new ArrayList<>();
        // The first section added gets false and every later one gets true. Example: with no
        // sender but both To and Cc, the To header gets false and the Cc header gets true.
        boolean divider = false;
        if (mail.getFrom() != null) {
            addHeader(delegates, R.string.mail_from, false);
            addContact(delegates, mail.getFrom());
            divider = true;
        }

        // A recipient list that is null or empty adds no header and no rows.
        if (mail.getTo() != null && mail.getTo().size() >0) {
            addHeader(delegates, R.string.mail_to, divider);
            divider = true;
            for (int i = 0; i < mail.getTo().size(); i++) {
                addContact(delegates, mail.getTo().get(i));
            }
        }

        if (mail.getCc() != null && mail.getCc().size() >0) {
            addHeader(delegates, R.string.mail_cc, divider);
            divider = true;
            for (int i = 0; i < mail.getCc().size(); i++) {
                addContact(delegates, mail.getCc().get(i));
            }
        }

        // Bcc recipients are only listed when the mail was sent from the user's own account.
        if (MailAccountUtils.isMeContact(mail.getFrom()) && mail.getBcc() != null && mail.getBcc().size() > 0) {
            addHeader(delegates, R.string.mail_bcc, divider);
            for (int i = 0; i < mail.getBcc().size(); i++) {
                addContact(delegates, mail.getBcc().get(i));
            }
        }

        titleView.setText(formatLongDateWithWeek(getContext(), mail.getTime()));

        // Gives the adapter a read-only view over delegates; get and size read the list directly.
        ObservableList<BindingDelegate> mailDetailList = new ObservableList<BindingDelegate>() {
            @Override
            public BindingDelegate get(int position) {
                return delegates.get(position);
            }

            @Override
            public int size() {
                return delegates.size();
            }
        };

        recyclerView.setAdapter(new BindingAdapter(mailDetailList));
        final AlertDialog dialog = new RushAlertDialog.Builder(getContext(), R.style.dialog_transparent)
                .setView(view)
                .create();

        // Tapping the areas above or below the list closes the dialog.
        RxView.clicks(header).subscribe((Void v) -> dialog.dismiss());
        RxView.clicks(footer).subscribe((Void v) -> dialog.dismiss());

        // The window animation is set before show so that it applies when the dialog appears.
        dialog.getWindow().setWindowAnimations(R.style.fade_bottom_animation);
        dialog.show();
    }

    /**
     * Stores the section title's string resource id and the divider flag in a header delegate for
     * its layout to bind.
     */
    private void addHeader(List<BindingDelegate> delegates, int header, boolean divider) {
        delegates.add(new BindingDelegate(R.layout.card_mail_view_detail_header)
            .putValue(84, header)
            .putValue(36, divider));
    }

    /**
     * Each contact row gets its own click listener on item_container, which captures that contact.
     */
    private void addContact(List<BindingDelegate> delegates, XRushContact contact) {
        delegates.add(new BindingDelegate(R.layout.card_mail_view_detail_contact)
            .putValue(12, contact)
            .putClickListener(R.id.item_container, (View v) -> onContactClicked(contact, v)));
    }

    private void onContactClicked(XRushContact contact, View v) {
        navigateToContact(contact);
    }

    private void navigateToContact(XRushContact contact) {
        // While the API reports no connection, a tap on a contact does nothing.
        if (appApi.isConnected()) {
            ContactNavigateActivity.launchForContact(getContext(), contact);
        }
    }

    /**
     * Formats one instant three ways and inserts them into the date_week_time string in order: the
     * long date, the abbreviated weekday from the "EE" pattern, and the time. The long date and
     * time follow the device's locale and its 12- or 24-hour setting.
     */
    public static String formatLongDateWithWeek(Context context, long milliseconds) {
        java.text.DateFormat longDateFormatter = android.text.format.DateFormat.getLongDateFormat(context);
        java.text.DateFormat timeFormatter = android.text.format.DateFormat.getTimeFormat(context);
        java.text.DateFormat weekFormatter = new SimpleDateFormat("EE");
        return context.getResources().getString(R.string.date_week_time, longDateFormatter.format(
            new Date(milliseconds)), weekFormatter.format(new Date(milliseconds)),
            timeFormatter.format(new Date(milliseconds)));
    }

    /**
     * Uses a date pattern from the date_medium string resource, passes it through DateUtil, then
     * appends a space and the time in the device's time format.
     */
    public static String formatMediumDateTime(Context context, long milliseconds) {
        java.text.DateFormat timeFormatter = android.text.format.DateFormat.getTimeFormat(context);
        SimpleDateFormat mediumDateFormat = new SimpleDateFormat(context.getString(R.string.date_medium));
        return DateUtil.formatDate(milliseconds, mediumDateFormat)
            + " " + timeFormatter.format(new Date(milliseconds));
    }

    /**
     * Holds the two child views so they are looked up only once.
     */
    private static class ViewHolder {
        TextView dateView;
        TextView emailView;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectMailHeaderView(this);
    }
}
