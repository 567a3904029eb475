package video.perfection.com.commonbusiness.db;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A downloaded sticker or subtitle pack's cfg.json (type, style, background, font) with where it
 * was unpacked, keyed by its download id.
 */
@Table(database = AppDatabase.class)
public class StickerCfgModel extends BaseModel {

    @PrimaryKey
    String sid;

    @Column
    @SerializedName("type")
    int type;

    @Column
    @SerializedName("style")
    int style;

    @Column
    @SerializedName("bg")
    String bgPath;

    @Column
    @SerializedName("font")
    String fontFilePath;

    @Column
    String savePath;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getBgPath() {
        return bgPath;
    }

    public String getFontFilePath() {
        return fontFilePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
