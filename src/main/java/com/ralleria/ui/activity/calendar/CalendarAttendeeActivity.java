/*
 * Hosts an attendee fragment in one of two modes chosen by the launching intent. With a task id,
 * it shows that task's attendees; without one, it shows a picker seeded with a list of ids and an
 * owner. Leaving by the back button or the toolbar returns RESULT_OK with the fragment's current
 * list under attendee_list.
 */
package com.ralleria.ui.activity.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.fragment.calendar.CalendarAttendeeFragment;

import java.util.ArrayList;

import javax.inject.Inject;

public class CalendarAttendeeActivity extends ActivityNode{
    @Bind(R.id.toolbar) Toolbar toolbar;
    private CalendarAttendeeFragment attendeeFragment;

    @Inject PersonalPreferenceStore personalPreferenceStore;

    /**
     * Plain start with no result requested; because task_id is set, the fragment opens in task
     * mode.
     */
    public static void start(Context context, String taskId, String chatId, String mGroupId) {
        Intent intent = new Intent(context, CalendarAttendeeActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("group_id", mGroupId);
        intent.putExtra("chat_id", chatId);
        context.startActivity(intent);
    }

    /**
     * Started for a result without a task id, so onCreate builds the picker. The chatId argument
     * is put under the group_id key, which onCreate reads as rushID.
     */
    public static void startForResult(Activity activity, ArrayList<String> mail, String chatId, long ownerId, int requestCode){
        Intent intent = new Intent(activity,CalendarAttendeeActivity.class);
        intent.putStringArrayListExtra("picked_id", mail);
        intent.putExtra("group_id", chatId);
        intent.putExtra("owner_id", ownerId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_attendees;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationClick(view);
            }
        });
        toolbar.setTitle(R.string.calendar_attendees);

        String taskId = getIntent().getStringExtra("task_id");
        ArrayList<String> mail = getIntent().getStringArrayListExtra("picked_id");
        String rushID = getIntent().getStringExtra("group_id");
        // Falls back to -1 when the owner extra is absent, as it is when launched through start.
        long ownerId = getIntent().getLongExtra("owner_id",-1);
        // A null or empty task id selects picker mode.
        if(!TextUtils.isEmpty(taskId)){
            attendeeFragment = CalendarAttendeeFragment.newTaskInstance(taskId, rushID);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, attendeeFragment)
                    .commitAllowingStateLoss();
        }else{
            attendeeFragment = CalendarAttendeeFragment.newPickerInstance(mail, rushID, ownerId);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, attendeeFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void onNavigationClick(View view){
        onBackPressed();
    }

    /**
     * Replaces the default back behaviour so that back returns the attendee list; the toolbar
     * navigation click also ends up here.
     */
    @Override public void onBackPressed() {
        onSaveAndExit();
    }

    /**
     * Reads the list from attendeeFragment, which onCreate assigns in both of its branches.
     */
    private void onSaveAndExit() {
        Intent intent=new Intent();
        intent.putStringArrayListExtra("attendee_list", attendeeFragment.getMail());

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectCalendarAttendeeActivity(this);
    }
}
