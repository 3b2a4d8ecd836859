/*
 * Lets the user rename a group and change its avatar. The group id passed to newInstance is
 * resolved to a group once content is ready. The done item is enabled only while the name passes
 * the name check. Saving finishes at once if the trimmed title is unchanged; otherwise it sends an
 * update whose loading state drives a progress dialog and closes the screen on IDLE. An avatar tap
 * opens a chooser, which waits until the soft keyboard has closed; the cropped image is then
 * uploaded, and the upload status, keyed by the group's avatar cache path, triggers the group
 * avatar update.
 */
package com.ralleria.ui.fragment.contact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxMenuItem;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralleria.R;
import com.ralleria.api.upload.UploadApi;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.resource.ImageResource;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.ui.fragment.bottomSheet.AvatarChoiceDialogFragment;
import com.ralleria.upload.UploadStore;
import com.ralleria.upload.entity.UploadResponse;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.SystemUtil;
import com.ralleria.utils.ValidityCheckUtil;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushGroup;

import java.io.File;

import rx.functions.Action1;

public class GroupProfileEditFragment extends FragmentNode {

  /**
   * newInstance writes the group id under this key and markContentReady reads it back.
   */
  private static String groupIdArgKey = "group_id";

  @Bind(R.id.group_name_edittext)
  EditText groupNameEditText;

  @Bind(R.id.change_group_avatar_view)
  View changeAvatarView;

  @Bind(R.id.delete_icon)
  View deleteBtn;

  @Bind(R.id.group_edit_parent)
  View groupEditParent;

  IContactManager contactManager;

  UploadApi uploadApi;

  UploadStore uploadStore;

  CacheManager cacheManager;

  ContactStore contactStore;

  /**
   * Keyboard state from the previous layout pass; onAvatarClicked uses it to decide whether the
   * chooser must wait, and the layout listener compares it with the new state to spot the keyboard
   * closing.
   */
  private boolean keyboardVisible = false;

  /**
   * Set when the avatar was tapped while the keyboard was open; the layout listener opens the
   * chooser once the keyboard hides and then clears this flag.
   */
  private boolean avatarChoicePending = false;

  private ProgressDialog progressDialog;

  private XRushGroup group;
  /**
   * Title as loaded, which saveGroupTitle compares against so that an unchanged name sends no
   * update.
   */
  private String originalTitle;

  /**
   * The options menu must be enabled for onCreateOptionsMenu to run and wire up the done item.
   */
  public GroupProfileEditFragment() {
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() == null) {
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    inflater.inflate(R.menu.menu_group_edit, menu);

    // Each text change re-runs the name check, so the done item is enabled or disabled to match
    // the current text.
    final MenuItem menuOk = menu.findItem(R.id.menu_ok);

    // 动态启用/禁用完成按钮
    RxTextView.textChanges(groupNameEditText)
        .map(inputTextEvent -> ValidityCheckUtil.isValidName(inputTextEvent))
        .subscribe(menuOk::setEnabled);

    // 处理完成按钮点击事件
    RxMenuItem.clicks(menuOk).subscribe(this::onSaveClicked);
  }

  private void onSaveClicked(Void event) {
    saveGroupTitle();
  }

  @Override
  protected void markContentReady() {
    super.markContentReady();

    // 通过传入的groupId，获取对应的XRushGroup
    group = contactStore.getGroupById(getArguments().getString(groupIdArgKey));

    // The lines below dereference group, and getAvatarCacheKey reads its id, so both the upload
    // subscription here and any avatar action depend on the lookup above having found a group.
    binding.setVariable(31, group);
    binding.executePendingBindings();
    groupNameEditText.setText(group.getTitle());
    // Recorded before any edit, so saveGroupTitle compares against the title the field started
    // with.
    originalTitle = group.getTitle();

    // 监听group变化
    addSubscription(contactStore.getCurrentGroup().observe().skip(1).subscribe(this::setGroup));

    // 监听头像图片上传结果
    addSubscription(uploadStore.getStatus(cacheManager.getInnerCache().getFilePath(getAvatarCacheKey()))
        .observe().skip(1).subscribe(this::onAvatarUploadResult));

    // The layout listener may open the chooser, which reads the avatar cache path, so it is
    // started only after group has been loaded.
    observeKeyboardVisibility();
  }

  /**
   * Fed by the current-group observable, so later title saves and avatar updates act on the newest
   * group copy.
   */
  private void setGroup(XRushGroup group) {
    this.group = group;
    binding.setVariable(31, this.group);
    binding.executePendingBindings();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    RxView.clicks(changeAvatarView).subscribe(this::onAvatarClicked);
    deleteBtn.setOnClickListener(this::onClearClicked);

    // 修改群名，上传群头像之后，执行结果监听
    addSubscription(
        contactStore.getUpdateGroupTitleLoadingState().observe().skip(1).subscribe(this::onLoadingStateChanged)
    );

    // skip(1) drops the first emitted state, as with the title state above. Unlike the title
    // handler, this one only toggles the dialog and never finishes the activity.
    addSubscription(
        contactStore.getUpdateGroupAvatarLoadingState()
            .observe().skip(1).subscribe(this::handleLoadingState));
  }

  /**
   * With the keyboard up, the chooser waits: the flag is set and the keyboard is hidden, and the
   * layout listener opens the chooser once it sees the keyboard close. Request code 101 must match
   * the check in onActivityResult.
   */
  private void onAvatarClicked(Void event) {
    if (keyboardVisible) {
      avatarChoicePending = true;
      InputMethodUtil.hideSoftInput(getActivity());
    } else {
      AvatarChoiceDialogFragment.showFromFragment(
          this, 101,
          cacheManager.getInnerCache().getFilePath(getAvatarCacheKey())
      );
    }
  }

  private void onClearClicked(View event) {
    groupNameEditText.setText("");
  }

  /**
   * Besides handling the dialog and the error toast, this closes the screen when the title state
   * returns to IDLE after a rename.
   */
  private void onLoadingStateChanged(LoadingState loadingState) {
    handleLoadingState(loadingState);

    if (loadingState == LoadingState.IDLE) {
      getActivity().finish();
    }
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only results for request 101 are handled, and the cropped file path is read from the
    // crop_image extra. If the file is missing, the result is ignored without showing a dialog.
    if (resultCode == Activity.RESULT_OK && requestCode == 101) {
      String imagePath = data.getStringExtra("crop_image");
      File imageFile = new File(imagePath);
      if (imageFile.exists()) {
        showProgressDialog();

        ImageResource imageResource = new ImageResource(
            imageFile.getName(), ImageResource.SubType.AVATAR
        );
        // The outcome arrives through the upload-status subscription set up in markContentReady,
        // not here.
        uploadApi.upload(imageResource);
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.profile_group_edit;
  }

  @Override
  public void inject(NodeGraph graph) {
    graph.injectGroupProfileEditFragment(this);
  }

  @Override
  protected boolean usesDataBinding() {
    return true;
  }

  private void showProgressDialog() {
    // A new dialog is created only when none is showing, so a LOADING state that arrives while the
    // upload dialog is up reuses it. The dialog cannot be cancelled by the user.
    if (progressDialog == null || !progressDialog.isShowing()) {
      progressDialog = ProgressDialog.show(
          getActivity(),
          getString(R.string.hint_please_waiting),
          getString(R.string.hint_updating)
      );
      progressDialog.setCancelable(false);
    }
  }

  private void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * Shared by both update states: LOADING shows the dialog, and any other state hides it, with
   * ERROR also showing a failure toast. For example, IDLE only dismisses the dialog.
   */
  private void handleLoadingState(LoadingState loadingState) {
    if (loadingState == LoadingState.LOADING) {
      showProgressDialog();
    } else {
      dismissProgressDialog();

      if (loadingState == LoadingState.ERROR) {
        Toast.makeText(getActivity(), R.string.error_update_failed, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * On status 1, the stored upload response for the same cache path is read, and its URL and
   * thumbnail URL go to the group avatar update, with a missing thumbnail replaced by an empty
   * string. On status 2, the dialog closes and an error toast is shown. Any other value is
   * ignored, so an open dialog stays up.
   */
  private void onAvatarUploadResult(Integer status) {
    if (status.intValue() == 1) {
      UploadResponse response = (UploadResponse) uploadStore
          .getResult(cacheManager.getInnerCache().getFilePath(getAvatarCacheKey())).getValue();
      contactManager.updateGroupAvatar(
          group, response.url,
          TextUtils.isEmpty(response.thumbnailUrl) ? "" : response.thumbnailUrl
      );
    } else if (status.intValue() == 2) {
      dismissProgressDialog();
      Toast.makeText(getActivity(), R.string.error_avatar_upload_failed, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The trimmed text is compared with originalTitle; for example, "  Team " against "Team" counts
   * as unchanged and just finishes. A changed title is written into the group object before
   * updateGroupTitle is called, and the screen then closes through onLoadingStateChanged.
   */
  private void saveGroupTitle() {
    String newTitle = groupNameEditText.getText().toString().trim();
    if (!originalTitle.equals(newTitle)) {
      group.mTitle = newTitle;
      contactManager.updateGroupTitle(group);
    } else {
      getActivity().finish();
    }
  }

  /**
   * Requires group to be loaded. For group id g42 the key is group_avatar_g42, and its file path
   * links the chooser output to the upload status and result lookups.
   */
  private String getAvatarCacheKey() {
    return "group_avatar_" + group.getGroupId();
  }

  /**
   * Use this rather than the bare constructor, so that the argument markContentReady reads is
   * present.
   */
  public static GroupProfileEditFragment newInstance(String groupId){
    Bundle bundle = new Bundle();
    bundle.putString(groupIdArgKey, groupId);

    GroupProfileEditFragment fragment = new GroupProfileEditFragment();
    fragment.setArguments(bundle);

    return fragment;
  }

  private void observeKeyboardVisibility() {
    addSubscription(RxView.globalLayouts(groupEditParent)
        .subscribe(new Action1<Void>() {
          private final Rect visibleFrame = new Rect();

          @Override
          public void call(Void event) {
            onKeyboardVisibilityChanged(event);
          }

          public void onKeyboardVisibilityChanged(Void event) {
            groupEditParent.getWindowVisibleDisplayFrame(visibleFrame);
            // The keyboard counts as visible when the root height, minus the status bar,
            // navigation bar and visible frame heights, exceeds 100 pixels. With root 1920 and
            // bars 72 and 144, a visible height of 1704 gives 0 (hidden), while 900 gives 804
            // (shown).
            int visibleHeight = visibleFrame.bottom - visibleFrame.top;

            // 去除导航兰的高度后，为键盘的高度
            boolean isVisible = groupEditParent.getRootView().getHeight()
                - SystemUtil.statusBarHeight - SystemUtil.navigationBarHeight
                - visibleHeight > 100;

            // This fires only when the keyboard goes from visible to hidden while a request is
            // pending, so the chooser opens once. keyboardVisible is updated after this check, so
            // here it still holds the previous state.
            if (!isVisible && keyboardVisible && avatarChoicePending) {
              AvatarChoiceDialogFragment.showFromFragment(
                  GroupProfileEditFragment.this,
                  101,
                  cacheManager.getInnerCache().getFilePath(getAvatarCacheKey())
              );
              avatarChoicePending = false;
            }

            // 更新键盘可见性状态
            keyboardVisible = isVisible;
          }
        })
    );
  }
}
