package com.syretix.android2.api.datacache.mid_tier;

/**
 * The model class of saving object cache, as the cachemodel package keeps it.
 */
public class SerializeObj extends com.syretix.android2.api.datacache.cachemodel.SerializeObj {

	private static final long serialVersionUID = 1L;

}
