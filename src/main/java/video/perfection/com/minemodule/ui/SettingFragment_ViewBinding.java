/*
 * Wires SettingFragment to its layout. The constructor stores thirteen views in the fragment's
 * fields, then gives fifteen tappable views listeners that each keep their own id and pass it to
 * dispatch, which calls the matching fragment method. The tapped views are kept in clickViews so
 * that unbind, after nulling the fields, can detach every listener.
 */
package video.perfection.com.minemodule.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bit.yk.R;

/**
 * Binds the settings page's views and routes each row's tap to its handler.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Holds each view given a click listener here, in the order of ids, so unbind can remove the
   * listeners; unbind sets it to null.
   */
  private View[] clickViews;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;
    // Each lookup fails at once if the id is missing from source, naming the field in its message,
    // so the layout must hold every view bound here.
    target.mClearItemLy = Utils.findRequiredView(source, R.id.setting_clear_cache_ly, "field 'mClearItemLy'");
    target.mClearSizeTxt = Utils.findRequiredViewAsType(source, R.id.setting_clear_size_txt, "field 'mClearSizeTxt'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.setting_clear_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mLogoutTxt = Utils.findRequiredViewAsType(source, R.id.setting_logout_txt, "field 'mLogoutTxt'", TextView.class);
    target.mVersionTxt = Utils.findRequiredViewAsType(source, R.id.setting_version_txt, "field 'mVersionTxt'", TextView.class);
    target.mCheckVInfoTxt = Utils.findRequiredViewAsType(source, R.id.setting_check_version_txt, "field 'mCheckVInfoTxt'", TextView.class);
    target.mCopyrightTxt = Utils.findRequiredViewAsType(source, R.id.setting_copyright_txt, "field 'mCopyrightTxt'", TextView.class);
    target.mEngineermodeItem = Utils.findRequiredView(source, R.id.setting_engineermode_ly, "field 'mEngineermodeItem'");
    target.mUUIDResetLayout = Utils.findRequiredViewAsType(source, R.id.setting_uuid_reset_ly, "field 'mUUIDResetLayout'", LinearLayout.class);
    target.mUUIDTxt = Utils.findRequiredViewAsType(source, R.id.setting_uuid_txt, "field 'mUUIDTxt'", TextView.class);
    target.mUUIDRestTxt = Utils.findRequiredViewAsType(source, R.id.setting_uuid_reset_txt, "field 'mUUIDRestTxt'", TextView.class);
    target.mUUIDRevertTxt = Utils.findRequiredViewAsType(source, R.id.setting_uuid_revert_txt, "field 'mUUIDRevertTxt'", TextView.class);
    target.mUUIDTxtLine = Utils.findRequiredView(source, R.id.setting_uuid_line, "field 'mUUIDTxtLine'");
    // Several of these views, such as the clear-cache row, the engineer-mode row, the logout and
    // version texts and the two UUID texts, are also held in the fields above. Each id here needs
    // a branch in dispatch, or a tap on it does nothing.
    int[] ids = {R.id.setting_clear_cache_ly, R.id.setting_account_manage_ly, R.id.setting_edit_user_info_ly, R.id.setting_wallet_ly, R.id.setting_player_mode_ly, R.id.setting_feedback_ly, R.id.setting_notifications_ly, R.id.setting_protocol_ly, R.id.setting_engineermode_ly, R.id.setting_check_version_ly, R.id.setting_give_me_ly, R.id.setting_logout_txt, R.id.setting_version_txt, R.id.setting_uuid_reset_txt, R.id.setting_uuid_revert_txt};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Copied to a final local so each listener sends its own id; the loop counter itself could
      // not be captured by the inner class.
      final int id = ids[i];
      View view = Utils.findRequiredView(source, id, "method");
      clickViews[i] = view;
      // The debouncing listener drops further taps, on any debouncing listener, until the main
      // thread has run its re-enable step, so a quick double tap runs one handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          dispatch(target, id);
        }
      });
    }
  }

  /**
   * Maps a tapped view's id to its fragment method through an if chain; an id with no branch is
   * ignored. For example, a tap on the version text calls setupEngineerModeItem.
   */
  private static void dispatch(SettingFragment target, int id) {
    if (id == R.id.setting_clear_cache_ly) {
      target.onClickClear();
    } else if (id == R.id.setting_account_manage_ly) {
      target.manageUserAccount();
    } else if (id == R.id.setting_edit_user_info_ly) {
      target.editUserInfo();
    } else if (id == R.id.setting_wallet_ly) {
      target.editUserInvestInfo();
    } else if (id == R.id.setting_player_mode_ly) {
      target.onClickPlayerMode();
    } else if (id == R.id.setting_feedback_ly) {
      target.onClickFeedback();
    } else if (id == R.id.setting_notifications_ly) {
      target.onClickNotifications();
    } else if (id == R.id.setting_protocol_ly) {
      target.onClickProtocol();
    } else if (id == R.id.setting_engineermode_ly) {
      target.enterEngineermode();
    } else if (id == R.id.setting_check_version_ly) {
      target.onClickCheckVersion();
    } else if (id == R.id.setting_give_me_ly) {
      target.onClickGiveMe();
    } else if (id == R.id.setting_logout_txt) {
      target.onClickLogout();
    } else if (id == R.id.setting_version_txt) {
      target.setupEngineerModeItem();
    } else if (id == R.id.setting_uuid_reset_txt) {
      target.resetUUID();
    } else if (id == R.id.setting_uuid_revert_txt) {
      target.revertUUID();
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call because target is already null. The fields are cleared first, then
    // every stored view loses its listener, and clickViews is dropped last so the views are no
    // longer held.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearItemLy = null;
    target.mClearSizeTxt = null;
    target.mProgressBar = null;
    target.mLogoutTxt = null;
    target.mVersionTxt = null;
    target.mCheckVInfoTxt = null;
    target.mCopyrightTxt = null;
    target.mEngineermodeItem = null;
    target.mUUIDResetLayout = null;
    target.mUUIDTxt = null;
    target.mUUIDRestTxt = null;
    target.mUUIDRevertTxt = null;
    target.mUUIDTxtLine = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
