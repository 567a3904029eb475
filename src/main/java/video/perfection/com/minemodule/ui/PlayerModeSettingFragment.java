/*
 * Builds the player settings page. One radio button is created at run time for each decode choice,
 * checked from the stored decode type, and it writes its own type back to ConfigStore when picked.
 * A switch shows the cellular autoplay flag in PreferenceManager and writes it back; every change
 * is saved at once.
 */
package video.perfection.com.minemodule.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.kg.v1.common.ConfigStore;
import com.kg.v1.common.PreferenceManager;

import lab.com.commonview.view.SwitchButton;
import video.perfection.com.commonbusiness.base.CommonActivityFragment;
import video.perfection.com.minemodule.R;

/**
 * Player settings (page tag 9): the decoder the player uses ("play_setting_decode_type": 3 the
 * app's choice, 2 hardware, 1 software) and whether videos play on by themselves over mobile data
 * ("autoPlayOnCellularNetwork"); the player reads both.
 */
public class PlayerModeSettingFragment extends CommonActivityFragment {

    /** The decode types in the order of the choices shown (kg_player_mode_setting_choice). */
    private static final int[] DECODE_TYPES = {3, 2, 1};

    @Override
    protected int getLayoutId() {
        return R.layout.setting_player_mode_fragment_ui;
    }

    @Override
    protected void initViews() {
        if (navUi != null) {
            navUi.setTitle(R.string.setting_player_mode);
        }
        RadioGroup group = (RadioGroup) rootView.findViewById(R.id.player_mode_group);
        String[] choices = getResources().getStringArray(R.array.kg_player_mode_setting_choice);
        int current = ConfigStore.getInstance().getInt("play_setting_decode_type", 3);
        // Choice i maps to DECODE_TYPES[i], so the string array must list its entries in that
        // order and have no more than three; e.g. a stored 2 checks the second button, and a
        // stored value outside 3, 2, 1 leaves none checked.
        for (int i = 0; i < choices.length; i++) {
            final int decodeType = DECODE_TYPES[i];
            RadioButton choice = new RadioButton(getContext());
            // Ids start at 1 so each button has its own id, which RadioGroup uses to keep only one
            // button checked.
            choice.setId(i + 1);
            choice.setText(choices[i]);
            group.addView(choice);
            // Checked after addView so the group tracks it, and before the listener is set, so
            // showing the stored value writes nothing back.
            choice.setChecked(decodeType == current);
            choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // Picking a button also fires this with false on the button it replaces; only
                    // the newly checked one saves.
                    if (checked) {
                        ConfigStore.getInstance().putInt("play_setting_decode_type", decodeType);
                    }
                }
            });
        }
        SwitchButton cellular = (SwitchButton) rootView.findViewById(R.id.player_mode_cellular_switch);
        // Set before the listener is attached, so loading the stored value (false when absent)
        // writes nothing.
        cellular.setCheckedImmediatelyNoEvent(PreferenceManager.getInstance().getBoolean("autoPlayOnCellularNetwork", false));
        cellular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PreferenceManager.getInstance().putBoolean("autoPlayOnCellularNetwork", checked);
            }
        });
    }
}
