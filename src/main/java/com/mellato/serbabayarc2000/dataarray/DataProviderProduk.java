/*
 * Holds one tbProviderProduk row in memory. Each public text field matches a column of that table,
 * in the same column order DbAdapter uses.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataProviderProduk {

	public String K_PROVIDER="";
	public String K_JNS_PRODUK="";
	public String SINGKAT="";
	public String DESKRIPSI="";
	public String IS_BLOKIR="";
	public String IS_MOBILE="";
	
	public DataProviderProduk( String K_PROVIDER, //0
			String K_JNS_PRODUK, //1
			String SINGKAT, //2
			String DESKRIPSI, //3
			String IS_BLOKIR, //4
			String IS_MOBILE //5
			) {
		this.K_PROVIDER		= K_PROVIDER;
		this.K_JNS_PRODUK	= K_JNS_PRODUK;
		this.SINGKAT		= SINGKAT;
		this.DESKRIPSI		= DESKRIPSI;
		this.IS_BLOKIR		= IS_BLOKIR;
		this.IS_MOBILE		= IS_MOBILE;
	}
}
