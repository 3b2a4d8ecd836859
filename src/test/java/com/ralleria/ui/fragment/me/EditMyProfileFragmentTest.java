/*
 * Robolectric tests of the profile editing screen under the Me tab. Each test signs up with the
 * name Ada Lovelace, opens Edit profile and waits until the name field holds that name. One test
 * clears the field. The other sets the stored gender to null, builds a fresh screen from the same
 * intent and saves a new name.
 */
package com.ralleria.ui.fragment.me;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.me.MeNavigateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Me, Edit profile: the name field holds the name given at sign-up, and Clear empties it. */
@RunWith(RobolectricTestRunner.class)
public class EditMyProfileFragmentTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void clearEmptiesTheName() {
        MeNavigateActivity edit = openEditProfile();
        EditText name = (EditText) edit.findViewById(R.id.name_edittext);
        SignIn.waitFor(() -> name.getText().toString().equals("Ada Lovelace"));

        MailScreens.click(edit.getWindow().getDecorView(), edit.getString(R.string.general_clear));
        // Clear leaves the field empty.
        assertEquals("", name.getText().toString());
    }

    @Test
    public void saveWorksWhenNoGenderIsStored() {
        MeNavigateActivity first = openEditProfile();
        EditMyProfileFragment profile = (EditMyProfileFragment) first.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // The stored preference, reached through the first screen's fragment, loses its gender
        // before the screen under test is built.
        profile.preferenceManager.getUserPreference().mGender = null;

        // A new screen from the same intent, so it loads the profile with no gender.
        MeNavigateActivity edit = Robolectric.buildActivity(MeNavigateActivity.class, first.getIntent()).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.name_edittext);
        SignIn.waitFor(() -> name.getText().toString().equals("Ada Lovelace"));
        name.setText("Ada King");
        MailScreens.menu(edit.getWindow().getDecorView(), R.id.menu_ok);
        // OK finishes the screen once the save goes through.
        SignIn.waitFor(edit::isFinishing);
        // The new name is read back through the first fragment's preference manager.
        assertEquals("Ada King", profile.preferenceManager.getUserPreference().mFullname);
    }

    /** Ada signs up, and Me's Edit profile opens. */
    private static MeNavigateActivity openEditProfile() {
        SignIn.addEmail("ada@example.org", "s3cret");
        // Sign-up gives the profile the name that the field must show.
        SignIn.signUp("Ada Lovelace", "n3w-pass");
        HomeActivity home = MailScreens.home();
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        SignIn.waitFor(() -> true);
        home.findViewById(R.id.edit_profile).performClick();
        return MailScreens.started(home, MeNavigateActivity.class);
    }
}
