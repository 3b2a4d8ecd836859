/*
 * Shows a swipeable three-page guide with dot indicators, two buttons that lead to login or to
 * adding an email, and a line of text whose terms and privacy parts are styled links. At creation
 * it subscribes to the account's login state and, once that state counts as logged in, opens
 * HomeActivity and finishes. The pages are inflated once into guidePages, which the anonymous
 * PagerAdapter serves by index. onSaveAndExit both fills that list and builds the indicator row
 * from its size.
 */
package com.ralleria.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.widget.RushUrlSpan;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GuideActivity extends ActivityNode {

  @Inject
  AccountStore accountStore;

  @Bind(R.id.pager_indicator)
  LinearLayout indicatorLayout;
  @Bind(R.id.pager)
  ViewPager viewPager;
  @Bind(R.id.add_email)
  View btnAddEmail;
  @Bind(R.id.login)
  TextView btnLogin;
  @Bind(R.id.policy_textview)
  TextView policyTextView;

  /**
   * Filled only by onSaveAndExit, which fills it before attaching the adapter, since getCount
   * reads this list's size.
   */
  private List<View> guidePages = new ArrayList<>();
  private PagerAdapter pagerAdapter = new PagerAdapter() {
    @Override
    public int getCount() {
      return guidePages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      // instantiateItem returns the page view itself as the key object, so an identity comparison
      // is enough.
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      View view = guidePages.get(position);
      // Each page is a single view reused from the list. It must be removed in destroyItem before
      // it can be added to a container again.
      container.addView(view);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addSubscription(
        accountStore.getLoginState().subscribe((AccountStore.LoginState state) -> handleLoginState(state)));

    btnLogin.setText(" "+getString(R.string.account_login));
    RxView.clicks(btnLogin).subscribe((Void v) -> onLoginClicked(v));
    RxView.clicks(btnAddEmail).subscribe((Void v) -> onAddEmailClicked(v));

    onSaveAndExit();

    String terms = getString(R.string.account_terms_of_service);
    String policy = getString(R.string.account_privacy_policy);
    // Both texts must appear verbatim in the formatted string; otherwise indexOf returns -1 and
    // the span start is invalid. Only the first occurrence of each text is styled.
    String viewPolicies = getString(R.string.account_view_policies, terms, policy);
    SpannableString spannableString = new SpannableString(viewPolicies);
    // Each range gets a style span and a separate link span with the same bounds. For example, if
    // terms starts at index 10 and is 16 characters long, both spans cover 10 to 26.
    spannableString.setSpan(new TextAppearanceSpan(this, R.style.policy_terms),
        viewPolicies.indexOf(terms), viewPolicies.indexOf(terms) + terms.length(), 0);

    RushUrlSpan urlSpan = new RushUrlSpan("http://policies.example/clause");
    spannableString.setSpan(urlSpan, viewPolicies.indexOf(terms), viewPolicies.indexOf(terms)+terms.length(), 0);

    spannableString.setSpan(new TextAppearanceSpan(this, R.style.policy_terms),
        viewPolicies.indexOf(policy), viewPolicies.indexOf(policy) + policy.length(), 0);

    RushUrlSpan privateUrl = new RushUrlSpan("http://policies.example/private");
    spannableString.setSpan(privateUrl, viewPolicies.indexOf(policy), viewPolicies.indexOf(policy)+policy.length(), 0);
    // LinkMovementMethod makes the link spans respond to taps. Without it, the text only shows the
    // styling.
    policyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    policyTextView.setText(spannableString);

  }

  private void handleLoginState(AccountStore.LoginState state) {
    // Any other state is ignored and the guide stays up.
    if (AccountStore.LoginState.isLogin(state)) {
      startActivity(new Intent(this, HomeActivity.class));
      finish();
    }
  }

  private void onLoginClicked(Void v) {
    startActivity(new Intent(this, LoginActivity.class));
  }

  private void onAddEmailClicked(Void v) {
    startActivity(new Intent(this, AddEmailActivity.class));
  }

  private void onSaveAndExit() {
    // Pages are inflated with a null parent because the pager adds them itself in instantiateItem.
    View guide1 = this.getLayoutInflater().inflate(R.layout.guide_page, null);
    ((ImageView)guide1.findViewById(R.id.guide_picture)).setBackgroundResource(R.drawable.guide_image1);
    ((ImageView)guide1.findViewById(R.id.guide_text)).setBackgroundResource(R.drawable.guide_text1);
    guidePages.add(guide1);

    View guide2 = this.getLayoutInflater().inflate(R.layout.guide_page, null);
    ((ImageView)guide2.findViewById(R.id.guide_picture)).setBackgroundResource(R.drawable.guide_image2);
    ((ImageView)guide2.findViewById(R.id.guide_text)).setBackgroundResource(R.drawable.guide_text2);
    guidePages.add(guide2);

    View guide3 = this.getLayoutInflater().inflate(R.layout.guide_page, null);
    ((ImageView)guide3.findViewById(R.id.guide_picture)).setBackgroundResource(R.drawable.guide_image4);
    ((ImageView)guide3.findViewById(R.id.guide_text)).setBackgroundResource(R.drawable.guide_text4);
    guidePages.add(guide3);

    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Marks only the dot whose index equals the new page as active. Selecting page 1 makes the
        // second dot active and the first and third inactive. This relies on the dots being added
        // in page order, as below.
        for ( int i = 0 ; i < indicatorLayout.getChildCount() ; i++) {
          ImageView indicator = (ImageView)indicatorLayout.getChildAt(i);
          if( i == position) {
            indicator.setImageResource(R.drawable.shape_indicator_active);
          } else {
            indicator.setImageResource(R.drawable.shape_indicator_inactive);
          }
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        getResources().getDimensionPixelSize(R.dimen.dp_7),
        getResources().getDimensionPixelSize(R.dimen.dp_7)
    );


    ImageView indicator  = new ImageView(this);
    indicator.setImageResource(R.drawable.shape_indicator_active);
    // The first dot gets its own copy of the size-only params, taken before leftMargin is set, so
    // it has no leading margin.
    indicatorLayout.addView(indicator, new LinearLayout.LayoutParams(params.width, params.height));

    params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_7);
    // Starting at 1 adds one inactive dot per remaining page, which gives one dot per page. Three
    // pages give one active and two inactive dots, and the later dots share one params object with
    // a dp_7 left margin.
    for ( int i = 1 ; i < guidePages.size() ; i++) {
      indicator  = new ImageView(this);
      indicator.setImageResource(R.drawable.shape_indicator_inactive);
      indicatorLayout.addView(indicator, params);
    }

    viewPager.setCurrentItem(0);


  }

  @Override
  public void inject(NodeGraph nodes) {
    nodes.injectGuideActivity(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_guide;
  }

}
