/*
 * Shows one calendar task, chosen by the task id extra, and lets the user edit, cancel, leave,
 * remove, accept or copy it. `onCreate` reads the extras, wires the toolbar menu and view clicks,
 * and subscribes to the store's task and loading streams. `setInitialized` then asks the calendar
 * manager to load the task. When the store emits the task, `bindTask` works out the calendar
 * state, feeds the data binding and sets menu visibility by ownership and state. Confirmed dialog
 * actions go through `calendarController`, whose callbacks finish the activity or show an error
 * toast.
 */
package com.ralleria.ui.activity.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import javax.inject.Inject;

import com.jakewharton.rxbinding.view.RxMenuItem;
import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.calendar.CalendarController;
import com.ralleria.calendar.CalendarHelper;
import com.ralleria.calendar.CalendarState;
import com.ralleria.calendar.CalendarStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.activity.MailShowPopupActivity;
import com.ralleria.ui.bindingadapter.node.CalendarNode;
import com.ralleria.ui.model.LoadingModel;
import com.ralleria.ui.widget.RushAlertDialog;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XRushTaskOpType;
import com.weldera.rush.core.XRushTaskProp;
import com.weldera.rush.core.XUserPreference;

public class CalendarDetailActivity extends ActivityNode {

  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.error_text) View errorView;
  @Bind(R.id.calendar_last_divider) View lastDivider;
  @Bind(R.id.calendar_notes_divider) View notesDivider;
  @Bind(R.id.calendar_notes_view) View calendarNoteView;
  @Bind(R.id.calendar_avatar_layout) View avatarLayout;
  @Bind(R.id.calendar_opt) View calendarOptView;
  @Bind(R.id.avatar_top_divider) View topDivider;
  @Bind(R.id.mail_subject_layout) View mailSubjectLayout;
  @Bind(R.id.loading_layout) View loadingLayout;
  @Bind(R.id.mail_subject_mask) View maskView;

  @Inject CalendarStore calendarStore;
  @Inject PersonalPreferenceStore personalPreferenceStore;
  @Inject MailStore mailStore;
  @Inject IChatManager chatManager;
  @Inject ICalendarManager calendarManager;
  @Inject IMailManager mailManager;

  /**
   * One controller instance is shared by the menu actions and the `CalendarNode` handed to the
   * binding. Its message subscription lives only between `onStart` and `onStop`.
   */
  private final CalendarController calendarController = new CalendarController();
  private boolean isNormalTask = false; // Whether the task is normal
  /**
   * Stays null until the first task emission reaches `bindTask`.
   */
  private XRushTask task;
  private String taskId;
  private String chatId;
  /**
   * Null until a head whose mail uid matches the task's arrives; `openMailSubject` ignores clicks
   * while it is null.
   */
  private XMailMessageHead mailHead;
  /**
   * Null until `bindTask`, which sets it before `onSaveAndExit` switches on it.
   */
  private CalendarState calendarState;
  /**
   * Replaced with a new instance on every `loadTask` call, including retries.
   */
  private LoadingModel loadingModel;


  /**
   * The extra keys "taskId" and "chat_id" must match the keys `onCreate` reads back.
   */
  public static void start(Context context, String taskId, String chatId) {
    Intent intent = new Intent(context, CalendarDetailActivity.class);
    intent.putExtra("taskId", taskId);
    intent.putExtra("chat_id", chatId);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_calendar_detail;
  }

  @Override
  public void inject(NodeGraph nodeGraph) {
    nodeGraph.injectCalendarDetailActivity(this);
  }

  @Override
  protected boolean usesDataBinding() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //toolbar
    toolbar.setNavigationIcon(R.drawable.ic_general_back);
    toolbar.setNavigationOnClickListener(this::onNavigationClick);
    toolbar.setTitle(R.string.calendar_event_details);
    // The task id must be read before the subscription below, which asks the store for this id's
    // observable.
    taskId = getIntent().getStringExtra("taskId");
    chatId = getIntent().getStringExtra("chat_id");
    // The menu has to be inflated before any `findItem` call, here or in `bindTask` and
    // `onSaveAndExit`.
    toolbar.inflateMenu(R.menu.menu_calendar_detail);
    RxMenuItem.clicks(toolbar.getMenu().findItem(R.id.action_edit)).subscribe(this::onEditClick);
    RxMenuItem.clicks(toolbar.getMenu().findItem(R.id.action_cancel)).subscribe(this::onCancelClick);
    RxMenuItem.clicks(toolbar.getMenu().findItem(R.id.action_quit)).subscribe(this::onQuitClick);
    RxMenuItem.clicks(toolbar.getMenu().findItem(R.id.delete_from_mine)).subscribe(this::onDeleteClick);
    //view
    RxView.clicks(calendarOptView).subscribe(this::onOptClick);


    // `skip(1)` discards the first value the observable delivers, so `bindTask` runs only for
    // later emissions, such as the one `loadTask` triggers.
    addSubscription(calendarStore.getTaskObservable(taskId).observe().skip(1).subscribe(this::bindTask));
    // Hides the overflow menu while loading or after an error; later emissions override
    // `onSaveAndExit`'s choice, and the reverse is also true.
    addSubscription(calendarStore.getLoadingObservable().observe().skip(1).subscribe(this::updateOverflowMenu));
    RxView.clicks(errorView).subscribe(this::onRetryClick);
    RxView.clicks(avatarLayout).subscribe(this::onAttendeesClick);
    RxView.clicks(mailSubjectLayout).subscribe(this::openMailSubject);
    RxView.clicks(loadingLayout).subscribe(dummy -> {
      //do nothing to prevent event through
    });
    // Sets the dividers from the layout's initial visibilities; `bindTask` repeats this once the
    // task is bound.
    updateDividers();
  }

  private void onNavigationClick(View v) {
    onBackPressed();
  }

  final void onEditClick(Void v) {
    openCompose();
  }

  final void onCancelClick(Void v) {
    showCancelDialog();
  }

  final void onQuitClick(Void v) {
    showQuitDialog();
  }

  final void onDeleteClick(Void v) {
    showRemoveDialog();
  }

  final void onOptClick(Void v) {
    onDiscardAndExit();
  }

  private void bindTask(XRushTask t) {
    //calendar state
    calendarState = CalendarHelper.getCalendarState(t,
        ((XUserPreference) personalPreferenceStore.getUserPreference().getValue()).getRushId());
    binding.setVariable(7, calendarState);
    //ui
    isNormalTask = t.getProp() == XRushTaskProp.NORMAL;
    // `onSaveAndExit` reads `isNormalTask` and `calendarState`, so both are assigned above before
    // this call.
    onSaveAndExit(); // update menu
    this.task = t;
    // The node gets `task` just assigned above, along with the shared controller and the chat id.
    binding.setVariable(72, new CalendarNode(task, calendarController, chatId));
    binding.setVariable(45, isNormalTask);
    // Applies the pending binding values now instead of on the next frame, so any visibility the
    // binding sets is in place before `updateDividers` reads it.
    binding.executePendingBindings();
    // Runs after `onSaveAndExit`, so its choices win. Non-owners lose edit and cancel. The owner
    // loses the opt view, quit and remove, even where the state switch made them visible.
    if (((XUserPreference) personalPreferenceStore.getUserPreference().getValue()).getRushId()
        != task.getOwnerContact().getContactId()) {
      toolbar.getMenu().findItem(R.id.action_edit).setVisible(false);
      toolbar.getMenu().findItem(R.id.action_cancel).setVisible(false);
    } else {
      calendarOptView.setVisibility(View.GONE);
      toolbar.getMenu().findItem(R.id.action_quit).setVisible(false);
      toolbar.getMenu().findItem(R.id.delete_from_mine).setVisible(false);
    }

    // mail head
    if (!TextUtils.isEmpty(this.task.getMailUid())) {
      // `skip(1)` plus the uid filter keep only heads delivered after this point for this task's
      // mail, in answer to the load request on the next line.
      addSubscription(mailStore.observeCurrentHead().observe().skip(1).filter(this::isSameMail).subscribe(this::onMailHeadLoaded));
      mailManager.loadMailMessageHeadByUid(this.task.mMailUid);
    }
    updateDividers();
  }

  private Boolean isSameMail(XMailMessageHead head) {
    // A null head is never a match; otherwise the head's mail uid must equal the current task's.
    return head != null && TextUtils.equals(head.mMailUid, task.mMailUid);
  }

  private void onMailHeadLoaded(XMailMessageHead xMailMessageHead) {
    mailHead = xMailMessageHead;
    // Hiding the mask marks the subject row as ready; clicks on it now reach a non-null
    // `mailHead`.
    maskView.setVisibility(View.GONE);
  }

  private void updateOverflowMenu(LoadingState loadingState) {
    if (loadingState == LoadingState.ERROR || loadingState == LoadingState.LOADING) {
      toolbar.getMenu().findItem(R.id.menu_overflow).setVisible(false);
    } else {
      toolbar.getMenu().findItem(R.id.menu_overflow).setVisible(true);
    }
  }

  final void onRetryClick(Void v) {
    loadTask();
  }

  private void onAttendeesClick(Void v) {
    // Uses `task`, so this is only meaningful after `bindTask` has run.
    CalendarAttendeeActivity.start(this, task.getTaskId(), chatId, task.getGroupId());
  }

  private void openMailSubject(Void v) {
    if (mailHead != null) {
      // The mail info request is made before the popup opens with the same head.
      mailStore.getMailInfo(mailHead);
      MailShowPopupActivity.start(this, mailHead);
    }
  }

  @Override
  protected void setInitialized() {
    // Loading starts only after base initialization; the result reaches `bindTask` through the
    // subscription made in `onCreate`.
    super.setInitialized();
    loadTask();
  }

  /**
   * Sets overflow, quit and remove by task kind and state. For example, a normal task in
   * `TO_ACCEPT` shows quit disabled with the disabled icon and hides remove. Any non-normal task
   * hides the whole overflow.
   */
  protected void onSaveAndExit() {
    MenuItem overflowMenuItem = toolbar.getMenu().findItem(R.id.menu_overflow);
    MenuItem quitMenuItem = toolbar.getMenu().findItem(R.id.action_quit);
    MenuItem deleteMenuItem = toolbar.getMenu().findItem(R.id.delete_from_mine);
    if (isNormalTask) {
      overflowMenuItem.setVisible(true);
      switch (calendarState) {
        case TO_SAVE:
          quitMenuItem.setVisible(false);
          deleteMenuItem.setVisible(true);
          deleteMenuItem.setEnabled(false);
          deleteMenuItem.setIcon(R.drawable.ic_calendar_delete_disabled);
          break;
        case SAVED:
          quitMenuItem.setVisible(false);
          deleteMenuItem.setVisible(true);
          deleteMenuItem.setEnabled(true);
          deleteMenuItem.setIcon(R.drawable.ic_calendar_moremenu_delete);
          break;
        case TO_ACCEPT:
          quitMenuItem.setIcon(R.drawable.ic_calendar_quit_disabled);
          quitMenuItem.setVisible(true);
          quitMenuItem.setEnabled(false);
          deleteMenuItem.setVisible(false);
          break;
        case ACCEPTED:
          quitMenuItem.setVisible(true);
          quitMenuItem.setEnabled(true);
          quitMenuItem.setIcon(R.drawable.ic_group_profile_deleteandquit);
          deleteMenuItem.setVisible(false);
          break;
        // Only the overflow is hidden here; quit and remove keep whatever visibility they had
        // before.
        case CANCELED:
          overflowMenuItem.setVisible(false);
          break;
        default: {
        }
      }
    } else {
      overflowMenuItem.setVisible(false);
    }
  }

  /**
   * `TO_SAVE` copies the task and `TO_ACCEPT` accepts it; any other state makes the opt click do
   * nothing. An error toast shows only when the callback's op type matches the request and the
   * result is false.
   */
  private void onDiscardAndExit() {
    if (calendarState == CalendarState.TO_SAVE) {
      calendarController.copyTask(this, task, new CalendarController.Callback() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onTaskResult(XRushTask t, boolean ret) {
          if (t.getOpType() == XRushTaskOpType.CREATE && !ret) {
            Toast.makeText(CalendarDetailActivity.this, R.string.error_server_error, Toast.LENGTH_SHORT).show();
          }
        }
      });
    } else if (calendarState == CalendarState.TO_ACCEPT) {
      calendarController.accept(this, task, new CalendarController.Callback() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onTaskResult(XRushTask t, boolean ret) {
          if (t.getOpType() == XRushTaskOpType.ACCEPT && !ret) {
            Toast.makeText(CalendarDetailActivity.this, R.string.error_server_error, Toast.LENGTH_SHORT).show();
          }
        }
      });
    }
  }

  private void loadTask() {
    // Wraps the store's loading stream afresh on each call, so a retry rebinds the loading UI to
    // the current stream.
    loadingModel = new LoadingModel(calendarStore.getLoadingObservable());
    binding.setVariable(51, loadingModel);
    // The loaded task comes back through the store's task observable, not through a return value.
    calendarManager.loadTaskByTaskId(taskId);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Controller messages are received only while the activity is started; `onStop` drops them
    // again.
    calendarController.subscribeMessages();
  }

  @Override
  protected void onStop() {
    super.onStop();
    calendarController.unsubscribe();
  }

  private void openCompose() {
    CalendarComposeActivity.startEditTask(this, task.getTaskId(), chatId, task.getGroupId());
  }

  /**
   * Confirming calls `removeFromCalendar`; cancelling just dismisses the dialog.
   */
  private void showRemoveDialog() {
    new RushAlertDialog.Builder(this)
        .setMessage(R.string.hint_sure_to_remove_from_calendar)
        .setPositiveButton(R.string.calendar_sure_remove_event, this::removeFromCalendar)
        .setNegativeButton(R.string.general_cancel, (dialog, which) -> dialog.dismiss())
        .show();
  }

  final void removeFromCalendar(DialogInterface dialog, int which) {
    // Removal goes through the controller's quit operation; success closes the screen and failure
    // keeps it open with a toast.
    calendarController.quit(this, task, new CalendarController.Callback() {
      @Override
      public void onCancel() {

      }

      @Override
      public void onTaskResult(XRushTask t, boolean ret) {
        if (ret) {
          finish();
        } else {
          Toast.makeText(CalendarDetailActivity.this, R.string.error_server_error, Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  private void showQuitDialog() {
    new RushAlertDialog.Builder(this)
        .setMessage(R.string.hint_sure_to_quit_event)
        .setPositiveButton(R.string.calendar_sure_quit_event, this::quitTask)
        .setNegativeButton(R.string.general_cancel, (dialog, which) -> dialog.dismiss())
        .show();
  }

  final void quitTask(DialogInterface dialog, int which) {
    // Leaving uses `leave` rather than `quit`; success finishes the activity and failure shows a
    // toast.
    calendarController.leave(this, task, new CalendarController.Callback() {
      @Override
      public void onCancel() {

      }

      @Override
      public void onTaskResult(XRushTask t, boolean ret) {
        if (!ret) {
          Toast.makeText(CalendarDetailActivity.this, R.string.error_server_error, Toast.LENGTH_SHORT).show();
        } else {
          finish();
        }
      }
    });
  }

  /**
   * Confirming calls `deleteTask`; the negative button only dismisses.
   */
  private void showCancelDialog() {
    new RushAlertDialog.Builder(this)
        .setMessage(R.string.hint_sure_to_cancel_event)
        .setPositiveButton(R.string.calendar_sure_cancel_event, this::deleteTask)
        .setNegativeButton(R.string.general_no, (dialog, which) -> dialog.dismiss())
        .show();
  }

  private void deleteTask(DialogInterface dialog, int which) {
    calendarController.deleteTask(this, task, new CalendarController.Callback() {
      @Override
      public void onCancel() {

      }

      @Override
      public void onTaskResult(XRushTask t, boolean ret) {
        // Results whose op type is not `DELETE` are ignored, so neither finish nor toast happens
        // for them.
        if (t.getOpType() == XRushTaskOpType.DELETE) {
          if (ret) {
            CalendarDetailActivity.this.finish();
          } else {
            Toast.makeText(CalendarDetailActivity.this, R.string.error_server_error, Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
  }

  /**
   * Three cases: avatars and notes both `VISIBLE` show all dividers, and both `GONE` hides all of
   * them. Any other mix, such as avatars `VISIBLE` with notes `GONE` or either one `INVISIBLE`,
   * hides only the notes divider and keeps last and top visible.
   */
  private void updateDividers() {
    if (avatarLayout.getVisibility() == View.VISIBLE && calendarNoteView.getVisibility() == View.VISIBLE) {
      notesDivider.setVisibility(View.VISIBLE);
      lastDivider.setVisibility(View.VISIBLE);
      topDivider.setVisibility(View.VISIBLE);
    } else if (avatarLayout.getVisibility() == View.GONE && calendarNoteView.getVisibility() == View.GONE) {
      notesDivider.setVisibility(View.GONE);
      lastDivider.setVisibility(View.GONE);
      topDivider.setVisibility(View.GONE);
    } else {
      notesDivider.setVisibility(View.GONE);
      lastDivider.setVisibility(View.VISIBLE);
      topDivider.setVisibility(View.VISIBLE);
    }
  }


}
