/*
 * Serves stock image URLs for category ids, using an in-memory copy of the bundled SQLite tables.
 * The first getInstance call builds the object: the constructor opens StockImageDB, reads the
 * mobile category, category and image tables through the Relate helpers, closes the database, and
 * then fills the shared default pair. getImage tries mobile category ids first, then category ids,
 * and returns the first thumbnail/gallery pair found, else the default pair. clear drops the cache
 * and the singleton, so the next getInstance reloads everything from the database.
 */
package com.syretix.android2.stockimage;

import android.content.Context;
import android.util.SparseArray;

import com.syretix.android2.stockimage.db.RelateToCategory;
import com.syretix.android2.stockimage.db.RelateToImage;
import com.syretix.android2.stockimage.db.SqlStatement;
import com.syretix.android2.stockimage.db.StockImageDB;
import com.syretix.android2.stockimage.model.Category;
import com.syretix.android2.stockimage.model.Image;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * Get stockimage material.
 *
 */
public class StockImage {
	
	/**
	 * Set lazily by getInstance and reset to null by clear.
	 */
	private static StockImage instance;
    /**
     * Mobile category id to Category; getImage searches this map before categoriesHashMap.
     */
    private SparseArray<Category> mobileCategoriesHashMap = new SparseArray<Category>();
    private SparseArray<Category> categoriesHashMap = new SparseArray<Category>();
    /**
     * Image id to Image; a category's image id is looked up here.
     */
    private  HashMap<String,Image> imageHashMap = new  HashMap<String,Image>();
    /**
     * Static default pair, index 0 thumbnail and 1 gallery, filled by setDEF. findDefault returns
     * this same array each time.
     */
    private static final String[] DEF = new String[]{"",""};
    private static final String DEFAULT = "DEFAULT";
    private StockImageDB mStockImageDB;
    
    public static final String PREFERENCE_STOCK_VERSION = "stockimage_version";
    public static final int STOCK_IMAGE_THUMB = 0;
    public static final int STOCK_IMAGE_GALLERY = 1;
    
    
    /**
     * Builds the caches and then the defaults, because setDEF needs imageHashMap to be filled
     * first.
     */
    public StockImage(Context context) {
        mStockImageDB = new StockImageDB(context);
        loadAllToCache();
        setDEF();
    }

    /**
     * Resolves the image with id "DEFAULT"; if there is none, getUrl returns two empty strings, so
     * both defaults are empty.
     */
    private void setDEF(){
        String[] def =  getUrl(DEFAULT);
        DEF[0] = def[0];
        DEF[1] = def[1];
    }
    
    public synchronized static StockImage getInstance(Context context){
        if(instance == null){
            instance = new StockImage(context);
        }
        return instance;
    }
    

    public static String getDefaultThumbnail() {
        return DEF[0];
    }

    public static String getDefaultGallery() {
        return DEF[1];
    }

    /**
     * Reads all three tables while the database is open, then closes it before building the maps.
     */
    private void loadAllToCache() {
    	
    	mStockImageDB.openDatabase();
    	
		RelateToCategory mb = new RelateToCategory();
		ArrayList<Category> mobleCategories = mb.getAll(mStockImageDB.getDB(), SqlStatement.DB_TABLE_MOBILECATEGORIES);
	    
		RelateToCategory cb = new RelateToCategory();
		ArrayList<Category> categories = cb.getAll(mStockImageDB.getDB(), SqlStatement.DB_TABLE_CATEGORIES);
		
		
		RelateToImage ib = new RelateToImage();
		ArrayList<Image> images = ib.getAll(mStockImageDB.getDB(), SqlStatement.DB_TABLE_IMAGES);
        
		mStockImageDB.closeDatabase();
		
                // A map is replaced only when its query gives a non-empty list. A null or empty
                // result keeps whatever the map already held, which is nothing on the first load.
                if (mobleCategories != null && mobleCategories.size() > 0 ) {
			mobileCategoriesHashMap.clear();
                    for (Category category : mobleCategories) {
                        mobileCategoriesHashMap.put(category.getId(), category);
                    }
                }

                if (categories != null && categories.size() > 0 ) {
                    categoriesHashMap.clear();
                    for (Category category : categories) {
                        categoriesHashMap.put(category.getId(), category);
                    }
                }

                if (images != null && images.size() > 0 ) {
                    imageHashMap.clear();
                    for (Image image : images) {
                        imageHashMap.put(image.getImageId(), image);
                    }
                }
    }

    /*
     * getImage
     * @param mobilecategories
     * @param categories
     * @Return String[] 0 = thumbnail 1 = gallery
     */
    public String[] getImage(String mobilecategories, String categories){

        // When both arguments are empty, the default is returned without splitting anything.
        if(AppUtils.isEmpty(mobilecategories) && AppUtils.isEmpty(categories)){

            return findDefault();
        }

        String[] url = null;
        // A null argument becomes an empty array, so its loop is skipped. For example, "12,7"
        // gives {"12","7"}, which are tried in that order.
        String[] mobilecategoriesList = mobilecategories == null ? new String[0] : mobilecategories.split(",");
        String[] categoriesList = categories == null ? new String[0] : categories.split(",");

        if(mobilecategoriesList != null && mobilecategoriesList.length > 0){
            for(int i = 0 ; i < mobilecategoriesList.length ;i++){
                String mobileCategoriesId = mobilecategoriesList[i];
                url = findImage(mobileCategoriesId, mobileCategoriesHashMap);
                if(url != null){
                    return url;
                }
            }
        }
        
        if(categoriesList != null && categoriesList.length > 0){
            for(int i = 0 ; i < categoriesList.length ;i++){
                String categoriesId = categoriesList[i];
                url = findImage(categoriesId, categoriesHashMap);
                if(url != null){
                    return url;
                }
            }
        }

        return findDefault();
    }

    /**
     * Returns the URL pair for the category's image, or null when the id is empty or not in the
     * map. A non-numeric id is logged and looked up as -1.
     */
    private String[] findImage(String categoryId, SparseArray<Category> hashMap ){
        if(AppUtils.isEmpty(categoryId)){
            return null;
        }else{
            int id = -1;
            try{
                id = Integer.valueOf(categoryId);
            }catch(NumberFormatException ee){
                ee.printStackTrace();
            }

            Category mobileCategory = hashMap.get(id);
            if(mobileCategory != null){
                String imageId = mobileCategory.getImageId();
                return getUrl(imageId);
            }
        }
        return null;
    }
    
    private String[] findDefault(){
        return DEF;
    }

    private int count = 0;
    /**
     * Returns a new two-slot array, so callers never share it; it stays {"",""} when imageId is
     * unknown.
     */
    private String[] getUrl(String imageId){
        String[] baseUrl = getDEF();
        Image image = imageHashMap.get(imageId);
         
        if(image != null){
        	
            // rotate through the image variants by filling in the {0} placeholder
            int count = image.getCount();
            // The instance-wide counter selects a variant by filling in "{0}". For example, with
            // this.count at 5 and an image count of 3, "{0}" becomes "2". An image count of 0
            // makes the modulo throw ArithmeticException.
            baseUrl[STOCK_IMAGE_THUMB] = image.getThumb().replace("{0}", String.valueOf(this.count%count));
            baseUrl[STOCK_IMAGE_GALLERY] = image.getImage().replace("{0}", String.valueOf(this.count%count));
            // One counter serves every image, so the variant chosen for an image depends on all
            // earlier hits on any image.
            this.count++;
        }
        return baseUrl;
    }

    private String[] getDEF(){
        return new String[]{"",""};
    }

    
    /**
     * Empties the maps and drops the singleton; DEF keeps its values.
     */
    public void clear(){
        mobileCategoriesHashMap.clear();
        categoriesHashMap.clear();
        imageHashMap.clear();
        instance = null;
        
        System.gc();
    }


}
