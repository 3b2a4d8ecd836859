/*
 * Shows the about screen: a toolbar whose back icon returns to the previous screen, a fixed
 * description image, and a version line built from the app's version name.
 */
package com.ralleria.ui.activity.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.utils.SystemUtil;

public class AboutActivity extends ActivityNode {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.description_image)
    ImageView descriptionImageView;

    @Bind(R.id.version_text)
    TextView versionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        // Sets its own back icon instead of enabling the home-as-up indicator used by the other
        // screens; a tap still ends in onBackPressed.
        toolbar.setNavigationIcon(R.drawable.ic_me_about_back);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        descriptionImageView.setImageResource(R.drawable.about_text);
        // The version name is inserted as the format argument of the settings_rush_version string.
        versionTextView.setText(getString(R.string.settings_rush_version, SystemUtil.getVersionName()));
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
