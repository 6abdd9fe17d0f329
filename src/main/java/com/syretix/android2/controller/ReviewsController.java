/*
 * Subclasses inherit the request lifecycle of BusinessController and gain a single lookup from the
 * service's status text to an int code. Each known string is compared against the input in turn,
 * ignoring case, and the first match decides. "Ok" yields NO_ERROR, so one call tells success from
 * failure. Everything else, including null or an unrecognised string, lands on
 * REVIEWS_FAILED_ACCESS_API (501).
 */
package com.syretix.android2.controller;

/**
 * Base class for the reviews controllers.
 * Maps the status codes of the reviews service to BusinessError codes.
 *
 */
public abstract class ReviewsController<RESPONSE extends BusinessResponse> extends BusinessController<RESPONSE> {
    /**
     * Status strings as the service spells them; comparison ignores case, so "userNotActive"
     * matches as well.
     */
    private static final String STATUS_FAILED_ASSOCIATED_WITH_FB = "UserAssociatedWithFacebook";
    private static final String STATUS_FAILED_AUTHENTICATION_FAILED = "AuthenticationFailed";
    private static final String STATUS_FAILED_BAD_WORD_FOUND = "BadWordFound";
    private static final String STATUS_FAILED_BODY_TOO_LONG = "BodyTooLong";
    private static final String STATUS_FAILED_BODY_BUT_NO_TITLE = "BodyButNoTitle";
    private static final String STATUS_FAILED_CREATE_COMMENT = "CreateCommentFailed";
    private static final String STATUS_FAILED_CREATE_REVIEW = "CreateReviewFailed";
    private static final String STATUS_FAILED_CREATE_USER = "CreateUserFailed";
    /**
     * Several user-creation failures share the CreateUser prefix but are distinct strings, each
     * matched whole, so "CreateUserFailed" maps to 504 and "CreateUserDuplicateEmail" to 525.
     */
    private static final String STATUS_FAILED_DUPLICATE_EMAIL = "CreateUserDuplicateEmail";
    private static final String STATUS_FAILED_DUPLICATE_USER_NAME = "CreateUserDuplicateUserName";
    private static final String STATUS_FAILED_INVALID_EMAIL = "CreateUserInvalidEmail";
    private static final String STATUS_FAILED_INVALID_PASSWORD = "CreateUserInvalidPassword";
    private static final String STATUS_FAILED_INVALID_SESSION = "InvalidSession";
    private static final String STATUS_FAILED_INVALID_USER_NAME = "CreateUserInvalidUserName";
    private static final String STATUS_FAILED_LEGAL = "LegalFailed";
    private static final String STATUS_FAILED_LEGAL_MUST_ACCEPT = "LegalMustAccept";
    private static final String STATUS_FAILED_LISTING_NOT_FOUND = "ListingNotFound";
    private static final String STATUS_FAILED_PASSWORD_MISMATCH = "CreateUserPasswordMismatch";
    /**
     * The service reports a rating outside 1 to 5 with this status, which maps to 532; no rating
     * check happens here.
     */
    private static final String STATUS_FAILED_RATING_MUST_BE_1_TO_5 = "RatingMustBe1To5";
    /**
     * Matched as "RequiresSsl"; "RequireSsl" without the s falls through to 501.
     */
    private static final String STATUS_FAILED_REQUIRE_SSL = "RequiresSsl";
    private static final String STATUS_FAILED_RESET_PASSWORD = "ResetPasswordFailed";
    private static final String STATUS_FAILED_TITLE_BUT_NO_BODY = "TitleButNoBody";
    private static final String STATUS_FAILED_TITLE_TOO_LONG = "TitleTooLong";
    /**
     * The one status mapped outside the 5xx range, to UNKNOWN (1).
     */
    private static final String STATUS_FAILED_UNKNOWN_ERROR = "UnknownError";
    private static final String STATUS_FAILED_UNKNOWN_SERVICE = "UnknownService";
    /**
     * The string starts with Authentication, but it maps to 510, not to 526.
     */
    private static final String STATUS_FAILED_UNKNOWN_USER = "AuthenticationUnknownUser";
    private static final String STATUS_FAILED_UPDATE_USER = "UpdateUserFailed";
    private static final String STATUS_FAILED_USER_ACCOUNT_LOCKED = "UserAccountLocked";
    private static final String STATUS_FAILED_USER_ALREADY_REVIEWED = "UserAlreadyReviewedListing";
    private static final String STATUS_FAILED_USER_NOT_APPROVED = "UserNotApproved";
    private static final String STATUS_FAILED_USER_NOT_FOUND = "UserNotFound";
    /**
     * The only constant without the FAILED prefix; it maps to 511.
     */
    private static final String STATUS_USER_NOT_ACTIVE = "UserNotActive";

    /**
     * Returns a BusinessError code. No two strings are equal ignoring case, so the order of the
     * tests never changes the result, only how many comparisons run.
     */
    protected int getMessageByStatusCode(String statusCode){
        // The literal is on the calling side, so a null statusCode makes every test false instead
        // of throwing, and the method returns 501.
        if("Ok".equalsIgnoreCase(statusCode)){
            // 0 is the only success result; callers can compare against NO_ERROR before reporting
            // an error.
            return BusinessError.NO_ERROR;
        } else if(STATUS_USER_NOT_ACTIVE.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_USER_NOT_ACTIVITE;
        } else if(STATUS_FAILED_AUTHENTICATION_FAILED.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_AUTHENTICATION_FAILED;
        } else if(STATUS_FAILED_BAD_WORD_FOUND.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_BAD_WORD_FOUND;
        } else if(STATUS_FAILED_BODY_BUT_NO_TITLE.equalsIgnoreCase(statusCode)){
            // The result names the missing part: BodyButNoTitle gives 517 here, and TitleButNoBody
            // gives 516 below.
            return BusinessError.REVIEWS_NO_TITLE;
        } else if(STATUS_FAILED_BODY_TOO_LONG.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_BODY_TOO_LONG;
        } else if(STATUS_FAILED_CREATE_COMMENT.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_FAILED_CREATE_COMMENT;
        } else if(STATUS_FAILED_CREATE_REVIEW.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_FAILED_CREATE_REVIEW;
        } else if(STATUS_FAILED_CREATE_USER.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_FAILED_CREATE_USER;
        } else if(STATUS_FAILED_LEGAL.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_FAILED_LEGAL;
        } else if(STATUS_FAILED_LEGAL_MUST_ACCEPT.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_LEGAL_MUST_ACCEPT;
        } else if(STATUS_FAILED_RESET_PASSWORD.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_FAILED_RESET_PASSWORD;
        } else if(STATUS_FAILED_TITLE_BUT_NO_BODY.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_NO_BODY;
        } else if(STATUS_FAILED_TITLE_TOO_LONG.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_TITLE_TOO_LONG;
        } else if(STATUS_FAILED_UNKNOWN_ERROR.equalsIgnoreCase(statusCode)){
            // Example: "unknownerror" matches here and returns 1, while "UnknownErrors" matches
            // nothing and returns 501.
            return BusinessError.UNKNOWN;
        } else if(STATUS_FAILED_UNKNOWN_SERVICE.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_UNKNOWN_SERVICE;
        } else if(STATUS_FAILED_UNKNOWN_USER.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_UNKNOWN_USER;
        } else if(STATUS_FAILED_USER_ACCOUNT_LOCKED.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_USER_ACCOUNT_LOCKED;
        } else if(STATUS_FAILED_USER_ALREADY_REVIEWED.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_USER_ALREADY_REVIEWED;
        } else if(STATUS_FAILED_USER_NOT_APPROVED.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_USER_NOT_APPROVED;
        } else if(STATUS_FAILED_USER_NOT_FOUND.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_USER_NOT_FOUND;
        } else if(STATUS_FAILED_UPDATE_USER.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_FAILED_UPDATE_USER;
        } else if(STATUS_FAILED_LISTING_NOT_FOUND.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_LISTING_NOT_FOUND;
        } else if(STATUS_FAILED_ASSOCIATED_WITH_FB.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_FAILED_ASSOCIATED_WITH_FB;
        } else if(STATUS_FAILED_INVALID_SESSION.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_INVALID_SESSION;
        } else if(STATUS_FAILED_RATING_MUST_BE_1_TO_5.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_RATING_MUST_BE_1_TO_5;
        } else if(STATUS_FAILED_REQUIRE_SSL.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_REQUIRE_SSL;
        } else if(STATUS_FAILED_INVALID_USER_NAME.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_INVALID_USER_NAME;
        } else if(STATUS_FAILED_INVALID_PASSWORD.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_INVALID_PASSWORD;
        } else if(STATUS_FAILED_INVALID_EMAIL.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_INVALID_EMAIL;
        } else if(STATUS_FAILED_PASSWORD_MISMATCH.equalsIgnoreCase(statusCode)){
            // Example: "CREATEUSERPASSWORDMISMATCH" matches ignoring case and returns 530.
            return BusinessError.REVIEWS_PASSWORD_MISMATCH;
        } else if(STATUS_FAILED_DUPLICATE_USER_NAME.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_DUPLICATE_USER_NAME;
        } else if(STATUS_FAILED_DUPLICATE_EMAIL.equalsIgnoreCase(statusCode)){
            return BusinessError.REVIEWS_DUPLICATE_EMAIL;
        }
        // Fallback for null or any text not listed above, such as "Timeout", giving 501.
        return BusinessError.REVIEWS_FAILED_ACCESS_API;
    }
}
