/*
 * Tests clCoin on its own. It checks how year and value are formatted for display, that a Parcel
 * round trip through CREATOR keeps the fields and image bytes, and that the stored side images are
 * decoded to the width asked for.
 */
package com.example.mycoins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class clCoinTest {

    private static clCoin coin(int year, float value) {
        // Only year and value vary; the parcel test expects 7 back as the id, 3.8 as the weight
        // and 19 as the diameter.
        return new clCoin("Denarius", 1, 7, year, "Denarius", "Silver", 3.8f, "Rome", value, 19f, "123", "note", "features");
    }

    @Test
    public void yearAndValueAreShownByTheirRules() {
        // The expected strings: -44 gives '44 BC', 0 gives '--', value 2.75 gives '2' and value
        // 0.5 gives an empty string.
        assertEquals("44 BC", coin(-44, 1).getYear());
        assertEquals("--", coin(0, 1).getYear());
        assertEquals("1812", coin(1812, 2.75f).getYear());
        assertEquals("2", coin(1812, 2.75f).getValue());
        assertEquals("", coin(1812, 0.5f).getValue());
    }

    @Test
    public void parcelRoundTripKeepsFieldsAndImages() {
        clCoin coin = coin(-44, 2);
        coin.obverse_image = new byte[]{1, 2, 3};
        Parcel parcel = Parcel.obtain();
        coin.writeToParcel(parcel, 0);
        // The position goes back to the start after writing, so that reading begins at the first
        // field.
        parcel.setDataPosition(0);
        clCoin copy = clCoin.CREATOR.createFromParcel(parcel);

        assertEquals(7, copy.getId());
        assertEquals("Denarius", copy.getCoinTitle());
        assertEquals("44 BC", copy.getYear());
        assertEquals("2", copy.getValue());
        assertEquals("3.8", copy.getWeight());
        assertEquals("19.0", copy.getDiameter());
        assertEquals("Rome", copy.getMint());
        assertEquals("features", copy.getFeatures());
        assertArrayEquals(new byte[]{1, 2, 3}, copy.obverse_image);
        // A side with no image is expected to stay null after the round trip.
        assertNull(copy.reverse_image);
    }

    @Test
    public void sidesAreDecodedDownToTheWidthAsked() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 16 by 16 PNG asked for at width 8 is expected to come back 8 pixels wide, so the
        // decode scales the image down.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        clCoin coin = coin(2002, 2);
        coin.obverse_image = png.toByteArray();
        coin.reverse_image = png.toByteArray();
        assertEquals(8, coin.getObverseImageBitmap(RuntimeEnvironment.getApplication(), 8).getWidth());
        assertEquals(8, coin.getReverseImageBitmap(RuntimeEnvironment.getApplication(), 8).getWidth());
    }
}
