/*
 * Backs a list of CountryInfo that the caller hands over already ordered. getView derives each
 * row's letter header by comparing the row with the one above it. A tap's position goes to the
 * single listener, which is read at click time, so it may be set after binding.
 */
package video.perfection.com.minemodule.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.model.CountryInfo;

/**
 * Rows of the country-code picker: name and dialling code, with the index letter above the first
 * row of each letter (head entries have none). A tap on a row reports its position.
 */
public class CountrySortAdapter extends BaseAdapter {

    public interface OnCountrySelectListener {
        void onCountrySelected(int position);
    }

    private List<CountryInfo> data;
    private OnCountrySelectListener listener;

    public void setData(List<CountryInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnCountrySelectListener(OnCountrySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public CountryInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_country_code_item, parent, false);
        }
        CountryInfo country = getItem(position);
        TextView letter = (TextView) convertView.findViewById(R.id.country_item_letter);
        // A header shows on a non-head row that is first, follows a head entry, or has a different
        // sortLetter from the row above. With rows A, A, B only the first and third show it.
        // Non-head rows need a non-null sortLetter for the equals call.
        boolean sectionStart = !country.isHead && (position == 0 || getItem(position - 1).isHead
                || !country.sortLetter.equals(getItem(position - 1).sortLetter));
        letter.setVisibility(sectionStart ? View.VISIBLE : View.GONE);
        letter.setText(country.sortLetter);
        ((TextView) convertView.findViewById(R.id.country_item_name)).setText(country.countryName);
        ((TextView) convertView.findViewById(R.id.country_item_number)).setText("+" + country.countryNumber);
        // The listener is set again on every bind because a recycled view keeps its old one. It
        // captures this position, so a tap reports the row now shown.
        convertView.findViewById(R.id.country_item_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCountrySelected(position);
                }
            }
        });
        return convertView;
    }
}
