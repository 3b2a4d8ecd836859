/*
 * Binds one calendar task to list-item actions: deleting, cancelling or leaving the event, opening
 * its detail screen, and opening its group chat. Its store and chat-manager fields are filled by
 * the node graph through inject, so they are null until that call, while the task, controller and
 * detail source are fixed at construction. onDeleteClick picks one of three controller operations
 * by whether the current user owns the task and, if not, by that user's calendar state. Each
 * controller result is reported only as an error toast on failure, and cancellation is ignored.
 */
package com.ralleria.ui.bindingadapter.node;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.ralleria.R;
import com.ralleria.calendar.CalendarController;
import com.ralleria.calendar.CalendarHelper;
import com.ralleria.calendar.CalendarState;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.calendar.CalendarDetailActivity;
import com.ralleria.ui.bindingadapter.DataNode;
import com.ralleria.ui.widget.RushAlertDialog;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushChatType;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XRushTaskOpType;

import javax.inject.Inject;

public class CalendarNode extends DataNode<XRushTask> {
    @Inject public IChatManager chatManager;
    @Inject public PersonalPreferenceStore preferenceStore;
    @Inject public ContactStore contactStore;
    @Inject ConversationStore conversationStore;

    private final CalendarController controller;
    /**
     * Passed unchanged to the detail activity when the detail action is clicked.
     */
    private final String detailSource;

    public CalendarNode(XRushTask data, CalendarController controller,
                        String detailSource) {
        super(data);
        this.controller = controller;
        this.detailSource = detailSource;
    }

    public XRushTask getTask() {
        return data;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        // Dispatches to the graph's calendar-node method so the four @Inject fields get set; the
        // click handlers dereference them, so this must run before any click is handled.
        nodeGraph.injectCalendarNode(this);
    }

    public void onDeleteClick(final View view) {
        // The task owner gets a confirmation dialog whose positive button leads to deleteTask;
        // ownership is decided by comparing the owner's contact id with the rush id of the current
        // user preference value.
        if (data.getOwnerContact().getContactId()
                == preferenceStore.getUserPreference().getValue().getRushId()) {
            new RushAlertDialog.Builder(view.getContext())
                    .setMessage(R.string.hint_sure_to_cancel_event)
                    .setPositiveButton(R.string.calendar_sure_cancel_event,
                            (dialog, whichButton) -> onDeleteConfirmed(view, dialog, whichButton))
                    .setNegativeButton(R.string.general_no, (dialog, whichButton) -> dialog.dismiss())
                    .show();
        } else {
            // For a non-owner the action depends on the state computed from the task and the
            // current user's id: ACCEPTED asks for confirmation and then leaves, SAVED quits at
            // once without a dialog, and any other state deletes at once without a dialog.
            final CalendarState state = CalendarHelper
                    .getCalendarState(data, preferenceStore.getUserPreference().getValue().getRushId());

            if (state == CalendarState.ACCEPTED) {
                new RushAlertDialog.Builder(view.getContext())
                        .setMessage(R.string.hint_sure_to_quit_event)
                        .setPositiveButton(R.string.calendar_sure_quit_event,
                                (dialog, whichButton) -> onQuitConfirmed(view, dialog, whichButton))
                        .setNegativeButton(R.string.general_cancel,
                                (dialog, whichButton) -> dialog.dismiss())
                        .show();
            } else if (state == CalendarState.SAVED) {
                quitEvent(view.getContext());
            } else {
                deleteEvent(view.getContext());
            }
        }
    }

    /**
     * The dialog arguments are ignored; the view only supplies the context for the controller
     * call.
     */
    final void onDeleteConfirmed(View view, DialogInterface dialog, int which) {
        deleteEvent(view.getContext());
    }

    final void onQuitConfirmed(View view, DialogInterface dialog, int which) {
        // Unlike quitEvent and deleteEvent, this callback shows the error toast on any failed
        // result whatever its op type.
        controller.leave(view.getContext(), data, new CalendarController.Callback() {
            @Override
            public void onTaskResult(XRushTask task, boolean success) {
                if (!success) {
                    Toast.makeText(view.getContext(), R.string.error_server_error,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {}
        });
    }

    private void quitEvent(Context context) {
        controller.quit(context, data, new CalendarController.Callback() {
            @Override
            public void onTaskResult(XRushTask task, boolean success) {
                // The toast is limited to results whose op type is QUIT, so a failed result of
                // another op type reported through this callback shows nothing.
                if (task.getOpType() == XRushTaskOpType.QUIT && !success) {
                    Toast.makeText(context, R.string.error_server_error,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {}
        });
    }

    private void deleteEvent(Context context) {
        controller.deleteTask(context, data, new CalendarController.Callback() {
            @Override
            public void onTaskResult(XRushTask task, boolean success) {
                // Same filtering as quitEvent, but only failed DELETE results show the toast.
                if (task.getOpType() == XRushTaskOpType.DELETE && !success) {
                    Toast.makeText(context, R.string.error_server_error,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {}
        });
    }

    public void onDetailClick(View view) {
        CalendarDetailActivity.start(view.getContext(), data.getTaskId(), detailSource);
    }

    public View.OnClickListener getClickListener() {
        // Returns a new lambda on each call, so the binding code receives a fresh listener
        // instance every time it asks.
        return view -> onGroupChatClick(view);
    }

    final void onGroupChatClick(View view) {
        // Linear scan for the first group-chat conversation whose chat id equals the task's group
        // id; the list is fetched again from the store on each iteration.
        for (int i = 0; i < conversationStore.getConversations().size(); i++) {
            XRushConversation conversation = conversationStore.getConversations().get(i);
            if (conversation.getChatType() == XRushChatType.GROUP_CHAT &&
                    conversation.mChatId.equals(data.getGroupId())) {
                // Go to the existing group
                ChatActivity.startChatById(view.getContext(), conversation.mChatId);
                return;
            }
        }

        // Create a new group chat
        XRushConversation conversation = chatManager
                .createNewGroupConversation(contactStore.getGroupById(data.getGroupId()));
        // Reached only when no matching group conversation was found; the group looked up by the
        // task's group id becomes a new conversation, and its id is used to open the chat.
        ChatActivity.startChatById(view.getContext(), conversation.mChatId);
    }
}
