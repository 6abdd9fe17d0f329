/*
 * Integer error codes shared by the controllers; the private constructor keeps this a holder of
 * constants only.
 */
package com.syretix.android2.controller;

/**
 * This class contains the various predefined errors.
 *
 */
public class BusinessError
{
  /**
   * Returned by ReviewsController for an "Ok" status, meaning no failure.
   */
  public static final int NO_ERROR = 0;
  /**
   * Also the result for the service status "UnknownError", outside the 5xx range.
   */
  public static final int UNKNOWN = 1;
  public static final int GENERIC = 2;
  /**
   * Declared out of numeric order; BusinessController.getErrorCode maps raw codes 21 to 24 to this
   * value.
   */
  public static final int INVALID_NETWORK = 7;
  public static final int INVALID_DATA = 3;
  public static final int NO_DATA = 4;
  public static final int NO_SUCH_INTENT = 5;
  public static final int UNKNOWN_LOCATION = 6;
  /**
   * 10 and 11 leave 8 and 9 unassigned.
   */
  public static final int INVALID_USER = 10;
  public static final int INVALID_USER_LIST = 11;

  /**
   * 501 to 532 are produced by ReviewsController from the service status text. 501 is its fallback
   * for any unmatched or null status.
   */
  public static final int REVIEWS_FAILED_ACCESS_API = 501;
  public static final int REVIEWS_FAILED_CREATE_COMMENT = 502;
  public static final int REVIEWS_FAILED_CREATE_REVIEW = 503;
  public static final int REVIEWS_FAILED_CREATE_USER = 504;
  public static final int REVIEWS_FAILED_LEGAL = 505;
  public static final int REVIEWS_FAILED_UPDATE_USER = 506;
  public static final int REVIEWS_FAILED_RESET_PASSWORD = 507;
  public static final int REVIEWS_FAILED_ASSOCIATED_WITH_FB = 508;
  public static final int REVIEWS_UNKNOWN_SERVICE = 509;
  public static final int REVIEWS_UNKNOWN_USER = 510;
  public static final int REVIEWS_USER_NOT_ACTIVITE = 511;
  public static final int REVIEWS_USER_ACCOUNT_LOCKED = 512;
  public static final int REVIEWS_USER_ALREADY_REVIEWED = 513;
  public static final int REVIEWS_USER_NOT_APPROVED = 514;
  public static final int REVIEWS_USER_NOT_FOUND = 515;
  /**
   * 516 is chosen for a title without a body, and 517 for a body without a title.
   */
  public static final int REVIEWS_NO_BODY = 516;
  public static final int REVIEWS_NO_TITLE = 517;
  public static final int REVIEWS_BODY_TOO_LONG = 518;
  public static final int REVIEWS_TITLE_TOO_LONG = 519;
  public static final int REVIEWS_INVALID_SESSION = 520;
  public static final int REVIEWS_INVALID_USER_NAME = 521;
  public static final int REVIEWS_INVALID_PASSWORD = 522;
  public static final int REVIEWS_INVALID_EMAIL = 523;
  public static final int REVIEWS_DUPLICATE_USER_NAME = 524;
  public static final int REVIEWS_DUPLICATE_EMAIL = 525;
  public static final int REVIEWS_AUTHENTICATION_FAILED = 526;
  public static final int REVIEWS_BAD_WORD_FOUND = 527;
  public static final int REVIEWS_LEGAL_MUST_ACCEPT = 528;
  public static final int REVIEWS_LISTING_NOT_FOUND = 529;
  public static final int REVIEWS_PASSWORD_MISMATCH = 530;
  public static final int REVIEWS_REQUIRE_SSL = 531;
  public static final int REVIEWS_RATING_MUST_BE_1_TO_5 = 532;

  private BusinessError(){
  }
}
