/*
 * Login screen whose tabs come from a company setting string: each 'A' adds a password-login
 * fragment and each 'B' a check-code fragment, in string order. If no tab is produced, a
 * single-button dialog is shown whose confirm runs goBack. goBack is shared by the back icon, the
 * back key and that dialog; it simply finishes in the standard edition, but in the manager app or
 * custom edition it returns to CheckCompanyActivity unless that screen is already showing. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so a posted
 * FinishEvent closes it.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.config.prefs.ChannelUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.login.event.FinishEvent;
import com.sylefen.saas_reconfiguration.modules.login.fragment.LoginCheckNumFragment;
import com.sylefen.saas_reconfiguration.modules.login.fragment.LoginPasswordFragment;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_First;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class LoginActivity extends BaseActivity {
  @BindView(id = R.id.mViewPager) private ViewPager viewPager;
  @BindView(id = R.id.mIvBack) private ImageView backIcon;
  @BindView(id = R.id.mTabSelector) private V4_TabSelectorView_First tabSelector;

  @Override
  public final void initLayout() {
    setContentView(R.layout.login_activity);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registration here is paired with unregister in onDestroy; without it onEventMainThread would
    // never receive FinishEvent.
    EventBus.getDefault().register(this);

    ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

    // The back icon is shown only in the manager app or the custom edition, the same cases in
    // which goBack leads to CheckCompanyActivity.
    if (!ChannelUtils.isManagerApp(this) && !ChannelUtils.isCustomEdition(this)) {
      backIcon.setVisibility(View.GONE);
    } else {
      backIcon.setVisibility(View.VISIBLE);
    }
    // The activity handles the icon's taps itself; widgetClick maps R.id.mIvBack to goBack.
    backIcon.setOnClickListener(this);

    List<String> tabs = new ArrayList<String>();
    // Raw list because FragmentListPagerAdapter takes the fragments directly; tabs and fragments
    // are appended together so titles and pages keep the same index.
    List fragments = new ArrayList();

    // each character enables one login tab: 'A' password login, 'B' check-code login
    final String loginType = CompanyPrefs.getString2("", "");
    // Characters other than 'A' and 'B' are skipped, and repeats add repeated tabs; for example
    // "BA" gives check-code first and password second, while "AA" gives two password tabs.
    for (int i = 0; i < loginType.length(); i++) {
      if ('A' == loginType.charAt(i)) {
        tabs.add(CompanyPrefs.getString2("", ""));
        fragments.add(new LoginPasswordFragment());
      } else if ('B' == loginType.charAt(i)) {
        tabs.add(CompanyPrefs.getString2("", ""));
        fragments.add(new LoginCheckNumFragment());
      }
    }

    if (fragments.isEmpty()) {
      ConfirmDialog dialog = new ConfirmDialog(LoginActivity.this, "", new ConfirmDialog.OnConfirmListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onSure() {
          goBack();
        }
      });
      // With no login method available, the dialog's confirm button calling goBack is the only way
      // on from this screen.
      dialog.persistent = true;
      dialog.singleButton = true;
      dialog.show();
    } else {
      FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
      // The offscreen limit equals the fragment count, so every login tab stays alive while
      // switching tabs.
      viewPager.setOffscreenPageLimit(fragments.size());
      viewPager.setAdapter(adapter);
      tabSelector.setTabs(tabs, viewPager, null);
    }
  }

  @Override
  public void widgetClick(View v) {
    super.widgetClick(v);
    switch (v.getId()) {
    case R.id.mIvBack:
      goBack();
      break;

    default:
      break;
    }
  }

  @Override
  public void onBackPressed() {
    // The back key uses goBack rather than the default, so it follows the same edition-dependent
    // route as the back icon.
    goBack();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * EventBus calls this on the main thread for each FinishEvent posted while the activity is
   * registered.
   */
  public void onEventMainThread(FinishEvent event) {
    finish();
  }

  void goBack() {
    if (!ChannelUtils.isManagerApp(this) && !ChannelUtils.isCustomEdition(this)) {
      finish();
    } else {
      // When CheckCompanyActivity is already showing, finishing is enough to reveal it, so a
      // second copy is not started.
      if (CheckCompanyActivity.isShowing) {
        finish();
      } else {
        startActivity(new Intent(this, CheckCompanyActivity.class));
        finish();
      }
    }
  }

}
