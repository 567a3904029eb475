/*
 * RecyclerView adapter that shows filter effects as selectable text labels, one per entry in the
 * engine's effect config array, with display names from a string array resource. Each bind reads
 * the selected index from the "ugc_record_filter_select" preference, and this adapter never writes
 * it. A click highlights the label and reports the config string and position to the listener.
 */
package com.lab.ugcmodule.record;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kg.v1.common.PreferenceManager;
import com.lab.ugcmodule.R;

public class FilterEffectAdapter extends RecyclerView.Adapter<FilterEffectAdapter.EffectViewHolder>
        implements View.OnClickListener {

    private Context context;

    private String[] effectNames;

    private SelectionListener listener;


    public FilterEffectAdapter(@NonNull Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;

        Resources res = context.getResources();
        // Names are indexed by position, so this array needs at least as many entries as the
        // config array, or binding throws.
        effectNames = res.getStringArray(R.array.ugc_filter_effect_name);
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.filter_effect_item, parent, false);
        EffectViewHolder holder = new EffectViewHolder(v);
        // One listener serves every row; the row position travels as the view tag set at bind
        // time.
        holder.label.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {
        // The tag is reset on each bind because holders are reused for other positions.
        holder.label.setTag(Integer.valueOf(position));
        // Defaults to 0 when nothing is stored, so the first effect starts highlighted.
        int curSelect = PreferenceManager.getInstance().getInt("ugc_record_filter_select", 0);
        if (position == curSelect) {
            holder.label.setSelected(true);
        }  else {
            holder.label.setSelected(false);
        }
        holder.label.setText(effectNames[position]);
    }

    @Override
    public int getItemCount() {
        return org.wysaid.FilterEffectConfigs.EFFECT_CONFIGS.length;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks on a label that has no position tag yet.
        if (! (v.getTag() instanceof Integer)) {
            return;
        }
        int pos = (int) v.getTag();
        int lastSelect = PreferenceManager.getInstance().getInt("ugc_record_filter_select", 0);
        // The old row is rebound on a later layout pass, which reads the preference again. For
        // example, with 2 stored and row 5 clicked, row 2 loses its highlight only if the stored
        // value has changed by then.
        notifyItemChanged(lastSelect);
        v.setSelected(true);
        if (listener != null) {
            listener.onEffectSelected(org.wysaid.FilterEffectConfigs.EFFECT_CONFIGS[pos], pos);
        }
    }

    /**
     * Expects the inflated item view itself to be a TextView.
     */
    static class EffectViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        EffectViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
        }
    }

    public interface SelectionListener {
        void onEffectSelected(String name, int pos);
    }
}
