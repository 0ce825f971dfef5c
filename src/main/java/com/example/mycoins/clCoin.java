/*
 * Holds one coin record and carries it between components. The public constructor takes the text
 * and number fields, and addExtra fills the two image blobs from a cursor. The Parcelable pair
 * writes and reads all fields in one fixed order. Getters turn fields into display strings, giving
 * "" for a null string or a zero number. The bitmap methods decode the stored bytes scaled toward
 * a width and use a bundled placeholder when the bytes are null.
 */
package com.example.mycoins;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

public class clCoin implements Parcelable {

    private String cointitle;
    private long id;
    private int quantity;
    private String barcode;
    private int year;
    private String unit;
    private String material;
    private float weight;
    private float diameter;
    private String mint;
    private float value;
    /**
     * Encoded image bytes; null means no picture and selects the placeholder.
     */
    public byte[] obverse_image;
    public byte[] reverse_image;

    private String note;
    private String features;

    /**
     * Column indexes used by addExtra, so the cursor must select the obverse at index 0 and the
     * reverse at index 1.
     */
    private static final int OBVERSE_IMAGE_EX_COLUMN = 0;
    private static final int REVERSE_IMAGE_EX_COLUMN = 1;

    public static final Creator<clCoin> CREATOR = new Creator<clCoin>() {
        @Override
        public clCoin createFromParcel(Parcel parcel) {
            return new clCoin(parcel);
        }

        @Override
        public clCoin[] newArray(int size) {
            return new clCoin[size];
        }
    };

    /**
     * Reads must follow exactly the order writeToParcel uses. Swapping two reads of the same type,
     * such as weight and value, would mix fields with no error.
     */
    private clCoin(Parcel parcel) {
        id = parcel.readLong();
        cointitle = parcel.readString();
        quantity = parcel.readInt();
        year = parcel.readInt();
        unit = parcel.readString();
        material = parcel.readString();
        weight = parcel.readFloat();
        mint = parcel.readString();
        value = parcel.readFloat();
        diameter= parcel.readFloat();
        barcode = parcel.readString();
        note = parcel.readString();
        features = parcel.readString();

        int size;
        // Each image arrives as a length followed by the bytes. A length of 0 leaves the array
        // null, so an empty array that is written comes back as null.
        size = parcel.readInt();
        if (size > 0) {
            obverse_image = new byte[size];
            // readByteArray needs an array already of the written length, which is why it is
            // allocated from size first.
            parcel.readByteArray(obverse_image);
        }
        size = parcel.readInt();
        if (size > 0) {
            reverse_image = new byte[size];
            parcel.readByteArray(reverse_image);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This field order is the format the private constructor reads back, so a new field must
        // go in the same place in both.
        parcel.writeLong(id);
        parcel.writeString(cointitle);
        parcel.writeInt(quantity);
        parcel.writeInt(year);
        parcel.writeString(unit);
        parcel.writeString(material);
        parcel.writeFloat(weight);
        parcel.writeString(mint);
        parcel.writeFloat(value);
        parcel.writeFloat(diameter);
        parcel.writeString(barcode);
        parcel.writeString(note);
        parcel.writeString(features);

        if (obverse_image != null) {
            parcel.writeInt(obverse_image.length);
            parcel.writeByteArray(obverse_image);
        }
        else {
            parcel.writeInt(0);
        }
        if (reverse_image != null) {
            parcel.writeInt(reverse_image.length);
            parcel.writeByteArray(reverse_image);
        }
        else {
            parcel.writeInt(0);
        }
    }

    //-------------------------------------------------------------------------------
    public clCoin(String title, int quantity, long id, int year, String unit, String material, float weight, String mint, float value, float diameter, String barcode, String note, String features) {
        // The image arrays stay null here until addExtra sets them.
        this.cointitle = title;
        this.quantity = quantity;
        this.year = year;
        this.id = id;

        this.unit = unit;
        this.material = material;
        this.weight = weight;
        this.mint = mint;
        this.value = value;
        this.diameter = diameter;
        this.barcode = barcode;
        this.note = note;
        this.features = features;
    }

    public String getCoinTitle() {
        if (cointitle != null)
            return cointitle;
        else return "";
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getYear() {
        String year_str;
        // Negative years count as BC: 1990 gives "1990", 0 gives "--", and -300 gives "300 BC".
        if (year > 0) year_str = String.valueOf(this.year);
        else if (year == 0) year_str = "--";
        else year_str = String.valueOf(-this.year) + " BC";
        return year_str;
    }

    public String getUnit() {
        if (unit != null) return unit;
        return "";
    }

    public String getMaterial() {
        if (material != null) return material;
        return "";
    }

    public String getWeight() {
        // Zero shows as blank; any other value shows as float text, so 5 gives "5.0" and 7.5 gives
        // "7.5".
        if (weight != 0) return String.valueOf(weight);
        return "";
    }

    public String getDiameter() {
        if (diameter != 0) return String.valueOf(diameter);
        return "";
    }

    public String getMint() {
        if (mint != null) return mint;
        return "";
    }

    public String getBarcode() {
        if (barcode != null) return barcode;
        return "";
    }

    public String getNote() {
        if (note != null) return note;
        return "";
    }

    public String getFeatures() {
        if (features != null) return features;
        return "";
    }

    public String getValue() {
        // The cast truncates, so 2.5 shows "2" and 0.7 becomes 0, which shows as blank.
        int intval = (int) value;
        if (intval != 0) return String.valueOf(intval);
        return "";
    }

    @Override
    public String toString() {
        // Uses the field rather than getCoinTitle, so a null title prints as "null".
        return getYear() + " " + cointitle;
    }

    /**
     * With no obverse bytes, the app's no_image drawable is returned instead.
     */
    public Bitmap getObverseImageBitmap(Context context, int requiredWidth) {
        Bitmap bmp;

        if (obverse_image != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds first, so that outWidth holds the image's width.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(obverse_image, 0, obverse_image.length, options);
            // Example: a 1200-pixel-wide image with requiredWidth 300 gives a sample size of 4 and
            // decodes about 300 wide. The decoder rounds down to a power of two, so 1000/300 = 3
            // acts as 2, and it treats 0 or 1 as full size. requiredWidth must be above zero
            // because it is the divisor.
            options.inSampleSize = options.outWidth / requiredWidth;
            options.inJustDecodeBounds = false;

            options.inScaled = true;

            bmp = BitmapFactory.decodeByteArray(obverse_image, 0, obverse_image.length, options);
        }
        else
            bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image);

        return bmp;
    }

    /**
     * With no reverse bytes, the app's no_image drawable is returned instead.
     */
    public Bitmap getReverseImageBitmap(Context context, int requiredWidth) {
        Bitmap bmp;

        if (reverse_image != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds first, so that outWidth holds the image's width.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(reverse_image, 0, reverse_image.length, options);
            // Sizing works as for the obverse, and requiredWidth must be above zero here too.
            options.inSampleSize = options.outWidth / requiredWidth;
            options.inJustDecodeBounds = false;

            options.inScaled = true;

            bmp = BitmapFactory.decodeByteArray(reverse_image, 0, reverse_image.length, options);
        }
        else
            bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image);

        return bmp;
    }

    public void addExtra(Cursor cursor) {
        // Both images are replaced from the cursor's current row, so it must be positioned on this
        // coin's row.
        obverse_image = cursor.getBlob(OBVERSE_IMAGE_EX_COLUMN);
        reverse_image = cursor.getBlob(REVERSE_IMAGE_EX_COLUMN);
    }
}
