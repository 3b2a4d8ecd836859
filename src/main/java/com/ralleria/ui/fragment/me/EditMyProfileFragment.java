/*
 * Lets the signed-in user edit their display name, gender and birthday, and replace their avatar.
 * markContentReady reads the current values from the preference manager into snapshot fields and
 * views, then wires the row click listeners. The gender popup and the date picker change only the
 * shown text and selectedBirthday. Nothing is written until the options-menu save, which compares
 * each edited value with its snapshot and sends any change through updateUserPreference. Two store
 * subscriptions made in onViewCreated report results: the preference state drives the progress
 * dialog and finishes the activity after a save, and the upload status stores the new avatar URLs.
 */
package com.ralleria.ui.fragment.me;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxMenuItem;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralleria.R;
import com.ralleria.api.upload.UploadApi;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.model.LoadingState;
import com.ralleria.resource.ImageResource;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.ui.fragment.bottomSheet.AvatarChoiceDialogFragment;
import com.ralleria.ui.widget.RushDatePickerDialog;
import com.ralleria.upload.UploadStore;
import com.ralleria.upload.entity.UploadResponse;
import com.ralleria.utils.DateUtil;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.ValidityCheckUtil;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XUserPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class EditMyProfileFragment extends FragmentNode {

    @Bind(R.id.avatar_container)
    View avatarItem;

    @Bind(R.id.name_container)
    View nameItem;

    @Bind(R.id.name_edittext)
    EditText nameEditText;

    @Bind(R.id.gender_container)
    View genderItem;

    @Bind(R.id.gender_textview)
    TextView genderTextView;

    @Bind(R.id.birthday_container)
    View birthdayItem;

    @Bind(R.id.birthday_textview)
    TextView birthdayTextView;

    @Bind(R.id.delete_icon)
    View deleteBtn;

    @Inject
    IPreferenceManager preferenceManager;

    @Inject
    UploadApi uploadApi;

    @Inject
    UploadStore uploadStore;

    @Inject
    CacheManager cacheManager;

    @Inject
    PersonalPreferenceStore preferenceStore;

    /**
     * The preference object loaded in markContentReady. saveProfile writes edited values straight
     * into its fields before handing it back to the manager.
     */
    private XUserPreference userPreference;
    /**
     * fullname, gender and birthday are the values as loaded. saveProfile compares the edited
     * inputs against them to decide whether anything changed.
     */
    private String fullname;
    private String gender;
    private long birthday;
    /**
     * The birthday picked in the dialog. It starts equal to birthday and is also the date the
     * picker opens on.
     */
    private long selectedBirthday;
    /**
     * Maps each shown label to its stored value. Insertion order is kept, so the popup lists male,
     * female and private in that order, and getGenderValue turns a label back into its value.
     */
    private final Map<String, String> genderOptions = new LinkedHashMap<>();

    /**
     * Set only when saveProfile actually sent changes. onUpdateStateChanged uses it to tell an
     * IDLE state after our own save, which finishes the screen, from any other IDLE state, which
     * reloads the data.
     */
    private boolean profileUpdated = false;

    /**
     * Kept so that showProgressDialog does not stack a second dialog and so that later states can
     * dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Held so that a re-created options menu can unsubscribe the name watcher that still points at
     * the old menu item.
     */
    private Subscription nameSubscription;

    public EditMyProfileFragment() {
        // The options menu carries the save item, so the fragment must opt in here.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString needs an attached fragment, so the labels are filled in onCreate rather than
        // at construction.
        genderOptions.put(getString(R.string.me_male), "male");
        genderOptions.put(getString(R.string.me_female), "female");
        genderOptions.put(getString(R.string.me_private_word), "private");
    }

    @Override
    protected void markContentReady() {
        super.markContentReady();
        userPreference = preferenceManager.getUserPreference();
        // Gives the loaded preference to the data binding and flushes it at once, so the bound
        // views are current before the manual setText calls below.
        binding.setVariable(85, userPreference);
        binding.executePendingBindings();
        fullname = userPreference.getFullname();
        gender = userPreference.getGender();
        birthday = userPreference.getBirthday();
        // Starts equal to birthday, so saveProfile sees no birthday change unless the picker is
        // used.
        selectedBirthday = birthday;

        nameEditText.setText(fullname);
        // The stored value is shown as a label. For example, "female" shows the me_female string,
        // and an empty or unknown value shows the private label.
        genderTextView.setText(getGenderLabel(gender));
        birthdayTextView.setText(DateUtil.formatBirthday(birthday));

        avatarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick(v);
            }
        });
        nameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNameClick(v);
            }
        });
        genderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderClick(v);
            }
        });
        birthdayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBirthdayClick(v);
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearName(v);
            }
        });
    }

    /**
     * upload avatar
     */
    final void onAvatarClick(View v) {
        // Hides the keyboard before the chooser opens. Request code 100 must match the check in
        // onActivityResult. The avatar.png cache path is the same key the upload status
        // subscription and onAvatarUploadStateChanged use.
        InputMethodUtil.hideSoftInput(nameEditText);
        AvatarChoiceDialogFragment.showFromFragment(this, 100,
                cacheManager.getInnerCache().getFilePath("avatar.png"));
    }

    /**
     * change name
     */
    final void onNameClick(View v) {
        // Shows the keyboard, focuses the name field and puts the cursor after the last character
        // so typing appends.
        InputMethodUtil.showSoftInput();
        nameEditText.requestFocus();
        nameEditText.setSelection(nameEditText.length());
    }

    /**
     * change gender
     */
    final void onGenderClick(View view) {
        showGenderPopup();
    }

    /**
     * change birthday
     */
    private void onBirthdayClick(View view) {
        showBirthdayPicker();
    }

    /**
     * clear name
     */
    private void clearName(View v) {
        // Clearing the text fires the text-change subscription, which re-runs the name check on
        // the empty string and sets the save item's enabled state.
        nameEditText.setText("");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_group_edit, menu);
        final MenuItem item = menu.findItem(R.id.menu_ok);

        // The menu can be created more than once, so the previous watcher is dropped before a new
        // one is bound to the new item.
        if (nameSubscription != null) {
            nameSubscription.unsubscribe();
        }
        // RxBinding's textChanges emits the current text on subscribe, so the save item's enabled
        // state is set right away and then follows every edit.
        nameSubscription = RxTextView.textChanges(nameEditText)
                .map(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence username) {
                        return ValidityCheckUtil.isValidName(username);
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        item.setEnabled(aBoolean);
                    }
                });

        // Each tap on the OK item runs saveProfile.
        RxMenuItem.clicks(item)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onSaveClick(aVoid);
                    }
                });
    }

    /**
     * menu save btn
     */
    private void onSaveClick(Void v) {
        saveProfile();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // skip(1) drops the first value the state observable delivers, so only later changes reach
        // onUpdateStateChanged.
        addSubscription(preferenceStore.getPreferenceState()
            .observe()
            .skip(1)
            .subscribe(new Action1<LoadingState>() {
                @Override
                public void call(LoadingState loadingState) {
                    onUpdateStateChanged(loadingState);
                }
            }));

        // The upload status is looked up by the same avatar.png path that was handed to the
        // chooser. As above, the first value is skipped.
        addSubscription(uploadStore.getStatus(cacheManager.getInnerCache().getFilePath("avatar.png"))
                .observe()
                .skip(1)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer status) {
                        onAvatarUploadStateChanged(status);
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_edit_profile;
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectEditMyProfileFragment(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 100, from the avatar chooser, is handled. The
        // crop_image extra carries the cropped file's path, and nothing is uploaded if that file
        // does not exist.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                String imageName = data.getStringExtra("crop_image");
                File imageFile = new File(imageName);
                if (imageFile.exists()) {
                    showProgressDialog();
                    // The resource is built from the file name alone, not its full path, and
                    // tagged as an avatar. Its progress then arrives through the upload status
                    // subscription.
                    ImageResource resource = new ImageResource(imageFile.getName(), ImageResource.SubType.AVATAR);
                    uploadApi.upload(resource);
                }
            }
        }
    }

    /**
     * show gender popupwindow.
     */
    private void showGenderPopup() {
        InputMethodUtil.hideSoftInput(nameEditText);
        LinearLayout container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.popup_email_list_container, null);
        // The popup is 200dp wide and as tall as its rows. The final true makes it focusable, so
        // it takes input while it is shown.
        final PopupWindow window = new PopupWindow(container, getResources().getDimensionPixelSize(R.dimen.dp_200),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // One row is built per label, in the map's insertion order. Each listener captures its own
        // label.
        final List<String> options = new ArrayList<>(genderOptions.keySet());
        for (final String option : options) {
            TextView optionView = createOptionView();
            optionView.setText(option);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGenderOptionSelected(option, window, v);
                }
            });
            container.addView(optionView,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                            .getDimensionPixelSize(R.dimen.dp_48)));
        }
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // On older platform versions a PopupWindow closes on an outside touch only when it has a
        // background, hence the empty BitmapDrawable.
        window.setBackgroundDrawable(new BitmapDrawable());

        // Places the popup at the gender text's screen position, shifted 4dp up and 4dp left.
        int location[] = new int[2];
        genderTextView.getLocationOnScreen(location);
        window.showAtLocation(genderTextView, Gravity.NO_GRAVITY, location[0]
                - getResources().getDimensionPixelSize(R.dimen.dp_4), location[1]
                - getResources().getDimensionPixelSize(R.dimen.dp_4));
    }

    final void onGenderOptionSelected(final String option, final PopupWindow window, View v) {
        // Only the label changes here. saveProfile turns it back into a stored value through
        // getGenderValue.
        genderTextView.setText(option);
        window.dismiss();
    }

    private TextView createOptionView() {
        TextView textView = new TextView(getContext());
        // The size is given in pixels from a dimension, so the 16dp resource already accounts for
        // screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp_16));
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.light_black));
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_24), 0, 0, 0);
        textView.setEllipsize(null);
        textView.setBackgroundResource(R.drawable.bg_selectable_item);

        return textView;
    }

    /**
     * show birthday picker dialog.
     */
    private void showBirthdayPicker() {
        InputMethodUtil.hideSoftInput(nameEditText);
        // The picker opens on selectedBirthday, so reopening it shows the last date picked rather
        // than the saved one.
        RushDatePickerDialog datePickerDialog = new RushDatePickerDialog(getContext(),
                new RushDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        onBirthdayPicked(view, year, month, day);
                    }
                },
                DateUtil.getYear(selectedBirthday),
                DateUtil.getMonth(selectedBirthday),
                DateUtil.getDayOfMonth(selectedBirthday));

        datePickerDialog.show();
    }

    /**
     * Called after a birthday is picked.
     */
    final void onBirthdayPicked(DatePicker picker, int year, int month, int day) {
        // Updates the shown text and selectedBirthday only. Nothing is stored until the user
        // saves.
        birthdayTextView.setText(DateUtil.formatBirthdayFromParts(year, month, day));
        selectedBirthday = DateUtil.dateToMillis(year, month, day);
    }

    /**
     * Save profile with user's inputs.
     * 1. update name
     * 2. update gender
     * 3. update birthday
     */
    private void saveProfile() {
        //update name
        boolean infoChanged = false;
        // The name is trimmed before comparing. For example, a snapshot of "Ann" with the field
        // reading "Ann " counts as unchanged.
        String fullname = nameEditText.getText().toString().trim();
        if (!this.fullname.equals(fullname)) {
            userPreference.mFullname = fullname;
            infoChanged = true;
        }

        //update gender
        String gender = getGenderValue(genderTextView.getText().toString());
        // getGenderValue maps an empty label to "private". So a user loaded with an empty gender,
        // shown as the private label, saves "private"; TextUtils.equals(null, "private") is false,
        // so this counts as a change.
        if (!TextUtils.equals(this.gender, gender)) {
            userPreference.mGender = gender;
            infoChanged = true;
        }

        //update birthday
        if (birthday != selectedBirthday) {
            userPreference.mBirthday = selectedBirthday;
            infoChanged = true;
        }

        // When something changed, the result comes back through the preference state subscription.
        // When nothing changed, the screen closes at once.
        if (infoChanged) {
            preferenceManager.updateUserPreference(userPreference);
            profileUpdated = true;
        } else {
            //mean user did not modify any values, return to previous screen
            getActivity().finish();
        }
    }

    /**
     * LOADING shows the progress dialog and every other state dismisses it. IDLE after a save from
     * this screen finishes the activity, IDLE without one reloads the preference into the binding,
     * and any other state shows a failure toast.
     */
    private void onUpdateStateChanged(LoadingState state) {
        if (state == LoadingState.LOADING) {
            showProgressDialog();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (state == LoadingState.IDLE) {
                //updated, finish.
                if (profileUpdated) {
                    getActivity().finish();
                } else {
                    userPreference = preferenceManager.getUserPreference();
                    binding.setVariable(85, userPreference);
                }

            } else {
                Toast.makeText(getContext(), R.string.error_update_failed, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private void showProgressDialog() {
        // A new dialog is created only when none is showing. It cannot be cancelled, so it stays
        // up until a state change dismisses it.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(getContext(), getString(R.string.hint_please_waiting),
                    getString(R.string.hint_updating));
            progressDialog.setCancelable(false);
        }
    }

    private void onAvatarUploadStateChanged(Integer status) {
        int state = status.intValue();
        // Status 4 shows the progress dialog. Status 1 stores the uploaded URLs. Status 2 shows a
        // failure toast and dismisses the dialog. Any other value is ignored.
        if (state == 4) {
            showProgressDialog();
        } else if (state == 1) {
            // The result is read from the store under the same avatar path. An empty or null
            // thumbnail URL is passed on as "".
            UploadResponse response = (UploadResponse) uploadStore.getResult(
                    cacheManager.getInnerCache().getFilePath("avatar.png")).getValue();

            preferenceManager.updateAvatar(response.url,
                    TextUtils.isEmpty(response.thumbnailUrl) ? "" : response.thumbnailUrl);
        } else if (state == 2) {
            Toast.makeText(getContext(), R.string.error_avatar_upload_failed, Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Only "female" and "male" get their own labels. Null, empty or any other value shows the
     * private label.
     */
    private String getGenderLabel(String gender) {
        if (TextUtils.isEmpty(gender)) {
            return getString(R.string.me_private_word);
        } else if ("female".equals(gender)) {
            return getString(R.string.me_female);
        } else if ("male".equals(gender)) {
            return getString(R.string.me_male);
        } else {
            return getString(R.string.me_private_word);
        }
    }

    private String getGenderValue(String label) {
        // An empty label gives "private". A label not among the options gives null, because the
        // map has no entry for it.
        return TextUtils.isEmpty(label) ? "private" : genderOptions.get(label);
    }
}
