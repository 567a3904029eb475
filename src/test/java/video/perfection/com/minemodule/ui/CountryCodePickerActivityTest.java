/*
 * Checks the country code picker. The list is built from the head entries of a string array,
 * followed by countries ordered by the sort letter of their pinyin. Tapping a country row returns
 * its name and number as the activity result and finishes the picker. The second test calls
 * PinyinConverter and LetterIndexer directly to pin down how a name gets its letter.
 */
package video.perfection.com.minemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.login.CountrySortAdapter;
import video.perfection.com.minemodule.login.LetterIndexer;
import video.perfection.com.minemodule.login.PinyinConverter;
import video.perfection.com.minemodule.model.CountryInfo;

@RunWith(RobolectricTestRunner.class)
public class CountryCodePickerActivityTest {

    @Test
    public void headEntriesComeFirstThenTheCountriesByTheirPinyinLetter() {
        CountryCodePickerActivity picker = Robolectric.buildActivity(CountryCodePickerActivity.class).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.country_lv_list);
        CountrySortAdapter adapter = (CountrySortAdapter) list.getAdapter();
        String[] head = picker.getResources().getStringArray(R.array.country_code_list_head_ch);
        for (int i = 0; i < head.length; i++) {
            // Each head entry is stored as "name*number", so joining the item's two fields with
            // "*" must rebuild the resource string exactly.
            assertEquals(head[i], adapter.getItem(i).countryName + "*" + adapter.getItem(i).countryNumber);
        }
        // The first country comes right after the head entries, at index head.length.
        CountryInfo first = adapter.getItem(head.length);
        assertEquals("阿根廷", first.countryName);
        assertEquals("A", first.sortLetter);
        // Each neighbouring pair is compared from the first country to the end; equal letters are
        // allowed, so only a decreasing letter fails.
        for (int i = head.length + 1; i < adapter.getCount(); i++) {
            assertTrue(adapter.getItem(i - 1).sortLetter.compareTo(adapter.getItem(i).sortLetter) <= 0);
        }

        // populateItems lays out the rows, so child views exist and the child at head.length is
        // the first country's row.
        shadowOf(list).populateItems();
        list.getChildAt(head.length).findViewById(R.id.country_item_row).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("阿根廷", shadowOf(picker).getResultIntent().getStringExtra("countryName"));
        assertEquals("54", shadowOf(picker).getResultIntent().getStringExtra("countryNumber"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void namesAreIndexedByTheFirstLetterOfTheirPinyinAndOthersUnderHash() {
        PinyinConverter pinyin = new PinyinConverter();
        LetterIndexer indexer = new LetterIndexer();
        assertEquals("zhongguo", pinyin.toPinyin("中国"));
        assertEquals("Z", indexer.getSortLetter(pinyin.toPinyin("中国")));
        assertEquals("#", indexer.getSortLetter(pinyin.toPinyin("3国")));
        // A name whose pinyin starts with anything but a letter goes under "#", while an empty
        // string gives null, not "#".
        assertEquals(null, indexer.getSortLetter(""));
    }
}
