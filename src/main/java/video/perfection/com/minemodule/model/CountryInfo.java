package video.perfection.com.minemodule.model;

/**
 * A country or region with its dialling code, as listed by the country-code picker.
 */
public class CountryInfo {

    public String countryName;

    public String countryNumber;

    /** The name in pinyin, which the list is indexed by. */
    public String sortKey;

    /** The index letter ("A".."Z", "#" for others); head entries keep their own place on top. */
    public String sortLetter;

    /** One of the entries listed above the sorted list. */
    public boolean isHead;

    public CountryInfo(String countryName, String countryNumber, String sortKey) {
        this(countryName, countryNumber, sortKey, false);
    }

    public CountryInfo(String countryName, String countryNumber, String sortKey, boolean isHead) {
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.sortKey = sortKey;
        this.isHead = isHead;
    }
}
