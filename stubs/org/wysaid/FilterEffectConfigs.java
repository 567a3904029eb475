// Stand-in for the unidentified table org.wysaid.a_2 (field f) of the app's gpuimage-plus copy:
// the filter-effect rules offered by the UGC filter list, one per entry of the string-array
// ugc_filter_effect_name, written in CGE's filter-rule syntax. Nothing renders them here.
package org.wysaid;

public final class FilterEffectConfigs {

    public static final String[] EFFECT_CONFIGS = {
            "",
            "@adjust saturation 0",
            "@adjust brightness 0.15",
            "@adjust contrast 1.3",
            "@adjust saturation 1.5",
            "@adjust exposure 0.4",
    };

    private FilterEffectConfigs() {
    }
}
