/*
 * Holds an editable copy of a business listing's profile as plain strings, flags and a coordinate
 * pair, built from an API Listing, copied from another instance, or restored from a Parcel. The
 * Listing constructor flattens nested API data: hours become one labelled line, and business
 * profile fields found by name become either comma-joined text or a yes/no flag. Two instances can
 * be diffed with compare, which names the changed fields, while toString lists the set fields as
 * key=value pairs using the same key names. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, because the Parcel holds no field names.
 */
package com.syretix.android2.fragment.editprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.datamodel.Address;
import com.syretix.android2.api.datamodel.BpdField;
import com.syretix.android2.api.datamodel.BpdVertical;
import com.syretix.android2.api.datamodel.Hours;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.Website;
import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;

public class EditProfileDataModel
  implements Parcelable
{
  /**
   * Integer codes, one per editable field, with 0 meaning none; the numbers are not contiguous,
   * since 10 to 15 and 26 to 31 are not assigned here, so they cannot be used as a dense array
   * index without gaps.
   */
  public static final int EMP_FIELD_ADDRESS = 5;
  public static final int EMP_FIELD_ALCOHAL_SERVICE = 23;
  public static final int EMP_FIELD_BAR_LOUNGE = 24;
  public static final int EMP_FIELD_BUSINESS_AWARDS = 34;
  public static final int EMP_FIELD_BUSINESS_SINCE = 33;
  public static final int EMP_FIELD_CATERING = 25;
  public static final int EMP_FIELD_CATERING_MENU = 32;
  public static final int EMP_FIELD_CLOSED = 1;
  public static final int EMP_FIELD_CLOSED_DETAIL = 2;
  public static final int EMP_FIELD_DELIVERY_SERVICE = 22;
  public static final int EMP_FIELD_FB_URL = 16;
  public static final int EMP_FIELD_HOURS = 6;
  public static final int EMP_FIELD_KID_FRIENDLY = 36;
  public static final int EMP_FIELD_LANGUAGES = 37;
  public static final int EMP_FIELD_MERCHANT_CATEGORY = 4;
  public static final int EMP_FIELD_MERCHANT_NAME = 3;
  public static final int EMP_FIELD_NONE = 0;
  public static final int EMP_FIELD_NOTES = 9;
  public static final int EMP_FIELD_ONLINE_ORDERING = 20;
  public static final int EMP_FIELD_ONLINE_RESERVATIONS = 21;
  public static final int EMP_FIELD_PAYMENTS = 38;
  public static final int EMP_FIELD_PHONE_NUMBER = 7;
  public static final int EMP_FIELD_PRICE_RANGE = 18;
  public static final int EMP_FIELD_TAGLINE = 35;
  public static final int EMP_FIELD_TAKEOUT_SERVICE = 19;
  public static final int EMP_FIELD_TW_URL = 17;
  public static final int EMP_FIELD_WEBSITE = 8;
  /**
   * Android finds the Parcelable factory through this public static CREATOR field;
   * createFromParcel hands the Parcel to the Parcel constructor, which reads the fields in
   * sequence.
   */
  public static final Parcelable.Creator<EditProfileDataModel> CREATOR = new Parcelable.Creator<EditProfileDataModel>()
  {
    public EditProfileDataModel createFromParcel(Parcel source)
    {
      return new EditProfileDataModel(source);
    }

    public EditProfileDataModel[] newArray(int size)
    {
      return new EditProfileDataModel[size];
    }
  };
  /**
   * Every string field starts as "" and every flag as false, so two instances made with the
   * no-argument constructor give an empty result from compare, and each gives an empty result from
   * toString.
   */
  private boolean alcohalservice = false;
  private String strAddress1 = "";
  private String strAddress2 = "";
  private String strBusinessAwards = "";
  private String strCateringMenu = "";
  private String strCity = "";
  private String strClosedDetail = "";
  private String strFBUrl = "";
  private String strHours = "";
  private String strLanguages = "";
  private String strMerchantCategoryIds = "";
  private String strMerchantCategoryNames = "";
  private String strMerchantId = "";
  private String strMerchantName = "";
  private String strNotes = "";
  private String strPayments = "";
  private String strPhoneNumber = "";
  private String strPriceRange = "";
  private String strSince = "";
  private String strState = "";
  private String strTWUrl = "";
  private String strTagLine = "";
  private String strWebsite = "";
  private String strZipcode = "";
  private boolean barlounge = false;
  private boolean catering = false;
  /**
   * A coordinate of 0.0 is the default and doubles as "unset": toString omits it.
   */
  private double lat = 0.0D;
  private double lon = 0.0D;
  private boolean closed = false;
  private boolean deliveryserivce = false;
  private boolean kidfriendly = false;
  private boolean onlineordering = false;
  private boolean onlinereservations = false;
  private boolean takeoutservice = false;

  public EditProfileDataModel()
  {
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them, with booleans going through
   * the ApiUtils helpers on both sides; adding, removing or reordering a field on one side only
   * would shift every later value into the wrong field.
   */
  public EditProfileDataModel(Parcel source)
  {
    this.strMerchantId = source.readString();
    this.closed = ApiUtils.readBooleanFromParcel(source);
    this.strClosedDetail = source.readString();
    this.strMerchantName = source.readString();
    this.strMerchantCategoryIds = source.readString();
    this.strMerchantCategoryNames = source.readString();
    this.strAddress1 = source.readString();
    this.strAddress2 = source.readString();
    this.strCity = source.readString();
    this.strState = source.readString();
    this.strZipcode = source.readString();
    this.lat = source.readDouble();
    this.lon = source.readDouble();
    this.strHours = source.readString();
    this.strPhoneNumber = source.readString();
    this.strWebsite = source.readString();
    this.strNotes = source.readString();
    this.strFBUrl = source.readString();
    this.strTWUrl = source.readString();
    this.strPriceRange = source.readString();
    this.takeoutservice = ApiUtils.readBooleanFromParcel(source);
    this.onlineordering = ApiUtils.readBooleanFromParcel(source);
    this.onlinereservations = ApiUtils.readBooleanFromParcel(source);
    this.deliveryserivce = ApiUtils.readBooleanFromParcel(source);
    this.alcohalservice = ApiUtils.readBooleanFromParcel(source);
    this.barlounge = ApiUtils.readBooleanFromParcel(source);
    this.catering = ApiUtils.readBooleanFromParcel(source);
    this.strCateringMenu = source.readString();
    this.strSince = source.readString();
    this.strBusinessAwards = source.readString();
    this.strTagLine = source.readString();
    this.kidfriendly = ApiUtils.readBooleanFromParcel(source);
    this.strLanguages = source.readString();
    this.strPayments = source.readString();
  }

  /**
   * Copies identity, address, coordinates, phone and website from the listing, sets closed to
   * false and clears the closed detail and notes. Online reservations, price range and
   * kid-friendly are never set here, so they keep their defaults of false, "" and false.
   */
  public EditProfileDataModel(Listing listing)
  {
    setMerchantId(listing.getListingId());
    setClosed(false);
    setClosedDetail("");
    setMerchantName(listing.getName());
    setCategoryIds(listing.getCategoryIds());
    setCategoryNames(listing.getCategoryNames());
    Address address = listing.getAddress();
    setAddress1(address.getAddress1());
    setAddress2(address.getAddress2());
    setCity(address.getCity());
    setState(address.getState());
    setZipcode(address.getZip());
    setLatLon(address.getLat(), address.getLon());
    // Hours are stored as a single display line built by buildHours rather than per day.
    setHours(buildHours(listing.getHours()));
    setPhoneNumber(listing.getPhone());
    Website website = listing.getContactInfo().getFirstWebsite();
    // When the display URL is empty, the raw URL is written into the Website object itself, so the
    // listing's contact info is changed in place before the display URL is stored.
    if (AppUtils.isEmpty(website.getDisplayUrl()))
      website.setDisplayUrl(website.getUrl());
    setWebsite(website.getDisplayUrl());
    setNotes("");
    // Pick the known business profile fields out of every vertical
    for (BpdVertical vertical : listing.getBpdProfile().getBpdVerticals())
    {
      for (BpdField field : vertical.getBpdFields())
      {
        // Names must match exactly, including case and spacing, and unmatched fields are ignored.
        // If a name appears in more than one vertical, the last one visited wins. Flag fields
        // become true only for a first value of "Yes", and text fields are joined with ", ", so
        // the values ["English", "Spanish"] become "English, Spanish".
        if ("Facebook Account Name".equals(field.getFieldName()))
          setFacebookUrl(buildStringArray(field.getBpdValue()));
        else if ("Twitter Account Name".equals(field.getFieldName()))
          setTwitterUrl(buildStringArray(field.getBpdValue()));
        else if ("Take Out Service".equals(field.getFieldName()))
          setTakeoutService(buildBoolean(field.getBpdValue()));
        else if ("Online Ordering".equals(field.getFieldName()))
          setOnlineOrdering(buildBoolean(field.getBpdValue()));
        else if ("Delivery Service".equals(field.getFieldName()))
          setDeliverySerivce(buildBoolean(field.getBpdValue()));
        else if ("Alcohol Served".equals(field.getFieldName()))
          setAlcohalService(buildBoolean(field.getBpdValue()));
        else if ("Bar / Lounge".equals(field.getFieldName()))
          setBarLounge(buildBoolean(field.getBpdValue()));
        else if ("Catering".equals(field.getFieldName()))
          setCatering(buildBoolean(field.getBpdValue()));
        else if ("Catering Menu".equals(field.getFieldName()))
          setCateringMenu(buildStringArray(field.getBpdValue()));
        else if ("In Business Since".equals(field.getFieldName()))
          setBusinessSince(buildStringArray(field.getBpdValue()));
        else if ("Business Highlights".equals(field.getFieldName()))
          setBusinessAwards(buildStringArray(field.getBpdValue()));
        else if ("Tagline".equals(field.getFieldName()))
          setTagLine(buildStringArray(field.getBpdValue()));
        else if ("Languages Spoken".equals(field.getFieldName()))
          setLanguages(buildStringArray(field.getBpdValue()));
        else if ("Payment Types".equals(field.getFieldName()))
          setPayments(buildStringArray(field.getBpdValue()));
      }
    }
  }

  /**
   * Copies every field through the getters and setters, so string values pass through
   * ApiUtils.getString again. Price range is copied through getPriceRangeText, because
   * getPriceRange returns only a length.
   */
  public EditProfileDataModel(EditProfileDataModel original)
  {
    setMerchantId(original.getMerchantId());
    setClosed(original.isClosed());
    setClosedDetail(original.getClosedDetail());
    setMerchantName(original.getMerchantName());
    setCategoryIds(original.getCategoryIds());
    setCategoryNames(original.getCategoryNames());
    setAddress1(original.getAddress1());
    setAddress2(original.getAddress2());
    setCity(original.getCity());
    setState(original.getState());
    setZipcode(original.getZipcode());
    setLat(original.getLat());
    setLon(original.getLon());
    setHours(original.getHours());
    setPhoneNumber(original.getPhoneNumber());
    setWebsite(original.getWebsite());
    setNotes(original.getNotes());
    setFacebookUrl(original.getFacebookUrl());
    setTwitterUrl(original.getTwitterUrl());
    setPriceRange(original.getPriceRangeText());
    setTakeoutService(original.hasTakeoutService());
    setOnlineOrdering(original.hasOnlineOrdering());
    setOnlineReservations(original.hasOnlineReservations());
    setDeliverySerivce(original.hasDeliverySerivce());
    setAlcohalService(original.hasAlcohalService());
    setBarLounge(original.hasBarLounge());
    setCatering(original.hasCatering());
    setCateringMenu(original.getCateringMenu());
    setBusinessSince(original.getBusinessSince());
    setBusinessAwards(original.getBusinessAwards());
    setTagLine(original.getTagLine());
    setKidFriendly(original.isKidFriendly());
    setLanguages(original.getLanguages());
    setPayments(original.getPayments());
  }

  /**
   * Shorthand for the comma-separated form used by hours, string arrays and the full address.
   */
  private void build(StringBuilder sb, String value, boolean needSeperator)
  {
    build(sb, value, needSeperator, ",");
  }

  // Appends value, preceded by the separator (or just a space) when sb already has content
  private void build(StringBuilder sb, String value, boolean needSeperator, String seperator)
  {
    // A value that AppUtils.isEmpty rejects adds nothing, not even a separator, so skipped parts
    // never leave a doubled separator. For example, sb "Sun: 9-5" plus value "Mon: 9-5" with ","
    // gives "Sun: 9-5, Mon: 9-5".
    if (!AppUtils.isEmpty(value))
    {
      if ((sb.length() > 0) && (needSeperator))
        sb.append(seperator).append(" ");
      else if ((sb.length() > 0) && (!needSeperator))
        sb.append(" ");
      sb.append(value);
    }
  }

  /**
   * Lists the days from Sunday to Saturday, each with a three-letter label, joined by ", ". With
   * Sunday empty and Monday and Tuesday both "9-5", the result is "Mon: 9-5, Tue: 9-5". If every
   * day is empty, the result is "".
   */
  private String buildHours(Hours hours)
  {
    StringBuilder sb = new StringBuilder();
    // The raw day value has to be checked here, because once the "Sun: " label is added the string
    // is never empty, so build alone would not drop a missing day.
    if (!AppUtils.isEmpty(hours.getSunday()))
      build(sb, "Sun: " + hours.getSunday(), true);
    if (!AppUtils.isEmpty(hours.getMonday()))
      build(sb, "Mon: " + hours.getMonday(), true);
    if (!AppUtils.isEmpty(hours.getTuesday()))
      build(sb, "Tue: " + hours.getTuesday(), true);
    if (!AppUtils.isEmpty(hours.getWednesday()))
      build(sb, "Wed: " + hours.getWednesday(), true);
    if (!AppUtils.isEmpty(hours.getThursday()))
      build(sb, "Thu: " + hours.getThursday(), true);
    if (!AppUtils.isEmpty(hours.getFriday()))
      build(sb, "Fri: " + hours.getFriday(), true);
    if (!AppUtils.isEmpty(hours.getSaturday()))
      build(sb, "Sat: " + hours.getSaturday(), true);
    return sb.toString();
  }

  /**
   * Only the first element counts, and it must equal "Yes" exactly. A null list, an empty list,
   * "yes", or "Yes" in a later position all give false.
   */
  private boolean buildBoolean(ArrayList<String> values)
  {
    boolean result = false;
    if ((values != null) && (values.size() != 0) && ("Yes".equals(values.get(0))))
      result = true;
    return result;
  }

  /**
   * Joins the entries with ", " and skips empty ones, so ["Cash", "", "Visa"] gives "Cash, Visa".
   * A null list gives "".
   */
  private String buildStringArray(ArrayList<String> values)
  {
    StringBuilder sb = new StringBuilder();
    if (values != null)
    {
      for (String value : values)
        build(sb, value, true);
    }
    return sb.toString();
  }

  /**
   * The value must be checked before the key is prepended, since "key=" is never empty. Pairs are
   * separated by "; ", for example "merchantName=Cafe; city=Austin".
   */
  private void validateFields(StringBuilder sb, String key, String value)
  {
    if (!AppUtils.isEmpty(value))
      build(sb, key + "=" + value, true, ";");
  }

  /**
   * Returns the names of the fields that differ between this instance and data, in a fixed order
   * and joined by "; ". Changing the name and the city gives "merchantName; city", and "" means no
   * compared field differs. Merchant id, closed detail and category names are not compared, so the
   * category shows up only through its ids.
   */
  public String compare(EditProfileDataModel data)
  {
    StringBuilder sb = new StringBuilder();
    if (this.closed != data.closed)
      build(sb, "closedToggle", true, ";");
    if (!this.strMerchantName.equals(data.strMerchantName))
      build(sb, "merchantName", true, ";");
    if (!this.strMerchantCategoryIds.equals(data.strMerchantCategoryIds))
      build(sb, "merchantCategory", true, ";");
    if (!this.strAddress1.equals(data.strAddress1))
      build(sb, "address1", true, ";");
    if (!this.strAddress2.equals(data.strAddress2))
      build(sb, "address2", true, ";");
    if (!this.strCity.equals(data.strCity))
      build(sb, "city", true, ";");
    if (!this.strState.equals(data.strState))
      build(sb, "state", true, ";");
    if (!this.strZipcode.equals(data.strZipcode))
      build(sb, "zipcode", true, ";");
    // Coordinates are compared exactly as doubles, so any change in value, however small, is
    // reported as lat or lon.
    if (this.lat != data.lat)
      build(sb, "lat", true, ";");
    if (this.lon != data.lon)
      build(sb, "lon", true, ";");
    if (!this.strHours.equals(data.strHours))
      build(sb, "openHours", true, ";");
    if (!this.strPhoneNumber.equals(data.strPhoneNumber))
      build(sb, "phoneNumber", true, ";");
    if (!this.strWebsite.equals(data.strWebsite))
      build(sb, "website", true, ";");
    if (!this.strNotes.equals(data.strNotes))
      build(sb, "otherNote", true, ";");
    if (!this.strFBUrl.equals(data.strFBUrl))
      build(sb, "facebookUrl", true, ";");
    if (!this.strTWUrl.equals(data.strTWUrl))
      build(sb, "twitterUrl", true, ";");
    if (!this.strPriceRange.equals(data.strPriceRange))
      build(sb, "priceRange", true, ";");
    if (this.takeoutservice != data.takeoutservice)
      build(sb, "takeOutService", true, ";");
    if (this.onlineordering != data.onlineordering)
      build(sb, "onlineOrdering", true, ";");
    if (this.onlinereservations != data.onlinereservations)
      build(sb, "onlineReservation", true, ";");
    if (this.deliveryserivce != data.deliveryserivce)
      build(sb, "deliveryService", true, ";");
    if (this.alcohalservice != data.alcohalservice)
      build(sb, "alcoholServed", true, ";");
    if (this.barlounge != data.barlounge)
      build(sb, "barLounge", true, ";");
    if (this.catering != data.catering)
      build(sb, "catering", true, ";");
    if (!this.strCateringMenu.equals(data.strCateringMenu))
      build(sb, "cateringMenu", true, ";");
    if (!this.strSince.equals(data.strSince))
      build(sb, "inBusinessSince", true, ";");
    if (!this.strBusinessAwards.equals(data.strBusinessAwards))
      build(sb, "businessAwards", true, ";");
    if (!this.strTagLine.equals(data.strTagLine))
      build(sb, "tagline", true, ";");
    if (this.kidfriendly != data.kidfriendly)
      build(sb, "kidFriendly", true, ";");
    if (!this.strLanguages.equals(data.strLanguages))
      build(sb, "languagesSpoken", true, ";");
    if (!this.strPayments.equals(data.strPayments))
      build(sb, "paymentType", true, ";");
    return sb.toString();
  }

  /**
   * Returns 0 because only strings, doubles and boolean flags are written, with no file
   * descriptors.
   */
  public int describeContents()
  {
    return 0;
  }

  public String getAddress1()
  {
    return this.strAddress1;
  }

  public String getAddress2()
  {
    return this.strAddress2;
  }

  public String getBusinessAwards()
  {
    return this.strBusinessAwards;
  }

  public String getBusinessSince()
  {
    return this.strSince;
  }

  public String getCateringMenu()
  {
    return this.strCateringMenu;
  }

  public String getCategoryIds()
  {
    return this.strMerchantCategoryIds;
  }

  public String getCategoryNames()
  {
    return this.strMerchantCategoryNames;
  }

  public String getCity()
  {
    return this.strCity;
  }

  public String getClosedDetail()
  {
    return this.strClosedDetail;
  }

  public String getFacebookUrl()
  {
    return this.strFBUrl;
  }

  /**
   * Address lines are joined by a space, city and state are each preceded by ", ", and the zip by
   * a space. "12 Main St", "Suite 4", "Springfield", "IL", "62701" gives "12 Main St Suite 4,
   * Springfield, IL 62701". With address2 empty, the result is "12 Main St, Springfield, IL
   * 62701". An empty leading part adds no separator.
   */
  public String getFullAddress()
  {
    StringBuilder sb = new StringBuilder();
    String address1 = getAddress1();
    build(sb, address1, false);
    String address2 = getAddress2();
    build(sb, address2, false);
    String city = getCity();
    build(sb, city, true);
    String state = getState();
    build(sb, state, true);
    String zipcode = getZipcode();
    build(sb, zipcode, false);
    return sb.toString();
  }

  public String getHours()
  {
    return this.strHours;
  }

  public String getLanguages()
  {
    return this.strLanguages;
  }

  public double getLat()
  {
    return this.lat;
  }

  public double getLon()
  {
    return this.lon;
  }

  public String getMerchantId()
  {
    return this.strMerchantId;
  }

  public String getMerchantName()
  {
    return this.strMerchantName;
  }

  public String getNotes()
  {
    return this.strNotes;
  }

  public String getPayments()
  {
    return this.strPayments;
  }

  public String getPhoneNumber()
  {
    return this.strPhoneNumber;
  }

  /**
   * Returns the character count of the price range text, whatever the characters are: "$$$" gives
   * 3, and "" gives 0.
   */
  public int getPriceRange()
  {
    return this.strPriceRange.length();
  }

  public String getPriceRangeText()
  {
    return this.strPriceRange;
  }

  public String getState()
  {
    return this.strState;
  }

  public String getTagLine()
  {
    return this.strTagLine;
  }

  public String getTwitterUrl()
  {
    return this.strTWUrl;
  }

  public String getWebsite()
  {
    return this.strWebsite;
  }

  public String getZipcode()
  {
    return this.strZipcode;
  }

  public boolean hasAlcohalService()
  {
    return this.alcohalservice;
  }

  public boolean hasBarLounge()
  {
    return this.barlounge;
  }

  public boolean hasCatering()
  {
    return this.catering;
  }

  public boolean hasDeliverySerivce()
  {
    return this.deliveryserivce;
  }

  public boolean hasOnlineOrdering()
  {
    return this.onlineordering;
  }

  public boolean hasOnlineReservations()
  {
    return this.onlinereservations;
  }

  public boolean hasTakeoutService()
  {
    return this.takeoutservice;
  }

  public boolean isClosed()
  {
    return this.closed;
  }

  public boolean isKidFriendly()
  {
    return this.kidfriendly;
  }

  public void setAddress1(String address)
  {
    // Like every String setter in this class, stores the result of ApiUtils.getString rather than
    // the argument directly.
    this.strAddress1 = ApiUtils.getString(address);
  }

  public void setAddress2(String address)
  {
    this.strAddress2 = ApiUtils.getString(address);
  }

  public void setAlcohalService(boolean alcohalservice)
  {
    this.alcohalservice = alcohalservice;
  }

  public void setBarLounge(boolean barlounge)
  {
    this.barlounge = barlounge;
  }

  public void setBusinessAwards(String awards)
  {
    this.strBusinessAwards = ApiUtils.getString(awards);
  }

  public void setBusinessSince(String since)
  {
    this.strSince = ApiUtils.getString(since);
  }

  public void setCateringMenu(String cateringmenu)
  {
    this.strCateringMenu = ApiUtils.getString(cateringmenu);
  }

  public void setCatering(boolean catering)
  {
    this.catering = catering;
  }

  public void setCategoryIds(String ids)
  {
    this.strMerchantCategoryIds = ApiUtils.getString(ids);
  }

  public void setCategoryNames(String names)
  {
    this.strMerchantCategoryNames = ApiUtils.getString(names);
  }

  public void setCity(String city)
  {
    this.strCity = ApiUtils.getString(city);
  }

  public void setClosed(boolean closed)
  {
    this.closed = closed;
  }

  public void setClosedDetail(String detail)
  {
    this.strClosedDetail = ApiUtils.getString(detail);
  }

  public void setDeliverySerivce(boolean deliveryserivce)
  {
    this.deliveryserivce = deliveryserivce;
  }

  public void setFacebookUrl(String url)
  {
    this.strFBUrl = ApiUtils.getString(url);
  }

  public void setHours(String hours)
  {
    this.strHours = ApiUtils.getString(hours);
  }

  public void setKidFriendly(boolean kidfriendly)
  {
    this.kidfriendly = kidfriendly;
  }

  public void setLanguages(String languages)
  {
    this.strLanguages = ApiUtils.getString(languages);
  }

  public void setLat(double lat)
  {
    this.lat = lat;
  }

  /**
   * Sets both coordinates in one call; the Listing constructor uses it with the address's latitude
   * and longitude.
   */
  public void setLatLon(double lat, double lon)
  {
    setLat(lat);
    setLon(lon);
  }

  public void setLon(double lon)
  {
    this.lon = lon;
  }

  public void setMerchantId(String id)
  {
    this.strMerchantId = ApiUtils.getString(id);
  }

  public void setMerchantName(String name)
  {
    this.strMerchantName = ApiUtils.getString(name);
  }

  public void setNotes(String notes)
  {
    this.strNotes = ApiUtils.getString(notes);
  }

  public void setOnlineOrdering(boolean onlineordering)
  {
    this.onlineordering = onlineordering;
  }

  public void setOnlineReservations(boolean onlinereservations)
  {
    this.onlinereservations = onlinereservations;
  }

  public void setPayments(String payments)
  {
    this.strPayments = ApiUtils.getString(payments);
  }

  public void setPhoneNumber(String number)
  {
    this.strPhoneNumber = ApiUtils.getString(number);
  }

  public void setPriceRange(String range)
  {
    this.strPriceRange = ApiUtils.getString(range);
  }

  public void setState(String state)
  {
    this.strState = ApiUtils.getString(state);
  }

  public void setTagLine(String tagline)
  {
    this.strTagLine = ApiUtils.getString(tagline);
  }

  public void setTakeoutService(boolean takeoutservice)
  {
    this.takeoutservice = takeoutservice;
  }

  public void setTwitterUrl(String url)
  {
    this.strTWUrl = ApiUtils.getString(url);
  }

  public void setWebsite(String website)
  {
    this.strWebsite = ApiUtils.getString(website);
  }

  public void setZipcode(String zipcode)
  {
    this.strZipcode = ApiUtils.getString(zipcode);
  }

  /**
   * Lists every set field as key=value, joined by "; ", using the same keys as compare. Empty
   * strings, false flags and 0.0 coordinates are left out, and merchant id, closed detail and
   * category names are never written. With merchantName "Cafe", city "Austin" and take-out on, the
   * result is "merchantName=Cafe; city=Austin; takeOutService=true".
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    if (this.closed)
      build(sb, "closedToggle=true", true, ";");
    validateFields(sb, "merchantName", this.strMerchantName);
    validateFields(sb, "merchantCategory", this.strMerchantCategoryIds);
    validateFields(sb, "address1", this.strAddress1);
    validateFields(sb, "address2", this.strAddress2);
    validateFields(sb, "city", this.strCity);
    validateFields(sb, "state", this.strState);
    validateFields(sb, "zipcode", this.strZipcode);
    // Because 0.0 is taken as unset, a latitude exactly on the equator or a longitude exactly on
    // the prime meridian is omitted.
    if (this.lat != 0.0D)
      build(sb, "lat=" + this.lat, true, ";");
    if (this.lon != 0.0D)
      build(sb, "lon=" + this.lon, true, ";");
    validateFields(sb, "openHours", this.strHours);
    validateFields(sb, "phoneNumber", this.strPhoneNumber);
    validateFields(sb, "website", this.strWebsite);
    validateFields(sb, "otherNote", this.strNotes);
    validateFields(sb, "facebookUrl", this.strFBUrl);
    validateFields(sb, "twitterUrl", this.strTWUrl);
    validateFields(sb, "priceRange", this.strPriceRange);
    if (this.takeoutservice)
      build(sb, "takeOutService=true", true, ";");
    if (this.onlineordering)
      build(sb, "onlineOrdering=true", true, ";");
    if (this.onlinereservations)
      build(sb, "onlineReservation=true", true, ";");
    if (this.deliveryserivce)
      build(sb, "deliveryService=true", true, ";");
    if (this.alcohalservice)
      build(sb, "alcoholServed=true", true, ";");
    if (this.barlounge)
      build(sb, "barLounge=true", true, ";");
    if (this.catering)
      build(sb, "catering=true", true, ";");
    validateFields(sb, "cateringMenu", this.strCateringMenu);
    validateFields(sb, "inBusinessSince", this.strSince);
    validateFields(sb, "businessAwards", this.strBusinessAwards);
    validateFields(sb, "tagline", this.strTagLine);
    if (this.kidfriendly)
      build(sb, "kidFriendly=true", true, ";");
    validateFields(sb, "languagesSpoken", this.strLanguages);
    validateFields(sb, "paymentType", this.strPayments);
    return sb.toString();
  }

  /**
   * A null Parcel writes nothing, and flags are not consulted. The write order here is the read
   * order in the Parcel constructor, so the two must change together.
   */
  public void writeToParcel(Parcel dest, int flags)
  {
    if (dest != null)
    {
      dest.writeString(this.strMerchantId);
      ApiUtils.writeBooleanToParcel(dest, this.closed);
      dest.writeString(this.strClosedDetail);
      dest.writeString(this.strMerchantName);
      dest.writeString(this.strMerchantCategoryIds);
      dest.writeString(this.strMerchantCategoryNames);
      dest.writeString(this.strAddress1);
      dest.writeString(this.strAddress2);
      dest.writeString(this.strCity);
      dest.writeString(this.strState);
      dest.writeString(this.strZipcode);
      dest.writeDouble(this.lat);
      dest.writeDouble(this.lon);
      dest.writeString(this.strHours);
      dest.writeString(this.strPhoneNumber);
      dest.writeString(this.strWebsite);
      dest.writeString(this.strNotes);
      dest.writeString(this.strFBUrl);
      dest.writeString(this.strTWUrl);
      dest.writeString(this.strPriceRange);
      ApiUtils.writeBooleanToParcel(dest, this.takeoutservice);
      ApiUtils.writeBooleanToParcel(dest, this.onlineordering);
      ApiUtils.writeBooleanToParcel(dest, this.onlinereservations);
      ApiUtils.writeBooleanToParcel(dest, this.deliveryserivce);
      ApiUtils.writeBooleanToParcel(dest, this.alcohalservice);
      ApiUtils.writeBooleanToParcel(dest, this.barlounge);
      ApiUtils.writeBooleanToParcel(dest, this.catering);
      dest.writeString(this.strCateringMenu);
      dest.writeString(this.strSince);
      dest.writeString(this.strBusinessAwards);
      dest.writeString(this.strTagLine);
      ApiUtils.writeBooleanToParcel(dest, this.kidfriendly);
      dest.writeString(this.strLanguages);
      dest.writeString(this.strPayments);
    }
  }
}
