/*
 * Lets the user pick a country or region and its calling code, and returns both as extras with
 * RESULT_OK. onCreate builds an empty list and adapter and attaches the selection listener.
 * loadCountries then parses string-array entries of the form "name*number", derives a pinyin sort
 * key and an index letter for each, and sorts them with CountryComparator. A separate head group
 * is placed in front in resource order. The adapter and the listener share countryList, so adapter
 * positions index straight into it, and every close plays a bottom-exit animation.
 */
package video.perfection.com.minemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bit.yk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import video.system.StatusBarUtil;
import video.perfection.com.commonbusiness.base.BaseRxActivity;
import video.perfection.com.minemodule.model.CountryInfo;
import video.perfection.com.minemodule.login.CountrySortAdapter;
import video.perfection.com.minemodule.login.LetterIndexer;
import video.perfection.com.minemodule.login.PinyinConverter;

/**
 * 地区选择页面
 */

public class CountryCodePickerActivity extends BaseRxActivity {
    String TAG = "CountryCodePickerActivity";
    private CountryComparator comparator;
    private CountrySortAdapter adapter;
    private List<CountryInfo> countryList;
    private LetterIndexer letterIndexer;
    private PinyinConverter pinyinConverter;

    @BindView(R.id.g0)
    ListView country_lv_countryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightStatusBar(this, true);
        setContentView(video.perfection.com.minemodule.R.layout.country_code_picker_activity);
        ButterKnife.bind(this);
        initAdapter();
        initItemClick();
        loadCountries();
    }

    private void initAdapter() {
        countryList = new ArrayList<>();
        comparator = new CountryComparator();
        letterIndexer = new LetterIndexer();
        pinyinConverter = new PinyinConverter();

        // Sorting the still-empty list has no effect; the real ordering happens in loadCountries.
        Collections.sort(countryList, comparator);
        adapter = new CountrySortAdapter();
        adapter.setData(countryList);
        country_lv_countryList.setAdapter(adapter);

    }

    private void initItemClick() {
        adapter.setOnCountrySelectListener(new CountrySortAdapter.OnCountrySelectListener() {
            @Override
            public void onCountrySelected(int position) {
                // position indexes countryList, the same list given to the adapter, so head
                // entries take the first positions.
                String countryName = countryList.get(position).countryName;
                String countryNumber = countryList.get(position).countryNumber;
                Intent intent;
                // The launching intent is reused when present, so its existing extras go back
                // along with the two new ones.
                if (getIntent() != null) {
                    intent = getIntent();
                } else {
                    intent = new Intent();
                }
                intent.putExtra("countryName", countryName);
                intent.putExtra("countryNumber", countryNumber);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 从资源中获取国家列表
     */
    private void loadCountries() {
        String[] countries = getResources().getStringArray(video.perfection.com.minemodule.R.array.country_code_list_ch);
        for (String country : countries) {
            // split takes a regex, so the asterisk is escaped. For example, "X*86" gives name "X"
            // and number "86"; an entry without an asterisk would throw when p[1] is read.
            String[] p = country.split("\\*");
            String name = p[0];
            String number = p[1];
            String sort_key = pinyinConverter.toPinyin(name);
            CountryInfo c = new CountryInfo(name, number, sort_key);
            // The letter comes from the pinyin key, with a retry on the raw name when the indexer
            // returns null.
            String sortLetter = letterIndexer.getSortLetter(sort_key);
            if (sortLetter == null) {
                sortLetter = letterIndexer.getSortLetter(name);
            }
            c.sortLetter = sortLetter;
            //将所有的国家地区装入list
            countryList.add(c);
        }
        // Only the regular entries are sorted; the head group is added afterwards and keeps its
        // resource order.
        Collections.sort(countryList, comparator);

        //将多国家地区装入list
        String[] country_head = getResources().getStringArray(video.perfection.com.minemodule.R.array.country_code_list_head_ch);
        // The head group is optional; a null or empty array skips it.
        if (!(country_head == null || country_head.length <= 0)) {
            List<CountryInfo> head = new ArrayList<>();
            for (String country : country_head) {
                String[] p = country.split("\\*");
                String name = p[0];
                String number = p[1];
                String sort_key = pinyinConverter.toPinyin(name);
                // Head entries are built with the extra true flag, unlike the regular entries.
                CountryInfo c = new CountryInfo(name, number, sort_key, true);
                String sortLetter = letterIndexer.getSortLetter(sort_key);
                if (sortLetter == null) {
                    sortLetter = letterIndexer.getSortLetter(name);
                }
                c.sortLetter = sortLetter;
                head.add(c);
            }
            // Inserting at index 0 puts the head group before the sorted list.
            countryList.addAll(0, head);
        }
        adapter.setData(countryList);
    }

    @OnClick(R.id.country_code_picker_close_iv)
    void closePage() {
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish applies the exit animation on every close path, including after a
        // selection.
        overridePendingTransition(0, video.perfection.com.minemodule.R.anim.bottom_exit);
    }

    /**
     * 按首字母排序，"@" 排在最前，"#" 排在最后
     *
     */
    public final static class CountryComparator implements Comparator {
        /**
         * Order: equal letters give 0. Otherwise a "@" letter on the left or a "#" letter on the
         * right gives -1. The reverse pairs give 1. Otherwise the two letters are compared as
         * strings, e.g. "A" before "B".
         */
        public int compareCountries(CountryInfo country1, CountryInfo country2) {
            if (country1.sortLetter.equals(country2.sortLetter)) {
                return 0;
            } else if (country1.sortLetter.equals("@") || country2.sortLetter.equals("#")) {
                return -1;
            } else if (country1.sortLetter.equals("#") || country2.sortLetter.equals("@")) {
                return 1;
            } else {
                return country1.sortLetter.compareTo(country2.sortLetter);
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            // The raw Comparator casts its arguments, so anything other than a CountryInfo throws
            // ClassCastException.
            return compareCountries((CountryInfo) lhs, (CountryInfo) rhs);
        }

        public CountryComparator() {
        }
    }

}
