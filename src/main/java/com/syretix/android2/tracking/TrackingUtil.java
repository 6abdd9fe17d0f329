/*
 * Builds the strings that the tracking classes pass to measurement calls: product strings for
 * listings, advert-id strings for deals and gas entries, sponsor checks over listing lists, and
 * page names for fragments. getProduct wraps one listing in a list and reuses getProducts, which
 * writes one entry per listing through getProductItem and joins the entries with commas. isSponsor
 * reuses hasSponsor in the same way. The class has no fields, and every method is static.
 */
package com.syretix.android2.tracking;

import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.BrowserFragment;
import com.syretix.android2.fragment.CouponFragment;
import com.syretix.android2.fragment.DirectionFragment;
import com.syretix.android2.fragment.FavoritesFragment;
import com.syretix.android2.fragment.HomePageFragment;
import com.syretix.android2.fragment.LocationManagerFragment;
import com.syretix.android2.fragment.MenuDetailFragment;
import com.syretix.android2.fragment.MenuDetailImageFragment;
import com.syretix.android2.fragment.NarrowLocationsFragment;
import com.syretix.android2.fragment.NearbyResultPageFragment;
import com.syretix.android2.fragment.NotificationFragment;
import com.syretix.android2.fragment.PrintAdFragment;
import com.syretix.android2.fragment.ProfileFragment;
import com.syretix.android2.fragment.ResultFilterFragment;
import com.syretix.android2.fragment.ResultPageFragment;
import com.syretix.android2.fragment.ReviewDetailFragment;
import com.syretix.android2.fragment.SearchAutoFillFragment;
import com.syretix.android2.fragment.SeeAllReviewsFragment;
import com.syretix.android2.fragment.SettingDetailFragment;
import com.syretix.android2.fragment.bvreview.AddPhotoFragment;
import com.syretix.android2.fragment.bvreview.MyReviewFragment;
import com.syretix.android2.fragment.editprofile.AddProfileFragment;
import com.syretix.android2.fragment.editprofile.EditAddressFragment;
import com.syretix.android2.fragment.editprofile.EditBaseKeyValueFragment;
import com.syretix.android2.fragment.editprofile.EditCheckListFragment;
import com.syretix.android2.fragment.editprofile.EditMerchantCategoryFragment;
import com.syretix.android2.fragment.editprofile.EditPermanentlyStatusFragment;
import com.syretix.android2.fragment.editprofile.EditPriceRangeFragment;
import com.syretix.android2.fragment.editprofile.EditProfileFragment;
import com.syretix.android2.fragment.editprofile.SelectCategoryFragment;
import com.syretix.android2.fragment.gallery.GalleryDetailFragment;
import com.syretix.android2.fragment.gallery.GalleryListFragment;
import com.syretix.android2.fragment.gasbuddy.GasFilterFragment;
import com.syretix.android2.fragment.gasbuddy.GasStationDetailFragment;
import com.syretix.android2.fragment.gasbuddy.GasStationFragment;
import com.syretix.android2.fragment.groupon.GrouponDealDetailFragment;
import com.syretix.android2.fragment.groupon.GrouponDealFilterFragment;
import com.syretix.android2.fragment.groupon.GrouponDealListFragment;
import com.syretix.android2.fragment.groupon.GrouponDealOptionFragment;

import java.util.ArrayList;

public class TrackingUtil {
    /**
     * A null listing returns null without building anything; otherwise the result is exactly one
     * product entry, with no leading comma.
     */
    public static String getProduct(Listing listing) {
        if (null == listing) {
            return null;
        }
        ArrayList<Listing> listings = new ArrayList<Listing>();
        listings.add(listing);
        return getProducts(listings);
    }

    /**
     * A null list returns null, but an empty list returns "", so callers can get either. Each
     * listing after the first is preceded by a comma, and every element must be non-null because
     * its getters are called directly.
     */
    public static String getProducts(ArrayList<Listing> listings) {
        if (null == listings) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Listing listing : listings) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            getProductItem(sb, listing.getListingId(), listing.getProductType(), listing.getListingType(), listing.isFree());
        }
        return sb.toString();
    }

    /**
     * Appends one entry of the form ";id;;;;eVar15=pt|eVar16=lt|eVar17=Free", with an empty slot
     * before the id and three empty slots after it. For example, id "A1", product type "X",
     * listing type "Y" and a paid listing give ";A1;;;;eVar15=X|eVar16=Y|eVar17=Paid". A null id
     * or type is appended as the text "null" by StringBuilder.
     */
    private static void getProductItem(StringBuilder sb, String idx, String pt, String lt, boolean free) {
        sb.append(";");
        sb.append(idx);
        sb.append(";");
        sb.append(";");
        sb.append(";");
        sb.append(";");
        sb.append("eVar15").append("=").append(pt);
        sb.append("|");
        sb.append("eVar16").append("=").append(lt);
        sb.append("|");
        sb.append("eVar17").append("=");
        if (free) {
            sb.append("Free");
        } else {
            sb.append("Paid");
        }
    }
    
    /**
     * A null list gives false, and the loop stops at the first sponsored listing instead of
     * scanning the rest.
     */
    public static boolean hasSponsor(ArrayList<Listing> listings) {
    	if (null == listings) {
			return false;
		}
    	for (Listing listing : listings) {
			if (listing.isSponsor()) {
				return true;
			}
		}
    	return false;
    }

    /**
     * A null list counts as 0 sponsors, so for example three listings with one sponsored give 1.
     */
    public static int getSponsorCount(ArrayList<Listing> listings) {
    	if (null == listings) {
			return 0;
		}
    	int count = 0;
        for (Listing listing : listings) {
        	if (listing.isSponsor()) {
        		count++;
            }
        }
        return count;
    }
    
    /**
     * A null listing is not a sponsor; otherwise the listing is wrapped in a one-element list so
     * hasSponsor gives the answer.
     */
    public static boolean isSponsor(Listing listing) {
    	if (null == listing) {
			return false;
		}
    	ArrayList<Listing> listings = new ArrayList<Listing>();
    	listings.add(listing);
    	return hasSponsor(listings);
    }
    /**
     * Prefixes the id with a semicolon, so "123" becomes ";123", and a null id becomes ";null".
     */
    public static String generateAdvertsIdOfListing(String listingId) {
    	StringBuilder sb = new StringBuilder();
    	sb.append(";").append(listingId);
    	return sb.toString();
    }
    /**
     * For Groupon deals.
     */
    public static String combinDealAdvertsId(ArrayList<Deal> deals) {
    	// A null or empty list gives "". Otherwise the entries are comma-joined, so deals 7 and 9
    	// with merchants "A" and "B" give ";7+A,;9+B".
    	StringBuilder sb = new StringBuilder();
    	if (null != deals && deals.size() > 0) {
			for (Deal gasInfo : deals) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(generateAdvertsIdOfDeal(gasInfo));
			}
		}
    	return sb.toString();
    }
    
    public static String combinGasAdvertsId(ArrayList<GasInfo> gasInfos) {
    	// Like the deal version, a null or empty list yields "", and each entry comes from
    	// generateAdvertsIdOfGas joined by commas.
    	StringBuilder sb = new StringBuilder();
    	if (null != gasInfos && gasInfos.size() > 0) {
			for (GasInfo gasInfo : gasInfos) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(generateAdvertsIdOfGas(gasInfo));
			}
		}
    	return sb.toString();
    }
    
    /**
     * Both the deal and its merchant must be non-null, since their getters are called directly;
     * the id and merchant name are joined with "+" after a leading semicolon.
     */
    public static String generateAdvertsIdOfDeal(Deal deal) {
        StringBuilder sb = new StringBuilder();
        sb.append(";");
        sb.append(deal.getId()).append("+").append(deal.getMerchant().getName());
        return sb.toString();
    }
    
    /**
     * Produces a semicolon followed by the gas entry's hash id, and the entry must be non-null.
     */
    public static String generateAdvertsIdOfGas(GasInfo gas) {
    	StringBuilder sb = new StringBuilder();
    	sb.append(";").append(gas.getHashId());
    	return sb.toString();
    }
    
    /**
     * The branches are tested in order and the first instanceof match wins, so if one fragment
     * class extends another, the subclass check must come before its parent. A null fragment
     * matches nothing and yields "N/A". Several edit screens share one name, and both menu screens
     * return "Menu page".
     */
    public static String getPageName(BaseFragment fragment) {
        if (fragment instanceof HomePageFragment) {
            return "Homepage";
        } else if (fragment instanceof NotificationFragment) {
            return "Notifications";
        } else if (fragment instanceof SettingDetailFragment) {
        	SettingDetailFragment sFragment = (SettingDetailFragment)fragment;
        	// Only pages 4 to 7 have names. Any other page value leaves the switch without
        	// returning and falls through to the final "N/A".
        	switch(sFragment.getPage()){
        	case 4:
        		return "FAQ help";
            case 5:
            	return "About this app";
            case 6:
            	return "Share this app";
            case 7:
            	return "Term Condition";
        	}
        } else if (fragment instanceof LocationManagerFragment) {
            return "Change location page";
        } else if (fragment instanceof FavoritesFragment) {
            return "Favorite page";
        } else if (fragment instanceof NearbyResultPageFragment) {
            return "Nearby search result page";
        } else if (fragment instanceof ResultPageFragment) {
            return "Search result page";
        } else if (fragment instanceof ResultFilterFragment) {
            return "Search results refine";
        } else if (fragment instanceof NarrowLocationsFragment) {
            return "Narrow search area";
        } else if (fragment instanceof ProfileFragment) {
            return "Profile page";
        } else if (fragment instanceof MenuDetailFragment) {
            return "Menu page";
        } else if (fragment instanceof MenuDetailImageFragment) {
            return "Menu page";
        } else if (fragment instanceof DirectionFragment) {
            return "Direction page";
        } else if (fragment instanceof AddProfileFragment) {
            return "Add merchant information";
        } else if (fragment instanceof EditProfileFragment) {
            return "Business Profile Edit Page";
        } else if (fragment instanceof EditBaseKeyValueFragment) {
            return "Business Profile Edition Page";
        } else if (fragment instanceof EditMerchantCategoryFragment) {
            return "Business Profile Edition Page";
        } else if (fragment instanceof EditPermanentlyStatusFragment) {
            return "Business Profile Edition Page";
        } else if (fragment instanceof EditAddressFragment) {
            return "Business Profile Edition Page";
        } else if (fragment instanceof EditPriceRangeFragment) {
            return "Business Profile Edition Page";
        } else if (fragment instanceof EditCheckListFragment) {
            return "Business Profile Edition Page";
        } else if (fragment instanceof SelectCategoryFragment) {
            return "Business Profile Edition Page";
        } else if (fragment instanceof PrintAdFragment) {
            return "Print ad";
        } else if (fragment instanceof BrowserFragment) {
            return "Website page";
        } else if (fragment instanceof CouponFragment) {
            return "Coupon page";
        } else if (fragment instanceof ReviewDetailFragment) {
            return "Select review filter";
        } else if (fragment instanceof SeeAllReviewsFragment) {
            return "See all reviews";
        } else if (fragment instanceof SearchAutoFillFragment) {
            return "Type page";
        } else if (fragment instanceof MyReviewFragment) {
            return "Submit review page";
        } else if (fragment instanceof AddPhotoFragment) {
            return "Add review photo page";
        } else if (fragment instanceof GalleryListFragment) {
            return "Profile thumb gallery";
        } else if (fragment instanceof GalleryDetailFragment) {
            return "Profile gallery";
        } else if (fragment instanceof GasStationFragment) {
        	return "Gas result page";
        } else if (fragment instanceof GasStationDetailFragment) {
        	return "Gas profile page";
        } else if (fragment instanceof GasFilterFragment) {
        	return "Gas setting page";
        } else if (fragment instanceof GrouponDealListFragment) {
        	return "Deal listing page";
        } else if (fragment instanceof GrouponDealDetailFragment) {
        	return "Deal profile page";
        } else if (fragment instanceof GrouponDealFilterFragment) {
        	return "Deal filter page";
        } else if (fragment instanceof GrouponDealOptionFragment) {
        	return "Deal option page";
        }
        // Fragments with no branch, and settings pages outside 4 to 7, are reported as "N/A".
        return "N/A";
    }

}
