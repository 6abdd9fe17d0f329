/*
 * Holds the table names, column names and CREATE statements for the stock image database.
 * StockImageDB runs the three CREATE statements when the database file is first made, and the
 * Relate helpers read and write the same tables using their own column constants.
 */
package com.syretix.android2.stockimage.db;

public class SqlStatement {
	
    public static final String DB_TABLE_MOBILECATEGORIES = "mobilecategories";
    public static final String DB_TABLE_CATEGORIES = "categories";
    public static final String DB_TABLE_IMAGES = "images";
    
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    /**
     * In the two category tables, the "image" column holds an image id that refers to
     * images.imageid.
     */
    public static final String COLUMN_IMAGEID = "image";
    
    public static final String COLUMN_IMAGE_IMAGEID = "imageid";
    public static final String COLUMN_IMAGE_COUNT = "count";
    public static final String COLUMN_IMAGE_THUMB = "thumb";
    /**
     * The same name as COLUMN_IMAGEID, but in the images table it holds the gallery URL pattern.
     */
    public static final String COLUMN_IMAGE_IMAGE = "image";
    
    /**
     * SQLite has no boolean type, so flags are stored as the integers 1 and 0.
     */
    public static final int BOOLEAN_VALUE_TRUE = 1;
    public static final int BOOLEAN_VALUE_FALSE = 0;

    
    /**
     * "if not exists" lets the statement run again without failing. Because id is the primary key,
     * each category id is stored at most once.
     */
    public static final String CREATE_TABLE_MOBILECATEGORIES =
            "create table if not exists mobilecategories (" +
                        "id integer primary key , " +
                        "name varchar , " +
                        "image varchar " +
                        ");";

    
    public static final String CREATE_TABLE_CATEGORIES =
            "create table if not exists categories (" +
                    "id integer primary key , " +
                    "name varchar , " +
                    "image varchar " +
                    ");";
    
    
    /**
     * This table has no primary key, so imageid values may repeat.
     */
    public static final String CREATE_TABLE_IMAGES =
            "create table if not exists images (" +
                    "imageid varchar , " +
                    "name varchar , " +
                    "count integer ," +
                    "thumb varchar ," +
                    "image varchar " +
                    ");";

}
