/*
 * Wires the engineer-mode fragment's switches, text views, URL field and button to its fields and
 * handlers. The constructor fills eight click targets in sequence: it finds each required view,
 * casts it where a typed field exists, remembers it locally and attaches a debouncing click
 * listener. That listener forwards the click to the matching fragment method. Three more views are
 * bound as plain fields. unbind nulls every fragment field and then detaches and forgets each of
 * the eight click targets.
 */
package video.perfection.com.minemodule.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lab.com.commonview.view.SwitchButton;

import video.perfection.com.minemodule.R;

public class EngineerModeFragment_ViewBinding implements Unbinder {
  private EngineerModeFragment target;

  /**
   * The eight View fields exist only so unbind can remove each listener; they mirror the eight
   * click bindings below.
   */
  private View debugSwitchView;

  private View eventPostSwitchView;

  private View encryptionSwitchView;

  private View playerModeSwitchView;

  private View loginDebugSwitchView;

  private View localServerSwitchView;

  private View testUrlButtonView;

  private View ignoreServerConfigView;

  @UiThread
  public EngineerModeFragment_ViewBinding(final EngineerModeFragment target, View source) {
    this.target = target;

    View view;
    // Each click target is looked up once and then cast, so one lookup serves both the typed field
    // and the listener. The switch handlers receive the clicked view and read its checked state
    // from it.
    view = Utils.findRequiredView(source, R.id.switch_engineermode_debug, "field 'switchEngineermodeDebug' and method 'setupDebugMode'");
    target.switchEngineermodeDebug = Utils.castView(view, R.id.switch_engineermode_debug, "field 'switchEngineermodeDebug'", SwitchButton.class);
    debugSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupDebugMode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_engineermode_event_post, "field 'switchEngineermodeEventPost' and method 'setupEventPostAddressSwitch'");
    target.switchEngineermodeEventPost = Utils.castView(view, R.id.switch_engineermode_event_post, "field 'switchEngineermodeEventPost'", SwitchButton.class);
    eventPostSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupEventPostAddressSwitch(v);
      }
    });
    // The player-mode row is bound as a plain View, so no cast is needed. Its handler takes no
    // arguments, so the clicked view is not passed.
    view = Utils.findRequiredView(source, R.id.lay_player_mode_switch, "field 'lay_player_mode_switch' and method 'changePlayDecodeType'");
    target.lay_player_mode_switch = view;
    playerModeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePlayDecodeType();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_engineermode_login_debug, "field 'switchEngineermodeLoginDebug' and method 'setupLoginDebugSwitch'");
    target.switchEngineermodeLoginDebug = Utils.castView(view, R.id.switch_engineermode_login_debug, "field 'switchEngineermodeLoginDebug'", SwitchButton.class);
    loginDebugSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupLoginDebugSwitch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_engineermode_localserver_debug, "field 'switchEngineermodeLocalServerDebug' and method 'setupLocalServerDebugSwitch'");
    target.switchEngineermodeLocalServerDebug = Utils.castView(view, R.id.switch_engineermode_localserver_debug, "field 'switchEngineermodeLocalServerDebug'", SwitchButton.class);
    localServerSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupLocalServerDebugSwitch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_engineermode_ignore_server_config, "field 'ignoreServerConfig' and method 'setupIgnoreServerConfigDebugSwitch'");
    target.ignoreServerConfig = Utils.castView(view, R.id.switch_engineermode_ignore_server_config, "field 'ignoreServerConfig'", SwitchButton.class);
    ignoreServerConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupIgnoreServerConfigDebugSwitch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_engineermode_encryption_debug, "field 'getSwitchEngineermodeEncryption' and method 'setupEncryptionMode'");
    target.getSwitchEngineermodeEncryption = Utils.castView(view, R.id.switch_engineermode_encryption_debug, "field 'getSwitchEngineermodeEncryption'", SwitchButton.class);
    encryptionSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupEncryptionMode(v);
      }
    });
    // The diagnostics text, the second switch and the URL field get fields only; they have no
    // click handlers here.
    target.engineermodeAbidGroupValueView = Utils.findRequiredViewAsType(source, R.id.tv_engineermode_abid_group_value, "field 'engineermodeAbidGroupValueView'", TextView.class);
    target.chaJianConfig = Utils.findRequiredViewAsType(source, R.id.switch_chajian_debug, "field 'chaJianConfig'", SwitchButton.class);
    target.url = Utils.findRequiredViewAsType(source, R.id.lay_test_url_input, "field 'url'", EditText.class);
    view = Utils.findRequiredView(source, R.id.test_url_btn, "field 'url_sure_btn' and method 'setupDomain'");
    target.url_sure_btn = Utils.castView(view, R.id.test_url_btn, "field 'url_sure_btn'", Button.class);
    testUrlButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupDomain(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineerModeFragment target = this.target;
    // Calling unbind twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven view fields are nulled so the fragment holds no views after unbinding.
    target.switchEngineermodeDebug = null;
    target.switchEngineermodeEventPost = null;
    target.lay_player_mode_switch = null;
    target.switchEngineermodeLoginDebug = null;
    target.switchEngineermodeLocalServerDebug = null;
    target.ignoreServerConfig = null;
    target.getSwitchEngineermodeEncryption = null;
    target.engineermodeAbidGroupValueView = null;
    target.chaJianConfig = null;
    target.url = null;
    target.url_sure_btn = null;

    // The listeners capture the fragment, so detaching them before dropping the views prevents a
    // surviving view from keeping the fragment alive.
    debugSwitchView.setOnClickListener(null);
    debugSwitchView = null;
    eventPostSwitchView.setOnClickListener(null);
    eventPostSwitchView = null;
    playerModeSwitchView.setOnClickListener(null);
    playerModeSwitchView = null;
    loginDebugSwitchView.setOnClickListener(null);
    loginDebugSwitchView = null;
    localServerSwitchView.setOnClickListener(null);
    localServerSwitchView = null;
    ignoreServerConfigView.setOnClickListener(null);
    ignoreServerConfigView = null;
    encryptionSwitchView.setOnClickListener(null);
    encryptionSwitchView = null;
    testUrlButtonView.setOnClickListener(null);
    testUrlButtonView = null;
  }
}
