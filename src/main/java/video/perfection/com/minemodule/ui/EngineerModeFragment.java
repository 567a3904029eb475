/*
 * Provides a debug settings screen that shows and changes developer switches, a test server
 * address and a player mode. On setup, initViews restores each switch from DebugSettings and
 * builds a read-only diagnostic text from three stores: SharedPreferences "module_config",
 * PreferenceManager and ConfigStore. Each switch handler reads the clicked switch's new checked
 * state and persists it to PreferenceManager. It then sets the bound switch to the same state with
 * setCheckedImmediatelyNoEvent and pushes the value into DebugSettings or another singleton.
 * Toggling the event-post switch also switches the API environment, logs the user out and starts
 * the login flow. The player-mode item only records a chosen index through a ChoiceDialog.
 */
package video.perfection.com.minemodule.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kg.v1.common.ConfigStore;
import com.kg.v1.common.PreferenceManager;

import lab.com.commonview.view.SwitchButton;

import org.greenrobot.eventbus.EventBus;

import yixia.lib.core.util.Logger;
import video.core.PlayerCoreLib;
import video.perfection.com.commonbusiness.base.CommonActivityFragment;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;
import video.perfection.com.commonbusiness.settings.DebugSettings;
import video.perfection.com.commonbusiness.ui.ChoiceDialog;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.minemodule.ActivityResultDispatcher;
import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.bridge.MineModuleManager;

public class EngineerModeFragment extends CommonActivityFragment {

    private static final String LOG_TAG = "EngineerModeFragment";

    @BindView(R.id.switch_engineermode_debug)
    SwitchButton switchEngineermodeDebug;

    @BindView(R.id.switch_engineermode_event_post)
    SwitchButton switchEngineermodeEventPost;

    @BindView(R.id.switch_engineermode_login_debug)
    SwitchButton switchEngineermodeLoginDebug;

    @BindView(R.id.switch_engineermode_localserver_debug)
    SwitchButton switchEngineermodeLocalServerDebug;

    @BindView(R.id.switch_engineermode_ignore_server_config)
    SwitchButton ignoreServerConfig;

    @BindView(R.id.lay_player_mode_switch)
    View lay_player_mode_switch;

    @BindView(R.id.switch_chajian_debug)
    SwitchButton chaJianConfig;

    /**
     * Filled lazily from the string array on the first player-mode click and reused afterwards.
     */
    private String[] playerModeChoices;
    @BindView(R.id.switch_engineermode_encryption_debug)
    SwitchButton getSwitchEngineermodeEncryption;

    @BindView(R.id.tv_engineermode_abid_group_value)
    TextView engineermodeAbidGroupValueView;
    @BindView(R.id.lay_test_url_input)
    EditText url;

    @BindView(R.id.test_url_btn)
    Button url_sure_btn;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_engineermode_ui;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected void initViews() {
        // navUi can be null, so the title is set only when a navigation bar exists.
        if (navUi != null) {
            navUi.setTitle(R.string.setting_engineermode);
        }
        switchEngineermodeDebug.setCheckedImmediatelyNoEvent(DebugSettings.isDebugMode());
        switchEngineermodeEventPost.setCheckedImmediatelyNoEvent(DebugSettings.isEventPostEnabled());
        switchEngineermodeLoginDebug.setCheckedImmediatelyNoEvent(DebugSettings.isLoginDebugMode());
        switchEngineermodeLocalServerDebug.setCheckedImmediatelyNoEvent(DebugSettings.isPlayMp4PreCache());
        chaJianConfig.setCheckedImmediatelyNoEvent(DebugSettings.isPlayMp4PreCache());
        getSwitchEngineermodeEncryption.setCheckedImmediatelyNoEvent(DebugSettings.isNotNetEncryption());
        // The hint shows the default base URL, and the field's text is the saved domain override,
        // so an empty override still shows the default.
        url.setHint(ApiClientFactory.baseUrl);
        url.setText(DebugSettings.getDataDomain());

        ignoreServerConfig.setCheckedImmediatelyNoEvent(DebugSettings.isIgnoreServerConfigDebug());
        StringBuilder sb = new StringBuilder();
        // Each module version defaults to 0 when nothing has been stored under its key.
        int playerV = getContext().getSharedPreferences("module_config", Context.MODE_PRIVATE).getInt("playerversion", 0);
        int videoMasterV = getContext().getSharedPreferences("module_config", Context.MODE_PRIVATE).getInt("videomasterversion", 0);
        int ugcV = getContext().getSharedPreferences("module_config", Context.MODE_PRIVATE).getInt("ugcversion", 0);
        int xiaokaxiuV = getContext().getSharedPreferences("module_config", Context.MODE_PRIVATE).getInt("xiaokaxiuversion", 0);
        // The text has one label and tab per line, except cacheSwitch, which shares the cacheType
        // line after spaces. For example: "abid group:\tA", "soVersion:\t0", and so on, ending
        // with "decodeType:\t2" when no decode type is stored.
        sb.append("abid group:\t").append(PreferenceManager.getInstance().getString("LanmeZaAbTestkey", ""));
        sb.append("\n").append("soVersion:\t").append(playerV);
        sb.append("\n").append("videoMasterVersion:\t").append(videoMasterV);
        sb.append("\n").append("ugcVersion:\t").append(ugcV);
        sb.append("\n").append("xiaokaxiuVersion:\t").append(xiaokaxiuV);
        sb.append("\n").append("cacheType:\t").append(ConfigStore.getInstance().getInt("kg_mp4_switch_type", 0));
        sb.append("        ").append("cacheSwitch:\t").append(ConfigStore.getInstance().getBoolean("kg_mp4_switch", false));
        sb.append("\n").append("decodeType:\t").append(PreferenceManager.getInstance().getInt("mediaDecodeTypeForMp4", 2));
        engineermodeAbidGroupValueView.setText(sb.toString());
        // The device info is logged only when the Logger reports debug mode.
        if (Logger.isDebug()) {
            Logger.d(LOG_TAG, "umeng device info " + ActivityResultDispatcher.getDeviceInfo(getActivity()));
        }
    }

    @OnClick(R.id.test_url_btn)
    public void setupDomain(View v) {
        // The typed domain is saved under "data_domain" first. The environment then switches using
        // the debug switch's current state as the flag and the same text as the address.
        PreferenceManager.getInstance().putString("data_domain", url.getText().toString());
        ApiClientFactory.switchEnvironment(switchEngineermodeDebug.isChecked(), url.getText().toString());
    }

    @OnClick(R.id.switch_engineermode_debug)
    public void setupDebugMode(View v) {
        // The instanceof guard makes the handler a no-op for any non-switch view. The state read
        // here is the value after the click.
        if (v instanceof SwitchButton) {
            boolean isEnabled = ((SwitchButton) v).isChecked();
            PreferenceManager.getInstance().putBoolean("debug_mode", isEnabled);
            // The bound field is set to the same state without firing an event, so the field and
            // the persisted value agree.
            switchEngineermodeDebug.setCheckedImmediatelyNoEvent(isEnabled);
            DebugSettings.setDebugMode(isEnabled);
            // Besides the stored flag and DebugSettings, the player core's debug flag is updated
            // too, so all three take effect together.
            PlayerCoreLib.getInstance().setDebug(isEnabled);
        }
    }

    @OnClick(R.id.switch_engineermode_encryption_debug)
    public void setupEncryptionMode(View v) {
        if (v instanceof SwitchButton) {
            boolean isEnabled = ((SwitchButton) v).isChecked();
            PreferenceManager.getInstance().putBoolean("not_net_encryption_mode", isEnabled);
            getSwitchEngineermodeEncryption.setCheckedImmediatelyNoEvent(isEnabled);
            DebugSettings.setNotNetEncryption(isEnabled);
        }
    }

    @OnClick(R.id.switch_engineermode_event_post)
    public void setupEventPostAddressSwitch(View v) {
        if (v instanceof SwitchButton) {
            boolean isEnabled = ((SwitchButton) v).isChecked();
            // Here the environment switch uses this switch's state as the flag, unlike
            // setupDomain, which uses the debug switch; both pass the current URL text.
            ApiClientFactory.switchEnvironment(isEnabled, url.getText().toString());
            PreferenceManager.getInstance().putBoolean("event_post_switch", isEnabled);
            switchEngineermodeEventPost.setCheckedImmediatelyNoEvent(isEnabled);
            DebugSettings.setEventPostEnabled(isEnabled);

            // After the environment changes, the current session is ended. The login screen is
            // opened, and a LoginEvent(false) is posted so subscribers update to the logged-out
            // state.
            LoginManager.getInstance().logout();
            MineModuleManager.getInstance().startLogin(getActivity());
            EventBus.getDefault().post(new LoginEvent(false));
        }
    }

    @OnClick(R.id.switch_engineermode_login_debug)
    public void setupLoginDebugSwitch(View v) {
        if (v instanceof SwitchButton) {
            boolean isEnabled = ((SwitchButton) v).isChecked();
            PreferenceManager.getInstance().putBoolean("login_debug_mode", isEnabled);
            switchEngineermodeLoginDebug.setCheckedImmediatelyNoEvent(isEnabled);
            DebugSettings.setLoginDebugMode(isEnabled);
        }
    }

    @OnClick(R.id.switch_engineermode_localserver_debug)
    public void setupLocalServerDebugSwitch(View v) {
        if (v instanceof SwitchButton) {
            boolean isEnabled = ((SwitchButton) v).isChecked();
            PreferenceManager.getInstance().putBoolean("play_mp4_pre_cache_switch", isEnabled);
            switchEngineermodeLocalServerDebug.setCheckedImmediatelyNoEvent(isEnabled);
            DebugSettings.setPlayMp4PreCache(isEnabled);
        }
    }

    @OnClick(R.id.switch_engineermode_ignore_server_config)
    public void setupIgnoreServerConfigDebugSwitch(View v) {
        if (v instanceof SwitchButton) {
            boolean isEnabled = ((SwitchButton) v).isChecked();
            PreferenceManager.getInstance().putBoolean("ignore_server_config_debug_mode", isEnabled);
            ignoreServerConfig.setCheckedImmediatelyNoEvent(isEnabled);
            DebugSettings.setIgnoreServerConfigDebug(isEnabled);
        }
    }

    @OnClick(R.id.lay_player_mode_switch)
    void changePlayDecodeType() {
        if (playerModeChoices == null) {
            playerModeChoices = getResources().getStringArray(R.array.kg_player_mode_setting_choice);
        }
        // -1 marks "never chosen" and is shown as index 1. For example, with nothing stored the
        // dialog preselects the second entry, and picking the first stores 0.
        int currentMode = PreferenceManager.getInstance().getInt("player_mode_switch", -1);
        if (currentMode == -1) {
            currentMode = 1;
        }
        ChoiceDialog.getInstance().show(getActivity(), getString(R.string.kg_player_mode_str),
                playerModeChoices, currentMode, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the chosen index is saved; nothing on this screen reads it back
                        // except the next dialog's preselection.
                        PreferenceManager.getInstance().putInt("player_mode_switch", which);
                    }
                });
    }

}
