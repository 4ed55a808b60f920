/*
 * Holds one tbProduk row in memory. Each public text field matches a column of that table, in the
 * same order as the DbAdapter schema and the insertProduk arguments.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataProduk {

	public String PRODUK_ID="";
	public String K_JNS_PRODUK="";
	public String K_PROVIDER="";
	public String NAMA="";
	public String NOMINAL="";
	public String HARGA_JUAL="";
	public String KODE_ORDER="";
	public String IS_BLOKIR="";
	
	public DataProduk( String PRODUK_ID, //0
			String K_JNS_PRODUK, //1
			String K_PROVIDER, //2
			String NAMA, //3
			String NOMINAL, //4
			String HARGA_JUAL, //5
			String KODE_ORDER, //6
			String IS_BLOKIR //7
			) {
		this.PRODUK_ID		= PRODUK_ID;
		this.K_JNS_PRODUK	= K_JNS_PRODUK;
		this.K_PROVIDER		= K_PROVIDER;
		this.NAMA			= NAMA;
		this.NOMINAL		= NOMINAL;
		this.HARGA_JUAL		= HARGA_JUAL;
		this.KODE_ORDER		= KODE_ORDER;
		this.IS_BLOKIR		= IS_BLOKIR;
	}
}
