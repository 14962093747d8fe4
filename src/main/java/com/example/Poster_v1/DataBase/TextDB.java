/*
 * Room entity for the TEXT_C table, with one row per text of a saved poster. Each row holds the
 * text's string, font, size and style flags, plus the full box state of the StickerView that shows
 * it. StickerView.setPosition(TextDB) reads the box columns back into the sticker's fields in
 * declaration order, then resizes and places the box. All box columns therefore have to be saved
 * together for a text to reappear as it was left. Sizes and positions are in parent px and the
 * angle is in degrees.
 */
package com.example.Poster_v1.DataBase;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A text of a saved poster: its content, style and the box of its sticker. Columns follow the field order.
 */
@Entity(tableName = "TEXT_C")
public class TextDB {
    @PrimaryKey(autoGenerate = true)
    private int uid;
    @ColumnInfo(name = "ID")
    private int id;
    @ColumnInfo(name = "NAME")
    private String name;
    @ColumnInfo(name = "TEXT")
    private String text;
    @ColumnInfo(name = "FONT")
    private String font;
    /**
     * CENTER_X/Y and WIDTH/HEIGHT restore the sticker's centerX/Y and w/h. The size is cast to int
     * for the layout params, so a width of 120.7 becomes 120. The box is then translated so its
     * centre lands on the stored point.
     */
    @ColumnInfo(name = "CENTER_X")
    private double cx;
    @ColumnInfo(name = "CENTER_Y")
    private double cy;
    @ColumnInfo(name = "CURRENT_X")
    private double cux;
    @ColumnInfo(name = "CURRENT_Y")
    private double cuy;
    @ColumnInfo(name = "WIDTH")
    private double w;
    @ColumnInfo(name = "HEIGHT")
    private double h;
    /**
     * The angle is in degrees and goes to setRotation on restore, so a stored 450 turns the box
     * the same way as 90.
     */
    @ColumnInfo(name = "ANGLE")
    private double angle;
    /**
     * ORG_X/Y restore this_orgX/Y, the box centre when the last drag began.
     */
    @ColumnInfo(name = "ORG_X")
    private float orgx;
    @ColumnInfo(name = "ORG_Y")
    private float orgy;
    /**
     * SCALE_OX/OY and SCALE_OW/OH restore the touch point and box size from the start of the last
     * resize. A new press on the scale handle overwrites all four before they are read again.
     */
    @ColumnInfo(name = "SCALE_OX")
    private float sorgx;
    @ColumnInfo(name = "SCALE_OY")
    private float sorgy;
    /**
     * OFFSET_X/Y restore the parent's screen position. The handles add this to the centre to
     * compare it with raw screen touches, and it is measured again on each handle press.
     */
    @ColumnInfo(name = "OFFSET_X")
    private float offx;
    @ColumnInfo(name = "OFFSET_Y")
    private float offy;
    /**
     * ROTATE_OX/OY and ROTATE_NEWX/NEWY restore the two ends of the last rotate step. A
     * rotate-handle press resets the new pair, and each move shifts the new pair into the old one.
     */
    @ColumnInfo(name = "ROTATE_OX")
    private float rorgx;
    @ColumnInfo(name = "ROTATE_OY")
    private float rorgy;
    @ColumnInfo(name = "ROTATE_NEWX")
    private float rnewx;
    @ColumnInfo(name = "ROTATE_NEWY")
    private float rnewy;
    /**
     * MOVE_OX/OY restore the screen point where the last body drag began; the next press on the
     * body replaces them.
     */
    @ColumnInfo(name = "MOVE_OX")
    private float morgx;
    @ColumnInfo(name = "MOVE_OY")
    private float morgy;
    /**
     * These are doubles, like the sticker's scale_orgWidth/Height, so the saved size round-trips
     * without narrowing to float.
     */
    @ColumnInfo(name = "SCALE_OW")
    private double sorgw;
    @ColumnInfo(name = "SCALE_OH")
    private double sorgh;
    @ColumnInfo(name = "FONT_SIZE")
    private int size;
    /**
     * Stored as a plain int; no foreign key is declared, so Room enforces no link to TEXT_SHADOW.
     */
    @ColumnInfo(name = "SHADOW_ID")
    private int shadow;
    @ColumnInfo(name = "PATTERN_NUM")
    private int pattern_num;
    @ColumnInfo(name = "COLOR_NUM")
    private int color_num;
    @ColumnInfo(name = "ALIGN")
    private int align;
    /**
     * Room stores each of these booleans as the integer 0 or 1 in SQLite.
     */
    @ColumnInfo(name = "BOLD")
    private boolean bold;
    @ColumnInfo(name = "ITALIC")
    private boolean italic;
    @ColumnInfo(name = "UNDERLINE")
    private boolean underline;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public double getCx() {
        return cx;
    }

    public void setCx(double cx) {
        this.cx = cx;
    }

    public double getCy() {
        return cy;
    }

    public void setCy(double cy) {
        this.cy = cy;
    }

    public double getCux() {
        return cux;
    }

    public void setCux(double cux) {
        this.cux = cux;
    }

    public double getCuy() {
        return cuy;
    }

    public void setCuy(double cuy) {
        this.cuy = cuy;
    }

    public double getW() {
        return w;
    }

    public void setW(double w) {
        this.w = w;
    }

    public double getH() {
        return h;
    }

    public void setH(double h) {
        this.h = h;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public float getOrgx() {
        return orgx;
    }

    public void setOrgx(float orgx) {
        this.orgx = orgx;
    }

    public float getOrgy() {
        return orgy;
    }

    public void setOrgy(float orgy) {
        this.orgy = orgy;
    }

    public float getSorgx() {
        return sorgx;
    }

    public void setSorgx(float sorgx) {
        this.sorgx = sorgx;
    }

    public float getSorgy() {
        return sorgy;
    }

    public void setSorgy(float sorgy) {
        this.sorgy = sorgy;
    }

    public float getOffx() {
        return offx;
    }

    public void setOffx(float offx) {
        this.offx = offx;
    }

    public float getOffy() {
        return offy;
    }

    public void setOffy(float offy) {
        this.offy = offy;
    }

    public float getRorgx() {
        return rorgx;
    }

    public void setRorgx(float rorgx) {
        this.rorgx = rorgx;
    }

    public float getRorgy() {
        return rorgy;
    }

    public void setRorgy(float rorgy) {
        this.rorgy = rorgy;
    }

    public float getRnewx() {
        return rnewx;
    }

    public void setRnewx(float rnewx) {
        this.rnewx = rnewx;
    }

    public float getRnewy() {
        return rnewy;
    }

    public void setRnewy(float rnewy) {
        this.rnewy = rnewy;
    }

    public float getMorgx() {
        return morgx;
    }

    public void setMorgx(float morgx) {
        this.morgx = morgx;
    }

    public float getMorgy() {
        return morgy;
    }

    public void setMorgy(float morgy) {
        this.morgy = morgy;
    }

    public double getSorgw() {
        return sorgw;
    }

    public void setSorgw(double sorgw) {
        this.sorgw = sorgw;
    }

    public double getSorgh() {
        return sorgh;
    }

    public void setSorgh(double sorgh) {
        this.sorgh = sorgh;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getShadow() {
        return shadow;
    }

    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    public int getPattern_num() {
        return pattern_num;
    }

    public void setPattern_num(int pattern_num) {
        this.pattern_num = pattern_num;
    }

    public int getColor_num() {
        return color_num;
    }

    public void setColor_num(int color_num) {
        this.color_num = color_num;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }
}
