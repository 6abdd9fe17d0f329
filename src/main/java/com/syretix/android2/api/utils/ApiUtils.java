package com.syretix.android2.api.utils;

import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Util class for the API layer
 */
public class ApiUtils {

    /** Used to build output as Hex */
    private static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private static final double KM_MILES = 0.621371192;
    private static int EARTH_RADIUS_KM = 6371;

    /**
     * TO check if input String is empty
     * 
     * @param str
     * @return boolean value
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as not empty.
        return str == null || str.length() == 0;
    }


    /**
     * TO change the input String to InputStream
     * 
     * @param str_form
     * @return InputStream
     */
    public static InputStream getStreamFromString(String str_form) {
        // Null or empty input gives null, not an empty stream.
        if (!isEmpty(str_form)) {
            InputStream inputStream = null;
            // Uses the platform default charset.
            byte[] bytes = str_form.getBytes();
            inputStream = new ByteArrayInputStream(bytes);
            return inputStream;
        } else {
            return null;
        }
    }

    /**
     * change the Date Format
     * 
     * @param source_date
     * @param formate_in
     * @param formate_out
     * @return
     */
    public static String changeDateFormate(String source_date, String formate_in,
                                           String formate_out) {
        // Locale.US keeps month, day and AM/PM names in English whatever the device locale.
        SimpleDateFormat sdf_in = new SimpleDateFormat(formate_in, Locale.US);
        SimpleDateFormat sdf_out = new SimpleDateFormat(formate_out, Locale.US);
        try {
            Date date = sdf_in.parse(source_date);
            String mdate = sdf_out.format(date);
            source_date = mdate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return source_date;
    }


    /**
     * check if the input String is a valid number
     * 
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        boolean isValid = false;
        if (!isEmpty(str)) {
            // Accepts "-3.5" and "+10"; rejects ".5", "5.", "1e3" and text with spaces.
            String expression = "^[-+]?\\d+(\\.\\d+)?$";
            if (Pattern.matches(expression, str)) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * write boolean to Parcel
     * 
     * @param dest
     * @param b
     */
    public static void writeBooleanToParcel(Parcel dest, boolean b) {
        if (b) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    /**
     * read boolean from Parcel
     * 
     * @param in
     * @return
     */
    public static boolean readBooleanFromParcel(Parcel in) {
        boolean val = false;
        byte b = in.readByte();
        // Any byte other than 1 reads as false.
        if (b == 1) {
            val = true;
        }
        return val;
    }

    /**
     * @param text
     * @return
     */
    public static String getString(String text) {
        // Both null and the literal text "null" become "".
        if (text == null || "null".equals(text))
            return "";
        else
            return text;
    }

    /**
     * combine meta_address and address components to a whole string
     * 
     * @param meta_address
     * @param address
     * @return combined address string
     */
    public static String combine(String meta_address, String address) {
        // ("Suite 5", "12 Main St") gives "Suite 5, 12 Main St"; if either is empty the other is
        // returned alone, without a separator.
        StringBuilder str = new StringBuilder();
        if (!isEmpty(meta_address)) {
            str.append(meta_address).append(
                    isEmpty(address) ? "" : ", "
            );
        }
        if (!isEmpty(address)) {
            str.append(address);
        }
        return str.toString();
    }

    /**
     * combine city, state, zip
     * 
     * @param city
     * @param state
     * @param zip
     * @return combined string
     */
    public static String getCSZ(String city, String state, String zip) {
        // ("Austin", "TX", "78701") gives "Austin, TX 78701"; a city alone gives "Austin".
        StringBuilder str = new StringBuilder();
        if (!isEmpty(city)) {
            str.append(city).append(
                    (isEmpty(zip) && isEmpty(state)) ? "" : ", "
            );
        }
        if (!isEmpty(state)) {
            str.append(state);
        }
        if (!isEmpty(zip)) {
            str.append(" ").append(zip);
        }
        return str.toString();
    }

    
    /**
     * 
     * @param clat
     *            center latitude
     * @param clon
     *            center longitude
     * @param tlat
     *            target latitude
     * @param tlon
     *            target longitude
     * @return distance in miles, or 0 if any coordinate is 0
     **/
    public static float getDistanceInMiles(double clat, double clon, double tlat, double tlon) {
        float distance = 0;
        // An exact 0 in any coordinate is treated as missing and gives 0, including real points on
        // the equator or prime meridian.
        if (clat != 0.0 && clon != 0.0 && tlat != 0.0 && tlon != 0.0) {
            double east_radians = Math.toRadians(clat);
            double north_radians = Math.toRadians(tlat);
            double diff_radians = Math.toRadians(tlon - clon);
            // Spherical law of cosines: one degree of latitude apart is 6371 × 0.017453 ≈ 111.19
            // km, about 69.09 miles.
            double distanceInKM = Math.acos(Math.sin(east_radians) * Math.sin(north_radians) + Math.cos(east_radians) * Math.cos(north_radians) * Math.cos(diff_radians)) * EARTH_RADIUS_KM;
            distance = (float) (KM_MILES * distanceInKM);
        }
        return distance;
    }
    
    /** Converts a byte array range to its hex representation.
     * @param buffer This array contains raw byte data into it.
     * @param start Start position in the source array.
     * @param len Number of bytes to convert.
     * @return String This method returns the result of array to hex conversion.
     * */
    private static String bufferToHex(byte buffer[], int start, int len) {
        StringBuffer outputBuffer = new StringBuffer(len * 2);
        int currentLength = len + start;
        for (int l = start; l < currentLength; l++) {
            appendHexPair(buffer[l], outputBuffer);
        }
        return outputBuffer.toString();
    }

    /** Converts byte to HexPair.
     * @param b The byte to convert.
     * @param buf The buffer the two hex digits are appended to.
     */
    private static void appendHexPair(byte b, StringBuffer buf) {
        // Masking before the shift drops sign extension, so byte 0xAB (-85) gives "ab".
        char ch1 = hexDigits[(b & 0xf0) >> 4];
        char ch2 = hexDigits[b & 0xf];
        buf.append(ch1);
        buf.append(ch2);
    }
    
    /**
     * Returns the MD5 string value of the given file.
     * 
     * @param file
     *            The file to be encoded
     * @return MD5 string
     */
    public static String getMd5(File file) {
        String mdVaule = null;

        if (!file.exists()) {
            return mdVaule;
        }

        FileInputStream is = null;
        MessageDigest messagedigest;
        try {
            is = new FileInputStream(file);
            messagedigest = MessageDigest.getInstance("MD5");
            int bufferSize = 1024 * 20;
            // The file is read in 1 KiB chunks.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                if (len < bufferSize) {
                    messagedigest.update(buffer, 0, len);
                } else {
                    messagedigest.update(buffer, 0, len - bufferSize + 1024);
                    break;
                }
            }
            byte[] digest = messagedigest.digest();
            mdVaule = bufferToHex(digest, 0, digest.length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the stream is released on every path, including failed reads.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return mdVaule;
    }

}
