/*
 * Shows a row of circular contact avatars followed by an attendee count, limited to as many
 * avatars as fit across SystemUtil.screenSize.x. The constructor reads styled attributes, inflates
 * the layout, binds views and dimensions, and then derives maxVisibleAvatars. setContacts filters
 * the given list through CalendarHelper.removeContact, reuses or creates SimpleDraweeView children
 * for up to that many entries, and decides whether the count is shown. This class only adds avatar
 * children and hides the unused ones.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.calendar.CalendarHelper;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.SystemUtil;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;
import java.util.List;

public class CalendarAvatarLayout extends LinearLayout {

    @Bind(R.id.attendee_number)
    TextView attendeeNumView;

    @Bind(R.id.avatar_container)
    LinearLayout avatarContainer;

    @BindDimen(R.dimen.dp_45)
    int numberWidth;

    @BindDimen(R.dimen.dp_10)
    int avatarInterval;

    /**
     * Keeps the list exactly as passed to setContacts, before filtering.
     */
    private ArrayList<XRushContact> contacts;
    private int avatarSize;
    private int horizontalPadding;
    /**
     * Computed once in the constructor; later size changes do not update it.
     */
    private int maxVisibleAvatars;
    private boolean alwaysShowNumber;

    public CalendarAvatarLayout(Context context) {
        this(context, null);
    }

    public CalendarAvatarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarAvatarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contacts = new ArrayList<>();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CalendarAvatarView, 0, 0);
        try {
            // Indices 0, 1 and 2 are positions in R.styleable.CalendarAvatarView. The avatar size
            // defaults to 30dp, padding to 0, and alwaysShowNumber to false.
            avatarSize = typedArray.getDimensionPixelSize(
                    0,
                    SystemUtil.dpToPx(30.0F));
            horizontalPadding = typedArray.getDimensionPixelSize(
                    1,
                    0);
            alwaysShowNumber = typedArray.getBoolean(2,
                    false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }

        // Inflation must come before bind, which needs the views. computeMaxVisibleAvatars must
        // come after bind because it uses numberWidth and avatarInterval.
        inflate(getContext(), R.layout.layout_calendar_avatar, this);
        ButterKnife.bind(this);
        computeMaxVisibleAvatars();
    }

    public void setContactList(ArrayList<XRushContact> contacts) {
        // Passes -1 as the account sid to removeContact.
        setContacts(contacts, -1);
    }

    public void setContacts(ArrayList<XRushContact> contacts, long accountSid) {
        this.contacts = contacts;

        // All counts below use the list returned by removeContact, not the stored contacts.
        List<XRushContact> list = CalendarHelper.removeContact(contacts, accountSid);
        int childCount = avatarContainer.getChildCount();
        int contactSize = list.size();
        if (childCount > contactSize) {
            for (int i = contactSize; i < childCount; i++) {
                // INVISIBLE keeps the hidden avatars' space in the row, which GONE would collapse.
                avatarContainer.getChildAt(i).setVisibility(INVISIBLE);
            }
        }

        if (CollectionUtils.isEmpty(list)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        for (int i = 0; i < list.size(); i++) {
            // Entries past maxVisibleAvatars get no view and show up only in the count.
            if (i < maxVisibleAvatars) {
                if (avatarContainer.getChildAt(i) != null) {
                    SimpleDraweeView sdv =
                            (SimpleDraweeView) avatarContainer.getChildAt(i);
                    ContactBindingAdapter.setContactAvatar(sdv, list.get(i));
                    sdv.setVisibility(VISIBLE);
                } else {
                    // A missing child at index i means the container holds exactly i children, so
                    // the new view is added at position i.
                    SimpleDraweeView sdv = new SimpleDraweeView(getContext(),
                            createAvatarHierarchy());
                    LinearLayout.LayoutParams params = avatarLayoutParams(i);
                    avatarContainer.addView(sdv, params);
                    ContactBindingAdapter.setContactAvatar(sdv, list.get(i));
                }
            }
        }
        // If all avatars fit in the space, hide the number.
        if (!alwaysShowNumber && contactSize <= maxVisibleAvatars) {
            // With maxVisibleAvatars 7, five contacts hide the count, while nine show "9" next to
            // seven avatars.
            attendeeNumView.setVisibility(INVISIBLE);
        } else {
            attendeeNumView.setText(String.valueOf(list.size()));
            attendeeNumView.setVisibility(VISIBLE);
        }
    }

    private LinearLayout.LayoutParams avatarLayoutParams(int i) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(avatarSize, avatarSize);
        // Every avatar except the first gets a left gap, so each one after the first takes
        // avatarSize plus avatarInterval of width.
        if (i != 0) {
            params.leftMargin = avatarInterval;
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }

    private GenericDraweeHierarchy createAvatarHierarchy() {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        return new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(new ColorDrawable(getResources().getColor(R.color.color_d8d8d8)))
                .setFailureImage(new ColorDrawable(getResources().getColor(R.color.color_d8d8d8)))
                .setRoundingParams(roundingParams)
                .build();
    }

    private void computeMaxVisibleAvatars() {
        // For example, x 1080, padding 0, numberWidth 135, avatarSize 90 and interval 30 give 945
        // / 120 = 7 after integer division.
        int majorWidth = SystemUtil.screenSize.x - horizontalPadding - numberWidth;
        maxVisibleAvatars = majorWidth / (avatarSize + avatarInterval);
    }

    public ArrayList<XRushContact> getContactList() {
        return contacts;
    }
}
