/*
 * Maps one row of the sticker config table; StickerCfgTable.keyColumn selects a row by sid.
 */
package video.perfection.com.commonbusiness.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The config of a downloaded sticker (its cfg.json), keyed by the download id: kind, style and
 * where its files are.
 */
@Table(database = AppDatabase.class)
public class StickerCfgModel extends BaseModel {

    /**
     * The row key: saving a model whose sid already exists updates that row instead of adding a
     * second one.
     */
    @PrimaryKey
    String sid;
    @Column
    int type;
    @Column
    int style;
    /**
     * A column never written reads back as null.
     */
    @Column
    String bgPath;
    @Column
    String fontFilePath;
    @Column
    String savePath;

    /**
     * sid must be set before saving, since it is the only key and DBFlow looks the row up by it.
     */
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
